package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.text.DecimalFormat;

public class NumericXAxis extends XAxis
{

	private float minValue = Float.MIN_VALUE;
	private float maxValue = Float.MIN_VALUE;

	private boolean intervalAligned = false;
	private boolean paddingApplied = false;

	private static String[] decodedStrings;

	static
	{
		decodedStrings = new String[]{
				decryptString(toXorChars("")),
				decryptString(toXorChars("")),
				decryptString(toXorChars("")),
		};
	}

	/**
	 * Initializes a new instance of the NumericXAxis class using the default values.
	 */
	public NumericXAxis()
	{
		this(0f);
	}

	/**
	 * Initializes a new instance of the NumericXAxis class with the specified x
	 * location.
	 * 
	 * @param location the x location of the axis
	 */
	public NumericXAxis(float location)
	{
		super(location);
		labels = new NumericXAxisLabelList();
	}

	/**
	 * Gets the minimum value shown on the axis.
	 * 
	 * @return the minimum value shown on the axis
	 */
	public float getMin()
	{
		return minValue;
	}

	/**
	 * Specifies the number minimum to be plotted on the axis.
	 */
	public void setMin(float min)
	{
		minValue = min;
	}

	/**
	 * Gets the maximum value shown on the axis.
	 * 
	 * @return the maximum value shown on the axis
	 */
	public float getMax()
	{
		return maxValue;
	}

	/**
	 * Specifies the number maximum to be plotted on the axis.
	 */
	public void setMax(float max)
	{
		maxValue = max;
	};

	/**
	 * Gets the interval of the numeric axis.
	 * 
	 * @return the interval
	 */
	public float getInterval()
	{
		return super.getInterval2();
	}

	/**
	 * Sets the interval of the numeric axis.
	 * 
	 * @param interval the interval
	 */
	public void setInterval(float interval)
	{
		super.setInterval2(interval);
	}

	public NumericXAxisLabelList getLabels()
	{
		return (NumericXAxisLabelList) labels;
	}

	public float calculateMinValue()
	{
		if (getPlotArea() != null)
		{
			return getPlotArea().getSeries().getMinValue(this);
		}

		return 0;
	}

	public float calculateMaxValue()
	{
		if (getPlotArea() != null)
		{
			return getPlotArea().getSeries().getMaxValue(this);
		}

		return 0;
	}

	public void update()
	{
		adjustRange();

		if (labels.isVisible())
		{
			if (labels.getAutoLabels())
			{
				NumericXAxisLabelList autoLabelList = new NumericXAxisLabelList();

				if (maximum < minimum)
				{
					throw new GeneratorException(decodedStrings[2]);
				}

				// Count the steps up front so the loop always ends.
				int intervalCount = (int) ((maximum - minimum) / interval);

				float tempValue = minimum;

				for (int i = 0; i <= intervalCount; i++, tempValue += interval)
				{
					addLabelAt(autoLabelList, tempValue);
				}

				this.setLabels(autoLabelList);
			}
			else
			{
				initLabels();
			}
		}
	}

	private void addLabelAt(NumericXAxisLabelList numericLabels, float value)
	{
		if (labelListFormat != null)
		{
			numericLabels.add(new NumericXAxisLabel(new DecimalFormat(labelListFormat).format(value), value));
		}
		else if ((maximum - minimum) > 0 && (maximum - minimum) < 1)
		{
			StringBuffer formatString = null;
			int deciamlDigitCount = String.valueOf((maximum - minimum)).substring(String.valueOf((maximum - minimum)).indexOf('.') + 1)
					.length();

			// 5 or more decimal digits are reduced to 4.
			if (deciamlDigitCount >= 5)
			{
				deciamlDigitCount = 4;
			}

			// If there are 4 decimal digits or less, then show them
			if (deciamlDigitCount < 5)
			{
				formatString = new StringBuffer(decodedStrings[0]);

				for (int i = 0; i <= deciamlDigitCount; i++)
				{
					formatString = formatString.append("");
				}
				numericLabels.add(new NumericXAxisLabel(new DecimalFormat(formatString.toString()).format(value), value));
			}
		}
		else
		{
			numericLabels.add(new NumericXAxisLabel(new DecimalFormat(decodedStrings[1]).format(value), value));
		}
	}

