package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.Resource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Writes a CFF font reduced to the glyphs flagged in the StreamBuffer. Every table is sized before
 * anything that points at it is written, so each measure method must count exactly the bytes its
 * matching write produces.
 */
class SubsetFontWriter {

	StreamBuffer output;
	CffIndex glyphIndexTable;
	CffIndex charStringTable;
	CffIndex subrTable;
	CffIndex headerTable;
	CharsetTable rangeList;
	CmapSubtable segmentMap;
	CffIndex offsetTable;
	CffIndex indexTable;
	byte[][] glyphPrograms;
	CffIndex[] glyphIndexes;
	
	/**
	 * Order matters: the segment map needs the range list and the CharStrings subset, and
	 * buildGlyphData reads the segment tags before overwriting them.
	 */
	SubsetFontWriter(StreamBuffer output, CffIndex glyphIndexTable, CffIndex charStringTable,
			CffIndex subrTable, CffIndex headerTable, CharsetTable rangeSource,
			CmapSubtable segmentSource, CffIndex offsetSource, CffIndex indexSource, byte[][] programs, CffIndex[] glyphIndexSource) {
		this.output = output;
		this.glyphIndexTable = glyphIndexTable;
		this.charStringTable = charStringTable;
		this.subrTable = subrTable;
		this.headerTable = headerTable;
		rangeList = buildRangeList(output.getFlags());
		offsetTable = buildOffsetTable(output.getFlags(), offsetSource);
		segmentMap = buildSegmentMap(rangeSource.getMaxEnd() + 1, offsetTable, rangeList, segmentSource);
		indexTable = buildGlyphData(segmentMap, indexSource, programs, glyphIndexSource);
	}
	
	void write() {
		int flag = TextFlags.counter;
		output.writeBytes(CffFont.getEmpty());
		glyphIndexTable.writeTo(output);
		int[] indexOffsets = new int[indexTable.getCount() + 1];
		int indexDataLength = measureIndex(indexOffsets);
		// Byte offset reached after the entry index, counting the 4-byte header and every table
		// written before it; the top dictionary size is added once measureCall returns it.
		int startAddress = 4 + glyphIndexTable.getSize() + subrTable.getSize() +
			headerTable.getSize() + rangeList.getSize() + segmentMap.getSize() +
			offsetTable.getSize();
		// Smallest offset width that holds the last offset; a last offset of 300 needs 2 bytes.
		int offSize;
		if (indexOffsets[indexOffsets.length - 1] <= 0xff) {
			offSize = 1;
		} else if (indexOffsets[indexOffsets.length - 1] <= 0xffff) {
			offSize = 2;
		} else if (indexOffsets[indexOffsets.length - 1] <= 0xffffff) {
			offSize = 3;
		} else {
			offSize = 4;
		}
		// The 3 covers the 2-byte count and the offSize byte.
		startAddress += 3 + indexOffsets.length * offSize + indexDataLength;
		// measureCall writes the top dictionary index as it measures, so it must run here, after
		// the first table and before subrTable.
		startAddress += measureCall(startAddress);
		subrTable.writeTo(output);
		headerTable.writeTo(output);
		rangeList.writeTo(output);
		segmentMap.writeTo(output);
		offsetTable.writeTo(output);
		// The private programs follow the entry index in entry order, starting at startAddress.
		writeIndex((byte) offSize, indexOffsets, startAddress);
		writeCharStrings(output);
		writeGlyphIndexes(output);
		
		// The counter advances once per write, and only when Resource.resourceCount is nonzero.
		if(Resource.resourceCount!=0)
		{
			flag++;
			TextFlags.counter = flag;
		}		
	}
	
