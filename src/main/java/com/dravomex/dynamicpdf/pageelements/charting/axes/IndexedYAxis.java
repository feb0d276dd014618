package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

public class IndexedYAxis extends YAxis
{
	private int minIndex = -1;
	private int maxIndex = -1;

	private static String[] decodedStrings;
	static
	{
		decodedStrings = new String[]{decryptString(toXorChars("")), decryptString(toXorChars(""))};
	}
	/**
	 * Initializes a new instance of the IndexedYAxis class using the
	 * default values.
	 */
	public IndexedYAxis()
	{
		this(0f);
	}

	/**
	 * Initializes a new instance of the IndexedYAxis class with the
	 * specified y location.
	 * 
	 * @param yLocation
	 *            the y location of the axis
	 */
	public IndexedYAxis(float yLocation)
	{
		super(yLocation);
		labels = new IndexedYAxisLabelList();
	}

	/**
	 * Gets the minimum index shown on the axis.
	 * 
	 * @return the minimum value shown on the axis
	 */
	public int getMin()
	{
		return minIndex;
	}

	/**
	 * Gets the maximum index shown on the axis.
	 * 
	 * @return the maximum value shown on the axis
	 */
	public int getMax()
	{
		return maxIndex;
	}

	/**
	 * Specifies the index maximum to be plotted on the axis.
	 */
	public void setMax(int max)
	{
		maxIndex = max;
	};

	/**
	 * Plot the XY series on the YAxis.
	 */
	public void plot(XYSeries xySeries)
	{
		// Stacked series calculate their min and max positions first.
		if (xySeries instanceof StackedSeries)
		{
			((StackedSeries) xySeries).calculateMinPosition();
			((StackedSeries) xySeries).calculateMaxPosition();
		}

		if (minimum > xySeries.getMinLimit())
		{
			minimum = (int) xySeries.getMinLimit();
		}

		if (maximum < xySeries.getMaxLimit())
		{
			maximum = (int) xySeries.getMaxLimit();
		}
	}

	public IndexedYAxisLabelList getLabels()
	{
		return (IndexedYAxisLabelList) labels;
	}

	/**
	 * Gets the length of the ticks.
	 */
	public float getTickLength()
	{
		return super.getTickLength();
	}

	/**
	 * Sets the length of the ticks.
	 */
	public void setTickLength(float tickLength)
	{
		super.setTickLength(tickLength);
	}

	public int calculateMinIndexed()
	{
		if (getPlotArea() != null)
		{
			return getPlotArea().getSeries().getMinPosition(this);
		}

		return 0;
	}

	public int calculateMaxIndexed()
	{
		if (getPlotArea() != null)
		{
			return getPlotArea().getSeries().getMaxPosition(this);
		}

		return 0;
	}

	public void update()
	{
		adjustRangeToIndices();

		if (labels.isVisible())
		{
			if (labels.getAutoLabels())
			{
				IndexedYAxisLabelList autoLabelList = new IndexedYAxisLabelList();

				if (interval <= 0)
				{
					throw new GeneratorException(decodedStrings[0]);
				}
				else if ((interval > 0 && interval < 1))
				{
					interval = 1;
				}

				if (interval > 1)
				{
					interval = Math.round(interval);
				}

				if (maximum < minimum)
				{
					throw new GeneratorException(decodedStrings[1]);
				}

				for (int i = (int) minimum; i <= (int) maximum; i += (int) getInterval2())
				{
					autoLabelList.add(new IndexedYAxisLabel(String.valueOf(i), i));
				}

				this.setLabels(autoLabelList);
			}
			else
			{
				initLabels();
			}
		}
	}

	private void adjustRangeToIndices()
	{
		// Case 1:
		// if neither maximum nor minimum is set, set them to the default
		// values of 0-5
		if (this.maximum == -Float.MAX_VALUE && this.minimum == Float.MAX_VALUE)
		{
			this.maximum = 5;
			this.minimum = 0;
		}

		// Case 2:
		// first check if maxIndex and minIndex are not equal which means
		// that they are explicitly set
		if (maxIndex != minIndex)
		{
			maximum = maxIndex;
			// minIndex has no setter, so the minimum stays at the data's minimum while it is -1
			if (minIndex != -1)
				this.minimum = minIndex;

			if (changeInterval)
			{
				return;
			}

			this.interval = 1;
			return;
		}

		extendRangeToLabels();

		if (!changeInterval)
		{
			this.interval = 1;
		}
	}

	private void extendRangeToLabels()
	{
		YAxisLabel label = null;

		for (int i = 0; i < this.labels.size(); i++)
		{
			label = (YAxisLabel) this.labels.getLabel(i);

			if (((IndexedYAxisLabel) label).getValue() > maximum)
			{
				this.maximum = ((IndexedYAxisLabel) label).getValue();
			}
		}
	}

	// First step of decoding a stored string.
	private static char[] toXorChars(String in)
	{
		final char[] ch = in.toCharArray();
		if (ch.length == 1)
		{
			ch[0] = (char) (ch[0] ^ 82);
		}
		return ch;
	}

	// Second step of decoding a stored string: XOR with a five-value key.
	private static String decryptString(char[] chars)
	{
		for (int i = 0, len = chars.length; i < len; i++)
		{
			chars[i] = (char) (chars[i] ^ getKey(i % 5));
		}
		return new String(chars).intern();
	}

	private static int getKey(int index)
	{
		switch (index)
		{
			case 0:
				return 96;
			case 1:
				return 8;
			case 2:
				return 39;
			case 3:
				return 88;
			default:
				return 82;
		}
	}

}
