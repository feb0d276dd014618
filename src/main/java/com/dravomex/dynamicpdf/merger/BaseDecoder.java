package com.dravomex.dynamicpdf.merger;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Decoder used by the text extraction of source documents, in two roles:
 * the CMap parsers use {@link #decode(String)} to read a hexadecimal code as a number;
 * the font readers build it from a font's /Differences table (code -&gt; glyph name) and a base
 * encoding name, and decode character codes to Unicode through it.
 */
class BaseDecoder {

	// glyph names of the printable ASCII range that are not a single letter
	private static final String[] asciiNames = {
		"space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quotesingle",
		"parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash",
		"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
		"colon", "semicolon", "less", "equal", "greater", "question", "at"};
	private static final String[] asciiNames2 = {
		"bracketleft", "backslash", "bracketright", "asciicircum", "underscore", "grave"};
	private static final String[] asciiNames3 = {
		"braceleft", "bar", "braceright", "asciitilde"};
	// common glyph names outside ASCII
	private static final Object[][] otherNames = {
		{"quoteleft", '\u2018'}, {"quoteright", '\u2019'}, {"quotedblleft", '\u201c'}, {"quotedblright", '\u201d'},
		{"quotesinglbase", '\u201a'}, {"quotedblbase", '\u201e'}, {"bullet", '\u2022'}, {"endash", '\u2013'},
		{"emdash", '\u2014'}, {"ellipsis", '\u2026'}, {"dagger", '\u2020'}, {"daggerdbl", '\u2021'},
		{"perthousand", '\u2030'}, {"trademark", '\u2122'}, {"Euro", '\u20ac'}, {"fi", '\ufb01'}, {"fl", '\ufb02'},
		{"minus", '\u2212'}, {"fraction", '\u2044'}, {"florin", '\u0192'}, {"circumflex", '\u02c6'},
		{"tilde", '\u02dc'}, {"guilsinglleft", '\u2039'}, {"guilsinglright", '\u203a'}, {"dotlessi", '\u0131'},
		{"OE", '\u0152'}, {"oe", '\u0153'}, {"Scaron", '\u0160'}, {"scaron", '\u0161'}, {"Zcaron", '\u017d'},
		{"zcaron", '\u017e'}, {"Ydieresis", '\u0178'}, {"Lslash", '\u0141'}, {"lslash", '\u0142'},
		{"nbspace", '\u00a0'}, {"exclamdown", '\u00a1'}, {"cent", '\u00a2'}, {"sterling", '\u00a3'},
		{"currency", '\u00a4'}, {"yen", '\u00a5'}, {"brokenbar", '\u00a6'}, {"section", '\u00a7'},
		{"dieresis", '\u00a8'}, {"copyright", '\u00a9'}, {"ordfeminine", '\u00aa'}, {"guillemotleft", '\u00ab'},
		{"logicalnot", '\u00ac'}, {"registered", '\u00ae'}, {"macron", '\u00af'}, {"degree", '\u00b0'},
		{"plusminus", '\u00b1'}, {"twosuperior", '\u00b2'}, {"threesuperior", '\u00b3'}, {"acute", '\u00b4'},
		{"mu", '\u00b5'}, {"paragraph", '\u00b6'}, {"periodcentered", '\u00b7'}, {"cedilla", '\u00b8'},
		{"onesuperior", '\u00b9'}, {"ordmasculine", '\u00ba'}, {"guillemotright", '\u00bb'},
		{"onequarter", '\u00bc'}, {"onehalf", '\u00bd'}, {"threequarters", '\u00be'}, {"questiondown", '\u00bf'},
		{"AE", '\u00c6'}, {"Eth", '\u00d0'}, {"multiply", '\u00d7'}, {"Oslash", '\u00d8'}, {"Thorn", '\u00de'},
		{"germandbls", '\u00df'}, {"ae", '\u00e6'}, {"eth", '\u00f0'}, {"divide", '\u00f7'}, {"oslash", '\u00f8'},
		{"thorn", '\u00fe'}};
	// accented Latin-1 letters: base letter + accent name
	private static final String[] accents = {"grave", "acute", "circumflex", "tilde", "dieresis", "ring", "cedilla"};

	private static final Map<String, Character> glyphs = new HashMap<String, Character>();

	static {
		for (int i = 0; i < asciiNames.length; i++) {
			glyphs.put(asciiNames[i], (char) (0x20 + i));
		}
		for (int i = 0; i < asciiNames2.length; i++) {
			glyphs.put(asciiNames2[i], (char) (0x5b + i));
		}
		for (int i = 0; i < asciiNames3.length; i++) {
			glyphs.put(asciiNames3[i], (char) (0x7b + i));
		}
		for (int i = 0; i < otherNames.length; i++) {
			glyphs.put((String) otherNames[i][0], (Character) otherNames[i][1]);
		}
		// the Latin-1 letters with accents decompose to base letter + combining mark
		for (char c = '\u00c0'; c <= '\u00ff'; c++) {
			String d = java.text.Normalizer.normalize(String.valueOf(c), java.text.Normalizer.Form.NFD);
			if (d.length() == 2) {
				int mark = "\u0300\u0301\u0302\u0303\u0308\u030a\u0327".indexOf(d.charAt(1));
				if (mark >= 0) {
					glyphs.put(d.charAt(0) + accents[mark], c);
				}
			}
		}
	}

	private Map table;
	private Charset baseCharset;

	BaseDecoder() {
	}

	BaseDecoder(Map table, String baseEncoding) {
		this.table = table;
		this.baseCharset = StandardEncoding.charsetFor(baseEncoding);
	}

	/**
	 * Reads a hexadecimal code (the digits up to the first non-hex character).
	 * @return the value, or -1 when the string starts with no hex digit.
	 */
	int decode(String hex) {
		long value = 0;
		int digits = 0;
		for (int i = 0; i < hex.length(); i++) {
			int d = Character.digit(hex.charAt(i), 16);
			if (d < 0) {
				break;
			}
			value = (value << 4) | d;
			digits++;
		}
		return digits == 0 ? -1 : (int) value;
	}

	/**
	 * The Unicode character of a glyph name, or 0 when the name is not known.
	 */
	static char glyphToChar(String name) {
		if (name == null || name.length() == 0) {
			return 0;
		}
		int dot = name.indexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		if (name.length() == 1 && Character.isLetter(name.charAt(0))) {
			return name.charAt(0);
		}
		Character c = glyphs.get(name);
		if (c != null) {
			return c.charValue();
		}
		try {
			if (name.startsWith("uni") && name.length() >= 7) {
				return (char) Integer.parseInt(name.substring(3, 7), 16);
			}
			if (name.startsWith("u") && name.length() >= 5 && name.length() <= 7) {
				int cp = Integer.parseInt(name.substring(1), 16);
				return cp <= 0xffff ? (char) cp : 0;
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return 0;
	}

	char decodeByte(byte b) {
		int code = b & 0xff;
		if (this.table != null) {
			Object name = this.table.get(Integer.valueOf(code));
			if (name != null) {
				char c = glyphToChar(name.toString());
				if (c != 0) {
					return c;
				}
			}
		}
		return new String(new byte[] {b}, this.baseCharset).charAt(0);
	}

	String decodeBytes(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length);
		for (int i = 0; i < data.length; i++) {
			sb.append(decodeByte(data[i]));
		}
		return sb.toString();
	}

	String decodeText(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			sb.append(decodeByte((byte) text.charAt(i)));
		}
		return sb.toString();
	}

	String decodeName(String text) {
		return decodeText(text);
	}

	char mapByte(byte b) {
		return decodeByte(b);
	}

	String mapBytes(byte[] data) {
		return decodeBytes(data);
	}

	String mapText(String text) {
		return decodeText(text);
	}
}
