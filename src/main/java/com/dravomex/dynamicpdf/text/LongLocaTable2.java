/*
 * Reads and writes a long-format glyph location table, where each entry is a 4-byte offset. The
 * constructor fills getOffsets() with glyphCount values read at i*4, and draw reserves space in a
 * PdfStreamBuffer and then fills it from the end.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * Holds the location of glyphs in the glyf table, as 4 byte offsets.
 */
public abstract class LongLocaTable2 extends HmtxTable {

	public LongLocaTable2(int glyphCount, RandomAccessSource arg2, byte[] arg3, int arg4) {
		super(glyphCount, arg2, arg3, arg4);
		int i = 0;
		final boolean flipping = PdfStreamBuffer.flowFlag;
		boolean checkBound = !flipping;

		while (true) {
			if (checkBound && glyphCount <= i) return;
			getOffsets()[i] = readInt32At(i * 4);
			++i;
			checkBound = true;
		}
	}

	public void draw(PdfStreamBuffer pdfWriter) {
		pdfWriter.padToAlignment();

		int locaLength = (pdfWriter.getGlyphLocations().length + 1) * 4;
		pdfWriter.writeIntAtEnd(8, locaLength);
		pdfWriter.skip(locaLength);

		int last = pdfWriter.getObjectId();
		int offset = pdfWriter.getWriteOffset() - 4;
		pdfWriter.writeIntAt(offset, last);
		offset -= 4;

		// written backwards; unused glyphs (negative) take the next location
		int i = pdfWriter.getGlyphLocations().length - 1;
		boolean checkBound = !PdfStreamBuffer.flowFlag;
		while (true) {
			if (checkBound && i < 0) return;
			if (last != pdfWriter.getGlyphLocations()[i]) {
				if (pdfWriter.getGlyphLocations()[i] >= 0) {
					last = pdfWriter.getGlyphLocations()[i];
				}
			}
			pdfWriter.writeIntAt(offset, last);
			offset -= 4;
			--i;
			checkBound = true;
		}
	}
}
