/*
 * Adds date-positioned values to an area list. Each add runs in a fixed order: addValue, then the
 * calendar position goes to the series date bounds, then the numeric value goes to the series
 * value range.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.AreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeAreaSeries;

import java.util.Calendar;

public class DateTimeAreaValueList extends AreaValueList
{
	public DateTimeAreaValueList(DateTimeAreaSeries seriesElement)
	{
		super(seriesElement);
	}

	public DateTimeAreaValue add(float value, Calendar position)
	{
		DateTimeAreaValue returnValue = new DateTimeAreaValue(value, position);
		super.addValue(returnValue);
		this.extendCalendarRange(position);
		this.extendValueRange(value);
		return returnValue;
	}

	public void add(DateTimeAreaValue value)
	{
		super.addValue(value);
		this.extendCalendarRange(value.getPosition());
		this.extendValueRange(value.getValue());
	}

	/**
	 * The same value is passed to both updateMaxValue and updateMinValue, so a single value can
	 * move either end of the range.
	 */
	void extendValueRange(float value)
	{
		AreaSeries series = this.getSeries();
		series.updateMaxValue(value);
		series.updateMinValue(value);
	}

	void extendCalendarRange(Calendar position)
	{
		AreaSeries series = this.getSeries();
		// A null position leaves the date bounds unchanged.
		if(position != null)
		{
			series.setMinDate(position);
			series.setMaxDate(position);
		}

	}
}
