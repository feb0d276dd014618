package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentAreaValueList;

import java.util.ArrayList;

/**
 * The <see cref="Stacked100PercentAreaSeriesElement"/> class is displayed 
 * within an <see cref="Stacked100PercentAreaSeries"/> 
 */
public class Stacked100PercentAreaSeriesElement
   extends Stacked100PercentSeriesElement
{
   private Stacked100PercentAreaValueList values;
   private Marker marker;
   private PercentageDataLabel dataLabel;

   Stacked100PercentAreaSeriesElement( String elementName, Color fillColor,
      Marker marker, Legend legend )
   {
      super( elementName, fillColor, legend );
      this.marker = marker;
   }

   /**
    * Gets or sets a Marker that marks each point in an 
    * AreaSeriesElement.
    */
   public void setMarker( Marker marker )
   {
      this.marker = marker;
   }

   public Marker getMarker()
   {
      return marker;
   }

   /**
    * Gets or sets a <see cref="PercentageDataLabel"/> that defines the 
    * appearance and location of labels displayed on Markers in an 
    * AreaSeriesElement.
    */
   public PercentageDataLabel getDataLabel()
   {
      return dataLabel;
   }

   public void setDataLabel( PercentageDataLabel dataLabel )
   {
      this.dataLabel = dataLabel;
   }

   /**
    * Specifies a collection of values to be displayed by the AreaSeriesElement
    */
   public Stacked100PercentAreaValueList getValues2()
   {
      return values;
   }

   /**
    * Sets Values.
    */
   void setValues( Stacked100PercentAreaValueList values )
   {
      this.values = values;
   }

   void drawFill( PageWriter writer, float[] stackTotals )
   {
      values.drawDataLabels( writer, stackTotals );
   }

   void drawStackSegment( PageWriter writer, 
      Stacked100PercentAreaSeriesElement previousSeriesElement, 
      float [] stackTotalValues, int index, 
      ArrayList plotAreaElements)
   {
      values.drawSeries( writer, super.getPlotArea(), previousSeriesElement, 
         stackTotalValues, index, plotAreaElements);
   }
}
