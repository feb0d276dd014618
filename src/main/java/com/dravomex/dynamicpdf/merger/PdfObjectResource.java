package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class PdfObjectResource extends Resource
{
  private PdfObject object;
  /**
   * The resource type of the current instance.
   * */
  private ResourceType resourceType = ResourceType.DEFAULT;


  public PdfObjectResource(PdfObject pdfObject)
  {
    this(pdfObject, ResourceType.DEFAULT);
  }

  public PdfObjectResource(PdfObject pdfObject, ResourceType type)
  {
    object = pdfObject;
    resourceType = type;
  }

  /**
   * Draws the contained object through the specified DocumentWriter instance.
   * */
  public void draw(DocumentWriter writer)
  {
    writer.writeBeginObject();
    object.draw(writer);
    writer.writeEndObject();
  }

  /** A single PDF object is required. */
  public int getRequiredPdfObjects()
  {
    return 1;
  }

  /**
   * Gets the resource type of the current instance.
   * */
  public ResourceType getResourceType()
  {
    return resourceType;
  }


  /**
   * Gets the object contained by the current instance.
   * */
  public PdfObject getObject()
  {
    return object;
  }
}
