/*
 * Produces a subset CFF font that keeps glyph 0 plus every glyph flagged in the buffer. The
 * constructor builds a run-based charset, the copied CharStrings, a format-3 FDSelect and an
 * FDArray narrowed to the entries those glyphs use. write then emits, in order: the header, the
 * name index and the top dictionary index; the string and global subroutine indexes; the charset,
 * FDSelect and CharStrings; and last the FDArray, private dictionaries and local subroutines.
 * Offset operands in the top dictionary, FDArray and private dictionaries are rewritten as the
 * byte 29 plus four bytes. The measure methods predict those sizes so addresses are known before
 * the tables they point at are written.
 */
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
	CffIndex nameIndex;
	CffIndex topDictIndex;
	CffIndex stringIndex;
	CffIndex globalSubrIndex;
	CharsetTable charset;
	/**
	 * Holds the FDSelect in format 3: each group pairs a first new glyph id with an FDArray entry
	 * number, and the language field holds the glyph count as the end sentinel.
	 */
	CmapSubtable fdSelect;
	CffIndex charStrings;
	CffIndex fdArrayIndex;
	/**
	 * Filled by buildFdArray in new FDArray entry order and kept parallel with localSubrs; a null
	 * slot means that entry has no private program.
	 */
	byte[][] privateData;
	CffIndex[] localSubrs;
	
	/**
	 * Order matters: the FDSelect needs the charset and the CharStrings subset, and
	 * buildFdArray reads the segment tags before overwriting them.
	 */
	SubsetFontWriter(StreamBuffer output, CffIndex nameIndex, CffIndex topDictIndex,
			CffIndex stringIndex, CffIndex globalSubrIndex, CharsetTable charsetSource,
			CmapSubtable fdSelectSource, CffIndex charStringsSource, CffIndex fdArraySource, byte[][] privateDataSource, CffIndex[] localSubrsSource) {
		this.output = output;
		this.nameIndex = nameIndex;
		this.topDictIndex = topDictIndex;
		this.stringIndex = stringIndex;
		this.globalSubrIndex = globalSubrIndex;
		charset = buildCharset(output.getFlags());
		charStrings = buildCharStrings(output.getFlags(), charStringsSource);
		// The tag map built from this size is indexed by original glyph id, so it must reach the
		// highest id the source charset covers.
		fdSelect = buildFdSelect(charsetSource.getMaxEnd() + 1, charStrings, charset, fdSelectSource);
		fdArrayIndex = buildFdArray(fdSelect, fdArraySource, privateDataSource, localSubrsSource);
	}
	
	void write() {
		int flag = TextFlags.counter;
		output.writeBytes(CffFont.getEmpty());
		nameIndex.writeTo(output);
		// One slot per entry plus a closing offset, filled by measureFdArray before anything after
		// the name index is written.
		int[] indexOffsets = new int[fdArrayIndex.getCount() + 1];
		int indexDataLength = measureFdArray(indexOffsets);
		// Byte offset reached after the FDArray, counting the 4-byte header and every table
		// written before it; the top dictionary size is added once writeTopDictIndex returns it.
		int startAddress = 4 + nameIndex.getSize() + stringIndex.getSize() +
			globalSubrIndex.getSize() + charset.getSize() + fdSelect.getSize() +
			charStrings.getSize();
		int offSize;
		// The offset size follows the last, largest offset; for example a closing offset of 300
		// needs offSize 2.
		if (indexOffsets[indexOffsets.length - 1] <= 0xff) {
			offSize = 1;
		} else if (indexOffsets[indexOffsets.length - 1] <= 0xffff) {
			offSize = 2;
		} else if (indexOffsets[indexOffsets.length - 1] <= 0xffffff) {
			offSize = 3;
		} else {
			offSize = 4;
		}
		// Adds the FDArray index itself: 2 bytes of count, 1 of offSize, then the offsets and
		// data. For example, 2 entries with offSize 1 and 40 data bytes add 3 + 3 + 40 = 46.
		startAddress += 3 + indexOffsets.length * offSize + indexDataLength;
		// writeTopDictIndex writes the top dictionary index as it measures, so it must run here, after
		// the name index and before stringIndex.
		startAddress += writeTopDictIndex(startAddress);
		stringIndex.writeTo(output);
		globalSubrIndex.writeTo(output);
		charset.writeTo(output);
		fdSelect.writeTo(output);
		charStrings.writeTo(output);
		// The private programs follow the FDArray in entry order, starting at startAddress.
		writeFdArray((byte) offSize, indexOffsets, startAddress);
		// Private programs are written before all local subroutine indexes, the layout the Subrs
		// offsets in writePrivateData are computed for.
		writePrivateData(output);
		writeLocalSubrs(output);
		
		if(Resource.resourceCount!=0)
		{
			flag++;
			TextFlags.counter = flag;
		}		
	}
	
	/**
	 * Keeps only the index entries that some segment tags. The newEntryNumbers array maps an old entry
	 * number to its new one and holds it in a byte.
	 */
	private CffIndex buildFdArray(CmapSubtable fdSelect, CffIndex fdArrayIndex,
			byte[][] privateDataSource, CffIndex[] localSubrsSource) {
		CffIndexBuilder indexBuilder = new CffIndexBuilder();
		boolean[] used = new boolean[fdArrayIndex.getCount()];
		byte[] newEntryNumbers = new byte[fdArrayIndex.getCount()];
		for (int i = 0; i < fdSelect.getGroups().length; i++) {
			// Masking reads the tag as unsigned, so entry numbers from 128 to 255 index correctly.
			int j = fdSelect.getGroups()[i].getTag() & 0xff;
			used[j] = true;
		}
		for (int i = 0; i < used.length; i++) {
			if (used[i]) {
				int entryStart = fdArrayIndex.readOffset(i);
				int entryLength = fdArrayIndex.readOffset(i + 1) - entryStart;
				newEntryNumbers[i] = (byte) indexBuilder.getCount();
				indexBuilder.appendBytes(fdArrayIndex.getData(), entryStart,
						entryLength);
			}
		}
		CffIndex output = indexBuilder.toIndex();
		// Only kept entries get slots, compacted in the same order as the new index, so slot h
		// matches new entry h.
		privateData = new byte[output.getCount()][];
		localSubrs = new CffIndex[output.getCount()];
		int h = 0;
		for (int i = 0; i < used.length; i++) {
			if (used[i]) {
				privateData[h] = privateDataSource[i];
				localSubrs[h++] = localSubrsSource[i];
			}
		}
		// remap each segment to the position of its entry in the subset
		for (int i = 0; i < fdSelect.getGroups().length; i++) {
			fdSelect.getGroups()[i].setTag(newEntryNumbers[fdSelect.getGroups()[i].getTag() & 0xff]);
		}
		return output;
	}
	
	private CmapSubtable buildFdSelect(int maxMapEnd, CffIndex charStrings, CharsetTable charset,
			CmapSubtable fdSelectSource) {
		CmapSubtable output = new CmapSubtable((byte) 3);
		// For this source format, every glyph is tagged with entry 0 in one group starting at
		// glyph 0.
		if (fdSelectSource.getFormat() == 10) {
			output.setGroups(new IntBytePair[1]);
			output.getGroups()[0] = new IntBytePair(0, (byte) 0);
			output.setLength(1);
			output.setLanguage(charStrings.getCount());
			return output;
		}
		byte[] tagMap = new byte[maxMapEnd];
		if (fdSelectSource.getFormat() == 3) {
			// Each source group covers glyph ids from its own start up to the next group's start.
			for (int i = 0; i < fdSelectSource.getLength() - 1; i++) {
				for (int j = fdSelectSource.getGroups()[i].getValue(); j < fdSelectSource.getGroups()[i + 1].getValue(); j++) {
					tagMap[j] = fdSelectSource.getGroups()[i].getTag();
				}
			}
			// The last group runs up to the value in the language field, the same field this
			// method fills with the glyph count for its own output.
			for (int i = fdSelectSource.getGroups()[fdSelectSource.getLength() - 1].getValue(); i < fdSelectSource.getLanguage(); i++) {
				tagMap[i] = fdSelectSource.getGroups()[fdSelectSource.getLength() - 1].getTag();
			}
		} else if (fdSelectSource.getFormat() == 0) {
			for (int i = 0; i < fdSelectSource.getGlyphIdArray().length; i++) {
				tagMap[i] = fdSelectSource.getGlyphIdArray()[i];
			}
		}
		IntBytePair[] result = new IntBytePair[charStrings.getCount()];
		int length = 0;
		int previousStartOffset = 0;
		int startOffset = 0;
		int lastSegmentStart = 0;
		// Glyph 0 is not in the charset but stays new glyph 0, so its tag opens the first run.
		byte previousTag = tagMap[0];
		// Walks the kept glyphs in new id order; after the increment, startOffset is the new id of
		// glyph j. With glyph 0, glyphs 1 and 2 on tag 0 and glyph 5 on tag 1, the change at glyph
		// 5 (new id 3) emits the group (0,0) and opens a run at 3.
		for (int i = 0; i < charset.getEntries().length; i++) {
			// Inclusive end, because a charset entry's count is the number of glyphs after its
			// first.
			for (int j = charset.getEntries()[i].getStart(); j <= charset.getEntries()[i].getStart()
					+ charset.getEntries()[i].getCount(); j++) {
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
		// Emits the open run, including the case where only glyph 0 is kept; in the example it
		// adds (3,1), giving the groups (0,0) and (3,1).
		if (startOffset == 0 || lastSegmentStart != startOffset) {
			result[length++] = new IntBytePair(previousStartOffset, previousTag);
		}
		output.setLanguage(charStrings.getCount());
		output.setLength(length);
		output.setGroups(new IntBytePair[length]);
		for (int i = 0; i < length; i++) {
			output.getGroups()[i] = result[i];
		}
		
		return output;
	}
	
	private CffIndex buildCharStrings(boolean[] used, CffIndex sourceTable) {
		CffIndex output = new CffIndex();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ArrayList offsets = new ArrayList();
		// Index offsets are 1-based, so the first entry starts at offset 1.
		offsets.add(new Integer(0x01));
		int glyphStart = sourceTable.readOffset(0);
		int glyphLength = sourceTable.readOffset(1) - glyphStart;
		// Glyph 0 is always copied whether or not it is flagged, so it stays new glyph 0.
		buffer.write(sourceTable.getData(), glyphStart, glyphLength);
		offsets.add(new Integer(buffer.size() + 0x1));
		for (int i = 1; i < used.length; i++) {
			if (used[i]) {
				glyphStart = sourceTable.readOffset(i);
				glyphLength = sourceTable.readOffset(i + 1) - glyphStart;
				buffer.write(sourceTable.getData(), glyphStart, glyphLength);
				offsets.add(new Integer(buffer.size() + 0x1));
			}
		}
		// The count is one less than the number of offsets, since the list carries a closing
		// offset.
		output.setCount(offsets.size() - 1);
		int offsetFinal = ((Integer) offsets.get(offsets.size() - 1))
				.intValue();
		// For example, a closing offset of 300 is not below 0xff but is below 0xffff, so offSize 2
		// is used.
		if (offsetFinal < 0xff) {
			output.setOffSize((byte) 1);
		} else if (offsetFinal < 0xffff) {
			output.setOffSize((byte) 2);
		} else if (offsetFinal < 0xffffff) {
			output.setOffSize((byte) 3);
		} else {
			output.setOffSize((byte) 4);
		}
		// The offset array must be sized before writeOffset fills it, at count + 1 offsets of
		// offSize bytes each.
		output.setOffsets(new byte[(output.getCount() + 1) * output.getOffSize()]);
		for (int i = 0; i < offsets.size(); i++) {
			output.writeOffset(i, ((Integer) offsets.get(i))
					.intValue());
		}
		output.setData(buffer.toByteArray());
		return output;
	}
	
	private CharsetTable buildCharset(boolean[] used) {
		CharsetTable output = new CharsetTable((byte) 1);
		int length = 0;
		int start = 0;
		// Builds runs of consecutive flagged glyphs from glyph 1, storing the start and the number
		// of glyphs after it; flags on 1, 2, 3 and 7 give the entries (1,2) and (7,0).
		for (int i = 1; i < used.length; i++) {
			if (used[i]) {
				if (start == 0) {
					start = i;
				} else {
					length++;
				}
			} else {
				if (start > 0) {
					output.addEntry(new DictionaryEntry(start, length));
					// A run longer than 0xff extra glyphs cannot fit a one-byte count, so the
					// table switches to type 2.
					if (length > 0xff) {
						output.setType((byte) 2);
					}
					start = 0;
					length = 0;
				}
			}
		}
		// Closes a run that reaches the last flag.
		if (start > 0) {
			output.addEntry(new DictionaryEntry(start, length));
			if (length > 0xff) {
				output.setType((byte) 2);
			}
		}
		return output;
	}
	
	/**
	 * Writes in privateData order, which the subroutine offsets in writePrivateData assume.
	 */
	private void writeLocalSubrs(StreamBuffer output) {
		if (localSubrs == null) {
			return;
		}
		for (int i = 0; i < localSubrs.length; i++) {
			if (localSubrs[i] != null) {
				localSubrs[i].writeTo(output);
			}
		}
	}

	private void writePrivateData(StreamBuffer output) {
		GlyphCursor parser = new GlyphCursor();
		int operatorStart = 0;
		// n is the Subrs offset relative to the current private program. It starts as the size of
		// all programs, which is exactly where the first local subroutine index lands.
		int n = measureAllPrivateData();
		for (int i = 0; i < privateData.length; i++) {
			if (privateData[i] == null) {
				continue;
			}
			for (int k = 0; k < privateData[i].length;) {
				operatorStart = k;
				OffsetCursor cursor = new OffsetCursor(k);
				CffFont.executeCharString(cursor, privateData[i], parser);
				k = cursor.value;
				switch (parser.getLastGlyph()) {
				// A Subrs operator is rewritten as a 5-byte integer plus the operator, 6 bytes, as
				// the measure methods count.
				case 19:
					output.writeByte((byte) 29);
					output.writeBytes(new byte[] { (byte) (n >> 24),
							(byte) (n >> 16), (byte) (n >> 8),
							(byte) n});
					output.writeByte((byte) 19);
					// Later programs' subroutine indexes sit past this one, so its size is added.
					n += localSubrs[i].getSize();
					break;
				default:
					output.writeBytesRange(
							privateData[i],
							operatorStart,
							k - operatorStart);
					break;
				}
			}
			// The next program starts this many bytes further on, so offsets relative to it shrink
			// by that amount. With programs of 30 and 20 bytes and a first index of 100 bytes, the
			// second program gets 50 + 100 - 30 = 120.
			n -= measurePrivateDict(i);
		}
	}
	
	/**
	 * Rewrites operator 18 as the size and address of its program, each a 5-byte integer. That
	 * makes 11 bytes, as measureFdArray counts.
	 */
	private void writeFdArray(byte offSize, int[] indexOffsets, int startAddress) {
		output.writeShort(fdArrayIndex.getCount());
		output.writeByte(offSize);
		// Offsets are written big-endian in offSize bytes, matching the size chosen in write.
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
		for (int i = 0; i < fdArrayIndex.getCount(); i++) {
			// Entries are contiguous, so after the first the start of each is the end of the
			// previous one.
			if (i == 0) {
				k = fdArrayIndex.readOffset(i);
			}
			l = fdArrayIndex.readOffset(i + 1);
			for (int j = k; j < l;) {
				int operatorStart = j;
				OffsetCursor cursor = new OffsetCursor(j);
				CffFont.executeCharString(cursor, fdArrayIndex.getData(), parser);
				j = cursor.value;
				switch (parser.getLastGlyph()) {
				case 18:
					// entries without a program drop the operator entirely
					if(privateData[i] == null) {
						break;
					}
					// The recomputed size matches what measureAllPrivateData and writePrivateData
					// produce for this program.
					int privateSize = measurePrivateDict(i);
					output.writeByte((byte) 29);
					output.writeBytes(new byte[] {
							(byte) (privateSize >> 24),
							(byte) (privateSize >> 16),
							(byte) (privateSize >> 8), (byte) privateSize });
					output.writeByte((byte) 29);
					output.writeBytes(new byte[] {
							(byte) (startAddress >> 24),
							(byte) (startAddress >> 16),
							(byte) (startAddress >> 8),
							(byte) startAddress });
					output.writeByte((byte) 18);
					// Programs are laid out one after another in entry order, so the next address
					// follows this one.
					startAddress += privateSize;
					break;
				default:
					output.writeBytesRange(fdArrayIndex
							.getData(), operatorStart,
							j - operatorStart);
					break;
				}
			}
			k = l;
		}
	}

	
	/**
	 * Writes a one-entry index holding the top dictionary and returns its size. The overhead is 5
	 * bytes (count, offSize, two 1-byte offsets), or 7 bytes with 2-byte offsets. The short form
	 * needs topDictSize + 1 to fit in a byte.
	 */
	private int writeTopDictIndex(int privateDataAddress) {
		int measuredSize = 0;
		int operandOffset = 0;
		int topDictSize = measureTopDict();
		// n becomes the start of the charset: header, name index, stringIndex, globalSubrIndex and,
		// once added, this index.
		int n = 4 + nameIndex.getSize() + stringIndex.getSize() + globalSubrIndex.getSize();
		output.writeShort(1);
		// For example, a 200-byte dictionary uses the 1-byte form with offsets 1 and 201, and the
		// index totals 205 bytes.
		if (topDictSize < 0xfe) {
			output.writeByte((byte) 1);
			output.writeByte((byte) 1);
			output.writeByte((byte) (topDictSize + 1));
			measuredSize += 5 + topDictSize;
		} else {
			output.writeByte((byte) 2);
			output.writeShort(1);
			output.writeShort(topDictSize + 1);
			measuredSize += 7 + topDictSize;
		}
		n += measuredSize;
		int operatorStart = 0;
		int topDictEnd = topDictIndex.readOffset(1);
		GlyphCursor parser = new GlyphCursor();
		// offset operands are rewritten as 5-byte integers pointing into the subset
		for (int i = 0; i < topDictEnd;) {
			operatorStart = i;
			OffsetCursor cursor = new OffsetCursor(i);
			CffFont.executeCharString(cursor, topDictIndex.getData(), parser);
			i = cursor.value;
			switch (parser.getLastGlyph()) {
			case 18:
				// Points at the first program, which sits right after the FDArray.
				operandOffset = privateDataAddress + measuredSize;
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (measurePrivateDict(0) >> 24),
						(byte) (measurePrivateDict(0) >> 16), (byte) (measurePrivateDict(0) >> 8),
						(byte) measurePrivateDict(0) });
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 18);
				break;
			case 17:
				// Skips the charset and FDSelect to reach the CharStrings subset.
				operandOffset = n + charset.getSize() + fdSelect.getSize();
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 17);
				break;
			// 3108 is the two-byte operator 12 36 written below. It points at the FDArray.
			case 3108:
				operandOffset = n + charset.getSize() + fdSelect.getSize()
						+ charStrings.getSize();
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 12);
				output.writeByte((byte) 36);
				break;
			// 3109 is the operator 12 37. It points at the FDSelect.
			case 3109:
				operandOffset = n + charset.getSize();
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 12);
				output.writeByte((byte) 37);
				break;
			// The charset sits directly after this index, at n.
			case 15:
				operandOffset = n;
				output.writeByte((byte) 29);
				output.writeBytes(new byte[] { (byte) (operandOffset >> 24),
						(byte) (operandOffset >> 16), (byte) (operandOffset >> 8),
						(byte) operandOffset });
				output.writeByte((byte) 15);
				break;
			default:
				output.writeBytesRange(topDictIndex
						.getData(), operatorStart, i - operatorStart);
				break;
			}
		}
		return measuredSize;
	}
	
	/**
	 * Uses the same per-operator rule as writePrivateData: each Subrs operator counts 6 bytes and
	 * every other operator counts its own bytes. A null program measures 0.
	 */
	private int measurePrivateDict(int entry) {
		int measure = 0;
		GlyphCursor parser = new GlyphCursor();
		if (privateData[entry] != null) {
			for (int i = 0; i < privateData[entry].length;) {
				int operatorStart = i;
				OffsetCursor cursor = new OffsetCursor(i);
				CffFont.executeCharString(cursor, privateData[entry], parser);
				i = cursor.value;
				switch (parser.getLastGlyph()) {
				case 19:
					measure += 6;
					break;
				default:
					measure += i - operatorStart;
					break;
				}
			}
		}
		return measure;
	}
	
	/**
	 * The total over every non-null program, used as the first program's Subrs offset.
	 */
	private int measureAllPrivateData() {
		int length = 0;
		GlyphCursor parser = new GlyphCursor();
		int operatorStart=0;
		for (int i = 0; i < privateData.length; i++) {
			if(privateData[i] == null) {
				continue;
			}
			for (int j = 0; j < privateData[i].length;) {
				operatorStart = j;
				OffsetCursor cursor = new OffsetCursor(j);
				CffFont.executeCharString(cursor, privateData[i], parser);
				j = cursor.value;
				switch (parser.getLastGlyph()) {
				case 19:
					length += 6;
					break;
				default:
					length += j - operatorStart;
					break;
				}
			}
		}
		return length;
	}
	
	/**
	 * Offsets are 1-based and cumulative; for example, entries measuring 20 and 15 bytes give
	 * offsets 1, 21 and 36 and a return of 35.
	 */
	private int measureFdArray(int[] indexOffsets) {
		int measuredLength = 0;
		int entryStart = 0;
		GlyphCursor parser = new GlyphCursor();
		for (int i = 0; i < fdArrayIndex.getCount(); i++) {
			if (i == 0) {
				entryStart = fdArrayIndex.readOffset(i);
			}
			indexOffsets[i] = measuredLength + 1;
			int entryEnd = fdArrayIndex.readOffset(i + 1);
			for (int j = entryStart; j < entryEnd;) {
				int operatorStart = j;
				OffsetCursor cursor = new OffsetCursor(j);
				CffFont.executeCharString(cursor, fdArrayIndex.getData(), parser);
				j = cursor.value;
				switch (parser.getLastGlyph()) {
				case 18:
					// Eleven bytes matches writeFdArray: two 5-byte integers and the operator, or
					// nothing when the entry has no program.
					measuredLength += privateData[i] == null ? 0 : 11;
					break;
				default:
					measuredLength += j - operatorStart;
					break;
				}
			}
			entryStart = entryEnd;
		}
		indexOffsets[fdArrayIndex.getCount()] = measuredLength + 1;
		return measuredLength;
	}
	
	/**
	 * Mirrors writeTopDictIndex. The operators 17 and 15 grow to 6 bytes and the two escaped
	 * operators to 7. Operator 18 takes 11 bytes, and every other operator keeps its length.
	 */
	private int measureTopDict() {
		int operatorStart = 0;
		int topDictEnd = topDictIndex.readOffset(1);
		int measuredSize = 0;
		GlyphCursor parser = new GlyphCursor();
		for (int i = 0; i < topDictEnd;) {
			operatorStart = i;
			OffsetCursor cursor = new OffsetCursor(i);
			CffFont.executeCharString(cursor, topDictIndex.getData(), parser);
			i = cursor.value;
			switch (parser.getLastGlyph()) {
			case 17:
				measuredSize += 6;
				break;
			case 16:
				measuredSize += i - operatorStart;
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
				measuredSize += i - operatorStart;
				break;
			}
		}
		return measuredSize;
	}
	
	
}
