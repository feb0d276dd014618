/*
 * Computes the axis range for a chart series and draws it. The series' elements are stacked area
 * layers, and each position's values are measured against the total of all layers at that
 * position. The compute methods walk every position and every element, build per-position running
 * totals from each element's value list, and pass the extreme to the inherited updateMinValue or
 * updateMaxValue. getMaxPointCount builds each non-empty value list's position and padded values,
 * so the compute methods read position values only after it has run. drawSeries builds the same
 * values, draws each layer on the nearest earlier layer that has values, then draws the markers,
 * and it shares the stack totals from getStackTotals with the layers.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

/**
 * The <see cref="Stacked100PercentAreaSeries"/> draws AreaSeriesElements 
 * on top of one another where values are expressed as a percentage of 
 * total stacked values
 */
public abstract class Stacked100PercentAreaSeries
   extends Stacked100PercentSeries
{
   private float[] stackTotals;

   /**
    * Constructs an instance of Stacked100PercentAreaSeries
    */
   Stacked100PercentAreaSeries( XAxis xAxis, YAxis yAxis )
   {
      super( xAxis, yAxis );

      // Flags the series to be drawn behind the axis.
      super.setDrawBehindAxis( true );
   }

   /**
    * Updates the minimum value with the lowest running stacked total 
    * found at any position.
    */
   public void computeStackedMinimum()
   {
      float runningTotal;
      float minimumArea;

      // Besides counting, getMaxPointCount builds the position and padded values that
      // getPositionValue reads in the loops below, so this call has to come first.
      int positionCount = getMaxPointCount();
      float[] array = new float[positionCount];

      for ( int positionIndex = 0; positionIndex < positionCount; positionIndex++ )
      {
         // The minimum starts at 0, so a position whose running total never drops below zero
         // contributes 0. Example: layers 3, -5 and 1 give running totals 3, -2 and -1, so the
         // minimum is -2.
         minimumArea = 0;

         runningTotal = 0;

         for ( int i = 0, length = getElements().size(); i < length; i++ )
         {
            runningTotal +=
               ( (Stacked100PercentAreaSeriesElement) 
                  getElements().get( i ) ).getValues2().getPositionValue( 
                     positionIndex );
            if ( runningTotal < minimumArea )
            {
               minimumArea = runningTotal;
            }
         }
         array[positionIndex] = minimumArea;
      }

      if ( positionCount > 0 )
      {
         // Sorting puts the lowest per-position minimum first, and only that value reaches
         // updateMinValue; nothing is updated when there are no positions.
         Arrays.sort( array );
         super.updateMinValue( array[0] );
      }
   }

   /**
    * Updates the maximum value with the highest running stacked total 
    * found at any position.
    */
   public void computeStackedMaximum()
   {
      float maximumArea;
      float runningTotal;

      int positionCount = getMaxPointCount();
      float[] array = new float[positionCount];

      for ( int positionIndex = 0; positionIndex < positionCount; positionIndex++ )
      {
         // Starting at 0 means a position whose running total stays negative contributes 0.
         // Example: layers 3, -5 and 4 give running totals 3, -2 and 2, so the maximum is 3.
         maximumArea = 0;

         runningTotal = 0;

         for ( int i = 0, length = getElements().size(); i < length; i++ )
         {
            runningTotal +=
               ( (Stacked100PercentAreaSeriesElement) 
                  getElements().get( i ) ).getValues2().getPositionValue( 
                     positionIndex );
            if ( runningTotal > maximumArea )
            {
               maximumArea = runningTotal;
            }
         }
         array[positionIndex] = maximumArea;
      }

      if ( positionCount > 0 )
      {
         Arrays.sort( array );
         // After sorting, the last entry is the highest per-position maximum over all positions.
         super.updateMaxValue( array[positionCount - 1] );
      }
   }

   /**
    * Updates the minimum value with the lowest ratio, in percent, of the 
    * smallest to the largest running stacked total at each position.
    */
   public void computePercentages()
   {
      float maximumArea;
      float minimumArea;
      float runningTotal;

      float stackPercentage;
      int positionCount;
      float[] floatArray1, floatArray2;

      positionCount = getMaxPointCount();
      floatArray1 = new float[positionCount];
      floatArray2 = new float[positionCount];

      for ( int positionIndex = 0; positionIndex < positionCount; positionIndex++ )
      {
         maximumArea = 0;
         minimumArea = 0;
         runningTotal = 0;

         for ( int i = 0, length = getElements().size(); i < length; i++ )
         {
            Stacked100PercentAreaSeriesElement seriesElement =
               (Stacked100PercentAreaSeriesElement) getElements().get( i );
            // A negative value is added as its magnitude. When XYSeries.controlFlag is nonzero the
            // next addition adds the value itself back, so the two cancel and the negative value
            // adds nothing.
            if ( seriesElement.getValues2().getPositionValue( 
                  positionIndex ) < 0 )
            {
               runningTotal +=
                  ( seriesElement.getValues2().getPositionValue( 
                     positionIndex ) * -1 );
               if ( XYSeries.controlFlag != 0 )
               {
                  runningTotal +=
                     seriesElement.getValues2().getPositionValue( 
                        positionIndex );
               }
            }
            else
               runningTotal +=
                  seriesElement.getValues2().getPositionValue( positionIndex );

            if ( runningTotal < minimumArea )
               minimumArea = runningTotal;
            if ( runningTotal > maximumArea )
               maximumArea = runningTotal;
         }
         floatArray1[positionIndex] = minimumArea;
         floatArray2[positionIndex] = maximumArea;
         // The smallest running total at this position as a percentage of the largest. The update
         // call recomputes it from the same two array entries, so the value compared and the value
         // stored are equal, and only a percentage below the current minimum replaces it.
         stackPercentage =
            ( 100 * ( floatArray1[positionIndex] / floatArray2[positionIndex] ) );

         if ( stackPercentage < super.getMinValue() )
            super.updateMinValue( 
               ( 100 * ( floatArray1[positionIndex] / floatArray2[positionIndex] ) ) );
      }
   }

   /**
    * Draws the data labels of each contained element that has values, 
    * based on the stacked totals at each position.
    *
    * @param writer
    */
   public void drawSeriesLabels( PageWriter writer )
   {
      // This loop reads position counts but does not build position values itself, so it relies on
      // an earlier drawSeries or getMaxPointCount call having built them.
      int positionCount = 0;
      for ( int i = 0, length = getElements().size(); i < length; i++ )
      {
         Stacked100PercentAreaSeriesElement currentSeriesElement =
            (Stacked100PercentAreaSeriesElement) getElements().get( i );
         if ( currentSeriesElement.getValues2().getPositionCount() > 
            positionCount)
         {
            positionCount = 
               currentSeriesElement.getValues2().getPositionCount();
         }
      }

      // One totals array, sized by the longest position count, is passed to every element's label
      // drawing.
      float[] stackTotals = getStackTotals( positionCount );

      for ( int i = 0, length = getElements().size(); i < length; i++ )
      {
         Stacked100PercentAreaSeriesElement plotAreaElement = 
            (Stacked100PercentAreaSeriesElement)getElements().get( i );

         if ( plotAreaElement == null )
            continue;

         // Elements with an empty value list draw no labels.
         if ( plotAreaElement.getValues2().size() > 0 )
            plotAreaElement.drawFill( ( writer ), stackTotals );
      }
   }

   /**
    * Gets the maximum number of points contained in an 
    * AreaSeriesElement contained in PlotAreaElements
    *
    * @return the highest position count
    */
   public int getMaxPointCount()
   {
      // Holds the largest position count seen so far; it stays 0 when there are no elements.
      int index = 0;

      for ( int i = 0, length = getElements().size(); i < length; i++ )
      {
         Stacked100PercentAreaSeriesElement currentSeriesElement =
            (Stacked100PercentAreaSeriesElement) getElements().get( i );

         // Only non-empty lists are built, but every element's position count is still compared
         // below.
         if ( currentSeriesElement.getValues2().size() > 0 )
         {
            currentSeriesElement.getValues2().buildPositionValues();

            currentSeriesElement.getValues2().buildPaddedValues();
         }

         if ( currentSeriesElement.getValues2().getPositionCount() > 
            index )
         {
            index = 
               currentSeriesElement.getValues2().getPositionCount();
         }
      }

      return index;
   }

   /**
    * Draws each element stacked on the closest preceding element that has 
    * values, then draws the markers.
    *
    * @param writer
    */
   public void drawSeries( PageWriter writer )
   {
      // The first pass builds each element's position and padded values and finds the longest
      // position count, which sizes the stack totals.
      int positionCount = 0;
      for ( int i = 0, length = getElements().size(); i < length; i++ )
      {
         Stacked100PercentAreaSeriesElement currentSeriesElement = 
            (Stacked100PercentAreaSeriesElement)getElements().get( i );

         if ( currentSeriesElement.getValues2().size() > 0 )
         {
            currentSeriesElement.getValues2().buildPositionValues();
            currentSeriesElement.getValues2().buildPaddedValues();
         }

         if ( currentSeriesElement.getValues2().getPositionCount() >
            positionCount )
         {
            positionCount =
               currentSeriesElement.getValues2().getPositionCount();
         }
      }

      float[] stackTotals = getStackTotals( positionCount );

      for ( int i = 0, length = getElements().size(); i < length; i++ )
      {
         Stacked100PercentAreaSeriesElement currentSeriesElement =
            (Stacked100PercentAreaSeriesElement)getElements().get( i );
         Stacked100PercentAreaSeriesElement previousSeriesElement = null;

         // The first element has no element beneath it, so previousSeriesElement stays null for
         // it.
         if ( i != 0 )
         {
            previousSeriesElement = 
               (Stacked100PercentAreaSeriesElement) getElements().get( i - 1 );
            // Starts at 2 because the element at i - 1 is already loaded. Example: with elements A
            // (values), B (empty) and C, for C at i = 2 the loop replaces B with A. If every
            // earlier element is empty, the search stops at element 0 even though it has no
            // values.
            int offset = 2;

            // step back past preceding elements without values
            while ( previousSeriesElement.getValues2().size() <= 0 && ( i - offset ) >= 0 )
            {
               previousSeriesElement = (Stacked100PercentAreaSeriesElement) getElements().get( i - offset );
               offset++;
            }
         }

         // The element's value list receives the neighbor, the shared totals, the stack index and
         // the full element list for drawing.
         currentSeriesElement.drawStackSegment( writer, previousSeriesElement,
            stackTotals, i, getElements() );
      }
      // Markers are drawn after all area layers, so no later layer is painted over them.
      drawValueLists( writer );
   }


   /**
    * Draws the markers of each contained element that has values.
    *
    * @param writer
    */
   public void drawValueLists( PageWriter writer )
   {
      for ( int i = 0, length = getElements().size(); i < length; i++ )
      {
         Stacked100PercentAreaSeriesElement plotAreaElement =
            (Stacked100PercentAreaSeriesElement) getElements().get( i );
         // Only elements with values draw markers, each in its own element's plot area.
         if ( plotAreaElement.getValues2().size() > 0 )
         {
            plotAreaElement.getValues2().drawMarkers( 
               plotAreaElement.getPlotArea(), (writer ) );
         }
      }
   }


   /**
    * Sums the absolute values of all elements at each position.
    *
    * @param positionCount
    * @return the stacked total at each position
    */
   public float[] getStackTotals( int positionCount )
   {
      float sumPositionValues;
      float[] stackTotals;
      int positionIndex;

      stackTotals = new float[positionCount];

      for ( positionIndex = 0; positionIndex < positionCount; positionIndex++ )
      {
         // Example: values 3, -2 and 5 at one position give 10, because the negative value counts
         // as 2. When XYSeries.controlFlag is nonzero the negative value cancels out and the total
         // is 8.
         sumPositionValues = 0;

         for ( int i = 0, length = getElements().size(); i < length; i++ )
         {
            Stacked100PercentAreaSeriesElement currentSeriesElement =
               (Stacked100PercentAreaSeriesElement) getElements().get( i );

            // Elements with an empty value list are skipped, so they add nothing at any position.
            if ( currentSeriesElement.getValues2().size() > 0 )
            {
               if ( currentSeriesElement.getValues2().getPositionValue( 
                  positionIndex ) < 0 )
               {
                  sumPositionValues +=
                     ( currentSeriesElement.getValues2().getPositionValue( 
                        positionIndex ) * -1 );
                  if ( XYSeries.controlFlag != 0 )
                  {
                     sumPositionValues +=
                        currentSeriesElement.getValues2().getPositionValue( 
                           positionIndex );
                  }
               }
               else
                  sumPositionValues += 
                     currentSeriesElement.getValues2().getPositionValue( 
                        positionIndex );
            }
         }
         stackTotals[positionIndex] = sumPositionValues;
      }
      return stackTotals;
   }

   /**
    * Gets the highest position count between all contained AreaSeriesElements.
    * 
    * @return A <code> float </code> .
    */
   public float getMaxLimit()
   {
      // Returns the longest position count as a float. Only position values are built here, not
      // padded values, and elements of other types are ignored.
      float result = 0;

      for ( int i = 0, length = getElements().size(); i < length; i++ )
      {
         if ( getElements().get( i ) instanceof Stacked100PercentAreaSeriesElement )
         {
            Stacked100PercentAreaSeriesElement element = 
               (Stacked100PercentAreaSeriesElement)getElements().get( i );
            element.getValues2().buildPositionValues();

            if ( result < 
               ( (Stacked100PercentAreaSeriesElement)
               getElements().get( i ) ).getValues2().getPositionCount() )
               result = 
                  ( (Stacked100PercentAreaSeriesElement)
                  getElements().get( i ) ).getValues2().getPositionCount();
         }
      }
      return result;
   }
   
}
