/*
 * Decodes Flate-compressed cross-reference stream rows that carry PNG-style predictor filters.
 * Each decodeData call inflates the next row into currentRow and reads its leading filter byte. It
 * then undoes the Sub, Up, Average or Paeth filter using the left byte and the previously decoded
 * row. Finally it swaps the two buffers, so the decoded row is both returned and kept as the
 * reference for the next call. The single Inflater keeps its position between calls, so rows must
 * be requested in order.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

class NumberFormatter extends CrossReferenceStream
{
  private byte[] currentRow;
  private byte[] previousRow;
  private Inflater inflater;
  
  /** Prefix of the message thrown when the compressed data cannot be inflated. */
  private static String errorPrefix = NumberFormatter.decryptString(NumberFormatter.toXorChars(""));
  
  
  
  NumberFormatter(byte[] source, int sourceOffset, int sourceLength, int numberComponent, PdfArray objectSize, PdfArray initialWeight)
  {
    super(numberComponent, objectSize, initialWeight, 1);
    // Both rows use the row length from the base class, including the filter byte; previousRow
    // starts all zero, which acts as the row above the first.
    currentRow = new byte[super.getEnd()];
    previousRow = new byte[super.getEnd()];
    inflater = new Inflater();
    
    inflater.setInput(source, sourceOffset, sourceLength);
  }
  
  
  protected byte[] decodeData()
  {
    try
    {
      inflater.inflate(currentRow, 0, currentRow.length);
    }
    catch (DataFormatException formatException)
    {
      throw new GeneratorException(errorPrefix + formatException);
    }
    
    // Data starts at index 1 with one byte per unit, so byte 1 has no left neighbour and its left
    // counts as zero.
    byte filterByte = currentRow[0];
    
    switch (filterByte)
    {
      // Sub: each byte adds its decoded left neighbour, wrapping modulo 256, e.g. 5, 3, 250 become
      // 5, 8, 2.
      case 1:
      {
        int byteOffset = 2;
        while (byteOffset < currentRow.length)
        {
          currentRow[byteOffset] += currentRow[byteOffset - 1];
          byteOffset++;
        }
        break;
      }
      // Up: each byte adds the same position of the previous decoded row.
      case 2:
      {
        int byteOffset = 1;
        while (byteOffset < currentRow.length)
        {
          currentRow[byteOffset] += previousRow[byteOffset];
          byteOffset++;
        }
        break;
      }
      // Average: adds the floor of the unsigned mean of left and above, e.g. above 200 and left
      // 100 add 150; byte 1 adds only above/2.
      case 3:
      {
        int byteOffset = 2;
        currentRow[1] += (byte)(toUnsigned2(previousRow[1]) / 2);
        while (byteOffset < currentRow.length)
        {
          currentRow[byteOffset] += (byte)((toUnsigned2(previousRow[byteOffset]) + toUnsigned2(currentRow[byteOffset - 1])) / 2);
          byteOffset++;
        }
        break;
      }
      case 4:
      {
        int byteOffset = 2;
        // With left and upper-left both zero, the predictor for byte 1 is simply the byte above.
        currentRow[1] += paethPredict((byte)0, previousRow[1], (byte)0);
        while (byteOffset < currentRow.length)
        {
          currentRow[byteOffset] += paethPredict(currentRow[byteOffset - 1], previousRow[byteOffset], previousRow[byteOffset - 1]);
          byteOffset++;
        }
        break;
      }
      // Filter 0 and any unknown value leave the row as inflated.
      default:
        break;
    }
    
    // The decoded row becomes the reference row for the next call
    byte[] temp = previousRow;
    previousRow = currentRow;
    currentRow = temp;
    
    // The returned array becomes currentRow again on the next call, so it is overwritten two calls
    // later.
    return previousRow;
  }
  

  /**
   * Returns the neighbour closest to left + above - upperLeft, preferring left, then above, on
   * ties; e.g. 10, 20, 5 give 25 with distances 15, 5 and 20, so above wins.
   */
  private byte paethPredict(byte left, byte above, byte upperLeft)
  {
    int initialPredictor = toUnsigned2(left) + toUnsigned2(above) - toUnsigned2(upperLeft);
    int deltaLeft = Math.abs(initialPredictor - toUnsigned2(left));
    int deltaAbove = Math.abs(initialPredictor - toUnsigned2(above));
    int deltaUpperLeft = Math.abs(initialPredictor - toUnsigned2(upperLeft));
    
    if (deltaLeft <= deltaAbove && deltaLeft <= deltaUpperLeft)
    {
      return left;
    }
    else if (deltaAbove <= deltaUpperLeft)
    {
      return above;
    }
    else
    {
      return upperLeft;
    }
  }
  

  private static int toUnsigned2(byte value)
  {
    // Maps a signed byte to 0..255, e.g. -1 becomes 255.
    int unsignedValue = value;
    if (unsignedValue < 0)
    {
      unsignedValue = 256 + unsignedValue;
    }
    return unsignedValue;
  }
  
  /** Splits an encoded string into characters; a string shorter than two characters has its first character masked. */
  private static char[] toXorChars(String userString)
  {    
    char[] decryptString = userString.toCharArray();

    if (decryptString.length == 1)
    {
      decryptString[0] ^= (char)0x70;
    }

    return decryptString;
  }
  
  

  /** Decodes the characters with a repeating five-value XOR key and returns the interned string. */
  private static String decryptString(char[] xorEncryptedChars)
  {
    int stringCharCount = xorEncryptedChars.length;
    
    for (int currentIndex = 0; stringCharCount > currentIndex; currentIndex++)
    {
      switch (currentIndex % 5)
      {
        case 0:
        {
          xorEncryptedChars[currentIndex] ^= (char)20;
          break;
        }
        case 1:
        {
          xorEncryptedChars[currentIndex] ^= (char)46;
          break;
        }
        case 2:
        {
          xorEncryptedChars[currentIndex] ^= (char)23;
          break;
        }
        case 3:
        {
          xorEncryptedChars[currentIndex] ^= (char)71;
          break;
        }
        default:
        {
          xorEncryptedChars[currentIndex] ^= (char)0x70;
          break;
        }
      }
    }

    String returnString = new String(xorEncryptedChars);
    return returnString.intern();
  }
}
