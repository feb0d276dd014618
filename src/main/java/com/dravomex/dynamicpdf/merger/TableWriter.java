/*
 * Opens the file at the given path lazily and hands the parser a RandomAccessSource over it.
 * getReader opens the file only when no reader is held, so repeated calls share one reader. close
 * releases that reader and clears the field, so a later getReader opens the file again.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.FileInputStream;
import java.io.IOException;

class TableWriter
    extends ObjectContext
{
  private static String errorPrefix = xorDecode(toXorChars(""));

  private String filePath;
  private RandomAccessSource reader;

  TableWriter(String filePath)
  {
    this.filePath = filePath;
  }

  public RandomAccessSource getReader()
  {
    open();
    return reader;
  }

  public void close()
  {
    if (reader != null)
    {
      reader.close();
      reader = null;
    }
  }

  private void open()
  {
    if (reader != null)
      return;
    try
    {
      FileInputStream inputStream = new FileInputStream(filePath);
      reader = new FileInputSource(inputStream);
    }
    catch (IOException e)
    {
      // A failure to open, such as a missing file, is rethrown as a GeneratorException whose
      // message is errorPrefix followed by the exception's text.
      throw new GeneratorException(errorPrefix + e);
    }
  }

  private static char[] toXorChars(String s)
  {
    char[] arr = s.toCharArray();
    if (arr.length == 1)
      arr[0] ^= 0x60;
    return arr;
  }

  /**
   * XORs each char with a key chosen by its index modulo 5, then interns the result.
   */
  private static String xorDecode(char[] arr)
  {
    for (int i = 0, len = arr.length; i < len; i++)
    {
      int key = '`';
      switch (i % 5)
      {
        case 0:
          key = 'R';
          break;
        case 1:
          key = '}';
          break;
        case 2:
          key = 'p';
          break;
        case 3:
          key = ')';
          break;
      }
      arr[i] = (char) (arr[i] ^ key);
    }
    return new String(arr).intern();
  }
}
