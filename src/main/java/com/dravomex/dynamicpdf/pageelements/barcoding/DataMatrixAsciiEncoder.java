/*
 * Encodes a byte array into Data Matrix ASCII-mode codewords and appends them to a ByteStream.
 * encode handles one input position per loop pass, trying these cases in order: the "~1" and "~2"
 * escapes when enabled, digit pairs, single ASCII bytes, and upper-shifted high bytes. In a
 * bounded segment, room is checked before each character. A character that does not fit triggers
 * flushSegment and is encoded again in the new segment.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;

class DataMatrixAsciiEncoder extends DataMatrixSegmentWriter {
	
	/**
	 * Built once at class load by xorChars then xorDecode: index 0 is thrown for a byte no case
	 * encodes, index 1 when a character fails to fit in an empty segment.
	 */
	private static String[] errorMessages = { xorDecode(xorChars("")), xorDecode(xorChars("")) };

	/**
	 * Initializes a new instance of the DataMatrixAsciiEncoder class.
	 */
	DataMatrixAsciiEncoder(int capacity, boolean bounded, boolean padded, boolean writeSymbolName) {
		super(capacity, DataMatrixEncodingType.AUTOASCII, padded, bounded, writeSymbolName);
	}

	ByteStream encode(byte[] data, boolean escapeImmediate, ByteStream output) {
		int b = BarCode.switchFlag;
		int i = 0;

		// when set, the end of the data is checked before the next character
		boolean bool = b == 0;
		while(true) {
			if(bool) {
				if(i >= data.length) {
					if(isPadded()) {
						output = flushSegmentOnly(output);
					}
					return output;
				}
				bool = false;
				continue;
			}
			int num = 1;
			// A "~2" with its six following bytes present reserves four codewords in the capacity
			// check; every other character reserves one.
			if(escapeImmediate && data[i] == 126 && i < data.length - 1 && data[i + 1] == 50 && i + 8 <= data.length) {
				num = 4;
			}
			character: {
				// Unbounded output skips the check; bounded output keeps four codewords below
				// capacity free.
				if(!isBounded() || output.getSize() + num <= getCapacity() - 4) {
					if(escapeImmediate) {
						if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 49) {
							// "~1" is written as codeword 232
							output.append((byte) 0xE8);
							i++;
							if(b == 0) {
								break character;
							}
						}
						if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 50 && i + 8 <= data.length) {
							// "~2" is followed by six digits
							encodeDigits(data, i + 2, i + 8, output);
							i += 7;
							if(b == 0) {
								break character;
							}
						}
					}
					// Two adjacent digits become one codeword, e.g. "47" gives 4*10+7+130 = 177; i
					// is advanced here so the loop's i++ steps past the second digit.
					if(data[i] > 47 && data[i] < 58 && i < data.length - 1 && data[i + 1] > 47 && data[i + 1] < 58) {
						// two digits share one codeword
						int byteVal = (data[i] - 48) * 10;
						i++;
						output.append((byte) (byteVal + (data[i] - 48) + 130));
						if(b == 0) {
							break character;
						}
					}
					// Bytes 0 to 127 are written as value plus one, e.g. 'A' (65) becomes 66.
					if(data[i] >= 0 && data[i] <= 127) {
						output.append((byte) (data[i] + 1));
						if(b == 0) {
							break character;
						}
					}
					// A byte 0xC8 (200) becomes 235 then 200-128+1 = 73.
					if(toUnsigned9(data[i]) > 127 && toUnsigned9(data[i]) <= 255) {
						// upper shift for bytes above 127
						output.append((byte) 0xEB);
						output.append((byte) (data[i] - 128 + 1));
						if(b == 0) {
							break character;
						}
					}
					throw new BarCodeException(errorMessages[0]);
				}
				if(output.getSize() == 0) {
					throw new BarCodeException(errorMessages[1]);
				}
				// the segment is full: start a new one and encode this character again
				output = flushSegment(output);
				// flushSegment starts a new segment and i-- cancels the i++ below so the same
				// position is retried; an empty output means it can never fit, hence the exception
				// above.
				i--;
			}
			i++;
			bool = true;
		}
	}


	/**
	 * Maps a signed byte to 0..255, e.g. -56 becomes 200.
	 */
	private static int toUnsigned9(byte b) {
		int i = b;
		if(i < 0) {
			i = 256 + i;
		}
		return i;
	}

	/**
	 * A one-character string has that character XORed with 17; other strings are returned as their
	 * characters unchanged.
	 */
	private static char[] xorChars(String plain) {
		char[] out = plain.toCharArray();
		if(out.length == 1) {
			out[0] = (char)(out[0] ^ 17);
		}
		return out;
	}

	/**
	 * XORs each character with a key picked by its position mod 5 and returns the interned result.
	 */
	private static String xorDecode(char[] encoded) {
		int len = encoded.length;
		for(int i = 0; i < len; i++) {
			switch(i % 5) {
				case 0:
					encoded[i] = (char)(encoded[i] ^ 112);
					break;
				case 1:
					encoded[i] = (char)(encoded[i] ^ 119);
					break;
				case 2:
					encoded[i] = (char)(encoded[i] ^ 126);
					break;
				case 3:
					encoded[i] = (char)(encoded[i] ^ 33);
					break;
				case 4:
					encoded[i] = (char)(encoded[i] ^ 17);
			}
		}
		return new String(encoded).intern();
	}
}
