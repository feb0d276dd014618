/*
 * Loads an object that lives inside another object rather than at its own file position: it
 * fetches the containing object by number from the xref table and asks it for the entry at a given
 * position.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * 
 * A lazy pdf object entry 
 */
class ObjectStreamEntry extends LazyObject {
	
	private int objectNumber2;
	
	private int index;
	
	ObjectStreamEntry(int objectNumber, PdfDocument pdfDoc, int objectNumber2, int index) {
		super(objectNumber, pdfDoc);
		this.objectNumber2 = objectNumber2;
		this.index = index;
	}
	
	/**
	 * The containing object is indirect object objectNumber2; its loaded form is asked for the
	 * object at position index, parsed against this entry's document.
	 */
	public PdfObject loadPdfObject(ObjectContext r) {
		return getDocument()
			.getXrefTable()
			.getIndirectObject(objectNumber2)
			.getOrLoadPageTree(r)
			.loadObject(new DocumentSource(getDocument()), index);
	}
}
