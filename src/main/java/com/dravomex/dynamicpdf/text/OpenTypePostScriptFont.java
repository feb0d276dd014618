/*
 * Writes a CFF-outline OpenType font into the PDF as a Type0 font whose descendant is a
 * CIDFontType0. draw emits, in order, the Type0 dictionary, a ToUnicode CMap, the descendant with
 * its W widths array, the font descriptor and, when embedded, the CFF program followed by a
 * deflated used-glyph stream whose length lands in one more object. Calling setFontSubsetter while
 * building the CMap installs the subsetter that writeWidths and the embedding step later read
 * through getFontSubsetter. The CFF source comes from setGlyphTable, and the prefix bytes come
 * from getFormPrefix at construction.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class OpenTypePostScriptFont extends FontFile
{
	/**
	 * Supplies the font program written when embedded; draw calls it without a null test, so
	 * setGlyphTable must run before an embedded draw.
	 */
	private CffFont cmapTable = null;
	/**
	 * Prefix bytes combined with the name-table name to form BaseFont and FontName for embedded
	 * subsets.
	 */
	private byte[] fontData = getFormPrefix();

	private static String[] textLabels = { decodeString(decodeChars("")),
		decodeString(decodeChars("")) };

	public void draw(DocumentWriter writer, OpenTypeFont openTypeFont)
	{

		writeFontDictionary(writer, this.fontData);

		// setFontSubsetter must run here, before writeWidths, because the widths loop and the
		// embedding step read the used-glyph flags through getFontSubsetter.
		ToUnicodeCMap toUnicodeCMap = new ToUnicodeCMap(writer
			.setFontSubsetter(openTypeFont).getGlyphsUsed(), getLocaTable().getUnicodeValues());
		toUnicodeCMap.draw(writer);

		writeWidths(writer, this.fontData);
		writeFontDescriptor(writer, this.fontData);
		if (isEmbedded())
		{
			StreamBuffer streamBuffer = new StreamBuffer(writer
				.getFontSubsetter().getGlyphsUsed());
			cmapTable.write(streamBuffer, isSubset());
			streamBuffer.writeTo(writer);

			// Length is an indirect reference because the compressed size is known only after
			// writeStreamWithCompression returns; the next object then holds that size.
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName(Font.getLengthBytes());
			writer.writeReference(writer.getObjectNumber(1));
			writer.writeName(Font.getFilterBytes());
			writer.writeName(Font.getFlateDecodeBytes());
			writer.writeDictionaryClose();

			byte[] input = encodeGlyphsUsed(writer);
			int size = writer.writeStreamWithCompression(input, input.length);
			writer.writeEndObject();

			// This object carries the size returned by the compression call and is the target of
			// the Length reference above.
			writer.writeBeginObject();
			writer.onSectionStart(size);
			writer.writeEndObject();
		}
	}

	/**
	 * Called to get the <code>OutLineType</code> file for this
	 * <code>FontFile</code>.
	 * 
	 * @return The <code>OutLineType</code> of the outline.
	 */
	public OutLineType getOutlineType()
	{
		return OutLineType.POST_SCRIPT_OUTLINE;
	}

	// Writes the font dictionary
	private void writeFontDictionary(DocumentWriter writer, byte[] fontData)
	{
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Font.getTypeBytes());
		writer.writeName(Font.getFontBytes());
		writer.writeName(Font.getSubTypeBytes());
		writer.writeName(Font.getType0Key());
		writer.writeName(Font.getBaseFontKey());

		// Embedded subsets get the prefixed name; when branchFlag is nonzero, the plain name is
		// written again right after it.
		if (isEmbedded() && isSubset())
		{
			writer.writeName(fontData, getNameTable().getName());
			if (branchFlag != 0)
				writer.writeName(getNameTable().getName());
		}
		else
		{
			writer.writeName(getNameTable().getName());
		}

		writer.writeName(Font.getEncodingKey());
		writer.writeName(emptyBytes1);
		writer.writeName(emptyBytes2);
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeName(Font.getDescendantFontsKey());
		writer.writeArrayOpen();
		writer.writeReference(writer.getObjectNumber(3));
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	// Writes the widths
	private void writeWidths(DocumentWriter writer, byte[] fontData)
	{

		int numGlyphs;
		int start;
		boolean skipBoundCheck;
		boolean skipRangeCheck;

		// start copies branchFlag; when it is nonzero, the first pass of both loops below runs
		// without testing its condition.
		start = branchFlag;

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Font.getTypeBytes());
		writer.writeName(Font.getFontBytes());
		writer.writeName(Font.getSubTypeBytes());
		writer.writeName(Font.getCidFontType0Key());
		writer.writeName(Font.getBaseFontKey());

		if (isEmbedded() && isSubset())
		{
			writer.writeName(fontData, getNameTable().getName());
			if (start != 0)
				writer.writeName(getNameTable().getName());
		}
		else
		{
			writer.writeName(getNameTable().getName());
		}

		writer.writeName(Font.getCidSystemInfoKey());
		writer.writeDictionaryOpen();
		writer.writeName(Font.getOrderingKey());
		writer.writeText(textLabels[0]);
		writer.writeName(Font.getRegistryKey());
		writer.writeText(textLabels[1]);
		writer.writeName(Font.getSupplementKey());
		writer.writeNumber0();
		writer.writeDictionaryClose();

		writer.writeName(Font.getFontDescriptorKey());
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeName(Font.getDwKey());
		// DW 1000 is the default width, so only used glyphs whose hmtx width differs from 1000
		// open an entry in the W array.
		writer.writeNumber(1000);
		writer.writeName((byte) 87);
		writer.writeArrayOpen();
		numGlyphs = getMaxpTable().getNumGlyphs();

		// Each used glyph with a non-default width starts a run that
		// continues over the following used glyphs
		int j = 0;
		skipBoundCheck = start != 0;
		while (skipBoundCheck || j < numGlyphs)
		{
			skipBoundCheck = false;
			// For example, with glyphs 5, 6 and 7 used, glyph 8 unused and glyph 5 at width 600,
			// this writes 5 [600 w6 w7], leaves j at 7 and then steps to 8; glyphs inside a run
			// are listed even when their width is 1000.
			if (writer.getFontSubsetter().getGlyphsUsed()[j]
				&& getHmtxTable().getGlyphWidths()[j] != 1000)
			{
				writer.writeNumber(j);
				writer.writeArrayOpen();
				writer.writeNumber(getHmtxTable().getGlyphWidths()[j]);
				skipRangeCheck = start != 0;
				while (skipRangeCheck || (j + 1 < getMaxpTable().getNumGlyphs()
					&& writer.getFontSubsetter().getGlyphsUsed()[j + 1]))
				{
					skipRangeCheck = false;
					writer.writeNumber(getHmtxTable().getGlyphWidths()[++j]);
				}
				writer.writeArrayClose();
			}
			j++;
		}

		writer.writeArrayClose();

		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	private void writeFontDescriptor(DocumentWriter writer, byte[] fontData)
	{
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Font.getTypeBytes());
		writer.writeName(Font.getFontDescriptorKey());
		writer.writeName(Font.getFlagsKey());
		// Flags 32 sets only bit 6, which PDF defines as the Nonsymbolic flag.
		writer.writeNumber(32);
		writer.writeName(Font.getFontNameKey());

		if (isEmbedded() && isSubset())
		{
			writer.writeName(fontData, getNameTable().getName());
			if (branchFlag != 0)
			{
				writer.writeName(getNameTable().getName());
			}
		}
		else
		{
			writer.writeName(getNameTable().getName());
		}

		writer.writeName(Font.getFontBBoxKey());
		writer.writeArrayOpen();
		writer.writeNumber(getHeadTable().getXMin());
		writer.writeNumber(getHeadTable().getYMin());
		writer.writeNumber(getHeadTable().getXMax());
		writer.writeNumber(getHeadTable().getYMax());
		writer.writeArrayClose();

		writer.writeName(Font.getItalicAngleKey());
		writer.writeNumber(getPostTable().getItalicAngle());
		writer.writeName(Font.getAscentKey());
		writer.writeNumber(getOs2Ascent());
		writer.writeName(Font.getDescentKey());
		writer.writeNumber(getOs2Descent());
		writer.writeName(Font.getCapHeightKey());
		writer.writeNumber(getCapHeight());
		writer.writeName(Font.getStemVKey());
		writer.writeNumber0();

		// The emptyBytes4 entry is written only when embedded, while CIDSet below is written in
		// both cases.
		if (isEmbedded())
		{
			writer.writeName(emptyBytes4);
			writer.writeReference(writer.getObjectNumber(1));
		}

		writer.writeName(Font.getCidSetKey());
		writer.writeReference(writer.getObjectNumber(3));
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	CffFont getGlyphNameWriterTable()
	{
		return this.cmapTable;
	}

	void setGlyphTable(CffFont glyphWriterTable)
	{
		this.cmapTable = glyphWriterTable;
	}

	public byte[] getFontData()
	{
		// Returns the field array itself, so a caller that changes it alters the names written
		// later.
		return this.fontData;
	}

	/**
	 * A single-char input is XORed with 0x14 before decodeString runs; other lengths pass through
	 * unchanged.
	 */
	private static char[] decodeChars(String encoded)
	{
		// Convert the string to char array
		char[] b;
		b = encoded.toCharArray();

		// If the length is less than 2, xor a char
		if (b.length == 1)
		{
			b[0] = (char) (b[0] ^ 0x14);
		}

		return b;
	}

	/**
	 * XORs each char in place by index mod 5 with 0x4a, 0x5f, 0x65, 0x78 and 0x14 in turn, then
	 * interns the resulting string.
	 */
	private static String decodeString(char[] a)
	{

		int i;
		int x;
		char[] b;

		b = a;
		i = 0;

		for (x = b.length; i < x; i++)
		{
			switch (i % 5)
			{
				case 0:
					b[i] = (char) (b[i] ^ 0x4a);
					break;
				case 1:
					b[i] = (char) (b[i] ^ 0x5f);
					break;
				case 2:
					b[i] = (char) (b[i] ^ 0x65);
					break;
				case 3:
					b[i] = (char) (b[i] ^ 0x78);
					break;
				case 4:
					b[i] = (char) (b[i] ^ 0x14);
					break;
			}
		}
		return (new String(b)).intern();
	}
}
