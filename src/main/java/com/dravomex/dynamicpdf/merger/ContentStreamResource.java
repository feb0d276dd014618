/*
 * Wraps a PageFormEntry as a PDF resource. draw writes the entry's content between the writer's
 * begin-object and end-object calls, while the setters store a slot index, a structure element and
 * a tagged flag for other code to read back.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class ContentStreamResource extends Resource
{
  private PageFormEntry content;
  private int markedContentId;
  private StructureElement structureElement;
  private boolean tagged;
  

  
  ContentStreamResource(PageFormEntry contentRange, int pageIndex)
  {
    // -1 means no slot index has been assigned until setSlotIndex is called.
    markedContentId = -1;
    structureElement = null;
    tagged = false;
    
    // Save the passed value
    content = contentRange;
  }
  
  public void draw(DocumentWriter writer)
  {
    // Write beginning of the object
    writer.writeBeginObject();
    
    content.draw(writer);
    
    // Write end of the object
    writer.writeEndObject();
  }
  
  
  public int getSlotIndex()
  {
    return markedContentId;
  }
  
  /** Sets the slot index. */
  public void setSlotIndex(int value)
  {
    markedContentId = value;
  }
  
  public boolean isIndirect()
  {
    return tagged;
  }
  
  public StructureElement getStructureElement()
  {
    return structureElement;
  }
  
  public void setStructureElement(StructureElement value)
  {
    structureElement = value;
  }
  
  public void setTagged(boolean value)
  {
    tagged = value;
  }
  
  public boolean isInline()
  {
    // Inline status is not stored here; it is read from the wrapped entry on each call.
    return content.isRegistered();
  }
}
