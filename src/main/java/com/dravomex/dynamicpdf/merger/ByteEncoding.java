package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;

import java.nio.charset.Charset;

/**
 * Base of the font readers that turn the strings of a source page's text operators into text
 * (FontMerger, FontEncodingReader, TrueTypeFontReader, Type1FontReader).
 * The readers call its helpers under three naming schemes; each scheme maps to the same work:
 * reading the escapes of a literal string, unwrapping a hexadecimal string, and decoding codes
 * with the standard (WinAnsi) or the alternate (MacRoman) base encoding.
 */
abstract class ByteEncoding {

	private static final String standardEncodingName = "WinAnsiEncoding";
	private static final String alternateEncodingName = "MacRomanEncoding";

	private static final Charset standardCharset = StandardEncoding.charsetFor(standardEncodingName);
	private static final Charset alternateCharset = StandardEncoding.charsetFor(alternateEncodingName);

	/**
	 * Decodes the text of a text operator with this font.
	 */
	abstract String decodeText(TextState state);

	/**
	 * Decodes one character code with this font, a space when it has no mapping.
	 */
	abstract char decodeByte(byte b);

	/**
	 * The font used to measure the extracted text (ascent, descent and leading).
	 */
	Font getFont() {
		return Font.getHelvetica();
	}

	static int toUnsigned(byte b) {
		return b & 0xff;
	}

	static int toUnsignedInt(byte b) {
		return b & 0xff;
	}

	char toChar(byte b) {
		return decodeByte(b);
	}

	/**
	 * Maps a hexadecimal character code (as read from a CMap) to a character.
	 */
	char hexToChar(String hex) {
		return mapCharCode(hex);
	}

	char mapCharCode(String hex) {
		try {
			return decodeByte((byte) Integer.parseInt(hex.trim(), 16));
		} catch (NumberFormatException e) {
			return ' ';
		}
	}

	// encoding names

	String getStandardEncodingName() {
		return standardEncodingName;
	}

	String getPrimaryName() {
		return standardEncodingName;
	}

	String getPrimaryEncodingName() {
		return standardEncodingName;
	}

	String getAlternateEncodingName() {
		return alternateEncodingName;
	}

	String getSecondaryName() {
		return alternateEncodingName;
	}

	String getSecondaryEncodingName() {
		return alternateEncodingName;
	}

	// string bytes

	/**
	 * Reads the escape sequences of a literal string's bytes (\n \r \t \b \f \( \) \\, octal codes,
	 * a backslash before an end of line).
	 */
	byte[] prepareBytes(byte[] data) {
		if (data == null) {
			return new byte[0];
		}
		byte[] result = new byte[data.length];
		int n = 0;
		for (int i = 0; i < data.length; i++) {
			byte b = data[i];
			if (b != '\\' || i + 1 >= data.length) {
				result[n++] = b;
				continue;
			}
			byte c = data[++i];
			switch (c) {
			case 'n': result[n++] = '\n'; break;
			case 'r': result[n++] = '\r'; break;
			case 't': result[n++] = '\t'; break;
			case 'b': result[n++] = '\b'; break;
			case 'f': result[n++] = '\f'; break;
			case '\r':
				if (i + 1 < data.length && data[i + 1] == '\n') {
					i++;
				}
				break;
			case '\n':
				break;
			default:
				if (c >= '0' && c <= '7') {
					int value = c - '0';
					for (int k = 0; k < 2 && i + 1 < data.length && data[i + 1] >= '0' && data[i + 1] <= '7'; k++) {
						value = value * 8 + (data[++i] - '0');
					}
					result[n++] = (byte) value;
				} else {
					result[n++] = c;
				}
			}
		}
		byte[] trimmed = new byte[n];
		System.arraycopy(result, 0, trimmed, 0, n);
		return trimmed;
	}

	byte[] transformBytes(byte[] data) {
		return prepareBytes(data);
	}

	/**
	 * Turns the digits of a hexadecimal string into the bytes they stand for (white space and other
	 * characters skipped, a last odd digit read as if followed by 0).
	 */
	byte[] convertBytes(byte[] hex) {
		byte[] result = new byte[(hex.length + 1) / 2];
		int n = 0;
		int high = -1;
		for (int i = 0; i < hex.length; i++) {
			int d = Character.digit((char) hex[i], 16);
			if (d < 0) {
				continue;
			}
			if (high < 0) {
				high = d;
			} else {
				result[n++] = (byte) ((high << 4) | d);
				high = -1;
			}
		}
		if (high >= 0) {
			result[n++] = (byte) (high << 4);
		}
		byte[] trimmed = new byte[n];
		System.arraycopy(result, 0, trimmed, 0, n);
		return trimmed;
	}

	byte[] unwrapBytes(byte[] hex) {
		return convertBytes(hex);
	}

	// decoding with the base encodings

	private static String charsToString(String text, Charset charset) {
		byte[] bytes = new byte[text.length()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) text.charAt(i);
		}
		return new String(bytes, charset);
	}

	/**
	 * Decodes text whose characters are the codes of the standard encoding.
	 */
	String decodeText(String text) {
		return charsToString(text, standardCharset);
	}

	String mapPlainChars(String text) {
		return decodeText(text);
	}

	String applyEncoding(String text) {
		return decodeText(text);
	}

	String decodeAlternateBytes(byte[] data) {
		return new String(data, alternateCharset);
	}

	String decodeWithEncoding(byte[] data) {
		return decodeAlternateBytes(data);
	}

	String decodeAlternateText(String text) {
		return charsToString(text, alternateCharset);
	}

	String mapNameChars(String text) {
		return decodeAlternateText(text);
	}
}
