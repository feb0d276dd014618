/*
 * Defines three fixed instances wrapping the values 0, 1 and 2, whose display names are built once
 * from static strings by a per-character XOR. Equality compares only the wrapped value.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Enums;

final class TextEnum extends Enums {

    public static final int TYPE_ZERO = 0;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final TextEnum ZERO = new TextEnum(TYPE_ZERO);

    public static final TextEnum ONE = new TextEnum(TYPE_ONE);

    public static final TextEnum TWO = new TextEnum(TYPE_TWO);


    private TextEnum(int value) {
        super(value);
    }

    private static String[] names = new String[]{
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars(""))
    };

    /**
     * Any value other than 0 to 2 would return its decimal text.
     */
    public String getName() {
        switch (getValue()) {
            case 0: {
                return names[0];
            }
            case 1: {
                return names[1];
            }
            case 2: {
                return names[2];
            }
            default: {
                return String.valueOf(getValue());
            }

        }
    }

    /**
     * Two instances with the same value are equal even if they are distinct objects; arguments
     * that are not a TextEnum, including null, give false.
     */
    public boolean equals(Object object) {
        if (object instanceof TextEnum) {
            return ((TextEnum)object).getValue() == this.getValue();
        }
        else {
            return false;
        }
    }

    public String toString() {
        return this.getName();
    }

    /**
     * Only a one-character input is XORed here, with 0x7b; longer inputs pass through unchanged.
     */
    private static char[] toXorChars(String data) {
        char[] out = data.toCharArray();
        if (out.length == 1) {
            out[0] = (char) (out[0]^0x7b);
        }

        return out;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index mod 5, then interns
     * the result.
     */
    private static String xorToString(char[] data) {
        for (int i = 0, max = data.length; i < max; i++) {
            data[i] = (char) (data[i] ^ (char) ((i % 5) == 0 ? 0x22:(i % 5) == 1 ? 0x64 : (i % 5) == 2 ? 0x07:(i % 5) == 3 ? 0x38:0x7b));
        }
        return new String(data).intern();
    }
}
