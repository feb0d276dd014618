/*
 * Writes one dictionary entry with a boolean value: the base entry output comes first, then a
 * fixed one-byte name, the value, and the dictionary close.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class BooleanEntry extends DictionaryEntry {
	private boolean value = false;

	BooleanEntry(String entryType, boolean value, String entryName, boolean propertyName) {
		super(entryType, entryName, propertyName);

		this.value = value;
	}

	void writeTo(DocumentWriter documentwriter) {
		super.writeTo(documentwriter);

		documentwriter.writeName((byte) 86);
		documentwriter.writeBoolean(value);

		documentwriter.writeDictionaryClose();
	}
}
