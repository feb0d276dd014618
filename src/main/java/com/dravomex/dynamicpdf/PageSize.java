/*
 * Standard paper sizes as shared instances, each identified by an int code from 0 to 23. getName
 * maps each code to a slot in a name table that is decoded once when the class loads. equals
 * compares codes and toString returns the name. Nothing here carries dimensions, only identity and
 * a name.
 */
package com.dravomex.dynamicpdf;

public final class PageSize extends Enums
{
	/**
	 * Codes are consecutive from 0, but getName does not index names by code, so adding a size
	 * needs both a new slot and a new case.
	 */
	public static final int VAR_A3 = 0;
	public static final int VAR_A4 = 1;
	public static final int VAR_A5 = 2;
	public static final int VAR_A6 = 3;
	public static final int VAR_B3 = 4;
	public static final int VAR_B4 = 5;
	public static final int VAR_B5 = 6;
	public static final int VAR_B5JIS = 7;
	public static final int VAR_DOUBLE_POSTCARD = 8;
	public static final int VAR_ENVELOPE_10 = 9;
	public static final int VAR_ENVELOPE_DL = 10;
	public static final int VAR_ENVELOPE_C5 = 11;
	public static final int VAR_ENVELOPE_B5 = 12;
	public static final int VAR_ENVELOPE_MONARCH = 13;
	public static final int VAR_EXECUTIVE = 14;
	public static final int VAR_LEGAL = 15;
	public static final int VAR_FOLIO = 16;
	public static final int VAR_LETTER = 17;
	public static final int VAR_POSTCARD = 18;
	public static final int VAR_PRC16K = 19;
	public static final int VAR_PRC32K = 20;
	public static final int VAR_QUATRO = 21;
	public static final int VAR_STATEMENT = 22;
	public static final int VAR_TABLOID = 23;

	/**
	 * These are created before names is filled, because static initialisers run top to bottom.
	 */
	public static final PageSize A3 = new PageSize(VAR_A3);
	public static final PageSize A4 = new PageSize(VAR_A4);
	public static final PageSize A5 = new PageSize(VAR_A5);
	public static final PageSize A6 = new PageSize(VAR_A6);
	public static final PageSize B3 = new PageSize(VAR_B3);
	public static final PageSize B4 = new PageSize(VAR_B4);
	public static final PageSize B5 = new PageSize(VAR_B5);
	public static final PageSize B5JIS = new PageSize(VAR_B5JIS);
	public static final PageSize DOUBLE_POSTCARD = new PageSize(VAR_DOUBLE_POSTCARD);
	public static final PageSize ENVELOPE_10 = new PageSize(VAR_ENVELOPE_10);
	public static final PageSize ENVELOPE_DL = new PageSize(VAR_ENVELOPE_DL);
	public static final PageSize ENVELOPE_C5 = new PageSize(VAR_ENVELOPE_C5);
	public static final PageSize ENVELOPE_B5 = new PageSize(VAR_ENVELOPE_B5);
	public static final PageSize ENVELOPE_MONARCH = new PageSize(VAR_ENVELOPE_MONARCH);
	public static final PageSize EXECUTIVE = new PageSize(VAR_EXECUTIVE);
	public static final PageSize LEGAL = new PageSize(VAR_LEGAL);
	public static final PageSize FOLIO = new PageSize(VAR_FOLIO);
	public static final PageSize LETTER = new PageSize(VAR_LETTER);
	public static final PageSize POSTCARD = new PageSize(VAR_POSTCARD);
	public static final PageSize PRC16K = new PageSize(VAR_PRC16K);
	public static final PageSize PRC32K = new PageSize(VAR_PRC32K);
	public static final PageSize QUATRO = new PageSize(VAR_QUATRO);
	public static final PageSize STATEMENT = new PageSize(VAR_STATEMENT);
	public static final PageSize TABLOID = new PageSize(VAR_TABLOID);

	/**
	 * 24 entries, one per code, in an order unrelated to the codes.
	 */
	private static String[] names =
	{
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	private PageSize(int value)
	{
		super(value);
	}

	public String getName()
	{
		// Example: A3 has code 0 and returns names[7]; LETTER has code 17 and returns names[10].
		switch (getValue())
		{
		case VAR_A3:
			return names[7];
		case VAR_A4:
			return names[6];
		case VAR_A5:
			return names[5];
		case VAR_A6:
			return names[20];
		case VAR_B3:
			return names[16];
		case VAR_B4:
			return names[2];
		case VAR_B5:
			return names[9];
		case VAR_B5JIS:
			return names[17];
		case VAR_DOUBLE_POSTCARD:
			return names[4];
		case VAR_ENVELOPE_10:
			return names[14];
		case VAR_ENVELOPE_DL:
			return names[3];
		case VAR_ENVELOPE_C5:
			return names[23];
		case VAR_ENVELOPE_B5:
			return names[21];
		case VAR_ENVELOPE_MONARCH:
			return names[0];
		case VAR_EXECUTIVE:
			return names[22];
		case VAR_LEGAL:
			return names[1];
		case VAR_FOLIO:
			return names[15];
		case VAR_LETTER:
			return names[10];
		case VAR_POSTCARD:
			return names[11];
		case VAR_PRC16K:
			return names[18];
		case VAR_PRC32K:
			return names[8];
		case VAR_QUATRO:
			return names[13];
		case VAR_STATEMENT:
			return names[19];
		case VAR_TABLOID:
			return names[12];
		// A code without a case comes back as its decimal text; the private constructor limits
		// codes to the constants above.
		default:
			return String.valueOf(getValue());
		}
	}

	/**
	 * Equality is by code, so it does not depend on being the same instance.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof PageSize)
		{
			return ((PageSize)obj).getValue() == getValue();
		}
		return false;
	}
 
	public String toString()
	{
		return getName();
	}

	/**
	 * A one-character input is XORed with 0x7d here and again with 0x1e in decode; longer inputs
	 * are left for decode alone.
	 */
	private static char[] toXorChars(String value)
	{
		char[] data = value.toCharArray();
		if (data.length == 1)
		{
			data[0] ^= 0x7d;
		}
		return data;
	}

	/**
	 * XORs each character in place with a key chosen by its index mod 5, so the array passed in is
	 * changed. Index 3 uses 0x15 and index 9 uses 0x7d.
	 */
	private static String decode(char[] data)
	{
		for (int i=0, ii=data.length; i<ii; ++i)
		{
			switch (i % 5)
			{
			case 0: data[i] ^= 0x1e; break;
			case 1: data[i] ^= 0x29; break;
			case 2: data[i] ^= 0x62; break;
			case 3: data[i] ^= 0x15; break;
			default: data[i] ^= 0x7d; break;
			}
		}
		// Interned so every equal name resolves to one shared String.
		return (new String(data)).intern();
	}
}
