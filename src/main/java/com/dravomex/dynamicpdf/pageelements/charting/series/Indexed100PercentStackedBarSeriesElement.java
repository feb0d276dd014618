/*
 * Represents one bar segment in an indexed 100 percent stacked bar series. It adds an
 * Indexed100PercentStackedBarValueList tied to the element and a running minimum and maximum
 * value. Every shorter constructor forwards to the five-argument one with border width 0 and null
 * for each omitted color or legend. The update methods only widen the range.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.Indexed100PercentStackedBarValueList;

public class Indexed100PercentStackedBarSeriesElement extends Stacked100PercentBarSeriesElement
{
  /**
   * Starts at 2147483647 so the first smaller value passed to updateMinValue is stored.
   */
  private float minValue = 2147483647.0F;
  /**
   * Starts at -2147483648; getMaxValue returns this until updateMaxValue gets a larger value.
   */
  private float maxValue = -2147483648.0F;

  public Indexed100PercentStackedBarSeriesElement(String argName)
  {
    this(argName, null, 0.0F, null, null);
  }

  public Indexed100PercentStackedBarSeriesElement(String argName, Color argColor)
  {
    this(argName, argColor, 0.0F, null, null);
  }

  public Indexed100PercentStackedBarSeriesElement(String argName, Color argColor, Legend argLegend)
  {
    this(argName, argColor, 0.0F, null, argLegend);
  }

  public Indexed100PercentStackedBarSeriesElement(String argName, Color argColor, float argBorderWidth)
  {
    this(argName, argColor, argBorderWidth, null, null);
  }

  public Indexed100PercentStackedBarSeriesElement(String argName, float argBorderWidth, Color argBorderColor)
  {
    this(argName, null, argBorderWidth, argBorderColor, null);
  }

  public Indexed100PercentStackedBarSeriesElement(String argName, Color argColor, float argBorderWidth, Color argBorderColor)
  {
    this(argName, argColor, argBorderWidth, argBorderColor, null);
  }

  public Indexed100PercentStackedBarSeriesElement(String argName, Color argColor, float argBorderWidth, Color argBorderColor, Legend argLegend)
  {
    super(argName, argColor, argBorderWidth, argBorderColor, argLegend);
    // getValues reads the list back through getValues3 and casts it to
    // Indexed100PercentStackedBarValueList, so this list must stay the one stored.
    super.setValues(new Indexed100PercentStackedBarValueList(this));
  }

  public Indexed100PercentStackedBarValueList getValues()
  {
    return (Indexed100PercentStackedBarValueList)super.getValues3();
  }

  public float getMaxValue()
  {
    return this.maxValue;
  }

  public void updateMaxValue(float argValue)
  {
    // For example, 8, 3 and 11 leave 11; an equal value or NaN does nothing.
    if (argValue > this.maxValue)
      this.maxValue = argValue;
  }

  public float getMinValue()
  {
    return this.minValue;
  }

  public void updateMinValue(float argValue)
  {
    // For example, 8, 3 and 11 leave 3.
    if (argValue < this.minValue)
      this.minValue = argValue;
  }
}
