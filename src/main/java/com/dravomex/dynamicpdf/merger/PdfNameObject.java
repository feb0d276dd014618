/*
 * Represents a name token that stays inside a shared byte buffer and is located only by offsets.
 * The constructor scans regular characters to find the token end, then skips trailing white space
 * to find the body end. Decoded text, the hash and any numeric suffix are all derived by
 * rescanning those bytes. The hash is cached after the first request.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.UnsupportedEncodingException;

public class PdfNameObject extends PdfObject
{
	/**
	 * startOffset is the byte before the first name character, which every scan skips; endOffset
	 * is one past the last regular character; bodyEndOffset also passes trailing white space.
	 */
	private int startOffset;
	private int endOffset;
	private int bodyEndOffset;
	
	/**
	 * -1 means not yet computed; a name whose real hash is -1 is recomputed on each call with the
	 * same result.
	 */
	private int cachedHash = -1;
	
	public ObjectType getType()
	{
		return ObjectType.NAMEOBJECT;
	}

	PdfNameObject(byte[] data, int startOffset)
	{
		super(data);
		this.startOffset = startOffset;
		int offset = startOffset + 1;
		// scan to the end of the name token
		while(offset < data.length && this.isRegularCharacter(offset))
		{
			offset++;
		}
		this.endOffset = offset;
		this.bodyEndOffset = this.skipTrailingWhiteSpace(offset);
	}

	public int getId()
	{
		return this.getHash();
	}

	public int getHash()
	{
		if(this.cachedHash == -1)
		{
			this.cachedHash = this.computeHash();
		}
		return this.cachedHash;
	}
	
	public String getName()
	{
		return PdfTextDecoder.decode(getData(), this.startOffset + 1, this.endOffset - this.startOffset - 1);
	}
	
	int computeHash()
	{
		int offset = this.startOffset + 1;
		int number = 0;
		int sum = 0;
		int count = 0;
		// folds the low 6 bits of each character, five at a time, into the hash
		while(this.isRegularCharacter(offset))
		{
			// Example for "/AB": 'A' gives 65 % 64 = 1, then 'B' gives 1 << 6 | 2 = 66; the count
			// ends at 2, so the leftover check yields a sum of 66.
			number = number << 6 | this.toUnsigned4(getData()[offset]) % 64;
			// After every fifth character the accumulated 30-bit group is folded into sum and
			// restarted.
			if(count % 5 == 4)
			{
				sum ^= number;
				number = 0;
			}
			offset++;
			count++;
		}
		if(count % 5 != 0)
		{
			sum ^= number;
		}
		return sum;
	}

	public int getStart()
	{
		return this.startOffset;
	}

	public int getEnd()
	{
		return this.bodyEndOffset;
	}

	public void draw(DocumentWriter writer)
	{
		if(this.isIncluded())
		{
			// Writes from startOffset to endOffset only, so trailing white space is not emitted.
			writer.writeName(getData(), this.startOffset, this.endOffset - this.startOffset);
		}
	}
	
	int maxWithNumber(int number)
	{
		// A failed parse returns -1, which never raises the running maximum when it starts at zero
		// or above.
		int number2 = this.parseNumberAtOffset();
		if(number2 > number)
		{
			number = number2;
		}
		return number;
	}

	int parseNumberAtOffset()
	{
		// A digit must directly follow the first name character, otherwise there is no suffix.
		if(!this.isNumber(this.startOffset + 2))
		{
			return -1;
		}
		// Only the listed first bytes accept a numeric suffix; any other byte yields -1.
		switch(getData()[this.startOffset + 1])
		{
		case 67:
		{
			return this.parseDigits(this.startOffset + 2);
		}
		case 70:
		{
			return this.parseDigits(this.startOffset + 2);
		}
		case 71:
		{
			return this.parseDigits(this.startOffset + 2);
		}
		case 77:
		{
			return this.parseDigits(this.startOffset + 2);
		}
		case 80:
		{
			return this.parseDigits(this.startOffset + 2);
		}
		case 83:
		{
			return this.parseDigits(this.startOffset + 2);
		}
		case 88:
		{
			return this.parseDigits(this.startOffset + 2);
		}
		default:
			break;
		}
		return -1;
	}

	public static int hashString(String name)
	{
		byte[] nameBytes;
		try
		{
			// The charset name comes from the static table, and an unsupported one becomes a
			// GeneratorException.
			nameBytes = name.getBytes(encodedStrings[1]);
		}
		catch(UnsupportedEncodingException ex)
		{
			throw new GeneratorException(encodedStrings[0] + ex);
		}
		int accumulated = 0;
		int sum = 0;
		int idx = 0;
		while(idx < nameBytes.length)
		{
			accumulated = accumulated << 6 | nameBytes[idx] % 64;
			if(idx % 5 == 4)
			{
				sum ^= accumulated;
				accumulated = 0;
			}
			idx++;
		}
		if(idx % 5 != 0)
		{
			sum ^= accumulated;
		}
		return sum;
	}
	
	public int parseIndex()
	{
		// Digits start right after the leading byte, so "/12" gives 12.
		return this.parseDigits(this.startOffset + 1);
	}

	private int parseDigits(int offset)
	{
		int number = 0;
		// skip leading zeros
		while(getData()[offset] == '0')
		{
			offset++;
		}
		// leading zeros followed by further digits are rejected
		if((offset > this.startOffset + 2) && this.isNumber(offset))
		{
			return -1;
		}
		while(this.isNumber(offset))
		{
			number = number * 10 + this.toUnsigned4(getData()[offset++]) - 48;
		}
		// Digits followed by another regular character, as in "/C12a", invalidate the whole
		// suffix.
		if(this.isRegularCharacter(offset))
		{
			return -1;
		}
		return number;
	}
	
	private int toUnsigned4(byte data)
	{
		// Maps a signed byte into 0..255, for example -1 becomes 255.
		int data2 = data;
		if(data2 < 0)
		{
			data2 = 256 + data2;
		}
		return data2;
	}
	
	private static char[] toKeyChars(String str)
	{
		char[] key = str.toCharArray();
		if(key.length == 1)
		{
			key[0] ^= 0x32;
		}
		return key;
	}
	
	private static String xorDecode(char[] key)
	{
		for(int i = 0, l = key.length; i < l; i++)
		{
			char k;
			switch(i % 5)
			{
			case 0:
				k = 43;
				break;
			case 1:
				k = 34;
				break;
			case 2:
				k = 61;
				break;
			case 3:
				k = 35;
				break;
			default:
				k = 50;
				break;
			}
			key[i] ^= k;
		}

		return new String(key).intern();
	}
	
	/**
	 * Filled once at class load; hashString uses entry 1 as the charset name and entry 0 as its
	 * error message prefix.
	 */
	private static String[] encodedStrings = 
	{
		xorDecode(toKeyChars("")),
		xorDecode(toKeyChars(""))
	};
}
