package com.dravomex.dynamicpdf.merger;

/**
 * The origin of a PDF document being read (a file, a stream, bytes or a path): it creates the
 * ObjectContext through which the document's bytes are read.
 */
public abstract class DataSource {

	static int resourceCount;

	/**
	 * Creates a new context over the document's bytes.
	 *
	 * @return A new ObjectContext.
	 */
	public abstract ObjectContext createReader();
}
