package com.dravomex.dynamicpdf;

/**
 *  Defines name and value of the attribute.
 */
public class Attribute extends Enums {
	/**
	 * Identifies a zero-value attribute.
	 */
    public static final int VAR_O = 0;

    /**
     * Identifies the writing mode in the direction of flow.
     */
    public static final int VAR_WRITINGMODE = 101;
    /**
     * Identifies the border color attribute.
     */
    public static final int VAR_BORDERCOLOR = 102;
    /**
     * Identifies the border thickness attribute.
     */
    public static final int VAR_BORDERTHICKNESS = 103;
    /**
     * Identifies the text color attribute.
     */
    public static final int VAR_COLOR = 104;
    /**
     * Identifies the starting indent attribute.
     */
    public static final int VAR_STARTINDENT = 105;
    /**
     * Identifies the ending indent attribute.
     */
    public static final int VAR_ENDINDENT = 106;
    /**
     * Identifies the first line indent attribute.
     */
    public static final int VAR_TEXTINDENT = 107;
    /**
     * Identifies the alignment direction for the text attribute.
     */
    public static final int VAR_TEXTALIGN = 108;
    /**
     * Identifies the block alignment attribute.
     */
    public static final int VAR_BLOCKALIGN = 109;
    /**
     * Identifies the inline alignment attribute.
     */
    public static final int VAR_INLINEALIGN = 110;
    /**
     * Identifies the border style attribute of a table cell.
     */
    public static final int VAR_TBORDERSTYLE = 111;
    /**
     * Identifies the padding attribute of a table cell.
     */
    public static final int VAR_TPADDING = 112;
    /**
     * Identifies the line height attribute.
     */
    public static final int VAR_LINEHEIGHT = 113;
    /**
     * Identifies the text decoration color attribute.
     */
    public static final int VAR_TEXTDECORATIONCOLOR = 114;
    /**
     * Identifies the text decoration thickness attribute.
     */
    public static final int VAR_TEXTDECORATIONTHICKNESS = 115;
    /**
     * Identifies the vertical orientation of glyphs attribute.
     */
    public static final int VAR_GLYPHORIENTATIONVERTICAL = 116;
    /**
     * Identifies the alignment direction for the ruby text attribute.
     */
    public static final int VAR_RUBYALIGN = 117;
    /**
     * Identifies the placement of the ruby text attribute.
     */
    public static final int VAR_RUBYPOSITION = 118;
    /**
     * Identifies the role attribute.
     */
    public static final int VAR_ROLE = 119;
    /**
     * Identifies the checked attribute.
     */
    public static final int VAR_CHECKED = 120;
    /**
     * Identifies the description attribute.
     */
    public static final int VAR_DESC = 121;
    /**
     * Identifies the list numbering attribute.
     */
    public static final int VAR_LISTNUMBERING = 122;
    /**
     * Identifies the row span attribute.
     */
    public static final int VAR_ROWSPAN = 123;
    /**
     * Identifies the column span attribute.
     */
    public static final int VAR_COLSPAN = 124;
    /**
     * Identifies the headers attribute of a table cell.
     */
    public static final int VAR_HEADERS = 125;
    /**
     * Identifies the scope attribute of a table header cell.
     */
    public static final int VAR_SCOPE = 126;
    /**
     * Identifies the summary attribute of a table.
     */
    public static final int VAR_SUMMARY = 127;
    /**
     * Identifies the writing mode in the direction of layout.
     */
    public static final int VAR_PLACEMENT = 201;
    /**
     * Identifies the background color attribute.
     */
    public static final int VAR_BACKGROUNDCOLOR = 202;
    /**
     * Identifies the border style attribute of a non-table cell.
     */
    public static final int VAR_BORDERSTYLE = 203;
    /**
     * Identifies the padding attribute of a non-table cell.
     */
    public static final int VAR_PADDING = 204;
    /**
     * Identifies the space before attribute.
     */
    public static final int VAR_SPACEBEFORE = 205;
    /**
     * Identifies the space after attribute.
     */
    public static final int VAR_SPACEAFTER = 206;
    /**
     * Identifies the bounding box attribute.
     */
    public static final int VAR_BBOX = 207;
    /**
     * Identifies the inline-progression-dimension attribute.
     */
    public static final int VAR_WIDTH = 208;
    /**
     * Identifies the block-progression-dimension attribute.
     */
    public static final int VAR_HEIGHT = 209;
    /**
     * Identifies the baseline shift attribute.
     */
    public static final int VAR_BASELINESHIFT = 210;
    /**
     * Identifies the text decoration type attribute.
     */
    public static final int VAR_TEXTDECORATIONTYPE = 211;
    /**
     * Identifies the column count attribute.
     */
    public static final int VAR_COLUMNCOUNT = 212;
    /**
     * Identifies the column widths attribute.
     */
    public static final int VAR_COLUMNWIDTHS = 213;
    /**
     * Identifies the column gap attribute.
     */
    public static final int VAR_COLUMNGAP = 214;

