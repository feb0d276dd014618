/*
 * Parses an indirect reference token in the source bytes into an object number. It resolves or
 * writes that number through the owning document's cross-reference table. Only the leading number
 * is kept; the text after it, up to the 'R', is skipped.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class IndirectReference
    extends PdfObject
{
  private int objectNumber = 0;
  private int offset;
  private int endOffset;
  private LazyObject resolvedObject = null;
  private PdfDocument document;

  public IndirectReference(PdfDocument document, byte[] data, int offset)
  {
    super(data);
    this.document = document;
    this.offset = offset;
    int p = offset;
    // Accumulates decimal digits while isNumber holds: for "12 0 R", '1' gives 1 and '2' gives 12.
    // The text up to 'R' is then skipped, and endOffset lands past the whitespace after it. The
    // scan expects an 'R' later in the data.
    for (; ; )
    {
      if (isNumber(p))
      {
        objectNumber = objectNumber * 10 + (toUnsigned(getData()[p])) - '0';
        p++;
      }
      else
      {
        for (; getData()[p] != 'R'; p++) ;
        endOffset = skipWhiteSpace(p + 1);
        break;
      }
    }
  }

  public ObjectType getType()
  {
    return ObjectType.REFERENCEOBJECT;
  }

  /**
   * The looked-up LazyObject is cached when the lookup succeeds. A null lookup is not cached, so
   * the next call searches the table again.
   */
  public PdfObject resolve(ObjectContext resolver)
  {
    if (resolvedObject != null)
      return resolvedObject.getOrLoad(resolver);

    resolvedObject = document.getXrefTable().getIndirectObject(objectNumber);
    if (resolvedObject == null)
      return null;

    return resolvedObject.getOrLoad(resolver);
  }

  public LazyObject fetchTarget()
  {
    return document.getXrefTable().getIndirectObject(objectNumber);
  }

  public int getStart()
  {
    return offset;
  }

  public int getEnd()
  {
    return endOffset;
  }

  public PdfDocument getDocument()
  {
    return document;
  }

  public int getObjectNumber()
  {
    return objectNumber;
  }

  /**
   * Writes the reference form through drawReference, or a null token when the table has no entry
   * for this number; writeObject writes the object itself instead.
   */
  public void draw(DocumentWriter writer)
  {
    LazyObject value = document.getXrefTable().getIndirectObject(objectNumber);
    if (value == null)
    {
      writer.writeNull();
      return;
    }
    value.drawReference(writer);
  }

  /**
   * Maps a signed byte to 0 to 255; for example, -48 becomes 208.
   */
  private int toUnsigned(byte x)
  {
    int y = x;
    if (y < 0)
      y = 256 + y;
    return y;
  }

  public void writeObject(DocumentWriter writer)
  {
    LazyObject value = document.getXrefTable().getIndirectObject(objectNumber);
    if (value == null)
    {
      writer.writeNull();
      return;
    }
    value.writeObject(writer);
  }
}
