package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The kerning ("kern" table, version 0) of a TrueType font: its format 0 subtables of glyph pairs.
 */
public class KernTable extends FontTableReader {

	private KerningSubtable[] subtables;

	KernTable(RandomAccessSource source, byte[] directory, int offset, int unitsPerEm) {
		super(source, directory, offset);
		if (readUInt16(0) == 0) {
			int count = readUInt16(2);
			subtables = new KerningSubtable[count];
			OffsetCursor cursor = new OffsetCursor(4);
			for (int i = 0; i < count; i++) {
				subtables[i] = new KerningSubtable(this, unitsPerEm, cursor);
			}
		}
		release();
	}

	KerningSubtable[] getSubtables() {
		return subtables;
	}
}