    /**
     * Empty attribute definition.
     */
    public static final Attribute O = new Attribute(VAR_O);

    /**
     * Writing mode in the direction of flow attribute definition.
     */
    public static final Attribute WRITINGMODE = new Attribute(VAR_WRITINGMODE);
    /**
     * Border color attribute definition.
     */
    public static final Attribute BORDERCOLOR = new Attribute(VAR_BORDERCOLOR);
    /**
     * Border thickness attribute definition.
     */
    public static final Attribute BORDERTHICKNESS = new Attribute(VAR_BORDERTHICKNESS);
    /**
     * Text color attribute definition.
     */
    public static final Attribute COLOR = new Attribute(VAR_COLOR);
    /**
     * Starting indent attribute definition.
     */
    public static final Attribute STARTINDENT = new Attribute(VAR_STARTINDENT);
    /**
     * Ending indent attribute definition.
     */
    public static final Attribute ENDINDENT = new Attribute(VAR_ENDINDENT);
    /**
     * First line indent attribute definition.
     */
    public static final Attribute TEXTINDENT = new Attribute(VAR_TEXTINDENT);
    /**
     * Alignment direction for the text attribute definition.
     */
    public static final Attribute TEXTALIGN = new Attribute(VAR_TEXTALIGN);
    /**
     * Block alignment attribute definition.
     */
    public static final Attribute BLOCKALIGN = new Attribute(VAR_BLOCKALIGN);
    /**
     * Inline alignment attribute definition.
     */
    public static final Attribute INLINEALIGN = new Attribute(VAR_INLINEALIGN);
    /**
     * Border style attribute of a table cell definition.
     */
    public static final Attribute TBORDERSTYLE = new Attribute(VAR_TBORDERSTYLE);
    /**
     * Padding attribute of a table cell definition.
     */
    public static final Attribute TPADDING = new Attribute(VAR_TPADDING);
    /**
     * LineHeight attribute definition.
     */
    public static final Attribute LINEHEIGHT = new Attribute(VAR_LINEHEIGHT);
    /**
     * Text decoration color attribute definition.
     */
    public static final Attribute TEXTDECORATIONCOLOR = new Attribute(VAR_TEXTDECORATIONCOLOR);
    /**
     * Text decoration thickness attribute definition.
     */
    public static final Attribute TEXTDECORATIONTHICKNESS = new Attribute(VAR_TEXTDECORATIONTHICKNESS);
    /**
     * Vertical orientation of glyphs attribute definition.
     */
    public static final Attribute GLYPHORIENTATIONVERTICAL = new Attribute(VAR_GLYPHORIENTATIONVERTICAL);
    /**
     * Alignment direction for the ruby text attribute definition.
     */
    public static final Attribute RUBYALIGN = new Attribute(VAR_RUBYALIGN);
    /**
     * Placement of the ruby text attribute definition.
     */
    public static final Attribute RUBYPOSITION = new Attribute(VAR_RUBYPOSITION);
    /**
     * Role attribute definition.
     */
    public static final Attribute ROLE = new Attribute(VAR_ROLE);
    /**
     * Checked attribute definition.
     */
    public static final Attribute CHECKED = new Attribute(VAR_CHECKED);
    /**
     * Description attribute definition.
     */
    public static final Attribute DESC = new Attribute(VAR_DESC);
    /**
     * 	List numbering attribute definition.
     */
    public static final Attribute LISTNUMBERING = new Attribute(VAR_LISTNUMBERING);
    /**
     * Row span attribute definition.
     */
    public static final Attribute ROWSPAN = new Attribute(VAR_ROWSPAN);
    /**
     * Column span attribute definition.
     */
    public static final Attribute COLSPAN = new Attribute(VAR_COLSPAN);
    /**
     * Headers attribute of a table cell definition.
     */
    public static final Attribute HEADERS = new Attribute(VAR_HEADERS);
    /**
     * Scope attribute of a table header cell definition.
     */
    public static final Attribute SCOPE = new Attribute(VAR_SCOPE);
    /**
     * Summary attribute of a table definition.
     */
    public static final Attribute SUMMARY = new Attribute(VAR_SUMMARY);
    /**
     * Writing mode in the direction of layout attribute definition.
     */
    public static final Attribute PLACEMENT = new Attribute(VAR_PLACEMENT);
    /**
     * Background color attribute definition.
     */
    public static final Attribute BACKGROUNDCOLOR = new Attribute(VAR_BACKGROUNDCOLOR);
    /**
     * Border style attribute of a non-table cell definition.
     */
    public static final Attribute BORDERSTYLE = new Attribute(VAR_BORDERSTYLE);
    /**
     * Padding attribute of a non-table cell definition.
     */
    public static final Attribute PADDING = new Attribute(VAR_PADDING);
    /**
     * Space before attribute definition.
     */
    public static final Attribute SPACEBEFORE = new Attribute(VAR_SPACEBEFORE);
    /**
     * Space after attribute definition.
     */
    public static final Attribute SPACEAFTER = new Attribute(VAR_SPACEAFTER);
    /**
     * Bounding box attribute definition.
     */
    public static final Attribute BBOX = new Attribute(VAR_BBOX);
    /**
     * Inline-progression-dimension attribute definition.
     */
    public static final Attribute WIDTH = new Attribute(VAR_WIDTH);
    /**
     * Block-progression-dimension attribute definition.
     */
    public static final Attribute HEIGHT = new Attribute(VAR_HEIGHT);
    /**
     * Baseline shift attribute definition.
     */
    public static final Attribute BASELINESHIFT = new Attribute(VAR_BASELINESHIFT);
    /**
     * Text decoration type attribute definition.
     */
    public static final Attribute TEXTDECORATIONTYPE = new Attribute(VAR_TEXTDECORATIONTYPE);
    /**
     * Column count attribute definition.
     */
    public static final Attribute COLUMNCOUNT = new Attribute(VAR_COLUMNCOUNT);
    /**
     * Column widths attribute definition.
     */
    public static final Attribute COLUMNWIDTHS = new Attribute(VAR_COLUMNWIDTHS);
    /**
     * Column gap attribute definition.
     */
    public static final Attribute COLUMNGAP = new Attribute(VAR_COLUMNGAP);

