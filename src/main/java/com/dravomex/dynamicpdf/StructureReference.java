/*
 * Points to a structure element. It is written as a shallow reference whose number comes from the
 * document's element reference map, not from this object's own number. It reports itself as not
 * indirect, and it takes its offset from the element when the element is a DictionaryElement.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryElement;

/**
 * Represents a structure reference object.
 */
public class StructureReference extends PdfObject {
	private StructureElement structure = null;

	/**
	*	Initializes a new StructureReference instance. 
	*/	 
	public StructureReference(int number, int generation) {
		super(number, generation);
	}

	public StructureReference(int number, int generation,
			StructureElement structureelement) {
		super(number, generation);

		structure = structureelement;

		// Only DictionaryElement instances supply an offset. For other elements the base default
		// of -1 remains.
		if (structureelement instanceof DictionaryElement) {
			setOffset(((DictionaryElement) structureelement).getValue2());
		}
	}

	public StructureElement getStructure() {
		return structure;
	}

	public void setStructure(StructureElement value) {
		structure = value;
	}

	public boolean isIndirect() {
		return false;
	}

	public void write(DocumentWriter documentwriter, int index) {
		// The value mapped to structure must print as a decimal integer, or parseInt throws
		// NumberFormatException.
		int i = Integer.parseInt(
			documentwriter.getDocument().getTagSettings().getElementRefs().
				get(
						structure).toString());
		documentwriter.writeReferenceShallow(i);
	}
}
