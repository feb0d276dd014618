package com.dravomex.dynamicpdf;

/**
 *  Defines the owner of the attribute.
 */

public class AttributeOwner extends Enums {
	private static String[] strings = {decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
									   decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
									   decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
									   decodeString(prepareChars("")), decodeString(prepareChars(""))};

    /**
     * Identifies the layout owner.
     */
	public static final int VAR_LAYOUT = 0;

    /**
     * Identifies the list owner.
     */
	public static final int VAR_LIST = 1;
    /**
     * Identifies the printfield owner.
     */
    public static final int VAR_PRINTFIELD = 2;
    /**
     * Identifies the table owner.
     */
	public static final int VAR_TABLE = 3;
    /**
     * Identifies the XML document type owner.
     */
	public static final int VAR_XML_1_00 = 4;
    /**
     * Identifies the HTML 3.20 document type owner.
     */
	public static final int VAR_HTML_3_20 = 5;
    /**
     * Identifies the HTML 4.01 document type owner.
     */
	public static final int VAR_HTML_4_01 = 6;
    /**
     * Identifies the OEB 1.0 document type owner.
     */
	public static final int VAR_OEB_1_00 = 7;
    /**
     * Identifies the RTF 1.5 document type owner.
     */
    public static final int VAR_RTF_1_05 = 8;
    /**
     * Identifies the CSS 1.00 document type owner.
     */
	public static final int VAR_CSS_1_00 = 9;
    /**
     * Identifies the CSS 2.00 document type owner.
     */
	public static final int VAR_CSS_2_00 = 10;
    /**
     * Identifies a user property owner.
     */
	public static final int VAR_USERPROPERTIES = 11;

    /**
     * Layout owner definition.
     */
    public static final AttributeOwner LAYOUT = new AttributeOwner(VAR_LAYOUT);
    /**
     * List owner definition.
     */
    public static final AttributeOwner LIST = new AttributeOwner(VAR_LIST);
    /**
     * Printfield owner definition.
     */
    public static final AttributeOwner PRINTFIELD = new AttributeOwner(VAR_PRINTFIELD);
    /**
     * Table owner definition.
     */
    public static final AttributeOwner TABLE = new AttributeOwner(VAR_TABLE);
    /**
     * XML document type owner definition.
     */
    public static final AttributeOwner XML_1_00 = new AttributeOwner(VAR_XML_1_00);
    /**
     * HTML 3.20 document type owner definition.
     */
    public static final AttributeOwner HTML_3_20 = new AttributeOwner(VAR_HTML_3_20);
    /**
     * HTML 4.01 document type owner definition.
     */
    public static final AttributeOwner HTML_4_01 = new AttributeOwner(VAR_HTML_4_01);
    /**
     * OEB 1.0 document type owner definition.
     */
    public static final AttributeOwner OEB_1_00 = new AttributeOwner(VAR_OEB_1_00);
    /**
     * RTF 1.05 document type owner definition.
     */
    public static final AttributeOwner RTF_1_05 = new AttributeOwner(VAR_RTF_1_05);
    /**
     * CSS 1.00 document type owner definition.
     */
    public static final AttributeOwner CSS_1_00 = new AttributeOwner(VAR_CSS_1_00);
    /**
     * CSS 2.00 document type owner definition.
     */
    public static final AttributeOwner CSS_2_00 = new AttributeOwner(VAR_CSS_2_00);
    /**
     * User property owner definition.
     */
    public static final AttributeOwner USERPROPERTIES = new AttributeOwner(VAR_USERPROPERTIES);


    private AttributeOwner(int value) {
        super(value);
    }

    public String getName() {
	    switch (this.getValue()) {
	        case 0: return strings[5];
            case 9: return strings[9];
	        case 11: return strings[10];
	        case 6: return strings[7];
	        case 4: return strings[2];
	        case 10: return strings[8];
	        case 5: return strings[6];
	        case 8: return strings[4];
	        case 2: return strings[3];
	        case 1: return strings[0];
            case 7: return strings[11];
	        case 3: return strings[1];
	        default: return String.valueOf(this.getValue());
	    }
    }

    public boolean equals(Object obj) {
        if (obj instanceof AttributeOwner) {
            return ((AttributeOwner)obj).getValue() == this.getValue();
        } else {
            return false;
        }
    }

    public String toString() {
        return this.getName();
    }

    private static char[] prepareChars(String str) {
        char[] ch = str.toCharArray();
        if (ch.length == 1) ch[0] ^= 117;
        return ch;
    }

    private static String decodeString(char[] ch) {
        int len = ch.length;
        for (int ix = 0; ix < len; ++ix) {
            ch[ix] ^= (char)(ix % 5 == 0 ? 89 : (ix % 5 == 1 ? 29 : (ix % 5 == 2 ? 28 : (ix % 5 == 3 ? 111 : 117))));
        }
        return (new String(ch)).intern();
    }

}
