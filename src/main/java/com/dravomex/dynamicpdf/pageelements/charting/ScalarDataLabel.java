package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
* Represents A Label on a Scalar Chart Object.
*/
public class ScalarDataLabel
{
	private Font font;
	private float fontSize;
	private Color color;
	private boolean showValue;
	private boolean showPercentage;
	private boolean showElement;
	private String suffix = "";
	private String prefix = "";
	private String separator = ",";
	
	/**
	* Initializes a new instance of ScalarDataLabel with the value visibility parameter.
	*/
	public ScalarDataLabel(boolean value)
	{
		this.showValue = value;
	}

	/**
	* Initializes a new instance of ScalarDataLabel with the value and element visibility parameter.
	*/
	public ScalarDataLabel(boolean showValue, boolean showElement)
	{
		this.showValue = showValue;
		this.showElement = showElement;
	}
	
	/**
	* Initializes a new instance of ScalarDataLabel with the value, percentage and element visibility parameter.
	*/
	public ScalarDataLabel(boolean showValue, boolean showPercent, boolean showElement)
	{
		this.showValue = showValue;
		this.showPercentage = showPercent;
		this.showElement = showElement;
	}
	
	/**
	* Initializes a new instance of ScalarDataLabel with font and color parameters.
	*/
	public ScalarDataLabel(Font font, float size, Color color, boolean showValue)
	{
		this.font = font;
		this.fontSize = size;
		this.color = color;
		
		this.showValue = showValue;
	}
	
	/**
	* Gets the Font for this ScalarDataLabel object.
	*/
	public Font getFont()
	{
		return font;
	}
	
	/**
	* Sets the Font for this ScalarDataLabel object.
	*/
	public void setFont(Font value)
	{
		font = value;
	}
	
	/**
	* Gets the font size for this ScalarDataLabel
	*/
	public float getFontSize()
	{
		return fontSize;
	}
	
	/**
	* Sets the font size for this ScalarDataLabel
	*/
	public void setFontSize(float value)
	{
		this.fontSize = value;
	}
	
	/**
	* Gets the color for this ScalarDataLabel
	*/
	public Color getColor()
	{
		return color;
	}
	
	/**
	* Sets the color for this ScalarDataLabel
	*/
	public void setColor(Color value)
	{
		this.color = value;
	}
	
	/**
	* This property gets the suffix value
	*/
	public String getSuffix()
	{
		return this.suffix;
	}
	
	/**
	* This property sets the suffix value
	*/
	public void setSuffix(String value)
	{
		suffix = value;
	}
	
	/**
	* This property gets the prefix value
	*/
	public String getPrefix()
	{
		return this.prefix;
	}
	
	/**
	* This property sets the prefix value
	*/
	public void setPrefix(String value)
	{
		this.prefix = value;
	}
	
	/**
	* This property gets the seperator value
	*/
	public String getSeperator()
	{
		return this.separator;
	}
	
	/**
	* This property sets the seperator value
	*/
	public void setSeperator(String value)
	{
		this.separator = value;
	}
	
	public String getSeparator()
	{
		return this.separator;
	}
	public void setSeparator(String value)
	{
		this.separator = value;
	}
	
	/**
	* This property gets the ShowValue value
	*/
	public boolean getShowValue()
	{
		return this.showValue;
	}
	
	/**
	* This property sets the ShowValue value
	*/
	public void setShowValue(boolean showValue)
	{
		this.showValue = showValue;
	}
	
	/**
	* This property gets the ShowPercentage value
	*/
	public boolean getShowPercentage()
	{
		return this.showPercentage;
	}
	
	/**
	* This property sets the ShowPercentage value
	*/
	public void setShowPercentage(boolean showPercentage)
	{
		this.showPercentage = showPercentage;
	}
	
	/**
	* This property gets the ShowElement value
	*/
	public boolean getShowElement()
	{
		return this.showElement;
	}
	
	/**
	* This property sets the ShowElement value
	*/
	public void setShowElement(boolean showElement)
	{
		this.showElement = showElement;
	}
	
	/**
	* Inherits defaults from the chart
	*/
	public void inheritFromChart(Chart chart)
	{
		if (color == null)
		{
			color = chart.getTextColor();
		}
		if (font == null)
		{
			font = chart.getFont();
		}
		if (fontSize <= 0)
		{
			fontSize = chart.getFontSize();
		}
	}
	
	/**
	* Draws the label lines centered at the given position.
	*/
	public void draw(PageWriter pw, float x, float y, String text, TextLineList lines)
	{
		lines.draw(pw, x, y, TextAlign.CENTER, getColor(), null, 0, false, false, false);
	}
}