    /**
     * Identifies the variable bounding box attribute.
     */
    public static final int VAR_VARIABLE_BBOX = 300;

    /**
     * Variable bounding box attribute definition.
     */
    public static final Attribute VARIABLE_BBOX = new Attribute(VAR_VARIABLE_BBOX);

    private static String[] strings = {decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
                                       decodeString(prepareChars(""))};


    private Attribute(int value) {
        super(value);
    }

    public String getName() {
        switch (this.getValue()) {
            case 101: 
                return strings[18];
            case 125: 
                return strings[28];
            case 102: 
                return strings[32];
            case 103: 
                return strings[36];
            case 107: 
                return strings[1];
            case 110: 
                return strings[15];
            case 201: 
                return strings[21];
            case 202: 
                return strings[4];
            case 105: 
                return strings[30];
            case 106: 
                return strings[25];
            case 104: 
                return strings[6];
            case 109: 
                return strings[20];
            case 212: 
                return strings[38];
            case 213: 
                return strings[31];
            case 214: 
                return strings[13];
            case 124: 
                return strings[3];
            case 203: 
                return strings[10];
            case 111: 
                return strings[19];
            case 113: 
                return strings[2];
            case 122: 
                return strings[16];
            case 118: 
                return strings[23];
            case 204: 
                return strings[29];
            case 112: 
                return strings[24];
            case 126: 
                return strings[0];
            case 121: 
                return strings[9];
            case 114: 
                return strings[35];
            case 120: 
                return strings[5];
            case 119: 
                return strings[12];
            case 117: 
                return strings[40];
            case 123: 
                return strings[34];
            case 115: 
                return strings[17];
            case 108: 
                return strings[37];
            case 116: 
                return strings[33];
            case 208: 
                return strings[39];
            case 209: 
                return strings[11];
            case 205: 
                return strings[7];
            case 206: 
                return strings[8];
            case 127: 
                return strings[22];
            case 207: 
                return strings[27];
            case 210: 
                return strings[14];
            case 211: 
                return strings[26];
            case 0: 
                return "";
            default: 
                return String.valueOf(this.getValue());
        }
    }

    public boolean equals(Object obj) {
        if (obj instanceof Attribute) {
            return ((Attribute) obj).getValue() == this.getValue();
        } else {
            return false;
        }
    }

    public String toString() {
        return this.getName();
    }

    private static char[] prepareChars(String str) {
        char[] ch = str.toCharArray();
        if (ch.length == 1) ch[0] ^= 44;
        return ch;
    }

    private static String decodeString(char[] ch) {
        int len = ch.length;
        for (int ix = 0; ix < len; ++ix) {
            ch[ix] ^= (char)(ix % 5 == 0 ? 43 : (ix % 5 == 1 ? 10 : (ix % 5 == 2 ? 125 : (ix % 5 == 3 ? 42 : 44))));
        }
        return (new String(ch)).intern();
    }

}
