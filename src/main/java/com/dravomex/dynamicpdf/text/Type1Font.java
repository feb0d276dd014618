/*
 * Embeds a Type 1 font. The constructor splits the program into its clear-text, encrypted and
 * trailer parts, reads the name, bounding box, angle and underline metrics from the clear text,
 * and reads the widths and heights from the metrics file, keeping everything in final fields. draw
 * then writes three consecutive objects: the font dictionary, its descriptor and the FontFile
 * stream, which is why getRequiredPdfObjects returns 3. Text is encoded through the standard
 * encoder, and widths are looked up by the resulting byte code.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A Type 1 font embedded from its program (.pfb, or .pfa) and its metrics (.afm). The text is encoded in the
 * standard encoding of the font.
 */
public class Type1Font extends Font
{
	private final String name;
	private final int[] widths;
	private final short capHeight;
	private final short ascender;
	private final short descender;
	private final int[] bbox;
	private final float italicAngle;
	private final short underlinePosition;
	private final short underlineThickness;
	private final byte[] program;
	private final int length1;
	private final int length2;
	private final int length3;
	private final LineBreaker lineBreaker;

	/**
	 * @param fontData the font program, a .pfb (segmented) or .pfa file
	 * @param metricsData the .afm file of the font
	 */
	public Type1Font(byte[] fontData, byte[] metricsData)
	{
		this(fontData, metricsData, LineBreaker.getDefault());
	}

	public Type1Font(byte[] fontData, byte[] metricsData, LineBreaker lineBreaker)
	{
		super(Encoder.getStandardEncoder());
		this.lineBreaker = lineBreaker;
		int[] segments = new int[3];
		byte[] clearText;
		// A first byte of 0x80 marks a .pfb; anything else is treated as .pfa, whose part lengths
		// are found from the parsed offsets below.
		if (fontData.length > 6 && (fontData[0] & 0xff) == 0x80)
		{
			// .pfb: segments of type 1 (text) and 2 (binary), each with a 6-byte header
			byte[] joined = new byte[fontData.length];
			int in = 0;
			int out = 0;
			int index = 0;
			// Stops at the end of the data, at a byte that is not a segment marker, or at segment
			// type 3, the end-of-file marker.
			while (in + 6 <= fontData.length && (fontData[in] & 0xff) == 0x80 && fontData[in + 1] != 3)
			{
				// The length is little-endian: bytes 10 02 00 00 give 0x210, which is 528 bytes.
				int length = (fontData[in + 2] & 0xff) | (fontData[in + 3] & 0xff) << 8
						| (fontData[in + 4] & 0xff) << 16 | (fontData[in + 5] & 0xff) << 24;
				System.arraycopy(fontData, in + 6, joined, out, length);
				// Only the first three segment lengths are kept, as Length1 to Length3; later
				// segments are still copied into the program.
				if (index < 3)
				{
					segments[index++] = length;
				}
				in += 6 + length;
				out += length;
			}
			// Trims the joined buffer, which was sized to the whole file including the segment
			// headers.
			program = new byte[out];
			System.arraycopy(joined, 0, program, 0, out);
			// Only the first (text) segment is given to the info parser.
			clearText = new byte[segments[0]];
			System.arraycopy(program, 0, clearText, 0, segments[0]);
		}
		else
		{
			program = fontData;
			clearText = fontData;
		}
		Type1FontInfoParser info = new Type1FontInfoParser(this, clearText);
		// A zero first length means no .pfb segments were read, so the three parts are measured
		// from the eexec and trailer offsets instead.
		if (segments[0] == 0)
		{
			segments[0] = info.getEexecOffset();
			segments[1] = info.getTrailerOffset() - info.getEexecOffset();
			segments[2] = program.length - info.getTrailerOffset();
		}
		length1 = segments[0];
		length2 = segments[1];
		length3 = segments[2];
		name = info.getFontName();
		bbox = new int[] { info.getBboxLeft(), info.getBboxBottom(), info.getBboxRight(), info.getBboxTop() };
		italicAngle = info.getItalicAngle();
		underlinePosition = (short) info.getUnderlinePosition();
		underlineThickness = (short) info.getUnderlineThickness();

		Type1EncodingParser metrics = new Type1EncodingParser(this, metricsData, null);
		widths = metrics.getEncoding();
		capHeight = (short) metrics.getLength1();
		ascender = (short) metrics.getLength2();
		descender = (short) metrics.getLength3();
	}

