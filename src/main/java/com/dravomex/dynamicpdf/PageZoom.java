/*
 * Zoom settings as shared instances with int codes 0 to 5. Their names come from a table decoded
 * at class load by a five-key XOR cycle.
 */
package com.dravomex.dynamicpdf;

public final class PageZoom extends Enums
{
	public static final int VAR_RETAIN = 0;
	public static final int VAR_FIT_PAGE = 1;
	public static final int VAR_FIT_WIDTH = 2;
	public static final int VAR_FIT_HEIGHT = 3;
	public static final int VAR_FIT_BOX = 4;
	public static final int VAR_NONE = 5;

	public static final PageZoom RETAIN = new PageZoom(VAR_RETAIN);
	public static final PageZoom FIT_PAGE = new PageZoom(VAR_FIT_PAGE);
	public static final PageZoom FIT_WIDTH = new PageZoom(VAR_FIT_WIDTH);
	public static final PageZoom FIT_HEIGHT = new PageZoom(VAR_FIT_HEIGHT);
	public static final PageZoom FIT_BOX = new PageZoom(VAR_FIT_BOX);
	public static final PageZoom NONE = new PageZoom(VAR_NONE);

	private static String[] names =
	{
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	private PageZoom(int value)
	{
		super(value);
	}

	/**
	 * RETAIN has code 0 and sits at the end of the switch but reads names[4]; case order does not
	 * matter in a switch.
	 */
	public String getName()
	{
		switch (getValue())
		{
		case VAR_FIT_PAGE:
			return names[5];
		case VAR_FIT_WIDTH:
			return names[1];
		case VAR_FIT_HEIGHT:
			return names[0];
		case VAR_FIT_BOX:
			return names[3];
		case VAR_NONE:
			return names[2];
		case VAR_RETAIN:
			return names[4];
		default:
			return String.valueOf(getValue());
		}
	}

	/**
	 * Compares codes only, so a PageZoom equals another PageZoom with the same code.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof PageZoom)
		{
			return ((PageZoom)obj).getValue() == getValue();
		}
		return false;
	}
 
	public String toString()
	{
		return getName();
	}

	/**
	 * Single characters get an extra XOR with 0x27, the same key decode uses for indexes 1 and 4.
	 */
	private static char[] toXorChars(String value)
	{
		char[] data = value.toCharArray();
		if (data.length == 1)
		{
			data[0] ^= 0x27;
		}
		return data;
	}

	/**
	 * Index 2 uses 0x6b, and index 8 uses 8 % 5 = 3, so 0x48.
	 */
	private static String decode(char[] data)
	{
		for (int i=0, ii=data.length; i<ii; ++i)
		{
			switch (i % 5)
			{
			case 0: data[i] ^= 0x2e; break;
			case 1: data[i] ^= 0x27; break;
			case 2: data[i] ^= 0x6b; break;
			case 3: data[i] ^= 0x48; break;
			default: data[i] ^= 0x27; break;
			}
		}
		return (new String(data)).intern();
	}
}
