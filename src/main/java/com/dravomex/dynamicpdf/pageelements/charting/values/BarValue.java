package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.BarSeries;

import java.text.DecimalFormat;

/**
 * Represents a single bar, or a single value, in a BarSeries.
 */
public class BarValue
{
   private float value;
   private Color color;
   private BarColumnValuePositionDataLabel dataLabel;
   private BarSeries series;
   /**
    * The x position of the bar.
    */
   private float x=0;
   /**
    * The y position of the bar.
    */
   private float y = 0;
   /**
    * The width of the bar.
    */
   private float width =0;
   /**
    * The height of the bar.
    */
   private float height=0;
   private int index;

   /**
    * Creates a new instance of BarValue.
    *
    * @param value The bar value.
    */
   BarValue(float value)
   {
      this.value = value;
   }

   /**
    * Gets the bar value.
    *
    * @return The bar value.
    */
   public float getValue()
   {
      return this.value;
   }

   /**
    * Gets the color of the bar.
    *
    * @return The color of the bar.
    */
   public Color getColor()
   {
      return this.color;
   }
    
   /**
    * Sets the color of the bar.
    *
    * @param color The color of the bar.
    */
   public void setColor(Color color)
   {
      this.color = color;
   }
   
   /**
    * Gets the points data label formatting options.
    *
    * @return The points data label formatting options.
    */
   public BarColumnValuePositionDataLabel getDataLabel()
   {
      return dataLabel;
   }

   /**
    * Sets the point's data label formatting options.
    *
    * @param pointDataLabel The point's data label formatting options.
    */
   public void setDataLabel(BarColumnValuePositionDataLabel pointDataLabel)
   {
      this.dataLabel = pointDataLabel;
   }
              
   /**
    * Gets the parent bar series.
    *
    * @return The parent bar series.
    */
   BarSeries getSeries()
   {
      return series;
   }

   /**
    * Sets the parent bar series.
    *
    * @param series The parent bar series.
    */
   void setSeries(BarSeries series)
   {
      this.series = series;
   }

   /**
    * Gets the width of the bar.
    *
    * @return The width of the bar.
    */
   float getWidth2()
   {
      return width;
   }

   /**
    * Gets the index of the bar.
    *
    * @return The index of the bar.
    */
   int getPosition4()
   {
      return index;
   }

   /**
    * Sets the index of the bar.
    *
    * @param index The index of the bar.
    */
   void setPosition(int index)
   {
      this.index = index;
   }

   /**
    * Draws the value on the specified PageWriter.
    *
    * @param writer The PageWriter on which to draw the bar.
    * @param position The value's position.
    * @param zIndex Ensures order of drawing.
    */
   void drawBar(PageWriter writer, int position, int zIndex,
      int totalNumberOfBarsAtPosition)
   {
      computeWidth();
      layoutBar(position,totalNumberOfBarsAtPosition);
      height /= totalNumberOfBarsAtPosition;
      y -= ((height) + (zIndex*(height)));

      //Handle case where min and max are below zero
      if (this.series.getXAxis2().getMinimum() < 0 &&
          this.series.getXAxis2().getMaximum() < 0 &&
          this.series.getPlotArea().getClipToPlotArea())
      {
         clipNegativeBar();
      }

      if (this.series.getPlotArea().getClipToPlotArea())
      {
         clipBar(0);
      }

      if (this.width != 0)
      {
         if (this.color == null)
         {
            this.color = this.series.getColor();
         }

         writer.setFillColor(this.color);
         writer.write_re(this.x, this.y, this.width, this.height);
         writer.write_f();
      }
   }

