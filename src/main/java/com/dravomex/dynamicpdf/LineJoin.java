package com.dravomex.dynamicpdf;

/**
 * Represents the shape at the corners where lines join.
 */
public final class LineJoin extends Enums {
    private static String[] decoded = {
        toXorString(toXorChars("")),
        toXorString(toXorChars("")),
        toXorString(toXorChars(""))
    };

    public static final int VAR_MITER = 0;
    public static final int VAR_ROUND = 1;
    public static final int VAR_BEVEL = 2;

    private LineJoin(int value) {
        super(value);
    }

    /**
     * Joins the adjoining paths by extending their outside edges until they meet.
     */
    public static final LineJoin MITER = new LineJoin(VAR_MITER);

    /**
     * Joins the adjoining paths with a rounded corner.
     */
    public static final LineJoin ROUND = new LineJoin(VAR_ROUND);

    /**
     * Joins adjoining paths by joining their outside corners.
     */
    public static final LineJoin BEVEL = new LineJoin(VAR_BEVEL);

    public String getName() {
        switch(getValue()) {
            case VAR_MITER:
                return decoded[1];
            case VAR_ROUND:
                return decoded[0];
            case VAR_BEVEL:
                return decoded[2];
            default:
                return String.valueOf(getValue());
        }
    }

    public boolean equals(Object item) {
        if (item instanceof LineJoin) {
            return ((LineJoin)item).getValue() == getValue();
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
                    (index % 5 == 0 ? 'N' :
                        index % 5 == 1 ? 'N' :
                        index % 5 == 2 ? 'j' :
                        index % 5 == 3 ? '<' : '\u0003'));
        }
        return new String(data).intern();
    }

    private static char[] toXorChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= 3;
        return chars;
    }
}
