/*
 * Wraps TIFF Group 3 fax data that may use two-dimensional coding and emits it as a PDF image
 * XObject. The base constructor calls the readImageData override here, which reads the T4Options
 * tag first. That tag sets the flags draw later turns into DecodeParms entries, and it rejects
 * uncompressed mode. The strips are then run one by one through FaxRowDecoder into one shared
 * buffer, carrying the output position and leftover bits from strip to strip.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class CcittGroup3TwoDImage extends TiffRasterBase
{
  private TiffImageData tiffImage;

  // Set while the super constructor reads the image data, so these
  // fields carry no initializers that would reset them afterwards.
  private boolean byteAligned;

  private boolean uncompressedMode;

  private boolean twoDimensional;  
  
  private static byte[] emptyBytes = { };
  
  /**
   * Message for the exception thrown when T4Options marks uncompressed mode. It is built once when
   * the class loads.
   */
  private static String errorMessage = decodeXorString(toXorChars(""));

  public CcittGroup3TwoDImage(TiffImageData tiffImage, TiffDirectory directory)
  {
    super(directory, tiffImage.getWidth(), tiffImage.getHeight());
    
    this.tiffImage = tiffImage;
  }

  /**
   * Reads one strip into a new array sized by its byte count. When the FillOrder tag is 2, it maps
   * each byte through the inherited bit-reversal table, indexed 0 to 255 by toUnsigned. The caller
   * must pass a stripIndex that is valid in both arrays.
   */
  private byte[] decodeStrip(int stripIndex, boolean reverseBitOrder,
    TiffDirectory directory, int[] byteCounts, int[] offsets)
  {
    byte[] buffer = new byte[byteCounts[stripIndex]];

    directory.readInto(offsets[stripIndex], buffer, 0, byteCounts[stripIndex]);
    byte[] stripData = buffer;

    if(reverseBitOrder)
    {
      for(int index = 0; index < stripData.length; ++index)
      {
        stripData[index] = reverseBitOrderTable[toUnsigned(stripData[index])];
      }
    }
    
    return stripData;
  }

  protected byte[] readImageData(TiffDirectory directory,
      int[] stripOffsets, int[] stripByteCounts, boolean reverseBitOrder)
  {
    int options = 0;

    // With no T4Options tag, options stays 0, which means one-dimensional coding without fill
    // bits.
    if(directory.moveTo(TagId_T4Options))
    {
      options = directory.readLong();
    }

    // TIFF bit 0 selects two-dimensional coding, which makes draw write K as 1.
    if((options & 0x0001) == 0x0001)
    {
      twoDimensional = true;
    }

    // TIFF bit 1 marks uncompressed mode, which this class rejects.
    if((options & 0x0002) == 0x0002)
    {
      throw new ImageParsingException(errorMessage);
    }

    // TIFF bit 2 means fill bits align each EOL to a byte boundary, which makes draw write
    // EncodedByteAlign.
    if((options & 0x0004) == 0x0004)
    {
      byteAligned = true;
    }
    
    // byte-aligned rows are joined as the others, each strip starting on a byte boundary
    {
      // Together with the opposite check in totalByteCount, this leaves the loop below running
      // only when there are as many offsets as byte counts.
      if(stripByteCounts.length > stripOffsets.length)
      {
        throw new ImageParsingException("Invalid strip byte counts.");
      }

      int bufferSize = totalByteCount(stripOffsets, stripByteCounts);
      
      // The two extra bytes beyond the raw total give the decoders room past the strip data; the
      // copy below keeps two bytes past the last write.
      byte[] buffer = new byte[bufferSize + 2];

      int index = 0;
      
      int remainingBits = 0;
      
      int remainingRows = super.getHeight();
      
      int rowsPerStrip = super.getRowsPerStrip();
      
      for(int item = 0; item < stripByteCounts.length; ++item)
      {
        // The final strip may hold fewer rows. For example, a height of 100 with 40 rows per strip
        // gives 40, 40 and 20 rows.
        int rowCount = remainingRows > rowsPerStrip ? rowsPerStrip :  
          remainingRows;
        
        // Each decoder writes into the shared buffer, starting at the previous strip's index and
        // remaining bits, so the rows form one continuous stream.
        FaxRowDecoder decoder = new FaxRowDecoder(decodeStrip(item,
          reverseBitOrder, directory, stripByteCounts, stripOffsets),
          super.getWidth(), rowCount, byteAligned, buffer, index, remainingBits);
        
        index = decoder.getIndex();
        remainingBits = decoder.getRemainingBits();
        // This can go negative after the last strip, as in the example above: 100, 60, 20, then
        // -20. That is harmless because no strip follows.
        remainingRows -= rowsPerStrip;
      }
      
      index += 2;
      
      byte[] imageData = new byte[index];
      
      System.arraycopy(buffer, 0, imageData, 0, index);

      return imageData;
    }
  }

  private byte[] readByteAlignedData(TiffDirectory directory,
      int[] stripOffsets, int[] stripByteCounts, boolean reverseBitOrder)
  {
    int bufferSize = totalByteCount(stripOffsets, stripByteCounts);
      
    byte[] buffer = new byte[bufferSize + 2];

    int index = 0;
    
    boolean appendRtc = false;

    for(int item = 0; item < stripOffsets.length; ++item)
    {
      byte[] stripData = decodeStrip(item, reverseBitOrder,
        directory, stripByteCounts, stripOffsets);

      // Overlap by one byte when the previous strip ended in part of an
      // EOL code.
      if(appendRtc && (stripData[0] == 0) && ((stripData[1] & 0xf0) == 0x10))
      {
        index--;
      }

      System.arraycopy(stripData, 0, buffer, index, stripData.length);

      index += stripByteCounts[item];

      appendRtc = false;

      // Detect a strip that ends in part of an EOL code.
      if((buffer[index - 1] == 0x01) && 
        ((buffer[index - 2] & 0x0f) == 0x00))
      {
        appendRtc = true;
      }
      else if((buffer[index - 1] == 0x02) &&
        ((buffer[index - 2] & 0x01) == 0x00) &&
        ((buffer[index - 2] & 0x02) == 0x00) &&
        ((buffer[index - 2] & 0x04) == 0x00) &&
        ((buffer[index - 2] & 0x08) == 0x00) &&
        ((buffer[index - 2] & 0x10) == 0x00))
      {
        appendRtc = true;
      }
      else if((buffer[index - 1] == 0x04) &&
        ((buffer[index - 2] & 0x01) == 0x00) &&
        ((buffer[index - 2] & 0x02) == 0x00) &&
        ((buffer[index - 2] & 0x04) == 0x00) &&
        ((buffer[index - 2] & 0x08) == 0x00) &&
        ((buffer[index - 2] & 0x10) == 0x00) &&
        ((buffer[index - 2] & 0x20) == 0x00))
      {
        appendRtc = true;
      }
      else if((buffer[index - 1] == 0x08) &&
        ((buffer[index - 2] & 0x01) == 0x00) &&
        ((buffer[index - 2] & 0x02) == 0x00) &&
        ((buffer[index - 2] & 0x04) == 0x00) &&
        ((buffer[index - 2] & 0x08) == 0x00) &&
        ((buffer[index - 2] & 0x10) == 0x00) &&
        ((buffer[index - 2] & 0x20) == 0x00) &&
        ((buffer[index - 2] & 0x40) == 0x00))
      {
        appendRtc = true;
      }
      else if((buffer[index - 1] == 0x10) &&
        (buffer[index - 2] == 0x00))
      {
        appendRtc = true;
      }
      else if((buffer[index - 1] == 0x20) &&
        (buffer[index - 2] == 0x00) &&
        ((buffer[index - 3] & 0x01) == 0x00))
      {
        appendRtc = true;
      }
      else if((buffer[index - 1] == 0x40) &&
        (buffer[index - 2] == 0x00) &&
        ((buffer[index - 3] & 0x01) == 0x00) &&
        ((buffer[index - 3] & 0x02) == 0x00))
      {
        appendRtc = true;
      }
      else if((buffer[index - 1] == (byte) 0x80) &&
        (buffer[index - 2] == 0x00) &&
        ((buffer[index - 3] & 0x01) == 0x00) &&
        ((buffer[index - 3] & 0x02) == 0x00) &&
        ((buffer[index - 3] & 0x04) == 0x00))
      {
        appendRtc = true;
      }
    }

    // Append an EOL code when the data does not already end with one.
    if((toUnsigned(buffer[bufferSize - 1]) != 0x01) &&
      ((toUnsigned(buffer[bufferSize - 2]) & 0x0f) != 0x00))
    {      
      buffer[bufferSize] = 0;
      buffer[bufferSize + 1] = 1;
    }

    return buffer;
  }

  public void draw(DocumentWriter documentWriter)
  {
    documentWriter.writeBeginObject();
    documentWriter.writeDictionaryOpen();

    documentWriter.writeName(text_Type);
    documentWriter.writeName(text_XObject);

    documentWriter.writeName(text_Subtype);
    documentWriter.writeName(text_Image);

    if(tiffImage.getInterpolate())
    {
      documentWriter.writeName(text_Interpolate);
      documentWriter.writeBoolean(true);
    }

    documentWriter.writeName(text_Width);
    documentWriter.writeNumber(tiffImage.getWidth());

    documentWriter.writeName(text_Height);
    documentWriter.writeNumber(tiffImage.getHeight());

    documentWriter.writeName(text_BitsPerComponent);
    documentWriter.writeNumber1();

    documentWriter.writeName(text_ColorSpace);
    documentWriter.writeName(text_DeviceGray);

    documentWriter.writeName(text_Filter);
    documentWriter.writeName(text_CCITTFaxDecode);

    documentWriter.writeName(text_DecodeParms);
    documentWriter.writeDictionaryOpen();

    documentWriter.writeName((byte) 'K');

    // K of 1 tells the decoder to expect mixed one- and two-dimensional rows, and 0 means pure
    // one-dimensional rows, matching T4Options bit 0.
    if(twoDimensional)
    {
      documentWriter.writeNumber1();
    }
    else
    {
      documentWriter.writeNumber0();
    }

    documentWriter.writeName(text_Columns);
    documentWriter.writeNumber(tiffImage.getWidth());

    if(getBlackIsOne())
    {
      // This is really the opposite of Blackisone.
      documentWriter.writeName(text_BlackIs1);
      documentWriter.writeBoolean(true);
    }

    // Written only when T4Options bit 2 was set, unlike the one-dimensional class, which always
    // writes it.
    if(byteAligned)
    {
      documentWriter.writeName(text_EncodedByteAlign);
      documentWriter.writeBoolean(true);
    }
    

    if(uncompressedMode)
    {
    	documentWriter.writeName(emptyBytes);
    	documentWriter.writeBoolean(true);
    }
    

    documentWriter.writeDictionaryClose();

    documentWriter.writeName(text_Length);
    documentWriter.onSectionStart(getImageData().length);

    documentWriter.writeDictionaryClose();

    documentWriter.writeStream(getImageData(), getImageData().length);

    documentWriter.writeEndObject();
  }
  
  /**
   * Sums the strip byte counts in a long so that the sum cannot overflow an int. It rejects more
   * offsets than counts, any negative count, and a total too large to add two bytes to. For
   * example, counts 10 and 20 return 30.
   */
  private static int totalByteCount(int[] stripOffsets, int[] stripByteCounts)
  {
    if(stripOffsets.length > stripByteCounts.length)
    {
      throw new ImageParsingException("Invalid strip byte counts.");
    }

    long totalSize = 0;
    for(int index = 0; index < stripByteCounts.length; ++index)
    {
      if(stripByteCounts[index] < 0)
      {
        throw new ImageParsingException("Invalid strip byte counts.");
      }
      totalSize += stripByteCounts[index];
    }

    if(totalSize > Integer.MAX_VALUE - 2)
    {
      throw new ImageParsingException("Invalid strip byte counts.");
    }

    return (int) totalSize;
  }

  /**
   * Maps a signed byte to the range 0 to 255. For example, (byte) 0xF0, which is -16, becomes 240,
   * so it can index a 256-entry table.
   */
  private static int toUnsigned(byte value)
  {
    int result = value;
    
    if(result < 0)
    {
      result +=256;
    }
    
    return result;
  }  
  
  /**
   * Returns the characters of the argument, XORing the first one with 0x6a only when the string
   * has exactly one character.
   */
  private static char[] toXorChars(String original)
  {
    char[] source = original.toCharArray();
    
    if(source.length == 1)
    {
      source[0] ^= 0x6a;
    }
    
    return source;
  }
  
  /**
   * XORs each character in place with one of five keys chosen by its position modulo 5, then
   * interns the resulting string.
   */
  private static String decodeXorString(char[] source)
  {
    int length = source.length;
    char[] value = source;

    for(int i = 0; i < length; ++i)
    {
      switch(i % 5)
      {
        case 0:
          value[i] ^= 38;
          break;
        case 1:
          value[i] ^= 94;
          break;
        case 2:
          value[i] ^= 7;
          break;
        case 3:
          value[i] ^= 74;
          break;
        default:
          value[i] ^= 106;
          break;
      }
    }
    
    return new String(value).intern();
  }
}
