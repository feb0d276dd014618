package com.dravomex.dynamicpdf.merger;

import java.io.ByteArrayInputStream;

public class InputStreamSource extends DataSource
{
  private ByteArrayInputStream stream;

  public InputStreamSource(ByteArrayInputStream stream)
  {
    this.stream = stream;
  }


  /**
   * Creates a reader over the stream.
   *
   * @return A new reader.
   */
  public ObjectContext createReader()
  {
    return new InputStreamSource2(stream);
  }
}
