/*
 * Collects date-placed column values for one column series. Values are added ready-made, or built
 * from a number and a date and returned after being stored through addValue.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeColumnSeries;
import java.util.Calendar;

public class DateTimeColumnValueList extends ColumnValueList
{
	public DateTimeColumnValueList(DateTimeColumnSeries series)
	{
		super(series);
	}

	public void add(DateTimeColumnValue value)
	{
		super.addValue(value);
	}

	public DateTimeColumnValue add(float value, Calendar position)
	{
		DateTimeColumnValue returnValue = new DateTimeColumnValue(value, position);
		super.addValue(returnValue);
		return returnValue;
	}
}
