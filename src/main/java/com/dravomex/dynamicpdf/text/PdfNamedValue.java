package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The "PCLT" table of a TrueType font, read for its cap height.
 */
class PdfNamedValue extends FontTableReader {

	private short capHeight;

	PdfNamedValue(int unitsPerEm, RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
		capHeight = (short) (readUInt16(16) * 1000 / unitsPerEm);
		release();
	}

	short getCapHeight() {
		return capHeight;
	}
}
