package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A NamedColorSpace.
 * 
 */
class NamedColorSpace extends ColorSpace
{
   private byte[] name;

   /**
    * Constructor for NamedColorSpace.
    * 
    * @param name
    *       byte[]
    */
   NamedColorSpace(byte[] name)
   {
      this.name = name;
   }

   /**
    * Draws name.
    * 
    * @param pageWriter
    *       PageWriter.
    */
   public void drawName(PageWriter pageWriter)
   {
      pageWriter.writeName(name);
   }

   /**
    * Draws color space.
    * 
    * @param pdfWriter
    *       DocumentWriter.
    */
   public void drawColorSpace(DocumentWriter pdfWriter)
   {
      pdfWriter.writeName(name);
   }
}
