/*
 * A column value placed at a fixed integer position. The position is set at construction and never
 * changes.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

public class IndexedColumnValue extends ColumnValue
{
	private int m_position;

	public IndexedColumnValue(float value, int position)
	{
		super(value);
		this.m_position = position;
	}

	public int getPosition()
	{
		return this.m_position;
	}
}
