/*
 * Binds a stacked line series to a date-time x axis and a numeric y axis, casting the base class's
 * axis and element results to those narrower types. Lines are added through add and read back by
 * index through getStackedSeriesElement, both by way of the base class's element store. Two
 * Calendar fields, null at first, form a running date range that only widens as the setters are
 * called.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;

import java.util.Calendar;

public class DateTimeStackedLineSeries extends StackedLineSeries
{
  /**
   * Earliest date reported so far, written by setMaxDate; null until then.
   */
  private Calendar minDate = null;
  /**
   * Latest date reported so far, written by setMinDate; null until then.
   */
  private Calendar maxDate = null;

  public DateTimeStackedLineSeries()
  {
    super(null, null);
  }

  public DateTimeStackedLineSeries(DateTimeXAxis argXAxis, NumericYAxis argYAxis)
  {
    super(argXAxis, argYAxis);
  }

  public DateTimeStackedLineSeries(NumericYAxis argYAxis)
  {
    super(null, argYAxis);
  }

  public DateTimeStackedLineSeries(DateTimeXAxis argXAxis, NumericYAxis argYAxis, Legend argLegend)
  {
    super(argXAxis, argYAxis);
    // The legend goes in after construction because the base constructor takes only the axes.
    super.setLegend(argLegend);
  }

  public DateTimeStackedLineSeriesElement getStackedSeriesElement(int argIndex)
  {
    // Throws ClassCastException if the element at argIndex is of another type; anything added
    // through add passes the cast.
    return (DateTimeStackedLineSeriesElement)super.getElement(argIndex);
  }

  public NumericYAxis getYAxis()
  {
    return (NumericYAxis)super.getYAxis2();
  }

  public DateTimeXAxis getXAxis()
  {
    return (DateTimeXAxis)super.getXAxis2();
  }

  public void add(DateTimeStackedLineSeriesElement argElement)
  {
    super.addElement(argElement);
  }

  // As in the other date-time series, getMinDate gives the latest date and getMaxDate the
  // earliest: the axes and the date position lookup read them so.
  public Calendar getMinDate()
  {
    return this.maxDate;
  }

  // Keeps the latest date passed in.
  public void setMinDate(Calendar argMaxDate)
  {
    // The first argument is stored by reference, even if it is null.
    if (this.maxDate == null)
    {
      this.maxDate = argMaxDate;
    }
    else {
      // Strictly later dates only. For example, days 4, 8 and 6 in turn leave day 8. A null
      // argument once a date is stored throws NullPointerException.
      if (argMaxDate.after(this.maxDate)) {
        this.maxDate = argMaxDate;
      }
    }
  }

  public Calendar getMaxDate() {
    return this.minDate;
  }

  // Keeps the earliest date passed in.
  public void setMaxDate(Calendar argMinDate)
  {
    if (this.minDate == null)
    {
      this.minDate = argMinDate;
    }
    else {
      // For example, days 4, 8 and 6 leave day 4, and an equal date does not replace the stored
      // reference.
      if (argMinDate.before(this.minDate))
      {
        this.minDate = argMinDate;
      }
    }
  }
}
