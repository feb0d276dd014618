/*
 * Binds a 100 percent stacked bar series to a percentage x axis and an indexed y axis, casting the
 * base class's axis and element results to those types. Bars are added through add and fetched by
 * index through getStackedSeriesElement. Two floats hold a minimum and maximum limit that the
 * setters can only widen, so they reflect every call made so far.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxis;

public class Indexed100PercentStackedBarSeries extends Stacked100PercentBarSeries
{
  /**
   * Starts at 2147483647; the first setMinLimit call with a smaller value replaces it, and
   * getMinLimit returns this start value before any such call.
   */
  private float minValue = 2147483647.0F;
  /**
   * Starts at -2147483648; the first larger value passed to setMaxLimit replaces it.
   */
  private float maxValue = -2147483648.0F;

  public Indexed100PercentStackedBarSeries()
  {
    super(null, null);
  }

  public Indexed100PercentStackedBarSeries(PercentageXAxis argXAxis, IndexedYAxis argYAxis)
  {
    super(argXAxis, argYAxis);
  }

  public Indexed100PercentStackedBarSeries(PercentageXAxis argXAxis, IndexedYAxis argYAxis, Legend argLegend)
  {
    super(argXAxis, argYAxis);
    // The legend is set after the base constructor, which takes only the axes.
    super.setLegend(argLegend);
  }

  public Indexed100PercentStackedBarSeries(PercentageXAxis argXAxis)
  {
    super(argXAxis, null);
  }

  public Indexed100PercentStackedBarSeriesElement getStackedSeriesElement(int argIndex)
  {
    // Throws ClassCastException if the element at argIndex is not an
    // Indexed100PercentStackedBarSeriesElement.
    return (Indexed100PercentStackedBarSeriesElement)super.getElement(argIndex);
  }

  public PercentageXAxis getXAxis()
  {
    return (PercentageXAxis)super.getXAxis2();
  }

  public IndexedYAxis getYAxis()
  {
    return (IndexedYAxis)super.getYAxis2();
  }

  public void add(Indexed100PercentStackedBarSeriesElement argElement)
  {
    super.addElement(argElement);
  }

  public float getMaxLimit()
  {
    return this.maxValue;
  }

  // Only raises the stored maximum.
  public void setMaxLimit(float argLimit)
  {
    // For example, 15, 70 and 50 in turn leave 70. NaN is never stored, since comparisons with it
    // are false.
    if (argLimit > this.maxValue)
      this.maxValue = argLimit;
  }

  public float getMinLimit()
  {
    return this.minValue;
  }

  // Only lowers the stored minimum.
  public void setMinLimit(float argLimit)
  {
    // For example, 15, 70 and 50 in turn leave 15.
    if (argLimit < this.minValue)
      this.minValue = argLimit;
  }
}
