/*
 * Binds a 100 percent stacked column series to an indexed x axis and a percentage y axis,
 * narrowing the base class's axis and element accessors by cast. Columns go in through add and
 * come back by index through getStackedSeriesElement. A minimum and maximum limit are kept in two
 * floats that the setters can only widen, so each value reflects every call so far.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;

public class Indexed100PercentStackedColumnSeries extends Stacked100PercentColumnSeries
{
  /**
   * Starts at 2147483647; getMinLimit returns this until setMinLimit is given a smaller value.
   */
  private float minValue = 2147483647.0F;
  /**
   * Starts at -2147483648, so any larger value passed to setMaxLimit replaces it.
   */
  private float maxValue = -2147483648.0F;

  public Indexed100PercentStackedColumnSeries()
  {
    super(null, null);
  }

  public Indexed100PercentStackedColumnSeries(IndexedXAxis argXAxis, PercentageYAxis argYAxis)
  {
    super(argXAxis, argYAxis);
  }

  public Indexed100PercentStackedColumnSeries(IndexedXAxis argXAxis, PercentageYAxis argYAxis, Legend argLegend)
  {
    super(argXAxis, argYAxis);
    // The legend is applied after the base constructor, which takes only the axes.
    super.setLegend(argLegend);
  }

  public Indexed100PercentStackedColumnSeries(PercentageYAxis argYAxis)
  {
    super(null, argYAxis);
  }

  public Indexed100PercentStackedColumnSeriesElement getStackedSeriesElement(int argIndex)
  {
    // Throws ClassCastException if the element at argIndex is of another type.
    return (Indexed100PercentStackedColumnSeriesElement)super.getElement(argIndex);
  }

  public PercentageYAxis getYAxis()
  {
    return (PercentageYAxis)super.getYAxis2();
  }

  public IndexedXAxis getXAxis()
  {
    return (IndexedXAxis)super.getXAxis2();
  }

  public void add(Indexed100PercentStackedColumnSeriesElement argElement)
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
    // For example, 55, 20 and 90 leave 90. NaN or an equal value changes nothing, because the
    // comparison is false.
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
    // For example, 55, 20 and 90 leave 20.
    if (argLimit < this.minValue)
      this.minValue = argLimit;
  }
}
