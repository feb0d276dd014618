/*
 * Adds date-positioned values to a line list. Each add calls addValue, then passes the calendar
 * position to the series date bounds, then passes the value to the series value range.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

import java.util.Calendar;

public class DateTimeLineValueList extends LineValueList
{
	public DateTimeLineValueList(DateTimeLineSeries series)
	{
		super(series);
	}

	public void add(DateTimeLineValue value)
	{
		super.addValue(value);
		this.extendCalendarRange(value.getPosition());
		this.extendValueRange(value.getValue());
	}

	public DateTimeLineValue add(float value, Calendar position)
	{
		DateTimeLineValue returnValue = new DateTimeLineValue(value, position);
		super.addValue(returnValue);
		this.extendCalendarRange(position);
		this.extendValueRange(value);
		return returnValue;
	}

	/**
	 * The same value is passed to both updateMaxValue and updateMinValue, so either end may move.
	 */
	void extendValueRange(float value)
	{
		LineSeries series = this.getSeries();
		series.updateMaxValue(value);
		series.updateMinValue(value);
	}

	void extendCalendarRange(Calendar position)
	{
		LineSeries series = this.getSeries();
		// A null position leaves the date bounds unchanged.
		if(position != null)
		{
			series.setMinDate(position);
			series.setMaxDate(position);
		}

	}
}
