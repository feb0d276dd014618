/*
 * Decodes big-endian TIFF integers, most significant byte first, from the shared stream after
 * positioning it or from byte arrays already read.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

public class BigEndianTiffReader extends TiffReader
{
	public BigEndianTiffReader(RandomAccessSource stream)
	{
		super(stream);
	}

	int readShortAt(int streamPosition)
	{
		setPosition(streamPosition);
		// Stream bytes 0x01 then 0x02 give 0x0102 = 258.
		return (getStream().read() << 8) | getStream().read(); 
	}

	public int readLong(int streamPosition)
	{
		setPosition(streamPosition);
		return (getStream().read() << 24) | (getStream().read() << 16) |
			(getStream().read() << 8) | getStream().read();
	}

	int readShortFromBuffer(byte[] buffer, int bufferPosition)
	{
		return (toUnsigned(buffer[bufferPosition++]) << 8) |
			toUnsigned(buffer[bufferPosition]);
	}

	int readLongFromBuffer(byte[] buffer, int bufferPosition)
	{
		// A first byte of 0x80 or higher sets the int's sign bit, so the result comes out
		// negative.
		return (toUnsigned(buffer[bufferPosition++]) << 24) | 
			(toUnsigned(buffer[bufferPosition++]) << 16) |
			(toUnsigned(buffer[bufferPosition++]) << 8) | 
			toUnsigned(buffer[bufferPosition]);
	}

	private static int toUnsigned(byte b)
	{
		int r = b;
		// Java bytes are signed; adding 256 maps -1 to 255 before shifting.
		if (r < 0)
			r += 256;

		return r;
	}
}
