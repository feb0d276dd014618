package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.ColumnSeries;

import java.text.DecimalFormat;

/**
 * Represents a single column, or a single value, in a ColumnSeries.
 */
public class ColumnValue
{
   private float value;
   private ColumnSeries series;
   /**
	* The x position of the column.
	*/
   private float x = 0;
   /**
	* The y position of the column.
	*/
   private float y = 0;
   /**
	* The width of the column.
	*/
   private float width = 0;
   /**
	* The height of the column.
	*/
   private float height = 0;
   private int index;
   private Color color;
   private BarColumnValuePositionDataLabel dataLabel;

   /**
	* Creates a new instance of ColumnValue.
	*
	* @param value The column value.
	*/
   ColumnValue(float value)
   {
      this.value = value;
   }

   /**
	* Gets the column value.
	*
	* @return The column value.
	*/
   public float getValue()
   {
      return this.value;
   }
    
   /**
	* Gets the color of the column.
	*
	* @return The color of the column.
	*/
   public Color getColor()
   {
      return this.color;
   }
    
   /**
	* Sets the color of the column.
	*
	* @param color The color of the column.
	*/
   public void setColor(Color color)
   {
      this.color = color;
   }

   /**
	* Gets the point's data label formatting options.
	*
	* @return The point's data label formatting options.
	*/
   public BarColumnValuePositionDataLabel getDataLabel()
   {
      return this.dataLabel;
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
	* Sets the parent column series.
	*
	* @param series The parent column series.
	*/
   void setSeries(ColumnSeries series)
   {
      this.series = series;
   }

   /**
	* Gets the index of the column.
	*
	* @return The index of the column.
	*/
   int getPosition5()
   {
      return this.index;
   }

   /**
	* Sets the index of the column.
	*
	* @param index The index of the column.
	*/
   void setPosition(int index)
   {
      this.index = index;
   }

   /**
	* Gets the parent column series.
	*
	* @return The parent column series.
	*/
   ColumnSeries getSeries()
   {
      return series;
   }    

   /**
	* Gets the height of the column.
	*
	* @return The height of the column.
	*/
   float getHeight2()
   {
      return height;
   }

   /**
	* Draws the value on the specified PageWriter.
	*
	* @param writer The PageWriter on which to draw the column.
	* @param position The value's position.
	* @param zIndex Ensures order of drawing.
	*/
   void drawColumn(PageWriter writer, int position, int zIndex, 
	  int totalNumberOfBarsAtPosition)
   {
      computeHeight();
      layoutColumn(position,totalNumberOfBarsAtPosition);
      this.width /= totalNumberOfBarsAtPosition;
      this.x += (zIndex*this.width);
      float originalY = this.y;
      this.y -= this.height;

      //Handle case where min and max are below zero
      if (this.series.getYAxis2().getMinimum() < 0 &&
         this.series.getYAxis2().getMaximum() < 0 &&
         this.series.getPlotArea().getClipToPlotArea())
      {
         clipNegativeColumn();
      }

      if (this.series.getPlotArea().getClipToPlotArea())
      {
         clipColumn(originalY);
      }

      if (this.height != 0)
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
	* Draw border around column if necessary.
	*/
   void drawBorder(PageWriter writer)
   {
      if (this.value >= 0)
      {
         writer.write_re(this.x + (this.series.getBorderWidth() /2.0f),
            this.y + (this.series.getBorderWidth() /2.0f),
            this.width - this.series.getBorderWidth(),
            this.height - this.series.getBorderWidth());
         if (StackedLineValue.flag == 0)
         {
            return;
         }
      }
      writer.write_re(this.x + (this.series.getBorderWidth() /2.0f),
         this.y - (this.series.getBorderWidth() /2.0f),
         this.width - this.series.getBorderWidth(),
         this.height + this.series.getBorderWidth());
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
            stringBuffer.append(" " + this.series.getXAxis2().getLabels2().getLabelText(position));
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

         float xInitialPos = this.x + (this.width / 2.0f);
         float yInitialPos = this.y;
         switch (this.dataLabel.getLocation().getValue())
         {

         case 1:
            xInitialPos = this.x + (this.width / 2.0f);
            yInitialPos = this.y + (this.height / 2.0f);
            if (StackedLineValue.flag != 0){
				 xInitialPos = this.x + (this.width / 2.0f);
				 yInitialPos = this.y + this.height;
            }
            break;
         case 2:
            xInitialPos = this.x + (this.width / 2.0f);
            yInitialPos = this.y + this.height;
            break;
         default:
            break;
         }
         this.dataLabel.drawAlignedText(writer,
            xInitialPos, yInitialPos,
            stringBuffer.toString(), false, false);          
      }
   }

   //#region Private Methods
        
   /**
	* Determine height of the column.
	*/
   private void computeHeight()
   {
      this.height = this.value;

      if(this.series.getYAxis2().getMinimum() > 0 &&
         this.series.getPlotArea().getClipToPlotArea() == true)
      {
         if(this.value > this.series.getYAxis2().getMinimum())
         {
            this.height -= this.series.getYAxis2().getMinimum();
            if (StackedLineValue.flag != 0){this.height = 0;}
         }
         else
         {
            this.height = 0;
         }
      }

      this.height = (this.height * this.series.getYAxis2().getUnitLength()) / this.series.getYAxis2().getInterval2();
   }
        
   /**
	* Layout the column. Determines the x, y, width, and height of the column.
	*
	* @param valueNumber The position of the column.
	* @param totalNumberOfColumnsAtPosition The total number of columns at the position.
	*/
   private void layoutColumn(int valueNumber, int totalNumberOfColumnsAtPosition)
   {
      float gap = 0;
      float zoneWidth = 0;

      this.width = this.series.getXAxis2().getIntervalWidth();

      float columnWidth = this.width / (totalNumberOfColumnsAtPosition + 1.5f);
      float leftMarginWidth;
      if (valueNumber == 0)
      {
         leftMarginWidth = columnWidth * .75f;
         if (StackedLineValue.flag != 0)
         {
            leftMarginWidth = (valueNumber * columnWidth * 1.5f) + (columnWidth * .75f);
         }
      }
      else
      {
         leftMarginWidth = (valueNumber * columnWidth * 1.5f) + (columnWidth * .75f);
      }
      this.width -= columnWidth * 1.5f;

      placeColumn(valueNumber, leftMarginWidth);          
   }

   /**
	* Place the column within the PlotArea whose context it will be drawn upon.
	*
	* @param valueNumber The position of the column.
	* @param leftMarginWidth The width of the column's left margin.
	*/
   private void placeColumn(int valueNumber, float leftMarginWidth)
   {
      this.x = this.series.getPlotArea().getX() + (valueNumber * this.width) + leftMarginWidth + getGapOffset();
      this.y = this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight();

      //Does graph allow bars into x axis area
      //If not then height must be adjusted appropriately
      if (this.series.getYAxis2().getMinimum() > 0 &&
         this.series.getPlotArea().getClipToPlotArea() == false)
      {
         this.y += ((this.series.getYAxis2().getUnitLength() * this.series.getYAxis2().getMinimum()) / this.series.getYAxis2().getInterval2());
         if (StackedLineValue.flag == 0){return;}
      }
      
      this.y -= this.series.getYAxis2().getUnitLength() * this.series.getYAxis2().getZeroOffset();
   }

   /**
	* Gets the GapOffset between categories.
	* @return The GapOffset between categories.
	*/
   private float getGapOffset()
   {
      return this.series.getXAxis2().getCategoryOffset() * this.series.getXAxis2().getIntervalWidth() -
         (this.series.getXAxis2().getIntervalWidth() / 2.0f);
   }

   /**
	* Remove any portions of column area that lie outside of PlotArea.
	*
	* @param originalY The original y position of the column.
	*/
   private void clipColumn(float originalY)
   {
      //Check if the clipping is due to the top edge falling outside of the plot area
      float widthLost = 0;
      float clipHeight;
      if (this.value >= 0)
      {
         if (this.y < this.series.getPlotArea().getY())
         {
            clipHeight = this.series.getPlotArea().getY() - this.y;
            this.y += clipHeight;
            this.height -= clipHeight;

            if (this.height < 0)
            {
               this.height = 0;
            }

            //Check if y value lies on bottom edge and if so set height to 0
            Float temp = new Float(this.y);
            Float temp2 = new Float(originalY);
            if (temp.intValue() == temp2.intValue())
            {
               this.height = 0;
               if (StackedLineValue.flag != 0){
                  return;
               }
            }
         }
      }

      if (this.value < 0)
      {
         if (this.y > this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight())
         {
            clipHeight = this.y - (this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight());
            this.y -= clipHeight;
            this.height += clipHeight;

            //Check if y value lies on bottom edge and if so set height to 0
            Float temp = new Float(this.y);
            Float temp2 = new Float(originalY);
            if (temp.intValue() == temp2.intValue())
            {
               this.height = 0;
            }
         }
      }
   }

   /**
	* Remove any portions of column area that lie outside of PlotArea.
	*/
   private void clipNegativeColumn()
   {
      if (this.value < (this.series.getYAxis2().getMaximum()))
      {
         this.height = this.height - ((this.series.getYAxis2().getMaximum() * this.series.getYAxis2().getUnitLength()) / this.series.getYAxis2().getInterval2());
         if (StackedLineValue.flag == 0){return;}
      }
      this.height = 0;
   }
   //#endregion
}
