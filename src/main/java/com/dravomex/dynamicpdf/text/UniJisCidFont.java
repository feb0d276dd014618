/*
 * Writes a fixed composite font as three PDF objects with no embedded font program. They are a
 * Type0 font that names its CMap through text_UniJIS_UCS2_H, a CIDFontType2 descendant with CID
 * system info, width ranges and a default width, and a font descriptor with a bounding box. Layout
 * code uses the getters instead, whose constants are in 1000-unit glyph space. getGlyphWidth
 * estimates from the character code rather than from the CID-indexed W ranges.
 * getRequiredPdfObjects tells the writer how many objects draw emits.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Type0 font with a CIDFontType2 descendant, using the UniJIS-UCS2-H encoding.
 */
public class UniJisCidFont extends Font {
	/**
	 * Read when an instance is created, after the static table is filled.
	 */
	private String fontName = strings[2];
	private final static byte[] emptyName = new byte[] {};
	/**
	 * Index 1 supplies the Registry and index 0 the Ordering, the reverse of IdentityCidFont's
	 * order; index 2 is the font name.
	 */
	private static String[] strings = new String[] {
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars(""))
	};
	
	public UniJisCidFont() {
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
		// BaseFont is written from a zero-length byte array, here and in the descendant.
		writer.writeName(emptyName);
		writer.writeName(text_Encoding);
		// Unlike IdentityCidFont, which writes an empty Encoding name, this writes a named CMap.
		writer.writeName(text_UniJIS_UCS2_H);
		writer.writeName(text_DescendantFonts);
		writer.writeArrayOpen();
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
		writer.writeText(strings[1]);
		writer.writeName(text_Ordering);
		writer.writeText(strings[0]);
		writer.writeName(text_Supplement);
		// Supplement 2, against 0 in IdentityCidFont.
		writer.writeNumber(2);
		writer.writeDictionaryClose();
		writer.writeName(text_FontDescriptor);
		writer.writeReference(writer.getObjectNumber(1));
		// Widths.
		writer.writeName((byte) 'W');
		// CIDs 1 to 95 and 231 to 632 are 500 wide, and every other CID takes the DW value written
		// after the array.
		writer.writeArrayOpen();
		writer.writeNumber1(); // first CID of the range.
		writer.writeNumber(95); // last CID of the range.
		writer.writeNumber(500); // width of the range.
		writer.writeNumber(231); // first CID of the range.
		writer.writeNumber(632); // last CID of the range.
		writer.writeNumber(500); // width of the range.
		writer.writeArrayClose();
		// Default width.
		writer.writeName(text_DW);
		writer.writeNumber(1000);
		writer.writeDictionaryClose();
		writer.writeEndObject();
		
		// Font Descriptor.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName(text_FontDescriptor);
		// FontBBox
		writer.writeName(text_FontBBox);
		writer.writeArrayOpen();
		// Left, bottom, right and top in glyph-space units, wider and lower than IdentityCidFont's
		// box.
		writer.writeNumber(-123); // left.
		writer.writeNumber(-257); // bottom.
		writer.writeNumber(1001); // right.
		writer.writeNumber(910); // top.
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	} // draw

	@Override
	public int getGlyphWidth(char glyph) {
		// Codes above 255 are 1000 wide and every code up to 255, control characters included, is
		// 500. For example, a tab gives 500 here but 1000 in IdentityCidFont.
		if (glyph > 255)
			return 1000;
		if (glyph >= 0x20)
			return 500;
		return 500;
	} // getGlyphWidth

	@Override
	public short getDescender() {
		return -143;
	}

	@Override
	public short getAscender() {
		return 857;
	} // getAscender

	@Override
	public int getRequiredPdfObjects() {
		// One per writeBeginObject call in draw.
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
		// The maximum cap height is reported as the ascender, 857.
		return getAscender();
	}

	@Override
	public short getMaxHeight() {
		// The descender, -143, is returned as the maximum height.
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
		if(chars.length == 1) {
			// Only a one-character input is altered, by XOR with 0x6b; input of any other length
			// passes through as is.
			chars[0] ^= 0x6b;
		}
		return chars;
	}
	
	private static String unscrambleString(char[] chars) {			
		int length = chars.length;
		
		for(int i = 0; i < length; i++) {
			// Keys cycle 0x46, 0x35, 0x1a, 0x0e, 0x6b by position modulo 5, and the interned
			// result is shared by equal strings.
			switch(i % 5) {
				case 0: {
					chars[i] ^= (char)(0x46);
					break;
				}
				case 1: {
					chars[i] ^= (char)(0x35);
					break;
				}
				case 2: {
					chars[i] ^= (char)(0x1a);
					break;
				}
				case 3: {
					chars[i] ^= (char)(0x0e);
					break;
				}
				default: {
					chars[i] ^= (char)(0x6b);
					break;
				}					
			}
		}
		return new String(chars).intern();					
	}	
}
