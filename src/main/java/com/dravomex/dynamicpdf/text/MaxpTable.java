package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The maximum profile ("maxp" table) of a TrueType or OpenType font.
 */
class MaxpTable extends FontTableReader {

	private int numGlyphs;

	MaxpTable(RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
		numGlyphs = readUInt16(4);
	}

	int getNumGlyphs() {
		return numGlyphs;
	}

	void writeTo(PdfStreamBuilder writer) {
		writer.padToWord();
		writer.writeEntry(5, getTableBytes().length);
		writer.writeBytes(getTableBytes());
	}
}
