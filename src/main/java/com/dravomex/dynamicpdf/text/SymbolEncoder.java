/*
 * Maps characters to single-byte codes for a symbol font and emits them either as byte arrays or
 * into content strings. A static block spreads [code point, byte] pairs from codeMap across three
 * range tables, and charToByte chooses a table by range. Both output paths drop any character
 * whose code is 0.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.ContentSegment;
import com.dravomex.dynamicpdf.io.FontSubsetter;

class SymbolEncoder extends Encoder {

	/**
	 * Each size covers its range exactly: 983 entries for 0..0x3D6, 1605 for 0x2022..0x2666 and
	 * 550 for 0xF6D9..0xF8FE.
	 */
	private static byte[] lowTable = new byte[983];
	private static byte[] symbolTable = new byte[1605];
	private static byte[] privateUseTable = new byte[550];
	
	private static int[][] codeMap = { }; 
	
	static {
		// The loops rely on codeMap being sorted by code point: each loop stops at the first entry
		// past its range and the next loop continues from there. The last loop uses entries only
		// up to index 194.
		int i = 0;
		while (i < codeMap.length && codeMap[i][0] < 8226) fillLowTable(i++);
		while (i < codeMap.length && codeMap[i][0] < 63193) fillSymbolTable(i++);
		while (i < 194 && i < codeMap.length) fillPrivateTable(i++);
	}

	static void fillLowTable(int index) {
		lowTable[codeMap[index][0]] = (byte) codeMap[index][1];
	}
	
	static void fillSymbolTable(int index) {
		symbolTable[codeMap[index][0]-8226] = (byte) codeMap[index][1];
	}
	
	static void fillPrivateTable(int index) {
		privateUseTable[codeMap[index][0]-63193] = (byte) codeMap[index][1];
	}
	
	public SymbolEncoder() {
		super(true);
	}

	public byte[] encode(FontSubsetter subsetter, char[] input, int offset, int length, boolean rtl) {
		boolean processed = legacyLayout;
		byte[] bytes = new byte[length];
		// Right-to-left output fills the buffer from its end backwards, so the kept bytes collect
		// at the tail.
		if (rtl) {
			int max = offset+length;
			int i = offset;
			int j = length-1;
			while (true) {
				if (!processed) {
					if (i >= max) {
						if (j >= 0) {
							// j is one below the first filled slot. For example, length 3 with one
							// dropped character leaves j at 0, so 2 bytes are copied from index 1.
							// If nothing was dropped, j is -1 and the whole buffer is returned.
							j++;
							byte[] result = new byte[length-j];
							System.arraycopy(bytes, j, result, 0, result.length);
							return result;
						}
						return bytes;
					}
				}
				processed = false;
				byte b = charToByte(input[i]);
				if (b != 0) {
					bytes[j--] = b;
				}
				i++;
			} 
		} else {
			int max = offset+length;
			int i = offset;
			int j = 0;
			while (true) {
				if (!processed) {
					if (i >= max) {
						// Trims to the j bytes actually kept when some characters mapped to 0.
						if (j < bytes.length) {
							byte[] result = new byte[j];
							System.arraycopy(bytes, 0, result, 0, result.length);
							return result;
						}
						break;
					}
				}
				processed = false;
				byte b = charToByte(input[i]);
				if (b != 0) {
					bytes[j++] = b;
				}
				i++;
			} 
		}
		return bytes;
	}

	public byte charToByte(char c) {
		// Zero means "no code": control characters, gaps between ranges and unfilled table entries
		// all return it, and callers skip it. Character 255 is looked up in lowTable instead of
		// passing through.
		if (c < 32) return 0;
		if (c < 255) return (byte) c;
		if (c <= 0x03D6) return lowTable[c];
		if (c < 0x2022) return 0;
		if (c <= 0x2666) return symbolTable[c-8226];
		if (c < 0xF6D9) return 0;
		if (c <= 0xF8FE) return privateUseTable[c-63193];
		return 0;
	}

	public int getByteWidth() {
		return 1;
	}
	
	public void writeEncoded(ContentSegment segment, FontSubsetter subsetter, char[] input, int inputCursor, int symbolSize, boolean vertical) {
		boolean processed = legacyLayout;
		segment.beginString();
		int max = inputCursor+symbolSize;
		// Vertical output walks the range from its last character to its first.
		if (vertical) {
			int symbolCursor = max-1;
			while (true) {
				if (!processed) {
					if (symbolCursor < inputCursor) break;
				}
				processed = false;
				byte b = charToByte(input[symbolCursor]);
				if (b != 0) {
					segment.writeEscapedByte(b);
				}
				symbolCursor--;
			}

		} else {
			int symbolCursor = inputCursor;
			while (true) {
				if (!processed) {
					if (symbolCursor >= max) break;
				}
				processed = false;
				byte b = charToByte(input[symbolCursor]);
				if (b != 0) {
					segment.writeEscapedByte(b);
				}
				symbolCursor++;
			}
		}
		segment.endString();

	}

}
