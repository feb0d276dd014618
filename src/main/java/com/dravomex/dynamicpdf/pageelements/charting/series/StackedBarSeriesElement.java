/*
 * Holds one layer of a stacked bar series: its border width and color, data label and value list.
 * Its two draw methods hand off to the value list, one drawing alone and one drawing within the
 * stack of its sibling elements.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedBarValueList;

public abstract class StackedBarSeriesElement extends StackedSeriesElement
{
	/**
	 * The default of 1 is overwritten by the width passed to the constructor.
	 */
	private float borderWidth = 1;

  public float getBorderWidth()
  {
    return borderWidth;
  }

  public void setBorderWidth(float value)
  {
    borderWidth = value;
  }

  private Color borderColor;
  public Color getBorderColor() 
  {
    return borderColor;
  }

  private BarColumnValuePositionDataLabel dataLabel;

  public BarColumnValuePositionDataLabel getDataLabel()
  {
    return dataLabel;
  }

  public void setDataLabel(BarColumnValuePositionDataLabel value)
  {
    dataLabel = value;
  }
	
  public void setBorderColor(Color value)
  {
    borderColor = value;
  }

	StackedBarSeriesElement(String name, Color color, float borderWidth, Color borderColor, Legend legend)
  {
		super(name, color, legend);
		this.borderWidth = borderWidth;
		this.borderColor = borderColor;
	}

	/**
	 * Is null until setValues is called, and both draw methods dereference it.
	 */
	private StackedBarValueList values;

	public StackedBarValueList getValues()
	{
		return values;
	}
	
	void setValues(StackedBarValueList value)
	{
		values = value;
	}
	
	/**
	 * Used by the series' label pass; the list draws its own values without the other elements.
	 */
	void drawBar(PageWriter writer)
	{
		values.draw(writer);
	}

	/**
	 * Here i is this element's index in elements, which lets the list place its bar relative to
	 * the elements before it. barGap and seriesCount come from the owning series.
	 */
	void drawBarInSeries(PageWriter writer, StackedBarSeriesElement[] elements, int i, int barGap, int seriesCount)
	{
		values.drawStacked(writer, elements, i, barGap, seriesCount);
	}
}
