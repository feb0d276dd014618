/*
 * Accumulates bytes in an array that starts at 32768 bytes and grows by a factor of four whenever
 * a write would pass its end, with position marking the next free byte. Writes append big-endian
 * shorts, single bytes or byte ranges, while reserve and align move position without writing.
 * writeTo wraps the buffer in a document object as a compressed stream. An offsets array, with one
 * slot per flag set to -1 at construction, is kept alongside the flags for callers.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects font data in a growing buffer before it is written out.
 */
class StreamBuffer {


	private int objectNumber;
	private int position = 0;
	private int capacity = BUFFER_SIZE;
	private byte[] buffer = new byte[BUFFER_SIZE];
	private boolean[] flags;
	private int[] offsets;

	private static int BUFFER_SIZE = 32768;

	private static byte[] typeKey = new byte[] {};
	private static byte[] filterKey = new byte[] {};
	private static byte[] decodeParmsKey = new byte[] {};
	private static byte[] lengthKey = new byte[] {};

	private static String[] strings = new String[] {
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	StreamBuffer(boolean[] flags) {
		this.flags = flags;
		offsets = new int[flags.length];

		int i = 0;
		final int flipping = Constants.FLIP_BRANCH;
		boolean checkBound = flipping == 0;
		while (true) {
			if (checkBound && (i) >= (offsets.length)) return;
			offsets[i] = -1;
			++i;
			checkBound = true;
		}
	}

	void writeTo(DocumentWriter dw)
	{
		dw.writeBeginObject();
		dw.writeDictionaryOpen();
		dw.writeName(typeKey);
		dw.writeReference(dw.getObjectNumber(1));
		dw.writeName(filterKey);
		dw.writeName(decodeParmsKey);
		dw.writeName(lengthKey);
		dw.writeName(strings[0]);
		dw.writeDictionaryClose();
		// The length returned by the compressed write is known only after the stream is out, so it
		// is passed to onSectionStart inside a second object.
		int len = dw.writeStreamWithCompression(buffer, buffer.length);
		dw.writeEndObject();
		dw.writeBeginObject();
		dw.onSectionStart(len);
		dw.writeEndObject();
	}

	void grow() {
		capacity  *= 4;
		byte[] src = this.buffer;
		this.buffer = new byte[capacity];
		// The old contents are copied to the front of the larger array, so bytes already written
		// keep their positions.
		System.arraycopy(src, 0, buffer, 0, src.length);
	}

	void ensureCapacity(int len) {
		// This loops because one growth may not be enough. With position 30000 and len 500000,
		// capacity goes from 32768 to 131072 to 524288, then to 2097152, since 524288 leaves only
		// 494288 bytes free.
		while (capacity - position < len) {
			grow();
		}
	}

	void align() {
		int alignment = 4;
		// Moves position up to the next multiple of 4 without writing any bytes: 10 becomes 12,
		// while 12 gives a padding of 4 and stays where it is.
		int padding = alignment - (position % alignment);
		if (padding < alignment) {
			position += padding;
		}
	}

	void writeShort(int v) {
		ensureCapacity(2);
		buffer[position++] = (byte)(v >> 8);
		buffer[position++] = (byte)(v);
	}

	void writeByte(byte s) {
		ensureCapacity(1);
		buffer[position++] = s;
	}

	void writeBytes(byte[] bytes) {
		ensureCapacity(bytes.length);
		System.arraycopy(bytes, 0, buffer, position, bytes.length);
		position += bytes.length;
	}

	void writeBytesRange(byte[] bytes, int off, int len) {
		ensureCapacity(len);
		System.arraycopy(bytes, off, buffer, position, len);
		position += len;
	}

	void writeToStream(OutputStream s) {
		try {
			s.write(buffer, 0, buffer.length);
		}
		catch (IOException e) {
			throw new GeneratorException(strings[1] + e);
		}
	}

	void reserve(int len) {
		ensureCapacity(len);
		position += len;
	}

	byte[] getBuffer() {
		return buffer;
	}

	boolean[] getFlags() {
		return flags;
	}

	int[] getOffsets() {
		return offsets;
	}

	int getPosition() {
		return position;
	}

	int getLength() {
		return position;
	}

	int getObjectNumber() {
		return objectNumber;
	}

	void setObjectNumber(int objectNumber) {
		this.objectNumber = objectNumber;
	}

	private static char[] toXorChars(String str) {
		char[] ca = str.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 122;
		}

		return ca;
	}

	private static String decodeString(char[] ca) {
		for (int i = 0; i < ca.length; ++i) {
			ca[i] = (char)(ca[i] ^
				       (char)( i % 5 == 0
				       ? (81)
				       : (i % 5 == 1
				       ? (122)
				       : (i % 5 == 2
				       ? (112)
				       : (i % 5 == 3
				       ? (75)
				       : 122))))
				       );
		}

		return new String(ca).intern();
	}
}
