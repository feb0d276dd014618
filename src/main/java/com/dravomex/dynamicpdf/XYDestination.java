package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An XYDestination object identifies a page and a location on the page, to
 * which a bookmark refers.
 * 
 */
public class XYDestination extends Destination
{
   private float x;
   private float y;

   /**
    * Constructor for XYDestination.
    * 
    * @param page
    *       int
    * @param x
    *       float
    * @param y
    *       float
    */
   public XYDestination(int page, float x, float y)
   {
      super(page);
      this.x = x;
      this.y = y;
   }

   /**
    * Sets x float value.
    * 
    * @param x
    *       float.
    */
   public void setX(float x)
   {
      this.x = x;
   }

   /**
    * Gets x value.
    * 
    * @return float.
    */
   public float getX()
   {
      return x;
   }

   /**
    * Sets y value.
    * 
    * @param y
    *       float
    */
   public void setY(float y)
   {
      this.y = y;
   }

   /**
    * Gets y value.
    * 
    * @return float.
    */
   public float getY()
   {
      return y;
   }

   /**
    * Draws XYDestination.
    * 
    * @param pdfWriter
    *       DocumentWriter
    */
   public void draw(DocumentWriter pdfWriter)
   {
      pdfWriter.writeName(emptyBytes);
      pdfWriter.writeArrayOpen();
      pdfWriter.writeReferenceShallow(pdfWriter.getPageObject(this.getPageNumber()));

      pdfWriter.writeName(markerBytes);
      pdfWriter.writeNumber(pdfWriter.getDocument().getPages().getPage(this.getPageNumber() - 1)
         .getDimensions().getPdfX(this.x));
      pdfWriter.writeNumber(pdfWriter.getDocument().getPages().getPage(this.getPageNumber() - 1)
         .getDimensions().getPdfY(this.y));
      pdfWriter.writeNull();
      pdfWriter.writeArrayClose();
   }
}
