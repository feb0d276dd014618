/*
 * Adds date-positioned values to a stacked area list. After addValue, only the series date bounds
 * are touched; this list does nothing with the value range itself.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedAreaSeriesElement;

import java.util.Calendar;

public class DateTimeStackedAreaValueList extends StackedAreaValueList
{
	public DateTimeStackedAreaValueList(DateTimeStackedAreaSeriesElement series)
	{
		super(series);
	}

	public DateTimeStackedAreaValue add(float value, Calendar position)
	{
		DateTimeStackedAreaValue returnValue = new DateTimeStackedAreaValue(value, position);
		super.addValue(returnValue);
		this.extendCalendarRange(position);
		return returnValue;
	}

	public void add(DateTimeStackedAreaValue value)
	{
		super.addValue(value);
		this.extendCalendarRange(value.getPosition());
	}

	/**
	 * A null position is skipped; otherwise the same position is given to setMaxDate and then
	 * setMinDate.
	 */
	void extendCalendarRange(Calendar position)
	{
		if(position != null)
		{
			this.getSeries().setMaxDate(position);
			this.getSeries().setMinDate(position);
		}

	}
}
