/*
 * Represents one string token in the source bytes, either a literal in parentheses or hex in angle
 * brackets. The constructor only finds the token's bounds. The byte content is decoded on first
 * use by getBytes or getRawBytes and cached in rawBytes, and getText builds and caches text from
 * those bytes. draw copies the token verbatim, or writes the decoded bytes when the source is
 * encrypted or the output document has security set.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class StringObject
    extends PdfObject
{
  private static String unicodeCharset = xorDecode(toKeyChars(""));
  private DocumentSource encryption;
  private int offset;
  private int endOffset;
  private int contentStart;
  private boolean isHex = false;

  //caching of string value
  private byte[] rawBytes;
  private String decodedText;
  private boolean decoded = false;

  private int savedOffset;
  private int savedLength;

  StringObject(DocumentSource encryption, byte[] data, int offset)
  {
    super(data);
    this.encryption = encryption;
    this.offset = offset;
    int p = offset;
    isHex = (data[offset] == '<');
    p++;
    if (isHex)
    {
      for (; data[p] != '>'; p++) ;
      p++;
      endOffset = p;
      // contentStart lies past the whitespace after the token and is what getEnd reports.
      contentStart = skipWhiteSpace(p);
      return;
    }
    // A literal ends at the parenthesis that balances the opening one, and a backslash skips the
    // next byte so escaped parentheses are not counted. For "(a(b)c)" the depth goes 1, 2, 1, 0,
    // and endOffset lands just past the last ')'.
    int count = 1;
    for (; ; )
    {
      if (count <= 0)
        break;
      if (data[p] == '\\')
        p++;
      else if (data[p] == '(')
        count++;
      else if (data[p] == ')')
        count--;
      p++;
    }
    endOffset = p;
    contentStart = skipWhiteSpace(p);
  }

  public ObjectType getType()
  {
    return ObjectType.STRINGOBJECT;
  }

  /**
   * Bytes starting with 254, 255 drop those two and are decoded with unicodeCharset; all other
   * bytes go through PdfTextDecoder. If the charset decode throws, the trace is printed and
   * decoded is still set, so this call and later ones return null.
   */
  public String getText()
  {
    if (decoded)
      return decodedText;
    rawBytes = getBytes();

    if (rawBytes.length > 1 &&
        toUnsigned(rawBytes[0]) == 254 &&
        toUnsigned(rawBytes[1]) == 255)
    {
      try
      {
        decodedText = new String(rawBytes, 2, rawBytes.length - 2, unicodeCharset);
      }
      catch (Exception ex)
      {
        ex.printStackTrace(System.err);
      }
    }
    else
      decodedText = PdfTextDecoder.decodeBytes(rawBytes);
    decoded = true;
    return decodedText;
  }

  public byte[] getBytes()
  {
    if (rawBytes != null)
      return rawBytes;

    if (getData()[offset] == '(')
    {
      rawBytes = readLiteralBytes();
    }
    else
      rawBytes = readHexBytes();

    // Decryption works in place on the cached array, so it happens once, on the call that fills
    // the cache.
    if (encryption.isEncrypted() && encryption.getDocument().getSecurityHandler() != null
        && encryption.getDocument().getSecurityHandler().isStringEncrypted())
      encryption.decrypt(rawBytes, 0, rawBytes.length);

    return rawBytes;
  }

  /**
   * Shares the rawBytes cache with getBytes. Whichever runs first fills it, and the other then
   * returns that same array.
   */
  public byte[] getRawBytes()
  {
    if (rawBytes != null)
      return rawBytes;

    if (getData()[offset] == '(')
    {
      rawBytes = readLiteralBytes();
    }
    else
      rawBytes = readHexBytes();

    return rawBytes;
  }

  /**
   * The output array is twice the token span, more than the decoded bytes can need, and is trimmed
   * on return. Reading starts after the opening '(' and stops once the depth reaches 0; that final
   * ')' is not copied.
   */
  private byte[] readLiteralBytes()
  {
    byte[] output = new byte[(endOffset - offset - 1) * 2];
    int outputEnd = 0;
    int p = offset + 1;
    int count = 1;
    boolean backslash = false;
    for (; ; )
    {
      if (count <= 0)
      {
        byte[] rs = new byte[outputEnd];
        System.arraycopy(output, 0, rs, 0, outputEnd);
        return rs;
      }
      if (backslash)
      {
        switch (getData()[p])
        {
          case 'n':
          {
            output[outputEnd++] = '\n';
            p++;
            break;
          }
          case 'r':
          {
            output[outputEnd++] = '\r';
            p++;
            break;
          }
          case 't':
          {
            output[outputEnd++] = '\t';
            p++;
            break;
          }
          case 'b':
          {
            output[outputEnd++] = '\b';
            p++;
            break;
          }
          case 'f':
          {
            output[outputEnd++] = '\f';
            p++;
            break;
          }
          // A backslash before a carriage return emits nothing. A backslash before any other
          // unlisted non-digit, such as '(' or ')', copies that byte without changing the depth.
          case '\r':
          {
            p++;
            break;
          }
          default:
          {
            // Up to three digits are read in base 8: "\101" gives 1, then 8, then 65. The value is
            // then cast to byte.
            if (toUnsigned(getData()[p]) >= '0' && toUnsigned(getData()[p]) <= '9')
            {
              int octal = toUnsigned(getData()[p++]) - '0';
              if (toUnsigned(getData()[p]) >= '0' && toUnsigned(getData()[p]) <= '9')
              {
                octal = octal * 8 + (toUnsigned(getData()[p++]) - '0');
                if (toUnsigned(getData()[p]) >= '0' && toUnsigned(getData()[p]) <= '9')
                {
                  octal = octal * 8 + (toUnsigned(getData()[p++]) - '0');
                }
              }
              output[outputEnd++] = (byte) octal;
            }
            else
              output[outputEnd++] = getData()[p++];
          }
        }
        backslash = false;
        continue;
      }
      switch (getData()[p])
      {
        case '\\':
        {
          backslash = true;
          p++;
          break;
        }
        // Unescaped nested parentheses are kept in the output and change the depth.
        case '(':
        {
          count++;
          if (count > 0)
          {
            output[outputEnd++] = getData()[p];
            p++;
          }
          break;
        }
        case ')':
        {
          count--;
          if (count > 0)
          {
            output[outputEnd++] = getData()[p++];
          }
          break;
        }
        default:
        {
          if (count > 0)
          {
            output[outputEnd++] = getData()[p++];
          }
          break;
        }
      }
    }
  }

  private byte[] readHexBytes()
  {
    // rounded up so that an odd number of digits still fits
    byte[] output = new byte[(endOffset - offset - 1) / 2];
    int outputEnd = 0;
    int p = offset + 1;
    // Whitespace between digits is skipped. For "<4A1>" the loop yields 74, then 16 from '1'
    // padded with '0'.
    for (; getData()[p] != '>'; )
    {

      int p1 = skipWhiteSpace(p);
      byte byte0 = getData()[p1++];
      int p2 = skipWhiteSpace(p1);
      if (getData()[p2] == '>')
      {
        // a missing last digit counts as zero
        output[outputEnd++] = combineHexNibbles(byte0, (byte) '0');
        break;
      }
      else
        output[outputEnd++] = combineHexNibbles(byte0, getData()[p2++]);
      p = skipWhiteSpace(p2);
    }
    byte[] outbuf = new byte[outputEnd];
    System.arraycopy(output, 0, outbuf, 0, outputEnd);
    return outbuf;
  }

  /**
   * The first digit is the high nibble: '4' and 'A' give 4 << 4 | 10 = 74.
   */
  private byte combineHexNibbles(byte byte0, byte byte1)
  {
    int nibble0 = hexDigitValue(byte0);
    int nibble1 = hexDigitValue(byte1);
    return (byte) (nibble0 << 4 | nibble1);
  }

  /**
   * Assumes a hex digit. Values up to '9' are read as decimal digits, values up to 'F' as
   * uppercase letters, and anything above as lowercase.
   */
  private int hexDigitValue(byte b)
  {
    int i = toUnsigned(b);
    if (i <= '9')
    {
      return i - '0';
    }
    else
    if (i <= 'F')
    {
      return (i - 'A') + 10;
    }
    else
    {
      return (i - 'a') + 10;
    }
  }

  public int getStart()
  {
    return offset;
  }

  /**
   * Returns contentStart, which lies past the trailing whitespace, not endOffset.
   */
  public int getEnd()
  {
    return contentStart;
  }

  /**
   * Tokens that are not included write nothing. The verbatim copy, with delimiters and escapes, is
   * used only when the source is not encrypted and the output document has no security set.
   */
  public void draw(DocumentWriter writer)
  {
    if (!isIncluded())
      return;
    if (encryption.isEncrypted() || writer.getDocument().getSecurity() != null)
    {
      writer.writeText(getBytes());
      return;
    }
    writer.writeTextRawWithoutEncryption(getData(), offset, endOffset - offset);
  }

  private int toUnsigned(byte x)
  {
    int y = x;
    if (y < 0)
      y = 256 + y;
    return y;
  }

  private static char[] toKeyChars(String s)
  {
    char[] arr = s.toCharArray();
    if (arr.length == 1)
      arr[0] ^= 0x10;
    return arr;
  }

  /**
   * XORs each char with a key chosen by its index modulo 5, then interns the result.
   */
  private static String xorDecode(char[] arr)
  {
    for (int i = 0, len = arr.length; i < len; i++)
    {
      int key = 16;
      switch (i % 5)
      {
        case 0:
          key = 'W';
          break;
        case 1:
          key = 'G';
          break;
        case 2:
          key = 'n';
          break;
        case 3:
          key = 31;
          break;
      }
      arr[i] = (char) (arr[i] ^ key);
    }
    return new String(arr).intern();
  }
}
