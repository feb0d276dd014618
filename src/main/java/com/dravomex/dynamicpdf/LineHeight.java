package com.dravomex.dynamicpdf;

/**
 * Represents the values of line height.
 */
public class LineHeight extends Enums {
    private static String[] decoded = { toXorString(toXorChars("")), toXorString(toXorChars("")) };
    public static final int VAR_NORMAL = 0;
    public static final int VAR_AUTO = 1;

    private LineHeight(int value) {
        super(value);
    }

    /**
     * Normal line height
     */
    public static final LineHeight NORMAL = new LineHeight(VAR_NORMAL);
    /**
     * Auto line height
     */
    public static final LineHeight AUTO = new LineHeight(VAR_AUTO);

    public String getName() {
        switch (getValue()) {
            case VAR_NORMAL:
                return decoded[0];
            case VAR_AUTO:
                return decoded[1];
            default:
                return String.valueOf(getValue());
        }
    }

    public boolean equals(Object item) {
        if (item instanceof LineHeight) {
            return ((LineHeight)item).getValue() == getValue();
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
                            (index % 5 == 0 ? 'G' :
                                    index % 5 == 1 ? '*' :
                                    index % 5 == 2 ? '\u000C' :
                                    index % 5 == 3 ? '/' : 'n'));
        }
        return new String(data).intern();
    }

    private static char[] toXorChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= 110;
        return chars;
    }
}
