/*
 * Adds values to an indexed 100 percent stacked bar list, either plain values placed by order of
 * adding or indexed values with an explicit position. Every form goes through addValue, and this
 * list applies no range adjustment of its own.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedBarSeriesElement;

public class Indexed100PercentStackedBarValueList extends Stacked100PercentBarValueList
{
	public Indexed100PercentStackedBarValueList(Indexed100PercentStackedBarSeriesElement series)
	{
		super(series);
	}

	public Stacked100PercentBarValue add(float value)
	{
		Stacked100PercentBarValue returnValue = new Stacked100PercentBarValue(value);
		super.addValue(returnValue);
		return returnValue;
	}

	/**
	 * Creates and adds one plain value per input element, in order. The results come back in an
	 * array parallel to the input, so an empty input returns an empty array.
	 */
	public Stacked100PercentBarValue[] add(float[] values)
	{
		Stacked100PercentBarValue[] returnValues = new Stacked100PercentBarValue[values.length];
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
			returnValues[i] = new Stacked100PercentBarValue(values[i]);
			super.addValue(returnValues[i]);
			i++;
			checkBounds = 1;
		}
	}

	/**
	 * Builds an indexed value at the given position, adds it, and returns it.
	 */
	public Indexed100PercentStackedBarValue add(float value, int position)
	{
		Indexed100PercentStackedBarValue returnValue = new Indexed100PercentStackedBarValue(value, position);
		super.addValue(returnValue);
		return returnValue;
	}

	public void add(Indexed100PercentStackedBarValue value)
	{
		super.addValue(value);
	}
}
