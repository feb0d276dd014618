package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Base of the standard Latin fonts (Courier, Helvetica, Times): not embedded, one byte a character through a
 * SingleByteEncoder. Widths are kept a character code of the encoder, 1/1000 em.
 */
public abstract class CoreLatinFont extends Font
{
	// Courier metrics (URW Nimbus Mono PS AFM): cap height, x-height, stem width
	private static final short fixedCapHeight = 563;
	private static final short fixedXHeight = 417;
	private static final short fixedStemV = 51;

	private final String name;
	private final short ascender;
	private final short descender;
	private final short lineGap;
	private final short capHeight;
	private final short xHeight;
	private final short stemV;
	private final short underlinePosition;
	private final short underlineThickness;
	private final short[] codeWidths = new short[256];

	/**
	 * A fixed-pitch font: every glyph is <code>width</code> wide.
	 */
	protected CoreLatinFont(int width, SingleByteEncoder encoder, long uid, String name, short ascender,
			short descender, short lineGap)
	{
		super(encoder, uid);
		this.name = name;
		this.ascender = ascender;
		this.descender = descender;
		this.lineGap = lineGap;
		this.capHeight = fixedCapHeight;
		this.xHeight = fixedXHeight;
		this.stemV = fixedStemV;
		this.underlinePosition = -100;
		this.underlineThickness = 50;
		for (int i = 0; i < 256; i++)
		{
			codeWidths[i] = (short) width;
		}
	}

	/**
	 * A proportional font: <code>unicodeWidths</code> holds pairs of Unicode value and width, sorted by Unicode.
	 */
	protected CoreLatinFont(SingleByteEncoder encoder, long uid, String name, short ascender, short descender,
			short lineGap, short capHeight, short xHeight, short stemV, short underlinePosition,
			short underlineThickness, int[] unicodeWidths)
	{
		super(encoder, uid);
		this.name = name;
		this.ascender = ascender;
		this.descender = descender;
		this.lineGap = lineGap;
		this.capHeight = capHeight;
		this.xHeight = xHeight;
		this.stemV = stemV;
		this.underlinePosition = underlinePosition;
		this.underlineThickness = underlineThickness;
		for (int code = 0; code < 256; code++)
		{
			codeWidths[code] = findWidth(unicodeWidths, encoder.decode(code));
		}
	}

	private static short findWidth(int[] unicodeWidths, char unicode)
	{
		int low = 0;
		int high = unicodeWidths.length / 2 - 1;
		while (low <= high)
		{
			int mid = (low + high) >>> 1;
			int value = unicodeWidths[mid * 2];
			if (value < unicode)
			{
				low = mid + 1;
			}
			else if (value > unicode)
			{
				high = mid - 1;
			}
			else
			{
				return (short) unicodeWidths[mid * 2 + 1];
			}
		}
		return 0;
	}

	@Override
	public int getGlyphWidth(char glyph)
	{
		byte code = ((SingleByteEncoder) getEncoder()).encode(glyph);
		// characters the encoder has no code for are left out of the output
		if (code == 0)
		{
			return 0;
		}
		return codeWidths[code & 0xff];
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
		getEncoder().drawEncoding(writer);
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
	public short getLineGap()
	{
		return lineGap;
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
		// Font's underline offset (TextLineList), the underline position Courier overrides
		return getUnderlinePosition();
	}

	@Override
	public short getMissingWidth()
	{
		// Font's underline thickness (TextLineList)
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
