/*
 * Holds the y-axes of one plot area and lays them out and draws them. Axes join through add, which
 * throws if another plot area of the same chart already holds the axis, ignores duplicates, and
 * attaches an axis with no plot area to this one. Four defaults (numeric, indexed, date-time,
 * percentage) are resolved lazily: each reuses the first listed axis of that type, or creates one
 * and adds it. Layout helpers measure how far anchored axis lines and labels reach past the plot
 * area edges. The write methods pass a PageWriter to every axis in list order, calling
 * drawGridLines, drawAxisLine or drawLabelsAndTitles.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaList;

import java.util.ArrayList;

public class YAxisList
{
	/**
	 * Raw list in insertion order, cast to YAxis on every read; add's contains check keeps it free
	 * of duplicates.
	 */
	private ArrayList axes;
	/**
	 * Cached defaults, null until a getter resolves one or a setter assigns it.
	 */
	private NumericYAxis defaultNumericAxis;
	private IndexedYAxis defaultIndexedAxis;
	private DateTimeYAxis defaultDateTimeAxis;
	private PercentageYAxis defaultPercentageAxis;
	/**
	 * Owning plot area, given to added axes that lack one and used by validateAxis to reach the
	 * chart.
	 */
	private PlotArea plotArea;
	
	public YAxisList(PlotArea plotArea)
	{
		axes = new ArrayList();
		this.plotArea = plotArea;
	}

	/**
	 * Validation runs before the duplicate check, so an axis held by another plot area throws even
	 * if this list already has it. An axis already bound to a plot area keeps that binding.
	 */
	public void add(YAxis axis)
	{
		YAxis yAxis;
		
		validateAxis(axis);

		if(axes.contains(axis))
			return;
		
		axes.add(axis);
		yAxis = (YAxis)axis;
		if(
				yAxis.getPlotArea() == null)
			yAxis.setPlotArea(plotArea);
	}

	public YAxis getYAxis(int index)
	{
		return (YAxis)axes.get(index);
	}

	public int size()
	{
		return axes.size();
	}

	/**
	 * The first call looks up or creates the axis and caches it, so later calls return the same
	 * instance even after other numeric axes are added.
	 */
	public NumericYAxis getDefaultNumericAxis()
	{
		if(
				defaultNumericAxis == null)
			defaultNumericAxis = findOrCreateNumericAxis();

		return defaultNumericAxis;
	}

	/**
	 * Also goes through add, so the axis is validated and joins the list; passing an axis already
	 * listed only changes the default.
	 */
	public void setDefaultNumericAxis(NumericYAxis numericAxis)
	{
		defaultNumericAxis = numericAxis;
		add(defaultNumericAxis);
	}

	public IndexedYAxis getDefaultIndexedAxis()
	{
		if(
				defaultIndexedAxis == null)
			defaultIndexedAxis = findOrCreateIndexedAxis();

		return defaultIndexedAxis;
	}

	public void setDefaultIndexedAxis(IndexedYAxis indexedAxis)
	{
		defaultIndexedAxis = indexedAxis;
		add(defaultIndexedAxis);
	}

	public DateTimeYAxis getDefaultDateTimeAxis()
	{
		if(
				defaultDateTimeAxis == null)
			defaultDateTimeAxis = findOrCreateDateTimeAxis();

		return defaultDateTimeAxis;
	}

	public void setDefaultDateTimeAxis(DateTimeYAxis dateTimeAxis)
	{
		defaultDateTimeAxis = dateTimeAxis;
		add(defaultDateTimeAxis);
	}

	public PercentageYAxis getDefaultPercentageAxis()
	{
		if(
				defaultPercentageAxis == null)
			defaultPercentageAxis = findOrCreatePercentageAxis();

		return defaultPercentageAxis;
	}

	public void setDefaultPercentageAxis(
			PercentageYAxis percentageAxis)
	{
		defaultPercentageAxis = percentageAxis;
		add(defaultPercentageAxis);
	}

	/**
	 * Null on an empty list.
	 */
	public YAxis getFirstAxis()
	{
		if(
				axes.size() > 0)
			return (YAxis)(axes.get(0));
		else
			return null;
	}

	/**
	 * Package-level access to the live list, read by validateAxis of other plot areas' lists.
	 */
	ArrayList getAxes()
	{
		return axes;
	}

	/**
	 * True if any visible LEFT axis has offset at most half its line width. Example: width 2 with
	 * offset 1 counts, offset 1.5 does not. The offset is not taken as absolute, so any negative
	 * offset passes.
	 */
	boolean hasVisibleLeftAxis()
	{
		YAxis axis;
		boolean hasVisibleAxis = false;

		axis = null;

		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)axes.get(i);

			if(
					axis.isVisible() && (axis.getAnchorType() ==
					YAxisAnchorType.LEFT) && (axis.getOffset() <=
					(axis.getLineWidth() / 2F)))
				hasVisibleAxis = true;
		}

		return hasVisibleAxis;
	}

	/**
	 * Same test for RIGHT axes, but on the absolute offset, so offset -1 with width 2 counts.
	 */
	boolean hasVisibleRightAxis()
	{
		YAxis axis;
		boolean hasVisibleAxis = false;

		axis = null;

		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)axes.get(i);

			if(
					axis.isVisible() && (axis.getAnchorType() ==
					YAxisAnchorType.RIGHT) && (Math.abs(axis.getOffset()) <=
					(axis.getLineWidth() / 2F)))
				hasVisibleAxis = true;
		}

		return hasVisibleAxis;
	}

	/**
	 * Largest lineWidth / 2 - offset over LEFT axes whose offset is below lineWidth / 2. A zero
	 * offset gives lineWidth / 2. Example: width 4 with offset 1 gives 1, offset 0 gives 2, offset
	 * 3 adds nothing. The result is never below 0.
	 */
	float getLeftAxesExtent()
	{
		YAxis axis;
		float extent = 0F;
		
		axis = null;
		
		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)axes.get(i);
			
			if(
					axis.getAnchorType() == YAxisAnchorType.LEFT)
			{
				if(
						(axis.getOffset() == 0F) && (extent < (axis.getLineWidth() /
						2F)))
				{
					extent = axis.getLineWidth() / 2F;
					// When XAxis.layoutFlag is set, a zero-offset axis also reaches the next test,
					// which yields the same lineWidth / 2.
					if(
							!XAxis.layoutFlag)
						continue;
				}

				if(
						(axis.getOffset() < (axis.getLineWidth() / 2F)) && (extent <
						((axis.getLineWidth() / 2F) - axis.getOffset())))
					extent = (axis.getLineWidth() / 2F) - axis.getOffset();
			}
		}

		return extent;
	}

	/**
	 * Mirror of getLeftAxesExtent for RIGHT axes, using the absolute offset: width 4 with offset
	 * -1 gives 1.
	 */
	float getRightAxesExtent()
	{
		YAxis axis;
		float extent = 0F;
		axis = null;
		
		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)axes.get(i);

			if(
					axis.getAnchorType() == YAxisAnchorType.RIGHT)
			{
				if(
						(axis.getOffset() == 0F) && (extent < (axis.getLineWidth() / 2F)))
				{
					extent = axis.getLineWidth() / 2F;
					if(
							!XAxis.layoutFlag)
						continue;
				}
				if(
						(Math.abs(axis.getOffset()) < (axis.getLineWidth() / 2F)) &&
						(extent < ((axis.getLineWidth() / 2F) - Math.abs(axis.getOffset()))))
					extent = (axis.getLineWidth() / 2F) - Math.abs(axis.getOffset());
			}
		}

		return extent;
	}

	/**
	 * For each axis in list order, update runs before calculateScale.
	 */
	public void layoutAxes()
	{
		YAxis axis;
		axis = null;
		
		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)axes.get(i);

			axis.update();
			axis.calculateScale();
		}
	}

	/**
	 * Largest of each axis's label-list maximum width, or 0 for an empty list; getLabels2 must
	 * return a YAxisLabelList or the cast throws.
	 */
	public float getMaxLabelWidth()
	{
		float maxLabelWidth = 0F;
		float labelWidth = 0F;
		YAxis axis;
		axis = null;

		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)axes.get(i);
			labelWidth = ((YAxisLabelList)axis.getLabels2()).getMaxLabelWidth();

			if(
					maxLabelWidth < labelWidth)
				maxLabelWidth = labelWidth;
		}

		return maxLabelWidth;
	}

	/**
	 * Same as getMaxLabelWidth, for label height.
	 */
	public float getMaxLabelHeight()
	{
		float maxLabelHeight = 0F;
		float labelHeight = 0F;
		YAxis axis;
		axis = null;

		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)axes.get(i);
			labelHeight = ((YAxisLabelList)axis.getLabels2()).getMaxLabelHeight();

			if(
					maxLabelHeight < labelHeight)
				maxLabelHeight = labelHeight;
		}

		return maxLabelHeight;
	}

	/**
	 * Returns the space the y-axis labels need above the plot area: the top label is centred on
	 * the top edge, so half of the tallest label stands out.
	 */
	public float getTopLabelHeight()
	{
		return getMaxLabelHeight() / 2F;
	}

	/**
	 * Returns the space the y-axis labels need below the plot area: the bottom label is centred on
	 * the bottom edge, so half of the tallest label stands out.
	 */
	public float getBottomLabelHeight()
	{
		return getMaxLabelHeight() / 2F;
	}

	/**
	 * Returns the position axis of indexed stacked bar series: the default indexed axis.
	 */
	public YAxis getBarAxis()
	{
		return getDefaultIndexedAxis();
	}

	/**
	 * Returns the position axis of date-time stacked bar series: the default date-time axis.
	 */
	public YAxis getAlternateBarAxis()
	{
		return getDefaultDateTimeAxis();
	}

	/**
	 * Returns the value axis of 100 percent stacked series: the default percentage axis.
	 */
	public YAxis getReverseAxis()
	{
		return getDefaultPercentageAxis();
	}

	/**
	 * Unlike the getters, creates nothing. It returns the first default already set, in the order
	 * numeric, indexed, date-time, percentage, then the first listed axis, or null when the list
	 * is empty.
	 */
	public YAxis getDefaultAxis()
	{
		YAxis yAxis = null;

		if(
				defaultNumericAxis != null)
			yAxis = defaultNumericAxis;
		else if(
				defaultIndexedAxis != null)
			yAxis = defaultIndexedAxis;
		else if(
				defaultDateTimeAxis != null)
			yAxis = defaultDateTimeAxis;
		else if(
				defaultPercentageAxis != null)
			yAxis = defaultPercentageAxis;
		else if(
				axes.size() != 0)
			yAxis = (YAxis)axes.get(0);

		return yAxis;
	}

	/**
	 * Returns the cached default, else the first NumericYAxis in the list. Otherwise it creates a
	 * new axis and adds it, which binds it to this plot area. It does not set the default field;
	 * getDefaultNumericAxis caches the result.
	 */
	public NumericYAxis findOrCreateNumericAxis()
	{
		NumericYAxis numericAxis;
		YAxis yAxis;
		
		numericAxis = null;
		yAxis = null;

		if(
				defaultNumericAxis != null)
			return defaultNumericAxis;
		for(int i = 0; i < axes.size(); i++)
		{
			yAxis = (YAxis)axes.get(i);

			if(
					yAxis instanceof NumericYAxis)
				return (NumericYAxis)yAxis;
		}

		if(
				(yAxis instanceof NumericYAxis))
		{
			numericAxis = null;
		}
		else
		{
			numericAxis = new NumericYAxis();
			add(numericAxis);
		}

		return numericAxis;
	}

	/**
	 * Same lookup and creation as findOrCreateNumericAxis, for IndexedYAxis.
	 */
	public IndexedYAxis findOrCreateIndexedAxis()
	{
		IndexedYAxis indexedAxis;
		YAxis yAxis;
		indexedAxis = null;
		yAxis = null;

		if(
				defaultIndexedAxis != null)
			return defaultIndexedAxis;
		for(int i = 0; i < axes.size(); i++)
		{
			yAxis = (YAxis)axes.get(i);

			if(
					yAxis instanceof IndexedYAxis)
				return (IndexedYAxis)yAxis;
		}

		if(
				(yAxis instanceof IndexedYAxis))
		{
			indexedAxis = null;
		}
		else
		{
			indexedAxis = new IndexedYAxis();
			add(indexedAxis);
		}

		return indexedAxis;
	}

	/**
	 * Same lookup and creation as findOrCreateNumericAxis, for DateTimeYAxis.
	 */
	public DateTimeYAxis findOrCreateDateTimeAxis()
	{
		DateTimeYAxis dateTimeAxis;
		YAxis yAxis;

		dateTimeAxis = null;
		yAxis = null;

		if(
				defaultDateTimeAxis != null)
			return defaultDateTimeAxis;

		for(int i = 0; i < axes.size(); i++)
		{
			yAxis = (YAxis)axes.get(i);

			if(
					yAxis instanceof DateTimeYAxis)
				return (DateTimeYAxis)yAxis;
		}

		if(
				(yAxis instanceof DateTimeYAxis))
		{
			dateTimeAxis = null;
		}
		else
		{
			dateTimeAxis = new DateTimeYAxis();
			add(dateTimeAxis);
		}

		return dateTimeAxis;
	}

	/**
	 * Same lookup and creation as findOrCreateNumericAxis, for PercentageYAxis.
	 */
	public PercentageYAxis findOrCreatePercentageAxis()
	{
		PercentageYAxis percentageAxis;
		YAxis yAxis;
		
		percentageAxis = null;
		yAxis = null;
		
		if(
				defaultPercentageAxis != null)
			return defaultPercentageAxis;
		for(int i = 0; i < axes.size(); i++)
		{
			yAxis = (YAxis)axes.get(i);
			if(
					yAxis instanceof PercentageYAxis)
				return (PercentageYAxis)yAxis;
		}

		if(
				(yAxis instanceof PercentageYAxis))
		{
			percentageAxis = null;
		}
		else
		{
			percentageAxis = new PercentageYAxis();
			add(percentageAxis);
		}

		return percentageAxis;
	}

	/**
	 * Checks every other plot area of the owning chart and throws GeneratorException if any holds
	 * the axis, so an axis belongs to at most one plot area of a chart. Needs plotArea and its
	 * chart to be non-null.
	 */
	private void validateAxis(YAxis axis)
	{
		PlotArea pltArea;
		
		boolean includeAxis = false;
		PlotAreaList plotAreas;

		plotAreas =
				plotArea.getChart().getPlotAreas();

		// with layoutFlag set, the first pass runs without the bound check
		for(int i = 0; (XAxis.layoutFlag && i == 0) || i < plotAreas.size(); i++)
		{
			pltArea = plotAreas.getPlotArea(i);

			// The owning plot area is skipped, so re-adding to this list does not throw here.
			if(
					!pltArea.equals(plotArea) &&
					pltArea.getYAxes().getAxes().contains(axis))
				includeAxis = true;
		}

		if(
				includeAxis)
			throw new GeneratorException(errorMessage);
	}

	/**
	 * Calls drawGridLines on each axis in list order.
	 */
	public void writeAxisLines(PageWriter writer)
	{
		YAxis axis;

		axis = null;

		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)axes.get(i);

			axis.drawGridLines(writer);
		}
	}

	/**
	 * Calls drawAxisLine on each axis in list order.
	 */
	public void writeAxisLabels(PageWriter writer)
	{
		YAxis axis;
		axis = null;

		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)(axes.get(i));
			
			axis.drawAxisLine(writer);
		}

	}

	/**
	 * Calls drawLabelsAndTitles on each axis in list order.
	 */
	public void writeAxisTitles(PageWriter writer)
	{
		YAxis axis;
		axis = null;
		
		for(int i = 0; i < axes.size(); i++)
		{
			axis = (YAxis)(axes.get(i));
			
			axis.drawLabelsAndTitles(writer);
		}

	}

	/**
	 * Alters only a one-character string, XORing its character with a fixed value; longer strings
	 * pass through unchanged.
	 */
	private static char[] decryptChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length == 1) chars[0] ^= 15;
		return chars;
	}

	/**
	 * XORs each character in place with one of five fixed values chosen by index modulo 5, then
	 * interns the result.
	 */
	private static String decryptString(char[] chars)
	{
		int length = chars.length;
		char[] buffer = chars;
		for(int index = 0; length > index; index++)
		{
			char c = buffer[index];
			char decoded;
			switch(index % 5)
			{
			case 0: decoded=(char)(1^c);break;
			case 1: decoded = (char)(43 ^ c);
			break;
			case 2: decoded = (char)(111 ^ c);
			break;
			case 3: decoded = (char)(9 ^ c);
			break;
			default: decoded = (char)(0xF ^ c);
		     }
			buffer[index] = decoded;
		}
		return (new String(buffer)).intern();
	}

	                    
	/**
	 * Message of the exception validateAxis throws, computed once when the class loads.
	 */
	private static String errorMessage =
			decryptString(decryptChars(""))
			;
}
