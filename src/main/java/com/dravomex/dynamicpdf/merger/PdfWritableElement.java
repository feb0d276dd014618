/*
 * Abstract base holding the PdfObject an element wraps. Subclasses implement write for output to a
 * DocumentWriter. The accessors that return null are defaults that a subclass can override.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/** *
 * Base class for elements that are written to a DocumentWriter.
 */
public abstract class PdfWritableElement {
  private PdfObject object;

  PdfWritableElement(PdfObject object){
    this.object = object;
  }

  PdfObject getObject(){
    return object;
  }

  Resource getResource(){
    return null;
  }

  PdfContent getDictionary(){
    return null;
  }

  PdfPage getPage(){
    return null;
  }

  ObjectOffsetTable getContentStream(){
    return null;
  }

  public abstract void write(DocumentWriter writer);

  /**
   * Does nothing by default. A subclass can override it to write additional output.
   */
  void writeExtras(DocumentWriter writer){
  }
}
