/*
 * Defines three fixed vertical alignment instances over integer codes, with display names built
 * once at class load from a label table. getName maps each code to a table slot, and toString
 * delegates to it, while equals compares only the codes.
 */
package com.dravomex.dynamicpdf;

/**
 * The VAlign class represents the vertical alignment of items within a container.
 */
public final class VAlign extends Enums {

    public static final int VAR_TOP = 1;
    public static final int VAR_CENTER = 2;
    public static final int VAR_BOTTOM = 3;
    public static final VAlign TOP = new VAlign(VAlign.VAR_TOP);
    public static final VAlign CENTER = new VAlign(VAlign.VAR_CENTER);
    public static final VAlign BOTTOM = new VAlign(VAlign.VAR_BOTTOM);

    /**
     * Each entry runs through toMaskedChars and then decodeChars during static initialization;
     * getName reads entries by position.
     */
    private static String[] labels = {
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
    };

    private VAlign(int value) {
        super(value);
    }

    public String getName() {
        switch (getValue()) {
            // Slots are read in reverse: TOP (1) reads labels[2] and BOTTOM (3) reads labels[0].
            case VAR_TOP:
                return labels[2];
            case VAR_CENTER:
                return labels[1];
            case VAR_BOTTOM:
                return labels[0];
            // Any other code returns its decimal digits, so 7 gives "7".
            default:
                return String.valueOf(getValue());
        }
    }

    public boolean equals(Object a_other) {
        if (a_other instanceof VAlign) {
            return ((VAlign) a_other).getValue() == getValue();
        } else {
            return false;
        }
    }

    public String toString() {
        return getName();
    }

    private static char[] toMaskedChars(String str) {
        char[] charArray = str.toCharArray();
        // Only a one-character input gets this extra XOR with 54 before decodeChars runs.
        if (charArray.length == 1) {
            charArray[0] ^= 54;
        }
        return charArray;
    }

    private static String decodeChars(char[] charArray) {
        for (int i = 0, charArrayLength = charArray.length; i < charArrayLength; i++) {
            char character = charArray[i];
            int mask;
            // The mask repeats every five indexes: i=0 gives 111, i=4 gives 54, and i=5 gives 111
            // again.
            switch (i % 5) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 54;
                    break;
            }
            charArray[i] = (char) (character ^ mask);
        }
        return new String(charArray).intern();
    }
}
