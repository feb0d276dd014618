/*
 * Collects date-placed 100 percent stacked column values for one series element. Either add an
 * existing value, or pass a number and a date to have a new value built and stored through
 * addValue, then returned to the caller for further setup.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedColumnSeriesElement;
import java.util.Calendar;

public class DateTime100PercentStackedColumnValueList extends Stacked100PercentColumnValueList
{
	public DateTime100PercentStackedColumnValueList(DateTime100PercentStackedColumnSeriesElement series)
	{
		super(series);
	}

	public void add(DateTime100PercentStackedColumnValue value)
	{
		super.addValue(value);
	}

	public DateTime100PercentStackedColumnValue add(float value, Calendar position)
	{
		DateTime100PercentStackedColumnValue returnValue = new DateTime100PercentStackedColumnValue(value, position);
		super.addValue(returnValue);
		return returnValue;
	}
}
