/*
 * A stacked column value with a calendar position; getIndex maps that position to a slot on the
 * series' X date axis.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

public class DateTimeStackedColumnValue extends StackedColumnValue
{
	private Calendar m_position;

	public DateTimeStackedColumnValue(float value, Calendar position)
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
		return this.getSeries().getXDatePosition(this.m_position);
	}
}
