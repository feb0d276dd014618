/*
 * Holds one legend entry's text and styling and keeps a TextLineList in step with them, so the
 * setters for text, font, size, width and height also update the laid-out lines. The owning legend
 * sets width and height, reads the required width and height for layout, and finally calls draw
 * with a position.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

public class LegendLabel {
	private String text;
	private Font font;
	private float fontSize;
	private Color textColor;
	private boolean visible;
	private float width;
	private TextLineList textLines;
	private float symbolWidth;
	private PlotAreaElement owner;
	private TextAlign align;
	{
		this.textColor = null;
		this.visible = true;
		this.symbolWidth = 0.0f;
		this.align = TextAlign.LEFT;
	}
	public LegendLabel(final String text, final Font font, final float fontSize, final Color textColor, final TextAlign align) {
		this.font = font;
		this.fontSize = fontSize;
		this.textColor = textColor;
		this.text = text;
		this.align = align;
		// The 100000 width lets the text lay out on long lines until setWidth narrows it. Font and
		// text must be non-null here, because both are dereferenced.
		this.textLines = font.getTextLines(text.toCharArray(), 100000.0f, fontSize);
	}
	public void setOwner(final PlotAreaElement owner) {
		this.owner = owner;
	}
	PlotAreaElement getOwner() {
		return this.owner;
	}
	public TextAlign getAlign() {
		return this.align;
	}
	public void setAlign(final TextAlign align) {
		this.align = align;
	}
	public String getText() {
		return this.text;
	}
	public void setText(final String text) {
		this.text = text;
		this.textLines.setText(text);
	}
	float getWidth() {
		return this.width;
	}
	/**
	 * The width goes to the text lines before it is stored, so later height queries work from the
	 * new width.
	 */
	void setWidth(final float width) {
		this.textLines.setWidth(width);
		this.width = width;
	}
	public float getSymbolWidth() {
		return this.symbolWidth;
	}
	public void setSymbolWidth(final float symbolWidth) {
		this.symbolWidth = symbolWidth;
	}
	public float getRequiredWidth() {
		// Returns the widest laid-out line, not the width given to setWidth.
		if (this.textLines != null) {
			return this.textLines.getMaximumWidth();
		}
		return 0.0f;
	}
	float getRequiredHeight() {
		// An invisible label takes no vertical space.
		if (this.visible) {
			return this.textLines.getRequiredHeight(0);
		}
		return 0.0f;
	}
	float getHeight() {
		return this.textLines.getHeight();
	}
	void setHeight(final float height) {
		this.textLines.setHeight(height);
	}
	public void setVisible(final boolean visible) {
		this.visible = visible;
	}
	public boolean getVisible() {
		return this.visible;
	}
	/**
	 * Measures the whole text as a single line at the current font size, independent of the
	 * laid-out lines.
	 */
	float getTextWidth() {
		return this.font.getTextWidth(this.text, this.fontSize);
	}
	public Font getFont() {
		return this.font;
	}
	public void setFont(final Font font) {
		this.textLines.setFont(font);
		this.font = font;
	}
	public float getFontSize() {
		return this.fontSize;
	}
	public void setFontSize(final float fontSize) {
		this.textLines.setFontSize(fontSize);
		this.fontSize = fontSize;
	}
	public Color getTextColor() {
		return this.textColor;
	}
	public void setTextColor(final Color textColor) {
		this.textColor = textColor;
	}
	/**
	 * Draws with the stored alignment and color; every other argument is fixed.
	 */
	void draw(final PageWriter pdfWriter, final float x, final float y) {
		this.textLines.draw(pdfWriter, x, y, this.align, this.textColor, null, 0.0f, false, false, false);
	}
}
