package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;

public abstract class BufferedData
{
	public abstract boolean isEmpty();

	public abstract int size();

	/**
	 *	Writes the contents of this BufferedData object out
	 *	to the given output stream
	 */
	public abstract void writeTo(OutputStream stream);

	/**
	 *	Writes the contents out to the given output stream as
	 *	encrypted data.
	 */
	public abstract void writeEncrypted(OutputStream stream, Encrypter cipher);
}
