/*
 * A 100 percent stacked area value placed at a calendar date. getDatePosition has the owning
 * series turn that date into an integer x position, so the value needs a series first.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

public class DateTime100PercentStackedAreaValue extends Stacked100PercentAreaValue
{
	private Calendar m_position;

	public DateTime100PercentStackedAreaValue(float value, Calendar position)
	{
		super(value);
		this.m_position = position;
	}

	public Calendar getPosition()
	{
		return this.m_position;
	}

	int getDatePosition()
	{
		return this.getSeries().getXDatePosition(this.m_position);
	}
}
