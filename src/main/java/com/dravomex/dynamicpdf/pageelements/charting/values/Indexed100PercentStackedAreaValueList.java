/*
 * Adds values to an indexed 100 percent stacked area list. Values added with an explicit position
 * pass that position to the series range through extendIndexRange. Values added without one go
 * through adjustSeriesBounds, which grows the series maximum as the count of values rises.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedAreaSeriesElement;

public class Indexed100PercentStackedAreaValueList extends Stacked100PercentAreaValueList
{
	public Indexed100PercentStackedAreaValueList(Indexed100PercentStackedAreaSeriesElement series)
	{
		super(series);
	}

	public void add(Indexed100PercentStackedAreaValue value)
	{
		super.add(value);
		this.extendIndexRange(value.getPosition());
	}

	/**
	 * Creates a plain value with no position, so its place comes from the order of adding.
	 */
	public Stacked100PercentAreaValue add(float value)
	{
		Stacked100PercentAreaValue returnValue = new Stacked100PercentAreaValue(value);
		super.add(returnValue);
		this.adjustSeriesBounds();
		return returnValue;
	}

	/**
	 * Adds the values one at a time in array order and returns the new values in a parallel array;
	 * an empty input gives an empty array.
	 */
	public Stacked100PercentAreaValue[] add(float[] values)
	{
		Stacked100PercentAreaValue[] returnValues = new Stacked100PercentAreaValue[values.length];
		int i = 0;
		int checkBounds;
		if(StackedLineValue.controlFlag != 0)
		{
			checkBounds = 0;
		}
		else
		{
			checkBounds = 1;
		}
		while(true)
		{
			if(checkBounds != 0)
			{
				if(i >= values.length)
				{
					return returnValues;
				}
				checkBounds = 0;
				continue;
			}
			Stacked100PercentAreaValue value = new Stacked100PercentAreaValue(values[i]);
			super.add(value);
			this.adjustSeriesBounds();
			returnValues[i] = value;
			i++;
			checkBounds = 1;
		}
	}

	/**
	 * The result is an indexed value, returned under its base type.
	 */
	public Stacked100PercentAreaValue add(float value, int position)
	{
		Indexed100PercentStackedAreaValue returnValue = new Indexed100PercentStackedAreaValue(value, position);
		super.add(returnValue);
		this.extendIndexRange(position);
		return returnValue;
	}

	/**
	 * On the first value the position 0 is fed into the range. After that, when the count of
	 * values exceeds the series maximum, the maximum rises by one: with 4 values and a maximum of
	 * 3, updateMaxValue receives 4.
	 */
	private void adjustSeriesBounds()
	{
		if(this.size() == 1)
		{
			this.extendIndexRange(0);
			if(StackedLineValue.controlFlag == 0)
			{
				return;
			}
		}
		if(this.size() > this.getSeries().getMaxValue())
		{
			this.getSeries().updateMaxValue(this.getSeries().getMaxValue() + 1.0F);
		}
	}

	/**
	 * The position is passed as a float to both updateMaxValue and updateMinValue.
	 */
	void extendIndexRange(int position)
	{
		this.getSeries().updateMaxValue(position);
		this.getSeries().updateMinValue(position);
	}
}
