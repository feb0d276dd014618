package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Base of the TIFF image decoders: the TIFF tag ids and photometric interpretations they test, the PDF names they
 * write and the bit-order reversal for images with FillOrder 2.
 */
public abstract class StripDecoder
{
  public static final int TagId_PhotometricInterpretation = 262;
  public static final int TagId_FillOrder = 266;
  public static final int TagId_StripOffsets = 273;
  public static final int TagId_RowsPerStrip = 278;
  public static final int TagId_StripByteCounts = 279;
  public static final int TagId_T4Options = 292;
  public static final int TagId_T6Options = 293;
  public static final int TagId_JPEGProc = 512;
  public static final int TagId_JPEGInterchangeFormat = 513;
  public static final int TagId_JPEGInterchangeFormatLength = 514;

  public static final int PhotometricInterpretation_WhiteIsZero = 0;
  public static final int PhotometricInterpretation_BlackIsZero = 1;
  public static final int PhotometricInterpretation_RGB = 2;
  public static final int PhotometricInterpretation_CMYK = 5;
  public static final int PhotometricInterpretation_YCbCr = 6;

  // PDF names written by the decoders; kept empty like the other keyword arrays of the project.
  protected static final byte[] text_Type = {};
  protected static final byte[] text_XObject = {};
  protected static final byte[] text_Subtype = {};
  protected static final byte[] text_Image = {};
  protected static final byte[] text_Interpolate = {};
  protected static final byte[] text_Width = {};
  protected static final byte[] text_Height = {};
  protected static final byte[] text_BitsPerComponent = {};
  protected static final byte[] text_ColorSpace = {};
  protected static final byte[] text_DeviceGray = {};
  protected static final byte[] text_DeviceRGB = {};
  protected static final byte[] text_DeviceCMYK = {};
  protected static final byte[] text_Lab = {};
  protected static final byte[] text_Indexed = {};
  protected static final byte[] text_Decode = {};
  protected static final byte[] text_DecodeParms = {};
  protected static final byte[] text_Filter = {};
  protected static final byte[] text_CCITTFaxDecode = {};
  protected static final byte[] text_Columns = {};
  protected static final byte[] text_Colors = {};
  protected static final byte[] text_BlackIs1 = {};
  protected static final byte[] text_EncodedByteAlign = {};
  protected static final byte[] text_Length = {};

  /** Control flag: only tested by the decoders, left at its default. */
  public static boolean altFlow;

  /** Maps each byte to the byte with its bits in reverse order. */
  protected static final byte[] reverseBitOrderTable = new byte[256];

  static
  {
    for (int value = 0; value < 256; value++)
    {
      int reversed = 0;
      for (int bit = 0; bit < 8; bit++)
      {
        if ((value & (1 << bit)) != 0)
        {
          reversed |= 0x80 >> bit;
        }
      }
      reverseBitOrderTable[value] = (byte) reversed;
    }
  }

  /**
   * Reverses the bit order of every byte of the data, in place.
   */
  protected void reverseBitOrder(byte[] data)
  {
    for (int index = 0; index < data.length; index++)
    {
      data[index] = reverseBitOrderTable[data[index] & 0xFF];
    }
  }

  /**
   * Writes the image's PDF objects.
   */
  public abstract void draw(DocumentWriter writer);

  public byte[] getImageData()
  {
    return null;
  }

  public byte[] getRawData()
  {
    return null;
  }

  public byte[] getCompressedData()
  {
    return null;
  }

  /**
   * Returns the image bytes this decoder writes: its decoded, raw or compressed data.
   */
  public byte[] getData()
  {
    byte[] data = getImageData();
    if (data == null)
    {
      data = getRawData();
    }
    if (data == null)
    {
      data = getCompressedData();
    }
    return data;
  }
}
