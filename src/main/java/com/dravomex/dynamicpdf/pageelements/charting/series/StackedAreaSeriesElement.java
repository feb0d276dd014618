/*
 * Holds one layer of a stacked area chart: its marker, data label and value list. It forwards its
 * drawing calls to that list, which draws the area and labels.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedAreaValueList;

import java.util.ArrayList;

public abstract class StackedAreaSeriesElement extends StackedSeriesElement
{
	public void setMarker(Marker marker)
  {
    this.marker = marker;
  }
  
  public Marker getMarker() 
  {
    return marker;
  }

  private Marker marker;
  /**
   * Is null until setValues is called, and both draw methods go straight to this list.
   */
  private StackedAreaValueList values;

  private ValuePositionDataLabel dataLabel;
	
  public ValuePositionDataLabel getDataLabel()
  {
      return dataLabel;
  }

  public void setDataLabel(ValuePositionDataLabel value)
  {
      dataLabel = value;
  }

  StackedAreaSeriesElement(String name, Color color, Marker marker, Legend legend)
	{
		super(name, color, legend);
		this.marker = marker;
	}

  public StackedAreaValueList getValues()
  {
	  return values;
  }

	void setValues(StackedAreaValueList value)
	{
		values = value;
	}

	/**
	 * Writes only the data labels; stackTotals are the per-position absolute sums computed by the
	 * owning series.
	 */
	void drawFill(PageWriter writer, float[] stackTotals)
	{
		values.writeDataLabels(writer, stackTotals);
	}

	/**
	 * Passes this element's plot area along with the nearest earlier non-empty element, or null
	 * for the first one. The list also gets this element's index and the whole element list, so it
	 * can lay this area over the layers below it.
	 */
	void drawArea(PageWriter writer, StackedAreaSeriesElement prevSeriesElement, float[] stackTotals, int elementPosition,
    ArrayList elementList)
	{
		values.drawArea(writer, super.getPlotArea(), prevSeriesElement, stackTotals, elementPosition, elementList);
	}
}
