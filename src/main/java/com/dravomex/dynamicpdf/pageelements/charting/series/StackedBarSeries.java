/*
 * Computes the value range of a stacked bar series and draws its elements as stacked bars. Each
 * pass gets its elements through getBarElements, which recalculates every value list first.
 * Negative and positive values are stacked apart, so the minimum comes from the summed negatives
 * and the maximum from the summed positives at each position. Drawing hands every element the full
 * element array, its index, the bar gap and a series count taken from the plot area.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

public abstract class StackedBarSeries extends StackedSeries
{
	StackedBarSeries(XAxis xAxis, YAxis yAxis)
	{
		super(xAxis, yAxis, false);
		super.setDrawBehindAxis(true);
	}
	
	void setBarGap(int value)
	{
		barGap = value;
	}
	private int barGap;
	
	/**
	 * Sums only the negative values at each position; values 4, -2, -3 give -5. Positions beyond
	 * an element's own value array are skipped, so shorter elements add nothing there.
	 */
	public void computeStackedMinimum()
	{
		StackedBarSeriesElement[] elements = getBarElements();

		int totalValues = getMaxColumnCount();
		float[] stackTotals = new float[totalValues];
		float[] values;		
    float total;
		
		for (int j = 0; j < totalValues; j++)
		{
      total = 0;
      
			for (int i = 0; i < elements.length; i++)
			{
				values = elements[i].getValues().getPositionValues();
				if (j < values.length)
					if (values[j] < 0)
						total += values[j];
			}
			stackTotals[j] = total;
		}
    if (totalValues > 0)
    {
      // Sorting puts the most negative total first. With no positions, the minimum is not updated.
      Arrays.sort(stackTotals);
      this.updateMinValue(stackTotals[0]);
    }		
	}

  /**
   * Sums only the positive values at each position, so 4, -2, 3 give 7; the largest total goes to
   * updateMaxValue.
   */
  public void computeStackedMaximum()
	{
		StackedBarSeriesElement[] elements = getBarElements();

		int totalValues = getMaxColumnCount();
		float[] stackTotals = new float[totalValues];

		float[] values;		
    float total;
		
		for (int j = 0; j < totalValues; j++)
		{
      total = 0;
      
			for (int i = 0; i < elements.length; i++)
			{
				values = elements[i].getValues().getPositionValues();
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
		StackedBarSeriesElement[] elements = getBarElements();
		int seriesCount;
    // Date-time and indexed stacked bars are counted apart in the plot area's series, and the
    // count chosen here is passed to each element as seriesCount.
    if (this instanceof DateTimeStackedBarSeries)
    {
      seriesCount = getPlotArea().getSeries().getDateTimeStackedBarCount();
    }
    else
    {
      seriesCount = getPlotArea().getSeries().getIndexedStackedBarCount();
    }
		
		for (int i = 0; i < elements.length; i++)
		{
			elements[i].drawBarInSeries(writer, elements, i, barGap, seriesCount);
		}		
	}

	/**
	 * Each element draws its own values through StackedBarValueList.draw, apart from the stacked
	 * drawing.
	 */
	public void drawSeriesLabels(PageWriter writer)
	{
		for (int i = 0; i < this.getElements().size(); i++)
		{
			((StackedBarSeriesElement)this.getElements().get(i)).drawBar(writer);
		}
	}
	
	
	
	/**
	 * Each call recalculates every element's values, so the min, max and draw passes each
	 * recompute before reading position values.
	 */
	private StackedBarSeriesElement[] getBarElements()
	{
		StackedBarSeriesElement[] elements = new StackedBarSeriesElement[this.getElements().size()];
		for (int i = 0; i < this.getElements().size(); i++)
		{
			elements[i] = (StackedBarSeriesElement)this.getElements().get(i);
			elements[i].getValues().recalculate();
		}
		
		return elements;
	}

}
