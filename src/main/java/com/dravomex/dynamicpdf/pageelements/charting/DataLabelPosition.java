/*
 * Fixed set of six data label position constants, LEFT, RIGHT, ABOVE, BELOW, CENTER and AUTO,
 * wrapping the ints 0 to 5 that the VAR_ fields also expose. getName, and so toString, reads the
 * name from a static table through a switch, and the slots are not in value order. Two instances
 * are equal when their int values are equal.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

public final class DataLabelPosition extends Enums
{
    public static final int VAR_LEFT = 0;
    public static final int VAR_RIGHT = 1;
    public static final int VAR_ABOVE = 2;
    public static final int VAR_BELOW = 3;
    public static final int VAR_CENTER = 4;
    public static final int VAR_AUTO = 5;
    public static final DataLabelPosition LEFT = new DataLabelPosition(0);
    public static final DataLabelPosition RIGHT = new DataLabelPosition(1);
    public static final DataLabelPosition ABOVE = new DataLabelPosition(2);
    public static final DataLabelPosition BELOW = new DataLabelPosition(3);
    public static final DataLabelPosition CENTER = new DataLabelPosition(4);
    public static final DataLabelPosition AUTO = new DataLabelPosition(5);
    /**
     * Created after the six constants during class initialisation, so it is null while they are
     * constructed; the private constructor never touches it.
     */
    private static String names[] = {
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
    };

    private DataLabelPosition(int i)
    {
        super(i);
    }

    /**
     * LEFT (0) reads slot 1, RIGHT (1) slot 5, ABOVE (2) slot 2, BELOW (3) slot 0, CENTER (4) slot
     * 3 and AUTO (5) slot 4. Any value outside 0 to 5 returns its decimal text instead of a table
     * entry.
     */
    public String getName()
    {
        String s = null;
        switch(getValue())
        {
        case 0:
            s = names[1];
            break;

        case 1:
            s = names[5];
            break;

        case 2:
            s = names[2];
            break;

        case 3:
            s = names[0];
            break;

        case 4:
            s = names[3];
            break;

        case 5:
            s = names[4];
            break;

        default:
            s = String.valueOf(getValue());
            break;
        }
        return s;
    }

    /**
     * Compares only the int values, so any two DataLabelPosition objects with the same value are
     * equal.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof DataLabelPosition)
            return ((DataLabelPosition)obj).getValue() == getValue();
        else
            return false;
    }

    public String toString()
    {
        return getName();
    }

    /**
     * Copies the characters; a one-character string also has its character XORed with '\004' ahead
     * of xorDecode.
     */
    private static char[] toXorChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= '\004';
        return ac;
    }

    /**
     * Replaces each character in place with its XOR against one of five key characters chosen by
     * index modulo 5, then returns the interned string so equal names share one instance.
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
                c2 = 'b';
                break;

            case 1:
                c2 = '{';
                break;

            case 2:
                c2 = '/';
                break;

            case 3:
                c2 = '~';
                break;

            default:
                c2 = '\004';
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
