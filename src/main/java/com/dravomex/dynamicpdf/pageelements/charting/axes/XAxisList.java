package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaList;

import java.util.ArrayList;

/**
 * XAxisList represents a list of XAxis.
 */
public class XAxisList
{
	private ArrayList axes = new ArrayList();
	private NumericXAxis defaultNumericAxis;
	private IndexedXAxis defaultIndexedAxis;
	private DateTimeXAxis defaultDateTimeAxis;
	private PercentageXAxis defaultPercentageAxis;
	private PlotArea plotArea;

	/**
	 * Creates an XAxisList
	 * @param plotArea The PlotArea instances that this list of x axes need to use
	 */
	public XAxisList(PlotArea plotArea)
	{
		this.plotArea = plotArea;
	}

	/**
	 * Adds an XAxis instance to the list.
	 * @param xAxis The XAxis instance to add
	 */
	public void add(XAxis xAxis)
	{
		checkSharedAxis(xAxis);

		if (!axes.contains(xAxis))
		{
			axes.add(xAxis);

			if (xAxis.getPlotArea() == null)
			{
				xAxis.setPlotArea(this.plotArea);
			}
		}
	}

	/**
	 * Retrieves an XAxis based on a 0-based index.
	 * @param index The 0-based index of the axis to retrieve.
	 * @return The XAxis instance.
	 */
	public XAxis getXAxis(int index)
	{
		return (XAxis) axes.get(index);
	}

	/**
	 * Returns the number of XAxes in this list.
	 * @return The size of the list.
	 */
	public int size()
	{
		return axes.size();
	}

	/**
	 * Gets the default numeric axis
	 * @return Returns a NumericXAxis instance
	 */
	public NumericXAxis getDefaultNumericAxis()
	{
		if (defaultNumericAxis == null)
		{
			defaultNumericAxis = findNumericAxis();
		}

		return defaultNumericAxis;
	}

	/**
	 * Sets the default numeric axis
	 * @param value Instance of a NumericXAxis
	 */
	public void setDefaultNumericAxis(NumericXAxis value)
	{
		defaultNumericAxis = value;
		add(defaultNumericAxis);
	}

	/**
	 * Gets the default indexed axis
	 * @return Returns an IndexedXAxis instance
	 */
	public IndexedXAxis getDefaultIndexedAxis()
	{
		if (defaultIndexedAxis == null)
		{
			defaultIndexedAxis = findIndexedAxis();
		}

		return defaultIndexedAxis;
	}

	/**
	 * Sets the default indexed axis
	 * @param value Instance of an IndexedXAxis
	 */
	public void setDefaultIndexedAxis(IndexedXAxis value)
	{
		defaultIndexedAxis = value;
		add(defaultIndexedAxis);
	}

	/**
	 * Gets the default date/time axis
	 * @return Returns an DateTimeXAxis instance
	 */
	public DateTimeXAxis getDefaultDateTimeAxis()
	{
		if (defaultDateTimeAxis == null)
		{
			defaultDateTimeAxis = findDateTimeAxis();
		}

		return defaultDateTimeAxis;
	}

	/**
	 * Sets the default date/time axis
	 * @param value Instance of a DateTimeXAxis
	 */
	public void setDefaultDateTimeAxis(DateTimeXAxis value)
	{
		defaultDateTimeAxis = value;
		add(defaultDateTimeAxis);
	}

	/**
	 * Gets the default percentage axis
	 * @return Returns a PercentageXAxis instance
	 */
	public PercentageXAxis getDefaultPercentageAxis()
	{
		if (defaultPercentageAxis == null)
		{
			defaultPercentageAxis = findPercentageAxis();
		}

		return defaultPercentageAxis;
	}

	/**
	 * Sets the default Percentage axis
	 * @param value Instance of a PercentageAxis
	 */
	public void setDefaultPercentageAxis(PercentageXAxis value)
	{
		defaultPercentageAxis = value;
		add(defaultPercentageAxis);

	}

	/**
	 * Gets a reference to the first axis in the list.
	 * @return Returns the first axis.
	 */
	public XAxis getFirstAxis()
	{
		if (axes.size() > 0)
		{
			return (XAxis) axes.get(0);
		}
		else
		{
			return null;
		}
	}

	ArrayList getAxes()
	{
		return axes;
	}

	boolean hasVisibleBottomAnchor()
	{
		boolean r = false;

		XAxis temp;

		for(int i = 0; i < axes.size(); i++)
		{
			temp = (XAxis)axes.get(i);
			if (temp.isVisible())
			{
				if (temp.getAnchorType() == XAxisAnchorType.BOTTOM)
				{
					if (temp.getOffset() <= (temp.getLineWidth() / 2))
					{
						r = true;
					}
				}
			}
		}


		return r;

	}


