package com.dravomex.dynamicpdf.pageelements.charting;

/**
* Represents an element that is placed in the plot area of a chart.
*/
public abstract class PlotAreaElement {

	private Legend legend;
	private PlotArea plotArea;
	public static boolean allowLayoutRetry;
		
	/**
	* Initializes a new instance of the PlotAreaElement class.
	*/
	public PlotAreaElement()
	{
	}

	/**
	* Gets the legend.
	*/
	public Legend getLegend()
	{
		return this.legend;
	}
	
	/**
	* Sets the legend.
	*/
	public void setLegend(Legend value)
	{
		this.legend = value;
	}
	
	/**
	* Gets the plot area.
	*/
	public PlotArea getPlotArea()
	{
		return plotArea;
	}
	
	/**
	* Sets the plot area.
	*/
	public void setPlotArea(PlotArea p)
	{
		this.plotArea = p;
	}
	
	
	}
