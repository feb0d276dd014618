/*
 * A 100 percent stacked bar value with a calendar position; getIndex turns that position into a
 * slot through the series element's Y-axis date mapping.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

public class DateTime100PercentStackedBarValue extends Stacked100PercentBarValue
{
	private Calendar m_position;

	public DateTime100PercentStackedBarValue(float value, Calendar position)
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
		return this.getSeriesElement().getYDatePosition(this.m_position);
	}
}
