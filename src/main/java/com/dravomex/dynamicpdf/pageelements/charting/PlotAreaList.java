/*
 * Keeps the ordered plot areas of one chart, attaches the chart to each and treats the first one
 * as primary. getDefaultPlotArea creates a centered half-size area on demand when none exists.
 * layoutPlotAreas stacks areas vertically at a shared x, width and height. drawPlotAreas fills in
 * missing sizes under auto layout, rejects non-positive sizes and draws each area in list order.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisList;
import com.dravomex.dynamicpdf.pageelements.charting.series.SeriesList;

import java.util.ArrayList;

/**
* Represents the PlotAreaList class.
*/
public class PlotAreaList {

	
	/**
	 * Raw list holding PlotArea instances only; every read casts back to PlotArea.
	 */
	private ArrayList plotAreas;
	private Chart Chart;
	private PlotArea primaryPlotArea;
	
	/**
	* Initializes a new instance of the PlotAreaList class.
	*/
	PlotAreaList(Chart Chart)
	{
		this.Chart = Chart;
		plotAreas = new ArrayList();
	}
	
	/**
	* Adds a new PlotArea to the parent Chart.
	* @param x the x position in points
	* @param y the y position in points
	* @param width the width
	* @param height the height
	*/
	public PlotArea add(float x, float y, float width, float height)
	{
	PlotArea p = new PlotArea(x, y, width, height);
	plotAreas.add(p);
	p.attachChart(Chart);
	// Only the first added area becomes primary; later adds leave it unchanged.
	if (plotAreas.size() == 1)
	{
		primaryPlotArea = p;
	}
	return p;
	}
	
	PlotArea getDefaultPlotArea()
	{
		if (primaryPlotArea == null)
    	{
			// Centers an area of half the chart size, e.g. a 400x200 chart at (0,0) gives a
			// 200x100 area at (100,50).
			float x = Chart.getWidth() / 4;
			float y = Chart.getHeight() / 4;
    		primaryPlotArea = new PlotArea(Chart.getX() + x, Chart.getY() + y, Chart.getWidth() / 2, Chart.getHeight() / 2);
    		primaryPlotArea.attachChart(Chart);
    		plotAreas.add(primaryPlotArea);
    	}
    	
		return primaryPlotArea;
    }
		
	/**
	* Gets the plot area at the given index.
	*/
	public PlotArea getPlotArea(int index)
	{
		return (PlotArea)plotAreas.get(index);
	}
	
	/**
	* This method gets the PlotAreaList count
	*/
	public int size()
	{
		return plotAreas.size();
	}
	
	ArrayList getPlotAreas()
	{
		return plotAreas;
	}
	
	void resolveSeriesLayout()
	{
		
		SeriesList sl;
		PlotArea pa;
		for (int x = 0; x < plotAreas.size(); x++)
		{
			pa = (PlotArea)plotAreas.get(x);
			sl = pa.getSeries();
			
			// Only series lists that hold pie series have their pie elements cleared.
			if (sl.getPieCount() > 0)
			{
				sl.clearPieElements();
			}

		}
	}
	
	float getMaxXAxesWidth()
	{
		// Returns the largest x-axis label height over all plot areas, or 0 when the list is
		// empty.
		float maxHeight = 0;
		float left;
		PlotArea area;
		XAxisList axes;
		
		for (int j = 0; j < plotAreas.size(); j++)
		{
			area = (PlotArea)plotAreas.get(j);
			axes = area.getXAxes();
			
			left = axes.getMaxLabelHeight();
			if (maxHeight < left)
			{
				maxHeight = left;
			}
		}
		return maxHeight;
	}
	
	float getMaxXAxesHeight()
	{
	float maxWidth = 0;
		float left;
		PlotArea area;
		XAxisList axes;
		
		for (int j = 0; j < plotAreas.size(); j++)
		{
			area = (PlotArea)plotAreas.get(j);
			axes = area.getXAxes();
			
			left = axes.getMaxLabelWidth();
			if (maxWidth < left)
			{
				maxWidth = left;
			}
		}
		return maxWidth;
	}
	
	void layoutPlotAreas(float x, float[] y, float prependY[], float width, float height)
	{

		PlotArea area;
		float pos = 0;
		
		for (int j = 0; j < plotAreas.size(); j++)
		{
			area = (PlotArea)plotAreas.get(j);
			// Each area is placed after the gap y[j], and prependY[j] plus the height is added
			// after it; both arrays need at least one entry per area. Example: y {10,5}, prependY
			// {20,0}, height 100 gives y positions 10 and 135.
			pos+=y[j];
			area.setX(x);
			area.setY(pos);
			area.setWidth(width);
			area.setHeight(height);			
			pos+=prependY[j]+height;			

		}
	}

	private static String layoutError = PlotAreaList.decodeString(PlotAreaList.toCharArrayForDecoding(""));
	
	void drawPlotAreas(PageWriter writer)
	{

			
			PlotArea pa;
			for (int x = 0; x < plotAreas.size(); x++)
			{
				pa = (PlotArea) plotAreas.get(x);
				
				if (pa.getChart().getAutoLayout())
				{
					// Missing width under auto layout becomes half the chart width, placed in the
					// right half, e.g. chart x 0 width 400 gives x 200 width 200.
					if (pa.getWidth() <= 0)
					{
						pa.setWidth(pa.getChart().getWidth() / 2);
						pa.setX(pa.getChart().getX() + (pa.getChart().getWidth() / 2));
					}
					
					if (pa.getHeight() <= 0)
					{
						pa.setHeight(pa.getChart().getHeight() / 2);
						pa.setY(pa.getChart().getY() + (pa.getChart().getHeight() / 2));
					}
				}
				
				// Reached with a non-positive size only without auto layout, or when the chart's
				// own size is not positive.
				if ((pa.getWidth() <= 0) || (pa.getHeight() <= 0))
				{
					throw new GeneratorException(layoutError);
				}
				
				pa.draw(writer);
				if (PlotAreaElement.allowLayoutRetry)
				{
					throw new GeneratorException(layoutError);
				}
			}
	
	}
	
	private static char[] toCharArrayForDecoding(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] = (char)(chars[0] ^ 9);
		return chars;
	}
	
	private static String decodeString(char[] encoded)
	{
		int i;
		char[] chars = encoded;
		for (i = 0; i < (chars.length); i++)
		{
			chars[i] = (char) (chars[i] ^ (((i % 5) == 0) ? 52 : (((i % 5) == 1) ? 6 : (((i % 5) == 2) ? 110 : (((i % 5) == 3) ? 46 : 9)))));
		}
		return new String(chars).intern();
	}

}
