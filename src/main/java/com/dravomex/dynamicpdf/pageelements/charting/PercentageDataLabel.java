/*
 * Data label configuration carrying four display flags (value, percentage, position and series) on
 * top of XYDataLabel's font, size and color. The constructors set subsets of the flags in that
 * order and leave the rest false. The font constructor also sets the inherited styling through the
 * superclass setters.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

public class PercentageDataLabel extends XYDataLabel {
	/**
	 * All four flags start false, and a flag not named by the chosen constructor stays false until
	 * its setter runs.
	 */
	private boolean showValue;
	private boolean showPercentage;
	private boolean showPosition;
	private boolean showSeries;
	public PercentageDataLabel(final boolean showValue) {
		this.showValue = showValue;
	}
	public PercentageDataLabel(final boolean showValue, final boolean showSeries) {
		this.showValue = showValue;
		this.showSeries = showSeries;
	}
	public PercentageDataLabel(final boolean showValue, final boolean showPosition, final boolean showSeries) {
		this.showValue = showValue;
		this.showPosition = showPosition;
		this.showSeries = showSeries;
	}
	public PercentageDataLabel(final boolean showValue, final boolean showPercentage, final boolean showPosition, final boolean showSeries) {
		this.showValue = showValue;
		this.showPercentage = showPercentage;
		this.showPosition = showPosition;
		this.showSeries = showSeries;
	}
	/**
	 * Sets font, size and color through XYDataLabel before the value flag; the other three flags
	 * stay false.
	 */
	public PercentageDataLabel(final Font font, final float fontSize, final Color labelColor, final boolean showValue) {
		super.setFont(font);
		super.setFontSize(fontSize);
		super.setColor(labelColor);
		this.showValue = showValue;
	}
	public boolean getShowValue() {
		return this.showValue;
	}
	public void setShowValue(final boolean showValue) {
		this.showValue = showValue;
	}
	public boolean getShowPercentage() {
		return this.showPercentage;
	}
	public void setShowPercentage(final boolean showPercentage) {
		this.showPercentage = showPercentage;
	}
	public boolean getShowPosition() {
		return this.showPosition;
	}
	public void setShowPosition(final boolean showPosition) {
		this.showPosition = showPosition;
	}
	public boolean getShowSeries() {
		return this.showSeries;
	}
	public void setShowSeries(final boolean showSeries) {
		this.showSeries = showSeries;
	}
}
