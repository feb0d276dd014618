package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.ContentSegment;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FontSubsetter;

public class TrueTypeFontEncoder extends Encoder 
{
  private char[] unicodeValues = null;
  
  private char[] glyphMap = null;
  
  private static byte[] emptyName = new byte[]{};

  TrueTypeFontEncoder() 
  {
    super(false);
  }
  
  public void drawEncoding(DocumentWriter docWriter) 
  {
    docWriter.writeName(emptyBytes);
    docWriter.writeName(emptyName);
  }

  void setUnicodeValues(char[] unicodeValues) {
      this.unicodeValues = unicodeValues;
  }
    
  void setGlyphMap(char[] value) {
    glyphMap = value;
  }

	public byte[] encode(FontSubsetter subsetter, char[] text, int startIndex, int length, boolean rtl)
  {
    int idx = startIndex;       
    int dIdx = 0;
    
    byte[] data = new byte[length * 2];
       
    if (rtl)
    {
        idx = idx + length - 1;
        
        while (dIdx < length)
        {
            char c = glyphMap[(int)text[idx--]];
            subsetter.glyphUsed(c);
            data[dIdx * 2] = (byte)(c >> 8);
            data[(dIdx * 2) + 1] = (byte)c;
            dIdx++;
        }
        
    }else
    {
        while (dIdx < length)
        {
            char c = glyphMap[(int)text[idx++]];
            subsetter.glyphUsed(c);
            data[dIdx * 2] = (byte)(c >> 8);
            data[(dIdx * 2) + 1] = (byte)c;
            dIdx++;
        }
        
    }

    return data;
    
  }

    public char getUnicodeValue(int glyphIndex) {
        if (glyphIndex < unicodeValues.length)
            return unicodeValues[glyphIndex];
        else
            return (char)0;
    }
  
  /**
   * Gets the number of bytes in a single character code.
   *
   * @return      The number of bytes.
   */
  public int getByteWidth()
  {
    return 2;
  }

  /**
   * Encodes the specified text for building
   * into a resource pdf segment.
   *
   * @param segment The ContentSegment to write to.
   * @param subsetter The subsetter to use
   * @param text The text to be encoded.
   * @param startIndex Start of the text.
   * @param length The length of the string to be encoded.
   * @param rtl A boolean indicating the text is RTL, if it is RTL
   *            it it reversed and then encoded.
   */
  public void writeEncoded(ContentSegment segment, FontSubsetter subsetter, char[] text, int startIndex, int length, boolean rtl)
  {
    int idx = startIndex;
    segment.beginString();

    if (rtl)
    {
        idx = idx + length - 1;
        
        while (idx >= startIndex)
        {
            char c = glyphMap[(int)text[idx--]];
            subsetter.glyphUsed(c);
            segment.writeEscapedByte((byte)(c >> 8));
            segment.writeEscapedByte((byte)c);
        }
        
    }else
    {
        while (idx < startIndex + length)
        {
            char c = glyphMap[(int)text[idx++]];
            subsetter.glyphUsed(c);
            segment.writeEscapedByte((byte)(c >> 8));
            segment.writeEscapedByte((byte)c);
        }
        
    }
  
    segment.endString();
  }
}
