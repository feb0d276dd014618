/*
 * A 100 percent stacked column value with a calendar position; getIndex turns that position into a
 * slot through the series element's X-axis date mapping.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

public class DateTime100PercentStackedColumnValue extends Stacked100PercentColumnValue
{
	private Calendar m_position;

	public DateTime100PercentStackedColumnValue(float value, Calendar position)
	{
		super(value);
		this.m_position = position;
	}

	public Calendar getPosition()
	{
		return this.m_position;
	}

	int getIndex()
	{
		return this.getSeriesElement().getXDatePosition(this.m_position);
	}
}
