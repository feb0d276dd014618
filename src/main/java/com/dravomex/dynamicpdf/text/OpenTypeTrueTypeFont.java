/*
 * Writes a TrueType-outline OpenType font into the PDF as a Type0 font with a CIDFontType2
 * descendant. draw emits the Type0 dictionary, a ToUnicode CMap, the descendant with its W widths
 * array (plus a CIDToGIDMap entry when embedded), and then the font descriptor. When embedded, it
 * also assembles a font program from the inherited tables plus the table slots held here, and it
 * writes a deflated used-glyph stream whose length goes into a following object. The table slots
 * are filled through the package setters before draw, and the subsetter that later steps read is
 * installed while the CMap is being built.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class OpenTypeTrueTypeFont extends FontFile
{

	/**
	 * draw skips cmapTable, nameTable and os2Table when they are null, but uses headTable and
	 * hmtxTable without a test whenever the font is embedded.
	 */
	private CmapTable cmapTable;
	private NameTable2 nameTable;
	private GlyfTable os2Table;
	private PdfObject headTable;
	private HmtxTable hmtxTable;

	private byte[] fontData = getFormPrefix();

	/**
	 * Name written as the CIDToGIDMap value for embedded fonts.
	 */
	private static byte[] subsetNameBytes = new byte[] {};

	private static String[] textLabels = { decodeString(decodeChars("")),
		decodeString(decodeChars("")) };

	/**
	 * Starts every table slot at null; the setters below fill them before draw.
	 */
	OpenTypeTrueTypeFont()
	{
		super();
		this.cmapTable = null;
		this.nameTable = null;
		this.os2Table = null;
		this.headTable = null;
		this.hmtxTable = null;
	}

	public void draw(DocumentWriter writer, OpenTypeFont openTypeFont)
	{

		writeFontDictionary(writer, this.fontData);

		// The subsetter is set here because writeWidths and the embedded branch both read its
		// used-glyph flags afterwards.
		ToUnicodeCMap toUnicodeCMap = new ToUnicodeCMap(writer
			.setFontSubsetter(openTypeFont).getGlyphsUsed(), getLocaTable().getUnicodeValues());
		toUnicodeCMap.draw(writer);

		writeWidths(writer, this.fontData);
		writeFontDescriptor(writer, this.fontData);

		if (isEmbedded())
		{
			// Tables go into the builder in a fixed order: head, hhea and hmtx, then the cmap and
			// name slots if set, then maxp, then the os2 slot if set, and last the used-glyph
			// pass.
			PdfStreamBuilder tstreamBuilder = new PdfStreamBuilder(writer
				.getFontSubsetter().getGlyphsUsed());
			getHeadTable().writeTo(tstreamBuilder);
			getHheaTable().writeTo(tstreamBuilder);
			getHmtxTable().writeTo(tstreamBuilder);
			if (cmapTable != null)
				cmapTable.writeTo(tstreamBuilder);
			if (nameTable != null)
				nameTable.writeTo(tstreamBuilder);
			getMaxpTable().writeTo(tstreamBuilder);
			if (os2Table != null)
				os2Table.writeTo(tstreamBuilder);

			// markUsed receives the used-glyph flags before this object's writeTo; both writeTo
			// and writeOffsets also receive isSubset.
			headTable.markUsed(writer.getFontSubsetter().getGlyphsUsed());
			headTable.writeTo(tstreamBuilder, isSubset());
			hmtxTable.writeOffsets(tstreamBuilder, isSubset());

			tstreamBuilder.writeObject(writer);

			// Length points to the next object, since the compressed size exists only once
			// writeStreamWithCompression returns.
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

			// Holds the size returned above, which resolves the Length reference.
			writer.writeBeginObject();
			writer.onSectionStart(size);
			writer.writeEndObject();
		}

	}

	public OutLineType getOutlineType()
	{
		return OutLineType.TRUE_TYPE_OUTLINE;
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

		// A nonzero start makes the first pass of the outer loop, and of each inner run, skip its
		// condition.
		start = branchFlag;

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Font.getTypeBytes());
		writer.writeName(Font.getFontBytes());
		writer.writeName(Font.getSubTypeBytes());
		writer.writeName(Font.getCidFontType2Key());
		writer.writeName(Font.getBaseFontKey());

		if (isEmbedded() && isSubset())
		{
			writer.writeName(fontData, getNameTable().getName());
			if (start != 0)
			{
				writer.writeName(getNameTable().getName());
			}
		}
		else
		{
			writer.writeName(getNameTable().getName());
		}

		writer.writeName(Font.getCidSystemInfoKey());
		writer.writeDictionaryOpen();
		writer.writeName(Font.getOrderingKey());
		// Here Ordering takes textLabels[1] and Registry takes textLabels[0]; Supplement is fixed
		// at 0.
		writer.writeText(textLabels[1]);
		writer.writeName(Font.getRegistryKey());
		writer.writeText(textLabels[0]);
		writer.writeName(Font.getSupplementKey());
		writer.writeNumber0();
		writer.writeDictionaryClose();

		writer.writeName(Font.getFontDescriptorKey());
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeName(Font.getDwKey());
		writer.writeNumber(1000);
		// Byte 87 is ASCII 'W', the key for the widths array that follows DW 1000.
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
			// With glyphs 3 and 4 used, glyph 5 unused and glyph 3 at width 500, this writes 3
			// [500 w4] and the run stops before 5; a used glyph at width 1000 opens no run of its
			// own but is still listed inside a run started earlier.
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
		// CIDToGIDMap is written only for embedded fonts, after the W array has closed.
		if (isEmbedded())
		{
			writer.writeName(Font.getCidToGidMapKey());
			writer.writeName(subsetNameBytes);
		}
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
		// A Flags value of 32 sets bit 6 alone, marking the font Nonsymbolic.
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

		// The emptyBytes3 entry and CIDSet are both written only when the font is embedded.
		if (isEmbedded())
		{
			writer.writeName(emptyBytes3);
			writer.writeReference(writer.getObjectNumber(1));
			writer.writeName(Font.getCidSetKey());
			writer.writeReference(writer.getObjectNumber(3));
		}

		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	CmapTable getCmapTable()
	{
		return this.cmapTable;
	}

	void setCmapTable(CmapTable cmapTable)
	{
		this.cmapTable = cmapTable;
	}

	NameTable2 getNameTable2()
	{
		return this.nameTable;
	}

	void setNameTable2(NameTable2 nameTable)
	{
		this.nameTable = nameTable;
	}

	GlyfTable getOs2Table2()
	{
		return this.os2Table;
	}

	void setOs2Table(GlyfTable os2Table)
	{
		this.os2Table = os2Table;
	}

	PdfObject getHeadTable2()
	{
		return this.headTable;
	}

	void setHeadTable2(PdfObject headTable)
	{
		this.headTable = headTable;
	}

	/**
	 * Returns the slot set by setHmtxTable2.
	 */
	HmtxTable getIndexToLocTable()
	{
		return this.hmtxTable;
	}

	void setHmtxTable2(HmtxTable hummery)
	{
		this.hmtxTable = hummery;
	}

	/**
	 * Returns the field array itself, not a copy, so callers share it with the name-writing code.
	 */
	public byte[] getFontData()
	{
		return this.fontData;
	}

	/**
	 * A one-char input is XORed with 0x67 first; any other length is returned as is.
	 */
	private static char[] decodeChars(String encoded)
	{
		// Convert the string to char array
		char[] b;
		b = encoded.toCharArray();

		// If the length is less than 2, xor a char
		if (b.length == 1)
		{
			b[0] = (char) (b[0] ^ 0x67);
		}

		return b;
	}

	/**
	 * Cycles the XOR keys 0x5a, 0x51, 0x1b, 0x2d and 0x67 by index mod 5, writes the results into
	 * the passed array and interns the resulting string.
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
					b[i] = (char) (b[i] ^ 0x5a);
					break;
				case 1:
					b[i] = (char) (b[i] ^ 0x51);
					break;
				case 2:
					b[i] = (char) (b[i] ^ 0x1b);
					break;
				case 3:
					b[i] = (char) (b[i] ^ 0x2d);
					break;
				case 4:
					b[i] = (char) (b[i] ^ 0x67);
					break;
			}
		}
		return (new String(b)).intern();
	}
}
