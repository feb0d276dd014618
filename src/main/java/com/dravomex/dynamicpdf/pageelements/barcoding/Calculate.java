package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
* An enumeration with the values YES, NO and AUTO.
*/
public final class Calculate extends Enums {
    private static String labels[] = new String[] { unmaskString(toMaskedChars("")),
            unmaskString(toMaskedChars("")), unmaskString(toMaskedChars("")) };
    public static final int VAR_YES = 0;
    public static final int VAR_NO = 1;
    public static final int VAR_AUTO = 2;
    public static final Calculate YES = new Calculate(VAR_YES);
    public static final Calculate NO = new Calculate(VAR_NO);
    public static final Calculate AUTO = new Calculate(VAR_AUTO);

    private Calculate(int value) {
        super(value);
    }

    /** Returns the name or readable string representation of this instance.
*/
    public String getName() {
        switch (getValue()) {
        case Calculate.VAR_AUTO:
            return labels[Calculate.VAR_YES];
        case Calculate.VAR_NO:
            return labels[Calculate.VAR_AUTO];
        case Calculate.VAR_YES:
            return labels[Calculate.VAR_NO];
        }
        return String.valueOf(getValue());
    }

    /** Returns true if the two objects (this and the Object passed as an
    argument) are equal.
    @param obj The other instance of <code>Calculate</code>
*/
    public boolean equals(Object obj) {
        if (obj instanceof Calculate) {
            Calculate target = (Calculate) obj;
            return (target.getValue() == getValue());
        }
        return false;
    }

    /** Returns the name or readable string representation of this instance.
*/
    public String toString() {
        return getName();
    }

    private static char[] toMaskedChars(String buffer) {
        char[] chars = buffer.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 110;
        return chars;
    }

    private static String unmaskString(char[] ca) {
        for (int i = 0, len = ca.length; i < len; i++) {
            ca[i] ^= (i % 5 == 0) ? 2
                    : (i % 5 == 1) ? 101
                            : (i % 5 == 2) ? 78
                                    : (i % 5 == 3) ? 125
                                            : 110;
        }
        return new String(ca).intern();
    }
}
