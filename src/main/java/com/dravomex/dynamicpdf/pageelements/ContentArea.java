package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A group of PageElement objects used to write content to the page.
 */
public class ContentArea extends Group
{
   private float x;
   private float y;
   private float width;
   private float height;
   
   /**
    * Instantiates a new ContentArea for adding PageElement objects to.
    * @param x The x placement of the ContentArea.
    * @param y The y placement of the ContentArea.
    * @param width The width of the ContentArea.
    * @param height The height of the ContentArea.
    */
   public ContentArea(float x, float y, float width, float height)
   {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }
   
   /**
    * Draws the PageElement to the document.
    * @param writer Object used to write the contents of the PageElement to the document.
    */
   public void draw(PageWriter writer)
   {
      if(this.hasPageElements())
      {
         writer.setDimensionsShift(this.x, this.y, this.width, this.height);
         super.draw(writer);
         writer.resetDimensions();
      }
      else
      {
         ;
      }
   }
   
   /**
    * Gets the x coordinate of the ContentArea.
    */
   public float getX()
   {
      return this.x;
   }
   
   /**
    * Sets the x coordinate of the ContentArea.
    */
   public void setX(float value)
   {
      this.x = value;
   }
   
   /**
    * Gets the y coordinate of the ContentArea.
    */
   public float getY()
   {
      return this.y;
   }
   
   /**
    * Sets the y coordinate of the ContentArea.
    */
   public void setY(float value)
   {
      this.y = value;
   }
   
   /**
    * Gets the width of the ContentArea.
    */
   public float getWidth()
   {
      return this.width;
   }
   
   /**
    * Sets the width of the ContentArea.
    */
   public void setWidth(float value)
   {
      this.width = value;
   }
   
   /**
    * Gets the height of the ContentArea.
    */
   public float getHeight()
   {
      return this.height;
   }
   
   /**
    * Sets the height of the ContentArea.
    */
   public void setHeight(float value)
   {
      this.height = value;
   }
}
