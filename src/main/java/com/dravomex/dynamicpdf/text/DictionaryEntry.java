package com.dravomex.dynamicpdf.text;

/**
 * A range of a CFF charset: the first glyph SID and the number of glyphs left in the range
 * (the first one not counted).
 */
class DictionaryEntry {

	private int start;
	private int count;

	DictionaryEntry(int start, int count) {
		this.start = start;
		this.count = count;
	}

	int getStart() {
		return start;
	}

	int getLength() {
		return count;
	}

	int getCount() {
		return count;
	}
}
