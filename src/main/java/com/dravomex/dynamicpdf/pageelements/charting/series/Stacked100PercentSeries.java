/*
 * Base for 100 percent stacked series: passes true as the third StackedSeries argument and makes
 * subclasses compute percentage minimums.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

public abstract class Stacked100PercentSeries extends StackedSeries {
   Stacked100PercentSeries(XAxis xAxis, YAxis yAxis) {
      super(xAxis, yAxis, true);
   }

   public abstract void computePercentages();
}
