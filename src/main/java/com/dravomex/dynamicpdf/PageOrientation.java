/*
 * Two orientation values, each a shared instance with an int code. Their names come from a table
 * built at class load by the same per-character XOR scheme the other value classes here use.
 */
package com.dravomex.dynamicpdf;

public final class PageOrientation extends Enums
{
	public static final int VAR_PORTRAIT = 0;
	public static final int VAR_LANDSCAPE = 1;

	public static final PageOrientation PORTRAIT = new PageOrientation(VAR_PORTRAIT);
	public static final PageOrientation LANDSCAPE = new PageOrientation(VAR_LANDSCAPE);

	private static String[] names =
	{
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	private PageOrientation(int value)
	{
		super(value);
	}

	public String getName()
	{
		// Portrait reads slot 1 and landscape reads slot 0.
		switch (getValue())
		{
		case VAR_PORTRAIT:
			return names[1];
		case VAR_LANDSCAPE:
			return names[0];
		default:
			return String.valueOf(getValue());
		}
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof PageOrientation)
		{
			return ((PageOrientation)obj).getValue() == getValue();
		}
		return false;
	}
 
	public String toString()
	{
		return getName();
	}

	private static char[] toXorChars(String value)
	{
		char[] data = value.toCharArray();
		if (data.length == 1)
		{
			data[0] ^= 0x2f;
		}
		return data;
	}

	private static String decode(char[] data)
	{
		// Index 5 wraps back to the first key, 0x5f.
		for (int i=0, ii=data.length; i<ii; ++i)
		{
			switch (i % 5)
			{
			case 0: data[i] ^= 0x5f; break;
			case 1: data[i] ^= 0x36; break;
			case 2: data[i] ^= 0x39; break;
			case 3: data[i] ^= 0x7d; break;
			default: data[i] ^= 0x2f; break;
			}
		}
		// Interning makes repeated equal names share one String instance.
		return (new String(data)).intern();
	}
}
