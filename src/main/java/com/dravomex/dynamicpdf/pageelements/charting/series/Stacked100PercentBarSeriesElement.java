package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentBarValueList;

/**
 * The <see cref="Stacked100PercentBarSeriesElement"/> class is displayed within
 * an <see cref="Stacked100PercentBarSeries"/>
 */
public class Stacked100PercentBarSeriesElement
   extends Stacked100PercentSeriesElement
   
{
   private Stacked100PercentBarValueList values;
   private float borderWidth = 1f;
   private Color borderColor;
   private BarColumnPercentageDataLabel dataLabel;

   Stacked100PercentBarSeriesElement( String elementName, Color fillColor, 
      float borderWidth, Color borderColor, Legend legend )
   {
      super( elementName, fillColor, legend );
      this.borderWidth = borderWidth;
      this.borderColor = borderColor;
   }

   /**
    * Gets or sets the width of the border of the BarSeriesElement. 
    */
   public float getBorderWidth()
   {
      return borderWidth;
   }

   public void setBorderWidth( float borderWidth )
   {
      this.borderWidth = borderWidth;
   }

   /**
    * Gets or sets the color of the border of the 
    * Stacked100PercentBarSeriesElement.
    */
   public Color getBorderColor()
   {
      return borderColor;
   }

   public void setBorderColor( Color borderColor )
   {
      this.borderColor = borderColor;
   }

   /**
    * Gets or sets a BarColumnPercentageDataLabel that defines the appearance 
    * and location of the data labels on each bar column of the 
    * Stacked100PercentBarSeriesElement
    */
   public BarColumnPercentageDataLabel getDataLabel()
   {
      return dataLabel;
   }

   /**
    * Sets the value of the data label.
    */
   public void setDataLabel( BarColumnPercentageDataLabel dataLabel )
   {
      this.dataLabel = dataLabel;
   }

   /**
    * Gets a collection of values to be displayed by the 
    * Stacked100PercentBarSeriesElement
    */
   public Stacked100PercentBarValueList getValues3()
   {
      return values;
   }

   /**
    * Sets the value of the  value list.
    */
   void setValues( Stacked100PercentBarValueList values )
   {
      this.values = values;
   }

   /**
    * Draws the bar.
    */
   void drawBar( PageWriter writer )
   {
      values.drawBars( writer );
   }

   /**
    * Draws the bar segment, prepared for stacking.
    */

   void drawSegment( PageWriter writer, 
      Stacked100PercentBarSeriesElement[] seriesElements, int index, 
      int barIndex, int columnCount, float[] stackTotals )
   {
      values.drawStacked( writer, seriesElements, index, barIndex, columnCount,
         stackTotals );
   }
   
}
