package com.dravomex.dynamicpdf.merger;

public class StringSource extends DataSource
{
  private String text;

  public StringSource(String text)
  {
    this.text = text;
  }


  /**
   * Creates a reader over the text.
   *
   * @return A new reader.
   */
  public ObjectContext createReader()
  {
    return new TableWriter(text);
  }
}
