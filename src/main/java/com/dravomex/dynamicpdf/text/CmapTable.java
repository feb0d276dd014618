package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The "cvt " table of a TrueType font, copied unchanged into an embedded font.
 */
class CmapTable extends FontTableReader {

	CmapTable(RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
	}

	void writeTo(PdfStreamBuilder writer) {
		writer.padToWord();
		writer.writeEntry(3, getTableBytes().length);
		writer.writeBytes(getTableBytes());
	}
}
