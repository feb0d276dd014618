/*
 * Represents one stacked column inside a date-time stacked column series. The base class holds the
 * name, fill color, border and legend. This class adds a DateTimeStackedColumnValueList tied to
 * the element and a running range of dates. Every shorter constructor forwards to the
 * five-argument one, using border width 0 and null for any omitted color or legend. The date
 * setters widen the range in the same way as the series does.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeStackedColumnValueList;

import java.util.Calendar;

public class DateTimeStackedColumnSeriesElement extends StackedColumnSeriesElement
{
  /**
   * Earliest date so far, set through setMaxDate; null until the first call.
   */
  private Calendar minDate = null;
  /**
   * Latest date so far, set through setMinDate; null until the first call.
   */
  private Calendar maxDate = null;

  public DateTimeStackedColumnSeriesElement(String argName)
  {
    this(argName, null, 0.0F, null, null);
  }

  public DateTimeStackedColumnSeriesElement(String argName, Color argColor)
  {
    this(argName, argColor, 0.0F, null, null);
  }

  public DateTimeStackedColumnSeriesElement(String argName, Color argColor, Legend argLegend)
  {
    this(argName, argColor, 0.0F, null, argLegend);
  }

  public DateTimeStackedColumnSeriesElement(String argName, Color argColor, float argBorderWidth)
  {
    this(argName, argColor, argBorderWidth, null, null);
  }

  public DateTimeStackedColumnSeriesElement(String argName, float argBorderWidth, Color argBorderColor)
  {
    this(argName, null, argBorderWidth, argBorderColor, null);
  }

  public DateTimeStackedColumnSeriesElement(String argName, Color argColor, float argBorderWidth, Color argBorderColor)
  {
    this(argName, argColor, argBorderWidth, argBorderColor, null);
  }

  public DateTimeStackedColumnSeriesElement(String argName, Color argColor, float argBorderWidth, Color argBorderColor, Legend argLegend)
  {
    super(argName, argColor, argBorderWidth, argBorderColor, argLegend);
    // The list is built with a reference to this element. getValues casts the stored list back to
    // DateTimeStackedColumnValueList, which works only while this list is the one in place.
    super.setValues(new DateTimeStackedColumnValueList(this));
  }

  public DateTimeStackedColumnValueList getValues()
  {
    return (DateTimeStackedColumnValueList)super.getValues();
  }

  // As in the other date-time series, getMinDate gives the latest date and getMaxDate the
  // earliest: the axes and the date position lookup read them so.
  public Calendar getMinDate()
  {
    return this.maxDate;
  }

  // Keeps the latest date passed in.
  public void setMinDate(Calendar argDate)
  {
    // An empty field takes the argument as is, even null, and a null stored this way is replaced
    // by the next call whatever its date.
    if (this.maxDate == null)
    {
      this.maxDate = argDate;
    }
    else {
      // Only a strictly later date replaces the stored one, and a null argument throws
      // NullPointerException. For example, days 5, 2 and 7 leave day 7.
      if (argDate.after(this.maxDate))
      {
        this.maxDate = argDate;
      }
    }
  }

  public Calendar getMaxDate() {
    return this.minDate;
  }

  // Keeps the earliest date passed in.
  public void setMaxDate(Calendar argDate)
  {
    if (this.minDate == null)
    {
      this.minDate = argDate;
    }
    else {
      // For example, days 5, 2 and 7 leave day 2; a date equal to the stored one keeps the earlier
      // reference.
      if (argDate.before(this.minDate))
      {
        this.minDate = argDate;
      }
    }
  }
}
