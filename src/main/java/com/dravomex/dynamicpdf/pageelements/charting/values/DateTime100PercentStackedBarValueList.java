/*
 * Collects date-placed 100 percent stacked bar values for one series element. Values go in through
 * addValue, either ready-made or built from a number and a date; the built value is returned so
 * the caller can adjust it further.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedBarSeriesElement;
import java.util.Calendar;

public class DateTime100PercentStackedBarValueList extends Stacked100PercentBarValueList
{
	public DateTime100PercentStackedBarValueList(DateTime100PercentStackedBarSeriesElement series)
	{
		super(series);
	}

	public void add(DateTime100PercentStackedBarValue value)
	{
		super.addValue(value);
	}

	public DateTime100PercentStackedBarValue add(float value, Calendar position)
	{
		DateTime100PercentStackedBarValue returnValue = new DateTime100PercentStackedBarValue(value, position);
		super.addValue(returnValue);
		return returnValue;
	}
}
