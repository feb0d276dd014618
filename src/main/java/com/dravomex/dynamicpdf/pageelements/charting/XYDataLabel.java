package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/** 
 * The abstract base class of {@link XYScatterDataLabel} and 
 * {@link ValuePositionDataLabel}.
 */
public abstract class XYDataLabel
{

	/** 
	 * Represents the font for the data label.
	 */
	private Font font;

	/** 
 	 * Represents the font size for the data label. 
 	 */
	private float fontSize;

	/** 
 	 * Represents the font color for the data label. 
 	 */
	private Color color;

	/** 
 	 * Represents the string that will come after the value. Use 
 	 * {@link XYDataLabel#setSuffix(String) setSuffix } method 
 	 * to set the suffix. 
 	 */
	private String suffix = "";

	/**  
 	 * Represents the string that will come before the value. Use 
 	 * {@link XYDataLabel#setPrefix(String) setPrefix } method to 
 	 * set the prefix. 
 	 */
	private String prefix = "";

	/** 
 	 * Represents the separator character. Use  {@link XYDataLabel#setSeparator(String) setSeparator} 
 	 * method to set the separator char. 
 	 */
	private String seperator = ",";

	/** 
 	 * Represents the position of the data labels. Use 
	 * {@link XYDataLabel#setPosition(DataLabelPosition) setPosition} 
	 * method to set the position of the data label. 
	 */
	private DataLabelPosition position = DataLabelPosition.AUTO;

	/** 
  	 * Represents the padding between the anchor point and the data label. Use 
  	 * {@link XYDataLabel#setPadding(float) setPadding} method to set padding 
  	 *  of the data label. 
  	 */
	private float padding = 10f;

	/** 
 	 * Represents the text angle used in rendering. Use 
 	 * {@link XYDataLabel#setAngle(float) setAngle} method to set the angle of the data label. 
 	 */
	private float angle = 0;

	/** 
 	 * Represents whether to wrap the text.
 	 */
	private boolean wrapText = true;

	/** 
 	 * Represents the width of the data label. When 0, the width of the 
 	 * text is used.
 	 */
	private float width = 0;

	/** 
 	 * Represents the alignment of the data labels. Use  
 	 * {@link XYDataLabel#setAlign(DataLabelAlign) setAlign}
 	 * method to set alignment of the data labels.
 	 */
	private DataLabelAlign align = DataLabelAlign.AUTO;

	/** 
 	 * Gets the font for the data label.
	 *
 	 * @return The font for the data label.
 	 */
	public Font getFont()
	{
		return font;
	}

	/** 
 	 * Sets the font for the data label. 
	 * 
	 * @param font The font for the data label.
	 */
	public void setFont(Font font)
	{
		this.font = font;
	}

	/** 
 	 * Gets the font size for the data label.
  	 * 
 	 * @return The font size for the data label.
 	 */
	public float getFontSize()
	{
		return fontSize;
	}

