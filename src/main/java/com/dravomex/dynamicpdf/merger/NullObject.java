/*
 * Represents a null token in parsed PDF data: it spans the four-character keyword plus any
 * trailing whitespace, writes null only when included, and resolves to Java null.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class NullObject extends PdfObject {
	
	private int start;
	private int end;
	
	NullObject(byte[] data, int start){
		super(data);
		this.start = start;
		this.end = skipTrailingWhiteSpace(start+4);
	}

	public ObjectType getType() {
		return ObjectType.NULLOBJECT;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public void draw(DocumentWriter writer) {
		if (this.isIncluded())
			writer.writeNull();
	}

	public PdfObject resolve(ObjectContext context) {

		return null;
	}

}
