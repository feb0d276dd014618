/*
 * Reads and writes a short-format glyph location table, where each 2-byte entry holds an offset
 * divided by two. The constructor doubles each value read at i*2 into getOffsets(). draw reserves
 * space in a PdfStreamBuffer, fills it from the end, and pads again when done.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * Holds the location of glyphs in the glyf table, as 2 byte offsets divided by two.
 */
public abstract class ShortLocaTable2 extends HmtxTable {

	public ShortLocaTable2(int glyphCount, RandomAccessSource arg2, byte[] arg3, int arg4) {
		super(glyphCount, arg2, arg3, arg4);
		int i = 0;
		final boolean flipping = PdfStreamBuffer.flowFlag;
		boolean checkBound = !flipping;

		while (true) {
			if (checkBound && glyphCount <= i) return;
			getOffsets()[i] = readUInt16(i * 2) * 2;
			++i;
			checkBound = true;
		}
	}

	public void draw(PdfStreamBuffer pdfWriter) {
		pdfWriter.padToAlignment();

		int locaLength = (pdfWriter.getGlyphLocations().length + 1) * 2;
		pdfWriter.writeIntAtEnd(8, locaLength);
		pdfWriter.skip(locaLength);

		int last = pdfWriter.getObjectId();
		int offset = pdfWriter.getWriteOffset() - 2;
		// Each written location is halved, mirroring the doubling on read: an end value of 60 is
		// stored as 30.
		pdfWriter.writeShortAt(offset, last / 2);
		offset -= 2;

		// written backwards; unused glyphs (negative) take the next location
		int i = pdfWriter.getGlyphLocations().length - 1;
		boolean checkBound = !PdfStreamBuffer.flowFlag;
		while (true) {
			if (checkBound && i < 0) {
				pdfWriter.padToAlignment();
				return;
			}
			if (last != pdfWriter.getGlyphLocations()[i]) {
				if (pdfWriter.getGlyphLocations()[i] >= 0) {
					last = pdfWriter.getGlyphLocations()[i];
				}
			}
			pdfWriter.writeShortAt(offset, last / 2);
			offset -= 2;
			--i;
			checkBound = true;
		}
	}
}
