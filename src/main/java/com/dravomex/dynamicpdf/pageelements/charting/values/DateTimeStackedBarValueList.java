/*
 * Collects date-placed stacked bar values for one series element. Unlike its siblings, it stores
 * them through the base add method, either ready-made or built from a number and a date and then
 * returned.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedBarSeriesElement;
import java.util.Calendar;

public class DateTimeStackedBarValueList extends StackedBarValueList
{
	public DateTimeStackedBarValueList(DateTimeStackedBarSeriesElement series)
	{
		super(series);
	}

	public void add(DateTimeStackedBarValue value)
	{
		super.add(value);
	}

	public DateTimeStackedBarValue add(float value, Calendar position)
	{
		DateTimeStackedBarValue returnValue = new DateTimeStackedBarValue(value, position);
		super.add(returnValue);
		return returnValue;
	}
}
