package com.dravomex.dynamicpdf;

/**
 * The TextStyle enumeration represents the style of text.
 */
public final class TextStyle extends Enums {

    /**
     * Regular face.
     */
    public static final int VAR_REGULAR = 0;

    /**
     * Italic face.
     */
    public static final int VAR_ITALIC = 1;

    /**
     * Bold face.
     */
    public static final int VAR_BOLD = 2;

    /**
     * Bold italic face.
     */
    public static final int VAR_BOLD_ITALIC = 3;

    /**
     * Regular face.
     */
    public static final TextStyle REGULAR = new TextStyle(TextStyle.VAR_REGULAR);

    /**
     * Italic face.
     */
    public static final TextStyle ITALIC = new TextStyle(TextStyle.VAR_ITALIC);

    /**
     * Bold face.
     */
    public static final TextStyle BOLD = new TextStyle(TextStyle.VAR_BOLD);

    /**
     * Bold italic face.
     */
    public static final TextStyle BOLD_ITALIC = new TextStyle(TextStyle.VAR_BOLD_ITALIC);

    private static String[] labels = {
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
    };

    private TextStyle(int value) {
        super(value);
    }

    /**
     * Gets the text style name.
     *
     * @return the text style name.
     */
    public String getName() {
        switch (getValue()) {
            case VAR_REGULAR:
                return labels[2];
            case VAR_ITALIC:
                return labels[1];
            case VAR_BOLD:
                return labels[3];
            case VAR_BOLD_ITALIC:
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
        if (a_other instanceof TextStyle) {
            return ((TextStyle) a_other).getValue() == getValue();
        } else {
            return false;
        }
    }

    /**
     * Gets the text style name.
     *
     * @return the text style name.
     */
    public String toString() {
        return getName();
    }

    private static char[] toMaskedChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 86;
        }
        return charArray;
    }

    private static String decodeChars(char[] charArray) {
        for (int i = 0, charArrayLength = charArray.length; i < charArrayLength; i++) {
            char character = charArray[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = '5';
                    break;
                case 2:
                    mask = '\t';
                    break;
                case 3:
                    mask = 'c';
                    break;
                default:
                    mask = 86;
                    break;
            }
            charArray[i] = (char) (character ^ mask);
        }
        return new String(charArray).intern();
    }
}
