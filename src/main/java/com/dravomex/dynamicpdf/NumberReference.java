/*
 * Writes an integer either bare or wrapped in a dictionary that points into the document's child
 * lists. write compares the stored index with the caller's index. If they are equal, only the
 * number is written. If they differ, the output is a dictionary with three names, a shallow
 * reference to the depth of the child list at index, a length name and the number.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.NumberObject;

/**
 * Represents a number reference object.
 */
public class NumberReference extends PdfObject {
	private static byte typeName[] = {};

	private static byte subtypeName[] = {};

	private static byte refName[] = { 80, 103 };

	private static byte lengthName[] = {};

	private int value = 0;
	/**
	 * Stays -1 until set through the four-argument constructor or setIndex.
	 */
	private int index = -1;
	private boolean flagged = false;

	private NumberObject merger = null;
	private IndirectReference source = null;


	/**
	*	Initializes a new NumberReference instance. 
	*/
	public NumberReference(int i, int j, int k, int l) {
		super(k, l);

		value = i;
		index = j;
	}

	/**
	 * Objects built from a merger reference get object number 0, generation 0, value 0 and index
	 * -1.
	 */
	public NumberReference(IndirectReference indirectreference,
			NumberObject pdfobject) {
		super(0, 0);
		source = indirectreference;
		merger = pdfobject;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int i) {
		value = i;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int i) {
		this.index = i;
	}

	public boolean isReference() {
		return true;
	}

	public void write(DocumentWriter documentwriter, int i) {
		boolean flag = index != i;

		if (flag) {
			documentwriter.writeDictionaryOpen();
			documentwriter.writeName(typeName);
			documentwriter.writeName(subtypeName);
			documentwriter.writeName(refName);
			// The child list at index must exist, because getDepth is called on the result without
			// a null check.
			documentwriter.writeReferenceShallow(documentwriter.getDocument().
					getTagSettings().
					getChildLists().
					getAt(index).
					getDepth());
			documentwriter.writeName(lengthName);
			documentwriter.writeNumber(value);
			documentwriter.writeDictionaryClose();
			// When Enums.flag is set, control falls through and the number is written once more
			// after the dictionary close.
			if (!Enums.flag) {
				return;
			}
		}
		documentwriter.writeNumber(value);
	}
}
