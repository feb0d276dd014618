/*
 * CellAlign is a fixed set of alignment constants backed by integer values, with INHERIT as 0.
 * getName maps each known value to an entry of the names table built once in the static
 * initializer, and any other value falls back to its number as text. Equality compares values, so
 * two instances with the same value are equal.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

public class CellAlign extends Enums
{
	private CellAlign(int value)
	{
		super(value);
	}

	public String getName()
	{
		switch (getValue())
		{
		case VAR_CENTER:
			return names[5];
		case VAR_FULLJUSTIFY:
			return names[0];
		case VAR_INHERIT:
			return names[3];
		case VAR_JUSTIFY:
			return names[1];
		case VAR_LEFT:
			return names[2];
		case VAR_RIGHT:
			return names[4];
		default:
			return String.valueOf(getValue());
		}
	}

	public boolean equals(Object other)
	{
		if (other instanceof CellAlign)
			return ((CellAlign) other).getValue() == getValue();
		else
			return false;
	}

	public String toString()
	{
		return getName();
	}

	/**
	 * Applies an XOR to each character, with a mask chosen by position modulo 5. It works on the
	 * passed array in place and returns the interned result.
	 */
	private static String unscramble(char chars[])
	{
		for (int i = 0; i < chars.length; i++)
		{
			switch (i % 5)
			{
			case 0:
				chars[i] ^= 0x68;
				break;
			case 1:
				chars[i] ^= 0x69;
				break;
			case 2:
				chars[i] ^= 2;
				break;
			case 3:
				chars[i] ^= 0x7d;
				break;
			default:
				chars[i] ^= 49;
				break;
			}
		}

		return new String(chars).intern();
	}

	/**
	 * Only a one-character string gets its character XORed before being returned; other lengths
	 * pass through unchanged.
	 */
	private static char[] toScrambledChars(String string)
	{
		char value[] = string.toCharArray();
		if (value.length == 1)
		{
			for (int i = 0; i < 1; i++)
				value[i] ^= 0x31;

		}
		return value;
	}

	public static final CellAlign	LEFT					= new CellAlign(1);
	public static final CellAlign	CENTER					= new CellAlign(2);
	public static final CellAlign	RIGHT					= new CellAlign(3);
	public static final CellAlign	JUSTIFY					= new CellAlign(4);
	public static final CellAlign	FULLJUSTIFY				= new CellAlign(5);
	public static final CellAlign	INHERIT					= new CellAlign(0);

	public static final int			VAR_LEFT				= 1;
	public static final int			VAR_CENTER				= 2;
	public static final int			VAR_RIGHT				= 3;
	public static final int			VAR_JUSTIFY				= 4;
	public static final int			VAR_FULLJUSTIFY			= 5;
	public static final int			VAR_INHERIT				= 0;
	private static String			names[];

	static
	{
		names = new String[] { unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")) };
	}

}
