/*
 * Finds the vertical range of a stack of line elements that share one set of point positions, and
 * draws that stack. Each method walks the list from getElements in order. getMaxPointCount and
 * getMaxLimit find the longest value list. computeStackedMinimum and computeStackedMaximum add the
 * values point by point and pass the lowest and highest running totals to the base class.
 * drawSeries and then drawSeriesLabels ask each element to draw, using per-point totals from
 * computeStackTotals. The loops read XYSeries.flowControl, and when it is zero the first element
 * is read before any bounds test, so the list is expected to be non-empty.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

/**
 * Abstract base class for stacked line series.
 *
 */
public abstract class StackedLineSeries
    extends StackedSeries
{
    
  /**
   * Passes false as the reverse-stacking flag, so StackedSeries takes its non-reverse axis
   * branches, and keeps the series drawn in front of the axis.
   */
  StackedLineSeries(XAxis xAxis, YAxis yAxis) {
    super(xAxis, yAxis, false);
    super.setDrawBehindAxis(false);
  }

  /**
   * Returns the largest value count among the elements. Each non-empty element's Y values are
   * refreshed first, so getCount reads current data; for counts 3, 5 and 2 it returns 5.
   */
  int getMaxPointCount() {
    int maxCount = 0;
    int index = 0;
    boolean checkBounds = XYSeries.flowControl == 0;
    while (!checkBounds || index < this.getElements().size()) {
      StackedLineSeriesElement element = (StackedLineSeriesElement)this.getElements()
          .get(index);
      if (element.getValues().size() > 0) {
        element.getValues().computeYValues();
      }

      if (element.getValues().getCount() > maxCount) {
        maxCount = element.getValues().getCount();
      }

      ++index;
      checkBounds = true;
    }

    return maxCount;
  }

  /**
   * Adds the element values at each point in list order and keeps the lowest running total,
   * starting from zero, so a point's minimum is never above zero. For values 2, -5 and 1 the
   * totals run 2, -3, -2, and that point's minimum is -3.
   */
  public void computeStackedMinimum() {
    int flowControl = XYSeries.flowControl;
    int pointCount = getMaxPointCount();
    float[] minimums = new float[pointCount];
    int point = 0;
    boolean checkPoints = flowControl == 0;

    while (!checkPoints || point < pointCount) {
      float minimum = 0.0F;
      float runningTotal = 0.0F;
      int elementIndex = 0;
      boolean checkElements = flowControl == 0;

      while (!checkElements || elementIndex < this.getElements().size()) {
        runningTotal += ((StackedLineSeriesElement)this.getElements()
            .get(elementIndex)).getValues().getValueOrZero(point);
        if (runningTotal < minimum) {
          minimum = runningTotal;
        }

        ++elementIndex;
        checkElements = true;
      }

      minimums[point] = minimum;
      ++point;
      checkPoints = true;
    }

    // The ascending sort puts the smallest per-point minimum first; with no points, updateMinValue
    // is not called and the minimum is unchanged.
    if (pointCount > 0) {
      Arrays.sort(minimums);
      super.updateMinValue(minimums[0]);
    }

  }

  /**
   * Works like computeStackedMinimum but keeps the highest running total, starting from zero. For
   * values 2, -5 and 4 the totals run 2, -3, 1, and that point's maximum is 2.
   */
  public void computeStackedMaximum() {
    int flowControl = XYSeries.flowControl;
    int pointCount = getMaxPointCount();
    float[] maximums = new float[pointCount];
    int point = 0;
    boolean checkPoints = flowControl == 0;

    while (!checkPoints || point < pointCount) {
      float maximum = 0.0F;
      float runningTotal = 0.0F;
      int elementIndex = 0;
      boolean checkElements = flowControl == 0;

      while (!checkElements || elementIndex < this.getElements().size()) {
        runningTotal += ((StackedLineSeriesElement)this.getElements()
            .get(elementIndex)).getValues().getValueOrZero(point);
        if (runningTotal > maximum) {
          maximum = runningTotal;
        }

        ++elementIndex;
        checkElements = true;
      }

      maximums[point] = maximum;
      ++point;
      checkPoints = true;
    }

    if (pointCount > 0) {
      // After the ascending sort, the last slot holds the largest per-point maximum.
      Arrays.sort(maximums);
      super.updateMaxValue(maximums[pointCount - 1]);
    }

  }

  /**
   * The first pass refreshes Y values and path commands for each non-empty element and finds the
   * longest value count. The second pass draws every element in list order, passing its index, the
   * shared totals and the whole element list.
   */
  public void drawSeries(PageWriter writer) {
    int flowControl = XYSeries.flowControl;
    int maxCount = 0;
    int index = 0;
    boolean checkBounds = flowControl == 0;

    while (!checkBounds || index < this.getElements().size()) {
      StackedLineSeriesElement element = (StackedLineSeriesElement)this.getElements()
          .get(index);
      if (element.getValues().size() > 0) {
        element.getValues().computeYValues();
        element.getValues().computePathCommands();
      }

      if (element.getValues().getCount() > maxCount) {
        maxCount = element.getValues().getCount();
      }

      ++index;
      checkBounds = true;
    }

    // Totals are sized to the longest element, so every point index any element uses has a slot.
    float[] totals = this.computeStackTotals(maxCount);
    index = 0;
    checkBounds = flowControl == 0;

    while (!checkBounds || index < this.getElements().size()) {
      if (index != 0) {
        ((StackedLineSeriesElement)this.getElements().get(index))
            .draw(writer, totals, index, this.getElements());
        if (flowControl != 0) {
          ((StackedLineSeriesElement)this.getElements().get(index))
              .draw(writer, totals, index, this.getElements());
        }
      } else {
        ((StackedLineSeriesElement)this.getElements().get(index))
            .draw(writer, totals, index, this.getElements());
      }

      ++index;
      checkBounds = true;
    }

  }

  // Sums the absolute values of all elements at each point.
  float[] computeStackTotals(int pointCount) {
    // Returns one total per point; a pointCount of zero gives an empty array.
    int flowControl = XYSeries.flowControl;
    float[] totals = new float[pointCount];
    int point = 0;
    boolean checkPoints = flowControl == 0;

    while (!checkPoints || point < pointCount) {
      float total = 0.0F;
      int elementIndex = 0;
      boolean checkElements = flowControl == 0;

      while (!checkElements || elementIndex < this.getElements().size()) {
        StackedLineSeriesElement element = (StackedLineSeriesElement)this
            .getElements().get(elementIndex);
        float value;
        // Negative values are flipped before adding, so values 3 and -2 at one point give a total
        // of 5.
        if (element.getValues().getValueOrZero(point) < 0.0F) {
          value = element.getValues().getValueOrZero(point) * -1.0F;
          if (flowControl != 0) {
            value = element.getValues().getValueOrZero(point);
          }
        } else {
          value = element.getValues().getValueOrZero(point);
        }

        total += value;
        ++elementIndex;
        checkElements = true;
      }

      totals[point] = total;
      ++point;
      checkPoints = true;
    }

    return totals;
  }

  /**
   * Draws data labels using totals over the longest value count. Unlike drawSeries, it does not
   * refresh Y values or path commands here, and it skips null or empty elements.
   */
  public void drawSeriesLabels(PageWriter writer) {
    int flowControl = XYSeries.flowControl;
    int maxCount = 0;
    int index = 0;
    boolean checkBounds = flowControl == 0;

    while (!checkBounds || index < this.getElements().size()) {
      StackedLineSeriesElement element = (StackedLineSeriesElement)this.getElements()
          .get(index);
      if (element.getValues().getCount() > maxCount) {
        maxCount = element.getValues().getCount();
      }

      ++index;
      checkBounds = true;
    }

    float[] totals = this.computeStackTotals(maxCount);
    index = 0;
    checkBounds = flowControl == 0;

    while (!checkBounds || index < this.getElements().size()) {
      StackedLineSeriesElement element = (StackedLineSeriesElement)this.getElements()
          .get(index);
      if (element != null && element.getValues().size() > 0) {
        element.draw(writer, totals);
      }

      ++index;
      checkBounds = true;
    }

  }

  /**
   * Returns, as a float, the largest value count among line elements, refreshing each element's Y
   * values first; elements of other types are skipped. StackedSeries.calculateMaxPosition compares
   * element maximums against this value.
   */
  public float getMaxLimit() {
    float maxCount = 0.0F;
    int index = 0;
    boolean checkBounds = XYSeries.flowControl == 0;

    while (!checkBounds || index < this.getElements().size()) {
      if (this.getElements().get(index) instanceof StackedLineSeriesElement) {
        ((StackedLineSeriesElement)this.getElements().get(index))
            .getValues().computeYValues();
        if (maxCount < ((StackedLineSeriesElement)this.getElements().get(index))
            .getValues().getCount()) {
          maxCount = (float)((StackedLineSeriesElement)this.getElements().get(index))
              .getValues().getCount();
        }
      }

      ++index;
      checkBounds = true;
    }

    return maxCount;
  }
}
