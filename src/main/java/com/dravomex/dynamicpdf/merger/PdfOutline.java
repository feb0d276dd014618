package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextStyle;

/** *
 * 
 * Represents a PDF outline.
 */
public class PdfOutline {
  private PdfDocument document;
  private OutlineItem item;
  private boolean childrenLoaded = false;
  private PdfOutlineList childOutlines = null;
  private int targetPageNumber = Integer.MIN_VALUE;
  private RgbColor color = null;
  private Action action = null;

  PdfOutline(PdfDocument document, OutlineItem item){
    this.document = document;
    this.item = item;
  }

  /** 
   * A collection of child outlines.
   */
  public PdfOutlineList getChildOutlines(){
    if(!childrenLoaded){
      childOutlines = new PdfOutlineList(document, item.getChild());
      childrenLoaded = true;
    }
    return childOutlines;
  }

  /**
   * The outline text.
   */
  public String getText(){
    return item.getStructureRef() == null ? "" : item.getStructureRef().getText();
  }

  /** 
   * The text style.
   */
  public TextStyle getStyle(){
    return item.getTextStyle();
  }

  /**
   * Gets whether or not this outline is expanded.
   */
  public boolean getExpanded(){
    return item.getHasFlags();
  }

  /** 
   * The text color.
   */
  public RgbColor getColor(){
    if(color == null){
      color = item.getColor();
    }
    return color;
  }

  /** 
   * Gets the action of the outline.
   */
  public Action getAction(){
    if(action == null){
      action = item.getAction();
    }
    return action;
  }

  /** 
   * The target page number for the outline, or -1 if the destination
   * does not reference a page.
   */
  public int getTargetPageNumber(){
    if(targetPageNumber == Integer.MIN_VALUE){
      targetPageNumber = resolveTargetPageNumber();
    }
    return targetPageNumber;
  }

  /** 
   * Returns the underlying outline item.
   */
  public OutlineItem getItem(){
    return item;
  }

  private int resolveTargetPageNumber(){
    PdfObject destination = item.getDestination();
    if(destination.getType() == ObjectType.ARRAYOBJECT){
      PdfObject para1 = ((PdfArray)destination).getItem(0);
      if(para1.getType() ==ObjectType.REFERENCEOBJECT){
        IndirectReference reference = (IndirectReference)para1;
        ObjectContext resolver = document.getDataSource().createReader();
        int pageNum = document.getXrefTable().getIndirectObject(reference).getCurrentPage().getPageIndex() + 1;
        resolver.close();
        return pageNum;
      }
    }
    return -1;
  }

}