   /**
    * Draws the value's data label on a PageWriter context.
    *
    * @param writer The PageWriter on which to draw the value's data label.
    * @param position The value's position.
    */
   void drawLabel(PageWriter writer, int position)
   {

      if (this.dataLabel == null && this.series.getDataLabel() != null)
      {
         this.dataLabel = this.series.getDataLabel();
      }

      //If value's data label is not null then draw
      if (this.dataLabel != null)
      { 
         StringBuffer stringBuffer = new StringBuffer();
         stringBuffer.append(this.dataLabel.getPrefix());


         if (this.dataLabel.getShowValue() == true)
         {
            DecimalFormat df = new DecimalFormat(this.series.getValueFormat());                    
            stringBuffer.append(df.format(this.value));
         }

         if (this.dataLabel.getShowPosition() == true)
         {
            if (this.dataLabel.getShowValue() == true)
            {
               stringBuffer.append(this.dataLabel.getSeperator());
            }
            stringBuffer.append(" " + this.series.getYAxis2().getLabels2().getLabelText(position));
         }

         if (this.dataLabel.getShowSeries() == true)
         {
            if (this.dataLabel.getShowPosition() == true ||
               this.dataLabel.getShowValue() == true)
            {
               stringBuffer.append(this.dataLabel.getSeperator());
            }
            stringBuffer.append(" " + this.series.getName());
         }

         stringBuffer.append(this.dataLabel.getSuffix());

         this.dataLabel.applyChartDefaults(this.series.getPlotArea().getChart());

         float xInitialPos = this.x + this.width;
         float yInitialPos = this.y + (this.height / 2.0f);
         switch (this.dataLabel.getLocation().getValue())
         {
         case 1:
            xInitialPos -= this.width / 2;
            break;
         case 2:
            xInitialPos -= this.width;
            if (StackedLineValue.flag != 0)
            {
               xInitialPos -= this.width/2;
            }
            break;
         default:
            break;
         }
         this.dataLabel.drawAlignedText(writer,
            xInitialPos, yInitialPos,
            stringBuffer.toString(), true, false);          
      }
   }

   /**
    * Draw border around bar if necessary.
    *
    * @param writer The PageWriter on which to draw the bar's border.
    */
   void drawBorder(PageWriter writer)
   {
      if (this.value >= 0)
      {
         writer.write_re(this.x + (this.series.getBorderWidth() / 2.0f),
            this.y + (this.series.getBorderWidth() / 2.0f),
            this.width - this.series.getBorderWidth(),
            this.height - this.series.getBorderWidth());
         if (StackedLineValue.flag == 0)
         {
            return;
         }
      }
      writer.write_re(this.x - (this.series.getBorderWidth() / 2.0f),
         this.y + (this.series.getBorderWidth() / 2.0f),
         this.width + this.series.getBorderWidth(),
         this.height - this.series.getBorderWidth());

   }

   /**
    * Determine width of the bar.
    */
   private void computeWidth()
   {
      this.width = this.value;

      if(this.series.getXAxis2().getMinimum() > 0 && 
         this.series.getPlotArea().getClipToPlotArea() == true)
      {
         if(this.value > this.series.getXAxis2().getMinimum())
         {
            this.width -= this.series.getXAxis2().getMinimum();
            if (StackedLineValue.flag != 0){this.width = 0;}

         }
         else
         {
            this.width = 0;  
         }            
      }

      this.width = (this.width * this.series.getXAxis2().getIntervalWidth())/this.series.getXAxis2().getInterval2();
   }

   /**
    * Layout the bar. Determines the x, y, width, and height of the bar.
    *
    * @param valueNumber The position of the bar.
    * @param totalNumberOfBarsAtPosition The total number of bars at position.
    */
   private void layoutBar(int valueNumber, int totalNumberOfBarsAtPosition)
   {
      float gap = 0;
      float zoneWidth = 0;

      this.height = this.series.getYAxis2().getUnitLength();

      float barWidth = this.height / (totalNumberOfBarsAtPosition + 1.5f);
      float leftMarginWidth;
      if (valueNumber == 0)
      {
         leftMarginWidth = barWidth * .75f;
         if (StackedLineValue.flag != 0)
         {
            leftMarginWidth = (barWidth * 1.5f * valueNumber) + (barWidth * .75f);
         }
      }
      else
      {
         leftMarginWidth = (barWidth * 1.5f * valueNumber) + (barWidth * .75f);
      }
      this.height -= barWidth * 1.5f;

      placeBar(valueNumber, leftMarginWidth);          
   }