	/**
	 * Plot the XY series on the XAxis.
	 */
	public void plot(XYSeries xySeries)
	{
		// Stacked series compute their stacked extremes first.
		if (xySeries instanceof StackedSeries)
		{
			((StackedSeries) xySeries).computeStackedMaximum();
			((StackedSeries) xySeries).computeStackedMinimum();
		}

		if (xySeries instanceof XYScatterSeries)
		{
			if (this.minimum > xySeries.getMinLimit())
			{
				this.minimum = xySeries.getMinLimit();
			}

			if (this.maximum < xySeries.getMaxLimit())
			{
				this.maximum = xySeries.getMaxLimit();
			}
		}
		else
		{
			if (this.minimum > xySeries.getMinValue())
			{
				this.minimum = xySeries.getMinValue();
			}

			if (this.maximum < xySeries.getMaxValue())
			{
				this.maximum = xySeries.getMaxValue();
			}
		}
	}

	private void adjustRange()
	{
		// Case 1:
		if (minimum == Float.MAX_VALUE && maximum == -Float.MAX_VALUE)
		{
			minimum = 0;
			maximum = 90;
		}

		// Case 2:
		// first check if user has explicitly set min and max
		if (getMax() != Float.MIN_VALUE && getMin() != Float.MIN_VALUE)
		{
			maximum = getMax();
			minimum = getMin();

			if (changeInterval)
			{
				return;
			}

			calculateInterval(maximum - minimum);
		} // Case 3:
		// if above case is false which means that max and mins are not set
		// explicitly
		else if (getMax() == Float.MIN_VALUE && getMin() == Float.MIN_VALUE)
		{
			// now try to extend the range to labels
			extendRangeFromLabels(0);

			if (!paddingApplied)
			{
				// if max and min are equal, adjust them accordingly
				if (maximum == minimum)
				{
					if (maximum > 0)
					{
						minimum = 0;
					}
					else if (maximum < 0)
					{
						maximum = 0;
					}
				}

				// for max
				float tempOffset = 0.05f * (maximum - minimum);
				if (maximum != 0)
				{
					maximum = maximum + tempOffset;
				}

				// if min is not 0 then
				if (minimum != 0)
				{
					minimum = minimum - tempOffset;
				}

				// if min and max is negative and difference is substantial, set
				// it to 0;
				if (minimum < 0 && maximum < 0 && Math.abs(maximum) < 0.8f * Math.abs(minimum))
				{
					maximum = 0;
				}
				else if (minimum > 0 && maximum > 0 && minimum < 0.8f * maximum)
				{
					minimum = 0;
				}

				paddingApplied = true;
			}

			// if user has not explicitly set a value for interval,
			if (!changeInterval)
			{
				calculateInterval(maximum - minimum);
			}

			if (!intervalAligned)
			{
				// now align the max point, in case of +ve if it does not
				// completely
				// fall within the interval; align it or in case of -ve if it
				// does
				// not completely go till -interval; align it
				if (maximum % interval != 0)
				{
					if (maximum < 0)
					{
						maximum = maximum - (maximum % (-interval));

						if (layoutFlag)
						{
							maximum = maximum + (interval - Math.abs(maximum % interval));
						}
					}
					else
					{
						maximum = maximum + (interval - Math.abs(maximum % interval));
					}
				}

				if (minimum % interval != 0)
				{
					if (minimum < 0)
					{
						minimum = minimum + -(interval - Math.abs(minimum % interval));
						if (layoutFlag)
						{
							minimum = minimum + -Math.abs(minimum % interval);
						}
					}
					else
					{
						minimum = minimum + -Math.abs(minimum % interval);
					}
				}

				intervalAligned = true;
			}
		}

		// Case 4:
		// if the max is not set but min is set
		if (getMax() == Float.MIN_VALUE && getMin() != Float.MIN_VALUE)
		{
			minimum = getMin();

			// now try to extend the range to labels
			extendRangeFromLabels(1);

			if (!paddingApplied)
			{
				// for max
				float tempOffset = 0.05f * (maximum - minimum);
				if (maximum != 0)
				{
					maximum = maximum + tempOffset;
				}

				// if min and max is negative and difference is substantial
				if (minimum < 0 && maximum < 0 && Math.abs(maximum) < 0.8f * Math.abs(minimum))
				{
					maximum = 0;
				}
				paddingApplied = true;
			}

			// if user has not explicitly set a value for interval,
			if (!changeInterval)
			{
				calculateInterval(maximum - minimum);
			}

			if (intervalAligned)
			{
				return;
			}

			// now align the max point, in case of +ve if it does not
			// completely
			// fall within the interval; align it or in case of -ve if it does
			// not completely go till -interval; align it
			if (maximum % interval != 0)
			{
				if (maximum < 0)
				{
					maximum = maximum - (maximum % (-interval));
					if (layoutFlag)
					{
						maximum = maximum + (interval - Math.abs(maximum % interval));
					}
				}
				else
				{
					maximum = maximum + (interval - Math.abs(maximum % interval));
				}
			}

			intervalAligned = true;
		}

		// Case 5:
		// if the max is set but the min is not set
		if (getMax() != Float.MIN_VALUE && getMin() == Float.MIN_VALUE)
		{
			// set the maximum to max explicitly set
			maximum = getMax();

			// now try to extend the range to labels
			extendRangeFromLabels(2);

			if (!paddingApplied)
			{
				// for min
				float tempOffset = 0.05f * (maximum - minimum);

				// for min
				if (minimum != 0)
				{
					minimum = minimum - tempOffset;
				}
				else if (minimum > 0 && maximum > 0 && minimum < 0.8f * maximum)
				{
					minimum = 0;
				}

				paddingApplied = true;
			}

			// if user has not explicitly set a value for interval,
			if (!changeInterval)
			{
				calculateInterval(maximum - minimum);
			}

			if (intervalAligned)
			{
				return;
			}

			// now align the min point, in case of +ve if it does not
			// completely
			// fall within the interval; align it or in case of -ve if it does
			// not completely go till -interval; align it
			if (minimum % interval != 0)
			{
				if (minimum < 0)
				{
					minimum = minimum + -(interval - Math.abs(minimum % interval));
					if (layoutFlag)
					{
						minimum = minimum + -Math.abs(minimum % interval);
					}
				}
				else
				{
					minimum = minimum + -Math.abs(minimum % interval);
				}
			}

			intervalAligned = true;
		}
	}

