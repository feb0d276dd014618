/*
 * Two output-format values, single-pass and linearized, as shared instances with codes 1 and 2.
 * Their names are decoded from a table at class load.
 */
package com.dravomex.dynamicpdf;

/**
 * The class is not final, but the private constructor means only this class creates instances.
 */
public class PdfFormat extends Enums
{
	public static final int VAR_SINGLEPASS = 1;
	public static final int VAR_LINEARIZED = 2;

	public static final PdfFormat SINGLEPASS = new PdfFormat(VAR_SINGLEPASS);
	public static final PdfFormat LINEARIZED = new PdfFormat(VAR_LINEARIZED);

	private static String[] names =
	{
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	private PdfFormat(int value)
	{
		super(value);
	}

	public String getName()
	{
		// Codes start at 1, so single-pass maps to names[0] and linearized maps to names[1].
		switch (getValue())
		{
		case VAR_SINGLEPASS:
			return names[0];
		case VAR_LINEARIZED:
			return names[1];
		default:
			return String.valueOf(getValue());
		}
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof PdfFormat)
		{
			return ((PdfFormat)obj).getValue() == getValue();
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
			data[0] ^= 0x5d;
		}
		return data;
	}

	private static String decode(char[] data)
	{
		for (int i=0, ii=data.length; i<ii; ++i)
		{
			// Index 6 cycles back to the second key, 0x2b.
			switch (i % 5)
			{
			case 0: data[i] ^= 0x72; break;
			case 1: data[i] ^= 0x2b; break;
			case 2: data[i] ^= 0x30; break;
			case 3: data[i] ^= 0x37; break;
			default: data[i] ^= 0x5d; break;
			}
		}
		return (new String(data)).intern();
	}
}