	boolean hasVisibleTopAnchor()
	{
		boolean r = false;

		XAxis temp;

		for(int i = 0; i < axes.size(); i++)
		{
			temp = (XAxis)axes.get(i);
			if (temp.isVisible())
			{
				if (temp.getAnchorType() == XAxisAnchorType.TOP)
				{
					if (Math.abs(temp.getOffset()) <= (temp.getLineWidth() / 2))
					{
						r = true;
					}
				}
			}
		}

		return r;

	}

	/**
	 * Updates the layout of all the axes.
	 */
	public void prepareAxes()
	{
		XAxis xAxis;

		for (int a = 0; a < axes.size(); a++)
		{
			xAxis = (XAxis) axes.get(a);
			xAxis.update();
			xAxis.updateLayout();
		}
	}

	/**
	 * Retrieves the maximum label width for all the axes.
	 * @return The maximum label width.
	 */
	public float getMaxLabelWidth()
	{
		float maxLabelWidth = 0;
		float labelLength = 0;

		XAxis tempAxis;

		for (int a = 0; a < axes.size(); a++)
		{
			tempAxis = (XAxis) axes.get(a);
			labelLength = ((XAxisLabelList) tempAxis.getLabels2()).getLeadingLabelWidth();

			if (maxLabelWidth < labelLength)
			{
				maxLabelWidth = labelLength;
			}
		}

		return maxLabelWidth;
	}

	/**
	 * Retrieves the maximum label height for all axes.
	 * @return The maximum label height.
	 */
	public float getMaxLabelHeight()
	{
		float maxLabelHeight = 0;
		float labelHeight = 0;

		XAxis tempAxis;

		for (int a = 0; a < axes.size(); a++)
		{
			tempAxis = (XAxis) axes.get(a);
			labelHeight = ((XAxisLabelList) tempAxis.getLabels2()).getLeadingLabelY();

			if (maxLabelHeight < labelHeight)
			{
				maxLabelHeight = labelHeight;
			}
		}

		return maxLabelHeight;
	}

	/**
	 * Get the default axis for the list
	 * @return Returns the default axis. If no axis is explicitly specified for the plot area, then a default axis is
	 * determined using the following order of precedence: Explicitly specified default NumericAxis, IndexedAxis,
	 * DateTimeAxis and Percentage Axis. If none of those are explicitly specified, then the first instance in the
	 * axis collection is returned. If the collection has no instance, then null is returned.
	 */
	/**
	 * Returns the value axis of stacked bar series: the default numeric axis.
	 */
	public XAxis getBarAxis()
	{
		return getDefaultNumericAxis();
	}

	/**
	 * Returns the value axis of 100 percent stacked bar series: the default percentage axis.
	 */
	public XAxis getReverseBarAxis()
	{
		return getDefaultPercentageAxis();
	}

	/**
	 * Returns the position axis of date-time stacked series: the default date-time axis.
	 */
	public XAxis getAlternateAxis()
	{
		return getDefaultDateTimeAxis();
	}

	public XAxis getDefaultAxis()
	{
		XAxis defaultAxis = null;

		if (defaultNumericAxis != null)
		{
			defaultAxis = defaultNumericAxis;
		}
		else if (defaultIndexedAxis != null)
		{
			defaultAxis = defaultIndexedAxis;
		}
		else if (defaultDateTimeAxis != null)
		{
			defaultAxis = defaultDateTimeAxis;
		}
		else if (defaultPercentageAxis != null)
		{
			defaultAxis = defaultPercentageAxis;
		}
		else if (axes.size() != 0)
		{
			defaultAxis = (XAxis) axes.get(0);
		}

		return defaultAxis;
	}

	/**
	 * Find a NumericAxis instance in the list.
	 * @return A NumericXAxis instance, if an instance is found in the list. If there is no instance of a NumericXAxis
	 * and an explicitly specified default NumericAxis is not available, then one is automatically created and set up
	 * with the default properties and is returned.
	 */
	public NumericXAxis findNumericAxis()
	{
		if (defaultNumericAxis != null)
		{
			return defaultNumericAxis;
		}

		XAxis tempAxis = null;

		for (int a = 0; a < axes.size(); a++)
		{
			tempAxis = (XAxis) axes.get(a);

			if (tempAxis instanceof NumericXAxis)
			{
				return (NumericXAxis) tempAxis;
			}
		}

		if (!(tempAxis instanceof NumericXAxis))
		{
			NumericXAxis numericAxis = new NumericXAxis();

			add(numericAxis);

			return numericAxis;
		}

		return null;
	}

