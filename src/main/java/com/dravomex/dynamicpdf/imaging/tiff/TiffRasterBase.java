/*
 * Holds what the fax image classes share: the size, rows per strip, black-is-one flag and the
 * joined strip bytes. The constructor reads the strip tags and then calls readImageData, which
 * subclasses override. Those overrides run before the subclass constructor bodies, so they may set
 * only fields without initializers. The default readImageData joins the strips and appends the two
 * bytes 0x00 0x01. The last twelve bits of those bytes form the CCITT EOL code 000000000001.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;

public abstract class TiffRasterBase extends StripDecoder
{
  /**
   * Stays 0 when the RowsPerStrip tag is absent.
   */
  private int rowsPerStrip;

  private boolean blackIsOne = false;

  private int width;

  private int height;

  private byte[] imageData = null;

  public TiffRasterBase(TiffDirectory directory, int width, int height)
  {
    this.width = width;
    this.height = height;

    boolean reverseBitOrder = false;
    int[] stripOffsets = null;
    int[] stripByteCounts = null;

    if(directory.moveTo(TagId_PhotometricInterpretation))
    {
      // The flag is set only when PhotometricInterpretation is 1.
      blackIsOne = directory.readShort() == 1;
    }

    if(directory.moveTo(TagId_FillOrder))
    {
      // A FillOrder of 2 means each byte stores its pixels least significant bit first, so the
      // bytes must be reversed before use.
      reverseBitOrder = directory.readShort() == 2;
    }

    if(directory.moveTo(TagId_StripOffsets))
    {
      stripOffsets = directory.readShortOrLongArray();
    }

    if(directory.moveTo(TagId_RowsPerStrip))
    {
      rowsPerStrip = directory.readShortOrLong();
    }

    if(directory.moveTo(TagId_StripByteCounts))
    {
      stripByteCounts = directory.readShortOrLongArray();
    }

    // Called last, so width, height, rowsPerStrip and blackIsOne are already set when an override
    // reads them.
    imageData = readImageData(directory, stripOffsets, stripByteCounts,
      reverseBitOrder);
  }

  protected byte[] readImageData(TiffDirectory directory,
      int[] stripOffsets, int[] stripByteCounts, boolean reverseBitOrder)
  {
    int totalSize = totalByteCount(stripOffsets, stripByteCounts);

    byte[] stripData = new byte[totalSize + 2];

    int index = 0;
    // The strips are copied back to back in offset order. For example, counts 10 and 20 fill bytes
    // 0 to 29, and the EOL goes at bytes 30 and 31.
    for(int item = 0; item < stripOffsets.length; ++item)
    {
      directory.readInto(stripOffsets[item], stripData, index,
        stripByteCounts[item]);
      index += stripByteCounts[item];
    }

    stripData[totalSize] = 0;
    stripData[totalSize + 1] = 1;

    // Bit reversal is applied after the EOL bytes are appended and is given the whole array,
    // including those two bytes.
    if(reverseBitOrder)
    {
      super.reverseBitOrder(stripData);
    }

    return stripData;
  }

  /**
   * Sums the counts in a long to avoid int overflow. It rejects more offsets than counts, any
   * negative count, and a total that would not leave room for two more bytes.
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

  protected int getRowsPerStrip()
  {
    return rowsPerStrip;
  }

  protected boolean getBlackIsOne()
  {
    return blackIsOne;
  }

  protected int getWidth()
  {
    return width;
  }

  protected int getHeight()
  {
    return height;
  }

  public byte[] getImageData()
  {
    return imageData;
  }
}
