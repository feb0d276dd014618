package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The Unicode character map ("cmap" table) of a TrueType or OpenType font: the glyph of each character of the
 * Basic Multilingual Plane (subtable format 4 or 12 of the Windows Unicode encodings, or a Unicode platform
 * subtable).
 */
public class LocaTable extends FontTableReader {

	private char[] glyphMap = new char[65536];
	private char[] unicodeValues;
	private char[] charCodes;

	LocaTable(int numGlyphs, RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
		unicodeValues = new char[numGlyphs];
		int subtable = findSubtable();
		if (subtable >= 0) {
			int format = readUInt16(subtable);
			if (format == 4) {
				readFormat4(subtable);
			} else if (format == 12) {
				readFormat12(subtable);
			}
		}
		int count = 0;
		for (int c = 0; c < glyphMap.length; c++) {
			if (glyphMap[c] != 0) {
				count++;
				if (glyphMap[c] < unicodeValues.length && unicodeValues[glyphMap[c]] == 0) {
					unicodeValues[glyphMap[c]] = (char) c;
				}
			}
		}
		charCodes = new char[count];
		count = 0;
		for (int c = 0; c < glyphMap.length; c++) {
			if (glyphMap[c] != 0) {
				charCodes[count++] = (char) c;
			}
		}
		release();
	}

	/* The offset of the best Unicode subtable: Windows UCS-4, Windows BMP, then the Unicode platform */
	private int findSubtable() {
		int numTables = readUInt16(2);
		int best = -1;
		int bestRank = 0;
		for (int i = 0; i < numTables; i++) {
			int record = 4 + i * 8;
			int platform = readUInt16(record);
			int encoding = readUInt16(record + 2);
			int offset = readInt32At(record + 4);
			int format = readUInt16(offset);
			if (format != 4 && format != 12) {
				continue;
			}
			int rank = 0;
			if (platform == 3 && encoding == 10) {
				rank = 3;
			} else if (platform == 3 && encoding == 1) {
				rank = 2;
			} else if (platform == 0) {
				rank = 1;
			}
			if (rank > bestRank) {
				bestRank = rank;
				best = offset;
			}
		}
		return best;
	}

	private void readFormat4(int offset) {
		int segCountX2 = readUInt16(offset + 6);
		int endCodes = offset + 14;
		int startCodes = endCodes + segCountX2 + 2;
		int idDeltas = startCodes + segCountX2;
		int idRangeOffsets = idDeltas + segCountX2;
		for (int seg = 0; seg < segCountX2; seg += 2) {
			int end = readUInt16(endCodes + seg);
			int start = readUInt16(startCodes + seg);
			int delta = readUInt16(idDeltas + seg);
			int rangeOffset = readUInt16(idRangeOffsets + seg);
			for (int c = start; c <= end && c != 0xFFFF; c++) {
				int glyph;
				if (rangeOffset == 0) {
					glyph = (c + delta) & 0xFFFF;
				} else {
					int glyphIndexAddress = idRangeOffsets + seg + rangeOffset + (c - start) * 2;
					glyph = readUInt16(glyphIndexAddress);
					if (glyph != 0) {
						glyph = (glyph + delta) & 0xFFFF;
					}
				}
				glyphMap[c] = (char) glyph;
			}
		}
	}

	private void readFormat12(int offset) {
		int groups = readInt32At(offset + 12);
		for (int i = 0; i < groups; i++) {
			int group = offset + 16 + i * 12;
			int start = readInt32At(group);
			int end = readInt32At(group + 4);
			int glyph = readInt32At(group + 8);
			for (int c = start; c <= end && c < 0xFFFF; c++) {
				glyphMap[c] = (char) (glyph + c - start);
			}
		}
	}

	/** The glyph of each character, 0 where the font has none. */
	public char[] getGlyphMap() {
		return glyphMap;
	}

	public char[] getGlyphIndexMap() {
		return glyphMap;
	}

	/** The character of each glyph, 0 where no character maps to it. */
	public char[] getUnicodeValues() {
		return unicodeValues;
	}

	/** The characters the font maps, in ascending order. */
	public char[] getCharCodes() {
		return charCodes;
	}

	/** The glyphs of the mapped characters, in the order of getCharCodes. */
	public char[] getGlyphList() {
		char[] glyphs = new char[charCodes.length];
		for (int i = 0; i < charCodes.length; i++) {
			glyphs[i] = glyphMap[charCodes[i]];
		}
		return glyphs;
	}
}
