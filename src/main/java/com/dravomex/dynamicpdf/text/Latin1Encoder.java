package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The Latin 1 code page of the standard fonts (Windows 1252, the PDF WinAnsiEncoding).
 */
public class Latin1Encoder extends SingleByteEncoder
{
	private static final int[] unicodeTable = CodePage.unicodeTable("windows-1252");

	Latin1Encoder()
	{
		super(unicodeTable, CodePage.maxUnicode(unicodeTable), true);
	}

	@Override
	public void drawEncoding(DocumentWriter writer)
	{
		writer.writeName(Font.getEncodingKey());
		writer.writeName("WinAnsiEncoding");
	}
}
