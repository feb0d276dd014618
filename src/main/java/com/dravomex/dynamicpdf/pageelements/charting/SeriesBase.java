package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;

public abstract class SeriesBase extends PlotAreaElement
{
	private boolean drawBehindAxis = true;

	/**
	 * Gets a value indicating whether the series should be drawn behind axes.
	 * Default value is true.
	 */
	public boolean getDrawBehindAxis()
	{
		return drawBehindAxis;
	}

	/**
	 * Sets a value indicating whether the series should be drawn behind axes.
	 */

	public void setDrawBehindAxis(boolean value)
	{
		this.drawBehindAxis = value;
	}

	public abstract void drawSeries(PageWriter pageWriter);
	public abstract void drawSeriesLabels(PageWriter pageWriter);
}
