/*
 * Wraps a caller-supplied FileInputStream in a new FileInputSource on each getReader call; close
 * does nothing to the stream.
 */
package com.dravomex.dynamicpdf.merger;

import java.io.FileInputStream;

class StreamSource
    extends ObjectContext
{
  private FileInputStream inputStream;
  private RandomAccessSource reader;

  StreamSource(FileInputStream stream)
  {
    inputStream = stream;
  }

  public RandomAccessSource getReader()
  {
    reader = new FileInputSource(inputStream);
    return reader;
  }

  public void close()
  {
  }
}