	/**
	 * Keeps only the index entries that some segment tags. The offsets array maps an old entry
	 * number to its new one and holds it in a byte.
	 */
	private CffIndex buildGlyphData(CmapSubtable segmentMap, CffIndex indexTable,
			byte[][] programs, CffIndex[] indexes) {
		CffIndexBuilder indexBuilder = new CffIndexBuilder();
		boolean[] currentEncoding = new boolean[indexTable.getCount()];
		byte[] offsets = new byte[indexTable.getCount()];
		for (int i = 0; i < segmentMap.getGroups().length; i++) {
			int j = segmentMap.getGroups()[i].getTag() & 0xff;
			currentEncoding[j] = true;
		}
		for (int i = 0; i < currentEncoding.length; i++) {
			if (currentEncoding[i]) {
				int glyphStart = indexTable.readOffset(i);
				int glyphLength = indexTable.readOffset(i + 1) - glyphStart;
				offsets[i] = (byte) indexBuilder.getCount();
				indexBuilder.appendBytes(indexTable.getData(), glyphStart,
						glyphLength);
			}
		}
		CffIndex output = indexBuilder.toIndex();
		glyphPrograms = new byte[output.getCount()][];
		glyphIndexes = new CffIndex[output.getCount()];
		int h = 0;
		// Programs and indexes are realigned so that position h matches entry h of the new index.
		for (int i = 0; i < currentEncoding.length; i++) {
			if (currentEncoding[i]) {
				glyphPrograms[h] = programs[i];
				glyphIndexes[h++] = indexes[i];
			}
		}
		// remap each segment to the position of its entry in the subset
		for (int i = 0; i < segmentMap.getGroups().length; i++) {
			segmentMap.getGroups()[i].setTag(offsets[segmentMap.getGroups()[i].getTag() & 0xff]);
		}
		return output;
	}
	
	/**
	 * Builds ranges mapping each kept glyph to its entry number. Format 10 input collapses to one
	 * segment that maps every glyph to entry 0.
	 */
	private CmapSubtable buildSegmentMap(int maxMapEnd, CffIndex offsets, CharsetTable characterEncoding,
			CmapSubtable segmentSource) {
		CmapSubtable output = new CmapSubtable((byte) 3);
		if (segmentSource.getFormat() == 10) {
			output.setGroups(new IntBytePair[1]);
			output.getGroups()[0] = new IntBytePair(0, (byte) 0);
			output.setLength(1);
			output.setLanguage(offsets.getCount());
			return output;
		}
		// tagMap holds the entry number of every source glyph.
		byte[] tagMap = new byte[maxMapEnd];
		if (segmentSource.getFormat() == 3) {
			for (int i = 0; i < segmentSource.getLength() - 1; i++) {
				for (int j = segmentSource.getGroups()[i].getValue(); j < segmentSource.getGroups()[i + 1].getValue(); j++) {
					tagMap[j] = segmentSource.getGroups()[i].getTag();
				}
			}
			// The last source range runs up to the source end.
			for (int i = segmentSource.getGroups()[segmentSource.getLength() - 1].getValue(); i < segmentSource.getLanguage(); i++) {
				tagMap[i] = segmentSource.getGroups()[segmentSource.getLength() - 1].getTag();
			}
		} else if (segmentSource.getFormat() == 0) {
			for (int i = 0; i < segmentSource.getGlyphIdArray().length; i++) {
				tagMap[i] = segmentSource.getGlyphIdArray()[i];
			}
		}
		IntBytePair[] result = new IntBytePair[offsets.getCount()];
		int length = 0;
		int previousStartOffset = 0;
		int startOffset = 0;
		int lastSegmentStart = 0;
		// Glyph 0 is not in the range list but stays new glyph 0, so its tag opens the first run.
		byte previousTag = tagMap[0];
		for (int i = 0; i < characterEncoding.getEntries().length; i++) {
			// Range counts exclude the first glyph, so start + count is inclusive. Each visited
			// glyph takes the next new ID: with ranges (5,1) and (9,0), glyphs 5, 6 and 9 become
			// 1, 2 and 3.
			for (int j = characterEncoding.getEntries()[i].getStart(); j <= characterEncoding.getEntries()[i].getStart()
					+ characterEncoding.getEntries()[i].getCount(); j++) {
				startOffset++;
				if (tagMap[j] != previousTag) {
					result[length++] = new IntBytePair(
							previousStartOffset, previousTag);
					lastSegmentStart = previousStartOffset;
					previousStartOffset = startOffset;
					previousTag = tagMap[j];
				}
			}
		}
		// Closes the open run. With no glyphs beyond glyph 0, a single segment at 0 is still
		// written.
		if (startOffset == 0 || lastSegmentStart != startOffset) {
			result[length++] = new IntBytePair(previousStartOffset, previousTag);
		}
		// maxEnd is the new glyph count and ends the last range.
		output.setLanguage(offsets.getCount());
		output.setLength(length);
		output.setGroups(new IntBytePair[length]);
		for (int i = 0; i < length; i++) {
			output.getGroups()[i] = result[i];
		}
		
		return output;
	}
	
