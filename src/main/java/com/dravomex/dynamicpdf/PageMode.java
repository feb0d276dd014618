/*
 * Fixed set of page-mode values, each a shared instance wrapping an int code. Each value's display
 * name comes from a table built when the class loads. getName looks up the code's slot in that
 * table, equals compares codes, and toString returns the name.
 */
package com.dravomex.dynamicpdf;

public final class PageMode extends Enums
{
	public static final int VAR_AUTO = 0;
	public static final int VAR_SHOW_NONE = 1;
	public static final int VAR_SHOW_OUTLINES = 2;
	public static final int VAR_SHOW_THUMBNAILS = 3;
	public static final int VAR_SHOW_OPTIONALCONTENT = 4;
	public static final int VAR_SHOW_ATTACHMENTS = 5;
	public static final int VAR_FULLSCREEN = 6;

	public static final PageMode AUTO = new PageMode(VAR_AUTO);
	public static final PageMode SHOW_NONE = new PageMode(VAR_SHOW_NONE);
	public static final PageMode SHOW_OUTLINES = new PageMode(VAR_SHOW_OUTLINES);
	public static final PageMode SHOW_THUMBNAILS = new PageMode(VAR_SHOW_THUMBNAILS);
	public static final PageMode SHOW_OPTIONALCONTENT = new PageMode(VAR_SHOW_OPTIONALCONTENT);
	public static final PageMode SHOW_ATTACHMENTS = new PageMode(VAR_SHOW_ATTACHMENTS);
	public static final PageMode FULLSCREEN = new PageMode(VAR_FULLSCREEN);

	/**
	 * Built after the constants above, so no constructor may call getName; the slots are not in
	 * code order, and getName does the mapping.
	 */
	private static String[] names =
	{
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	private PageMode(int value)
	{
		super(value);
	}

	public String getName()
	{
		switch (getValue())
		{
		case VAR_SHOW_NONE:
			return names[4];
		case VAR_SHOW_OUTLINES:
			return names[1];
		case VAR_SHOW_THUMBNAILS:
			return names[2];
		case VAR_SHOW_OPTIONALCONTENT:
			return names[0];
		case VAR_SHOW_ATTACHMENTS:
			return names[5];
		case VAR_FULLSCREEN:
			return names[3];
		case VAR_AUTO:
			return names[6];
		default:
			return String.valueOf(getValue());
		}
	}

	/**
	 * Matches on the int code alone, so any two PageMode objects with the same code are equal.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof PageMode)
		{
			return ((PageMode)obj).getValue() == getValue();
		}
		return false;
	}
 
	public String toString()
	{
		return getName();
	}

	/**
	 * Only one-character arrays get this extra XOR; longer ones pass through unchanged to decode.
	 */
	private static char[] toXorChars(String value)
	{
		char[] data = value.toCharArray();
		if (data.length == 1)
		{
			data[0] ^= 0x26;
		}
		return data;
	}

	private static String decode(char[] data)
	{
		// The key repeats every five characters: index 7 uses 7 % 5 = 2 and so 0x64.
		for (int i=0, ii=data.length; i<ii; ++i)
		{
			switch (i % 5)
			{
			case 0: data[i] ^= 0x17; break;
			case 1: data[i] ^= 0x61; break;
			case 2: data[i] ^= 0x64; break;
			case 3: data[i] ^= 0x79; break;
			default: data[i] ^= 0x26; break;
			}
		}
		return (new String(data)).intern();
	}
}
