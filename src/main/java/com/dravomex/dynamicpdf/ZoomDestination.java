package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A ZoomDestination object identifies a page and places a zoom action on the
 * page, to which a bookmark refers.
 * 
 */
public class ZoomDestination extends Destination
{
   private PageZoom zoom;

   private static byte[] zoomNameOne = {};
   private static byte[] zoomNameTwo = {};
   private static byte[] zoomNameThree = {};
   private static byte[] zoomNameFour = {};

   /**
    * Constructor for ZoomDestination.
    * 
    * @param page
    *       int.
    * @param zoom
    *       PageZoom.
    */
   public ZoomDestination(int page, PageZoom zoom)
   {
      super(page);
      this.zoom = zoom;
   }

   /**
    * Sets PageZoom.
    * 
    * @param zoom
    *       PageZoom.
    */
   public void setZoom(PageZoom zoom)
   {
      this.zoom = zoom;
   }

   /**
    * Gets PageZoom.
    * 
    * @return PageZoom.
    */
   public PageZoom getZoom()
   {
      return zoom;
   }

   /**
    * Draws zoom destination to PDF.
    * 
    * @param pdfWriter
    *       DocumentWriter.
    */
   public void draw(DocumentWriter pdfWriter)
   {
      pdfWriter.writeName(emptyBytes);
      pdfWriter.writeArrayOpen();
      pdfWriter.writeReferenceShallow(pdfWriter.getPageObject(this.getPageNumber()));
      switch (zoom.getValue())
      {
         case 0:
            pdfWriter.writeName(markerBytes);
            pdfWriter.writeNull();
            pdfWriter.writeNull();
            pdfWriter.writeNull();
            pdfWriter.writeArrayClose();
            break;
         case 1:
            pdfWriter.writeName(zoomNameOne);
            pdfWriter.writeArrayClose();
            break;
         case 2:
            pdfWriter.writeName(zoomNameTwo);
            pdfWriter.writeArrayClose();
            break;
         case 3:
            pdfWriter.writeName(zoomNameThree);
            pdfWriter.writeArrayClose();
            break;
         case 4:
            pdfWriter.writeName(zoomNameFour);
            pdfWriter.writeArrayClose();
            break;
      }
   }
}
