/*
 * Holds one rectangular chart region together with its series, its x and y axis lists and its top
 * and bottom title lists, and draws them onto a PageWriter. In draw, the background is filled
 * first, the axes are bound and resolved from the series when auto layout is off, and the axis
 * lists are laid out. The axes are then measured into the shared max fields, and titles, axis
 * lines, series and axis titles are written in that order. The max fields are only valid after the
 * measure methods run inside draw.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisList;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisList;
import com.dravomex.dynamicpdf.pageelements.charting.series.SeriesList;

/**
* Represents a plot area in a chart.
*/
public class PlotArea
{

	/**
	 * Each list gets this plot area as its owner in the constructor and is never replaced
	 * afterwards.
	 */
	private SeriesList series;
	private XAxisList xAxes;
	private YAxisList yAxes;
	private Chart chart;
	private TitleList topTitles;
	private TitleList bottomTitles;
	
	// position and size of the plot area
	private float x;
	private float y;
	private float width;
	private float height;
	
	private Color backgroundColor;

	/**
	 * Defaults to true.
	 */
	private boolean clipToPlotArea = true;
	private float padding;
	private float margin;
	private float maxXAxisWidth;
	private float maxXAxisLeft;
	private float maxXAxisRight;
	private float maxXAxisHeight;
	/**
	 * Largest left-side space (label plus title) over all y axes, set by measureYAxes.
	 */
	private float maxYAxisWidth;
	/**
	 * Largest right-side space (label plus title) over all y axes, despite the name.
	 */
	private float maxYAxisHeight;
	/**
	 * Explicitly chosen or resolved axis; null means the active-axis getters fall back to the
	 * first axis in the list.
	 */
	private YAxis yAxis;
	private XAxis xAxis;
	
	/**
	* Initializes a new instance of the PlotArea class.
	*/
	PlotArea(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.series = new SeriesList(this);
		this.xAxes = new XAxisList(this);
		this.yAxes = new YAxisList(this);
		// getChart() still returns null at this point, so both title lists start without a chart
		// until attachChart passes one in.
		this.bottomTitles = new TitleList(this.getChart());
		this.topTitles = new TitleList(this.getChart());
	}
	
	/**
	* Gets the x.
	*/
	public float getX()
	{
		return x;
	}
	
	/**
	* Sets the x.
	*/
	public void setX(float value)
	{
		x = value;
	}

	/**
	* Gets the y.
	*/
	public float getY()
	{
		return y;
	}
	
	/**
	* Sets the y.
	*/
	public void setY(float value)
	{
		y = value;
	}

	/**
	* Gets the width.
	*/
	public float getWidth()
	{
		return width;
	}

	/**
	* Sets the width.
	*/
	public void setWidth(float value)
	{
		width = value;
	}
	
	/**
	* Gets the height.
	*/
	public float getHeight()
	{
		return height;
	}

	/**
	* Sets the height.
	*/
	public void setHeight(float value)
	{
		height = value;
	}
	
	/**
	* Gets the series list.
	*/
	public SeriesList getSeries()
	{
		return series;
	}
	
	/**
	* Gets the collection of XAxis objects in this plot area.
	*/
	public XAxisList getXAxes()
	{
		return xAxes;
	}

	/**
	* Gets the collection of YAxis objects in this plot area.
	*/
	public YAxisList getYAxes()
	{
		return yAxes;
	}
	
	/**
	* Gets the chart
	*/
	public Chart getChart()
	{
		return chart;
	}
	
	/**
	* Attach the Chart to the PlotArea
	*/
	void attachChart(Chart value)
	{
		// The chart is pushed into both title lists because they were built before any chart was
		// known.
		this.chart = value;
		this.topTitles.setChart(value);
		this.bottomTitles.setChart(value);
	}
	
