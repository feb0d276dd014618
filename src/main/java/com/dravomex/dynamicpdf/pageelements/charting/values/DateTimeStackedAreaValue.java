/*
 * A stacked area value placed at a calendar date. getPositionIndex asks the owning series element
 * to convert that date into an integer x position.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

public class DateTimeStackedAreaValue extends StackedAreaValue
{
	private Calendar m_position;

	public DateTimeStackedAreaValue(float value, Calendar position)
	{
		super(value);
		this.m_position = position;
	}

	public Calendar getPosition()
	{
		return this.m_position;
	}

	int getPositionIndex()
	{
		return this.getSeriesElement().getXDatePosition(this.m_position);
	}
}
