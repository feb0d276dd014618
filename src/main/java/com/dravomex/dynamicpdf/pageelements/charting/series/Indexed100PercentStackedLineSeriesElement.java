/*
 * Represents one line in an indexed 100 percent stacked line series. The base class holds the
 * name, color, line width and style, marker and legend. This class adds an
 * Indexed100PercentStackedLineValueList tied to the element and a running minimum and maximum
 * value. Each shorter constructor forwards to the six-argument one, taking width and line style
 * from the Stacked100PercentLineSeriesElement defaults when not given and null for marker and
 * legend.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.Indexed100PercentStackedLineValueList;

public class Indexed100PercentStackedLineSeriesElement extends Stacked100PercentLineSeriesElement
{
  /**
   * Starts at 2147483647 so the first smaller value passed to updateMinValue replaces it.
   */
  private float minValue = 2147483647.0F;
  /**
   * Starts at -2147483648 and is what getMaxValue returns until a larger value arrives.
   */
  private float maxValue = -2147483648.0F;

  public Indexed100PercentStackedLineSeriesElement(String argName)
  {
    this(argName, Stacked100PercentLineSeriesElement.getDefaultWidth(), Stacked100PercentLineSeriesElement.getDefaultLineStyle(), null, null, null);
  }

  public Indexed100PercentStackedLineSeriesElement(String argName, Color argColor)
  {
    this(argName, Stacked100PercentLineSeriesElement.getDefaultWidth(), Stacked100PercentLineSeriesElement.getDefaultLineStyle(), argColor, null, null);
  }

  public Indexed100PercentStackedLineSeriesElement(String argName, Color argColor, float argDataPointWidth)
  {
    this(argName, argDataPointWidth, Stacked100PercentLineSeriesElement.getDefaultLineStyle(), argColor, null, null);
  }

  public Indexed100PercentStackedLineSeriesElement(String argName, Color argColor, float argDataPointWidth, LineStyle argDataPointLineStyle)
  {
    this(argName, argDataPointWidth, argDataPointLineStyle, argColor, null, null);
  }

  /**
   * This constructor and the Marker one below differ only in the type of the fifth parameter, so
   * passing a bare null there is ambiguous and needs a cast.
   */
  public Indexed100PercentStackedLineSeriesElement(String argName, Color argColor, float argDataPointWidth, LineStyle argDataPointLineStyle, Legend argLegend)
  {
    this(argName, argDataPointWidth, argDataPointLineStyle, argColor, null, argLegend);
  }

  public Indexed100PercentStackedLineSeriesElement(String argName, Color argColor, float argLineWidth, LineStyle argLineStyle, Marker argMarker)
  {
    this(argName, argLineWidth, argLineStyle, argColor, argMarker, null);
  }

  /**
   * Arguments come in as width, style, color but go to the base constructor as color, style,
   * width.
   */
  public Indexed100PercentStackedLineSeriesElement(String argName, float argLineWidth, LineStyle argLineStyle, Color argColor, Marker argMarker, Legend argLegend)
  {
    super(argName, argColor, argLineStyle, argLineWidth, argMarker, argLegend);
    // getValues reads this list back through getLineValues and casts it, so replacing it with
    // another list type would make that cast fail.
    setLineValues(new Indexed100PercentStackedLineValueList(this));
  }

  public float getMaxValue()
  {
    return this.maxValue;
  }

  public void updateMaxValue(float argValue)
  {
    // For example, 2, 7 and 4 leave 7; NaN and equal values change nothing.
    if (argValue > this.maxValue)
      this.maxValue = argValue;
  }

  public float getMinValue()
  {
    return this.minValue;
  }

  public void updateMinValue(float argValue)
  {
    // For example, 2, 7 and 4 leave 2.
    if (argValue < this.minValue)
      this.minValue = argValue;
  }

  public Indexed100PercentStackedLineValueList getValues()
  {
    return (Indexed100PercentStackedLineValueList)getLineValues();
  }
}
