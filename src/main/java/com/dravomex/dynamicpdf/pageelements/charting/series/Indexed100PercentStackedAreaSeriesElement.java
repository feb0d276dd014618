/*
 * Represents one area in an indexed 100 percent stacked area series. It sets up an
 * Indexed100PercentStackedAreaValueList tied to the element and keeps a running minimum and
 * maximum value. The shorter constructors forward to the four-argument one, passing null for the
 * omitted marker or legend. The update methods only widen the range.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.Indexed100PercentStackedAreaValueList;

public class Indexed100PercentStackedAreaSeriesElement extends Stacked100PercentAreaSeriesElement
{
  /**
   * Starts at 2147483647, so the first smaller value passed to updateMinValue replaces it.
   */
  private float minValue = 2147483647.0F;
  /**
   * Starts at -2147483648 and is returned by getMaxValue until a larger value arrives.
   */
  private float maxValue = -2147483648.0F;

  public Indexed100PercentStackedAreaSeriesElement(String argName)
  {
    this(argName, null, null, null);
  }

  public Indexed100PercentStackedAreaSeriesElement(String argName, Color argColor)
  {
    this(argName, argColor, null, null);
  }

  public Indexed100PercentStackedAreaSeriesElement(String argName, Color argColor, Marker argMarker)
  {
    this(argName, argColor, argMarker, null);
  }

  public Indexed100PercentStackedAreaSeriesElement(String argName, Color argColor, Legend argLegend)
  {
    this(argName, argColor, null, argLegend);
  }

  public Indexed100PercentStackedAreaSeriesElement(String argName, Color argColor, Marker argMarker, Legend argLegend)
  {
    super(argName, argColor, argMarker, argLegend);
    // getValues casts what getValues2 returns to Indexed100PercentStackedAreaValueList, which
    // works while this list stays in place.
    setValues(new Indexed100PercentStackedAreaValueList(this));
  }

  public float getMaxValue()
  {
    return this.maxValue;
  }

  public void updateMaxValue(float argValue)
  {
    // For example, 12, 30, then 18 leave 30; NaN or an equal value leaves it unchanged.
    if (argValue > this.maxValue)
      this.maxValue = argValue;
  }

  public float getMinValue()
  {
    return this.minValue;
  }

  public void updateMinValue(float argValue)
  {
    // For example, 12, 30, then 18 leave 12.
    if (argValue < this.minValue)
      this.minValue = argValue;
  }

  public Indexed100PercentStackedAreaValueList getValues()
  {
    return (Indexed100PercentStackedAreaValueList)getValues2();
  }
}
