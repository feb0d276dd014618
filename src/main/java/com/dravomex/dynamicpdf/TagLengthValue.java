/*
 * Builds a tag-length-value encoding: a tag byte, then the length, then the content. A length
 * below 128 takes one byte; a longer length takes a byte of 0x80 plus a count, followed by one or
 * two length bytes. The result is also kept in the bytes and length fields. When
 * SignatureBlock.legacyMode is true, the early returns are skipped and control falls through to
 * the final return.
 */
package com.dravomex.dynamicpdf;

class TagLengthValue
{
	byte lengthOfLength;
	int length;
	byte[] bytes;
	byte[] value;

	public TagLengthValue()
	{
	}

	byte[] encode(byte tag, byte[] nested)
	{
		boolean legacy = SignatureBlock.legacyMode;
		this.length = nested.length;
		// A zero-length input matches no branch, so the method returns whatever bytes held before,
		// which is null on a new instance.
		if ( (this.length>0)  && (this.length<128) )
		{
			this.bytes = new byte[this.length + 1 + 1];
			this.bytes[0] = tag;
			this.bytes[1] = (byte)this.length;
			System.arraycopy(nested, 0, this.bytes, 2, this.length);
			if (!legacy)
			{
				return this.bytes;
			}
		}
		if ( (this.length >= 128) && (this.length < 256) )
		{
			this.lengthOfLength = countLengthBytes(this.length);
			// For example, a length of 200 gives 203 bytes: the tag, 0x81, 200, then the content.
			this.bytes = new byte[this.length + 1 + 1 + this.lengthOfLength];
			this.bytes[0] = tag;
			// long form: 0x80 plus the number of length bytes
			this.bytes[1] = (byte)(0x80 + this.lengthOfLength);
			this.bytes[2] = (byte)this.length;
			System.arraycopy(nested, 0, this.bytes, 3, this.length);
			if (!legacy)
			{
				return this.bytes;
			}
		}
		if (this.length >= 256)
		{
			this.lengthOfLength = countLengthBytes(this.length);
			this.bytes = new byte[this.length + 1 + 1 + this.lengthOfLength];
			this.bytes[0] = tag;
			this.bytes[1] = (byte)(0x80 + this.lengthOfLength);
			byte[] beforeLength2 = new byte[2];
			// The two length bytes are big-endian; for example, 300 gives the header byte 0x82
			// followed by 0x01 and 0x2C.
			beforeLength2[0] = (byte)((this.length & 0xFF00) >> 8);
			beforeLength2[1] = (byte)(this.length & 0x00FF);
			System.arraycopy(beforeLength2, 0, this.bytes, 2, beforeLength2.length);
			System.arraycopy(nested, 0, this.bytes, 2 + beforeLength2.length, this.length);
		}
		return this.bytes;
	}

	private byte countLengthBytes(int length)
	{
		// Returns 1 for lengths below 256 and 2 for lengths from 256 to 65535.
		byte lengthOfLength = 0;
		if (length < 256)
		{
			lengthOfLength = (byte)(lengthOfLength + 1);
			if (!SignatureBlock.legacyMode)
			{
				return lengthOfLength;
			}
		}
		if ( (length >= 256) && (length < 65536) )
		{
			lengthOfLength = (byte)(lengthOfLength + 2);
		}
		return lengthOfLength;
	}
}
