package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * Represents the Label for a series in a chart.
 */
public class SeriesLabel
{
	private String text;
	private Font font;
	private float fontSize;
	private Color textColor;
	private SeriesNameDisplay displayPosition = SeriesNameDisplay.BELOW;

	/**
	 * Initializes a new instance of the SeriesLabel class with the specified text.
	 * @param text The text to display.
	 */
	public SeriesLabel(String text)
	{
		this.text = text;
	}

	/**  
	 * Initializes a new instance of the SeriesLabel class with the specified text and SeriesNameDisplay value.
	 * @param text The text to display.
	 * @param displayPosition An SeriesNameDisplay enumeration value which indicates the position of the series name.
	 */
	public SeriesLabel(String text, SeriesNameDisplay displayPosition)
	{
		this.text = text;
		this.displayPosition = displayPosition;
	}
	
	
	/**  
	 * Initializes a new instance of the SeriesLabel class with the specified text, font, and SeriesNameDisplay value.
	 * @param text The text to display.
	 * @param font The font to use.
	 * @param displayPosition An SeriesNameDisplay enumeration value which indicates the position of the series name.
	 */
	public SeriesLabel(String text, Font font, SeriesNameDisplay displayPosition)
	{
		this.text = text;
		this.font = font;
		this.displayPosition = displayPosition;
	}

	/**
	 * Initializes a new instance of the SeriesLabel class with the specified 
	 * text, text color, font, and text size.
	 * @param text The text to display.
	 * @param textColor The color of the text.
	 * @param font The font to use.
	 * @param fontSize The text size.
	 */
	public SeriesLabel(String text, Color textColor, Font font, float fontSize)
	{
		this.text = text;
		this.textColor = textColor;
		this.font = font;
		this.fontSize = fontSize;
	}

	/**  
	 * Initializes a new instance of the SeriesLabel class with the specified text, text color, font, text size, and SeriesNameDisplay value.
	 * @param text The text to display.
	 * @param textColor The color of the text.
	 * @param font The font to use.
	 * @param fontSize The text size.
	 * @param displayPosition An SeriesNameDisplay enumeration value which indicates the position of the series name.
	 */
	public SeriesLabel(String text, Color textColor, Font font, float fontSize, SeriesNameDisplay displayPosition)
	{
		this.text = text;
		this.textColor = textColor;
		this.font = font;
		this.fontSize = fontSize;
		this.displayPosition = displayPosition;
	}

	/**
	 * Gets the text of the SeriesLabel.
	 * @return The text of the SeriesLabel.
	 */
	public String getText()
	{
		return this.text;
	}

	/**
	 * Sets the text of the SeriesLabel.
	 * @param text The text of the SeriesLabel.
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * Gets the font of the SeriesLabel.
	 * @return The font of the SeriesLabel.
	 */
	public Font getFont()
	{
		return this.font;
	}

	/**
	 * Sets the font of the SeriesLabel.
	 * @param font The font of the SeriesLabel.
	 */
	public void setFont(Font font)
	{
		this.font = font;
	}

	/**
	 * Gets the text size of the SeriesLabel.
	 * @return The text size of the SeriesLabel.
	 */
	public float getFontSize()
	{
		return this.fontSize;
	}

	/**
	 * Sets the text size of the SeriesLabel.
	 * @param fontSize The text size of the SeriesLabel.
	 */
	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
	}

	/**
	 * Gets the text color of the SeriesLabel.
	 * @return The text color of the SeriesLabel.
	 */
	public Color getTextColor()
	{
		return this.textColor;
	}

	/**
	 * Sets the text color of the SeriesLabel.
	 * @param textColor The text color of the SeriesLabel.
	 */
	public void setTextColor(Color textColor)
	{
		this.textColor = textColor;
	}

	/**
	 * Gets a value indicating the position of the SeriesLabel.
	 * @return A SeriesNameDisplay value indicating the position of the SeriesLabel.
	 */
	public SeriesNameDisplay getDisplayPosition()
	{
		return this.displayPosition;
	}

	/**
	 * Sets the position of the SeriesLabel.
	 * @param position A SeriesNameDisplay value indicating the position of the SeriesLabel.
	 */
	public void setDisplayPosition(SeriesNameDisplay position)
	{
		this.displayPosition = position;
	}

	void applyChartDefaults(Chart chart)
	{
		if(this.font == null)
		{
			this.font = chart.getFont();
		}
		if(this.fontSize <= 0)
		{
			this.fontSize = chart.getFontSize();
		}
		if(this.textColor == null)
		{
			this.textColor = chart.getTextColor();
		}
	}

	float measureHeight(float width)
	{
		return this.font.getTextLines(this.text.toCharArray(), width, Float.MAX_VALUE, this.fontSize).getTextHeight();
	}

	void draw(PageWriter writer, float x, float y, float width, float height)
	{
		TextLineList textLines = this.font.getTextLines(this.text.toCharArray(), width, this.measureHeight(width), this.fontSize);
		switch(this.displayPosition.getValue())
		{
			case 0:
				textLines.draw(writer, x, y + height - this.measureHeight(width), TextAlign.CENTER, this.textColor, null, 0, false, false, false);
				break;
			case 1:
				textLines.draw(writer, x, y, TextAlign.CENTER, this.textColor, null, 0, false, false, false);
				break;
		}
	}
}
