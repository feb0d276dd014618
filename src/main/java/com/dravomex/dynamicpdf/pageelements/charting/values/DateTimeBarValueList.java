/*
 * Collects date-placed bar values for one bar series. Values are added ready-made, or built from a
 * number and a date and returned after being stored through addValue.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeBarSeries;
import java.util.Calendar;

public class DateTimeBarValueList extends BarValueList
{
	public DateTimeBarValueList(DateTimeBarSeries series)
	{
		super(series);
	}

	public void add(DateTimeBarValue value)
	{
		super.addValue(value);
	}

	public DateTimeBarValue add(float value, Calendar position)
	{
		DateTimeBarValue returnValue = new DateTimeBarValue(value, position);
		super.addValue(returnValue);
		return returnValue;
	}
}
