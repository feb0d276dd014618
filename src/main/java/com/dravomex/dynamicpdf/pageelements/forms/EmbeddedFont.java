/*
 * Writes an OpenType font into a PDF as four objects: a font dictionary with a 256-entry width
 * array, a font descriptor with metrics from the parsed font's tables, the compressed font data
 * stream, and an object holding that stream's compressed length. The metric getters delegate to
 * the wrapped OpenTypeFont. The outline type, 0 or 1, chooses which names are written. draw calls
 * the two private writers first, in that order.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;

public class EmbeddedFont extends Font {
	OpenTypeFont font;
	LineBreaker lineBreaker;
	private static byte[] filterSuffix = new byte[] {};

	private static byte[] typeKey = new byte[] {};

	private static byte[] subtypeKey = new byte[] {};

	private static byte[] baseFontKey = new byte[] {};

	private static byte[] fontFileKey = new byte[] {};

	private static byte[] fontDescriptorKey = new byte[] {};

	public EmbeddedFont(OpenTypeFont font, LineBreaker lineBreaker) {
		super(font.getEncoder());
		this.font = font;
		this.lineBreaker = lineBreaker;
	}

	public short getDescender() {
		return this.font.getDescender();
	}

	public short getAscender() {
		return this.font.getAscender();
	}

	public LineBreaker getLineBreaker() {
		return this.lineBreaker;
	}

	public String getName() {
		return this.font.getName();
	}

	public int getGlyphWidth(char character) {
		return this.font.getGlyphWidth(character);
	}

	/**
	 * Matches the four objects draw writes: dictionary, descriptor, stream and length.
	 */
	public int getRequiredPdfObjects() {
		return 4;
	}

	public String getFormName() {
		return this.getName();
	}

	public short getCapHeightMax() {
		return this.font.getCapHeightMax();
	}

	public short getMaxHeight() {
		return this.font.getMaxHeight();
	}

	/**
	 * Reported as zero, as are the x-height, StemV and missing width below.
	 */
	public short getCapHeight2() {
		return 0;
	}

	public short getXHeight() {
		return 0;
	}

	public short getStemV() {
		return 0;
	}

	public short getMissingWidth() {
		return 0;
	}

	/**
	 * Each of the first three objects holds a getObjectNumber(1) reference written just before the
	 * next object begins: dictionary to descriptor, descriptor to stream, and stream to length.
	 * The write order here must therefore be kept.
	 */
	public void draw(DocumentWriter writer) {
		int flag = FormElement.controlFlag;
		this.writeFontDictionary(writer);
		this.writeFontDescriptor(writer);
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.getLengthBytes());
		// The Length entry is indirect because the compressed size is only known once
		// writeStreamWithCompression returns; the object written after the stream holds that size.
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeName(Resource.text_Filter);
		writer.writeName(Resource.text_FlateDecode);
		writer.writeName(filterSuffix);
		writer.onSectionStart(this.font.getParsedFont().getFontData().length);
		if (this.font.getOutLineType().getValue() == 1) {
			writer.writeName(Resource.getSubTypeBytes());
			writer.writeName(fontFileKey);
		}

		writer.writeDictionaryClose();
		int fontStreamSize = writer.writeStreamWithCompression(this.font.getParsedFont().getFontData(), this.font.getParsedFont().getFontData().length);
		writer.writeEndObject();
		writer.writeBeginObject();
		writer.writeNumber(fontStreamSize);
		writer.writeEndObject();
		// When Resource.resourceCount is non-zero, this raises the shared FormElement.controlFlag
		// by one. That changes the branches later taken by the methods here, in SubmitAction and
		// in TextField that read the flag.
		if (Resource.resourceCount != 0) {
			FormElement.controlFlag = flag + 1;
		}

	}

	private void writeFontDictionary(DocumentWriter writer) {
		int flag = FormElement.controlFlag;
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.getTypeBytes());
		writer.writeName(Resource.getFontBytes());
		writer.writeName(Resource.getSubTypeBytes());
		// Outline type 0 writes baseFontKey and type 1 writes Font.text_Type1 as the subtype. With
		// a non-zero control flag, type 0 still writes only baseFontKey, because the type 1 test
		// then fails.
		subtypeWritten: {
			if (this.font.getOutLineType().getValue() == 0) {
				writer.writeName(baseFontKey);
				if (flag == 0) {
					break subtypeWritten;
				}
			}

			if (this.font.getOutLineType().getValue() == 1) {
				writer.writeName(Font.text_Type1);
			}
		}

		writer.writeName(Font.getBaseFontKey());
		writer.writeName(this.font.getName());
		writer.writeName(Font.text_FirstChar);
		writer.writeNumber0();
		writer.writeName(Font.text_LastChar);
		writer.writeNumber(255);
		writer.writeName(Font.text_FontDescriptor);
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeName(Font.getEncodingKey());
		writer.writeName(fontDescriptorKey);
		writer.writeName(Font.text_Widths);
		writer.writeArrayOpen();
		// Width of each of the 256 codes, looked up through the font's character codes.
		short[] widths = new short[256];
		int count = 0;
		boolean checkBound = flag == 0;
		// With a zero control flag, each code from 0 to 255 scans the character-code array for its
		// first matching entry and takes the glyph width at that same index. For example, if code
		// 65 sits at index 10, widths[65] becomes glyphWidths[10]. An empty code array leaves
		// every width at zero.
		while (true) {
			if (checkBound) {
				if (count >= 256) {
					writer.writeArrayClose();
					writer.writeDictionaryClose();
					writer.writeEndObject();
					return;
				}

				checkBound = false;
				continue;
			}

			int cmpIndex = 0;
			boolean checkIndex = flag == 0;
			while (true) {
				if (!checkIndex) {
					if (this.font.getParsedFont().getLocaTable().getCharCodes()[cmpIndex] == count) {
						widths[count] = this.font.getParsedFont().getHmtxTable().getGlyphWidths()[cmpIndex];
						if (flag == 0) {
							break;
						}
					}

					++cmpIndex;
					checkIndex = true;
					continue;
				}

				if (cmpIndex >= this.font.getParsedFont().getLocaTable().getCharCodes().length) {
					break;
				}

				checkIndex = false;
			}

			// A code after 0 that has no match or a zero width borrows the width of code 0.
			if (count > 0 && widths[count] == 0) {
				widths[count] = widths[0];
			}

			writer.writeNumber(widths[count]);
			++count;
			checkBound = true;
		}
	}

	/**
	 * Flags is fixed at 32, Ascent and Descent reuse the head table's yMax and yMin, and StemV is
	 * written as 0.
	 */
	private void writeFontDescriptor(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Font.text_Type);
		writer.writeName(Font.getFontDescriptorKey());
		writer.writeName(Font.getFlagsKey());
		writer.writeNumber(32);
		writer.writeName(Font.getFontNameKey());
		writer.writeName(this.font.getName());
		writer.writeName(Font.getFontBBoxKey());
		writer.writeArrayOpen();
		writer.writeNumber(this.font.getParsedFont().getHeadTable().getXMin());
		writer.writeNumber(this.font.getParsedFont().getHeadTable().getYMin());
		writer.writeNumber(this.font.getParsedFont().getHeadTable().getXMax());
		writer.writeNumber(this.font.getParsedFont().getHeadTable().getYMax());
		writer.writeArrayClose();
		writer.writeName(Font.getItalicAngleKey());
		writer.writeNumber(this.font.getParsedFont().getPostTable().getItalicAngle());
		writer.writeName(Font.getAscentKey());
		writer.writeNumber(this.font.getParsedFont().getHeadTable().getYMax());
		writer.writeName(Font.getDescentKey());
		writer.writeNumber(this.font.getParsedFont().getHeadTable().getYMin());
		writer.writeName(Font.getCapHeightKey());
		writer.writeNumber(this.font.getParsedFont().getCapHeight());
		writer.writeName(Font.getStemVKey());
		writer.writeNumber0();
		// The font-file key depends on the outline type: typeKey for type 0 and subtypeKey for
		// type 1. It is followed by the getObjectNumber(1) reference. Other outline types write
		// the reference with no key.
		if (this.font.getOutLineType().getValue() == 0) {
			writer.writeName(typeKey);
			if (FormElement.controlFlag == 0) {
				writer.writeReference(writer.getObjectNumber(1));
				writer.writeDictionaryClose();
				writer.writeEndObject();
				return;
			}
		}

		if (this.font.getOutLineType().getValue() == 1) {
			writer.writeName(subtypeKey);
		}

		writer.writeReference(writer.getObjectNumber(1));
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
