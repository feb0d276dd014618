/*
 * Fixes the three inline alignment values as static instances on the integer-backed Enums base,
 * and the private constructor means no others can be made. Their display names come from a string
 * table built at class load through toXorChars and then toXorString. getName selects from that
 * table by value, and toString reuses it.
 */
package com.dravomex.dynamicpdf;

/**
 * Represents the alignment of inline text.
 */
public class InlineAlign extends Enums {
    private static String[] decoded = { toXorString(toXorChars("")), toXorString(toXorChars("")), toXorString(toXorChars("")) };
    public static final int VAR_START = 0;
    public static final int VAR_CENTER = 1;
    public static final int VAR_END = 2;

    private InlineAlign(int value) {
        super(value);
    }

    /**
     * Gets the start inline alignment
     */
    public static final InlineAlign START = new InlineAlign(VAR_START);
    /**
     * Gets the center inline alignment
     */
    public static final InlineAlign CENTER = new InlineAlign(VAR_CENTER);
    /**
     * Gets the end inline alignment
     */
    public static final InlineAlign END = new InlineAlign(VAR_END);

    public String getName() {
        switch(getValue()) {
            case VAR_START:
                return decoded[0];
            case VAR_CENTER:
                return decoded[1];
            case VAR_END:
                return decoded[2];
            default:
                return String.valueOf(getValue());
        }
    }

    /**
     * Compares only getValue, so any two instances with the same value match; null and objects of
     * other classes give false.
     */
    public boolean equals(Object item) {
        if (item instanceof InlineAlign) {
            return ((InlineAlign)item).getValue() == getValue();
        } else {
            return false;
        }
    }

    public String toString() {
        return getName();
    }

    /**
     * Each char is XORed in place with one of five key chars chosen by index mod 5, so index 7,
     * for example, uses the third key char; the result is then interned.
     */
    private static String toXorString(char[] data) {
        for (int index = 0, c = data.length; index < c; ++index) {
            data[index] =
                    (char)(data[index] ^
                            (index % 5 == 0 ? 'r' :
                                    index % 5 == 1 ? '&' :
                                    index % 5 == 2 ? 'M' :
                                    index % 5 == 3 ? 'A' : 'u'));
        }
        return new String(data).intern();
    }

    private static char[] toXorChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= 117;
        return chars;
    }

}