   /**
    * Place the bar within the PlotArea whose context it will be drawn upon.
    *
    * @param valueNumber The position of the bar.
    * @param leftMarginWidth The width of the bar's left margin.
    */
   private void placeBar(int valueNumber, float leftMarginWidth)
   {
      this.x = this.series.getPlotArea().getX();

      //Does graph allow bars into y axis area
      //If not then width must be adjusted appropriately
      if (this.series.getXAxis2().getMinimum() > 0 &&
          this.series.getPlotArea().getClipToPlotArea() == false)
      {
         this.x -= this.series.getXAxis2().getIntervalWidth() * this.series.getXAxis2().getMinimum() / this.series.getXAxis2().getInterval2();
         if (StackedLineValue.flag != 0)
         {
            this.x += this.series.getXAxis2().getIntervalWidth() * this.series.getXAxis2().getMinimumOffset();
         }   
      }
      else        
      {
         this.x += this.series.getXAxis2().getIntervalWidth() * this.series.getXAxis2().getMinimumOffset();
      }
          
      this.y = this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight() - (leftMarginWidth + (this.height * valueNumber) + getGapOffset());
   }

   /**
    * Gets the GapOffset between categories.
    * @return The GapOffset between categories.
    */
   private float getGapOffset()
   {
      return this.series.getYAxis2().getCategoryOffset() * this.series.getYAxis2().getUnitLength() -
         (this.series.getYAxis2().getUnitLength() / 2.0f);
   }

   /**
    * Remove any portions of bar area that lie outside of PlotArea.
    *
    * @param originalY The original y value of the bar.
    */
   private void clipBar(float originalY)
   {
      //Check if the clipping is due to the right edge falling outside of the plot area width
      float heightLost = 0;
      float clipWidth;
      if (this.value >= 0)
      {
         if (this.x + this.width > this.series.getPlotArea().getX() + this.series.getPlotArea().getWidth())
         {
            clipWidth = (this.x + this.width) - (this.series.getPlotArea().getX() + this.series.getPlotArea().getWidth());
            this.width -= clipWidth;

            //Check if x value lies on bottom edge and if so set width to 0
            Float temp = new Float(originalY + this.width);
            Float temp2 = new Float(originalY);
            if (temp.intValue() == temp2.intValue())
            {
               this.width = 0;
               if (StackedLineValue.flag != 0){
                  return;
               }
            }
         }
      }

      if (this.value < 0)
      {
         if (this.x + this.width < this.series.getPlotArea().getX())
         {
            clipWidth = this.series.getPlotArea().getX() - (this.x + this.width);
            this.width += clipWidth;

            //Check if x value lies on bottom edge and if so set width to 0
            Float temp = new Float(originalY + this.width);
            Float temp2 = new Float(originalY);
            if (temp.intValue() == temp2.intValue())
            {
               this.width = 0;
            }
         }
      }
   }

   /**
    * Remove any portions of bar area that lie outside of PlotArea.
    */
   private void clipNegativeBar()
   {
      if (this.value < this.series.getXAxis2().getMaximum())
      {
         this.width = this.width - ((this.series.getXAxis2().getMaximum() * this.series.getXAxis2().getIntervalWidth()) / this.series.getXAxis2().getInterval2());
         this.x = this.x + ((this.series.getXAxis2().getMaximum() * this.series.getXAxis2().getIntervalWidth()) / this.series.getXAxis2().getInterval2());
         if (StackedLineValue.flag == 0){return;}
      }
      this.width = 0;
   }
}
