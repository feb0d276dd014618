/*
 * Writes a dictionary entry with a text value, in the same order as the boolean and float entries.
 * The constructor takes the text as its second argument and passes the third to the base class as
 * the entry name.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class TextEntry extends DictionaryEntry {
	private String text = "";

	TextEntry(String s, String s1, String s2, boolean flag) {
		super(s, s2, flag);

		text = s1;
	}

	void writeTo(DocumentWriter documentwriter) {
		super.writeTo(documentwriter);

		documentwriter.writeName((byte) 86);
		documentwriter.writeText(text);

		documentwriter.writeDictionaryClose();
	}
}
