/*
 * Encodes a byte array into Data Matrix X12 mode, mapping each allowed character (CR, '*', '>',
 * space, digits, A to Z) to a value 0 to 39 buffered in x12. writeX12 packs buffered values three
 * at a time into two codewords and writes one or two leftovers as ASCII codewords. In a bounded
 * segment, tempX12 holds a copy of the longest buffer whose encoded length still fits. When the
 * next character overflows, that copy is written, the segment is flushed and the character is
 * encoded again. "~1" and "~2" escapes end the current run and go out in ASCII mode, and any
 * buffer left at the end of the data is written last.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;

class DataMatrixX12Encoder extends DataMatrixSegmentWriter {

	/**
	 * Thrown for a byte outside the X12 character set.
	 */
	private static String errorMessage = xorDecode(xorChars(""));
	
	/**
	 * Initializes a new instance of the DataMatrixX12Encoder class.
	 */
	public DataMatrixX12Encoder(int capacity, boolean bounded, boolean padded, DataMatrixEncodingType encodingType, boolean writeSymbolName) {
		super(capacity, encodingType, padded, bounded, writeSymbolName);
	}
	
	ByteStream encode(byte[] data, boolean escapeImmediate, ByteStream output) {
		// When BarCode.switchFlag is zero, each matched case below leaves its labelled block; when
		// it is not, the later checks are still evaluated.
		int b = BarCode.switchFlag;
		ByteStream x12 = new ByteStream();
		ByteStream tempX12 = new ByteStream();
		int i = 0;

		// when set, the end of the data is checked before the next character
		boolean bool1 = b == 0;
		while(true) {
			if(bool1) {
				if(i >= data.length) {
					// The remaining buffer is written in the current segment if its encoded length
					// fits within capacity minus one, otherwise after flushing to a new segment;
					// latching happens only when the segment type is not already ANSIX12.
					finish: {
						if(x12.getSize() > 0) {
							if(!isBounded() || fitsWithin(output.getSize() + encodedLength(x12.getSize()), getCapacity() - 1)) {
								if(getEncodingType() != DataMatrixEncodingType.ANSIX12) {
									returnToAscii(getEncodingType(), output);
									latchToMode(DataMatrixEncodingType.ANSIX12, output);
								}
								writeX12(x12, output);
								if(b == 0) {
									break finish;
								}
							}
							output = flushSegment(output);
							if(!isBounded() || fitsWithin(output.getSize() + encodedLength(x12.getSize()), getCapacity() - 1)) {
								if(getEncodingType() != DataMatrixEncodingType.ANSIX12) {
									returnToAscii(getEncodingType(), output);
									latchToMode(DataMatrixEncodingType.ANSIX12, output);
								}
								writeX12(x12, output);
							}
						}
					}
					// Padding is applied once, after all data has been written.
					if(isPadded()) {
						output = flushSegmentOnly(output);
					}
					return output;
				}
				bool1 = false;
				continue;
			}
			character: {
				// "~1" and "~2" escapes are written in ASCII mode
				if(escapeImmediate && ((data[i] == 126 && i < data.length - 1 && data[i + 1] == 49)
						|| (data[i] == 126 && i + 8 <= data.length && data[i + 1] == 50))) {
					// Only bounded encoding fills tempX12, so this branch writes the fitted copy
					// of the run before the escape.
					if(tempX12.getSize() > 0) {
						if(!isBounded() || fitsWithin(output.getSize() + encodedLength(x12.getSize()), getCapacity() - 1)) {
							if(getEncodingType() != DataMatrixEncodingType.ANSIX12) {
								returnToAscii(getEncodingType(), output);
								latchToMode(DataMatrixEncodingType.ANSIX12, output);
							}
							writeX12(tempX12, output);
							x12 = new ByteStream();
							tempX12 = new ByteStream();
							if(getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
								returnToAscii(getEncodingType(), output);
							}
							// Room reserved for the escape: two codewords for "~1", four for "~2".
							int four_or_two;
							if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 49) {
								four_or_two = 2;
								if(b != 0) {
									four_or_two = 4;
								}
							} else {
								four_or_two = 4;
							}
							// An escape that does not fit is written at the start of a new
							// segment; "~2" advances i by 6 here, and with the two later
							// increments consumes 8 bytes, while "~1" consumes 2.
							escape: {
								if(!isBounded() || fitsWithin(output.getSize() + four_or_two, getCapacity())) {
									if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 49) {
										output.append((byte) 0xE8);
										if(b == 0) {
											break escape;
										}
									}
									encodeDigits(data, i + 2, i + 8, output);
									i += 6;
									if(b == 0) {
										break escape;
									}
								}
								output = flushSegment(output);
								if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 49) {
									output.append((byte) 0xE8);
									if(b != 0) {
										encodeDigits(data, i + 2, i + 8, output);
										i += 6;
									}
								} else {
									encodeDigits(data, i + 2, i + 8, output);
									i += 6;
								}
							}
							i++;
							if(b == 0) {
								break character;
							}
						}
						// Reached when the fitted copy itself does not fit: it goes into a new
						// segment, followed by the escape.
						output = flushSegment(output);
						if(getEncodingType() != DataMatrixEncodingType.ANSIX12) {
							returnToAscii(getEncodingType(), output);
							latchToMode(DataMatrixEncodingType.ANSIX12, output);
						}
						writeX12(tempX12, output);
						if(getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
							returnToAscii(getEncodingType(), output);
						}
						if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 49) {
							output.append((byte) 0xE8);
							if(b != 0) {
								encodeDigits(data, i + 2, i + 8, output);
								i += 6;
							}
						} else {
							encodeDigits(data, i + 2, i + 8, output);
							i += 6;
						}
						tempX12 = new ByteStream();
						x12 = new ByteStream();
						i++;
						if(b == 0) {
							break character;
						}
					}
					// For unbounded runs, or runs without a fitted copy, a latch is written only
					// with three or more values, so one or two values leave through writeX12's
					// ASCII fallback; the escape is appended without a capacity check.
					if(tempX12.getSize() == 0 && x12.getSize() > 0) {
						if(x12.getSize() >= 3 && getEncodingType() != DataMatrixEncodingType.ANSIX12) {
							returnToAscii(getEncodingType(), output);
							latchToMode(DataMatrixEncodingType.ANSIX12, output);
						}
						writeX12(x12, output);
						x12 = new ByteStream();
						if(getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
							returnToAscii(getEncodingType(), output);
						}
						if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 49) {
							output.append((byte) 0xE8);
							if(b != 0) {
								encodeDigits(data, i + 2, i + 8, output);
								i += 6;
							}
						} else {
							encodeDigits(data, i + 2, i + 8, output);
							i += 6;
						}
						i++;
						if(b == 0) {
							break character;
						}
					}
					// With nothing buffered, the encoder returns to ASCII and writes the escape
					// under the same capacity check and flush.
					if(tempX12.getSize() == 0) {
						if(getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
							returnToAscii(getEncodingType(), output);
						}
						int four_or_two;
						if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 49) {
							four_or_two = 2;
							if(b != 0) {
								four_or_two = 4;
							}
						} else {
							four_or_two = 4;
						}
						escape: {
							if(!isBounded() || fitsWithin(output.getSize() + four_or_two, getCapacity())) {
								if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 49) {
									output.append((byte) 0xE8);
									if(b == 0) {
										break escape;
									}
								}
								encodeDigits(data, i + 2, i + 8, output);
								i += 6;
								if(b == 0) {
									break escape;
								}
							}
							output = flushSegment(output);
							if(data[i] == 126 && i < data.length - 1 && data[i + 1] == 49) {
								output.append((byte) 0xE8);
								if(b != 0) {
									encodeDigits(data, i + 2, i + 8, output);
									i += 6;
								}
							} else {
								encodeDigits(data, i + 2, i + 8, output);
								i += 6;
							}
						}
						i++;
						if(b == 0) {
							break character;
						}
					}
				}
				valid: {
					// Only CR (13), '*' (42), '>' (62), space (32), digits and uppercase letters
					// are encodable; anything else reaches the exception below.
					if((data[i] >= 65 && data[i] <= 90) || (data[i] >= 48 && data[i] <= 57) || data[i] == 32 || data[i] == 13 || data[i] == 42 || data[i] == 62) {
						mapping: {
							if(data[i] == 13) {
								x12.append((byte) 0x00);
								if(b == 0) {
									break mapping;
								}
							}
							if(data[i] == 42) {
								x12.append((byte) 0x01);
								if(b == 0) {
									break mapping;
								}
							}
							if(data[i] == 62) {
								x12.append((byte) 0x02);
								if(b == 0) {
									break mapping;
								}
							}
							if(data[i] == 32) {
								x12.append((byte) 0x03);
								if(b == 0) {
									break mapping;
								}
							}
							if(data[i] >= 48 && data[i] <= 57) {
								x12.append((byte) (data[i] - 44)); // subtract 44 0 becomes 4 to 9 becomes 13
								if(b == 0) {
									break mapping;
								}
							}
							if(data[i] >= 65 && data[i] <= 90) {
								x12.append((byte) (data[i] - 51)); // subtract 51 A becomes 14 to Z becomes 39
								if(b != 0) {
									break valid;
								}
							}
						}
						// Only bounded encoding with at least three buffered values checks room
						// here, after every character.
						if(isBounded() && x12.getSize() >= 3) {
							if(!isBounded() || fitsWithin(output.getSize() + encodedLength(x12.getSize()), getCapacity() - 1)) {
								// remember the values that still fit
								if(x12.getData().length != tempX12.getData().length) {
									tempX12 = new ByteStream(x12.getData().length);
								}
								System.arraycopy(x12.getData(), 0, tempX12.getData(), 0, x12.getSize());
								tempX12.setSize(x12.getSize());
								if(b == 0) {
									break character;
								}
							}
							// No fitted copy exists, so the whole buffer is written in a new
							// segment.
							if(tempX12.getSize() == 0 && x12.getSize() > 0) {
								output = flushSegment(output);
								if(getEncodingType() != DataMatrixEncodingType.ANSIX12) {
									returnToAscii(getEncodingType(), output);
									latchToMode(DataMatrixEncodingType.ANSIX12, output);
								}
								writeX12(x12, output);
								x12 = new ByteStream();
								tempX12 = new ByteStream();
								if(b == 0) {
									break character;
								}
							}
							if(tempX12.getSize() > 0) {
								// write what fits and encode the current character again in the next segment
								if(getEncodingType() != DataMatrixEncodingType.ANSIX12) {
									returnToAscii(getEncodingType(), output);
									latchToMode(DataMatrixEncodingType.ANSIX12, output);
								}
								writeX12(tempX12, output);
								i--;
								x12 = new ByteStream();
								tempX12 = new ByteStream();
								output = flushSegment(output);
							}
						}
						break character;
					}
				}
				// Reached only for a byte outside the X12 set.
				throw new BarCodeException(errorMessage);
			}
			i++;
			bool1 = true;
		}
	}
	
	/**
	 * Each full triple costs two codewords; one leftover adds 3 and two leftovers add 5, e.g. 4
	 * gives 5, 5 gives 7, and 6 gives 4.
	 */
	private int encodedLength(int len){
		int result = 0;
		result += (2 * (len / 3));
		if (len % 3 != 0) {
			result += 3;
			if (len % 3 != 1)
				result += 2;
		}
		return result;
	}
	
	/**
	 * Maps a signed byte to 0..255 so values index and multiply correctly.
	 */
	private static int toUnsigned8(byte b) {
		int i = b;
		if(i < 0) {
			i = 256 + i;
		}
		return i;
	}

	/**
	 * Packs each triple as 1600*v1 + 40*v2 + v3 + 1, split into high and low bytes. For example,
	 * "ABC" gives 14, 15, 16 and 23017, written as 89 and 233. The first loop handles lengths
	 * divisible by three and returns without leaving X12.
	 */
	private void writeX12(ByteStream input, ByteStream output) {
		int b = BarCode.switchFlag;
		int length = input.getSize();
		int remainder = input.getSize() % 3;
		if(remainder == 0) {
			int i = 0;
			boolean checkEnd = b == 0;
			while(true) {
				if(checkEnd) {
					if(i >= length)
						return;
					checkEnd = false;
					continue;
				}
				int cValue = 1600 * toUnsigned8(input.getByte(i));
				cValue += 40 * toUnsigned8(input.getByte(i+1));
				cValue += toUnsigned8(input.getByte(i+2)) + 1;

				output.append((byte) (cValue/256));
				cValue %= 256;
				output.append((byte)cValue);
				i+=2;
				i++;
				checkEnd = true;
			}
		} 
			
		// Triples before the one or two leftover values are packed the same way.
		int maxLength = input.getSize() - remainder;
		int i = 0;
		boolean checkEnd = b == 0;
		while(true) {
			if(checkEnd) {
				if(i >= maxLength)
					break;
				checkEnd = false;
				continue;
			}
			int cValue = 1600 * toUnsigned8(input.getByte(i));
			cValue += 40 * toUnsigned8(input.getByte(i+1));
			cValue += toUnsigned8(input.getByte(i+2)) + 1;
			output.append((byte) (cValue/256));
			cValue %= 256;
			output.append((byte)cValue);
			i+=2;
			i++;
			checkEnd = true;
		}

		// Leaves X12 before the leftovers, which are ASCII codewords.
		if(getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
			returnToAscii(getEncodingType(), output);
		}

		// the values left over are written as ASCII codewords
		int j = 0;
		checkEnd = b == 0;
		while(true) {
			if(checkEnd) {
				if(j >= remainder) {
					return;
				}
				checkEnd = false;
				continue;
			}
			// Each leftover value becomes its original character code plus one: 0 gives 14 (CR), 3
			// gives 33 (space), 4 gives 49 ('0'), 14 gives 66 ('A').
			mapping: {
				if(toUnsigned8(input.getByte(maxLength + j)) == 0) {
					output.append((byte)0x0E);
					if(b == 0) {
						break mapping;
					}
				}
				if(toUnsigned8(input.getByte(maxLength + j)) == 1) {
					output.append((byte)0x2B);
					if(b == 0) {
						break mapping;
					}
				}
				if(toUnsigned8(input.getByte(maxLength + j)) == 2) {
					output.append((byte)0x3F);
					if(b == 0) {
						break mapping;
					}
				}
				if(toUnsigned8(input.getByte(maxLength + j)) == 3) {
					output.append((byte)0x21);
					if(b == 0) {
						break mapping;
					}
				}
				if(toUnsigned8(input.getByte(maxLength + j)) >= 4 && toUnsigned8(input.getByte(maxLength + j)) <= 13) {
					output.append((byte)(toUnsigned8(input.getByte(maxLength + j)) + 45));
					if(b == 0) {
						break mapping;
					}
				}
				if(toUnsigned8(input.getByte(maxLength + j)) >= 14 && toUnsigned8(input.getByte(maxLength + j)) <= 39) {
					output.append((byte)(toUnsigned8(input.getByte(maxLength + j)) + 52));
				}
			}
			j++;
			checkEnd = true;
		}
	}
	
	/**
	 * A one-character string has that character XORed with 20; other strings are returned
	 * unchanged as characters.
	 */
	private static char[] xorChars(String plain) {
		char[] out = plain.toCharArray();
		if(out.length == 1) {
			out[0] = (char)(out[0] ^ 20);
		}
		return out;
	}

	/**
	 * XORs each character with a key chosen by position mod 5 and returns the interned string.
	 */
	private static String xorDecode(char[] encoded) {
		int len = encoded.length;
		for(int i = 0; i < len; i++) {
			switch(i % 5) {
				case 0:
					encoded[i] = (char)(encoded[i] ^ 119);
					break;
				case 1:
					encoded[i] = (char)(encoded[i] ^ 77);
					break;
				case 2:
					encoded[i] = (char)(encoded[i] ^ 91);
					break;
				case 3:
					encoded[i] = (char)(encoded[i] ^ 14);
					break;
				case 4:
					encoded[i] = (char)(encoded[i] ^ 20);
			}
		}
		return new String(encoded).intern();
	}
}
