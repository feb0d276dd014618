package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Represents a PDF boolean object.
 * */
public class PdfBooleanObject extends PdfObject
{
  private int start;
  private int valueEnd;
  private int end;
  private boolean value;

  PdfBooleanObject(byte[] data, int start)
  {
    super(data);
    this.start = start;
    byte current = data[start];
    value = current == 't';

    while (true)
    {
      current = data[start];

      // Search for ending e
      if (current == 'e')
      {
        start++;
        valueEnd = start;
        end = skipTrailingWhiteSpace(start);
        break;
      }

      // Move to the next character
      start++;
    }
  }

  public ObjectType getType()
  {
    return ObjectType.BOOLEANOBJECT;
  }

  /** The current value of the boolean object's flag. */
  public boolean getValue()
  {
    return value;
  }

  /** The position of the first byte of the boolean object's data. */
  public int getStart()
  {
    return start;
  }

  /** The position immediately @em after the boolean object and its trailing white space. */
  public int getEnd()
  {
    return end;
  }

  public void draw(DocumentWriter writer)
  {
    if (isIncluded())
    {
      writer.writeBoolean(value);
    }
  }
}
