/*
 * Computes axis ranges and percentage minimums for a 100 percent stacked line series and draws its
 * lines and data labels. The point count is the longest element's position count, taken after
 * buildPositionValues rebuilds each non-empty element. For each point, the minimum and maximum
 * passes follow the running stacked total across elements in list order, and computePercentages
 * relates its low and high. computeStackedValues sums value magnitudes per point, and those totals
 * are passed to each element's line and label drawing. The constructor turns off drawing behind
 * the axis, which the column series turns on.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

public abstract class Stacked100PercentLineSeries extends Stacked100PercentSeries {
   Stacked100PercentLineSeries(XAxis xAxis, YAxis yAxis) {
      super(xAxis, yAxis);
      super.setDrawBehindAxis(false);
   }

   /**
    * Returns the largest position count among the elements. Empty elements skip the rebuild but
    * are still compared using their existing position count.
    */
   public int getPointCount() {
      int maxCount = 0;
      // When the flag is set, each loop runs its first pass before the bounds check.
      boolean skipCheck = XYSeries.flowFlag != 0;
      for(int index = 0; skipCheck || index < this.getElements().size(); index++) {
         skipCheck = false;
         Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)this.getElements().get(index);
         if(element.getLineValues().size() > 0) {
            element.getLineValues().buildPositionValues();
         }

         if(element.getLineValues().getPositionCount() > maxCount) {
            maxCount = element.getLineValues().getPositionCount();
         }
      }

      return maxCount;
   }

   /**
    * Adds element values for each point in list order and keeps the lowest running total, starting
    * from 0. Values 2, -5 and 1 run 2, -3, -2, so the result is -3. The smallest result over all
    * points goes to updateMinValue.
    */
   public void computeStackedMinimum() {
      int flag = XYSeries.flowFlag;
      int count = this.getPointCount();
      float[] minimums = new float[count];

      boolean skipCheck = flag != 0;
      for(int point = 0; skipCheck || point < count; point++) {
         skipCheck = false;
         float minimum = 0.0F;
         float running = 0.0F;
         boolean skipInnerCheck = flag != 0;
         for(int index = 0; skipInnerCheck || index < this.getElements().size(); index++) {
            skipInnerCheck = false;
            running += ((Stacked100PercentLineSeriesElement)this.getElements().get(index)).getLineValues().getPositionValue(point);
            if(running < minimum) {
               minimum = running;
            }
         }

         minimums[point] = minimum;
      }

      if(count > 0) {
         Arrays.sort(minimums);
         super.updateMinValue(minimums[0]);
      }
   }

   /**
    * Keeps the highest running total instead: values 2, -5 and 4 run 2, -3, 1, so the result is 2.
    * Since the start is 0, a point whose running totals are all negative contributes 0.
    */
   public void computeStackedMaximum() {
      int flag = XYSeries.flowFlag;
      int count = this.getPointCount();
      float[] maximums = new float[count];

      boolean skipCheck = flag != 0;
      for(int point = 0; skipCheck || point < count; point++) {
         skipCheck = false;
         float maximum = 0.0F;
         float running = 0.0F;
         boolean skipInnerCheck = flag != 0;
         for(int index = 0; skipInnerCheck || index < this.getElements().size(); index++) {
            skipInnerCheck = false;
            running += ((Stacked100PercentLineSeriesElement)this.getElements().get(index)).getLineValues().getPositionValue(point);
            if(running > maximum) {
               maximum = running;
            }
         }

         maximums[point] = maximum;
      }

      if(count > 0) {
         Arrays.sort(maximums);
         super.updateMaxValue(maximums[count - 1]);
      }
   }

   /**
    * With the flag at zero, negatives are added as magnitudes, so the running total never drops
    * below 0 and low stays 0. Any point with a positive high then gives a ratio of 0. Each ratio
    * reaches updateMinValue only when it is below getMinValue().
    */
   public void computePercentages() {
      int flag = XYSeries.flowFlag;
      int count = this.getPointCount();
      float[] lows = new float[count];
      float[] highs = new float[count];

      boolean skipCheck = flag != 0;
      for(int point = 0; skipCheck || point < count; point++) {
         skipCheck = false;
         float high = 0.0F;
         float low = 0.0F;
         float running = 0.0F;
         boolean skipInnerCheck = flag != 0;
         for(int index = 0; skipInnerCheck || index < this.getElements().size(); index++) {
            skipInnerCheck = false;
            Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)this.getElements().get(index);
            if(element.getLineValues().getPositionValue(point) < 0.0F) {
               running += element.getLineValues().getPositionValue(point) * -1.0F;
               // With a nonzero flag this adds the raw value back, so a negative value's net
               // contribution becomes 0.
               if(flag != 0) {
                  running += element.getLineValues().getPositionValue(point);
               }
            } else {
               running += element.getLineValues().getPositionValue(point);
            }

            if(running < low) {
               low = running;
            }

            if(running > high) {
               high = running;
            }
         }

         lows[point] = low;
         highs[point] = high;
         if(100.0F * (lows[point] / highs[point]) < super.getMinValue()) {
            super.updateMinValue(100.0F * (lows[point] / highs[point]));
         }
      }
   }

   /**
    * Rebuilds position values and path operations for each non-empty element and takes the longest
    * position count. It computes per-point magnitude totals, then draws each element's lines with
    * those totals, the element's index and the whole element list. With a nonzero flag, every
    * element after the first is drawn twice.
    */
   public void drawSeries(PageWriter writer) {
      int flag = XYSeries.flowFlag;
      int maxCount = 0;

      boolean skipCheck = flag != 0;
      for(int index = 0; skipCheck || index < this.getElements().size(); index++) {
         skipCheck = false;
         Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)this.getElements().get(index);
         if(element.getLineValues().size() > 0) {
            element.getLineValues().buildPositionValues();
            element.getLineValues().buildPathOps();
         }

         if(element.getLineValues().getPositionCount() > maxCount) {
            maxCount = element.getLineValues().getPositionCount();
         }
      }

      float[] totals = this.computeStackedValues(maxCount);

      skipCheck = flag != 0;
      for(int index = 0; skipCheck || index < this.getElements().size(); index++) {
         skipCheck = false;
         if(index != 0) {
            ((Stacked100PercentLineSeriesElement)this.getElements().get(index)).draw(writer, totals, index, this.getElements());
            if(flag != 0) {
               ((Stacked100PercentLineSeriesElement)this.getElements().get(index)).draw(writer, totals, index, this.getElements());
            }
         } else {
            ((Stacked100PercentLineSeriesElement)this.getElements().get(index)).draw(writer, totals, index, this.getElements());
         }
      }
   }

   /**
    * Returns each point's sum of value magnitudes across elements, so values 2, -5 and 1 give 8.
    * With a nonzero flag, the second assignment keeps the raw value instead, and the sum becomes
    * -2.
    */
   public float[] computeStackedValues(int count) {
      int flag = XYSeries.flowFlag;
      float[] totals = new float[count];

      boolean skipCheck = flag != 0;
      for(int point = 0; skipCheck || point < count; point++) {
         skipCheck = false;
         float total = 0.0F;
         boolean skipInnerCheck = flag != 0;
         for(int index = 0; skipInnerCheck || index < this.getElements().size(); index++) {
            skipInnerCheck = false;
            Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)this.getElements().get(index);
            float value;
            if(element.getLineValues().getPositionValue(point) < 0.0F) {
               value = element.getLineValues().getPositionValue(point) * -1.0F;
               if(flag != 0) {
                  value = element.getLineValues().getPositionValue(point);
               }
            } else {
               value = element.getLineValues().getPositionValue(point);
            }

            total += value;
         }

         totals[point] = total;
      }

      return totals;
   }

   /**
    * Unlike drawSeries, reads position counts without rebuilding them, so it relies on positions
    * built by an earlier pass. Null or empty elements are skipped when labels are drawn.
    */
   public void drawSeriesLabels(PageWriter writer) {
      int flag = XYSeries.flowFlag;
      int maxCount = 0;

      boolean skipCheck = flag != 0;
      for(int index = 0; skipCheck || index < this.getElements().size(); index++) {
         skipCheck = false;
         Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)this.getElements().get(index);
         if(element.getLineValues().getPositionCount() > maxCount) {
            maxCount = element.getLineValues().getPositionCount();
         }
      }

      float[] totals = this.computeStackedValues(maxCount);

      skipCheck = flag != 0;
      for(int index = 0; skipCheck || index < this.getElements().size(); index++) {
         skipCheck = false;
         Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)this.getElements().get(index);
         if(element != null && element.getLineValues().size() > 0) {
            element.draw(writer, totals);
         }
      }
   }

   /**
    * Rebuilds position values for every line element and returns the largest position count as a
    * float, or 0 when the series has no elements.
    */
   public float getMaxLimit() {
      float maxLimit = 0.0F;

      boolean skipCheck = XYSeries.flowFlag != 0;
      for(int index = 0; skipCheck || index < this.getElements().size(); index++) {
         skipCheck = false;
         if((SeriesElement)this.getElements().get(index) instanceof Stacked100PercentLineSeriesElement) {
            ((Stacked100PercentLineSeriesElement)this.getElements().get(index)).getLineValues().buildPositionValues();
            if(maxLimit < (float)((Stacked100PercentLineSeriesElement)this.getElements().get(index)).getLineValues().getPositionCount()) {
               maxLimit = (float)((Stacked100PercentLineSeriesElement)this.getElements().get(index)).getLineValues().getPositionCount();
            }
         }
      }

      return maxLimit;
   }
}