	/** 
 	 * Sets the font size for the data label.  
 	 * 
 	 * @param fontSize The font size for the data label.
 	 */
	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
	}

	/** 
 	 * Gets the width of the data label. When 0, the width of the text 
 	 * is used.
	 *
 	 * @return The width of the data label.
 	 */
	public float getWidth()
	{
		return width;
	}

	/** 
 	 * Sets the width of the data label. 
	 *
 	 * @param width The width of the data label.
 	 */
	public void setWidth(float width)
	{
		this.width = width;
	}

	/** 
 	 * Gets the alignment of the data labels.  
	 * 
 	 * @return The alignment of the data labels.
 	 */
	public DataLabelAlign getAlign()
	{
		return align;
	}

	/** 
 	 * Sets the alignment of the data labels.
	 * 
 	 * @param align The alignment of the data labels.
 	 */
	public void setAlign(DataLabelAlign align)
	{
		this.align = align;
	}

	/** 
 	 * Gets the position of the data labels.  
	 *
 	 * @return The position of the data labels.
 	 */
	public DataLabelPosition getPosition()
	{
		return position;
	}

	/** 
 	 * Sets the position of the data labels. 
	 * 
 	 * @param position The position of the data labels.
 	 */
	public void setPosition(DataLabelPosition position)
	{
		this.position = position;
	}

	/** 
 	 * Gets the padding between the anchor point and the data label. 
 	 * 
 	 * @return The padding of the data label.
 	 */
	public float getPadding()
	{
		return padding;
	}

	/** 
 	 * Sets the padding between the anchor point and the data label. 
 	 * 
 	 * @param padding The padding of the data label.
 	 */
	public void setPadding(float padding)
	{
		this.padding = padding;
	}

	/** 
 	 * Gets the text angle used in rendering. 
 	 * 
 	 * @return The text angle used in rendering.
 	 */
	public float getAngle()
	{
		return angle;
	}

	/** 
 	 * Sets the text angle used in rendering. 
 	 * 
 	 * @param angle The text angle used in rendering.
 	 */
	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	/** 
 	 * Gets whether to wrap the text. 
 	 * 
 	 * @return Whether to wrap the text. 
 	 */
	public boolean getWrapText()
	{
		return wrapText;
	}

	/** 
 	 * Sets whether to wrap the text. 
 	 * 
 	 * @param wrapText Whether to wrap the text.
 	 */
	public void setWrapText(boolean wrapText)
	{
		this.wrapText = wrapText;
	}

	/** 
 	 * Gets the font color for the data label.  
 	 *
 	 * @return The font color for the data label.
 	 */
	public Color getColor()
	{
		return color;
	}

	/** 
 	 * Sets the font color for the data label.  
 	 * 
 	 * @param color The font color for the data label.
 	 */
	public void setColor(Color color)
	{
		this.color = color;
	}

	/** 
 	 * Gets the string that will come after the value.  
 	 * 
 	 * @return The string that will come after the value.
 	 */
	public String getSuffix()
	{
		return suffix;
	}

	/** 
 	 * Sets the string that will come after the value. 
 	 * 
 	 * @param suffix The string that will come after the value.
 	 */
	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	/** 
 	 * Gets the string that will come before the value.  
	 * 
	 * @return The string that will come before the value.
 	 */
	public String getPrefix()
	{
		return prefix;
	}

	/** 
 	 * Sets the string that will come before the value.  
 	 * 
 	 * @param prefix The string that will come before the value.
 	 */
	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	/** 
 	 * Gets the separator character.  
  	 * 
 	 * @return The separator character.
 	 */
	public String getSeperator()
	{
		return seperator;
	}

	/** 
 	 * Sets the separator character.  
 	 * 
 	 * @param seperator The separator character.
 	 */
	public void setSeperator(String seperator)
	{
		// Both spellings of the separator accessors read and write the same field.
		this.seperator = seperator;
	}

	/** 
 	 * Gets the separator character.  
	 * 
 	 * @return The separator character.
 	 */
	public String getSeparator()
	{
		return seperator;
	}

	/** 
 	 * Sets the separator character.  
 	 * 
 	 * @param seperator The separator character.
 	 */
	public void setSeparator(String seperator)
	{
		this.seperator = seperator;
	}

	/**
	 * Fills only unset properties: a null color or font, or a font size of 0 or less. Values set
	 * beforehand are kept. The chart is read only when a property is unset.
	 */
	public void applyChartDefaults(Chart chart)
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
	 * Text must not be null and the font must be set, for example by applyChartDefaults. A width
	 * of 0 sizes the box to the text's own width, so the text fits on one line.
	 */
	public void drawAlignedText(PageWriter pageContents, float xAnchor,
	                            float yAnchor, String text, boolean isPlacedInside,
	                            boolean allowCentered)
	{
		char[] textChars = text.toCharArray();
		float textWidth;
		if (width == 0)
		{
			textWidth = font.getTextWidth(textChars, fontSize);
		}
		else
		{
			textWidth = width;
		}
		TextLineList textLines = font.getTextLines(textChars, textWidth, fontSize);
		// Without wrapping, the line list is cut to the height of one line, so only that height
		// counts in the layout below.
		if (!wrapText)
		{
			float nonWrappedHeight = textLines.getTextHeight(1);
			textLines.setHeight(nonWrappedHeight);
		}
		float textHeight = textLines.getTextHeight();
		float layoutAngle = angle;
		DataLabelPosition resolvedPosition = position;
		// bring the angle into the range 0..360
		if (layoutAngle < -360 || layoutAngle > 360)
		{
			// Only angles beyond a full turn are reduced: -450 becomes -90 and 400 becomes 40.
			layoutAngle = layoutAngle % 360;
		}
		if (layoutAngle < 0)
		{
			// Negative angles are moved into 0..360: -90 becomes 270 and -360 becomes 0.
			layoutAngle = 360 + layoutAngle;
		}
		float x, y;
		y = yAnchor;
		x = xAnchor;
		// AUTO picks a side from the angle, while explicit positions are used as set.
		// allowCentered takes priority over the angle.
		if (this.position == DataLabelPosition.AUTO)
		{
			if (allowCentered)
			{
				resolvedPosition = DataLabelPosition.CENTER;
			}
			else if (layoutAngle == 0)
			{
				if (isPlacedInside)
				{
					resolvedPosition = DataLabelPosition.RIGHT;
				}
				else
				{
					resolvedPosition = DataLabelPosition.ABOVE;
				}
			}
			else if (layoutAngle > 0 && layoutAngle <= 90 || layoutAngle > 270 && layoutAngle <= 360)
			{
				resolvedPosition = DataLabelPosition.RIGHT;
			}
			else if (layoutAngle > 90 && layoutAngle <= 180)
			{
				resolvedPosition = DataLabelPosition.LEFT;
				// Text tilted into the left half-plane is turned half a turn and placed on the
				// left. For example, 135 becomes 315 and 225 becomes 45.
				layoutAngle += 180;
			}
			else if (layoutAngle > 180 && layoutAngle <= 270)
			{
				resolvedPosition = DataLabelPosition.LEFT;
				layoutAngle -= 180;
			}
		}
		switch (resolvedPosition.getValue())
		{
			case DataLabelPosition.VAR_LEFT:
				// Inside placement adds padding to x, while outside placement subtracts padding
				// from y.
				if (isPlacedInside)
				{
					x = xAnchor + padding;
					pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
					x -= textWidth;
					y -= textHeight / 2;
				}
				else
				{
					y = yAnchor - padding;
					pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
					x -= textWidth;
					y -= textHeight / 2;
				}
				break;

			case DataLabelPosition.VAR_RIGHT:
				if (isPlacedInside)
				{
					x = xAnchor + padding;
					pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
					y -= textHeight / 2;
				}
				else
				{
					y = yAnchor - padding;
					pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
					y -= textHeight / 2;
				}
				break;

			case DataLabelPosition.VAR_ABOVE:
				if (isPlacedInside)
				{
					x = xAnchor + padding;
					pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
					x -= textWidth / 2;
					y -= textHeight;
				}
				else
				{
					y = yAnchor - padding;
					pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
					x -= textWidth / 2;
					y -= textHeight;
				}
				break;

			case DataLabelPosition.VAR_BELOW:
				if (isPlacedInside)
				{
					x = xAnchor + padding;
					pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
					x -= textWidth / 2;
				}
				else
				{
					y = yAnchor - padding;
					pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
					x -= textWidth / 2;
				}
				break;

			default:
				// Centers the box on the anchor: a 40 by 10 box at (100, 50) is drawn from (80,
				// 45).
				pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
				y -= textHeight / 2;
				x -= textWidth / 2;
				break;
		}
		textLines.draw(pageContents, x, y, alignFor(resolvedPosition), color, null, 0f, false, false,
		                   false);
		// Undoes the rotation set above so later page content is not rotated.
		pageContents.resetDimensions();
	}

	/**
	 * Explicit alignments ignore placement, and only the AUTO align derives the alignment from it.
	 * Above, below and center give centered text, left gives right-aligned text, and anything else
	 * gives left. Unknown align values also give left.
	 */
	private TextAlign alignFor(DataLabelPosition placement)
	{
		switch (this.align.getValue())
		{
			case DataLabelAlign.VAR_LEFT:
				return TextAlign.LEFT;
			case DataLabelAlign.VAR_CENTER:
				return TextAlign.CENTER;
			case DataLabelAlign.VAR_RIGHT:
				return TextAlign.RIGHT;
			case DataLabelAlign.VAR_JUSTIFY:
				return TextAlign.JUSTIFY;
			case DataLabelAlign.VAR_AUTO:
				if (placement == DataLabelPosition.ABOVE
						|| placement == DataLabelPosition.BELOW
						|| placement == DataLabelPosition.CENTER)
				{
					return TextAlign.CENTER;
				}
				if (placement == DataLabelPosition.LEFT)
				{
					return TextAlign.RIGHT;
				}
				else if (placement == DataLabelPosition.RIGHT)
				{
					return TextAlign.LEFT;
				}
				else
				{
					return TextAlign.LEFT;
				}
			default:
				return TextAlign.LEFT;
		}
	}

	/**
	 * Places the label padding units away from the anchor, in a direction set by the angle and the
	 * position. It has the same text and font preconditions as drawAlignedText.
	 */
	public void drawLabel(PageWriter pageContents,
	                      float xAnchor,
	                      float yAnchor,
	                      String text)
	{
		char[] textChars = text.toCharArray();
		float textWidth;
		if (width == 0)
		{
			textWidth = font.getTextWidth(textChars, fontSize);
		}
		else
		{
			textWidth = width;
		}
		TextLineList textLines = font.getTextLines(textChars, textWidth, fontSize);
		if (wrapText == false)
		{
			float nonWrappedHeight = textLines.getTextHeight(1);
			textLines.setHeight(nonWrappedHeight);
		}
		float textHeight = textLines.getTextHeight();
		float x, y;
		x = xAnchor;
		y = yAnchor;
		DataLabelPosition resolvedPosition = position;
		float layoutAngle = this.angle;
		// bring the angle into the range 0..360
		if (layoutAngle < -360 || layoutAngle > 360)
		{
			layoutAngle = layoutAngle % 360;
		}
		if (layoutAngle < 0)
		{
			layoutAngle = 360 + layoutAngle;
		}
		if (this.position == DataLabelPosition.AUTO)
		{
			if (layoutAngle == 0)
			{
				resolvedPosition = DataLabelPosition.ABOVE;
			}
			else if (layoutAngle > 0 && layoutAngle <= 90 || layoutAngle > 270 && layoutAngle <= 360)
			{
				resolvedPosition = DataLabelPosition.RIGHT;
			}
			else if (layoutAngle > 90 && layoutAngle <= 180)
			{
				resolvedPosition = DataLabelPosition.LEFT;
				layoutAngle += 180;
			}
			else if (layoutAngle > 180 && layoutAngle <= 270)
			{
				resolvedPosition = DataLabelPosition.LEFT;
				layoutAngle -= 180;
			}
		}
		// CENTER skips padding and draws the box centered on the anchor. AUTO never resolves to
		// CENTER in this method.
		if (this.position != DataLabelPosition.CENTER)
		{
			// direction in which the label is moved away from the anchor
			float angleForLayout = layoutAngle;
			switch (resolvedPosition.getValue())
			{
				case DataLabelPosition.VAR_LEFT:
					angleForLayout += 180;
					break;
				case DataLabelPosition.VAR_ABOVE:
					angleForLayout += 270;
					break;
				case DataLabelPosition.VAR_BELOW:
					angleForLayout += 90;
					break;
				default:
					break;
			}
			// Moves the anchor padding units along angleForLayout. With padding 10, 0 degrees
			// gives (x + 10, y) and 90 degrees gives (x, y + 10).
			double paddedX = xAnchor + padding * Math.cos(angleForLayout * (Math.PI / 180.0));
			double paddedY = yAnchor + padding * Math.sin(angleForLayout * (Math.PI / 180.0));
			// This angle is perpendicular to the padding direction. The box is shifted back along
			// it by half its width or height so it is centered on that side. At 90 degrees with a
			// text height of 12, the shift is (0, 6).
			float perpendicularAngle = angleForLayout + 90;
			double xOffset = 0;
			double yOffset = 0;
			if (resolvedPosition == DataLabelPosition.ABOVE
					|| resolvedPosition == DataLabelPosition.BELOW)
			{
				xOffset = Math.cos(perpendicularAngle * Math.PI / 180.0) * textWidth / 2.0;
				yOffset = Math.sin(perpendicularAngle * Math.PI / 180.0) * textWidth / 2.0;
			}
			else if (resolvedPosition == DataLabelPosition.LEFT
					|| resolvedPosition == DataLabelPosition.RIGHT)
			{
				xOffset = Math.cos(perpendicularAngle * Math.PI / 180.0) * textHeight / 2.0;
				yOffset = Math.sin(perpendicularAngle * Math.PI / 180.0) * textHeight / 2.0;
			}
			x = (float) (paddedX - xOffset);
			y = (float) (paddedY - yOffset);
			// AUTO rotates by the normalized, possibly flipped angle, while explicit positions
			// rotate by the angle as set.
			if (this.position == DataLabelPosition.AUTO)
			{
				pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
			}
			else
			{
				pageContents.setDimensionsSimpleRotate(x, y, this.angle);
			}
			switch (resolvedPosition.getValue())
			{
				case DataLabelPosition.VAR_LEFT:
					x = x - textWidth;
					y = y - textHeight;
					break;
				case DataLabelPosition.VAR_ABOVE:
					y = y - textHeight;
					break;
				case DataLabelPosition.VAR_BELOW:
					x = x - textWidth;
					break;
				default:
					break;
			}
			textLines.draw(pageContents, x, y,
			                   alignFor(resolvedPosition), color, null, 0f, false,
			                   false, false);
			pageContents.resetDimensions();
		}
		else
		{
			pageContents.setDimensionsSimpleRotate(x, y, layoutAngle);
			textLines.draw(pageContents, x - (textWidth / 2),
			                   y - (textHeight / 2), alignFor(this.position), color,
			                   null, 0f, false, false, false);
			pageContents.resetDimensions();
		}
		if (Resource.resourceCount != 0)
		{
			PlotAreaElement.allowLayoutRetry = !PlotAreaElement.allowLayoutRetry;
		}
	}
}
