package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The base class of the x and y axis tick marks. A width, line style or color left unset is taken
 * from the axis when the tick marks are drawn; an interval of zero means the axis interval.
 */
public abstract class TickMarks
{
	protected float length;
	private float interval;
	private boolean visible = true;
	private float width;
	private Color color;
	private LineStyle lineStyle;

	public TickMarks()
	{
	}

	public TickMarks(float length)
	{
		this.length = length;
	}

	public float getLength()
	{
		return this.length;
	}

	public void setLength(float length)
	{
		this.length = length;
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

	public float getWidth()
	{
		return this.width;
	}

	public void setWidth(float width)
	{
		this.width = width;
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

	protected void applyLineStyle(PageWriter writer)
	{
		writer.setLineWidth(this.width);
		writer.setStrokeColor(this.color);
		writer.setLineStyle(this.lineStyle);
	}

	protected void beginTickMarks(PageWriter writer)
	{
		writer.setGraphicsMode();
		this.applyLineStyle(writer);
	}

	protected void drawLine(PageWriter writer, float x1, float y1, float x2, float y2)
	{
		writer.write_m_(x1, y1);
		writer.write_l_(x2, y2);
	}
}
