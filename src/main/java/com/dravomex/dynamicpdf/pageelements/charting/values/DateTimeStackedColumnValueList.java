/*
 * Collects date-placed stacked column values for one series element. Values are stored through
 * addValue, either ready-made or built from a number and a date, and the built value is returned
 * so the caller can adjust it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedColumnSeriesElement;
import java.util.Calendar;

public class DateTimeStackedColumnValueList extends StackedColumnValueList
{
	public DateTimeStackedColumnValueList(DateTimeStackedColumnSeriesElement series)
	{
		super(series);
	}

	public void add(DateTimeStackedColumnValue value)
	{
		super.addValue(value);
	}

	public DateTimeStackedColumnValue add(float value, Calendar position)
	{
		DateTimeStackedColumnValue returnValue = new DateTimeStackedColumnValue(value, position);
		super.addValue(returnValue);
		return returnValue;
	}
}
