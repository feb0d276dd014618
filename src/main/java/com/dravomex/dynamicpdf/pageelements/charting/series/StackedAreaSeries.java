/*
 * Works out the value range and draws a stacked area chart series made of StackedAreaSeriesElement
 * members, each holding its own value list. Before any range or total is read, prepareValues or
 * drawSeries fills each non-empty list's positions and builds its filled values, and takes the
 * longest position count. The min and max passes walk each position through the elements in list
 * order, tracking the extremes of the running sum. drawSeries draws each element's area against
 * the nearest earlier non-empty element, using per-position absolute totals, and then draws every
 * marker; drawSeriesLabels writes data labels with the same totals.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaElement;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

public abstract class StackedAreaSeries extends StackedSeries
{
	StackedAreaSeries(XAxis xAxis, YAxis yAxis)
	{
		super(xAxis, yAxis, false);
		super.setDrawBehindAxis(true);
	}
	
	/**
	 * Passes the lowest running sum over all positions to updateMinValue. Each position starts at
	 * 0, so the value passed is at most 0. For example, stacked values 5, -8, 2 give running sums
	 * 5, -3, -1, so that position records -3.
	 */
	public void computeStackedMinimum()
	{
    int count;
    float totals[];
    float total;
    float runningTotal;

    count = prepareValues();
    totals = new float[count];

    for (int i = 0; i < count; i++)
    {
      total = 0;
      runningTotal = 0;

      // lowest running sum of the stack at this position
      for (int j = 0; j < this.getElements().size(); j++)
      {
        // The element order in the list is the stacking order, so reordering elements changes the
        // running sums and the extremes found.
        runningTotal += ((StackedAreaSeriesElement) this.getElements().get(j)).getValues().getPositionValue(i);
        if (runningTotal < total)
        {
          total = runningTotal;
        }
      }
      totals[i] = total;
    }

    if (count > 0)
    {
      // After sorting ascending, the first entry is the smallest position minimum; with no
      // positions, the range is left untouched.
      Arrays.sort(totals);
      this.updateMinValue(totals[0]);
    }
	}
	
	/**
	 * Mirror of computeStackedMinimum: each position starts at 0 and keeps the highest running
	 * sum, so values 5, -8, 2 record 5. The largest of these is passed to updateMaxValue.
	 */
	public void computeStackedMaximum()
	{
    int count;
    float totals[];
    float total;
    float runningTotal;

    count = prepareValues();
    totals = new float[count];

    for (int i = 0; i < count; i++)
    {
      total = 0;
      runningTotal = 0;

      // highest running sum of the stack at this position
      for (int j = 0; j < this.getElements().size(); j++)
      {
        runningTotal += ((StackedAreaSeriesElement) this.getElements().get(j)).getValues().getPositionValue(i);
        if (runningTotal > total)
        {
          total = runningTotal;
        }
      }
      totals[i] = total;
    }
    
    if (count > 0)
    {
      Arrays.sort(totals);
      this.updateMaxValue(totals[count - 1]);
    }	
	}

	/**
	 * Unlike drawSeries, this does not fill positions itself, so the counts and totals come from
	 * whatever state the value lists already hold.
	 */
	public void drawSeriesLabels(PageWriter writer)
	{
		int totalValues;
    float[] stackTotals;
    StackedAreaSeriesElement series;
    
    totalValues = 0;
    
    for (int i = 0; i < this.getElements().size(); i++)
    {
      series = (StackedAreaSeriesElement) this.getElements().get(i);
      if (series.getValues().getPositionCount() > totalValues)
      {
        totalValues = series.getValues().getPositionCount();
      }
    }
    
    stackTotals = this.computeStackTotals(totalValues);
    
    for (int i = 0; i < this.getElements().size(); i++)
    {
      series = (StackedAreaSeriesElement) this.getElements().get(i);
      if (series != null)
      {
        // Elements whose value list is empty get no labels.
        if (series.getValues().size() > 0)
        {
          series.drawFill(writer, stackTotals);
        }
      }
    }
	}
	
	/**
	 * Lists with no values are not filled but still add their position count to the maximum. The
	 * returned count sizes the per-position arrays in both range passes.
	 */
	int prepareValues()
	{
    int count;
    StackedAreaSeriesElement series1;
    
    count = 0;
    
    for (int i = 0; i < this.getElements().size(); i++)
    {
      series1 = (StackedAreaSeriesElement) this.getElements().get(i);
      
      if (series1.getValues().size() > 0)
      {
        series1.getValues().fillPositions();
        series1.getValues().buildFilledValues();
      }
      
      if (series1.getValues().getPositionCount() > count)
      {
        count = series1.getValues().getPositionCount();
      }
    }
    
    return count;
	}

	public void drawSeries(PageWriter writer)
	{
		int totalValues;
    float[] stackTotals;
    StackedAreaSeriesElement series;
    
    totalValues = 0;
    
    for (int i = 0; i < this.getElements().size(); i++)
    {
      series = (StackedAreaSeriesElement) this.getElements().get(i);
      
      if (series.getValues().size() > 0)
      {
        series.getValues().fillPositions();
        series.getValues().buildFilledValues();
      }
      
      if (series.getValues().getPositionCount() > totalValues)
      {
        totalValues = series.getValues().getPositionCount();
      }
    }

    stackTotals = this.computeStackTotals(totalValues);
    
    int j;
    
    for (int i = 0; i < this.getElements().size(); i++)
    {
      series = (StackedAreaSeriesElement) this.getElements().get(i);
      
      // The first fallback is two places back, because the element directly before was already
      // tried. For example, at i = 3 with elements 2 and 1 empty, it tries 2, then 1, then 0. Once
      // i - j drops below 0 it stops, keeping element 0 even if that one is empty too.
      j = 2;
      // Stays null for the first element, which has nothing below it to stack on.
      StackedAreaSeriesElement prevElement = null;
      
      if (i != 0)
      {
        prevElement = (StackedAreaSeriesElement) this.getElements().get(i - 1);
        
        // step back to the nearest earlier element that has values
        while (prevElement.getValues().size() <= 0)
        {
          if (i - j >= 0)
          {
            prevElement = (StackedAreaSeriesElement) this.getElements().get(i - j);
            j++;
          }
          else
          {
            break;
          }
        }
      }
      
      series.drawArea(writer, prevElement, stackTotals, i, this.getElements());
    }    
		
    // Markers are drawn after every area, so no later fill covers them.
    drawMarkers(writer);    
	}	

	void drawMarkers(PageWriter writer)
	{
		StackedAreaSeriesElement series;
		for (int i = 0; i < this.getElements().size(); i++)
		{
			series = (StackedAreaSeriesElement)this.getElements().get(i);
			if (series.getValues().size() > 0)
				series.getValues().writeMarkers(series.getPlotArea(), writer);
		}		
	}
	
	/**
	 * Sums absolute values, so stacked values 5, -8, 2 give a total of 15 at that position. Empty
	 * lists are skipped, and the array length is the caller's position count.
	 */
	float[] computeStackTotals(int count)
	{
    float[] totals;
    StackedAreaSeriesElement series;
    float total;
    float value;
    
    totals = new float[count];
    
    for (int i = 0; i < count; i++)
    {
      total = 0;
      
      for (int j = 0; j < this.getElements().size(); j++)
      {
        series = (StackedAreaSeriesElement) this.getElements().get(j);
        if (series.getValues().size() > 0)
        {
          if (series.getValues().getPositionValue(i) < 0)
          {
            value = series.getValues().getPositionValue(i) * -1;
          }
          else
          {
            value = series.getValues().getPositionValue(i);
          }
          
          total += value;
        }
      }
      
      totals[i] = total;
    }

    return totals;
	}
	
	/**
	 * Returns the largest position count among the area elements, not a data value, as a float.
	 * Positions are filled here, but filled values are not built.
	 */
	public float getMaxLimit()
	{
		float maxValue = 0;
		StackedAreaSeriesElement series;
		PlotAreaElement element;
		for (int i = 0; i < this.getElements().size(); i++)
		{
			element = (PlotAreaElement)this.getElements().get(i);
			if (element instanceof StackedAreaSeriesElement)
			{
				series = (StackedAreaSeriesElement)this.getElements().get(i);
				series.getValues().fillPositions();
				if (maxValue < series.getValues().getPositionCount())
					maxValue = series.getValues().getPositionCount();
			}
		}
		return maxValue;
	}
	
}
