/*
 * Adds date-positioned values to a stacked line list. Both add forms call addValue and then pass
 * the calendar position to the series date bounds.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedLineSeriesElement;

import java.util.Calendar;

public class DateTimeStackedLineValueList extends StackedLineValueList
{
	public DateTimeStackedLineValueList(DateTimeStackedLineSeriesElement series)
	{
		super(series);
	}

	public void add(DateTimeStackedLineValue value)
	{
		super.addValue(value);
		this.extendCalendarRange(value.getPosition());
	}

	public DateTimeStackedLineValue add(float value, Calendar position)
	{
		DateTimeStackedLineValue returnValue = new DateTimeStackedLineValue(value, position);
		super.addValue(returnValue);
		this.extendCalendarRange(position);
		return returnValue;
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
