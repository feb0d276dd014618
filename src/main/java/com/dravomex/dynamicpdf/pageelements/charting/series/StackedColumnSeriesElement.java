/*
 * Holds one layer of a stacked column series: its border width and color, data label and value
 * list. Drawing goes through StackedColumnValueList, either on its own (drawValues) or stacked
 * among its sibling elements (drawStacked).
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedColumnValueList;

public class StackedColumnSeriesElement extends StackedSeriesElement
{
	/**
	 * The constructor replaces this default of 1 with its borderWidth argument.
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

  public void setBorderColor(Color value)
  {
    borderColor = value;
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
	
	StackedColumnSeriesElement(String name, Color color, float borderWidth, Color borderColor, Legend legend)
	{
		super(name, color, legend);
		this.borderWidth = borderWidth;
		this.borderColor = borderColor;
	}
	
	/**
	 * Must be set through setValues before either draw method runs, as both call into it directly.
	 */
	private StackedColumnValueList values;

	public StackedColumnValueList getValues()
	{
		return values;
	}
	
	void setValues(StackedColumnValueList value)
	{
		values = value;
	}
	
	void drawColumn(PageWriter writer)
	{
		values.drawValues(writer);
	}
	
	/**
	 * Here i is this element's index in elements, so the list can stack its column on the earlier
	 * ones. columnGap and seriesCount come from the owning StackedColumnSeries.
	 */
	void drawColumnInSeries(PageWriter writer, StackedColumnSeriesElement[] elements, int i, int columnGap, int seriesCount)
	{
		values.drawStacked(writer, elements, i, columnGap, seriesCount);
	}	
}
