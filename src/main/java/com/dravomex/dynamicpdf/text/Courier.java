/*
 * Defines a CoreLatinFont variant whose constructor passes fixed metrics, an encoder-specific uid
 * and a form-font name to the base class. The static name array is built once, when the class
 * loads, through two char-level XOR helpers. getFontUid gives every instance that shares an
 * encoder the same uid.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Resource;

import java.util.Hashtable;

public class Courier extends CoreLatinFont
{
	/**
	 * Maps each SingleByteEncoder to the uid first issued for it, and is shared by all instances
	 * of this class.
	 */
	private static Hashtable uidCache = new Hashtable();
	private static String[] formFontNames = { xorToString(toXorChars("")), xorToString
		(toXorChars("")) };

	public Courier(SingleByteEncoder encoding)
	{
		super(600, encoding, getFontUid(encoding), formFontNames[1], (short) 0x341, (short) -300, (short) 0x11);
	}

	/**
	 * Returns the cached uid for the encoder, or takes a new one from Resource.newUid and stores
	 * it; a null encoder throws NullPointerException in Hashtable.containsKey.
	 */
	private static long getFontUid(SingleByteEncoder encoder)
	{
		long uid;
		if (uidCache.containsKey(encoder))
		{
			return (Long) uidCache.get(encoder);
		}
		else
		{
			uid = Resource.newUid();
			uidCache.put(encoder, new Long(uid));
			return uid;
		}
	}
	@Override
	public String getFormFontName()
	{
		return formFontNames[0];
	}
	@Override
	public short getUnderlinePosition()
	{
		return -197;
	}
	@Override
	public short getUnderlineThickness()
	{
		return 52;
	}
	private static char[] toXorChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 38);
		}
		return chars;
	}
	/**
	 * XORs each char in place with a key picked by its position modulo 5 and returns the interned
	 * result; for example index 7 uses 7 % 5 = 2, so key 44.
	 */
	private static String xorToString(char[] value)
	{
		for (int i = 0; i < value.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 43;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 38;
					break;
			}
			value[i] = (char)(value[i] ^ key);
		}
		return new String(value).intern();
	}
}
