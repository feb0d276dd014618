package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;

public abstract class BufferSegment
{
	/**
	 *	Whether or not this segment represents any data.
	 */
	abstract boolean isEmpty();

	/**
	 *	Write a range of the data contained in this BufferSegment
	 *	object to a provided output stream.
	 */
	abstract void writeRange(OutputStream output, int start, int length);

	/**
	 *	Write a range of the data contained in this BufferSegment
	 *	object to a provided output stream and encrypt it using
	 *	a given Encrypter object.
	 */
	abstract void writeRangeEncrypted(OutputStream output, int start, int length, Encrypter cipher);
}
