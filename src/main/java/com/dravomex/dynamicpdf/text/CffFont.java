/*
 * Parses a CFF font program from a RandomAccessSource and writes it back out, either unchanged or
 * through SubsetFontWriter. The constructor reads two big-endian integers from tableData. readFont
 * then walks the header, the four leading INDEXes and the top DICT, and uses the offsets the DICT
 * yields to load charstrings, encoding, charset, FDSelect, FDArray, private DICTs and local
 * subroutines. executeCharString is the shared DICT tokenizer: each parse loop calls it repeatedly
 * and switches on the operator it leaves in a GlyphCursor. When subsetting a font that is not
 * CID-keyed, write builds a new top DICT and a one-entry FDArray, so the writer receives CID-keyed
 * structures.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

class CffFont {

	private static byte[] empty = new byte[] {};
	private String fontName;
	private int charsetOffset;
	private int encodingOffset;
	private int charStringsOffset;
	/**
	 * Sized 1 for the top DICT's Private operator; readPrivateData replaces both arrays with one
	 * slot per FDArray entry for CID fonts.
	 */
	private int[] privateSizes = new int[1];
	private int[] privateOffsets = new int[1];
	/**
	 * Set when the top DICT contains the escaped operator 12 30, which executeCharString reports
	 * as 3102.
	 */
	private boolean cid = false;
	private int fdArrayOffset;
	private int fdSelectOffset;
	private CffIndex nameIndex;
	private CffIndex topDictIndex;
	private CffIndex stringIndex;
	private CffIndex globalSubrIndex;
	private byte[] encodingData = null;
	private CharsetTable charset;
	private CmapSubtable fdSelect;
	private CffIndex charStrings;
	private CffIndex fdArrayIndex;
	private byte[][] privateData;
	private CffIndex[] localSubrs;
	/**
	 * Absolute position of the CFF data in the source; every seek adds it to a DICT offset,
	 * because those offsets count from the start of the CFF data.
	 */
	private int baseOffset;
	private int headerLength;
	/**
	 * Count of predefined string ids; ids from 391 up index the font's own string INDEX, so id 391
	 * is entry 0.
	 */
	private final int standardStringCount = 391;
	/**
	 * Filled from top DICT operator 5 with its four operands in order.
	 */
	int[] fontBBox = new int[4];
	/**
	 * Each entry is computed once at class load by passing a string through prepareKey and then
	 * applyKey.
	 */
	private static final String[] texts = new String[] {
			applyKey(prepareKey("")), //0
			applyKey(prepareKey("")), //1
			applyKey(prepareKey("")), //2
			applyKey(prepareKey("")), //3
			applyKey(prepareKey("")), //4
			applyKey(prepareKey("")), //5
			applyKey(prepareKey("")), //6
	};

	CffFont(RandomAccessSource s, byte[] tableData,
			int offset) {
		// Skips eight bytes, then reads two big-endian 32-bit values; the unmasked first byte does
		// no harm, because shifting it by 24 discards the bits added by sign extension.
		offset += 8;
		baseOffset = (tableData[offset++] << 24)
				| ((tableData[offset++] & 0xFF) << 16)
				| ((tableData[offset++] & 0xFF) << 8)
				| (tableData[offset++] & 0xFF);
		headerLength = (tableData[offset++] << 24)
				| ((tableData[offset++] & 0xFF) << 16)
				| ((tableData[offset++] & 0xFF) << 8)
				| (tableData[offset++] & 0xFF);
		readFont(s);
	}

	void write(StreamBuffer outputStream, boolean subsetFonts) {
		if (subsetFonts) {
			// CID fonts already carry FDArray and FDSelect, so their parsed structures go to the
			// writer unchanged.
			if (cid) {
				new SubsetFontWriter(outputStream, nameIndex, topDictIndex,
						stringIndex, globalSubrIndex, charset, fdSelect,
						charStrings, fdArrayIndex, privateData, localSubrs)
						.write();
				return;
			}

			// The top dict is rewritten with ROS, FDArray and FDSelect entries
			CffIndexBuilder stringIndexBuilder = new CffIndexBuilder(
					(stringIndex.getOffsets().length / stringIndex.getOffSize()),
					stringIndex.getData().length);
			CffIndex topDict = rebuildCharStrings(stringIndexBuilder);
			CffIndex emptyCharStrings = buildStubCharString(
					stringIndexBuilder);
			CmapSubtable emptyFdSelect = new CmapSubtable(
					(byte) 10);
			// emptyCharStrings is passed where the CID branch passes fdArrayIndex, so the stub
			// acts as the FDArray; a CmapSubtable built with format byte 10 takes the place of
			// fdSelect.
			new SubsetFontWriter(outputStream, nameIndex, topDict,
					stringIndexBuilder.toIndex(), globalSubrIndex, charset,
					emptyFdSelect, charStrings, emptyCharStrings, privateData,
					localSubrs).write();
			return;
		}

		// Writes the parsed pieces back in the order they were read; encoding, FDSelect, FDArray
		// and local subrs are written only when present.
		outputStream.writeBytes(empty);
		nameIndex.writeTo(outputStream);
		topDictIndex.writeTo(outputStream);
		stringIndex.writeTo(outputStream);
		globalSubrIndex.writeTo(outputStream);
		if (encodingData != null)
			outputStream.writeBytes(encodingData);
		charset.writeTo(outputStream);
		if (fdSelect != null) {
			fdSelect.writeTo(outputStream);
		}
		charStrings.writeTo(outputStream);
		if (fdArrayIndex != null) {
			fdArrayIndex.writeTo(outputStream);
		}

		for (int i = 0, length = (privateData.length); i < length; i++) {
			for (int j = 0; j < privateData[i].length; j++) {
				outputStream.writeByte(privateData[i][j]);
			}
		}

		for (int i = 0; i < localSubrs.length; i++) {
			if (localSubrs[i] != null)
				localSubrs[i].writeTo(outputStream);
		}
	}

	// Reads DICT operands until the next operator has been found
	static void executeCharString(OffsetCursor p, byte[] b,
			GlyphCursor machine) {
		// The loop relies on reset leaving getLastGlyph negative and ends once an operator byte
		// sets it, so each call consumes the operands of exactly one operator.
		machine.reset();
		while (machine.getLastGlyph() < 0) {
			int code = b[p.value++] & 0xff;
			if (code == 29) {
				int value = (((b[p.value++] & 0xFF) << 24)
						| ((b[p.value++] & 0xFF) << 16)
						| ((b[p.value++] & 0xFF) << 8)
						| (b[p.value++] & 0xFF));
				pushOperand(machine, value);
			} else if (code == 28) {
				// A 16-bit operand read unsigned: bytes 0x01 0x00 give 256 and 0xFF 0xFF give
				// 65535.
				int value = (((b[p.value++] & 0xFF) << 8)
						| (b[p.value++] & 0xFF));

				pushOperand(machine, value);
			} else if (code >= 32 && code <= 246) {

				// A single-byte operand: 139 gives 0, 32 gives -107 and 246 gives 107.
				pushOperand(machine, code - 139);
			} else if (code >= 247 && code <= 250) {
				// A positive two-byte operand: 247 followed by 0 gives 108, and 250 followed by
				// 255 gives 3*256+255+108 = 1131.
				int value = ((code - 247) * 256) + (b[p.value++] & 0xff)
						+ 108;
				pushOperand(machine, value);
			} else if (code >= 251 && code <= 254) {
				// A negative two-byte operand: 251 followed by 0 gives -108, and 254 followed by
				// 255 gives -1131.
				int value = -((code - 251) * 256) - (b[p.value++] & 0xFF)
						- 108;
				pushOperand(machine, value);
			} else if (code == 30) {
				// Real numbers are skipped and stored as -1
				boolean done = false;
				// Each byte holds two nibbles; the loop stops after the byte whose low nibble ends
				// the number.
				while (!done) {
					int next = b[p.value++] & 0xff;
					isOperator((next >> 4) & 0x0f);
					done = isOperator((next) & 0x0f);
				}
				pushOperand(machine, -1);
			} else if (code <= 21) {
				if (code == 12) {
					// Escape operator: the next byte is folded in, so 12 30 becomes 3102, 12 36
					// becomes 3108 and 12 37 becomes 3109, which are the values the parse switches
					// match. Bytes 22 to 27, 31 and 255 match no branch and are skipped.
					machine.setLastGlyph(code << 8 | (b[p.value++] & 0xff));
				} else {
					machine.setLastGlyph(code);
				}
			}
		}
	}

	private static void pushOperand(GlyphCursor machine, int value) {
		// The state byte counts the operands gathered for the current operator and indexes the
		// next free slot; an operand beyond the pending array throws instead of wrapping.
		int state = machine.getState() & 0xFF;
		int[] codes = machine.getPendingCodes();
		if (state >= codes.length) {
			throw new GeneratorException("Too many operands in CFF DICT.");
		}
		codes[state] = value;
		machine.setState((byte) (state + 1));
	}

	/**
	 * Rejects negative sizes and offsets, which would otherwise fail array allocation or seek
	 * before the data; zero passes.
	 */
	private static int checkRange(int value) {
		if (value < 0) {
			throw new GeneratorException("Invalid CFF size or offset.");
		}
		return value;
	}

	/**
	 * Digits 0 to 9 and nibbles 10, 11, 12 and 14 continue a real number; 15 and the remaining
	 * nibble 13 end it.
	 */
	private static boolean isOperator(int nibble) {
		switch (nibble) {
			// decimal point
			case 10:
				return false;
			// positive exponent
			case 11:
				return false;
			// negative exponent
			case 12:
				return false;
			// minus
			case 14:
				return false;
			// end of number
			case 15:
				return true;
		}
		if (nibble >= 0 && nibble <= 9) {
			// Decimal digit
			return false;
		}
		return true;
	}

	private void readFont(RandomAccessSource rf) {
		rf.seek(baseOffset);

		// The first two header bytes must be 1 and 0; the third is the header size, so the name
		// INDEX starts that many bytes past baseOffset.
		if (!(rf.read() == 1 && rf.read() == 0)) {
			throw new GeneratorException(texts[3]);
		}

		// header size
		rf.seek(baseOffset + rf.read());
		// The name, top DICT, string and global subr INDEXes are read back to back from the
		// current position.
		nameIndex = new CffIndex(rf);

		topDictIndex = new CffIndex(rf);
		stringIndex = new CffIndex(rf);
		globalSubrIndex = new CffIndex(rf);
		// The top DICT is parsed only when it has an entry; otherwise every offset stays 0 and the
		// later reads are skipped.
		if (topDictIndex.getCount() > 0) {
			try {
				fontName = new String(nameIndex.getData(),
						nameIndex.readOffset(0),
						nameIndex.readOffset(1),
						texts[5]).toString();

			} catch (UnsupportedEncodingException ex) {
				throw new GeneratorException(texts[4] + ex);
			}

			parseTopDict();
		}

		// CharStrings are loaded first because readCharset and readFdSelect take the glyph count
		// from them.
		if (charStringsOffset > 0) {
			rf.seek(baseOffset + charStringsOffset);
			charStrings = new CffIndex(rf);
		}

		if (encodingOffset > 0 && charsetOffset > 0) {
			rf.seek(baseOffset + encodingOffset);
			// The encoding is taken as the whole span up to the charset offset; if the charset
			// comes first, the negative length is rejected.
			encodingData = new byte[checkRange(charsetOffset - encodingOffset)];
			rf.read(encodingData, 0, encodingData.length);
		}

		if (charsetOffset > 0) {
			readCharset(rf);
		}

		if (cid) {
			if (fdSelectOffset > 0) {
				readFdSelect(rf);
			}

			if (fdArrayOffset > 0) {
				rf.seek(baseOffset + fdArrayOffset);
				fdArrayIndex = new CffIndex(rf);
			}
		}

		readPrivateData(rf);
		readLocalSubrs(rf);
	}

	/**
	 * Scans each private DICT for operator 19, whose operand counts from the start of that private
	 * DICT, hence the added privateOffsets[i]; slots without it stay null.
	 */
	private void readLocalSubrs(RandomAccessSource rf) {
		localSubrs = new CffIndex[privateData.length];
		GlyphCursor machine = new GlyphCursor();
		for (int i = 0; i < privateData.length; i++) {
			if (privateData[i] != null) {
				for (int p = 0, end = privateData[i].length; p < end;) {
					OffsetCursor offsetCursor = new OffsetCursor(p);
					executeCharString(offsetCursor,
							privateData[i], machine);
					p = offsetCursor.value;
					switch (machine.getLastGlyph()) {
						case 19:
							rf.seek(baseOffset + privateOffsets[i]
									+ machine.getPendingCodes()[0]);
							localSubrs[i] = new CffIndex(rf);
							break;
					}
				}
			}
		}
	}

	private void readPrivateData(RandomAccessSource rf) {
		// For CID fonts each FDArray entry is a font DICT whose operator 18 carries the size and
		// then the offset of its private DICT.
		if (cid) {
			privateData = new byte[fdArrayIndex.getCount()][];
			privateOffsets = new int[fdArrayIndex.getCount()];
			privateSizes = new int[fdArrayIndex.getCount()];
			GlyphCursor machine = new GlyphCursor();
			for (int i = 0; i < (fdArrayIndex.getCount()); i++) {
				for (int p = fdArrayIndex.readOffset(i), end = fdArrayIndex
						.readOffset(i + 1); p < end;) {
					OffsetCursor offsetCursor = new OffsetCursor(p);
					executeCharString(offsetCursor,
							fdArrayIndex.getData(), machine);
					p = offsetCursor.value;
					switch (machine.getLastGlyph()) {
						case 18:
							privateOffsets[i] = checkRange(machine.getPendingCodes()[1]);

							privateSizes[i] = checkRange(machine.getPendingCodes()[0]);
							privateData[i] = new byte[privateSizes[i]];
							rf.seek(baseOffset + privateOffsets[i]);
							rf.read(privateData[i], 0, privateSizes[i]);
					}
				}
			}
			return;
		}

		// Uses the size and offset parseTopDict stored in slot 0; if either is zero, privateData
		// stays unset.
		if (privateSizes[0] > 0 && privateOffsets[0] > 0) {
			privateData = new byte[1][];
			privateData[0] = new byte[privateSizes[0]];
			rf.seek(baseOffset + privateOffsets[0]);
			rf.read(privateData[0], 0, privateSizes[0]);

		}
	}

	private void readFdSelect(RandomAccessSource rf) {
		rf.seek(baseOffset + fdSelectOffset);
		byte format = (byte) rf.read();

		fdSelect = new CmapSubtable(format);
		// Format 0 holds one FD byte per glyph. Format 3 holds a 16-bit range count, then a 16-bit
		// first glyph and an FD byte per range, then a 16-bit sentinel stored through setLanguage.
		// Other formats throw.
		switch (format) {
			case 0:
				fdSelect.setGlyphIdArray(new byte[charStrings.getCount()]);
				for (int i = 0; i < charStrings.getCount(); i++) {
					fdSelect.getGlyphIdArray()[i] = (byte) rf.read();

				}
				return;
			case 3:
				fdSelect.setLength(rf.read() << 8 | rf.read());
				fdSelect.setGroups(new IntBytePair[fdSelect.getLength()]);
				for (int i = 0; i < fdSelect.getLength(); i++) {

					fdSelect.getGroups()[i] = new IntBytePair(
							rf.read() << 8 | rf.read(), (byte) rf.read());

				}

				fdSelect.setLanguage(rf.read() << 8 | rf.read());
				return;
		}
		throw new GeneratorException(texts[6]);
	}

	private void readCharset(RandomAccessSource rf) {
		rf.seek(baseOffset + charsetOffset);
		byte format = (byte) rf.read();
		int first = 0;
		int nLeft = 0;
		// Glyph 0 has no charset entry, so only the glyph count minus one ids are covered; for 10
		// glyphs that is 9.
		int count = charStrings.getCount() - 1;

		charset = new CharsetTable(format);
		switch (format) {
			case 0:
				charset.setIndices(new int[charStrings.getCount() - 1]);
				for (int i = 0; i < charset.getIndices().length; i++) {
					charset.getIndices()[i] = rf.read() << 8 | rf.read();

				}
				return;
			case 1:

				// Each format 1 range covers nLeft+1 glyphs: with 9 to cover, ranges with nLeft 4
				// and 3 bring count to 4 and then 0, and the loop stops.
				while (count > 0
						&& charset.getCount() < charStrings.getCount()) {
					first = (rf.read() << 8 | rf.read());
					nLeft = rf.read();

					charset.addEntry(new DictionaryEntry(first, nLeft));
					count -= nLeft + 1;
				}
				return;
			case 2:
				// Format 2 works the same way with a 16-bit nLeft.
				while (count > 0
						&& charset.getCount() < charStrings.getCount()) {

					first = (rf.read() << 8 | rf.read());
					nLeft = (rf.read() << 8 | rf.read());

					charset.addEntry(new DictionaryEntry(first, nLeft));
					count -= nLeft + 1;
				}
				return;
		}

		throw new GeneratorException(texts[0]);
	}

	/**
	 * Records offsets and flags from the top DICT bytes up to readOffset(1) and skips unlisted
	 * operators; for operator 18 the first operand is the size and the second the offset.
	 */
	private void parseTopDict() {
		GlyphCursor machine = new GlyphCursor();
		for (int p = 0, end = topDictIndex.readOffset(1); p < end;) {
			OffsetCursor offsetCursor = new OffsetCursor(p);
			executeCharString(offsetCursor,
					topDictIndex.getData(), machine);
			p = offsetCursor.value;
			switch (machine.getLastGlyph()) {
				case 5:
					fontBBox[0] = machine.getPendingCodes()[0];
					fontBBox[1] = machine.getPendingCodes()[1];
					fontBBox[2] = machine.getPendingCodes()[2];
					fontBBox[3] = machine.getPendingCodes()[3];
					break;

				case 15:
					charsetOffset = machine.getPendingCodes()[0];
					break;

				case 16:
					encodingOffset = machine.getPendingCodes()[0];
					break;

				case 17:
					charStringsOffset = machine.getPendingCodes()[0];
					break;

				case 18:
					privateSizes[0] = machine.getPendingCodes()[0];
					privateOffsets[0] = machine.getPendingCodes()[1];
					break;

				case 3102:
					cid = true;
					break;

				case 3108:
					fdArrayOffset = machine.getPendingCodes()[0];
					break;

				case 3109:
					fdSelectOffset = machine.getPendingCodes()[0];
					break;

				default:
					break;
			}
		}

	}

	/**
	 * Builds a one-entry INDEX holding the single DICT 29 0 0 0 0 29 0 0 0 0 18, a Private
	 * operator with size 0 and offset 0; its offsets are 1 and 12 because the data is 11 bytes.
	 */
	private CffIndex buildStubCharString(CffIndexBuilder builder) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		CffIndex emptyCharStrings = new CffIndex();
		emptyCharStrings.setCount(1);
		emptyCharStrings.setOffSize((byte) 1);
		emptyCharStrings.setOffsets(new byte[2]);
		emptyCharStrings.writeOffset(0, (o.size() + 1));
		writeInt(0, o);
		writeInt(0, o);
		o.write(18);
		emptyCharStrings.writeOffset(emptyCharStrings.getCount(),
				(o.size() + 1));
		emptyCharStrings.setData(o.toByteArray());
		return emptyCharStrings;
	}

	private CffIndex rebuildCharStrings(CffIndexBuilder indexBuilder) {
		ByteArrayOutputStream o1 = new ByteArrayOutputStream();
		// ROS is written as ids 391 and 392 with supplement 0, followed by FDArray (12 36) and
		// FDSelect (12 37), each with offset 0.
		indexBuilder.appendString(texts[2]);
		indexBuilder.appendString(texts[1]);
		writeInt(standardStringCount, o1);
		writeInt((standardStringCount + 1), o1);

		writeInt(0, o1);
		o1.write(12);
		o1.write(30);

		writeInt(0, o1);
		o1.write(12);
		o1.write(36);

		writeInt(0, o1);
		o1.write(12);
		o1.write(37);

		GlyphCursor machine = new GlyphCursor();
		// Copies the rest of the top DICT one operator at a time; last marks where the current
		// operands began, so the default case copies them verbatim.
		for (int p = 0, end = topDictIndex.readOffset(1); p < end;) {
			int last = p;
			OffsetCursor offsetCursor = new OffsetCursor(p);
			executeCharString(offsetCursor,
					topDictIndex.getData(), machine);
			p = offsetCursor.value;
			switch (machine.getLastGlyph()) {
				// Operators 0 to 4 and 12 0 carry string ids and go through writeSubrRef, so
				// strings defined by the font are copied into the new string INDEX.
				case 0:
					writeSubrRef(indexBuilder, o1,

							machine.getPendingCodes()[0], (byte) 0);

					break;
				case 1:
					writeSubrRef(indexBuilder, o1,

							machine.getPendingCodes()[0], (byte) 1);

					break;
				case 2:
					writeSubrRef(indexBuilder, o1,

							machine.getPendingCodes()[0], (byte) 2);

					break;
				case 3:
					writeSubrRef(indexBuilder, o1,

							machine.getPendingCodes()[0], (byte) 3);

					break;
				case 4:
					writeSubrRef(indexBuilder, o1,

							machine.getPendingCodes()[0], (byte) 4);

					break;
				case 12 << 8 | 0:
					writeSubrRef2(indexBuilder, o1,

							machine.getPendingCodes()[0], (byte) 12, (byte) 0);
					break;
				// These operators are dropped; 3102, 3108 and 3109 would otherwise repeat the
				// entries written above.
				case 16:
				case 3093:
				case 3102:
				case 3103:
				case 3104:
				case 3105:
				case 3106:
				case 3107:
				case 3108:
				case 3109:
				case 3110:

					break;

				default:
					o1.write(topDictIndex.getData(), last, p - last);
					break;
			}
		}

		CffIndex index = new CffIndex();

		index.setCount(1);
		// Picks the offset size from the DICT length: a 40-byte DICT gets offSize 1 and offsets 1
		// and 41.
		if ((o1.size() < 255)) {
			index.setOffSize((byte) 1);
		}

		else {
			if ((o1.size() < 65535)) {
				index.setOffSize((byte) 2);
			}

			else {
				if ((o1.size() < 1048575)) {
					index.setOffSize((byte) 3);
				}

				else {
					index.setCount(4);
				}
			}
		}
		// Holds count+1 offsets of offSize bytes each.
		index.setOffsets(new byte[(index.getCount() + 1)
				* (index.getOffSize() & 0xff)]);
		index.writeOffset(0, 1);
		index.writeOffset(1, o1.size() + 1);
		index.setData(o1.toByteArray());
		return index;
	}

	private void writeSubrRef(CffIndexBuilder builder,
			ByteArrayOutputStream out,
			int indx, byte code) {
		// Ids below 391 are predefined and written unchanged. A higher id is a font string: its
		// bytes are appended to the builder, and the DICT gets 391 plus the builder's count read
		// before the append. For example, id 395 with a count of 2 copies string entry 4 and
		// writes 393.
		if (indx >= standardStringCount) {
			indx -= standardStringCount;

			writeInt(standardStringCount + builder.getCount(), out);
			out.write(code & 0xff);
			builder.appendBytes(stringIndex.getData(),
					stringIndex.readOffset(indx),
					(stringIndex.readOffset(indx + 1) - stringIndex
							.readOffset(indx)));

			return;
		}

		writeInt(indx, out);
		out.write(code & 0xff);
	}

	private void writeSubrRef2(CffIndexBuilder builder,
			ByteArrayOutputStream out, int indx, byte code1,
			byte code2) {
		// Works like writeSubrRef for a two-byte operator, written as code1 and then code2.
		if (indx >= standardStringCount) {
			indx -= standardStringCount;
			writeInt(standardStringCount + builder.getCount(), out);
			out.write(code1 & 0xff);
			out.write(code2 & 0xff);
			builder.appendBytes(stringIndex.getData(),
					stringIndex.readOffset(indx),
					(stringIndex.readOffset(indx + 1) - stringIndex
							.readOffset(indx)));

			return;
		}

		writeInt(indx, out);
		out.write(code1 & 0xff);
		out.write(code2 & 0xff);
	}

	/**
	 * Always uses the five-byte form; write keeps only the low eight bits of each shifted value,
	 * so 391 becomes 29 0 0 1 135.
	 */
	private void writeInt(int value, ByteArrayOutputStream outs) {
		outs.write(29);
		outs.write((value) >> 24);
		outs.write((value) >> 16);
		outs.write((value) >> 8);
		outs.write(value);
	}

	boolean isCid() {
		return cid;
	}

	static byte[] getEmpty() {
		return empty;
	}

	/**
	 * A one-character input gets an extra XOR with 'l' before applyKey.
	 */
	private static char[] prepareKey(String textParam) {
		char[] result = textParam.toCharArray();
		if (result.length == 1) {
			result[0] ^= 'l';
		}
		return result;
	}

	/**
	 * XORs each character in place with '#', '[', '#', 'g' or 'l' for an index modulo 5 of 0 to 4,
	 * then returns the interned string.
	 */
	private static String applyKey(char[] chars) {
		char[] result = chars;
		int len = result.length;
		for (int i = 0; (len = result.length) > i; i++) {
			result[i] = (char) (result[i] ^ (i % 5 == 3 ? 'g'
					: i % 5 == 1 ? '[' : i % 5 == 2 ? '#' : i % 5 == 0 ? '#'
							: 'l'));
		}
		return new String(result).intern();
	}
}
