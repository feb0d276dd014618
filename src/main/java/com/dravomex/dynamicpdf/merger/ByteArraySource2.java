package com.dravomex.dynamicpdf.merger;

public class ByteArraySource2 extends DataSource
{
  private byte[] data;

  public ByteArraySource2(byte[] data)
  {
    this.data = data;
  }


  /**
   * Creates a reader over the byte data.
   *
   * @return A new reader.
   */
  public ObjectContext createReader()
  {
    return new ByteArraySource3(data);
  }
}
