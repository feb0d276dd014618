/*
 * A fixed set of seven annotation icon styles, each wrapping an int value from 0 to 6, with
 * matching VAR_ constants for use in switch statements. getName maps each value to an entry of the
 * names table, which is built when the class loads; values outside 0 to 6 fall back to the number
 * as text. equals compares only the int value, and toString returns getName.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * Type of the annotation.
 */
public final class NoteType extends Enums {

    /**
     * A Comment-style note icon.
     */
    public static final NoteType COMMENT = new NoteType(0);

    /**
     * A Help-style note icon.
     */
    public static final NoteType HELP = new NoteType(1);

    /**
     * An Insert-style note icon.
     */
    public static final NoteType INSERT = new NoteType(2);

    /**
     * A Key-style note icon.
     */
    public static final NoteType KEY = new NoteType(3);

    /**
     * A NewParagraph-style note icon.
     */
    public static final NoteType NEW_PARAGRAPH = new NoteType(4);

    /**
     * A Note-style note icon.
     */
    public static final NoteType NOTE = new NoteType(5);

    /**
     * A Paragraph-style note icon.
     */
    public static final NoteType PARAGRAPH = new NoteType(6);

    /**
     * Each of these int constants must equal the value passed to its matching instance, because
     * switches on getValue() depend on them.
     */
    public final static int VAR_COMMENT = 0;

    public final static int VAR_HELP = 1;

    public final static int VAR_INSERT = 2;

    public final static int VAR_KEY = 3;

    public final static int VAR_NEW_PARAGRAPH = 4;

    public final static int VAR_NOTE = 5;

    public final static int VAR_PARAGRAPH = 6;

    /**
     * Private, so the seven constants above are the only instances.
     */
    private NoteType(int value) {
        super(value);
    }

    public String getName() {
        // The table indexes don't follow the value order; for example, HELP (1) reads names[0] and
        // COMMENT (0) reads names[4].
        switch (getValue()) {
            case VAR_COMMENT:
                return names[4];
            case VAR_HELP:
                return names[0];
            case VAR_INSERT:
                return names[5];
            case VAR_KEY:
                return names[3];
            case VAR_NEW_PARAGRAPH:
                return names[1];
            case VAR_NOTE:
                return names[6];
            case VAR_PARAGRAPH:
                return names[2];
            default:
                return String.valueOf(getValue());
        }
    }

    /**
     * Two NoteType objects are equal when they have the same number, and any argument that isn't a
     * NoteType, null included, gives false.
     */
    public boolean equals(Object enm) {
        if (enm instanceof NoteType) {
            return ((NoteType) enm).getValue() == getValue();
        }
        return false;
    }

    public String toString() {
        return getName();
    }

    /**
     * Only a one-character input gets this extra XOR before decodeString runs.
     */
    private static char[] toChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length == 1) {
            ch[0] ^= 0xc;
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
            decodeString(toChars(""))};

    /**
     * XORs each character with one of five values that cycle with the position (index mod 5), then
     * interns the result so that equal names share one String.
     */
    private static String decodeString(char[] cs) {
        int i, l;

        for (i = 0, l = cs.length; i < l; i++) {
            cs[i] ^= (i % 5 == 0)
                    ? 70
                    : (i % 5 == 1)
                    ? 23
                    : (i % 5 == 2)
                    ? 74
                    : (i % 5 == 3)
                    ? 122
                    : 12;
        }

        return new String(cs).intern();
    }
}
