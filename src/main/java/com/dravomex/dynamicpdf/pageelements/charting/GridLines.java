package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The base class of the x and y axis grid lines. A line style or color left unset is taken from
 * the axis when the grid lines are drawn; an interval of zero means the axis interval.
 */
public abstract class GridLines
{
	protected float interval;
	protected Color color;
	protected LineStyle lineStyle;
	private float width = 1.0f;
	private boolean visible = true;

	public GridLines()
	{
	}

	public GridLines(float interval)
	{
		this.interval = interval;
	}

	public float getInterval()
	{
		return this.interval;
	}

	public void setInterval(float interval)
	{
		this.interval = interval;
	}

	public boolean getVisible()
	{
		return this.visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public Color getColor()
	{
		return this.color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public LineStyle getLineStyle()
	{
		return this.lineStyle;
	}

	public void setLineStyle(LineStyle lineStyle)
	{
		this.lineStyle = lineStyle;
	}

	public float getWidth()
	{
		return this.width;
	}

	public void setWidth(float width)
	{
		this.width = width;
	}

	protected void applyLineStyle(PageWriter writer)
	{
		writer.setGraphicsMode();
		writer.setLineWidth(this.width);
		writer.setStrokeColor(this.color);
		writer.setLineStyle(this.lineStyle);
	}

	protected void drawLine(PageWriter writer, float x1, float y1, float x2, float y2)
	{
		writer.write_m_(x1, y1);
		writer.write_l_(x2, y2);
	}
}
