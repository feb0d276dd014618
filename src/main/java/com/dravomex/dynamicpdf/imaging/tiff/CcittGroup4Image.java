/*
 * Wraps TIFF Group 4 fax data and emits it as a PDF image XObject with CCITTFaxDecode and K of -1.
 * While the base constructor runs, readImageData either joins a single strip through the base
 * class or hands several strips to TiffStripAssembler. After that, the constructor body rejects
 * uncompressed mode. Then draw writes the stream from whichever source was used, telling the two
 * apart by whether stripAssembler is null.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class CcittGroup4Image extends TiffRasterBase
{
  private TiffImageData tiffImage;

  // Set while the super constructor reads the image data, so the field
  // carries no initializer that would reset it afterwards.
  private TiffStripAssembler stripAssembler;
  
  /**
   * Message for the exception thrown when T6Options marks uncompressed mode. It is built once when
   * the class loads.
   */
  private static String errorMessage = decodeXorString(toXorChars(""));  

  public CcittGroup4Image(TiffImageData tiffImage, TiffDirectory directory)
  {
    super(directory, tiffImage.getWidth(), tiffImage.getHeight());

    this.tiffImage = tiffImage;

    // This check runs only after the base constructor has already read all strip data, so a
    // rejected file still has its strips read.
    int options = 0;

    if(directory.moveTo(TagId_T6Options))
    {
      options = directory.readLong();
    }

    // TIFF T6Options bit 1 marks uncompressed mode, which this class rejects. A missing tag leaves
    // options at 0, which is accepted.
    if((options & 0x0002) == 0x0002)
    {
      throw new ImageParsingException(errorMessage);
    }
  }
  
  protected byte[] readImageData(TiffDirectory directory, int[] stripOffsets,
    int[] stripByteCounts, boolean reverseBitOrder)
  {
    // A single strip needs no joining across strips, so the base class copies it and appends its
    // two trailing bytes.
    if(stripOffsets.length == 1)
    {
  	  return super.readImageData(directory, stripOffsets, stripByteCounts,
  	    reverseBitOrder);
    }
    else
    {
      // The row counts come from the base fields, which are already set because the base
      // constructor assigns them before it calls this method.
      stripAssembler = new TiffStripAssembler(
        directory, 
        stripOffsets, 
        stripByteCounts, 
        reverseBitOrder, 
        super.getWidth(), 
        super.getHeight(), 
        super.getRowsPerStrip());
        
      return stripAssembler.getData();
    }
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
    // A K of -1 tells the decoder the data is pure two-dimensional Group 4 coding.
    documentWriter.writeNumberNeg1();

    documentWriter.writeName(text_Columns);
    documentWriter.writeNumber(tiffImage.getWidth());

    if(getBlackIsOne())
    {
      // This is really the opposite of Blackisone.
      documentWriter.writeName(text_BlackIs1);
      documentWriter.writeBoolean(true);
    }

    documentWriter.writeDictionaryClose();
    
    // A null assembler means the single-strip path ran, so the length and bytes come from the base
    // image data.
    if(stripAssembler == null)
    {
      documentWriter.writeName(text_Length);
      documentWriter.onSectionStart(getImageData().length);

      documentWriter.writeDictionaryClose();

      documentWriter.writeStream(getImageData(), getImageData().length);

      documentWriter.writeEndObject();
        
      return;
    }
    
    documentWriter.writeName(text_Length);
    // Here the stream length comes from the assembler rather than from the array's length, and the
    // same length limits what writeStream writes.
    documentWriter.onSectionStart(stripAssembler.getLength());

    documentWriter.writeDictionaryClose();

    documentWriter.writeStream(stripAssembler.getData(), stripAssembler.getLength());

    documentWriter.writeEndObject();
  }
  
  /**
   * Returns the characters of the argument, XORing the first one with 0x7e only when the string
   * has exactly one character.
   */
  private static char[] toXorChars(String original)
  {
    char[] source = original.toCharArray();
    
    if(source.length == 1)
    {
      source[0] ^= 0x7e;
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
          value[i] ^= 116;
          break;
        case 1:
          value[i] ^= 89;
          break;
        case 2:
          value[i] ^= 55;
          break;
        case 3:
          value[i] ^= 124;
          break;
        default:
          value[i] ^= 126;
          break;
      }
    }
    
    return new String(value).intern();
  }
}
