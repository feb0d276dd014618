package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

/**
* Base class for two-dimensional barcodes.
*/

public abstract class Dim2Barcode extends TaggablePageElement implements ICoordinate
{

   private Color color= Grayscale.getBlack();
   private float x=0;
   private float y=0;
   private float angle;
   private float xDimension;



         /**
         * Draws the PDF barcode.
         */
         public abstract void draw(PageWriter pageWriter);

          /**
         * Retrieves the color of the barcode.
         */
         public Color getColor()
         {
                      return color;
         }

         /**
         * Updates the color of the barcode.
         */
         public void setColor(Color color)
         {
                      this.color= color;
         }


         /**
         * @return The x-coordinate of the top left corner of the barcode.
         */
         public float getX()
         {
                      return x;
         }
         /**
         * Updates the x-coordinate of the top left corner of the barcode.
         */
         public void setX(float x)
         {
                      this.x= x;
         }

         /**
         * @return The y-coordinate of the top left corner of the barcode.
         */
         public float getY()
         {
                      return y;
         }
         /**
         * Updates the y-coordinate of the top left corner of the barcode.
         */
         public void setY(float y)
         {
                      this.y= y;
         }

         /**
         * @return The measurement of a degree of rotation.
         */
         public float getAngle()
         {
                      return angle;
         }

         /**
         * Updates the measurement of a degree of rotation.
         */
         public void setAngle(float angle)
         {
                      this.angle= angle;
         }

         /**
         * @return The width of the smallest element of the module that composes the barcode.
         */
         public float getXDimension()
         {
                      return xDimension;
         }

         /**
         * Gets the height of the symbol.
         */
         public abstract float getSymbolHeight();

         /**
         * Gets the real width of the image represented by all dots.
         */
         public abstract float getSymbolWidth();

         /**
         * Creates a new instance of Dim2Barcode at the given position.
         * @param x X- coordinate of barcode.
         * @param y Y- coordinate of barcode.
         */
         Dim2Barcode(float x,float y) 
         {
                              this.x=x;
                              this.y=y;
                              super.setRequiredLicenseLevel(3);
         }

          void drawTagged(PageWriter pageWriter)
          {
                         if(getTag()==null)
                         {
                                                     setTag(new StructureElement(TagType.getFigure(),true));
                                                     ((StructureElement)getTag()).setOrder(getTagOrder());
                         }
                         getTag().writeElement(pageWriter,this);
          }

           protected void verifyLicense(long  version)
           {
           }
           public byte getKind()
           {
                         return 33;
           }

         /**
         * Sets the width of the smallest element of the module that composes the barcode.
         */
         public void setXDimension(float xDimension)
         {
                      this.xDimension= xDimension;
         }
         /**
         * @return X-Dimension points described as the number of dots per inch.
         */
         public float getXDimensionsPerInch()
         {
                      return 72f/ xDimension;
         }

         /**
         * Sets the X-Dimension points described as the number of dots per inch.
         */
         public void setXDimensionsPerInch(float xDimensionsPerInch)
         {
                      this.xDimension=72f/xDimensionsPerInch;
         }

         /**
         * Retrieves the X-Dimension of the barcode as dots per centimeter.
         * @return Number of dots per centimeter.
         */
         public float getXDimensionsPerCentiMeter()
         {
                      return 72f / 2.54f / xDimension;
         }

         /**
         * Updates the X-Dimension of the barcode as dots per centimeter.
         * @param xDimensionsPerCentiMeter Number of dots per centimeter.
         */
         public void setXDimensionsPerCentiMeter(float xDimensionsPerCentiMeter)
         {
                      xDimension=72f / 2.54f / xDimensionsPerCentiMeter;
         }

         /**
         * Gets the X-Dimension as mils (1/1000 inch).
         */
         public float getXDimensionMils()
         {
                                 return getXDimension() * 13.888889f;
         }

         /**
         * Sets the X-Dimension as mils (1/1000 inch).
         */
         public void setXDimensionMils(float milsValue)
         {
                                 setXDimension(milsValue / 13.888889f);
         }

         /**
         * Gets the X-Dimension as millimeters.
         */
         public float getXDimensionMilliMeters()
         {
                                 return getXDimension() * 0.35277778f;
         }

         /**
         * Sets the X-Dimension as millimeters.
         */
         public void setXDimensionMilliMeters(float millimeterValue)
         {
                                 setXDimension(millimeterValue / 0.35277778f);
         }
}
