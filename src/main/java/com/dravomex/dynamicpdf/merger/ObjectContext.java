package com.dravomex.dynamicpdf.merger;

/**
 * Gives access to the bytes of a PDF document being read: each subclass opens its own kind of source
 * (a file path, a file stream, a byte array) as a RandomAccessSource, and closes it again.
 */
public abstract class ObjectContext {

	/**
	 * Opens the source of the document, if not yet open, and returns it.
	 *
	 * @return The random access source of the document.
	 */
	public abstract RandomAccessSource getReader();

	/**
	 * Closes the source of the document.
	 */
	public abstract void close();
}
