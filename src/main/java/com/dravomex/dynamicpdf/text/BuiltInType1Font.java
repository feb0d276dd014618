/*
 * Describes a fixed four-glyph font whose character codes 97 through 100 ('a' to 'd') each have
 * width 500, and writes it into the PDF as seven consecutive objects. draw emits a font
 * dictionary, then an encoding whose differences map those codes to four glyph names, then a
 * dictionary linking each glyph name to an object reference, then four byte streams. The metric
 * getters return constants that agree with what draw writes, and getRequiredPdfObjects reports how
 * many objects draw produces. The name byte arrays, the metrics encoder and the font name string
 * are static, so every instance shares them.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class BuiltInType1Font extends Font
{

	private static byte[] fontName = new byte[] {};
	private static byte[] fontMatrix = new byte[] {};
	private static byte[] encodingName = new byte[] {};
	private static byte[] differencesName = new byte[] {};
	private static byte[] glyphName1 = new byte[] {};
	private static byte[] glyphName2 = new byte[] {};
	private static byte[] glyphName3 = new byte[] {};
	private static byte[] glyphName4 = new byte[] {};
	/**
	 * Static encoder handed to the Font superclass by each constructor call.
	 */
	private static LimitedCharEncoder metrics = new LimitedCharEncoder();
	private static byte[] fontProgram1 = new byte[] {};
	private static byte[] fontProgram2 = new byte[] {};
	private static byte[] fontProgram3 = new byte[] {};
	private static byte[] fontProgram4 = new byte[] {};

	/**
	 * Computed once at class load by passing the literal through decodeChars and then
	 * decodeString; getName returns this interned string.
	 */
	private static String fontName2 = decodeString(decodeChars(""));

	public BuiltInType1Font()
	{
		super(metrics);
	}

	/**
	 * Called to write the current PDF object to the current document.
	 */
	public void draw(DocumentWriter writer) {

		// Read before any output; when it is set, the shared Resource.resourceCount is incremented
		// once after the seventh object is written.
		boolean legacyLayout = Encoder.legacyLayout;

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName(Resource.text_Font);
		writer.writeName(Resource.text_SubType);
		writer.writeName(fontName);
		// The bounding box is written as [0 0 500 600].
		writer.writeName(Font.text_FontBBox);
		writer.writeArrayOpen();
		writer.writeNumber0();
		writer.writeNumber0();
		writer.writeNumber(500);
		writer.writeNumber(600);
		writer.writeArrayClose();
		// The matrix [0.001 0 0 0.001 0 0] scales glyph space by a thousandth, so a width of 500
		// becomes 0.5 text-space units.
		writer.writeName(fontMatrix);
		writer.writeArrayOpen();
		writer.writeNumberColor(0.001f);
		writer.writeNumber0();
		writer.writeNumber0();
		writer.writeNumberColor(0.001f);
		writer.writeNumber0();
		writer.writeNumber0();
		writer.writeArrayClose();
		writer.writeName(Font.text_Encoding);
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeName(encodingName);
		writer.writeReference(writer.getObjectNumber(2));
		// FirstChar 97 and LastChar 100 span four codes, so the Widths array below must hold
		// exactly four entries; getGlyphWidth returns the same 500 for 'a' to 'd'.
		writer.writeName(Font.text_FirstChar);
		writer.writeNumber(97);
		writer.writeName(Font.text_LastChar);
		writer.writeNumber(100);
		writer.writeName(Font.text_Widths);
		writer.writeArrayOpen();
		writer.writeNumber(500);
		writer.writeNumber(500);
		writer.writeNumber(500);
		writer.writeNumber(500);
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName(Font.text_Encoding);
		writer.writeName(differencesName);
		// The differences array is the start code 97 followed by four names, assigning glyphName1
		// to 'a' through glyphName4 to 'd'.
		writer.writeArrayOpen();
		writer.writeNumber(97);
		writer.writeName(glyphName1);
		writer.writeName(glyphName2);
		writer.writeName(glyphName3);
		writer.writeName(glyphName4);
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();

		// This object pairs each glyph name with a reference, numbered 1 to 4 in the same order as
		// the differences array.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(glyphName1);
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeName(glyphName2);
		writer.writeReference(writer.getObjectNumber(2));
		writer.writeName(glyphName3);
		writer.writeReference(writer.getObjectNumber(3));
		writer.writeName(glyphName4);
		writer.writeReference(writer.getObjectNumber(4));
		writer.writeDictionaryClose();
		writer.writeEndObject();

		// The first two streams declare FlateDecode, so their bytes must already be deflated; the
		// last two are written with no filter entry.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Filter);
		writer.writeName(Resource.text_FlateDecode);
		writer.writeName(Resource.text_Length);
		// The Length value is the full length of the stream's array, matching the range passed to
		// writeStream.
		writer.onSectionStart(fontProgram1.length);
		writer.writeDictionaryClose();
		writer.writeStream(fontProgram1, 0, fontProgram1.length);
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Filter);
		writer.writeName(Resource.text_FlateDecode);
		writer.writeName(Resource.text_Length);
		writer.onSectionStart(fontProgram2.length);
		writer.writeDictionaryClose();
		writer.writeStream(fontProgram2, 0, fontProgram2.length);
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Length);
		writer.onSectionStart(fontProgram3.length);
		writer.writeDictionaryClose();
		writer.writeStream(fontProgram3, 0, fontProgram3.length);
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Length);
		writer.onSectionStart(fontProgram4.length);
		writer.writeDictionaryClose();
		writer.writeStream(fontProgram4, 0, fontProgram4.length);
		writer.writeEndObject();

		if(legacyLayout)
			Resource.resourceCount++;
	}

	/**
	 * Called to get the total number of objects that need to be written to the PDF.
	 * @return The total number of objects.
	 */
	public int getRequiredPdfObjects()
	{
		// Must equal the seven writeBeginObject calls in draw; adding or removing an object there
		// means changing this count too.
		return 7;
	}

	/**
	 * Called to get the name of this <code>Font</code>.
	 * @return The name of this <code>Font</code>.
	*/
	public String getName()
	{
		return fontName2;
	}

	/**
	 * Called to get the width of the specified glyph for this <code>Font</code>
	 * @param ch the character used to determine the width of a glyph.
	 * @return The width of the specified <code>char</code>.
	 */
	public int getGlyphWidth(char ch)
	{
		// Only codes 'a' through 'd' (97 to 100) get 500; any other char, including those outside
		// the FirstChar to LastChar range, yields 0.
		if(ch >= 'a' && ch <= 'd')
		{
			return 500;
		}
		return 0;
	}

	public short getAscender()
	{
		return 800;
	}

	public short getDescender()
	{
		return 50;
	}

	public short getLineGap()
	{
		return 0;
	}

	/**
	 * Returns the ascender value, 800.
	 */
	public short getCapHeightMax()
	{
		return getAscender();
	}

	/**
	 * Returns the descender value, 50.
	 */
	public short getMaxHeight()
	{
		return getDescender();
	}

	public short getCapHeight2()
	{
		return 102;
	}

	public short getXHeight()
	{
		return 250;
	}

	public short getStemV()
	{
		return 0;
	}

	public short getMissingWidth()
	{
		return 0;
	}

	/**
	 * Returns the <code>LineBreaker</code> used with this font.
	 * @return The Latin <code>LineBreaker</code>.
	 */
	public LineBreaker getLineBreaker()
	{
		return LineBreaker.getLatin();
	}

   /**
    * A one-char input has that char XORed with 114; any other length, including empty, is returned
    * unchanged.
    */
   private static char[] decodeChars(String s){
    char[] a = s.toCharArray();
    if(a.length == 1){
      a[0] = (char)(a[0] ^ 114); 
    }
    return a;
  }
  
  /**
   * XORs each char in place with a key chosen by index mod 5, cycling 83, 121, 119, 53 and 114, so
   * index 7 uses 119; the caller's array is modified and the resulting string is interned.
   */
  private static String decodeString(char[] a){
   
    int i;
    int x;
    char[] b;
    
    b = a;
    
    i = 0;
    x = b.length;
    
    while(i < x){
    
      switch(i % 5){
        case 0:{
          b[i] = (char)(b[i] ^ 83);
          break;
        }
        case 1:{
          b[i] = (char)(b[i] ^ 121);
          break;
        }
        case 2:{
          b[i] = (char)(b[i] ^ 119);
          break;
        }
        case 3:{
          b[i] = (char)(b[i] ^ 53);
          break;
        }
        case 4:{
          b[i] = (char)(b[i] ^ 114);
          break;
        }
      }
      
      i++;
      
    }
    
    return (new String(b)).intern();
    
  }

}
