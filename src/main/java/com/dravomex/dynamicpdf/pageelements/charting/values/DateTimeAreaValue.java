/*
 * An area value placed at a calendar date. getDateIndex asks the owning series to convert that
 * date into an integer x position.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

public class DateTimeAreaValue extends AreaValue
{
	private Calendar m_position;

	public DateTimeAreaValue(float value, Calendar position)
	{
		super(value);
		this.m_position = position;
	}

	public Calendar getPosition()
	{
		return this.m_position;
	}

	int getDateIndex()
	{
		return this.getSeries().getXDatePosition(this.m_position);
	}
}
