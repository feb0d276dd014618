/*
 * Maps text to the ISO 8859-2 code page for the standard fonts: the JDK's ISO-8859-2 charset
 * supplies the code-to-Unicode table for SingleByteEncoder, and drawEncoding writes an Encoding
 * dictionary over WinAnsiEncoding with the glyph names of the upper codes.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The Latin 2 (ISO 8859-2) code page (ISO-8859-2).
 */
public class Latin2Encoder extends SingleByteEncoder
{
	/**
	 * 256 entries, one per byte code; 0 where decoding fails or yields other than one char.
	 */
	private static final int[] unicodeTable = CodePage.unicodeTable("ISO-8859-2");

	/** Glyph names of codes 128 to 255; null where the code page has no character. */
	private static final String[] upperNames = {
		null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null,
		"uni00A0", "Aogonek", "breve", "Lslash", "currency", "Lcaron", "Sacute", "section",
		"dieresis", "Scaron", "Scedilla", "Tcaron", "Zacute", "uni00AD", "Zcaron", "Zdotaccent",
		"degree", "aogonek", "ogonek", "lslash", "acute", "lcaron", "sacute", "caron",
		"cedilla", "scaron", "scedilla", "tcaron", "zacute", "hungarumlaut", "zcaron", "zdotaccent",
		"Racute", "Aacute", "Acircumflex", "Abreve", "Adieresis", "Lacute", "Cacute", "Ccedilla",
		"Ccaron", "Eacute", "Eogonek", "Edieresis", "Ecaron", "Iacute", "Icircumflex", "Dcaron",
		"Dcroat", "Nacute", "Ncaron", "Oacute", "Ocircumflex", "Ohungarumlaut", "Odieresis", "multiply",
		"Rcaron", "Uring", "Uacute", "Uhungarumlaut", "Udieresis", "Yacute", "uni0162", "germandbls",
		"racute", "aacute", "acircumflex", "abreve", "adieresis", "lacute", "cacute", "ccedilla",
		"ccaron", "eacute", "eogonek", "edieresis", "ecaron", "iacute", "icircumflex", "dcaron",
		"dcroat", "nacute", "ncaron", "oacute", "ocircumflex", "ohungarumlaut", "odieresis", "divide",
		"rcaron", "uring", "uacute", "uhungarumlaut", "udieresis", "yacute", "uni0163", "dotaccent",
	};

	Latin2Encoder()
	{
		super(unicodeTable, CodePage.maxUnicode(unicodeTable), false);
	}

	@Override
	public void drawEncoding(DocumentWriter writer)
	{
		// The 32 leading nulls leave codes 128 to 159 out, so the Differences array is one run:
		// 160 followed by the 96 names uni00A0 through dotaccent for codes 160 to 255.
		CodePage.writeDifferences(writer, upperNames);
	}
}
