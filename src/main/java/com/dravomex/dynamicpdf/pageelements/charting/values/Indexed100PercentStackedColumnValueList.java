/*
 * Adds values to an indexed 100 percent stacked column list, either plain values placed by order
 * of adding or indexed values with an explicit position. Every form goes through addValue, and
 * this list does no bound handling of its own.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedColumnSeriesElement;

public class Indexed100PercentStackedColumnValueList extends Stacked100PercentColumnValueList
{
	public Indexed100PercentStackedColumnValueList(Indexed100PercentStackedColumnSeriesElement series)
	{
		super(series);
	}

	public Stacked100PercentColumnValue add(float value)
	{
		Stacked100PercentColumnValue returnValue = new Stacked100PercentColumnValue(value);
		super.addValue(returnValue);
		return returnValue;
	}

	/**
	 * Creates and adds one plain value per input element, in order. The results come back in an
	 * array parallel to the input, so an empty input returns an empty array.
	 */
	public Stacked100PercentColumnValue[] add(float[] values)
	{
		Stacked100PercentColumnValue[] returnValues = new Stacked100PercentColumnValue[values.length];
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
			returnValues[i] = new Stacked100PercentColumnValue(values[i]);
			super.addValue(returnValues[i]);
			i++;
			checkBounds = 1;
		}
	}

	/**
	 * Builds an indexed value at the given position, adds it, and returns it as its indexed type.
	 */
	public Indexed100PercentStackedColumnValue add(float value, int position)
	{
		Indexed100PercentStackedColumnValue returnValue = new Indexed100PercentStackedColumnValue(value, position);
		super.addValue(returnValue);
		return returnValue;
	}

	public void add(Indexed100PercentStackedColumnValue value)
	{
		super.addValue(value);
	}
}
