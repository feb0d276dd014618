/*
 * Adds date-positioned values to a 100 percent stacked area list. After each add,
 * extendCalendarRange passes the value's calendar position to the series date bounds.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedAreaSeriesElement;

import java.util.Calendar;

public class DateTime100PercentStackedAreaValueList extends Stacked100PercentAreaValueList
{
	public DateTime100PercentStackedAreaValueList(DateTime100PercentStackedAreaSeriesElement series)
	{
		super(series);
	}

	/**
	 * Returns the created value after it is added and its date is applied.
	 */
	public DateTime100PercentStackedAreaValue add(float value, Calendar position)
	{
		DateTime100PercentStackedAreaValue returnValue = new DateTime100PercentStackedAreaValue(value, position);
		super.add(returnValue);
		this.extendCalendarRange(position);
		return returnValue;
	}

	public void add(DateTime100PercentStackedAreaValue value)
	{
		super.add(value);
		this.extendCalendarRange(value.getPosition());
	}

	/**
	 * A null position leaves the date bounds unchanged; otherwise the same position is given to
	 * both setMinDate and setMaxDate.
	 */
	void extendCalendarRange(Calendar position)
	{
		if(position != null)
		{
			this.getSeries().setMinDate(position);
			this.getSeries().setMaxDate(position);
		}

	}
}
