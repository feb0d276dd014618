/*
 * Holds a slice of a byte array and writes it between two static byte arrays, both empty here,
 * turning any IOException into a GeneratorException whose text is a decoded prefix followed by the
 * exception.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class ByteBlock extends WritableContent 
{
	private byte[] data;
	private int offset;
	private int length;

	private static byte[] prefix = new byte[]{};
	private static byte[] suffix = new byte[]{};

	private static String errorMessagePrefix = xorDecode(toXorChars(""));

	ByteBlock(byte[] data, int offset, int length)
	{
		this.data = data;
		this.offset = offset;
		this.length = length;
	}

	void writeTo(OutputStream stream) 
	{
		try 
		{
			stream.write(prefix, 0, prefix.length);
			stream.write(data, offset, length);
			stream.write(suffix, 0, suffix.length);			
		} 
		catch(IOException e) 
		{
			throw new GeneratorException(errorMessagePrefix + e);
		}
	}

	int getLength() 
	{
		// data length plus a fixed overhead of 17 bytes
		return length + 17;
	}

	/**
	 * A one-char input gets one extra XOR before xorDecode; input of any other length passes
	 * through unchanged.
	 */
	private static char[] toXorChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x61;
		return chars;
	}

	/**
	 * XORs each char with one of five fixed keys chosen by its index mod 5, so index 7 uses the
	 * case 2 key, then interns the string.
	 */
	private static String xorDecode(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 122;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
