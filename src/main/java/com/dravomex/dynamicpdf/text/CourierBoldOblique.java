/*
 * Defines a CoreLatinFont variant whose constructor passes fixed metrics, a uid tied to the
 * encoder and a form-font name to the base class. Two char-level XOR helpers fill the static name
 * array once, when the class loads. getFontUid makes every instance that shares an encoder reuse
 * one uid.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Resource;

import java.util.Hashtable;

public class CourierBoldOblique extends CoreLatinFont
{
	/**
	 * Cache from encoder to uid, common to every instance of this class.
	 */
	private static Hashtable uidCache = new Hashtable();
	private static String[] formFontNames = { xorToString(toXorChars("")), xorToString
		(toXorChars("")) };

	public CourierBoldOblique(SingleByteEncoder encoding)
	{
		super(600, encoding, getFontUid(encoding), formFontNames[0], (short) 0x341, (short) -300, (short) 0x11);
	}

	/**
	 * Issues a uid through Resource.newUid only for an encoder not seen before, then stores it for
	 * later calls; a null encoder fails with NullPointerException inside Hashtable.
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
		return formFontNames[1];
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
			chars[0] = (char)(chars[0] ^ 7);
		}
		return chars;
	}
	/**
	 * Each char is XORed with the key chosen by position modulo 5; index 7 gives 7 % 5 = 2, so key
	 * 106, and the result is interned.
	 */
	private static String xorToString(char[] value)
	{
		for (int i = 0; i < value.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 47;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 7;
					break;
			}
			value[i] = (char)(value[i] ^ key);
		}
		return new String(value).intern();
	}
}
