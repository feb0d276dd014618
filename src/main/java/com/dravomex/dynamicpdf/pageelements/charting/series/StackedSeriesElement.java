package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import java.util.Calendar;

/**
 * The base class of the elements of stacked bar, column, line and area series. It keeps the range
 * of positions its values take: index positions as the element's minimum and maximum value (which
 * the stacked series reads as its position range), date positions through the element's date range.
 */
public abstract class StackedSeriesElement extends StackedSeriesElementBase
{
	StackedSeriesElement(String name, Color color, Legend legend)
	{
		super(name, color, legend);
	}

	public float getMinimumPosition()
	{
		return this.getMinValue();
	}

	public float getMaximumPosition()
	{
		return this.getMaxValue();
	}

	public void updateMinimumPosition(float position)
	{
		this.setMinValue(position);
	}

	public void updateMaximumPosition(float position)
	{
		this.setMaxValue(position);
	}

	public void updateMinimumPosition(Calendar position)
	{
		this.setMinDate(position);
	}

	public void updateMaximumPosition(Calendar position)
	{
		this.setMaxDate(position);
	}

	public void setMinValue(float value)
	{
		this.updateMinValue(value);
	}

	public void setMaxValue(float value)
	{
		this.updateMaxValue(value);
	}
}
