/*
 * PDF version values stored as major * 10 + minor codes, each a shared instance whose name comes
 * from a table decoded when the class loads.
 */
package com.dravomex.dynamicpdf;

public final class PdfVersion extends Enums
{
	/**
	 * Version 1.3 becomes 1 * 10 + 3 = 13, so each single-digit minor version gets a distinct
	 * code.
	 */
	public static final int VAR_v1_3 = 1 * 10 + 3;
	public static final int VAR_v1_4 = 1 * 10 + 4;
	public static final int VAR_v1_5 = 1 * 10 + 5;
	public static final int VAR_v1_6 = 1 * 10 + 6;
	public static final int VAR_v1_7 = 1 * 10 + 7;

	public static final PdfVersion v1_3 = new PdfVersion(VAR_v1_3);
	public static final PdfVersion v1_4 = new PdfVersion(VAR_v1_4);
	public static final PdfVersion v1_5 = new PdfVersion(VAR_v1_5);
	public static final PdfVersion v1_6 = new PdfVersion(VAR_v1_6);
	public static final PdfVersion v1_7 = new PdfVersion(VAR_v1_7);

	private static String[] names =
	{
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	private PdfVersion(int value)
	{
		super(value);
	}

	public String getName()
	{
		// Slots are not in version order: 1.3 reads names[2] and 1.7 reads names[4].
		switch (getValue())
		{
		case VAR_v1_3:
			return names[2];
		case VAR_v1_4:
			return names[1];
		case VAR_v1_5:
			return names[3];
		case VAR_v1_6:
			return names[0];
		case VAR_v1_7:
			return names[4];
		// A code without a case comes back as its decimal text.
		default:
			return String.valueOf(getValue());
		}
	}

	/**
	 * Versions are equal when their codes match.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof PdfVersion)
		{
			return ((PdfVersion)obj).getValue() == getValue();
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
			data[0] ^= 0x1e;
		}
		return data;
	}

	/**
	 * Decodes in place with a key picked by index mod 5. Index 4 and every fifth index after it
	 * use 0x1e, the same key toXorChars applies to one-character input.
	 */
	private static String decode(char[] data)
	{
		for (int i=0, ii=data.length; i<ii; ++i)
		{
			switch (i % 5)
			{
			case 0: data[i] ^= 0x27; break;
			case 1: data[i] ^= 0x43; break;
			case 2: data[i] ^= 0x3a; break;
			case 3: data[i] ^= 0x6a; break;
			default: data[i] ^= 0x1e; break;
			}
		}
		return (new String(data)).intern();
	}
}
