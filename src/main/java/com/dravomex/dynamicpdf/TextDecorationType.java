package com.dravomex.dynamicpdf;

/**
 * The TextDecorationType enumeration represents the text decoration type.
 */
public class TextDecorationType extends Enums {

    /**
     * No decoration.
     */
    public static final int VAR_NONE = 0;

    /**
     * Underline.
     */
    public static final int VAR_UNDERLINE = 1;

    /**
     * Overline.
     */
    public static final int VAR_OVERLINE = 2;

    /**
     * Line through.
     */
    public static final int VAR_LINETHROUGH = 3;

    /**
     * No decoration.
     */
    public static final TextDecorationType NONE = new TextDecorationType(TextDecorationType.VAR_NONE);

    /**
     * Underline.
     */
    public static final TextDecorationType UNDERLINE = new TextDecorationType(TextDecorationType.VAR_UNDERLINE);

    /**
     * Overline.
     */
    public static final TextDecorationType OVERLINE = new TextDecorationType(TextDecorationType.VAR_OVERLINE);

    /**
     * Line through.
     */
    public static final TextDecorationType LINETHROUGH = new TextDecorationType(TextDecorationType.VAR_LINETHROUGH);

    private static String[] labels = {
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars(""))
    };

    private TextDecorationType(int value) {
        super(value);
    }

    /**
     * Gets the text decoration type name.
     *
     * @return the text decoration type name.
     */
    public String getName() {
        switch (getValue()) {
            case VAR_NONE:
                return labels[3];
            case VAR_UNDERLINE:
                return labels[2];
            case VAR_OVERLINE:
                return labels[0];
            case VAR_LINETHROUGH:
                return labels[1];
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
        if (a_other instanceof TextDecorationType) {
            return ((TextDecorationType) a_other).getValue() == getValue();
        } else {
            return false;
        }
    }

    /**
     * Gets the text decoration type name.
     *
     * @return the text decoration type name.
     */
    public String toString() {
        return getName();
    }

    private static char[] toMaskedChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 19;
        }
        return charArray;
    }

    private static String decodeChars(char[] charArray) {
        for (int i = 0, charArrayLength = charArray.length; i < charArrayLength; i++) {
            char character = charArray[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 'y';
                    break;
                case 2:
                    mask = '\'';
                    break;
                case 3:
                    mask = 'L';
                    break;
                default:
                    mask = 19;
                    break;
            }
            charArray[i] = (char) (character ^ mask);
        }
        return new String(charArray).intern();
    }
}
