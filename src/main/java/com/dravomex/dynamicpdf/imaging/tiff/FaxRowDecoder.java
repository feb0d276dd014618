package com.dravomex.dynamicpdf.imaging.tiff;

/**
 * Walks the rows of one CCITT Group 3 strip and appends them, bit by bit, to the output stream that joins all
 * strips of the image. Each row starts with an EOL code (eleven or more zero bits and a one bit); an EOL after the
 * strip's last row starts the strip's RTC, which is dropped so the joined stream does not end early. Fill bits after
 * the last row are dropped too, except the few zero bits a code may end with.
 */
public class FaxRowDecoder
{
  // the longest run of zero bits a Group 3 code word can end with
  private static final int CODE_TRAILING_ZEROS = 3;

  private int index;
  private int remainingBits;

  /**
   * @param strip the strip's data, in bit order high to low.
   * @param width the image width in pixels.
   * @param rows the number of rows the strip holds.
   * @param byteAligned true to start the strip on a byte boundary of the output.
   * @param out the output buffer.
   * @param index the output byte that receives the next bit.
   * @param remainingBits the number of bits already used in that byte.
   */
  public FaxRowDecoder(byte[] strip, int width, int rows, boolean byteAligned,
    byte[] out, int index, int remainingBits)
  {
    this.index = index;
    this.remainingBits = remainingBits;

    if(byteAligned && this.remainingBits != 0)
    {
      this.index++;
      this.remainingBits = 0;
    }

    int end = findEnd(strip, rows);
    for(int bit = 0; bit < end; bit++)
    {
      if((strip[bit >> 3] & (0x80 >> (bit & 7))) != 0)
      {
        out[this.index] |= (byte) (0x80 >> this.remainingBits);
      }
      if(++this.remainingBits == 8)
      {
        this.remainingBits = 0;
        this.index++;
      }
    }
  }

  /**
   * Returns the bit position where the strip's row data ends.
   */
  private static int findEnd(byte[] strip, int rows)
  {
    int bitCount = strip.length * 8;
    int zeroRun = 0;
    int eolCount = 0;
    for(int bit = 0; bit < bitCount; bit++)
    {
      if((strip[bit >> 3] & (0x80 >> (bit & 7))) == 0)
      {
        zeroRun++;
        continue;
      }
      if(zeroRun >= 11)
      {
        eolCount++;
        if(eolCount > rows)
        {
          // an EOL after the last row: the strip's RTC starts here; the zeros before its eleven belong to the
          // last code or are fill bits, and stay
          return bit - 11;
        }
      }
      zeroRun = 0;
    }
    int fill = zeroRun - CODE_TRAILING_ZEROS;
    return fill > 0 ? bitCount - fill : bitCount;
  }

  public int getIndex()
  {
    return index;
  }

  public int getRemainingBits()
  {
    return remainingBits;
  }
}
