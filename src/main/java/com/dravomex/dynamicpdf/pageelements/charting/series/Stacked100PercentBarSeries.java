/*
 * Computes the axis range for a chart series and draws it. The series' elements are stacked bar
 * segments, and each is measured against the total magnitude of all segments at its position.
 * getElements2 gathers the elements into an array and assigns each value list's positions. Every
 * compute method and drawSeries go through it, so positions are reassigned on each call. The
 * compute methods sum per-position values and report the extreme through updateMinValue or
 * updateMaxValue. drawSeries picks a column count and passes it to drawBarSegments with the
 * barIndex set by setBarIndex; drawBarSegments then draws each element with the shared
 * per-position totals.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

/**
 * The <see cref="Stacked100PercentBarSeries"/> draws BarSeriesElements 
 * on top of one another where values are expressed as a percentage of 
 * total stacked values
 */
public class Stacked100PercentBarSeries
   extends Stacked100PercentSeries
{
   /**
    * Set through setBarIndex and handed to each element's drawSegment; it is 0 until set.
    */
   private int barIndex;

   Stacked100PercentBarSeries( XAxis xAxis, YAxis yAxis )
   {
      super( xAxis, yAxis );
      super.setDrawBehindAxis( true );
   }

   void setBarIndex( int value )
   {
      barIndex = value;
   }

   /**
    * Updates the minimum value with the lowest sum of the negative 
    * position values at any position.
    */
   public void computeStackedMinimum()
   {
      // Calling getElements2 assigns positions before getPositionValues is read below.
      Stacked100PercentBarSeriesElement[] seriesElements = 
         getElements2();
      int positionCount = getMaxPercentColumnCount();
      float[] stackedTotals = new float[positionCount];
      float[] stackedValues = new float[1];

      for ( int positionIndex = 0; positionIndex < positionCount; positionIndex++ )
      {
         for ( int i = 0, length = seriesElements.length; i < length; i++ )
         {

            float[] positionValues =
               seriesElements[i].getValues3().getPositionValues();
            // Where an element has fewer positions than the longest count, it is skipped at the
            // positions it lacks.
            if ( positionIndex < positionValues.length )
            {
               // Only negative values are summed. Example: -2, 5 and -3 at one position give -5. A
               // position with no negatives contributes 0.
               if ( positionValues[positionIndex] < 0 )
                  stackedTotals[positionIndex] += 
                     positionValues[positionIndex];
            }
         }
      }

      if ( positionCount > 0 )
      {
         // Sorting brings the most negative per-position sum to the front; nothing is updated when
         // there are no positions.
         Arrays.sort( stackedTotals );
         updateMinValue( stackedTotals[0] );
      }
   }

   /**
    * Updates the maximum value with the highest sum of the positive 
    * position values at any position.
    */
   public void computeStackedMaximum()
   {
      Stacked100PercentBarSeriesElement[] seriesElements = 
         getElements2();
      int positionCount = getMaxPercentColumnCount();
      float[] unaryPercentages = new float[positionCount];
      float[] unaryPercentages2 = new float[1];

      for ( int positionIndex = 0; positionIndex < positionCount; positionIndex++ )
      {
         for ( int i = 0, length = seriesElements.length; i < length; i++ )
         {

            float[] positionValues = 
               seriesElements[i].getValues3().getPositionValues();
            if ( positionIndex < positionValues.length )
            {
               // Only positive values are summed, so -2, 5 and 3 give 8; after sorting, the last
               // entry is the highest sum.
               if ( positionValues[positionIndex] > 0 )
               {
                  unaryPercentages[positionIndex] += 
                     positionValues[positionIndex];
               }
            }
         }
      }

      if ( positionCount > 0 )
      {
         Arrays.sort( unaryPercentages );
         updateMaxValue( unaryPercentages[positionCount - 1] );
      }
   }

   /**
    * Updates the minimum value with the lowest sum of negative position 
    * values as a percent of the stacked total of absolute position values 
    * at corresponding positions.
    *
    */
   public void computePercentages()
   {
      Stacked100PercentBarSeriesElement[] seriesElements = 
         getElements2();
      int positionCount = getMaxPercentColumnCount();
      float[] stackedValues = new float[positionCount];
      float[] unaryPercentages = new float[positionCount];
      float[] unaryPercentages2 = new float[1];

      for ( int positionIndex = 0; positionIndex < positionCount; positionIndex++ )
      {
         for ( int i = 0, length = seriesElements.length; i < length; i++ )
         {

            float[] positionValues = 
               seriesElements[i].getValues3().getPositionValues();
            if ( positionIndex < positionValues.length )
            {
               // Magnitudes build the total while negatives are summed separately. Example: -2, 5
               // and -3 give a total of 10 and a negative sum of -5, so the percentage below is
               // -50.
               stackedValues[positionIndex] += 
                  Math.abs( positionValues[positionIndex] );
               if ( positionValues[positionIndex] < 0 )
               {
                  unaryPercentages[positionIndex] += 
                     positionValues[positionIndex];
               }
            }
         }

         // Only a percentage below the current minimum replaces it, and a position without
         // negatives yields 0.
         if ( ( 100 * ( unaryPercentages[positionIndex] / 
            stackedValues[positionIndex] ) ) < getMinValue() )
         {
            updateMinValue( 
               (100 * ( unaryPercentages[positionIndex] / 
               stackedValues[positionIndex] )) );
         }
      }
   }


   /**
    * Causes the series to initiate population of the position values of 
    * each contained element.
    *
    * @param writer specifies the PageWriter to carry out the operation
    */
   public void drawSeries( PageWriter writer ) //assign positions
   {
      Stacked100PercentBarSeriesElement[] seriesElements = 
         getElements2();
      int columnCount;

      // A date-time series uses the date-time stacked bar count unless XYSeries.controlFlag is
      // nonzero. In that case, and for every other series, the indexed count is used.
      if ( this instanceof DateTime100PercentStackedBarSeries )
      {
         columnCount =
            getPlotArea().getSeries().getDateTimeStackedBarCount();
         if ( XYSeries.controlFlag != 0 )
         {
            columnCount =
               getPlotArea().getSeries().getIndexedStackedBarCount();
         }
      }
      else
      {
         columnCount = 
            getPlotArea().getSeries().getIndexedStackedBarCount();
      }

      drawBarSegments( writer, seriesElements, barIndex, columnCount );
   }


   /**
    * Draws the bars of each contained element.
    *
    * @param writer 
    */
   public void drawSeriesLabels( PageWriter writer )
   {
      // Each element's bars are drawn through its value list's drawBars, and no positions are
      // assigned here.
      for ( int i = 0, length = getElements().size(); i < length; i++ )
      {
         Stacked100PercentBarSeriesElement currentPlotAreaElement =
            (Stacked100PercentBarSeriesElement)getElements().get( i );
         currentPlotAreaElement.drawBar( writer );
      }
   }

   private void drawBarSegments( PageWriter writer, 
      Stacked100PercentBarSeriesElement[] seriesElements, 
      int barIndex, int columnCount )
   {
      // Totals are sums of magnitudes, so -2 and 3 at one position give 5, and every element
      // receives the same array.
      float[] stackedTotals = new float[getMaxPercentColumnCount()];
      float[] stackedValues = new float[1];

      for ( int positionIndex = 0; positionIndex < stackedTotals.length; positionIndex++ )
      {
         for ( int i = 0, length = seriesElements.length; i < length; i++ )
         {

            float[] positionValues = 
               seriesElements[i].getValues3().getPositionValues();
            if ( positionIndex < positionValues.length )
            {
               stackedTotals[positionIndex] += 
                  Math.abs( positionValues[positionIndex] );
            }
         }
      }

      for ( int i = 0, length = seriesElements.length; i < length; i++ )
      {
         // Elements are drawn in list order, and each receives its stack index i and the whole
         // element array.
         seriesElements[i].drawSegment( writer, seriesElements, i, barIndex, 
            columnCount, stackedTotals );
      }
   }

   private Stacked100PercentBarSeriesElement[] getElements2()
   {
      Stacked100PercentBarSeriesElement[] tempArray =
         new Stacked100PercentBarSeriesElement[getElements().size()];

      for ( int i = 0, length = getElements().size(); i < length; i++ )
      {
         // The array follows list order, and the cast throws ClassCastException if any listed
         // element is not a Stacked100PercentBarSeriesElement.
         tempArray[i] =
            (Stacked100PercentBarSeriesElement)getElements().get( i );

         //assign positions
         tempArray[i].getValues3().assignPositions();
      }
      return tempArray;
   }
   
}