	/**
	 * Masks to 0..255, so the byte -1 gives 255.
	 */
	static int charCode(Type1Font font, byte value)
	{
		return value & 0xff;
	}

	static int toUnsigned(Type1Font font, byte value)
	{
		return value & 0xff;
	}

	@Override
	public int getGlyphWidth(char glyph)
	{
		byte code = ((SingleByteEncoder) getEncoder()).encode(glyph);
		// Code 0 counts as having no width; any other code indexes widths as unsigned, so byte -23
		// reads widths[233].
		return code == 0 ? 0 : widths[code & 0xff];
	}

	@Override
	public int getRequiredPdfObjects()
	{
		return 3;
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
		// The widths cover codes 32 to 255, 224 entries, matching the loop below.
		writer.writeName(Font.text_FirstChar);
		writer.writeNumber(32);
		writer.writeName(Font.text_LastChar);
		writer.writeNumber(255);
		writer.writeName(Font.text_Widths);
		writer.writeArrayOpen();
		for (int i = 32; i < 256; i++)
		{
			writer.writeNumber(widths[i]);
		}
		writer.writeArrayClose();
		writer.writeName(Font.getFontDescriptorKey());
		// Refers to the descriptor, the next of this font's three objects.
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeDictionaryClose();
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.getTypeBytes());
		writer.writeName(Font.getFontDescriptorKey());
		writer.writeName(Font.getFontNameKey());
		writer.writeName(name);
		writer.writeName(Font.getFlagsKey());
		// Flag value 32 is the PDF nonsymbolic bit.
		writer.writeNumber(32);
		writer.writeName(Font.getFontBBoxKey());
		writer.writeArrayOpen();
		for (int i = 0; i < 4; i++)
		{
			writer.writeNumber(bbox[i]);
		}
		writer.writeArrayClose();
		writer.writeName(Font.getItalicAngleKey());
		writer.writeNumber(italicAngle);
		writer.writeName(Font.getAscentKey());
		writer.writeNumber(ascender);
		writer.writeName(Font.getDescentKey());
		writer.writeNumber(descender);
		writer.writeName(Font.getCapHeightKey());
		writer.writeNumber(capHeight);
		writer.writeName(Font.getStemVKey());
		// no stem width in the parsed metrics: the usual estimate from the weight of a regular face
		writer.writeNumber(80);
		writer.writeName("FontFile");
		// Refers to the third object, the program stream written last.
		writer.writeReference(writer.getObjectNumber(2));
		writer.writeDictionaryClose();
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		// These are the lengths of the clear-text, encrypted and trailer parts, as split in the
		// constructor.
		writer.writeName("Length1");
		writer.writeNumber(length1);
		writer.writeName("Length2");
		writer.writeNumber(length2);
		writer.writeName("Length3");
		writer.writeNumber(length3);
		writer.writeName(Resource.getLengthBytes());
		writer.onSectionStart(program.length);
		writer.writeDictionaryClose();
		writer.writeStream(program, 0, program.length);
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
		return 0;
	}

	@Override
	public short getStemV()
	{
		// Font's underline offset (TextLineList)
		return underlinePosition;
	}

	@Override
	public short getMissingWidth()
	{
		return underlineThickness;
	}

	@Override
	public LineBreaker getLineBreaker()
	{
		return lineBreaker;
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