	/**
	* Gets the background color for the PlotArea.
	*/
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}
	
	/**
	* Sets the background color for the PlotArea.
	*/
	public void setBackgroundColor(Color value)
	{
		backgroundColor = value;
		}
		
		/**
		* Gets the top titles.
		*/
		public TitleList getTopTitles()
		{
			return this.topTitles;
		}
		
		/**
		* Gets the bottom titles.
		*/
		public TitleList getBottomTitles()
		{
			return this.bottomTitles;
		}
		
		/**
		* Gets the ClipToPlotArea property value
		*/
		public boolean getClipToPlotArea()
		{
			return this.clipToPlotArea;
		}
		
		/**
		* Sets the ClipToPlotArea property value
		*/
		public void setClipToPlotArea(boolean value)
		{
			this.clipToPlotArea = value;
		}
		
		
		public XAxis getActiveXAxis()
		{
			// An axis set through setXAxis or resolveXAxis wins over the list order.
			if (xAxis != null)
			{
				return xAxis;
			}
			return xAxes.getFirstAxis();
		}
		
		public YAxis getActiveYAxis()
		{
			if (yAxis != null)
			{
				return yAxis;
			}
			return yAxes.getFirstAxis();
		}

		
		public void setXAxis(XAxis value)
		{
			// The axis becomes the explicit axis and is also added to the list, so it is measured
			// and drawn with the others.
			xAxis = value;
			this.xAxes.add(value);
		}
		
		public void setYAxis(YAxis value)
		{
			yAxis = value;
			this.yAxes.add(value);
		}
		
		float getXAxisTotalWidth()
		{
			// Top-title offset: the largest title space above plus the largest space above the
			// axis, e.g. 10 + 15 = 25.
			return maxXAxisWidth + maxXAxisLeft;
		}
		
		float getXAxisTotalHeight()
		{
			// Bottom-title offset: the largest title space below plus the largest space below the
			// axis.
			return maxXAxisHeight + maxXAxisRight;
		}
		
		float getMaxXAxisLeft()
		{
			return maxXAxisLeft;
		}
		
		float getMaxXAxisRight()
		{
			return maxXAxisRight;
		}
		
		float getMaxXAxisWidth()
		{
			return maxXAxisWidth;
		}
		
		float getMaxXAxisHeight()
		{
			return maxXAxisHeight;
		}
		
		float getMaxYAxisWidth()
		{
			return maxYAxisWidth;
		}
		
		float getMaxYAxisHeight()
		{
			return maxYAxisHeight;
		}
		
		public XAxis getXAxis()
		{
			return xAxis;
		}
		
		public YAxis getYAxis()
		{
			return yAxis;
		}
		
	void resolveXAxis()
	{
		// Replaces any axis given through setXAxis with the list's default.
		this.xAxis = this.xAxes.getDefaultAxis();
	}
	
	void resolveYAxis()
	{
		this.yAxis = this.yAxes.getDefaultAxis();
	}		
	
	void measureYAxes()
	{
		// Reset on every pass so a previous draw's values cannot leak into a smaller layout.
		maxYAxisWidth = 0;
		maxYAxisHeight = 0;
		
		float leftSpace;
		float rightSpace;
		YAxis yAxis;
		
		for(int x = 0; x < yAxes.size(); x++)
		{
			yAxis = yAxes.getYAxis(x);
			// Example: label 12 + title 8 = 20 on one axis and 15 on another gives maxYAxisWidth
			// 20.
			leftSpace = yAxis.getLeftLabelSpace() + yAxis.getLeftTitleSpace();
			if (maxYAxisWidth < leftSpace)
			{
				maxYAxisWidth = leftSpace;
			}
			
			rightSpace = yAxis.getRightLabelSpace() + yAxis.getRightTitleSpace();
			if (maxYAxisHeight < rightSpace)
			{
				maxYAxisHeight = rightSpace;
			}
		}
	}
	
	void measureXAxisSizes()
	{
		maxXAxisWidth = 0;
		maxXAxisHeight = 0;
		
		float above;
		float below;
		XAxis xAxis;
		
		for(int x = 0; x < xAxes.size(); x++)
		{
			xAxis = xAxes.getXAxis(x);
			above = xAxis.getTitleSpaceAbove();
			if (maxXAxisWidth < above)
			{
				maxXAxisWidth = above;
			}
			
			below = xAxis.getTitleSpaceBelow();
			if (maxXAxisHeight < below)
			{
				maxXAxisHeight = below;
			}
		}
	}
	
	void measureXAxisOffsets()
	{
		maxXAxisLeft = 0;
		maxXAxisRight = 0;
		
		float left;
		float right;
		XAxis xAxis;
		
		for(int x = 0; x < xAxes.size(); x++)
		{
			xAxis = xAxes.getXAxis(x);
			left = xAxis.getAboveSpace();
			if (maxXAxisLeft < left)
			{
				maxXAxisLeft = left;
			}
			
			right = xAxis.getBelowSpace();
			if (maxXAxisRight < right)
			{
				maxXAxisRight = right;
			}
		}
	}
	
	/**
	* Draws the plot area
	*/
	public void draw(PageWriter writer)
	{
		// Filled before anything else so every later element paints over the background.
		if (backgroundColor != null)
		{
			writer.setGraphicsMode();
			writer.setFillColor(backgroundColor);
			writer.write_re(x, y, width, height);
			writer.write_f();
		}
		
		// without auto layout the axes are resolved here from the series
		if (!chart.getAutoLayout())
		{
			// Series must bind their axes before the default axes are resolved from the lists.
			series.bindSeriesAxes();
			this.resolveYAxis();
			this.resolveXAxis();
		}
		yAxes.layoutAxes();
		xAxes.prepareAxes();
		// Measuring must come before drawTitles, which reads the totals built from these fields.
		this.measureYAxes();
		this.measureXAxisSizes();
		this.measureXAxisOffsets();
		drawTitles(writer);
		yAxes.writeAxisLines(writer);
		xAxes.writeAxes(writer);		
		// Series go after axis lines and before axis titles, so titles are painted over the data.
		series.draw(writer);
		yAxes.writeAxisTitles(writer);
		xAxes.writeTitles(writer);
	}
	
	private void drawTitles(PageWriter writer)
	{
		// Top titles are offset by the total space above the x axes, bottom titles by the total
		// space below.
		if (topTitles != null)
		{
			topTitles.drawTitlesFromEnd(writer, this, ChartOption.OPTION_4, this.getXAxisTotalWidth());
		}
		
		if (bottomTitles != null)
		{
			bottomTitles.drawTitlesFromStart(writer, this, ChartOption.OPTION_5, this.getXAxisTotalHeight());
		}
	}
	}
