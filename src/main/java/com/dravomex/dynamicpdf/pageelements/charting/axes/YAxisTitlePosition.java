package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
* The YAxisTitlePosition class contains static members that define the position
* of the YAxis title.
*/
public class YAxisTitlePosition extends com.dravomex.dynamicpdf.Enums {
    public static final int VAR_LEFT_OF_PLOTAREA = 0;
    public static final int VAR_RIGHT_OF_PLOTAREA = 1;
    public static final int VAR_LEFT_OF_YAXIS = 2;
    public static final int VAR_RIGHT_OF_YAXIS = 3;
    public static final int VAR_AUTOMATIC = 4;

    /**
    * Represents the Y Axis Title position in the left of plot area.
    */
    public static final com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisTitlePosition
            LEFT_OF_PLOTAREA = new com.dravomex.dynamicpdf.pageelements.charting
            .axes.YAxisTitlePosition(0);

    /**
    * Represents the Y Axis Title position in the right of plot area.
    */
    public static final com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisTitlePosition
            RIGHT_OF_PLOTAREA = new com.dravomex.dynamicpdf.pageelements.charting
            .axes.YAxisTitlePosition(1);

    /**
    * Represents the Y Axis Title position in the left of Y Axis.
    */
    public static final com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisTitlePosition
            LEFT_OF_YAXIS = new com.dravomex.dynamicpdf.pageelements.charting
            .axes.YAxisTitlePosition(2);

    /**
    * Represents the Y Axis Title position in the right of Y Axis.
    */
    public static final com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisTitlePosition
            RIGHT_OF_YAXIS = new com.dravomex.dynamicpdf.pageelements.charting
            .axes.YAxisTitlePosition(3);

    /**
    * Represents the automatic Y Axis Title position.
    */
    public static final com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisTitlePosition
            AUTOMATIC = new com.dravomex.dynamicpdf.pageelements.charting
            .axes.YAxisTitlePosition(4);

    private YAxisTitlePosition(int value) {
        super(value);
    }

    private static String[] encodedNames = {decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public String getName() {
        switch (getValue()) {
        case VAR_LEFT_OF_PLOTAREA:
            return encodedNames[2];

        case VAR_RIGHT_OF_PLOTAREA:
            return encodedNames[3];

        case VAR_LEFT_OF_YAXIS:
            return encodedNames[1];

        case VAR_RIGHT_OF_YAXIS:
            return encodedNames[4];

        case VAR_AUTOMATIC:
            return encodedNames[0];

        default:
            return String.valueOf(getValue());
        }
    }

    public boolean equals(Object obj) {
        if (obj instanceof com.dravomex.dynamicpdf.pageelements.charting
                .axes.YAxisTitlePosition) {
            return ((com.dravomex.dynamicpdf.pageelements.charting
                    .axes.YAxisTitlePosition) obj).getValue() == getValue();
        } else {
            return false;
        }
    }

    public String toString() {
        return getName();
    }

    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        // a single-character string gets an extra xor
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ (short)55);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int l = chars.length;
        for (int i = (short)0; i < l; i++) {
            chars[i] = (char) (chars[i] ^
                    ((i % (short)5) == (short)0 ? (short)29 :
                    ((i % (short)5) == (short)1 ? (short)47 :
                    ((i % (short)5) == (short)2 ? (short)39 :
                    ((i % (short)5) == (short)3 ? (short)11 :
                    (short)55)))));
        }
        return new String(chars).intern();
    }
}
