package com.dravomex.dynamicpdf.merger;

import java.nio.charset.Charset;

/**
 * Decodes the character codes of a source font that uses one of the PDF base encodings
 * (WinAnsiEncoding, MacRomanEncoding; any other name is read as WinAnsi, the closest single-byte set).
 */
class StandardEncoding {

	private Charset charset;

	StandardEncoding(String name) {
		this.charset = charsetFor(name);
	}

	static Charset charsetFor(String name) {
		if (name != null && name.startsWith("Mac") && Charset.isSupported("x-MacRoman")) {
			return Charset.forName("x-MacRoman");
		}
		return Charset.forName("windows-1252");
	}

	String decodeBytes(byte[] data) {
		return new String(data, this.charset);
	}
}
