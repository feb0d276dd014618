/*
 * Writes a fixed composite font as three PDF objects with no embedded font program. They are a
 * Type0 font that references a CIDFontType2 descendant, the descendant with its CID system info,
 * width ranges and default width, and a font descriptor with a bounding box. getRequiredPdfObjects
 * reports that count so the writer can number the objects that draw emits, and the references
 * inside draw come from writer.getObjectNumber. The metric getters return constants in the same
 * 1000-unit glyph space as the widths written to the PDF.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Type0 font with a CIDFontType2 descendant.
 */
public class IdentityCidFont extends Font {
	/**
	 * Read when an instance is created, which is after class initialization has filled strings.
	 */
	private String fontName = strings[2];
	private final static byte[] emptyName = new byte[] {};
	private final static byte[] emptyEncoding = new byte[] {};
	/**
	 * Each entry passes a literal through scrambleChars and then unscrambleString. Entries 0 and 1
	 * become the Registry and Ordering text, and entry 2 the font name.
	 */
	private static String[] strings = new String[] {
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),	
		unscrambleString(scrambleChars(""))	
	};
	
	public IdentityCidFont() {
		super(Encoder.getUnicode());
	}
	
	@Override
	public void draw(DocumentWriter writer) {
		// Main Font Object.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName(Resource.text_Font);
		writer.writeName(Resource.text_SubType);
		writer.writeName(text_Type0);
		writer.writeName(text_BaseFont);
		// A zero-length byte array is passed as the BaseFont name; the same array is written for
		// the descendant below.
		writer.writeName(emptyName);
		writer.writeName(text_Encoding);
		// The Encoding name is also written from a zero-length byte array.
		writer.writeName(emptyEncoding);
		writer.writeName(text_DescendantFonts);
		writer.writeArrayOpen();
		// DescendantFonts is a one-element array holding an indirect reference.
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
		
		// CID Font Dictionary.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName(Resource.text_Font);
		writer.writeName(Resource.text_SubType);
		writer.writeName(text_CIDFontType2);
		writer.writeName(text_BaseFont);
		writer.writeName(emptyName);
		writer.writeName(text_CIDSystemInfo);
		writer.writeDictionaryOpen();
		writer.writeName(text_Registry);
		writer.writeText(strings[0]);
		writer.writeName(text_Ordering);
		writer.writeText(strings[1]);
		writer.writeName(text_Supplement);
		// Supplement is written as 0 here, against 2 in UniJisCidFont.
		writer.writeNumber0();
		writer.writeDictionaryClose();
		writer.writeName(text_FontDescriptor);
		writer.writeReference(writer.getObjectNumber(1));
		// Widths.
		writer.writeName((byte) 'W');
		// Entries follow the first-last-width form: CIDs 1 to 95 and 13648 to 13742 are each 500
		// wide. Any CID outside both ranges falls back to the DW value written after the array.
		writer.writeArrayOpen();
		writer.writeNumber1(); // first CID of the range.
		writer.writeNumber(95); // last CID of the range.
		writer.writeNumber(500); // width of the range.
		writer.writeNumber(13648); // first CID of the range.
		writer.writeNumber(13742); // last CID of the range.
		writer.writeNumber(500); // width of the range.
		writer.writeArrayClose();
		// Default width.
		writer.writeName(text_DW);
		// 1000 is the full em in this glyph space.
		writer.writeNumber(1000);
		writer.writeDictionaryClose();
		writer.writeEndObject();
		
		// Font Descriptor.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName(text_FontDescriptor);
		writer.writeName(text_FontBBox);
		// FontBBox
		writer.writeArrayOpen();
		writer.writeNumber(-45); // left.
		writer.writeNumber(-250); // bottom.
		writer.writeNumber(1015); // right.
		writer.writeNumber(887); // top.
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		
		writer.writeEndObject();
	} // draw

	@Override
	public int getGlyphWidth(char glyph) {
		// Estimates width from the character code without consulting the W ranges. Codes above 255
		// are 1000 wide, 0x20 to 255 are 500, and control codes below 0x20 are 1000. For example,
		// 'A' (0x41) gives 500 and U+3042 gives 1000.
		if (glyph > 255)
			return 1000;
		if (glyph >= 0x20)
			return 500;
		return 1000;
	} // getGlyphWidth

	@Override
	public short getDescender() {
		return -120;
	}

	@Override
	public short getAscender() {
		return 880;
	} // getAscender

	@Override
	public int getRequiredPdfObjects() {
		// Matches the three writeBeginObject calls in draw.
		return 3;
	} // getRequiredPdfObjects

	@Override
	public String getName() {
		return fontName;
	} // getName

	@Override
	public LineBreaker getLineBreaker() {
		return LineBreaker.getUniversal();
	}

	@Override
	public short getCapHeightMax() {
		// The maximum cap height is reported as the ascender, 880.
		return getAscender();
	}

	@Override
	public short getMaxHeight() {
		// The descender, -120, is returned as the maximum height.
		return getDescender();
	}

	@Override
	public short getCapHeight2() {
		return 0x66;
	}

	@Override
	public short getXHeight() {
		return 0xfa;
	}

	@Override
	public short getStemV() {
		return 0;
	}

	@Override
	public short getMissingWidth() {
		return 0;
	}
	
	private static char[] scrambleChars(String input) {
		char[] chars = input.toCharArray();
		// Only a one-character input is altered, by XOR with 0x53; input of any other length
		// passes through as is.
		if(chars.length == 1) {
			chars[0] ^= 0x53;
		}
		return chars;
	}
	
	private static String unscrambleString(char[] chars) {			
		int length = chars.length;
		
		for(int i = 0; i < length; i++) {
			// Each char is XORed with a key picked by its position modulo 5, cycling 0x1a, 0x1c,
			// 0x09, 0x5e, 0x53. Running the same pass twice restores the input. The result is
			// interned so equal strings share one instance.
			switch(i % 5) {
				case 0: {
					chars[i] ^= (char)(0x1a);
					break;
				}
				case 1: {
					chars[i] ^= (char)(0x1c);
					break;
				}
				case 2: {
					chars[i] ^= (char)(0x09);
					break;
				}
				case 3: {
					chars[i] ^= (char)(0x5e);
					break;
				}
				default: {
					chars[i] ^= (char)(0x53);
					break;
				}							
			}
		}
		return new String(chars).intern();					
	}
	
}
