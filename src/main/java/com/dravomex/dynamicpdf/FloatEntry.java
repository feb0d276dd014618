/*
 * Writes a dictionary entry holding a float value, in the same order as BooleanEntry: base output,
 * a one-byte name, the number, then the close.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class FloatEntry extends DictionaryEntry {
	private float value = 0f;

	FloatEntry(String s, float f, String s1, boolean flag) {
		super(s, s1, flag);

		this.value = f;
	}

	void writeTo(DocumentWriter documentwriter) {
		super.writeTo(documentwriter);

		documentwriter.writeName((byte) 86);
		documentwriter.writeNumber(value);

		documentwriter.writeDictionaryClose();
	}
}
