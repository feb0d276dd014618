/*
 * Serves as the base for numbered PDF objects, with an object number, a generation and a byte
 * offset. It supplies default answers for the kind queries (indirect, dictionary, reference,
 * embedded), which subclasses here override. Its own write always throws, so every object that
 * gets written must come from a subclass that overrides write. Ordering by compareTo sorts objects
 * by object number alone.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.IndirectReference;

public class PdfObject implements Comparable {
	private int objectNumber = 0;
	private int generation = 0;
	/**
	 * -1 means no offset has been recorded yet.
	 */
	private int offset = -1;
	private static String message = decodeString(decodeChars(""));

	public PdfObject(int number, int generation) {
		this.objectNumber = number;
		this.generation = generation;
	}

	public int getObjectNumber() {
		return objectNumber;
	}

	public void setObjectNumber(int number) {
		this.objectNumber = number;
	}

	public int getGeneration() {
		return generation;
	}

	public void setGeneration(int generation) {
		this.generation = generation;
	}

	/**
	 * These defaults describe a plain indirect object. The setters below do nothing here, so
	 * setReference and setIndex only take effect in subclasses that store the value, such as
	 * ResourceReference.
	 */
	public boolean isIndirect() {
		return true;
	}

	public boolean isDictionary() {
		return false;
	}

	public int getIndex() {
		return -1;
	}

	public void setIndex(int i) {
	}

	public boolean isReference() {
		return false;
	}

	public void setReference(boolean b) {
	}

	public boolean isEmbedded() {
		return false;
	}

	public void setEmbedded(boolean b) {
	}

	public IndirectReference getMergerSource() {
		return null;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int i) {
		this.offset = i;
	}

	/**
	 * Throws GeneratorException with the decoded message whenever a subclass has not overridden
	 * write.
	 */
	public void write(DocumentWriter writer, int index) {
		throw new GeneratorException(message);
	}

	@Override
	public int compareTo(Object o) {
		// Any argument that is not a PdfObject throws ClassCastException, and null throws
		// NullPointerException. Generation is ignored, so two objects with the same number and
		// different generations compare as equal.
		final PdfObject other = (PdfObject) o;

		if (objectNumber > other.objectNumber)
			return 1;
		if (objectNumber < other.objectNumber)
			return -1;

		return 0;
	}

	private static char[] decodeChars(String enc) {

		// A one-character input gets an extra XOR before decodeString runs its cyclic XOR over the
		// five-entry key.
		char data[] = enc.toCharArray();

		if (data.length == 1) {
			data[0] = (char) (data[0] ^ 'B');
		}

		return data;
	}

	private static String decodeString(char[] data) {
		int decKey[] = { (int) 'P', (int) 'X', (int) '5', (int) 'Y', (int) 'B' };
		for (int i = 0; i < data.length; i++) {
			data[i] = (char) (data[i] ^ decKey[i % decKey.length]);
		}

		return new String(data).intern();
	}

}
