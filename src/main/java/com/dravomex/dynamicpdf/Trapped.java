package com.dravomex.dynamicpdf;

/**
 * The Trapped enumeration represents the Trapped document property of a PDF.
 */
public class Trapped extends Enums {

    /**
     * Unknown value.
     */
    public static final int VAR_UNKNOWN = 0;

    /**
     * Document is trapped
     */
    public static final int VAR_TRUE = 1;

    /**
     * Document is not trapped
     */
    public static final int VAR_FALSE = 2;

    /**
     * Unknown value.
     */
    public static final Trapped UNKNOWN = new Trapped(Trapped.VAR_UNKNOWN);

    /**
     * Document is trapped
     */
    public static final Trapped TRUE = new Trapped(Trapped.VAR_TRUE);

    /**
     * Document is not trapped
     */
    public static final Trapped FALSE = new Trapped(Trapped.VAR_FALSE);

    private static String[] labels = {
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars(""))
    };

    private Trapped(int value) {
        super(value);
    }

    /**
     * Gets the trapped name.
     *
     * @return the trapped name.
     */
    public String getName() {
        switch (getValue()) {
            case VAR_UNKNOWN:
                return labels[1];
            case VAR_TRUE:
                return labels[0];
            case VAR_FALSE:
                return labels[2];
            default:
                return String.valueOf(getValue());
        }
    }

    /**
     * Checks if the other object is equivalent to this object.
     *
     * @param a_other - the other object.
     * @return <CODE>true</CODE> if they are equivalent, otherwise
     * <CODE>false</CODE>.
     */
    public boolean equals(Object a_other) {
        if (a_other instanceof Trapped) {
            return ((Trapped) a_other).getValue() == getValue();
        } else {
            return false;
        }
    }

    /**
     * Gets the trapped name.
     *
     * @return the trapped name.
     */
    public String toString() {
        return getName();
    }

    private static char[] toMaskedChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 8;
        }
        return charArray;
    }

    private static String decodeChars(char[] charArray) {
        for (int i = 0, charArrayLength = charArray.length; i < charArrayLength; i++) {
            char character = charArray[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 8;
                    break;
            }
            charArray[i] = (char) (character ^ mask);
        }
        return new String(charArray).intern();
    }
}
