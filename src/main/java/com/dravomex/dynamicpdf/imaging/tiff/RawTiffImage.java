/*
 * Passes TIFF data located through the JPEG interchange tags into a PDF image XObject without
 * decoding it. The constructor reads the byte range starting at the JPEGInterchangeFormat offset
 * into rawData, and throws if that offset is absent or 0. Then draw writes a dictionary that takes
 * the bit depth from the first sample and the color space from the photometric interpretation,
 * followed by the raw bytes.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class RawTiffImage extends StripDecoder
{
  private byte[] rawData = null;

  private TiffImageData tiffImage;
  
  private static byte[] emptyBytes = { };  
  
  private static String[] errorMessages =
  {
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars(""))
  };
  
  /**
   * Returns the stored array itself rather than a copy.
   */
  public byte[] getRawData()
  {
    return rawData;
  }

  public RawTiffImage(TiffImageData tiffImage, TiffDirectory directory)
  {
    this.tiffImage = tiffImage;
    
    int streamOffset = 0;
    int streamSize = 0;
    int jpegIFOffset = 0;
    int[] stripByteCounts = null;

    if(directory.moveTo(TagId_StripByteCounts))
    {
      stripByteCounts = directory.readShortOrLongArray();
    }

    if(directory.moveTo(TagId_JPEGProc))
    {
      directory.readShort();
    }

    if(directory.moveTo(TagId_JPEGInterchangeFormat))
    {
      jpegIFOffset = directory.readLong();
    }

    if(directory.moveTo(TagId_JPEGInterchangeFormatLength))
    {
      streamSize = directory.readLong();
    }

    if(jpegIFOffset > 0)
    {
      streamOffset = jpegIFOffset;

      // The length read is the interchange length plus the sum of all strip byte counts, computed
      // as a long. For example, a length of 600 with counts 400 and 500 reads 1500 bytes from the
      // offset.
      long totalSize = streamSize;

      if(totalSize < 0)
      {
        throw new ImageParsingException("Invalid strip byte counts.");
      }

      for(int index = 0; index < stripByteCounts.length; ++index)
      {
        if(stripByteCounts[index] < 0)
        {
          throw new ImageParsingException("Invalid strip byte counts.");
        }
        totalSize += stripByteCounts[index];
      }

      // Keeps the total within int range so the array can be allocated and the cast below is
      // exact.
      if(totalSize > Integer.MAX_VALUE)
      {
        throw new ImageParsingException("Invalid strip byte counts.");
      }

      streamSize = (int) totalSize;

      rawData = new byte[streamSize];

      directory.readInto(streamOffset, rawData, 0, rawData.length);
      
      return;
    }
    
    // Reached only when no positive JPEGInterchangeFormat offset was found.
    throw new ImageParsingException(errorMessages[0]);    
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
    // Only the first entry of the bits-per-sample array is used, so every channel is assumed to
    // share that depth.
    documentWriter.writeNumber(tiffImage.getBitsPerSample()[0]);


    switch(tiffImage.getPhotometricInterpretation())
    {
      case PhotometricInterpretation_WhiteIsZero:
      {
        // A Decode array of 1 then 0 inverts the samples, so that 0 shows as white, as WhiteIsZero
        // requires.
        documentWriter.writeName(text_Decode);

        documentWriter.writeArrayOpen();
        documentWriter.writeNumber1();
        documentWriter.writeNumber0();
        documentWriter.writeArrayClose();
      }
      // Falls through to the gray color space.

      case PhotometricInterpretation_BlackIsZero:
      {
        documentWriter.writeName(text_ColorSpace);
        documentWriter.writeName(text_DeviceGray);

        break;
      }

      case PhotometricInterpretation_RGB:
      // YCbCr data is declared as DeviceRGB, the same as RGB.
      case PhotometricInterpretation_YCbCr:
      {
        documentWriter.writeName(text_ColorSpace);
        documentWriter.writeName(text_DeviceRGB);

        break;
      }

      // Transparency mask
      case 4:
      {
        // Photometric value 4 is rejected with its own message, separate from the one for other
        // unknown values.
        throw new ImageParsingException(errorMessages[2]);
      }

      case PhotometricInterpretation_CMYK:
      {
        documentWriter.writeName(text_ColorSpace);
        documentWriter.writeName(text_DeviceCMYK);

        break;
      }

      default:
      {
        throw new ImageParsingException(errorMessages[1]);
      }
    }

    documentWriter.writeName(text_Filter);
    documentWriter.writeArrayOpen();
    documentWriter.writeName(emptyBytes);
    documentWriter.writeArrayClose();

    documentWriter.writeName(text_Length);
    // The length is the size of the array read in the constructor.
    documentWriter.onSectionStart(rawData.length);

    documentWriter.writeDictionaryClose();

    documentWriter.writeStream(rawData, rawData.length);

    documentWriter.writeEndObject();
  }
  
  /**
   * Returns the characters of the argument, XORing the first one with 0x55 only when the string
   * has exactly one character.
   */
  private static char[] toXorChars(String original)
  {
    char[] source = original.toCharArray();
    
    if(source.length == 1)
    {
      source[0] ^= 0x55;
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
          value[i] ^= 77;
          break;
        case 1:
          value[i] ^= 44;
          break;
        case 2:
          value[i] ^= 100;
          break;
        case 3:
          value[i] ^= 76;
          break;
        default:
          value[i] ^= 85;
          break;
      }
    }
    
    return new String(value).intern();
  }  
}
