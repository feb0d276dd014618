package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaElement;

/**
 * Represents an element in a series.
 */
public abstract class SeriesElement extends PlotAreaElement
{
	private String name;
	private Color color;
	private LegendLabel legendLabel;
	
	SeriesElement()
	{
	}

	SeriesElement(String name, Color color, Legend legend)
	{
		this.name = name;
		if(legend != null)
		{
			super.setLegend(legend);
		}
		this.color = color;
	}

	/**
	 * Gets the element's color.
	 * @return The element's color.
	 */
	public Color getColor()
	{
		return this.color;
	}

	/**
	 * Sets the element's color.
	 * @param color The element's color.
	 */
	public void setColor(Color color)
	{
		this.color = color;
	}

	/**
	 * Gets the element's name.
	 * @return The element's name.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Gets the element's legend label.
	 * @return The element's legend label.
	 */
	public LegendLabel getLegendLabel()
	{
		return this.legendLabel;
	}
	void setName(String name)
	{
		this.name = name;
	}
	void setLegendLabel(LegendLabel label)
	{
		this.legendLabel = label;
	}	
}
