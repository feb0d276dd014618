package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The "fpgm" table of a TrueType font, copied unchanged into an embedded font.
 */
class NameTable2 extends FontTableReader {

	NameTable2(RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
	}

	void writeTo(PdfStreamBuilder writer) {
		writer.padToWord();
		writer.writeEntry(4, getTableBytes().length);
		writer.writeBytes(getTableBytes());
	}
}
