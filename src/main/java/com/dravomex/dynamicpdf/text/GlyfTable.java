package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The "prep" table of a TrueType font, copied unchanged into an embedded font.
 */
class GlyfTable extends FontTableReader {

	GlyfTable(RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
	}

	void writeTo(PdfStreamBuilder writer) {
		writer.padToWord();
		writer.writeEntry(6, getTableBytes().length);
		writer.writeBytes(getTableBytes());
	}
}
