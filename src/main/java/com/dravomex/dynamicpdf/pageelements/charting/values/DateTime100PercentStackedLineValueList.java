/*
 * Adds date-positioned values to a 100 percent stacked line list. Both add forms call addValue
 * first and then pass the value's calendar position to the series date bounds.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedLineSeriesElement;

import java.util.Calendar;

public class DateTime100PercentStackedLineValueList extends Stacked100PercentLineValueList
{
	public DateTime100PercentStackedLineValueList(DateTime100PercentStackedLineSeriesElement series)
	{
		super(series);
	}

	public void add(DateTime100PercentStackedLineValue value)
	{
		super.addValue(value);
		this.extendCalendarRange(value.getPosition());
	}

	public DateTime100PercentStackedLineValue add(float value, Calendar position)
	{
		DateTime100PercentStackedLineValue returnValue = new DateTime100PercentStackedLineValue(value, position);
		super.addValue(returnValue);
		this.extendCalendarRange(position);
		return returnValue;
	}

	/**
	 * A null position leaves the bounds unchanged; otherwise the same position is given to
	 * setMinDate and then setMaxDate.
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
