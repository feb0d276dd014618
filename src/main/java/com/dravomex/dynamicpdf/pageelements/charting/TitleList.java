/*
 * Keeps an ordered list of chart titles, fills in their missing settings from the owning chart,
 * and draws them stacked next to an axis, inside the plot area or in the chart. Each draw method
 * walks the list forwards or backwards and passes a running offset. The offset starts at 0 and
 * grows by each drawn title's measured height, so the titles do not overlap. For example, with
 * heights 12 and 8 drawn from the end, the last title gets offset 0 and the first gets 12.
 * Positions or options that no branch handles draw nothing.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisAnchorType;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisTitlePosition;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisAnchorType;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisTitlePosition;

import java.util.ArrayList;

public class TitleList
{

	private Chart chart;

	/**
	 * Untyped list in insertion order; entries are cast to Title when read, and the list order
	 * decides the stacking order.
	 */
	private ArrayList titles;


	/**
	 * The chart may be null here; titles added while it is null get no chart defaults.
	 */
	public TitleList(Chart chart)
	{
		this.chart = chart;
		this.titles = new ArrayList();
	}

	/**
	 * @param chart
	 *            the chart to set
	 */
	void setChart(Chart chart)
	{
		// Changing the chart does not re-apply defaults to titles that were already added.
		this.chart = chart;
	}

	/**
	 * @return the chart
	 */
	Chart getChart()
	{
		return chart;
	}

	/**
	 * The title is stored even when it or the chart is null. Defaults are applied only when both
	 * are non-null.
	 */
	public void add(Title t)
	{
		titles.add(t);
		if (chart == null)
		{
		}
		else if (t == null)
		{
		}
		else
		{
			t.applyChartDefaults(this.chart);
		}
	}

	public Title getTitle(int i)
	{
		// An index outside 0..size()-1 makes ArrayList throw IndexOutOfBoundsException.
		return (Title) titles.get(i);
	}

	public int size()
	{
		return titles.size();
	}

	public void drawYAxisTitles(PageWriter pageContents, PlotArea plotArea, YAxis axis)
	{
		float offset = 0;
		Title title = null;

		// Both left positions stack from the last title and both right positions from the first.
		// So the same list comes out in opposite orders on opposite sides of the axis.
		switch (axis.getTitlePosition().getValue())
		{
			case YAxisTitlePosition.VAR_LEFT_OF_PLOTAREA:
				for (int i = titles.size() - 1; i >= 0; i--)
				{
					title = (Title) titles.get(i);
					title.drawYAxisTitle(pageContents, plotArea, axis, offset);
					offset += title.measureHeight();
				}
				break;
			case YAxisTitlePosition.VAR_RIGHT_OF_PLOTAREA:
				for (int i = 0; i < titles.size(); i++)
				{
					title = (Title) titles.get(i);
					title.drawYAxisTitle(pageContents, plotArea, axis, offset);
					offset += title.measureHeight();
				}
				break;
			case YAxisTitlePosition.VAR_LEFT_OF_YAXIS:
				for (int i = titles.size() - 1; i >= 0; i--)
				{
					title = (Title) titles.get(i);
					title.drawYAxisTitle(pageContents, plotArea, axis, offset);
					offset += title.measureHeight();
				}
				break;
			case YAxisTitlePosition.VAR_RIGHT_OF_YAXIS:
				for (int i = 0; i < titles.size(); i++)
				{
					title = (Title) titles.get(i);
					title.drawYAxisTitle(pageContents, plotArea, axis, offset);
					offset += title.measureHeight();
				}
				break;
			case YAxisTitlePosition.VAR_AUTOMATIC:
				// For AUTOMATIC the order follows the anchor: floating or left anchors start from
				// the last title, other anchors from the first.
				if (axis.getAnchorType() == YAxisAnchorType.FLOATING
						|| axis.getAnchorType() == YAxisAnchorType.LEFT)
				{
					for (int i = titles.size() - 1; i >= 0; i--)
					{
						title = (Title) titles.get(i);
						title.drawYAxisTitle(pageContents, plotArea, axis, offset);
						offset += title.measureHeight();
					}
					break;
				}
				else
				{
					for (int i = 0; i < titles.size(); i++)
					{
						title = (Title) titles.get(i);
						title.drawYAxisTitle(pageContents, plotArea, axis, offset);
						offset += title.measureHeight();
					}
					break;
				}
			default:
				break;
		}
	}

	public void drawXAxisTitles(
	                            PageWriter pageContents,
	                            PlotArea plotArea,
	                            XAxis axis)
	{
		float offset = 0;
		Title title = null;

		// Below positions stack from the first title and above positions from the last, mirroring
		// the left/right rule in drawYAxisTitles.
		switch (axis.getTitlePosition().getValue())
		{
			case XAxisTitlePosition.VAR_BELOW_PLOTAREA:
				for (int i = 0; i < titles.size(); i++)
				{
					title = (Title) titles.get(i);
					title.drawXAxisTitle(pageContents, plotArea, axis, offset);
					offset += title.measureHeight();
				}
				break;
			case XAxisTitlePosition.VAR_ABOVE_PLOTAREA:
				for (int i = titles.size() - 1; i >= 0; i--)
				{
					title = (Title) titles.get(i);
					title.drawXAxisTitle(pageContents, plotArea, axis, offset);
					offset += title.measureHeight();
				}
				break;
			case XAxisTitlePosition.VAR_BELOW_XAXIS:
				for (int i = 0; i < titles.size(); i++)
				{
					title = (Title) titles.get(i);
					title.drawXAxisTitle(pageContents, plotArea, axis, offset);
					offset += title.measureHeight();
				}
				break;
			case XAxisTitlePosition.VAR_ABOVE_XAXIS:
				for (int i = titles.size() - 1; i >= 0; i--)
				{
					title = (Title) titles.get(i);
					title.drawXAxisTitle(pageContents, plotArea, axis, offset);
					offset += title.measureHeight();
				}
				break;
			case XAxisTitlePosition.VAR_AUTOMATIC:
				// Floating and bottom anchors behave like the below positions. Any other anchor
				// behaves like the above positions.
				if (axis.getAnchorType() == XAxisAnchorType.FLOATING
						|| axis.getAnchorType() == XAxisAnchorType.BOTTOM)
				{
					for (int i = 0; i < titles.size(); i++)
					{
						title = (Title) titles.get(i);
						title.drawXAxisTitle(pageContents, plotArea, axis, offset);
						offset += title.measureHeight();
					}
					break;
				}
				else
				{
					for (int i = titles.size() - 1; i >= 0; i--)
					{
						title = (Title) titles.get(i);
						title.drawXAxisTitle(pageContents, plotArea, axis, offset);
						offset += title.measureHeight();
					}
					break;
				}
			default:
				break;
		}
	}

	/**
	 * Draws the titles inside the plot area starting with the last one, so the last title gets
	 * offset 0. The axisSpace argument is passed through unchanged to every title.
	 */
	void drawTitlesFromEnd(
	                       PageWriter pageContents,
	                       PlotArea plotArea,
	                       ChartOption option,
	                       float axisSpace)
	{
		float offset = 0;
		Title title = null;
		for (int i = titles.size() - 1; i >= 0; i--)
		{
			title = (Title) titles.get(i);
			title.drawInPlotArea(pageContents, plotArea, option, axisSpace, offset);
			offset += title.measureHeight();
		}
	}

	/**
	 * Same as drawTitlesFromEnd but starting with the first title, so the first title gets offset
	 * 0.
	 */
	void drawTitlesFromStart(
	                         PageWriter pageContents,
	                         PlotArea plotArea,
	                         ChartOption option,
	                         float axisSpace)
	{
		float offset = 0;
		Title title = null;
		for (int i = 0; i < titles.size(); i++)
		{
			title = (Title) titles.get(i);
			title.drawInPlotArea(pageContents, plotArea, option, axisSpace, offset);
			offset += title.measureHeight();
		}
	}

	/**
	 * Sums the measured heights in the same way the draw methods advance their offset. An empty
	 * list gives 0.
	 */
	float getTotalHeight()
	{
		float totalHeight = 0;
		Title title = null;
		for (int i = 0; i < titles.size(); i++)
		{
			title = (Title) titles.get(i);
			totalHeight += title.measureHeight();
		}
		return totalHeight;
	}

	void drawTitlesInDirection(PageWriter pageContents, ChartOption option)
	{
		float offset = 0;
		Title title = null;
		// Only the first title drawn, whichever end it comes from, receives true.
		boolean first = true;
		// Option value 4 draws from the first title and 5 from the last. Any other value draws no
		// titles.
		switch (option.getValue())
		{
			case 4:
				for (int i = 0; i < titles.size(); i++)
				{
					title = (Title) titles.get(i);
					title.drawInChart(pageContents, chart, option, offset, first);
					first = false;
					offset += title.measureHeight();
				}
				break;
			case 5:
				for (int i = titles.size() - 1; i >= 0; i--)
				{
					title = (Title) titles.get(i);
					title.drawInChart(pageContents, chart, option, offset, first);
					first = false;
					offset += title.measureHeight();
				}
				break;
			default:
				break;
		}
	}
}
