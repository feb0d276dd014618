package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the AnchorTo value indicating the page dimension
 * the AnchorGroup is anchored to.
 * 
 */
public class AnchorTo extends Enums
{
    private AnchorTo(int value)
    {
        super(value);
    }
    /**
     * Indicates that the element should be anchored to the margins.
     */
    public static final AnchorTo MARGINS = new AnchorTo(AnchorTo.VAR_MARGINS);
    /**
     * Indicates that the element should be anchored to the edges.
     */
    public static final AnchorTo EDGES = new AnchorTo(AnchorTo.VAR_EDGES);

    /**
     * The value associated with the MARGINS instance.
     */
    public static final int VAR_MARGINS = 0;

    /**
     * The value associated with the EDGES instance.
     */
    public static final int VAR_EDGES = 1;


    /**
     * Gets the name of the AnchorTo instance.
     * 
     * @return A name representing the AnchorTo instance.
     */
    public String getName()
    {
        switch (getValue())
        {
            case 0:
                return encodedNames[0];
            case 1:
                return encodedNames[1];

            default:
                return String.valueOf(getValue());
        }
    }

    /**
     * Indicates if this instance is equal to the specified object.
     * 
     * @param o An object to compare to this instance.
     * @return true if the object represents the same AnchorTo value;
     * otherwise, false.
     */
    public boolean equals(Object o)
    {
        if (o instanceof AnchorTo)
            return ((AnchorTo)o).getValue() == getValue();
        return false;
    }

    /**
     * Gets the name of the AnchorTo instance.
     * 
     * @return A name representing the AnchorTo instance.
     */
    public String toString()
    {
        return getName();
    }

    private static String[] encodedNames = { decodeString(decodeChars("")),
                                             decodeString(decodeChars("")) };

    private static char[] decodeChars(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x0024;
        return cs;
    }

    private static String decodeString(char[] chars)
    {
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] ^= 0x000b;
                    break;
                case 1:
                    chars[i] ^= 0x0016;
                    break;
                case 2:
                    chars[i] ^= 0x0052;
                    break;
                case 3:
                    chars[i] ^= 0x0053;
                    break;
                default:
                    chars[i] ^= 0x0024;
                    break;
            }
        }
        return new String(chars).intern();
    }
}
