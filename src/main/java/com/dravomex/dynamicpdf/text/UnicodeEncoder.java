/*
 * Encodes text as two bytes per character, either as a byte array through a Java charset or
 * escaped into a content string, high byte first. The charset name and the error prefix are kept
 * as scrambled char arrays and restored at class load by unscrambleString.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.ContentSegment;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FontSubsetter;

import java.io.UnsupportedEncodingException;

public class UnicodeEncoder extends Encoder {

	/**
	 * Each entry passes through toScrambledChars and then unscrambleString. Entry [0] names the
	 * charset for getBytes, and entry [1] prefixes the error message.
	 */
	private static String[] encodingNames = {unscrambleString(toScrambledChars("")), unscrambleString(toScrambledChars(""))};
	
	private static byte[] nameBytes = { };
	
	public UnicodeEncoder() {
		super(false);
	}

	public void drawEncoding(DocumentWriter writer) {
		// Writes emptyBytes, inherited from Encoder, and then nameBytes as two consecutive names.
		writer.writeName(emptyBytes);
		writer.writeName(nameBytes);
	}
	
	public byte[] encode(FontSubsetter subsetter, char[] input, int offset, int length, boolean rightToLeft) {
		if (rightToLeft) {
			// Right-to-left text is reversed character by character before encoding, so "abc" is
			// encoded as "cba".
			char[] reverse = new char[length];
			int i = 0;
			boolean processed = legacyLayout;
			while (true) {
				if (!processed) {
					if (i >= length) {
						String buffer = new String(reverse, 0, length);
						try {
								return buffer.getBytes(encodingNames[0]);
						} catch (UnsupportedEncodingException e) {
								// An unsupported charset name surfaces as an unchecked
								// GeneratorException rather than the checked exception.
								throw new GeneratorException(encodingNames[1]+e);
						}
					}
				}
				processed = false;
				reverse[i] = input[offset+length-1-i];
				i++;
			} 
		} else {
			String buffer = new String(input, offset, length);
			try {
				return buffer.getBytes(encodingNames[0]);
			} catch (UnsupportedEncodingException e) {
				throw new GeneratorException(encodingNames[1]+e);						
			}
		}
	}

	public int getByteWidth() {
		return 2;
	}
	
	private int toUnicodeUnit(char ch) {
		if (ch < 0xD800 || ch > 0xDFFF) {
			return ch;
		} else {
			// Surrogate halves become the replacement character
			return 0xFFFD;
		}
	}
	
	public void writeEncoded(ContentSegment segment, FontSubsetter subsetter, char[] input, int offset, int size, boolean flipped) {
		boolean processed = legacyLayout;
		segment.beginString();
		if (flipped) {
			// Flipped output starts with the last character of the range and moves back to offset.
			int stringCursor = offset+size-1;
			while (true) {
				if (!processed) {
					if (stringCursor < offset) break;
				}
				processed = false;
				int unit = toUnicodeUnit(input[stringCursor]);
				// High byte first: 'A' (0x0041) is written as 0x00 then 0x41, and a surrogate half
				// comes out as 0xFF, 0xFD.
				segment.writeEscapedByte((byte) (unit >> 8));
				segment.writeEscapedByte((byte) unit);
				stringCursor--;
			} 
		} else {
			int stringCursor = offset;
			while (true) {
				if (!processed) {
					if (stringCursor >= offset + size) break;
				}
				processed = false;
				int unit = toUnicodeUnit(input[stringCursor]);
				segment.writeEscapedByte((byte) (unit >> 8));
				segment.writeEscapedByte((byte) unit);
				stringCursor++;
			} 
		}
		segment.endString();
	}

	/**
	 * Returns the input's characters unchanged except in the one-character case. toCharArray gives
	 * a new array, which unscrambleString then changes in place.
	 */
	private static char[] toScrambledChars(String decoded) {
		char[] chars = decoded.toCharArray();
		if (chars.length == 1) { // short strings get an extra mask on their first character
			chars[0] ^= 0x18;
		}
		return chars;
	}
	
	private static String unscrambleString(char[] scrambled) {
		char[] descrambled = scrambled;
		int scrabledBytesLength = scrambled.length;
		int j = 0;
		// Each character is XORed with a key picked by its position modulo 5, so the five keys
		// repeat along the string. A one-character name therefore gets both 0x18 and the
		// position-0 key 0x70. The interned result lets equal names share one String.
		while (scrabledBytesLength > j) {
			char b = descrambled[j];
			int cipher;
			switch (j % 5) {
				case 0:
					cipher = 0x70;
					break;
				case 1:
					cipher = 0x12;
					break;
				case 2:
					cipher = 0x21;
					break;
				case 3:
					cipher = 0x01;
					break;
				default:
					cipher = 0x18;
					break;
			}			
			descrambled[j] = (char) (b ^ cipher);
			scrabledBytesLength = descrambled.length;
			j++;
		} 
		return new String(descrambled).intern();
	}

}
