/*
 * Maps characters to single-byte codes for a dingbat font and emits them either as byte arrays or
 * into content strings, dropping any character whose code is 0. A static block loads [code point,
 * byte] pairs from dingbatMappings into a table over 0x2460..0x27BE. charToByte combines that
 * table with fixed cases and two arithmetic ranges.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.ContentSegment;
import com.dravomex.dynamicpdf.io.FontSubsetter;

class ZapfDingbatsEncoder extends Encoder {
	
	private static short[][] dingbatMappings = { };
	
	/**
	 * The 0x35F entries cover 0x2460..0x27BE inclusive, indexed by code point minus 9312 (0x2460).
	 */
	private static byte[] dingbatTable = new byte[0x35F];

	static {
		int i = 0;
		// Loads at most 184 pairs. Each pair's code point must lie in the table's range, or the
		// array store fails during class loading.
		while (i < 184 && i < dingbatMappings.length) {
			dingbatTable[dingbatMappings[i][0]-9312] = (byte) dingbatMappings[i][1];
			i++;
		}
	}
	
	public ZapfDingbatsEncoder() {
		super(true);
	}

	public byte[] encode(FontSubsetter subsetter, char[] input, int offset, int length, boolean rightToLeft) {
		boolean completed = legacyLayout;
		byte[] bytes = new byte[length];
		if (rightToLeft) {
			int max = offset+length;
			int i = offset;
			int j = length-1;
			while (true) {
				if (!completed) {
					if (i >= max) {
						// When characters were dropped, the kept bytes sit at the tail. For
						// example, length 4 with one dropped character leaves j at 0, so 3 bytes
						// are copied from index 1.
						if (j >= 0) {
							j++;
							byte[] result = new byte[length-j];
							System.arraycopy(bytes, j, result, 0, result.length);
							return result;
						}
						return bytes;
					}
				}
				completed = false;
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
				if (!completed) {
					if (i >= max) {
						// Trims to the j bytes kept when some characters mapped to 0.
						if (j < bytes.length) {
							byte[] result = new byte[j];
							System.arraycopy(bytes, 0, result, 0, result.length);
							return result;
						}
						break;
					}
				}
				completed = false;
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
		if (c == ' ') return ' ';
		switch (c) {
			// These three arrows lie below 0x2460, so they must be matched before the range checks
			// that would return 0 for them. The values -43, -42 and -41 are the bytes 0xD5, 0xD6
			// and 0xD7.
			case '\u2192': return - 43;
			case '\u2194': return - 42;
			case '\u2195': return - 41;
			default:
				break;
		}
		if (c < 32) return 0;
		if (c < 0xFF) return (byte) c;
		if (c < 0x2460) return 0;
		if (c <= 0x27BE) return dingbatTable[c-9312];
		if (c < 0xF8D7) return 0;
		// Subtracting 63575 maps 0xF8D7..0xF8E4 to 128..141, so 0xF8D7 becomes byte 0x80.
		if (c <= 0xF8E4) return (byte) (c-63575);
		return 0;
	}

	public int getByteWidth() {
		return 1;
	}

	public void writeEncoded(ContentSegment segment, FontSubsetter subsetter, char[] input, int inputCursor, int symbolSize, boolean vertical) {
		boolean processed = legacyLayout;
		segment.beginString();
		int max = inputCursor+symbolSize;
		// Vertical output writes from the last character back to the first, skipping zero codes.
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
