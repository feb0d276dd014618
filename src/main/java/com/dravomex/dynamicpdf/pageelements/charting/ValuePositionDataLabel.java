package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

/**
 * A data label that can show the value, the position and the series name
 * of each data point.
 */
public class ValuePositionDataLabel extends XYDataLabel
{
	/** 
	 * Represents whether to display the value for each data point. 
	 */
	private boolean showValue;

	/** 
	 * Represents whether to display the position for each data point.
	 */
	private boolean showPosition;

	/** 
	 * Represents whether to display the series name for each data point.
	 */
	private boolean showSeries;

	/** 
	  * Creates a new data label. 
 	  * 
 	  * @param showValue Whether to display the value for each data point.
	  */
	public ValuePositionDataLabel(boolean showValue)
	{
		// Position and series display stay false. Font, size and color stay unset until
		// applyChartDefaults fills them from the chart.
		this.showValue = showValue;
	}

	/** 
 	  * Creates a new data label.
 	  * 
 	  * @param showValue Whether to display the value for each data point.
 	  * @param showSeries Whether to display the series name for each data point.
	 */
	public ValuePositionDataLabel(boolean showValue, boolean showSeries)
	{
		// Position display stays false, and font, size and color are left for applyChartDefaults.
		this.showValue = showValue;
		this.showSeries = showSeries;
	}

	/** 
	 * Creates a new data label. 
 	 * 
 	 * @param showValue Whether to display the value for each data point.
 	 * @param showPosition Whether to display the position for each data point.
 	 * @param showSeries Whether to display the series name for each data point.
	 */
	public ValuePositionDataLabel(boolean showValue, boolean showPosition,
	                              boolean showSeries)
	{
		// Font, size and color are left unset, so the chart supplies them through
		// applyChartDefaults.
		this.showValue = showValue;
		this.showPosition = showPosition;
		this.showSeries = showSeries;
	}

	/**
	 * Creates a data label.
 	 * 
 	 * @param font The font for the data label.
	 * @param fontSize The font size for the data label.
	 * @param textColor The font color for the data label.
	 * @param showValue Whether to display the value for each data point.
	 */
	public ValuePositionDataLabel(Font font, float fontSize, Color textColor,
	                              boolean showValue)
	{
		// Sets the base-class properties so that applyChartDefaults keeps them instead of the
		// chart's values. A null font or color, or a size of 0 or less, is still replaced by the
		// chart value.
		super.setFont(font);
		super.setFontSize(fontSize);
		super.setColor(textColor);
		this.showValue = showValue;
	}

	/** 
	  * Gets whether to display the value for each data point.
 	  * 
 	  * @return Whether to display the value for each data point.
 	  */
	public boolean getShowValue()
	{
		return showValue;
	}

	/** 
	 * Sets whether to display the value for each data point.
 	 * 
 	 * @param showValue Whether to display the value for each data point. 
	 */
	public void setShowValue(boolean showValue)
	{
		this.showValue = showValue;
	}

	/**  
	 * Gets whether to display the position for each data point. 
 	 * 
 	 * @return  Whether to display the position for each data point. 
	 */
	public boolean getShowPosition()
	{
		return showPosition;
	}

	/** 
	 *  Sets whether to display the position for each data point. 
 	 * 
 	 * @param showPosition Whether to display the position for each data point. 
 	 */
	public void setShowPosition(boolean showPosition)
	{
		this.showPosition = showPosition;
	}

	/**
	 * Gets whether to display the series name for  each data point.
 	 * 
 	 * @return Whether to display the series name for  each data point.
 	 */
	public boolean getShowSeries()
	{
		return showSeries;
	}

	/** 
	 *  Sets whether to display the series name for each data point.
 	 *  
 	 * @param showSeries Whether to display the series name for each data point.
	 */
	public void setShowSeries(boolean showSeries)
	{
		this.showSeries = showSeries;
	}
}
