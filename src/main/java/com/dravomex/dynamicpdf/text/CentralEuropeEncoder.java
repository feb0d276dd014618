/*
 * Maps text to the Windows 1250 code page for the standard fonts: the JDK's windows-1250 charset
 * supplies the code-to-Unicode table for SingleByteEncoder, and drawEncoding writes an Encoding
 * dictionary over WinAnsiEncoding naming a glyph for each mapped upper code.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The Central European (Windows 1250) code page (windows-1250).
 */
public class CentralEuropeEncoder extends SingleByteEncoder
{
	/**
	 * One Unicode value per byte code, 0 where the charset has no single character; its largest
	 * value also goes to the superclass constructor.
	 */
	private static final int[] unicodeTable = CodePage.unicodeTable("windows-1250");

	/** Glyph names of codes 128 to 255; null where the code page has no character. */
	private static final String[] upperNames = {
		"Euro", null, "quotesinglbase", null, "quotedblbase", "ellipsis", "dagger", "daggerdbl",
		null, "perthousand", "Scaron", "guilsinglleft", "Sacute", "Tcaron", "Zcaron", "Zacute",
		null, "quoteleft", "quoteright", "quotedblleft", "quotedblright", "bullet", "endash", "emdash",
		null, "trademark", "scaron", "guilsinglright", "sacute", "tcaron", "zcaron", "zacute",
		"uni00A0", "caron", "breve", "Lslash", "currency", "Aogonek", "brokenbar", "section",
		"dieresis", "copyright", "Scedilla", "guillemotleft", "logicalnot", "uni00AD", "registered", "Zdotaccent",
		"degree", "plusminus", "ogonek", "lslash", "acute", "mu", "paragraph", "periodcentered",
		"cedilla", "aogonek", "scedilla", "guillemotright", "Lcaron", "hungarumlaut", "lcaron", "zdotaccent",
		"Racute", "Aacute", "Acircumflex", "Abreve", "Adieresis", "Lacute", "Cacute", "Ccedilla",
		"Ccaron", "Eacute", "Eogonek", "Edieresis", "Ecaron", "Iacute", "Icircumflex", "Dcaron",
		"Dcroat", "Nacute", "Ncaron", "Oacute", "Ocircumflex", "Ohungarumlaut", "Odieresis", "multiply",
		"Rcaron", "Uring", "Uacute", "Uhungarumlaut", "Udieresis", "Yacute", "uni0162", "germandbls",
		"racute", "aacute", "acircumflex", "abreve", "adieresis", "lacute", "cacute", "ccedilla",
		"ccaron", "eacute", "eogonek", "edieresis", "ecaron", "iacute", "icircumflex", "dcaron",
		"dcroat", "nacute", "ncaron", "oacute", "ocircumflex", "ohungarumlaut", "odieresis", "divide",
		"rcaron", "uring", "uacute", "uhungarumlaut", "udieresis", "yacute", "uni0163", "dotaccent",
	};

	CentralEuropeEncoder()
	{
		super(unicodeTable, CodePage.maxUnicode(unicodeTable), false);
	}

	@Override
	public void drawEncoding(DocumentWriter writer)
	{
		// Nulls split the Differences array into runs, each led by its first code: 128 Euro, 130
		// quotesinglbase, 132 quotedblbase to daggerdbl, 137 perthousand to Zacute, 145 quoteleft
		// to emdash, then 153 trademark through dotaccent at 255.
		CodePage.writeDifferences(writer, upperNames);
	}
}
