/*
 * Defines a two-value enumeration, LOW (0) and HIGH (1), on the Enums base class, where the stored
 * integer decides both the display name and equality. The private constructor means these two
 * constants are the only instances this class creates. getName and toString look the name up in a
 * static table built at class load by running each entry through decodeChars and then
 * decodeString.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
* The AxisOrientation class contains static members for the two axis orientations.
*/
final class AxisOrientation extends com.dravomex.dynamicpdf.Enums {
    public static final int LOW_VALUE = 0;
    public static final int HIGH_VALUE = 1;

    /**
    * Represents the Axis Orientation Low Value.
    */
    public static final com.dravomex.dynamicpdf.pageelements.charting.axes.AxisOrientation
            LOW = new com.dravomex.dynamicpdf.pageelements.charting
            .axes.AxisOrientation(0);

    /**
    * Represents the Axis Orientation high Value.
    */
    public static final com.dravomex.dynamicpdf.pageelements.charting.axes.AxisOrientation
            HIGH = new com.dravomex.dynamicpdf.pageelements.charting.axes
            .AxisOrientation(1);

    private int code;

    private AxisOrientation(int value) {
        super(value);
    }

    private static String[] encodedNames = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Value 0 (LOW) reads slot 1 and value 1 (HIGH) reads slot 0 of encodedNames; any other value
     * returns its decimal text, so 7 would give "7".
     */
    public String getName() {
        switch (getValue()) {
        case LOW_VALUE:
            return encodedNames[1];

        case HIGH_VALUE:
            return encodedNames[0];

        default:
            return String.valueOf(getValue());
        }
    }

    /**
     * Equality is by integer value, not identity, and holds only against another AxisOrientation;
     * any other type or null gives false.
     */
    public boolean equals(Object obj) {
        if (obj instanceof com.dravomex.dynamicpdf.pageelements.charting
                .axes.AxisOrientation) {
            return ((com.dravomex.dynamicpdf.pageelements.charting
                    .axes.AxisOrientation) obj).getValue() == getValue();
        } else {
            return false;
        }
    }

    public String toString() {
        return getName();
    }

    /**
     * A one-character input is xored with 15 here and then xored again by decodeString, so it is
     * changed twice; longer inputs pass through unchanged.
     */
    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        // a single-character string gets an extra xor
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ (short)15);
        }
        return chars;
    }

    /**
     * Xors each char in place with one of five keys chosen by index modulo 5, so index 5 reuses
     * the key of index 0; interning makes equal results share one String instance.
     */
    private static String decodeString(char[] chars) {
        int l = chars.length;
        for (int i = (short)0; i < l; i++) {
            chars[i] = (char) (chars[i] ^
                    ((i % (short)5) == (short)0 ? (short)70 :
                    ((i % (short)5) == (short)1 ? (short)97 :
                    ((i % (short)5) == (short)2 ? (short)82 :
                    ((i % (short)5) == (short)3 ? (short)123 :
                    (short)15)))));
        }
        return new String(chars).intern();
    }
}
