package com.dravomex.dynamicpdf.merger;

/** *
 * 
 * Represents a PDF outline item list.
 */
public class PdfOutlineList {
  private PdfOutline[] outlines = null;
  private int count = 0;

  PdfOutlineList(PdfDocument document, OutlineItem item){
    // with the flag set, the first item is added before the null check
    boolean skipCheck = PdfDocument.okFlag != 0;
    while(skipCheck || item != null){
      skipCheck = false;
      addOutline(document, item);
      item = item.getNext();
    }
  }

  /**
   * Gets a PDF outline item at the specified index.
   */
  public PdfOutline getPdfOutline(int index){ 
    return outlines[index];
  }

  /** 
   * Gets the number of items in the PDF outline list. 
   */
  public int size(){
    return count;
  }

  private void addOutline(PdfDocument document, OutlineItem item){
    if(outlines == null){
      outlines = new PdfOutline[4];
    }
    if(count == outlines.length){
      PdfOutline[] newArray = outlines;
      outlines = new PdfOutline[count * 2];
      System.arraycopy(newArray, 0, outlines, 0, newArray.length);
    }
    outlines[count++] = new PdfOutline(document, item);
  }

}
