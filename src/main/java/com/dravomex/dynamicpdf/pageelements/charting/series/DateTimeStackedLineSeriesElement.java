/*
 * Represents one line in a date-time stacked line series. The base class holds the name, color,
 * line width and style, marker and legend, and this class adds a DateTimeStackedLineValueList tied
 * to the element plus a running date range. Each shorter constructor forwards to the six-argument
 * one. Width and line style default to the StackedLineSeriesElement defaults when not given, and
 * marker and legend default to null.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeStackedLineValueList;

import java.util.Calendar;

public class DateTimeStackedLineSeriesElement extends StackedLineSeriesElement
{
  /**
   * Earliest date so far, written by setMaxDate; null until the first call.
   */
  private Calendar minDate = null;
  /**
   * Latest date so far, written by setMinDate; null until the first call.
   */
  private Calendar maxDate = null;

  public DateTimeStackedLineSeriesElement(String argName)
  {
    this(argName, StackedLineSeriesElement.getDefaultWidth(), StackedLineSeriesElement.getDefaultLineStyle(), null, null, null);
  }

  public DateTimeStackedLineSeriesElement(String argName, Color argColor)
  {
    this(argName, StackedLineSeriesElement.getDefaultWidth(), StackedLineSeriesElement.getDefaultLineStyle(), argColor, null, null);
  }

  public DateTimeStackedLineSeriesElement(String argName, Color argColor, float argDataPointWidth)
  {
    this(argName, argDataPointWidth, StackedLineSeriesElement.getDefaultLineStyle(), argColor, null, null);
  }

  public DateTimeStackedLineSeriesElement(String argName, Color argColor, float argDataPointWidth, LineStyle argDataPointLineStyle)
  {
    this(argName, argDataPointWidth, argDataPointLineStyle, argColor, null, null);
  }

  /**
   * This constructor and the Marker one below differ only in the type of their fifth parameter, so
   * a call with a bare null as fifth argument is ambiguous and needs a cast to compile.
   */
  public DateTimeStackedLineSeriesElement(String argName, Color argColor, float argDataPointWidth, LineStyle argDataPointLineStyle, Legend argLegend)
  {
    this(argName, argDataPointWidth, argDataPointLineStyle, argColor, null, argLegend);
  }

  public DateTimeStackedLineSeriesElement(String argName, Color argColor, float argLineWidth, LineStyle argLineStyle, Marker argMarker)
  {
    this(argName, argLineWidth, argLineStyle, argColor, argMarker, null);
  }

  /**
   * Parameters arrive as width, style, color but are handed to the base constructor as color,
   * style, width; keep that order if either signature changes.
   */
  public DateTimeStackedLineSeriesElement(String argName, float argLineWidth, LineStyle argLineStyle, Color argColor, Marker argMarker, Legend argLegend)
  {
    super(argName, argColor, argLineStyle, argLineWidth, argMarker, argLegend);
    // getValues casts the stored list back to DateTimeStackedLineValueList, so a list of another
    // type set later would make it throw ClassCastException.
    setValues(new DateTimeStackedLineValueList(this));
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
    // With nothing stored, the argument is kept by reference, including null.
    if (this.maxDate == null)
    {
      this.maxDate = argDate;
    }
    else {
      // Only a strictly later date wins; a null argument here throws NullPointerException. For
      // example, days 2, 9 and 5 leave day 9.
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
      // For example, days 2, 9 and 5 leave day 2.
      if (argDate.before(this.minDate))
      {
        this.minDate = argDate;
      }
    }
  }

  public DateTimeStackedLineValueList getValues()
  {
    return (DateTimeStackedLineValueList)super.getValues();
  }
}
