/*
 * A 100 percent stacked area value placed at a fixed integer position. The position is set at
 * construction and cannot be changed.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

public class Indexed100PercentStackedAreaValue extends Stacked100PercentAreaValue
{
	private int m_position;

	public Indexed100PercentStackedAreaValue(float value, int position)
	{
		super(value);
		this.m_position = position;
	}

	public int getPosition()
	{
		return this.m_position;
	}
}
