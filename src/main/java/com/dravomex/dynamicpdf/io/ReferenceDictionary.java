/*
 * Writes a dictionary under a fixed key. The dictionary pairs each name with the indirect
 * reference drawn by the LazyObject at the same index, and nothing at all is written when
 * references is null.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.merger.LazyObject;

import java.util.ArrayList;

class ReferenceDictionary {
	private ArrayList references = null;
	private ArrayList names = null;
	private static byte[] nameBytes = new byte[] { 47, 88 };
	private static byte[] dictionaryKey = new byte[] { 88, 79, 98, 106, 101,
			99, 116 };

	ReferenceDictionary(ArrayList references, ArrayList names) {
		this.references = references;
		this.names = names;
	}

	public void writeTo(DocumentWriter writer) {
		if (this.references != null) {
			writer.writeName(dictionaryKey);
			writer.writeDictionaryOpen();
			writeEntries(writer);
			writer.writeDictionaryClose();
		}
	}

	private void writeEntries(DocumentWriter writer) {
		// The names list must have at least as many entries as references, since entries are
		// matched by index and any extra names are ignored.
		for (int i = 0; i < this.references.size(); i++) {
			LazyObject referenceObject = (LazyObject) this.references.get(i);
			writer.writeName(this.names.get(i).toString());
			referenceObject.drawReference(writer);
		}
	}
}
