/*
 * Defines three horizontal alignment values as shared singleton instances, each wrapping an
 * integer code that the Enums base class stores and getValue returns. getName maps each code to an
 * entry of the names table. toString and equals both work from that code rather than from object
 * identity.
 */
package com.dravomex.dynamicpdf;

public final class Align extends Enums {
    /**
     * Built once when the class loads, and not in code order: getName picks index 1 for code 0 and
     * index 0 for code 1.
     */
    private static String[] names = new String[]{joinChars(splitChars("")), joinChars(splitChars("")), joinChars(splitChars(""))};
    public static final Align CENTER = new Align(1);
    public static final Align LEFT = new Align(0);
    public static final Align RIGHT = new Align(2);
    public static final int VAR_CENTER = 1;
    public static final int VAR_LEFT = 0;
    public static final int VAR_RIGHT = 2;

    private Align(int i) {
        super(i);
    }

    public String getName() {
        switch (getValue()) {
            case 0:
                return names[1];
            case 1:
                return names[0];
            case 2:
                return names[2];
            default:
                // Not reached by the constants, since the constructor is private and only codes 0
                // to 2 are created here.
                return String.valueOf(getValue());
        }
    }

    public boolean equals(Object obj) {
        // Equality compares codes only, so two Align objects with the same value are equal.
        return obj instanceof Align ? ((Align) obj).getValue() == getValue() : false;
    }

    public String toString() {
        return getName();
    }

    private static char[] splitChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            // A single-character input is XORed with 23 before joinChars applies its own position
            // key.
            chars[0] = (char) (chars[0] ^ 23);
        }
        return chars;
    }

    private static String joinChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The XOR key repeats every five characters by position, e.g. the character at i=6
            // (6%5=1) uses 21.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the shared pooled String instance for the result.
        return new String(chars).intern();
    }
}
