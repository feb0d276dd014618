package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A single entry in a list of entries.
 */
public class ObjectEntry {
  
  /**
   * The header for the entry.
   */
  private PdfNameObject header;
  
  /**
   * The value for the entry.
   */
  private PdfObject value;
  
  /**
   * True if this entry is visible during output.
   */
  private boolean visible = true;

  /**
   * The next entry in the list if there is one.
   */
  private ObjectEntry next = null;
  
  /**
   * Create a new instance.
   * 
   * @param parentSource The source document containing this object.
   * @param buffer The buffer containing the source code for this entry.
   * @param offset The offset in the buffer at which this entry starts.
   */
  ObjectEntry (DocumentSource parentSource, byte[] buffer, int offset) {
    header = new PdfNameObject(buffer, offset);
    value = PdfObject.parseObject(parentSource, buffer, header.getEnd());
  }
  
  /**
   * @return Get the header for the entry.
   */
  public PdfNameObject getHeader () {
    return header;
  }
  
  public boolean isVisible () {
    return visible;
  }

  public void setVisible (boolean newValue) {
    visible = newValue;
  }

  public PdfObject getValue () {
    return value;
  }
  
  public void setValue (PdfObject newValue) {
    value = newValue;
  }

  public ObjectEntry getNext () {
    return next;
  }
  
  void setNext (ObjectEntry newValue) {
    next = newValue;
  }

  public void draw (DocumentWriter writer) {
    if (isVisible()) {
      header.draw(writer);
      value.draw(writer);
    }
  }

}
