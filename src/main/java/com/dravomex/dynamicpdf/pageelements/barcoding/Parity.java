/*
 * Two-valued parity marker (ZERO and ONE) used as elements of the parity patterns built elsewhere
 * in this package. The private constructor limits instances to these two constants. Display names
 * come from a static table filled at class load by passing each literal through decodeChars and
 * then decodeString, and getName indexes that table by value.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Actual parity 0 or 1.
 */
final class Parity extends Enums {

    public static final int ZERO_VALUE = 0;

    public static final int ONE_VALUE = 1;

    public static final Parity ZERO = new Parity(0);

    public static final Parity ONE = new Parity(1);
    /**
     * Built once at class initialization; index 0 serves ZERO and index 1 serves ONE, matching
     * getName.
     */
    private static String[] names = new String[]{
        decodeString(decodeChars(""))
        , decodeString(decodeChars(""))
    };

    private Parity(int value) {
        super(value);
    }

    /**
     * Name of value in Enums.
     */
    public String getName() {
        switch(getValue()) {

            case 0: {
                return names[0];
            }

            case 1: {
                return names[1];
            }

            default:
                return String.valueOf(getValue());
        }
    }

    /**
     * Compares stored values, so any Parity holding the same integer counts as equal; null and
     * other types give false.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Parity) {
            return ((Parity) obj).getValue() == getValue();
        }
        else {
            return false;
        }
    }

    public String toString() {
        return getName();
    }


    /**
     * Converts to a char array and applies an extra XOR only when the input has exactly one
     * character; longer input passes through untouched.
     */
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x74;
        }

        return chars;
    }

    /**
     * XORs each character in place with one of five masks picked by i % 5, then interns the result
     * so equal strings share one instance.
     */
    private static String decodeString(char[] encoded) {
        for (int i = 0, max = encoded.length; i < max; i++) {
            encoded[i] = (char)(encoded[i] ^ (i % 5 == 0 ? 0x12 : i % 5 == 1
                    ? 0x4A : i % 5 == 2 ? 0x3A : i % 5 == 3 ? 0x07 : 0x74));
        }

        return new String(encoded).intern();
    }
}
