package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The glyph data ("glyf" table) of a TrueType font. Written whole, or for a subset with only the glyphs used
 * (and the parts of composite glyphs), recording each written glyph's new offset for the loca table.
 */
class PdfObject extends FontTableReader {

	private GlyphRecord[] entries;

	/**
	 * @param offsets the glyph offsets of the loca table, one more than the glyphs
	 * @param glyphList the glyphs of the font's character map
	 */
	PdfObject(int[] offsets, char[] glyphList, RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
		entries = new GlyphRecord[offsets.length - 1];
		for (int i = 0; i < entries.length; i++) {
			if (offsets[i + 1] > offsets[i]) {
				entries[i] = new GlyphRecord(this, (char) i, offsets[i]);
				entries[i].setEndOffset(offsets[i + 1]);
			}
		}
	}

	int readShort(int position) {
		return readUInt16(position);
	}

	GlyphRecord[] getEntries() {
		return entries;
	}

	/**
	 * Marks glyph 0 and the parts of the used composite glyphs as used.
	 */
	void markUsed(boolean[] used) {
		used[0] = true;
		for (int i = 0; i < used.length && i < entries.length; i++) {
			if (used[i] && entries[i] != null && entries[i].isComposite()) {
				entries[i].markUsed(used);
			}
		}
	}

	void writeTo(PdfStreamBuilder writer, boolean subset) {
		writer.padToWord();
		byte[] data = getTableBytes();
		if (!subset) {
			writer.writeEntry(7, data.length);
			writer.writeBytes(data);
			writer.setObjectNumber(data.length);
			return;
		}
		boolean[] used = writer.getFlags();
		int size = 0;
		for (int i = 0; i < entries.length && i < used.length; i++) {
			if (used[i] && entries[i] != null) {
				size += (entries[i].getLength() + 3) & ~3;
			}
		}
		writer.writeEntry(7, size);
		int start = writer.getPosition();
		int[] newOffsets = writer.getObjectOffsets();
		for (int i = 0; i < entries.length && i < used.length; i++) {
			if (used[i] && entries[i] != null) {
				newOffsets[i] = writer.getPosition() - start;
				writer.writeBytesRange(data, entries[i].getOffset(), entries[i].getLength());
				writer.padToWord();
			}
		}
		writer.setObjectNumber(writer.getPosition() - start);
	}
}
