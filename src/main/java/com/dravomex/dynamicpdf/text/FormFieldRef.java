package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The horizontal header ("hhea" table) of a TrueType or OpenType font: ascender, descender and line gap in
 * 1000 units per em.
 */
class FormFieldRef extends FontTableReader {

	private short ascender;
	private short descender;
	private short lineGap;
	private int numberOfHMetrics;

	FormFieldRef(int unitsPerEm, RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
		ascender = (short) (readInt16(4) * 1000 / unitsPerEm);
		descender = (short) (readInt16(6) * 1000 / unitsPerEm);
		lineGap = (short) (readInt16(8) * 1000 / unitsPerEm);
		numberOfHMetrics = readUInt16(34);
	}

	short getAscender() {
		return ascender;
	}

	short getDescender() {
		return descender;
	}

	short getLineGap() {
		return lineGap;
	}

	int getNumberOfHMetrics() {
		return numberOfHMetrics;
	}

	void writeTo(PdfStreamBuilder writer) {
		writer.padToWord();
		writer.writeEntry(1, getTableBytes().length);
		writer.writeBytes(getTableBytes());
	}
}