	/**
	 * Builds the CharStrings subset. Glyph 0 always comes first, then the flagged glyphs in
	 * ascending order. Offsets start at 1, so programs of 10, 20 and 30 bytes give offsets 1, 11,
	 * 31 and 61.
	 */
	private CffIndex buildOffsetTable(boolean[] currentEncoding, CffIndex sourceTable) {
		CffIndex output = new CffIndex();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ArrayList offsets = new ArrayList();
		offsets.add(new Integer(0x01));
		int glyphStart = sourceTable.readOffset(0);
		int glyphLength = sourceTable.readOffset(1) - glyphStart;
		buffer.write(sourceTable.getData(), glyphStart, glyphLength);
		offsets.add(new Integer(buffer.size() + 0x1));
		for (int i = 1; i < currentEncoding.length; i++) {
			if (currentEncoding[i]) {
				glyphStart = sourceTable.readOffset(i);
				glyphLength = sourceTable.readOffset(i + 1) - glyphStart;
				buffer.write(sourceTable.getData(), glyphStart, glyphLength);
				offsets.add(new Integer(buffer.size() + 0x1));
			}
		}
		output.setCount(offsets.size() - 1);
		int offsetFinal = ((Integer) offsets.get(offsets.size() - 1))
				.intValue();
		if (offsetFinal < 0xff) {
			output.setOffSize((byte) 1);
		} else if (offsetFinal < 0xffff) {
			output.setOffSize((byte) 2);
		} else if (offsetFinal < 0xffffff) {
			output.setOffSize((byte) 3);
		} else {
			output.setOffSize((byte) 4);
		}
		output.setOffsets(new byte[(output.getCount() + 1) * output.getOffSize()]);
		for (int i = 0; i < offsets.size(); i++) {
			output.writeOffset(i, ((Integer) offsets.get(i))
					.intValue());
		}
		output.setData(buffer.toByteArray());
		return output;
	}
	
	/**
	 * Builds (first, count-after-first) ranges of flagged glyphs from 1 up, leaving glyph 0 out.
	 * Flags on 5, 6 and 7 give the entry (5, 2).
	 */
	private CharsetTable buildRangeList(boolean[] currentEncoding) {
		CharsetTable output = new CharsetTable((byte) 1);
		int length = 0;
		int start = 0;
		for (int i = 1; i < currentEncoding.length; i++) {
			if (currentEncoding[i]) {
				if (start == 0) {
					start = i;
				} else {
					length++;
				}
			} else {
				if (start > 0) {
					output.addEntry(new DictionaryEntry(start, length));
					// A count above 0xff needs more than one byte, so the table switches to type
					// 2.
					if (length > 0xff) {
						output.setType((byte) 2);
					}
					start = 0;
					length = 0;
				}
			}
		}
		if (start > 0) {
			output.addEntry(new DictionaryEntry(start, length));
			if (length > 0xff) {
				output.setType((byte) 2);
			}
		}
		return output;
	}
	
	/**
	 * Writes in glyphPrograms order, which the subroutine offsets in writeCharStrings assume.
	 */
	private void writeGlyphIndexes(StreamBuffer output) {
		if (glyphIndexes == null) {
			return;
		}
		for (int i = 0; i < glyphIndexes.length; i++) {
			if (glyphIndexes[i] != null) {
				glyphIndexes[i].writeTo(output);
			}
		}
	}

	/**
	 * Copies each program, rewriting operator 19 with a 5-byte operand. That operand is the
	 * distance from the program's start to its own subroutine index. n starts as the size of all
	 * programs; after program i it gains that program's index size and loses the program's own
	 * size. With programs of 30 and 40 bytes and indexes of 100 and 50, the operands are 70 and
	 * 140.
	 */
	private void writeCharStrings(StreamBuffer output) {
		GlyphCursor parser = new GlyphCursor();
		int glyphAddress = 0;
		int n = measureAllGlyphs();
		for (int i = 0; i < glyphPrograms.length; i++) {
			if (glyphPrograms[i] == null) {
				continue;
			}
			for (int k = 0; k < glyphPrograms[i].length;) {
				glyphAddress = k;
				OffsetCursor cursor = new OffsetCursor(k);
				CffFont.executeCharString(cursor, glyphPrograms[i], parser);
				k = cursor.value;
				switch (parser.getLastGlyph()) {
				case 19:
					output.writeByte((byte) 29);
					output.writeBytes(new byte[] { (byte) (n >> 24),
							(byte) (n >> 16), (byte) (n >> 8),
							(byte) n});
					output.writeByte((byte) 19);
					n += glyphIndexes[i].getSize();
					break;
				default:
					output.writeBytesRange(
							glyphPrograms[i],
							glyphAddress,
							k - glyphAddress);
					break;
				}
			}
			n -= measureGlyph(i);
		}
	}
	
