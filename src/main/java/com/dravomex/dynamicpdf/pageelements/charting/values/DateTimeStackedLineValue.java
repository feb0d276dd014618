/*
 * A stacked line value with a calendar position; indexOfPosition maps that position to a slot on
 * the series' X date axis.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

public class DateTimeStackedLineValue extends StackedLineValue
{
	private Calendar m_position;

	public DateTimeStackedLineValue(float value, Calendar position)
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
		return this.getSeries().getXDatePosition(this.m_position);
	}
}
