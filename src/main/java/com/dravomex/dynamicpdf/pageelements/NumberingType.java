package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * Enum of possible numbering types.
 */
public final class NumberingType extends Enums {

    /**
     * Represent numbering based on numeric characters. For example, 1, 2, 3, 4, 5.
     */
    public static final NumberingType NUMERIC = new NumberingType(0);

    /**
     * Represent numbering based on lower case alphabetic characters. For example, a, b, c, d, e.
     */
    public static final NumberingType ALPHABETIC_LOWER_CASE = new NumberingType(1);

    /**
     * Represent numbering based on upper case alphabetic characters. For example, A, B, C, D, E.
     */
    public static final NumberingType ALPHABETIC_UPPER_CASE = new NumberingType(2);

    /**
     * Represent a shortened numbering based on lower case letters.
     */
    public static final NumberingType SHORTENED_ALPHABETIC_LOWER_CASE = new NumberingType(3);

    /**
     * Represents a shortened numbering based on upper case letters.
     */
    public static final NumberingType SHORTENED_ALPHABETIC_UPPER_CASE = new NumberingType(4);


    /**
     * Represent numbering based on lower case roman characters. For example, i, ii, iii, iv, v...
     */
    public static final NumberingType ROMAN_LOWER_CASE = new NumberingType(5);

    /**
     * Represent numbering based on upper case roman characters. For example, I, II, III, IV, V...
     */
    public static final NumberingType ROMAN_UPPER_CASE = new NumberingType(6);

    /**
     * Blank numbering.
     */
    public static final NumberingType NONE = new NumberingType(7);

    // constants to represent possibilities of the numbering
    // the explanation for each type can be found at value declaration level
    public static final int VAR_NUMERIC = 0;

    public static final int VAR_ALPHABETIC_LOWER_CASE = 1;

    public static final int VAR_ALPHABETIC_UPPER_CASE = 2;

    public static final int VAR_SHORTENED_ALPHABETIC_LOWER_CASE = 3;

    public static final int VAR_SHORTENED_ALPHABETIC_UPPER_CASE = 4;

    public static final int VAR_ROMAN_LOWER_CASE = 5;

    public static final int VAR_ROMAN_UPPER_CASE = 6;

    public static final int VAR_NONE = 7;

    private NumberingType(int value) {
        super(value);
    }

    public String getName() {

        switch (getValue()) {
            case VAR_NUMERIC:
                return names[7];

            case VAR_ALPHABETIC_LOWER_CASE:
                return names[2];

            case VAR_ALPHABETIC_UPPER_CASE:
                return names[3];

            case VAR_SHORTENED_ALPHABETIC_LOWER_CASE:
                return names[4];

            case VAR_SHORTENED_ALPHABETIC_UPPER_CASE:
                return names[5];

            case VAR_ROMAN_LOWER_CASE:
                return names[6];

            case VAR_ROMAN_UPPER_CASE:
                return names[1];

            case VAR_NONE:
                return names[0];

            default:
                return String.valueOf(getValue());
        }
    }

    public boolean equals(Object enm) {
        if (enm instanceof NumberingType) {
            return ((NumberingType) enm).getValue() == this.getValue();
        }
        return false;
    }

    public String toString() {
        return getName();
    }

    private static char[] toChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length == 1) {
            ch[0] ^= 0x36;
        }
        return ch;
    }

    private static String[] names = {
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars(""))};

    private static String decodeString(char[] cs) {
        int i, l;

        for (i = 0, l = cs.length; i < l; i++) {
            cs[i] ^= (i % 5 == 0)
                    ? 30
                    : (i % 5 == 1)
                    ? 79
                    : (i % 5 == 2)
                    ? 73
                    : (i % 5 == 3)
                    ? 95
                    : 54;
        }

        return new String(cs).intern();
    }
}