	/**
	 * Rewrites operator 18 as the size and address of its program, each a 5-byte integer. That
	 * makes 11 bytes, as measureIndex counts.
	 */
	private void writeIndex(byte offSize, int[] indexOffsets, int startAddress) {
		output.writeShort(indexTable.getCount());
		output.writeByte(offSize);
		if (offSize == 1) {
			for (int i = 0; i < indexOffsets.length; i++) {
				output.writeByte((byte) indexOffsets[i]);
			}
		} else if (offSize == 2) {
			for (int i = 0; i < indexOffsets.length; i++) {
				output.writeShort(indexOffsets[i]);
			}
		} else if (offSize == 3) {
			for (int i = 0; i < indexOffsets.length; i++) {
				output.writeByte((byte) (indexOffsets[i] >> 16));
				output.writeByte((byte) (indexOffsets[i] >> 8));
				output.writeByte((byte) indexOffsets[i]);
			}
		} else {
			for (int i = 0; i < indexOffsets.length; i++) {
				output.writeByte((byte) (indexOffsets[i] >> 24));
				output.writeByte((byte) (indexOffsets[i] >> 16));
				output.writeByte((byte) (indexOffsets[i] >> 8));
				output.writeByte((byte) indexOffsets[i]);
			}
		}
		GlyphCursor parser = new GlyphCursor();
		int k = 0;
		int l;
		for (int i = 0; i < indexTable.getCount(); i++) {
			if (i == 0) {
				k = indexTable.readOffset(i);
			}
			l = indexTable.readOffset(i + 1);
			for (int j = k; j < l;) {
				int glyphIndex = j;
				OffsetCursor cursor = new OffsetCursor(j);
				CffFont.executeCharString(cursor, indexTable.getData(), parser);
				j = cursor.value;
				switch (parser.getLastGlyph()) {
				case 18:
					// entries without a program drop the operator entirely
					if(glyphPrograms[i] == null) {
						break;
					}
					int procSize = measureGlyph(i);
					output.writeByte((byte) 29);
					output.writeBytes(new byte[] {
							(byte) (procSize >> 24),
							(byte) (procSize >> 16),
							(byte) (procSize >> 8), (byte) procSize });
					output.writeByte((byte) 29);
					output.writeBytes(new byte[] {
							(byte) (startAddress >> 24),
							(byte) (startAddress >> 16),
							(byte) (startAddress >> 8),
							(byte) startAddress });
					output.writeByte((byte) 18);
					startAddress += procSize;
					break;
				default:
					output.writeBytesRange(indexTable
							.getData(), glyphIndex,
							j - glyphIndex);
					break;
				}
			}
			k = l;
		}
	}

	
	/**
	 * Writes a one-entry index holding the top dictionary and returns its size. The overhead is 5
	 * bytes (count, offSize, two 1-byte offsets), or 7 bytes with 2-byte offsets. The short form
	 * needs headerSize + 1 to fit in a byte.
	 */
	private int measureCall(int glyphAddress) {
		int measuredSize = 0;
		int operandOffset = 0;
		int headerSize = measureHeader();
		// n becomes the start of the range list: header, first table, subrTable, headerTable and,
		// once added, this index.
		int n = 4 + glyphIndexTable.getSize() + subrTable.getSize() + headerTable.getSize();
		output.writeShort(1);
		if (headerSize < 0xfe) {
			output.writeByte((byte) 1);
			output.writeByte((byte) 1);
			output.writeByte((byte) (headerSize + 1));
			measuredSize += 5 + headerSize;
		} else {
			output.writeByte((byte) 2);
			output.writeShort(1);
			output.writeShort(headerSize + 1);
			measuredSize += 7 + headerSize;
		}
		n += measuredSize;
		int glyphStart = 0;
		int glyphEnd = charStringTable.readOffset(1);
		GlyphCursor parser = new GlyphCursor();
		// offset operands are rewritten as 5-byte integers pointing into the subset
		for (int i = 0; i < glyphEnd;) {
			glyphStart = i;
			OffsetCursor cursor = new OffsetCursor(i);
			CffFont.executeCharString(cursor, charStringTable.getData(), parser);
			i = cursor.value;
			switch (parser.getLastGlyph()) {
			case 18:
				// Points at the first program, which sits right after the entry index.
				operandOffset = glyphAddress + measuredSize;
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (measureGlyph(0) >> 24),
						(byte) (measureGlyph(0) >> 16), (byte) (measureGlyph(0) >> 8),
						(byte) measureGlyph(0) });
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 18);
				break;
			case 17:
				// Skips the range list and segment map to reach the CharStrings subset.
				operandOffset = n + rangeList.getSize() + segmentMap.getSize();
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 17);
				break;
			// 3108 is the two-byte operator 12 36 written below. It points at the entry index.
			case 3108:
				operandOffset = n + rangeList.getSize() + segmentMap.getSize()
						+ offsetTable.getSize();
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 12);
				output.writeByte((byte) 36);
				break;
			// 3109 is the operator 12 37. It points at the segment map.
			case 3109:
				operandOffset = n + rangeList.getSize();
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 12);
				output.writeByte((byte) 37);
				break;
			case 15:
				operandOffset = n;
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 15);
				break;
			default:
				output.writeBytesRange(charStringTable
						.getData(), glyphStart, i - glyphStart);
				break;
			}
		}
		return measuredSize;
	}
	
	/**
	 * Program size after rewriting, where operator 19 always takes 6 bytes (29, four bytes, 19).
	 */
	private int measureGlyph(int glyph) {
		int measure = 0;
		GlyphCursor parser = new GlyphCursor();
		if (glyphPrograms[glyph] != null) {
			for (int i = 0; i < glyphPrograms[glyph].length;) {
				int glyphAddress = i;
				OffsetCursor cursor = new OffsetCursor(i);
				CffFont.executeCharString(cursor, glyphPrograms[glyph], parser);
				i = cursor.value;
				switch (parser.getLastGlyph()) {
				case 19:
					measure += 6;
					break;
				default:
					measure += i - glyphAddress;
					break;
				}
			}
		}
		return measure;
	}
	
	private int measureAllGlyphs() {
		int length = 0;
		GlyphCursor parser = new GlyphCursor();
		int k=0;
		for (int i = 0; i < glyphPrograms.length; i++) {
			if(glyphPrograms[i] == null) {
				continue;
			}
			for (int j = 0; j < glyphPrograms[i].length;) {
				k = j;
				OffsetCursor cursor = new OffsetCursor(j);
				CffFont.executeCharString(cursor, glyphPrograms[i], parser);
				j = cursor.value;
				switch (parser.getLastGlyph()) {
				case 19:
					length += 6;
					break;
				default:
					length += j - k;
					break;
				}
			}
		}
		return length;
	}
	
	/**
	 * Fills indexOffsets with the 1-based offsets of the rewritten entries and returns the data
	 * length.
	 */
	private int measureIndex(int[] indexOffsets) {
		int measuredLength = 0;
		int glyphStart = 0;
		GlyphCursor parser = new GlyphCursor();
		for (int i = 0; i < indexTable.getCount(); i++) {
			if (i == 0) {
				glyphStart = indexTable.readOffset(i);
			}
			indexOffsets[i] = measuredLength + 1;
			int glyphEnd = indexTable.readOffset(i + 1);
			for (int j = glyphStart; j < glyphEnd;) {
				int glyphAddress = j;
				OffsetCursor cursor = new OffsetCursor(j);
				CffFont.executeCharString(cursor, indexTable.getData(), parser);
				j = cursor.value;
				switch (parser.getLastGlyph()) {
				case 18:
					measuredLength += glyphPrograms[i] == null ? 0 : 11;
					break;
				default:
					measuredLength += j - glyphAddress;
					break;
				}
			}
			glyphStart = glyphEnd;
		}
		indexOffsets[indexTable.getCount()] = measuredLength + 1;
		return measuredLength;
	}
	
	/**
	 * Top dictionary size after rewriting: 5 bytes per rewritten operand plus the operator bytes.
	 * So 17 and 15 take 6 bytes, 12 36 and 12 37 take 7, and 18 takes 11.
	 */
	private int measureHeader() {
		int glyphStart = 0;
		int glyphEnd = charStringTable.readOffset(1);
		int measuredSize = 0;
		GlyphCursor parser = new GlyphCursor();
		for (int i = 0; i < glyphEnd;) {
			glyphStart = i;
			OffsetCursor cursor = new OffsetCursor(i);
			CffFont.executeCharString(cursor, charStringTable.getData(), parser);
			i = cursor.value;
			switch (parser.getLastGlyph()) {
			case 17:
				measuredSize += 6;
				break;
			case 16:
				measuredSize += i - glyphStart;
				break;
			case 3108:
				measuredSize += 7;
				break;
			case 3109:
				measuredSize += 7;
				break;
			case 15:
				measuredSize += 6;
				break;
			case 18:
				measuredSize += 11;
				break;
			default:
				measuredSize += i - glyphStart;
				break;
			}
		}
		return measuredSize;
	}
	
	
}
