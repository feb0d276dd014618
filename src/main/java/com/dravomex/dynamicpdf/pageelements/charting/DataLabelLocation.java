/*
 * Fixed set of four data label location constants, END, MIDDLE, BASE and DEFAULT, wrapping the
 * ints 0 to 3 that the VAR_ fields also expose. getName, which toString returns, reads a static
 * name table through a switch whose slot order differs from value order. equals compares only the
 * int values.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

public final class DataLabelLocation extends Enums
{
    public static final int VAR_END = 0;
    public static final int VAR_MIDDLE = 1;
    public static final int VAR_BASE = 2;
    public static final int VAR_DEFAULT = 3;
    public static final DataLabelLocation END = new DataLabelLocation(0);
    public static final DataLabelLocation MIDDLE = new DataLabelLocation(1);
    public static final DataLabelLocation BASE = new DataLabelLocation(2);
    public static final DataLabelLocation DEFAULT = new DataLabelLocation(3);
    /**
     * Built after the four constants during class initialisation, so it is null while they are
     * constructed; the constructor does not read it.
     */
    private static String names[] = {
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
    };

    private DataLabelLocation(int i)
    {
        super(i);
    }

    /**
     * END (0) reads slot 2, MIDDLE (1) slot 1, BASE (2) slot 0 and DEFAULT (3) slot 3; any other
     * value returns its decimal text.
     */
    public String getName()
    {
        String s = null;
        switch(getValue())
        {
        case 0:
            s = names[2];
            break;

        case 1:
            s = names[1];
            break;

        case 2:
            s = names[0];
            break;

        case 3:
            s = names[3];
            break;

        default:
            s = String.valueOf(getValue());
            break;
        }
        return s;
    }

    /**
     * Equal when the other object is a DataLabelLocation with the same int value.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof DataLabelLocation)
            return ((DataLabelLocation)obj).getValue() == getValue();
        else
            return false;
    }

    public String toString()
    {
        return getName();
    }

    /**
     * Copies the characters; a one-character string is also XORed with '!' before xorDecode runs.
     */
    private static char[] toXorChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= '!';
        return ac;
    }

    /**
     * XORs each character in place with one of five key characters chosen by index modulo 5 and
     * returns the interned string.
     */
    private static String xorDecode(char ac[])
    {
        for(int i = 0; i < ac.length; i++)
        {
            char ac1[] = ac;
            int j = i;
            char c = ac1[j];
            char c2;
            switch(i % 5)
            {
            case 0:
                c2 = '\031';
                break;

            case 1:
                c2 = '\021';
                break;

            case 2:
                c2 = '\025';
                break;

            case 3:
                c2 = 't';
                break;

            default:
                c2 = '!';
                break;
            }
            int k = c;
            int l = c2;
            int i1 = k ^ l;
            ac1[j] = (char)i1;
        }

        String s = new String(ac);
        return s.intern();
    }

}
