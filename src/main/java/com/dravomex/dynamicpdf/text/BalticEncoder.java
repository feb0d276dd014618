/*
 * Maps text to the Windows 1257 code page for the standard fonts: the JDK's windows-1257 charset
 * supplies the code-to-Unicode table handed to SingleByteEncoder, and drawEncoding writes an
 * Encoding dictionary over WinAnsiEncoding whose Differences name a glyph for each mapped code
 * from 128 to 255.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The Baltic (Windows 1257) code page (windows-1257).
 */
public class BalticEncoder extends SingleByteEncoder
{
	/**
	 * 256 Unicode values, one per byte code, 0 where the byte decodes to nothing or to more than
	 * one char; built once when the class loads.
	 */
	private static final int[] unicodeTable = CodePage.unicodeTable("windows-1257");

	/** Glyph names of codes 128 to 255; null where the code page has no character. */
	private static final String[] upperNames = {
		"Euro", null, "quotesinglbase", null, "quotedblbase", "ellipsis", "dagger", "daggerdbl",
		null, "perthousand", null, "guilsinglleft", null, "dieresis", "caron", "cedilla",
		null, "quoteleft", "quoteright", "quotedblleft", "quotedblright", "bullet", "endash", "emdash",
		null, "trademark", null, "guilsinglright", null, "macron", "ogonek", null,
		"uni00A0", null, "cent", "sterling", "currency", null, "brokenbar", "section",
		"Oslash", "copyright", "uni0156", "guillemotleft", "logicalnot", "uni00AD", "registered", "AE",
		"degree", "plusminus", "uni00B2", "uni00B3", "acute", "mu", "paragraph", "periodcentered",
		"oslash", "uni00B9", "uni0157", "guillemotright", "onequarter", "onehalf", "threequarters", "ae",
		"Aogonek", "Iogonek", "Amacron", "Cacute", "Adieresis", "Aring", "Eogonek", "Emacron",
		"Ccaron", "Eacute", "Zacute", "Edotaccent", "uni0122", "uni0136", "Imacron", "uni013B",
		"Scaron", "Nacute", "uni0145", "Oacute", "Omacron", "Otilde", "Odieresis", "multiply",
		"Uogonek", "Lslash", "Sacute", "Umacron", "Udieresis", "Zdotaccent", "Zcaron", "germandbls",
		"aogonek", "iogonek", "amacron", "cacute", "adieresis", "aring", "eogonek", "emacron",
		"ccaron", "eacute", "zacute", "edotaccent", "uni0123", "uni0137", "imacron", "uni013C",
		"scaron", "nacute", "uni0146", "oacute", "omacron", "otilde", "odieresis", "divide",
		"uogonek", "lslash", "sacute", "umacron", "udieresis", "zdotaccent", "zcaron", "dotaccent",
	};

	BalticEncoder()
	{
		super(unicodeTable, CodePage.maxUnicode(unicodeTable), false);
	}

	@Override
	public void drawEncoding(DocumentWriter writer)
	{
		// Each null in upperNames ends a run and the next name opens a new one led by its code, so
		// the array starts 128 Euro, then 130 quotesinglbase, then 132 quotedblbase ellipsis
		// dagger daggerdbl.
		CodePage.writeDifferences(writer, upperNames);
	}
}
