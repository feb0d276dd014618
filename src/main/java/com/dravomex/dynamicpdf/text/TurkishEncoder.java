/*
 * Maps text to single-byte codes of the Windows 1254 code page. Because that code page's upper
 * half differs from the font's built-in encoding, drawing the encoding writes that half as
 * glyph-name differences. The code-to-Unicode table comes from CodePage, while the glyph names for
 * codes 128 to 255 are held here.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The Turkish (Windows 1254) code page (windows-1254).
 */
public class TurkishEncoder extends SingleByteEncoder
{
	/**
	 * Built once when the class loads and shared by every instance.
	 */
	private static final int[] unicodeTable = CodePage.unicodeTable("windows-1254");

	/** Glyph names of codes 128 to 255; null where the code page has no character. */
	private static final String[] upperNames = {
		"Euro", null, "quotesinglbase", "florin", "quotedblbase", "ellipsis", "dagger", "daggerdbl",
		"circumflex", "perthousand", "Scaron", "guilsinglleft", "OE", null, null, null,
		null, "quoteleft", "quoteright", "quotedblleft", "quotedblright", "bullet", "endash", "emdash",
		"tilde", "trademark", "scaron", "guilsinglright", "oe", null, null, "Ydieresis",
		"uni00A0", "exclamdown", "cent", "sterling", "currency", "yen", "brokenbar", "section",
		"dieresis", "copyright", "ordfeminine", "guillemotleft", "logicalnot", "uni00AD", "registered", "macron",
		"degree", "plusminus", "uni00B2", "uni00B3", "acute", "mu", "paragraph", "periodcentered",
		"cedilla", "uni00B9", "ordmasculine", "guillemotright", "onequarter", "onehalf", "threequarters", "questiondown",
		"Agrave", "Aacute", "Acircumflex", "Atilde", "Adieresis", "Aring", "AE", "Ccedilla",
		"Egrave", "Eacute", "Ecircumflex", "Edieresis", "Igrave", "Iacute", "Icircumflex", "Idieresis",
		"Gbreve", "Ntilde", "Ograve", "Oacute", "Ocircumflex", "Otilde", "Odieresis", "multiply",
		"Oslash", "Ugrave", "Uacute", "Ucircumflex", "Udieresis", "Idotaccent", "Scedilla", "germandbls",
		"agrave", "aacute", "acircumflex", "atilde", "adieresis", "aring", "ae", "ccedilla",
		"egrave", "eacute", "ecircumflex", "edieresis", "igrave", "iacute", "icircumflex", "idieresis",
		"gbreve", "ntilde", "ograve", "oacute", "ocircumflex", "otilde", "odieresis", "divide",
		"oslash", "ugrave", "uacute", "ucircumflex", "udieresis", "dotlessi", "scedilla", "ydieresis",
	};

	TurkishEncoder()
	{
		// Unlike StandardEncoder, passes false, leaving the encoding to be written through
		// drawEncoding.
		super(unicodeTable, CodePage.maxUnicode(unicodeTable), false);
	}

	@Override
	public void drawEncoding(DocumentWriter writer)
	{
		// Names are positional: index i names code 128 + i, so Gbreve at index 80 is code 208.
		CodePage.writeDifferences(writer, upperNames);
	}
}
