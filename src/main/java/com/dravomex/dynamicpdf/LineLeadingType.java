package com.dravomex.dynamicpdf;

/**
 * Represents different line leading types.
 */
public final class LineLeadingType extends Enums {
    private static String[] decoded = {
        toXorString(toXorChars("")),
        toXorString(toXorChars("")),
        toXorString(toXorChars(""))
    };

    public static final int VAR_AUTO = 0;
    public static final int VAR_ATLEAST = 1;
    public static final int VAR_EXACTLY = 2;

    private LineLeadingType(int value) {
        super(value);
    }

    /**
     * Sets the line leading automatically.
     */
    public static final LineLeadingType AUTO = new LineLeadingType(VAR_AUTO);

    /**
     * Sets line height to at least the size specified.
     */
    public static final LineLeadingType ATLEAST = new LineLeadingType(VAR_ATLEAST);

    /**
     * Sets the line height exactly as the size specified.
     */
    public static final LineLeadingType EXACTLY = new LineLeadingType(VAR_EXACTLY);

    public String getName() {
        switch(getValue()) {
            case VAR_AUTO:
                return decoded[2];
            case VAR_ATLEAST:
                return decoded[1];
            case VAR_EXACTLY:
                return decoded[0];
            default:
                return String.valueOf(getValue());
        }
    }

    public boolean equals(Object item) {
        if (item instanceof LineLeadingType) {
            return ((LineLeadingType)item).getValue() == getValue();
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
                    (index % 5 == 0 ? 'S' :
                        index % 5 == 1 ? '\u0001' :
                        index % 5 == 2 ? '"' :
                        index % 5 == 3 ? 'm' : '^'));
        }
        return new String(data).intern();
    }

    private static char[] toXorChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= 94;
        return chars;
    }
}
