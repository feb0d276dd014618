package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The index to location ("loca") table of a TrueType font: the offset of each glyph in the glyf table.
 * LongLocaTable and ShortLocaTable read the two offset formats.
 */
abstract class HmtxTable extends FontTableReader {

	private int[] offsets;

	HmtxTable(int count, RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
		offsets = new int[count];
	}

	int[] getOffsets() {
		return offsets;
	}

	abstract void writeOffsets(PdfStreamBuilder writer, boolean subsetting);
}
