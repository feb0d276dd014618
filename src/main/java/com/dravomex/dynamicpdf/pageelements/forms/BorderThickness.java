package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Defines the thickness of border for ui elements.
 */
public final class BorderThickness extends Enums {

    public static final int VAR_THIN =  1;

    public static final int VAR_MEDIUM = 2;

    public static final int VAR_THICK = 3;

    /**
     * A static field to represent a border thickness of Thin.  This is the
     * default border thickness.
    **/
    public static final BorderThickness THIN = new BorderThickness(BorderThickness.VAR_THIN);

    /**
     * A static field to represent a border thickness of Medium.
    **/
    public static final BorderThickness MEDIUM = new BorderThickness(BorderThickness.VAR_MEDIUM);

    /**
     * A static field to represent a border thickness of Thick.
    **/
    public static final BorderThickness THICK = new BorderThickness(BorderThickness.VAR_THICK);

    //label array
    private static String[] labels = {
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars(""))};

    private BorderThickness(int value) {
        super(value);
    }

    /**
     * Gets the name of the enum.
     *
     * @return A String representing the enum's name.
    **/
    public String getName() {
        switch (this.getValue()) {
            case BorderThickness.VAR_THICK :
                return labels[0];
            case BorderThickness.VAR_MEDIUM :
                return labels[2];
            case BorderThickness.VAR_THIN :
                return labels[1];
        }

        return String.valueOf(getValue());
    }

    /**
     * Returns a value whether the passed object is equal to this instance of
     * BorderThickness.
     *
     * @return A bollean value representing whether the passed object is equal to this
     *         BordeThickness.
    **/
    public boolean equals(Object o) {
        if (o instanceof BorderThickness) {
            return ((BorderThickness) o).getValue() == this.getValue();
        }

        return false;
    }

    /**
     * Returns the name of the enum.
     *
     * @return A String representing the enum's name.
    **/
    public String toString() {
        return this.getName();
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();

        if (chars.length == 1) {
            chars[0] = (char) (97 ^ (int) chars[0]);
        }

        return chars;
    }

    private static String xorToString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char) (chars[i] ^  (
                (i % 5 == 3) ? 13 :
                (i % 5 == 0) ? 17 :
                (i % 5 == 1) ? 55 :
                (i % 5 == 2) ? 118 : 97));
        }

        return new String(chars).intern();
    }
}
