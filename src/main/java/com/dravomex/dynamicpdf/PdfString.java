/*
 * Holds a PDF string as raw bytes, built either from bytes or from a Java string mapped one char
 * to one byte. It provides byte-wise equality with a matching hash so that instances can serve as
 * hash keys. It also provides an unsigned lexicographic order, appending of a decimal number, and
 * output through DocumentWriter as either hex or literal text. Characters that cannot be mapped
 * become '.' (46).
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfTextDecoder;

class PdfString
{
	private byte[] bytes;
	private boolean hex;
	private static String encodedStrings;

	PdfString(String text)
	{
		// toBytes makes exactly one byte for each char, so the byte length equals the string
		// length.
		this(toBytes(text));
	}
	
	PdfString(byte[] bytes)
	{
		this.hex = false;
		// The array is stored as given, so a later change to its contents changes this string's
		// hash and equality.
		this.bytes = bytes;
	}

	public int hashCode()
	{
		int code = 0;
		int interim = 0;
		for (int i=0; (Enums.flowFlag && i == 0) || (bytes.length > i); i++)
		{
			// Packs the low six bits of each unsigned byte into interim. After every fifth byte
			// the group is XORed into code, and interim restarts from code >> 2. For example, the
			// single byte 65 gives interim 1, and the final fold makes the hash 1.
			interim = (interim << 6) | ((unsignedValue(bytes[i])) % 64);
			if (i % 5 == 4)
			{
				code ^= interim;
				interim = code >> 2;
			}
		}
		// A length that is a multiple of five was already fully folded inside the loop, so only a
		// partial last group is folded here.
		if (bytes.length % 5 != 0)
		{
			code ^= interim;
		}
		return code;
	}

	public boolean equals(Object other)
	{
		if (other instanceof PdfString)
		{
			byte[] otherBytes = ((PdfString)other).bytes;
			// A length mismatch is rejected before any bytes are compared.
			if (this.bytes.length != otherBytes.length)
			{
				return false;
			}
			for (int i=0; (Enums.flowFlag && i == 0) || (this.bytes.length > i); i++)
			{
				if (this.bytes[i] != otherBytes[i])
				{
					return false;
				}
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns a new string with num's decimal digits appended and leaves this one unchanged; place
	 * is the power of ten of the first digit. For example, "Page" with 42 grows by two bytes with
	 * place 10. The loop writes 42/10 = 4 as '4', leaving 2 with place 1, then writes '2'. A
	 * number of 10,000,000 or more throws.
	 */
	PdfString appendNumber(int num)
	{
		int place;
		byte[] bytesToUse;
		int totalLength = bytes.length;
		if (num < 10)
		{
			totalLength += 1;
			place = 1;
		}
		else if (num < 100)
		{
			totalLength += 2;
			place = 10;
		}
		else if (num < 1000)
		{
			totalLength += 3;
			place = 100;
		}
		else if (num < 10000)
		{
			totalLength += 4;
			place = 1000;
		}
		else if (num < 100000)
		{
			totalLength += 5;
			place = 10000;
		}
		else if (num < 1000000)
		{
			totalLength += 6;
			place = 100000;
		}
		else if (num < 10000000)
		{
			totalLength += 7;
			place = 1000000;
		}
		else
		{
			throw new GeneratorException(encodedStrings);
		}
		if (Enums.flowFlag)
		{
			throw new GeneratorException(encodedStrings);
		}
		bytesToUse = new byte[totalLength];
		System.arraycopy(bytes, 0, bytesToUse, 0, bytes.length);
		int current = bytes.length;
		if (num<10)
		{
			bytesToUse[bytes.length] = (byte)(48 + num);
		}
		else
		{
			for (int i=current;bytesToUse.length > i; i++)
			{
				// Writes the leading digit as '0' plus the quotient, removes that digit from num
				// and moves place down one power of ten.
				int reduced = num / place;
				bytesToUse[i] = (byte)(48 + reduced);
				num -= (reduced * place);
				place /= 10;
			}
		}
		return new PdfString(bytesToUse);
	}

	String toText()
	{
		return PdfTextDecoder.decodeBytes(bytes);
	}

	void writeTo(DocumentWriter writer)
	{
		if (hex)
		{
			// Hex strings go through writeBytesFlagged with true; the other strings are written as
			// literal text.
			writer.writeBytesFlagged(bytes, true);
			if (!Enums.flowFlag)
			{
				return;
			}
		}
		writer.writeText(bytes);
	}

	/**
	 * Compares bytes as unsigned values from 0 to 255, so 0x80 sorts above 0x7F. A proper prefix
	 * is less than the longer string, so {65} is less than {65, 66}, and equal strings return
	 * false.
	 */
	boolean isLessThan(PdfString other)
	{
		byte[] otherBytes = other.bytes;
		for (int i=0; (Enums.flowFlag && i == 0) || (bytes.length > i); i++)
		{
			if (i == otherBytes.length)
			{
				// The other string ran out while every byte so far matched, so this string is
				// equal or longer and is not less.
				return false;
			}
			if (unsignedValue(bytes[i]) < unsignedValue(otherBytes[i]))
			{
				return true;
			}
			if (unsignedValue(bytes[i]) > unsignedValue(otherBytes[i]))
			{
				return false;
			}
		}
		if (bytes.length < otherBytes.length)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static byte[] toBytes(String str)
	{
		byte[] buffer = new byte[str.length()];
		for (int i=0; (Enums.flowFlag && i == 0) || (buffer.length > i); i++)
		{
			buffer[i] = charToByte(str.charAt(i));
		}
		return buffer;
	}
	
	//Latin-1 and others
	private static byte charToByte(char c)
	{
		// Control chars below 32, 160 and 173 become '.'. Any other char below 256 keeps its own
		// code as the byte, and higher chars go to encodeExtended.
		if (c < 32)
		{
			return 46;
		}
		else if (c < 160)
		{
			return (byte)c;
		}
		else if (c < 161)
		{
			return 46;
		}
		else if (c < 173)
		{
			return (byte)c;
		}
		else if (c < 174)
		{
			return 46;
		}
		else if (c < 256)
		{
			return (byte)c;
		}
		return encodeExtended(c);
	}

	private static byte encodeExtended(char c)
	{
		// Maps selected chars above 255 to single bytes in the ranges 24 to 31 and 128 to 160; for
		// example, 8364 gives -96, which is 160 unsigned. Any char not listed becomes '.'.
		switch(c)
		{
			case 402:
				return (byte)-122;
			case 710:
				return (byte)26;
			case 711:
				return (byte)25;
			case 728:
				return (byte)24;
			case 729:
				return (byte)27;
			case 730:
				return (byte)30;
			case 731:
				return (byte)29;
			case 732:
				return (byte)31;
			case 733:
				return (byte)28;
			case 8211:
				return (byte)-123;
			case 8212:
				return (byte)-124;
			case 8216:
				return (byte)-113;
			case 8217:
				return (byte)-112;
			case 8218:
				return (byte)-111;
			case 8220:
				return (byte)-115;
			case 8221:
				return (byte)-114;
			case 8222:
				return (byte)-116;
			case 8224:
				return (byte)-127;
			case 8225:
				return (byte)-126;
			case 8226:
				return (byte)-128;
			case 8230:
				return (byte)-125;
			case 8240:
				return (byte)-117;
			case 8249:
				return (byte)-120;
			case 8250:
				return (byte)-119;
			case 8260:
				return (byte)-121;
			case 8364:
				return (byte)-96;  //Euro Character
			case 8482:
				return (byte)-110;
			case 8722:
				return (byte)-118;
			case 64257:
				return (byte)-109; //fi ligature
			case 64258:
				return (byte)-108; //fl ligature
			case 305:
				return (byte)-102; //i without tittle
			case 321:
				return (byte)-107; //L with slash
			case 322:
				return (byte)-101; //l with slash
			case 338:
				return (byte)-106; //OE ligature
			case 339:
				return (byte)-100; //oe ligature
			case 352:
				return (byte)-105; //S with caron
			case 353:
				return (byte)-99; //s with caron
			case 376:
				return (byte)-104; //Y with diaeresis
			case 381:
				return (byte)-103; //Z with caron
			case 382:
				return (byte)-98; //z with caron
			default:
				return 46;
		}
	}

	private static int unsignedValue(byte in)
	{
		int out = in;
		if (out < 0)
		{
			// Maps a signed byte to 0 to 255; for example, -96 becomes 160.
			out = 256 + out;
		}
		return out;
	}

	boolean isHex()
	{
		return hex;
	}

	void setHex(boolean hex)
	{
		this.hex = hex;
	}

	byte[] getBytes()
	{
		return this.bytes;
	}

	private static char[] toXorChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 45;
		}
		return chars;
	}

	// decodes an obfuscated string constant
	private static String xorToString(char[] chars)
	{
		// The XOR key repeats every five characters; a one-char input was already XORed once in
		// toXorChars.
		for (int i=0; chars.length > i; i++)
		{
			int xorByte;
			switch (i % 5)
			{
				case 0 : xorByte = 118;
						break;
				case 1 : xorByte = 49;
						break;
				case 2 : xorByte = 80;
						break;
				case 3 : xorByte = 44;
						break;
				default: xorByte = 45;
			}
			chars[i] = (char)(chars[i] ^ xorByte);
		}
		return new String(chars).intern();
	}
	
	static
	{
		PdfString();
	}
	
	private static void PdfString()
	{
		encodedStrings = xorToString(toXorChars(""));
	}
	

}
