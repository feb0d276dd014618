/*
 * Computes the value range of a stacked column series and draws its elements as stacked columns.
 * getColumnElements runs computeHeights on every element's values before each pass reads them. The
 * minimum comes from the negative heights summed at each position, and the maximum from the
 * positive ones. Drawing hands every element the full element array, its index, the column gap and
 * a series count taken from the plot area.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

public abstract class StackedColumnSeries extends StackedSeries
{
	StackedColumnSeries(XAxis xAxis, YAxis yAxis)
	{
		super(xAxis, yAxis, false);
		super.setDrawBehindAxis(true);
	}

	void setColumnGap(int value)
  {
    columnGap = value;
  }

	private int columnGap;
	
	/**
	 * Uses heights rather than raw position values; the negative heights at each index are summed,
	 * so -1, 3, -4 give -5. Indexes past a shorter element's heights array are skipped.
	 */
	public void computeStackedMinimum()
	{
		StackedColumnSeriesElement[] elements = getColumnElements();

		int totalValues = getMaxColumnCount();
    float[] stackTotals = new float[totalValues];
		float[] values;		
    float total;
		
		for (int j = 0; j < totalValues; j++)
		{
      total = 0;
      
			for (int i = 0; i < elements.length; i++)
			{
				values = elements[i].getValues().getHeights();
				if (j < values.length)
					if (values[j] < 0)
						total += values[j];
			}
			stackTotals[j] = total;
		}
    
    if (totalValues > 0)
    {  
      // The first entry after sorting is the most negative total. An empty series leaves the
      // minimum unchanged.
      Arrays.sort(stackTotals);
      this.updateMinValue(stackTotals[0]);
    }		
	}

	/**
	 * Adds only the positive heights, so 2, -1, 5 give 7 at that index; the largest total goes to
	 * updateMaxValue.
	 */
	public void computeStackedMaximum()
	{
		StackedColumnSeriesElement[] elements = getColumnElements();

		int totalValues = getMaxColumnCount();
		float[] stackTotals = new float[totalValues];

		float[] values;		
    float total;
		
		for (int j = 0; j < totalValues; j++)
		{
      total = 0;
      
			for (int i = 0; i < elements.length; i++)
			{
				values = elements[i].getValues().getHeights();
				if (j < values.length)
					if (values[j] > 0)
						total += values[j];
			}
			stackTotals[j] = total;
		}
    
    if (totalValues > 0)
    {
      Arrays.sort(stackTotals);
      this.updateMaxValue(stackTotals[totalValues - 1]);
    }
	}

	public void drawSeries(PageWriter writer)
	{
    StackedColumnSeriesElement[] elements = getColumnElements();
		int seriesCount;
    
		// The series count comes from the date-time or the indexed tally, depending on the runtime
		// subclass.
		if (this instanceof DateTimeStackedColumnSeries)
      seriesCount = getPlotArea().getSeries().getDateTimeStackedColumnCount();
		else
      seriesCount = getPlotArea().getSeries().getIndexedStackedColumnCount();
		
		for (int i = 0; i < elements.length; i++)
		{
			elements[i].drawColumnInSeries(writer, elements, i, columnGap, seriesCount);
		}		
	}

	public void drawSeriesLabels(PageWriter writer)
	{
		for (int i = 0; i < this.getElements().size(); i++)
		{
			((StackedColumnSeriesElement)this.getElements().get(i)).drawColumn(writer);
		}
	}
	
	/**
	 * Heights are recomputed on each call, so each range or draw pass reads fresh heights.
	 */
	private StackedColumnSeriesElement[] getColumnElements()
	{
		StackedColumnSeriesElement[] elements = new StackedColumnSeriesElement[this.getElements().size()];
		for (int i = 0; i < this.getElements().size(); i++)
		{
			elements[i] = (StackedColumnSeriesElement)this.getElements().get(i);
			elements[i].getValues().computeHeights();
		}
		
		return elements;
	}
}
