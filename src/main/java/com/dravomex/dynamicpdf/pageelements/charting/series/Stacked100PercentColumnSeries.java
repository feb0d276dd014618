/*
 * Computes the axis-range values for a 100 percent stacked column series and draws its stacked
 * columns and value labels. Each pass first calls collectElements, which refreshes every element's
 * value positions. It then walks a column-by-element grid of those positions. The minimum and
 * maximum passes sum negative or positive values per column and report the extreme sum.
 * computePercentages turns each column's negative share into a percent minimum. Drawing hands each
 * element per-column absolute totals plus this series' column index and the plot area's stacked
 * column count.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

public class Stacked100PercentColumnSeries extends Stacked100PercentSeries {
   /**
    * Place of this series among the plot area's stacked column series; drawSeries forwards it
    * unchanged to every element.
    */
   private int columnIndex;

   Stacked100PercentColumnSeries(XAxis xAxis, YAxis yAxis) {
      super(xAxis, yAxis);
      super.setDrawBehindAxis(true);
   }

   void setColumnIndex(int columnIndex) {
      this.columnIndex = columnIndex;
   }

   /**
    * Sums only the negative values in each column, so values 3, -2 and -5 give -7. After sorting,
    * totals[0] is the most negative sum and goes to updateMinValue. A column with no negatives
    * stays at 0.
    */
   public void computeStackedMinimum() {
      int flag = XYSeries.flowFlag;
      Stacked100PercentColumnSeriesElement[] elements = this.collectElements();
      int count = this.getMaxPercentColumnCount();
      float[] totals = new float[count];
      float[] scratch = new float[1];

      // When the flag is set, each loop runs its first pass before the bounds check.
      boolean skipCheck = flag != 0;
      for(int column = 0; skipCheck || column < count; column++) {
         skipCheck = false;
         boolean skipInnerCheck = flag != 0;
         for(int element = 0; skipInnerCheck || element < elements.length; element++) {
            skipInnerCheck = false;
            float[] values = elements[element].getColumnValues().getValuePositions();
            // Elements may hold fewer values than the widest one, so the length check skips
            // columns this element doesn't reach.
            if(column < values.length && values[column] < 0.0F) {
               totals[column] += values[column];
            }
         }
      }

      // With no columns there is no totals[0] to read.
      if(count > 0) {
         Arrays.sort(totals);
         this.updateMinValue(totals[0]);
      }
   }

   /**
    * Mirrors computeStackedMinimum for positive values: a column with 3, -2 and 5 sums to 8, and
    * the last sorted entry, the largest positive sum, goes to updateMaxValue.
    */
   public void computeStackedMaximum() {
      int flag = XYSeries.flowFlag;
      Stacked100PercentColumnSeriesElement[] elements = this.collectElements();
      int count = this.getMaxPercentColumnCount();
      float[] totals = new float[count];
      float[] scratch = new float[1];

      boolean skipCheck = flag != 0;
      for(int column = 0; skipCheck || column < count; column++) {
         skipCheck = false;
         boolean skipInnerCheck = flag != 0;
         for(int element = 0; skipInnerCheck || element < elements.length; element++) {
            skipInnerCheck = false;
            float[] values = elements[element].getColumnValues().getValuePositions();
            if(column < values.length && values[column] > 0.0F) {
               totals[column] += values[column];
            }
         }
      }

      if(count > 0) {
         Arrays.sort(totals);
         this.updateMaxValue(totals[count - 1]);
      }
   }

   /**
    * Per column, divides the sum of negatives by the sum of magnitudes and scales by 100. Values 3
    * and -1 give a total of 4 and a negative sum of -1, so -25. That value reaches updateMinValue
    * only when it is below getMinValue().
    */
   public void computePercentages() {
      int flag = XYSeries.flowFlag;
      Stacked100PercentColumnSeriesElement[] elements = this.collectElements();
      int count = this.getMaxPercentColumnCount();
      float[] totals = new float[count];
      float[] negatives = new float[count];
      float[] scratch = new float[1];

      boolean skipCheck = flag != 0;
      for(int column = 0; skipCheck || column < count; column++) {
         skipCheck = false;
         boolean skipInnerCheck = flag != 0;
         for(int element = 0; skipInnerCheck || element < elements.length; element++) {
            skipInnerCheck = false;
            float[] values = elements[element].getColumnValues().getValuePositions();
            if(column < values.length) {
               totals[column] += Math.abs(values[column]);
               if(values[column] < 0.0F) {
                  negatives[column] += values[column];
               }
            }
         }

         if(100.0F * (negatives[column] / totals[column]) < this.getMinValue()) {
            this.updateMinValue(100.0F * (negatives[column] / totals[column]));
         }
      }
   }

   /**
    * Date-time subclasses take the date-time stacked column count unless the flow flag is nonzero;
    * all others take the indexed count.
    */
   public void drawSeries(PageWriter writer) {
      Stacked100PercentColumnSeriesElement[] elements = this.collectElements();
      int index = 0;
      int seriesCount;
      if(this instanceof DateTime100PercentStackedColumnSeries) {
         seriesCount = this.getPlotArea().getSeries().getDateTimeStackedColumnCount();
         if(XYSeries.flowFlag != 0) {
            seriesCount = this.getPlotArea().getSeries().getIndexedStackedColumnCount();
         }
      } else {
         seriesCount = this.getPlotArea().getSeries().getIndexedStackedColumnCount();
      }

      this.drawStackedElements(writer, elements, this.columnIndex, seriesCount);
   }

   public void drawSeriesLabels(PageWriter writer) {
      boolean skipCheck = XYSeries.flowFlag != 0;
      for(int index = 0; skipCheck || index < this.getElements().size(); index++) {
         skipCheck = false;
         ((Stacked100PercentColumnSeriesElement)this.getElements().get(index)).draw(writer);
      }
   }

   /**
    * First builds each column's sum of absolute values across all elements. It then calls each
    * element with the whole array, that element's own index, the column index, the series count
    * and these totals.
    */
   private void drawStackedElements(PageWriter writer, Stacked100PercentColumnSeriesElement[] elements, int columnIndex, int seriesCount) {
      int flag = XYSeries.flowFlag;
      float[] totals = new float[this.getMaxPercentColumnCount()];
      float[] scratch = new float[1];

      boolean skipCheck = flag != 0;
      for(int column = 0; skipCheck || column < totals.length; column++) {
         skipCheck = false;
         boolean skipInnerCheck = flag != 0;
         for(int element = 0; skipInnerCheck || element < elements.length; element++) {
            skipInnerCheck = false;
            float[] values = elements[element].getColumnValues().getValuePositions();
            if(column < values.length) {
               totals[column] += Math.abs(values[column]);
            }
         }
      }

      skipCheck = flag != 0;
      for(int element = 0; skipCheck || element < elements.length; element++) {
         skipCheck = false;
         elements[element].draw(writer, elements, element, columnIndex, seriesCount, totals);
      }
   }

   /**
    * Every compute and draw pass starts here, so updatePositions has run on each value list before
    * any positions are read.
    */
   private Stacked100PercentColumnSeriesElement[] collectElements() {
      Stacked100PercentColumnSeriesElement[] elements = new Stacked100PercentColumnSeriesElement[this.getElements().size()];
      boolean skipCheck = XYSeries.flowFlag != 0;
      for(int index = 0; skipCheck || index < this.getElements().size(); index++) {
         skipCheck = false;
         elements[index] = (Stacked100PercentColumnSeriesElement)this.getElements().get(index);
         elements[index].getColumnValues().updatePositions();
      }

      return elements;
   }
}
