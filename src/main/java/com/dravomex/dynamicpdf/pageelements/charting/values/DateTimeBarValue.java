/*
 * A bar value with a calendar position; getIndex maps that position to a slot on the series' Y
 * date axis.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

public class DateTimeBarValue extends BarValue
{
	private Calendar m_position;

	public DateTimeBarValue(float value, Calendar position)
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
		return this.getSeries().getYDatePosition(this.m_position);
	}
}
