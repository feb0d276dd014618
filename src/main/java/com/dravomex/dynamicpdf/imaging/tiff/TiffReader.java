/*
 * Holds the stream shared by the byte-order subclasses, positions it for every read and copies raw
 * bytes; subclasses decode 16- and 32-bit values from the stream or from those copies.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

public abstract class TiffReader
{
	private RandomAccessSource stream;

	protected TiffReader(RandomAccessSource stream)
	{
		this.stream = stream;
	}

	abstract int readShortAt(int streamPosition);
	public abstract int readLong(int streamPosition);
	abstract int readShortFromBuffer(byte[] buffer, int bufferPosition);
	abstract int readLongFromBuffer(byte[] buffer, int bufferPosition);

	protected void setPosition(int streamPos)
	{
		// Leaves the stream alone when it is already there, so back-to-back reads continue;
		// otherwise it rewinds to 0 and skips forward.
		if (getStream().getFilePointer() != streamPos)
		{
			getStream().seek(0);
			getStream().skip(streamPos);
		}
	}

	byte[] readBytesAt(int streamPos, int count)
	{
		byte[] buffer = new byte[count];
		setPosition(streamPos);
		stream.read(buffer, 0, count);
		return buffer;
	}

	void readBytesInto(int streamPos, byte[] buffer, int bufferPos, int count)
	{
		setPosition(streamPos);
		stream.read(buffer, bufferPos, count);
	}

	RandomAccessSource getStream()
	{
		return stream;
	}
}
