/*
 * Base for the non-embedded standard symbol fonts: a subclass maps each char to a one-byte code
 * with toCode, getGlyphWidth looks that code up in the width table given to the constructor, and
 * draw writes a Type1 font dictionary naming the font. The metric getters return the values passed
 * to the constructor.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Base of the standard symbol fonts (Symbol, ZapfDingbats): not embedded, in their built-in encoding. Widths are
 * kept a character code, 1/1000 em.
 */
abstract class CoreSymbolFont extends Font
{
	private final String name;
	private final short[] codeWidths;
	private final short ascender;
	private final short descender;
	private final short capHeight;
	private final short xHeight;
	private final short underlinePosition;
	private final short underlineThickness;

	CoreSymbolFont(Encoder encoder, String name, short[] codeWidths, short ascender, short descender,
			short capHeight, short xHeight, short underlinePosition, short underlineThickness)
	{
		super(encoder);
		this.name = name;
		// Kept by reference, not copied; it needs an entry for every code toCode can return.
		this.codeWidths = codeWidths;
		this.ascender = ascender;
		this.descender = descender;
		this.capHeight = capHeight;
		this.xHeight = xHeight;
		this.underlinePosition = underlinePosition;
		this.underlineThickness = underlineThickness;
	}

	/** The code of a character in the font's built-in encoding, 0 where it has none. */
	abstract byte toCode(char glyph);

	@Override
	public int getGlyphWidth(char glyph)
	{
		byte code = toCode(glyph);
		// Code 0 means no character and gives width 0; the mask turns the signed byte into 0 to
		// 255, so (byte) 0xE0, which is -32, reads entry 224.
		return code == 0 ? 0 : codeWidths[code & 0xff];
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.getTypeBytes());
		writer.writeName(Resource.getFontBytes());
		writer.writeName(Resource.getSubTypeBytes());
		writer.writeName(Font.text_Type1);
		writer.writeName(Font.getBaseFontKey());
		writer.writeName(name);
		// With no Encoding entry the font's built-in encoding applies, so toCode has to follow it.
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public short getAscender()
	{
		return ascender;
	}

	@Override
	public short getDescender()
	{
		return descender;
	}

	@Override
	public short getCapHeightMax()
	{
		return getAscender();
	}

	@Override
	public short getMaxHeight()
	{
		return getDescender();
	}

	@Override
	public short getCapHeight2()
	{
		return capHeight;
	}

	@Override
	public short getXHeight()
	{
		return xHeight;
	}

	@Override
	public short getStemV()
	{
		// Returns the underline position, the same mapping CoreLatinFont uses.
		return getUnderlinePosition();
	}

	@Override
	public short getMissingWidth()
	{
		return getUnderlineThickness();
	}

	@Override
	public LineBreaker getLineBreaker()
	{
		return LineBreaker.getLatin();
	}

	@Override
	public short getUnderlinePosition()
	{
		return underlinePosition;
	}

	@Override
	public short getUnderlineThickness()
	{
		return underlineThickness;
	}
}
