/*
 * Fixes the three line cap styles as static instances on the integer-backed Enums base, with a
 * private constructor so no other values exist. Names are taken from a string table built at class
 * load through toXorChars and toXorString. getName maps each value to a table position, and
 * toString returns that name.
 */
package com.dravomex.dynamicpdf;

/**
 * Determines how the ends of lines are treated.
 */
public final class LineCap extends Enums {
    private static String[] decoded = {
        toXorString(toXorChars("")),
        toXorString(toXorChars("")),
        toXorString(toXorChars(""))
    };

    public static final int VAR_BUTT = 0;
    public static final int VAR_ROUND = 1;
    public static final int VAR_PROJECTED_SQUARE = 2;

    private LineCap(int value) {
        super(value);
    }

    /**
     * Squares the ends of lines at endpoints.
     */
    public static final LineCap BUTT = new LineCap(VAR_BUTT);

    /**
     * Rounds ends of lines at endpoints.
     */
    public static final LineCap ROUND = new LineCap(VAR_ROUND);

    /**
     * Projects the ends of lines as squares beyond endpoints.
     */
    public static final LineCap PROJECTED_SQUARE = new LineCap(VAR_PROJECTED_SQUARE);

    /**
     * Table positions are not in value order: BUTT reads index 1, ROUND index 2 and
     * PROJECTED_SQUARE index 0, and any other value falls back to its number.
     */
    public String getName() {
        switch(getValue()) {
            case VAR_BUTT:
                return decoded[1];
            case VAR_ROUND:
                return decoded[2];
            case VAR_PROJECTED_SQUARE:
                return decoded[0];
            default:
                return String.valueOf(getValue());
        }
    }

    public boolean equals(Object item) {
        if (item instanceof LineCap) {
            return ((LineCap)item).getValue() == getValue();
        } else {
            return false;
        }
    }

    public String toString() {
        return getName();
    }
    private static String toXorString(char[] data) {
        for (int index = 0, c = data.length; index < c; ++index) {
            data[index] =
                (char)(data[index] ^
                    (index % 5 == 0 ? '\u0017' :
                        index % 5 == 1 ? '5' :
                        index % 5 == 2 ? 'f' :
                        index % 5 == 3 ? 'G' : 'Y'));
        }
        return new String(data).intern();
    }

    /**
     * Only a one-char string gets its char flipped with 89 first; toXorString then applies the
     * index-0 key char, so both XORs hit that char.
     */
    private static char[] toXorChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= 89;
        return chars;
    }
}
