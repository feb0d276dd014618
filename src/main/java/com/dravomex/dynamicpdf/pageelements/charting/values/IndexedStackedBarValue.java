/*
 * A stacked bar value placed at a fixed integer position. The position is set at construction and
 * never changes.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

public class IndexedStackedBarValue extends StackedBarValue
{
	private int m_position;

	public IndexedStackedBarValue(float value, int position)
	{
		super(value);
		this.m_position = position;
	}

	public int getPosition()
	{
		return this.m_position;
	}
}
