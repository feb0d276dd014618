package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * A data label that can show the x value, the y value and the series name
 * of a data point.
 */
public class XYScatterDataLabel extends XYDataLabel
{
	/** 
 	 *  Represents whether to display the series name on the data label.
 	 */
	private boolean series;

	/** 
 	 *  Represents whether to display the x value on the data label.
 	 */
	private boolean showXValue;

	/** 
  	*  Represents whether to display the y value on the data label.
 	 */
	private boolean showYValue;

	/** 
 	  * Creates a new data label. 
 	 * 
 	 * @param showYValue Whether to display the y value on the data label.
 	 */
	public XYScatterDataLabel(boolean showYValue)
	{
		// The x value and series name stay hidden. Font, size and color stay unset, so
		// applyChartDefaults takes them from the chart.
		this.showYValue = showYValue;
	}

	/** 
 	  * Creates a new data label. 
 	 * 
 	 * @param showYValue Whether to display the y value on the data label.  
 	 * @param series Whether to display the series name on the data label.
	 */
	public XYScatterDataLabel(boolean showYValue, boolean series)
	{
		// The x value stays hidden, and font, size and color are left for applyChartDefaults.
		this.showYValue = showYValue;
		this.series = series;
	}

	/** 
 	  * Creates a new data label. 
 	 * 
 	 * @param showXValue Whether to display the x value on the data label.
 	 * @param showYValue Whether to display the y value on the data label.
 	 * @param series Whether to display the series name on the data label.
 	  */
	public XYScatterDataLabel(boolean showXValue, boolean showYValue,
	                          boolean series)
	{
		// No constructor sets font, size or color, so every instance relies on applyChartDefaults
		// or the base-class setters for them.
		this.showXValue = showXValue;
		this.showYValue = showYValue;
		this.series = series;
	}

	/** 
 	   * Gets whether to display the x value on the data label. 
 	   * 
 	   * @return  Whether to display the x value on the data label.
 	   */
	public boolean getShowXValue()
	{
		return showXValue;
	}

	/** 
 	 * Sets whether to display the x value on the data label. 
	 *  
 	 * @param showXValue Whether to display the x value on the data label.
	 */
	public void setShowXValue(boolean showXValue)
	{
		this.showXValue = showXValue;
	}

	/** 
	* Gets whether to display the y value on the data label. 
	 *  
	* @return Whether to display the y value on the data label.
	 */
	public boolean getShowYValue()
	{
		return showYValue;
	}

	/** 
 	   * Sets whether to display the y value on the data label.
	  * 
 	  * @param showYValue Whether to display the y value on the data label.
	 */
	public void setShowYValue(boolean showYValue)
	{
		this.showYValue = showYValue;
	}

	/** 
 	 *   Gets whether to display the series name on the data label. 
 	  * 
 	 *   @return Whether to display the series name on the data label.
 	  */
	public boolean getSeries()
	{
		return series;
	}

	/** 
 	   * Sets whether to display the series name on the data label. 
 	   *  
 	   * @param series Whether to display the series name on the data label.
 	 */
	public void setSeries(boolean series)
	{
		this.series = series;
	}
}
