/*
 * Wraps a font parsed by FontFile.read, from a file path or a byte array, as a Font whose metrics,
 * kerning, name and drawing all delegate to the parsed tables. Loading also fills the
 * TrueTypeFontEncoder made in the constructor with the font's glyph map and Unicode values.
 * Encoding and getGlyphWidth therefore use the same mapping. Embedding and subsetting flags are
 * stored on the parsed font and decide how many PDF objects are reported.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FontSubsetter;
import com.dravomex.dynamicpdf.io.RandomAccessFileReader;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

public class OpenTypeFont extends Font implements IFontSubsettable
{

	private LineBreaker lineBreaker;
	/**
	 * The same object given to the Font constructor, kept with its concrete type so loadFont can
	 * fill it.
	 */
	private TrueTypeFontEncoder encoder;
	private FontFile parsedFont;
	private RandomAccessSource fontSource = null;


	public OpenTypeFont(String fileName)
	{
		// Defaults to the Latin line breaker.
		this(fileName, LineBreaker.getLatin());
	}
	/**
	 * Reads the whole font while the file source is open and closes it right after, so later calls
	 * use only parsedFont.
	 */
	public OpenTypeFont(String fileName, LineBreaker lineBreaker)
	{
		super(new TrueTypeFontEncoder());
		this.lineBreaker = lineBreaker;
		this.encoder = (TrueTypeFontEncoder)super.getEncoder();
		fontSource = new RandomAccessFileReader(fileName);
		loadFont();
		fontSource.close();
	}

	public OpenTypeFont(byte[] fontBytes, LineBreaker lineBreaker)
	{
		super(new TrueTypeFontEncoder());
		this.lineBreaker = lineBreaker;
		this.encoder = (TrueTypeFontEncoder)super.getEncoder();
		fontSource = new ByteArrayRandomAccess(fontBytes);
		loadFont();
	}

	/**
	 * Must run before any metric or width call, because it sets parsedFont and the encoder's glyph
	 * map and Unicode values.
	 */
	private void loadFont()
	{
		parsedFont = FontFile.read(fontSource);
		encoder.setGlyphMap(parsedFont.getLocaTable().getGlyphMap());
		encoder.setUnicodeValues(parsedFont.getLocaTable().getUnicodeValues());
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		parsedFont.draw(writer, this);
	}

	@Override
	public int getGlyphWidth(char glyph)
	{
		// Maps the char through the glyph map to a glyph index, then reads that glyph's advance
		// from hmtx; the char's code is used directly as the array index.
		return parsedFont.getHmtxTable().getGlyphWidths()[parsedFont.getLocaTable().getGlyphMap()[glyph]];
	}


	/**
	 * Builds a fresh subsetter, sized to the glyph count in maxp, on each call.
	 */
	public FontSubsetter getFontSubsetter()
	{
		return new FontSubsetter(parsedFont.getMaxpTable().getNumGlyphs());
	}

	@Override
	public boolean hasKerning()
	{
		// True only when a kern table exists and has at least one subtable.
		if (parsedFont.getKernTable() != null && parsedFont.getKernTable().getSubtables() != null && parsedFont.
			getKernTable().getSubtables().length > 0)
		{
			return true;
		}
		return false;
	}

	@Override
	public float getKernValue(char char1, char char2)
	{
		return parsedFont.getKerning(char1, char2);
	}

	@Override
	public LineBreaker getLineBreaker()
	{
		return lineBreaker;
	}

	@Override
	public String getName()
	{
		return parsedFont.getNameTable().getName();
	}

	@Override
	public int getRequiredPdfObjects()
	{
		// The object count depends only on whether the font is embedded, so setEmbed changes it.
		if (parsedFont.isEmbedded())
		{
			return 9;
		}
		else
		{
			return 5;
		}
	}

	@Override
	public ResourceType getResourceType()
	{
		return super.getResourceType();
	}

	@Override
	public short getLineGap()
	{
		return parsedFont.getLineGap();
	}

	@Override
	public short getAscender()
	{
		return parsedFont.getAscender();
	}

	@Override
	public short getDescender()
	{
		return parsedFont.getDescender();
	}

	@Override
	public short getCapHeight2()
	{
		return (short) parsedFont.getCapHeight();
	}

	@Override
	public short getMissingWidth()
	{
		// Font's underline thickness (TextLineList)
		return parsedFont.getUnderlineThickness();
	}

	@Override
	public short getStemV()
	{
		// Font's underline offset (TextLineList)
		return parsedFont.getUnderlinePosition();
	}

	@Override
	public short getXHeight()
	{
		return parsedFont.getXHeightValue();
	}

	@Override
	public short getUnderlinePosition()
	{
		return parsedFont.getUnderlinePosition();
	}

	@Override
	public short getUnderlineThickness()
	{
		return parsedFont.getUnderlineThickness();
	}

	public boolean getEmbed()
	{
		return parsedFont.isEmbedded();
	}

	public void setEmbed(boolean value)
	{
		parsedFont.setEmbedded(value);
	}

	public boolean getSubset()
	{
		return parsedFont.isSubset();
	}

	public void setSubset(boolean value)
	{
		parsedFont.setSubset(value);
	}

	public OutLineType getOutLineType()
	{
		return parsedFont.getOutlineType();
	}
	public FontFile getParsedFont()
	{
		return parsedFont;
	}
	@Override
	public String getFormName()
	{
		// Joins the parsed font's form-prefix characters with the name from the name table.
		return new StringBuffer().append(new String(parsedFont.getFormPrefix())).append(getName()).toString();
	}

	@Override
	public short getCapHeightMax()
	{
		return parsedFont.getHeadTable().getCapHeightValue();
	}

	@Override
	public short getMaxHeight()
	{
		return parsedFont.getHeadTable().getMaxHeightValue();
	}

}
