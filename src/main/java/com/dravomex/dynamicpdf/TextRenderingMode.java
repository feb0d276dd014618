package com.dravomex.dynamicpdf;

/**
 * The TextRenderingMode defines the various text rendering mode
 */
public final class TextRenderingMode extends Enums {

    /**
     * Fill text.
     */
    public static final int VAR_FILL = 0;

    /**
     * Stroke text.
     */
    public static final int VAR_STROKE = 1;

    /**
     * Fill, then stroke text.
     */
    public static final int VAR_FILL_AND_STROKE = 2;

    /**
     * Neither fill nor stroke text (invisible).
     */
    public static final int VAR_INVISIBLE = 3;

    /**
     * TextRenderingMode.FILL: Fill text.
     */
    public static final TextRenderingMode FILL = new TextRenderingMode(TextRenderingMode.VAR_FILL);

    /**
     * Stroke text.
     */
    public static final TextRenderingMode STROKE = new TextRenderingMode(TextRenderingMode.VAR_STROKE);

    /**
     * Fill, then stroke text.
     */
    public static final TextRenderingMode FILL_AND_STROKE = new TextRenderingMode(TextRenderingMode.VAR_FILL_AND_STROKE);

    /**
     * Neither fill nor stroke text (invisible).
     */
    public static final TextRenderingMode INVISIBLE = new TextRenderingMode(TextRenderingMode.VAR_INVISIBLE);

    private static String[] labels = {
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars(""))
    };

    private TextRenderingMode(int value) {
        super(value);
    }

    /**
     * Gets the text rendering mode name.
     *
     * @return the text rendering mode name.
     */
    public String getName() {
        switch (getValue()) {
            case VAR_FILL:
                return labels[2];
            case VAR_STROKE:
                return labels[1];
            case VAR_FILL_AND_STROKE:
                return labels[3];
            case VAR_INVISIBLE:
                return labels[0];
            default:
                return String.valueOf(getValue());
        }
    }

    /**
     * Checks if the other object is equivalent to this object.
     *
     * @param a_other - the other object.
     * @return <CODE>true</CODE> if they are equivalent, otherwise <CODE>false</CODE>.
     */
    public boolean equals(Object a_other) {
        if (a_other instanceof TextRenderingMode) {
            return ((TextRenderingMode) a_other).getValue() == getValue();
        } else {
            return false;
        }
    }

    /**
     * Gets the text rendering mode name.
     *
     * @return the text rendering mode name.
     */
    public String toString() {
        return getName();
    }

    private static char[] toMaskedChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 108;
        }
        return charArray;
    }

    private static String decodeChars(char[] charArray) {
        for (int i = 0, charArrayLength = charArray.length; i < charArrayLength; i++) {
            char character = charArray[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = '2';
                    break;
                case 2:
                    mask = 'e';
                    break;
                case 3:
                    mask = 'F';
                    break;
                default:
                    mask = 108;
                    break;
            }
            charArray[i] = (char) (character ^ mask);
        }
        return new String(charArray).intern();
    }
}
