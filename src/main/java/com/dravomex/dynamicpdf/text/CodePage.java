package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * The code pages of the single-byte encoders, read from the JDK's charsets, and the encoding entry they write.
 */
class CodePage
{
	private CodePage()
	{
	}

	/**
	 * The Unicode value of each of the 256 codes of a charset; 0 where the charset has no character.
	 */
	static int[] unicodeTable(String charsetName)
	{
		CharsetDecoder decoder = Charset.forName(charsetName).newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
		int[] table = new int[256];
		for (int i = 0; i < 256; i++)
		{
			try
			{
				CharBuffer chars = decoder.decode(ByteBuffer.wrap(new byte[] { (byte) i }));
				table[i] = chars.length() == 1 ? chars.charAt(0) : 0;
			}
			catch (CharacterCodingException e)
			{
				table[i] = 0;
			}
		}
		return table;
	}

	static int maxUnicode(int[] table)
	{
		int max = 0;
		for (int i = 0; i < table.length; i++)
		{
			if (table[i] > max)
			{
				max = table[i];
			}
		}
		return max;
	}

	/**
	 * Writes the encoding entry of a font: the base encoding and the glyph names of codes 128 to 255 that
	 * differ from it.
	 */
	static void writeDifferences(DocumentWriter writer, String[] upperNames)
	{
		writer.writeName(Font.getEncodingKey());
		writer.writeDictionaryOpen();
		writer.writeName("BaseEncoding");
		writer.writeName("WinAnsiEncoding");
		writer.writeName("Differences");
		writer.writeArrayOpen();
		boolean open = false;
		for (int i = 0; i < upperNames.length; i++)
		{
			if (upperNames[i] == null)
			{
				open = false;
				continue;
			}
			if (!open)
			{
				writer.writeNumber(128 + i);
				open = true;
			}
			writer.writeName(upperNames[i]);
		}
		writer.writeArrayClose();
		writer.writeDictionaryClose();
	}
}
