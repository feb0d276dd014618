/*
 * Fixed set of five data label alignment constants, each wrapping an int from 1 to 5 that the VAR_
 * fields expose as plain ints. getName, and through it toString, looks the name up in a static
 * table whose slots are not in value order. Equality compares the values alone.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

public final class DataLabelAlign extends Enums
{
    public static final int VAR_LEFT = 1;
    public static final int VAR_CENTER = 2;
    public static final int VAR_RIGHT = 3;
    public static final int VAR_JUSTIFY = 4;
    public static final int VAR_AUTO = 5;
    public static final DataLabelAlign LEFT = new DataLabelAlign(1);
    public static final DataLabelAlign CENTER = new DataLabelAlign(2);
    public static final DataLabelAlign RIGHT = new DataLabelAlign(3);
    public static final DataLabelAlign JUSTIFY = new DataLabelAlign(4);
    public static final DataLabelAlign AUTO = new DataLabelAlign(5);
    /**
     * Declared after the constants, so it is still null while they are constructed; the
     * constructor does not read it, and getName works once class initialisation has finished.
     */
    private static String names[] = {
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
    };

    private DataLabelAlign(int i)
    {
        super(i);
    }

    /**
     * Maps each value to a table slot: LEFT (1) reads slot 3, CENTER (2) slot 0, RIGHT (3) slot 1,
     * JUSTIFY (4) slot 2 and AUTO (5) slot 4. Any other value returns its decimal text.
     */
    public String getName()
    {
        String s = null;
        switch(getValue())
        {
        case 1: 
            s = names[3];
            break;

        case 2: 
            s = names[0];
            break;

        case 3: 
            s = names[1];
            break;

        case 4: 
            s = names[2];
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
     * Compares the int values, so two DataLabelAlign objects with the same value are equal.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof DataLabelAlign)
            return ((DataLabelAlign)obj).getValue() == getValue();
        else
            return false;
    }

    public String toString()
    {
        return getName();
    }

    /**
     * Copies the string's characters; a one-character string also has that character XORed with
     * 'e', on top of the XOR that xorDecode applies.
     */
    private static char[] toXorChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 'e';
        return ac;
    }

    /**
     * Rewrites the array in place, XORing each character with one of five key characters chosen by
     * index modulo 5, then returns the interned result so equal names share one String.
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
                c2 = '\025';
                break;

            case 1:
                c2 = 'V';
                break;

            case 2:
                c2 = 'H';
                break;

            case 3:
                c2 = '\177';
                break;

            default:
                c2 = 'e';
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
