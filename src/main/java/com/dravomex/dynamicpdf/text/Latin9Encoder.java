/*
 * Maps text to the ISO 8859-15 code page for the standard fonts: the JDK's ISO-8859-15 charset
 * supplies the code-to-Unicode table for SingleByteEncoder, and drawEncoding writes an Encoding
 * dictionary over WinAnsiEncoding naming the glyphs of the upper codes.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The Latin 9 (ISO 8859-15) code page (ISO-8859-15).
 */
public class Latin9Encoder extends SingleByteEncoder
{
	/**
	 * One Unicode value per byte code, 0 where the byte decodes to nothing or to more than one
	 * char.
	 */
	private static final int[] unicodeTable = CodePage.unicodeTable("ISO-8859-15");

	/** Glyph names of codes 128 to 255; null where the code page has no character. */
	private static final String[] upperNames = {
		null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null,
		"uni00A0", "exclamdown", "cent", "sterling", "Euro", "yen", "Scaron", "section",
		"scaron", "copyright", "ordfeminine", "guillemotleft", "logicalnot", "uni00AD", "registered", "macron",
		"degree", "plusminus", "uni00B2", "uni00B3", "Zcaron", "mu", "paragraph", "periodcentered",
		"zcaron", "uni00B9", "ordmasculine", "guillemotright", "OE", "oe", "Ydieresis", "questiondown",
		"Agrave", "Aacute", "Acircumflex", "Atilde", "Adieresis", "Aring", "AE", "Ccedilla",
		"Egrave", "Eacute", "Ecircumflex", "Edieresis", "Igrave", "Iacute", "Icircumflex", "Idieresis",
		"Eth", "Ntilde", "Ograve", "Oacute", "Ocircumflex", "Otilde", "Odieresis", "multiply",
		"Oslash", "Ugrave", "Uacute", "Ucircumflex", "Udieresis", "Yacute", "Thorn", "germandbls",
		"agrave", "aacute", "acircumflex", "atilde", "adieresis", "aring", "ae", "ccedilla",
		"egrave", "eacute", "ecircumflex", "edieresis", "igrave", "iacute", "icircumflex", "idieresis",
		"eth", "ntilde", "ograve", "oacute", "ocircumflex", "otilde", "odieresis", "divide",
		"oslash", "ugrave", "uacute", "ucircumflex", "udieresis", "yacute", "thorn", "ydieresis",
	};

	Latin9Encoder()
	{
		super(unicodeTable, CodePage.maxUnicode(unicodeTable), false);
	}

	@Override
	public void drawEncoding(DocumentWriter writer)
	{
		// The Differences array is a single run, 160 then the 96 names uni00A0 to ydieresis; every
		// non-null name is written, including those WinAnsiEncoding already has at that code.
		CodePage.writeDifferences(writer, upperNames);
	}
}
