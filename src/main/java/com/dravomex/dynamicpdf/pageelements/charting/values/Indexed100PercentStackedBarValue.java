/*
 * A 100 percent stacked bar value placed at a fixed integer position. The position is set at
 * construction and cannot be changed.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

public class Indexed100PercentStackedBarValue extends Stacked100PercentBarValue
{
	private int m_position;

	public Indexed100PercentStackedBarValue(float value, int position)
	{
		super(value);
		this.m_position = position;
	}

	public int getPosition()
	{
		return this.m_position;
	}
}
