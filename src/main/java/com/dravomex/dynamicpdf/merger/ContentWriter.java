package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Writes the content of a PageFormEntry, or null when there is nothing to write.
 */
class ContentWriter extends PdfWritableElement {
  
  private PageFormEntry source;
  
  ContentWriter (PageFormEntry source) {
    super(source.getContent());
    this.source = source;
  }
  
  PdfContent getDictionary () {
    return source;
  }
  
  public void write (DocumentWriter writer) {
    if (writer.getMerger() == null) {
      if (source.hasInlineContent()) {
        source.writeResourceReference(writer);
      } else {
        writer.writeNull();
      }
    } else {
      source.draw(writer);
    }
  }

}
