/*
 * Decodes Flate-compressed cross-reference stream rows as if every row used the Sub predictor,
 * without reading a per-row filter byte. Each decodeData call inflates the next row into one
 * reused buffer and adds each byte's left neighbour to it. Because the buffer is reused, the
 * returned array is overwritten by the following call, and rows must be read in order.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

class SubPredictorStream extends CrossReferenceStream
{
  private byte[] buffer;
  private Inflater inflater;
  
  /** Prefix of the message thrown when the compressed data cannot be inflated. */
  private static String errorPrefix = SubPredictorStream.decryptString(SubPredictorStream.toXorChars(""));
  
  

  SubPredictorStream(byte[] source, int sourceOffset, int sourceLength, int numberComponent, PdfArray objectSize, PdfArray initialWeight)
  {
    super(numberComponent, objectSize, initialWeight, 0);
    // Row length comes from the base class; byte 0 is left as inflated, and data starts at byte 1.
    buffer = new byte[super.getEnd()];
    inflater = new Inflater();
    inflater.setInput(source, sourceOffset, sourceLength);
  }
  
  
  protected byte[] decodeData()
  {
    try
    {
      inflater.inflate(buffer, 0, buffer.length);
    }
    catch (DataFormatException formatException)
    {
      // Inflate failures surface as a GeneratorException with the cause's text appended.
      throw new GeneratorException(errorPrefix + formatException);
    }
    
    // Starting at 2 leaves byte 1 as is, since no data byte lies to its left; sums wrap modulo
    // 256, e.g. 5, 3, 250 decode to 5, 8, 2.
    int byteOffset = 2;
    while (byteOffset < buffer.length)
    {
      buffer[byteOffset] += buffer[byteOffset - 1];
      byteOffset++;
    }
    
    return buffer;
  }
  
  /** Splits an encoded string into characters; a string shorter than two characters has its first character masked. */
  private static char[] toXorChars(String userString)
  {    
    char[] decryptString = userString.toCharArray();

    if (decryptString.length == 1)
    {
      decryptString[0] ^= (char)0x27;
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
          xorEncryptedChars[currentIndex] ^= (char)73;
          break;
        }
        case 1:
        {
          xorEncryptedChars[currentIndex] ^= (char)67;
          break;
        }
        case 2:
        {
          xorEncryptedChars[currentIndex] ^= (char)87;
          break;
        }
        case 3:
        {
          xorEncryptedChars[currentIndex] ^= (char)70;
          break;
        }
        default:
        {
          xorEncryptedChars[currentIndex] ^= (char)0x27;
          break;
        }
      }
    }

    String returnString = new String(xorEncryptedChars);
    return returnString.intern();
  }
}
