/*
 * A 100 percent stacked line value with a calendar position; indexOfPosition finds its slot
 * through the series element's X-axis date mapping.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

public class DateTime100PercentStackedLineValue extends Stacked100PercentLineValue
{
	private Calendar m_position;

	public DateTime100PercentStackedLineValue(float value, Calendar position)
	{
		super(value);
		this.m_position = position;
	}

	public Calendar getPosition()
	{
		return this.m_position;
	}

	int indexOfPosition()
	{
		return this.getSeriesElement().getXDatePosition(this.m_position);
	}
}