	// if 0: try to extend the minimum and maximum to labels
	// if 1: try to extend the maximum to labels
	// if 2: try to extend the minimum to labels
	private void extendRangeFromLabels(int option)
	{
		NumericXAxisLabel label = null;

		switch (option)
		{
			case 0:
				for (int i = 0; i < this.labels.size(); i++)
				{
					label = (NumericXAxisLabel) this.labels.getLabel(i);

					if (label.getValue() < minimum)
					{
						this.minimum = label.getValue();
					}
					if (label.getValue() > maximum)
					{
						this.maximum = label.getValue();
					}
				}
				break;

			case 1:
				for (int i = 0; i < this.labels.size(); i++)
				{
					label = (NumericXAxisLabel) this.labels.getLabel(i);

					if (label.getValue() > maximum)
					{
						this.maximum = label.getValue();
					}
				}
				break;

			case 2:
				for (int i = 0; i < this.labels.size(); i++)
				{
					label = (NumericXAxisLabel) this.labels.getLabel(i);

					if (label.getValue() < minimum)
					{
						this.minimum = label.getValue();
					}
				}
				break;
			default:
				break;
		}
	}

	private boolean isNinesDecimal(float value)
	{
		String tempString = String.valueOf(value).substring(String.valueOf(value).indexOf('.'));
		if (tempString.charAt(0) == '9' && tempString.charAt(1) == '9'
				&& tempString.charAt(2) == '9' && tempString.charAt(3) == '9')
			return true;
		return false;
	}

	// First step of decoding a stored string.
	private static char[] toXorChars(String in)
	{
		final char[] ch = in.toCharArray();
		if (ch.length == 1)
		{
			ch[0] = (char) (ch[0] ^ 94);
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
				return 99;
			case 1:
				return 7;
			case 2:
				return 95;
			case 3:
				return 50;
			default:
				return 94;
		}
	}

}
