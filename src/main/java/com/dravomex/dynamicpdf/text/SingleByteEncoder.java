package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.ContentSegment;
import com.dravomex.dynamicpdf.io.FontSubsetter;

public abstract class SingleByteEncoder extends Encoder
{
  private int[] unicodeTable;
  private int maxUnicode;
  private boolean isBuiltInEncoding;
  private byte[] codeTable;
  
  SingleByteEncoder(int[] unicodeTable, int maxUnicode, boolean isBuiltInEncoding) {
    super(true);
    this.unicodeTable = unicodeTable;
    this.maxUnicode = maxUnicode;
    this.isBuiltInEncoding = isBuiltInEncoding;
    
    codeTable = new byte[maxUnicode + 1];
    for (int i = 0; i < 256; i++) {
      if (this.unicodeTable[i] <= maxUnicode)
        codeTable[this.unicodeTable[i]] = (byte)i;
    }
  }
  
  public byte encode(char textChar)
  {
    if (textChar <= maxUnicode)
      return codeTable[textChar];
    else
      return (byte)0;
  }

  public char decode(int charCode) 
  {
      return (char)unicodeTable[charCode];
  }
  
  
	public byte[] encode(FontSubsetter subsetter, char[] text, int startIndex, int length, boolean rtl)
  {
    int idx = startIndex;
    int dIdx = 0;
    
    byte[] data = new byte[length];
    
    if (rtl)
    {
      // Read forward and fill the buffer from its end to reverse the text
      dIdx = length - 1;
        
      while (idx < startIndex + length)
      {
        byte c = encode(text[idx]);
        idx++;
        
        if (c != 0)
        {
          data[dIdx--] = c;
        }

      }
      
      if (dIdx >= 0)
      {
        byte[] dataTrim = new byte[length - (dIdx + 1)];
        System.arraycopy(data, (dIdx + 1), dataTrim, 0, dataTrim.length);
        data = dataTrim;
      }
      
    }else
    {
      while (idx < startIndex + length)
      {
        byte c = encode(text[idx]);
        idx++;
        if (c != 0)
        {
          data[dIdx++] = c;
        }
      }
      
      if (dIdx < data.length)
      {
        byte[] dataTrim = new byte[dIdx];
        System.arraycopy(data, 0, dataTrim, 0, dataTrim.length);
        data = dataTrim;
      }
    }
    
    return data;
  }
  
  /**
   * Gets whether the encoding is a built-in encoding
   * on the font
   *
   * @return      Whether the encoding is built in.
   */
  public boolean getIsBuiltInEncoding()
  {
    return isBuiltInEncoding;
  }
  
  /**
   * Gets the number of bytes in a single character code.
   *
   * @return      The number of bytes.
   */
  public int getByteWidth()
  {
    return 1;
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
        byte c = encode(text[idx]);
        idx--;
        
        if (c != 0)
        {
          segment.writeEscapedByte(c);
        }
        
      }
        
    }else
    {
      while (idx < startIndex + length)
      {
        byte c = encode(text[idx]);
        idx++;
        if (c != 0)
        {
          segment.writeEscapedByte(c);
        }
      }
    }
    
    segment.endString();
  }  
}
