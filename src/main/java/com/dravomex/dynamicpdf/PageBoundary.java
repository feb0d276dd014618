/*
 * Defines five fixed page-boundary constants, each wrapping an int code from 0 to 4 through the
 * Enums base class. getName maps each code to an entry in a static string table, toString returns
 * that name, and any other code falls back to its decimal text. The first static block fills the
 * table by passing each literal through toXorChars and then fromXorChars, and a later static block
 * creates the constants.
 */
package com.dravomex.dynamicpdf;

/**
 * The PageBoundary class specifies whether the page dimensions are determined by either the Media Box, Bleed Box, Trim Box,
 * Art Box, or Crop Box properties of a PDF document.
 */
public class PageBoundary extends Enums
{
	public static final int VAR_MEDIABOX = 0;
	public static final int VAR_CROPBOX = 1;
	public static final int VAR_BLEEDBOX = 2;
	public static final int VAR_TRIMBOX = 3;
	public static final int VAR_ARTBOX = 4;
	/**
	 * Media Box
	 */
    public static final PageBoundary MEDIABOX;
	/**
	 * Crop Box
	 */
    public static final PageBoundary CROPBOX;
	/**
	 * Bleed Box
	 */
    public static final PageBoundary BLEEDBOX;
	/**
	 * Trim Box
	 */
    public static final PageBoundary TRIMBOX;
	/**
	 * Art Box
	 */
    public static final PageBoundary ARTBOX;

    /**
     * Private, so the five constants below are the only instances.
     */
    private PageBoundary (int value)
    {
		super(value);
    }

    public String getName()
    {
		// Table indices do not follow code order: TRIMBOX reads index 1 and CROPBOX reads index 3.
		switch(getValue())
		{
		case VAR_MEDIABOX: 
			return strings[0];
			
		case VAR_CROPBOX: 
			return strings[3];
			
		case VAR_BLEEDBOX: 
			return strings[2];
			
		case VAR_TRIMBOX: 
			return strings[1];
			
		case VAR_ARTBOX: 
			return strings[4];
		
		default:
			return String.valueOf(getValue());
		}
    }

    public boolean equals(Object obj)
    {
		// Two boundaries are equal when their int codes match, even if they are different objects.
		if(obj instanceof PageBoundary)
			return ((PageBoundary)obj).getValue() == getValue();
		else
			return false;
    }

    public String toString()
    {
		return getName();
    }

	private static String[] strings;
	static
	{
		strings = new String[] {
			fromXorChars(toXorChars(""))
				, fromXorChars(toXorChars(""))
				, fromXorChars(toXorChars(""))
				, fromXorChars(toXorChars(""))
				, fromXorChars(toXorChars(""))
		};
	}

    private static String fromXorChars(char[] s)
	{
        int code = 0;
        // Each char is XORed with a key that repeats every five positions, so position 5 reuses
        // the position-0 key; the result is interned.
        for(int i = 0, n = s.length; i < n; i++)
        {
            switch(i % 5)
            {
                case 0:
                    code = 77;
                    break;

                case 1:
                    code = 86;
                    break;

                case 2:
                    code = 63;
                    break;

                case 3:
                    code = 98;
                    break;

                default:
                    code = 52;
                    break;
            }
            s[i] ^= code;
        }

        return (new String(s)).intern();
    }

    private static char[] toXorChars(String s)
	{
		char[] temp = s.toCharArray();
		// A one-char string is XORed with 52 here and then with 77 in fromXorChars.
		if(temp.length == 1)
			temp[0] ^= 52;
		return temp;
    }

	/**
	 * Runs after the strings block because static initializers execute in textual order.
	 */
	static
    {
        MEDIABOX = new PageBoundary(VAR_MEDIABOX);
        CROPBOX = new PageBoundary(VAR_CROPBOX);
        BLEEDBOX = new PageBoundary(VAR_BLEEDBOX);
        TRIMBOX = new PageBoundary(VAR_TRIMBOX);
        ARTBOX = new PageBoundary(VAR_ARTBOX);
    }

}
