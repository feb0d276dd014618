/*
 * A 100 percent stacked column value placed at a fixed integer position. The position is set at
 * construction and cannot be changed.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

public class Indexed100PercentStackedColumnValue extends Stacked100PercentColumnValue
{
	private int m_position;

	public Indexed100PercentStackedColumnValue(float value, int position)
	{
		super(value);
		this.m_position = position;
	}

	public int getPosition()
	{
		return this.m_position;
	}
}