	/**
	 * Find an IndexedAxis instance in the list.
	 * @return An IndexedXAxis instance. If an instance is found in the list, then it is returned. If there is no
	 * instance of an IndexedXAxis and an explicitly specified default IndexedXAxis is not available, then one is
	 * automatically created, set up with default properties, and then returned.
	 */
	public IndexedXAxis findIndexedAxis()
	{
		if (defaultIndexedAxis != null)
		{
			return defaultIndexedAxis;
		}

		XAxis tempAxis = null;

		for (int a = 0; a < axes.size(); a++)
		{
			tempAxis = (XAxis) axes.get(a);

			if (tempAxis instanceof IndexedXAxis)
			{
				return (IndexedXAxis) tempAxis;
			}
		}

		if (!(tempAxis instanceof IndexedXAxis))
		{
			IndexedXAxis indexedAxis = new IndexedXAxis();

			add(indexedAxis);

			return indexedAxis;
		}

		return null;
	}

	/**
	 * Find a PercentageAxis instance in the list.
	 * @return A PercentageXAxis instance, if an instance is found in the list. If there is no instance of a
	 * PercentageXAxis and an explicitly specified default PercentageXAxis is not available, then one is automatically
	 * created and set up with the default properties and returned.
	 */
	public PercentageXAxis findPercentageAxis()
	{
		if (defaultPercentageAxis != null)
		{
			return defaultPercentageAxis;
		}

		XAxis tempAxis = null;

		for (int a = 0; a < axes.size(); a++)
		{
			tempAxis = (XAxis) axes.get(a);

			if (tempAxis instanceof PercentageXAxis)
			{
				return (PercentageXAxis) tempAxis;
			}
		}

		if (!(tempAxis instanceof PercentageXAxis))
		{
			PercentageXAxis percentageAxis = new PercentageXAxis();

			add(percentageAxis);

			return percentageAxis;
		}

		return null;
	}

	/**
	 * Find a DateTimeXAxis instance in the list.
	 * @return A DateTimeXAxis instance, if an instance is found in the list. If there is no instance of a
	 * DateTimeXAxis and an explicitly specified default DateTimeXAxis is not available, then one is automatically
	 * created and set up with the default properties and returned.
	 */
	public DateTimeXAxis findDateTimeAxis()
	{
		if (defaultDateTimeAxis != null)
		{
			return defaultDateTimeAxis;
		}

		XAxis tempAxis = null;

		for (int a = 0; a < axes.size(); a++)
		{
			tempAxis = (XAxis) axes.get(a);

			if (tempAxis instanceof DateTimeXAxis)
			{
				return (DateTimeXAxis) tempAxis;
			}
		}

		if (!(tempAxis instanceof DateTimeXAxis))
		{
			DateTimeXAxis dateTimeAxis = new DateTimeXAxis();

			add(dateTimeAxis);

			return dateTimeAxis;
		}

		return null;
	}

	private void checkSharedAxis(XAxis axis)
	{
		boolean sharedAxes = false;

		PlotArea temp1;

		PlotAreaList list = plotArea.getChart().getPlotAreas();

		for (int a = 0; a < list.size(); a++)
		{
			temp1 = list.getPlotArea(a);

			if (!temp1.equals(plotArea))
			{
				if (temp1.getXAxes().getAxes().contains(axis))
				{
					sharedAxes = true;
				}
			}
		}

		if (sharedAxes)
		{
			throw new GeneratorException(errorMessage);
		}
	}

	/**
	 * Draws the grid lines of each x-axis.
	 * @param stream The PageWriter to which to draw.
	 */
	public void writeAxes(PageWriter stream)
	{
		XAxis xAxis;

		for (int a = 0; a < axes.size(); a++)
		{
			xAxis = (XAxis) axes.get(a);

			xAxis.drawGridLines(stream);
		}
	}

	/**
	 * Draws each x-axis.
	 * @param stream The PageWriter to which to draw.
	 */
	public void writeLabels(PageWriter stream)
	{
		XAxis xAxis;

		for (int a = 0; a < axes.size(); a++)
		{
			xAxis = (XAxis) axes.get(a);

			xAxis.drawAxis(stream);
		}
	}

	/**
	 * Draws the labels and titles of each x-axis.
	 * @param stream The PageWriter to which to draw.
	 */
	public void writeTitles(PageWriter stream)
	{
		XAxis xAxis;

		for (int a = 0; a < axes.size(); a++)
		{
			xAxis = (XAxis) axes.get(a);

			xAxis.drawLabelsAndTitles(stream);
		}

	}
	private static String errorMessage = decryptToString(
		toXorChars(""));

	private static char[] toXorChars(String encrypted)
	{
		char[] chars = encrypted.toCharArray();

		if (chars.length == 1)
			chars[0] ^= 96;

		return chars;
	}

	private static String decryptToString(char[] encrypted)
	{
		for (int i = 0, len = encrypted.length; i < len; ++i)
		{
			int key;

			switch (i % 5)
			{
				case 0: key = 32; break;
				case 1: key = 6; break;
				case 2: key = 119; break;
				case 3: key = 23; break;
				default: key = 96; break;
			}

			encrypted[i] ^= key;
		}

		return (new String(encrypted)).intern();
	}

}
