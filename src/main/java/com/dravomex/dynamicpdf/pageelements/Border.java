/*
 * Border holds table-wide border defaults (width, color, line style) plus one CellBorderStyle per
 * side, and each side falls back to these values when its own is unset. Float.MIN_VALUE marks an
 * unset width and null an unset color or line style. Setters on the whole border clear the
 * matching side values so the new value shows through, and report the change to the owning
 * TableLayout. Copy and merge resolve a border field by field against defaults or against another
 * border.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;

public class Border
{
	/**
	 * Fields start unset through the instance initializer; the four sides begin empty and point
	 * back at this border.
	 */
	Border(TableLayout owner)
	{
		m_owner = owner;
		m_top = new CellBorderStyle(this);
		m_bottom = new CellBorderStyle(this);
		m_left = new CellBorderStyle(this);
		m_right = new CellBorderStyle(this);
	}

	/**
	 * Builds a resolved border where each unset width, color or line style in override takes the
	 * fallback's value, e.g. an override width of Float.MIN_VALUE with a fallback width of 2 gives
	 * 2. A side missing from override reuses the fallback's side object itself; otherwise a new
	 * side is merged from both and points at this border.
	 */
	Border(Border override, Border fallback)
	{
		super();
		this.m_width = Float.MIN_VALUE;
		this.m_color = null;
		this.m_lineStyle = null;
		if (((Border) override).getWidth() == Float.MIN_VALUE)
		{
			this.m_width = ((Border) fallback).getWidth();
		}
		else
		{
			this.m_width = ((Border) override).getWidth();
		}
		if (((Border) override).getColor() == null)
		{
			this.m_color = ((Border) fallback).getColor();
		}
		else
		{
			this.m_color = ((Border) override).getColor();
		}
		if (((Border) override).getLineStyle() == null)
		{
			this.m_lineStyle = ((Border) fallback).getLineStyle();
		}
		else
		{
			this.m_lineStyle = ((Border) override).getLineStyle();
		}
		if (((Border) override).getTop() == null)
		{
			this.m_top = ((Border) fallback).getTop();
		}
		else
		{
			this.m_top = new CellBorderStyle(((Border) override).getTop(), ((Border) fallback).getTop(), this);
		}
		if (((Border) override).getBottom() == null)
		{
			this.m_bottom = ((Border) fallback).getBottom();
		}
		else
		{
			this.m_bottom = new CellBorderStyle(((Border) override).getBottom(), ((Border) fallback).getBottom(), this);
		}
		if (((Border) override).getLeft() == null)
		{
			this.m_left = ((Border) fallback).getLeft();
		}
		else
		{
			this.m_left = new CellBorderStyle(((Border) override).getLeft(), ((Border) fallback).getLeft(), this);
		}
		if (((Border) override).getRight() == null)
		{
			this.m_right = ((Border) fallback).getRight();
		}
		else
		{
			this.m_right = new CellBorderStyle(((Border) override).getRight(), ((Border) fallback).getRight(), this);
		}

	}

	public float getWidth()
	{
		return m_width;
	}

	/**
	 * Resetting every side width to the sentinel makes their getWidth fall through to this value,
	 * so per-side widths set earlier are dropped.
	 */
	public void setWidth(float value)
	{
		m_width = value;
		m_top.setWidth(Float.MIN_VALUE);
		m_bottom.setWidth(Float.MIN_VALUE);
		m_left.setWidth(Float.MIN_VALUE);
		m_right.setWidth(Float.MIN_VALUE);
		m_owner.setRowsFixed(true);
		m_owner.setRowIndexesSet(true);
		m_owner.setCellStyles(null);
	}

	public Color getColor()
	{
		return m_color;
	}

	public void setColor(Color value)
	{
		m_color = value;
		m_top.setColor(null);
		m_bottom.setColor(null);
		m_left.setColor(null);
		m_right.setColor(null);
		m_owner.setCellStyles(null);
	}

	public LineStyle getLineStyle()
	{
		return m_lineStyle;
	}

	public void setLineStyle(LineStyle value)
	{
		m_lineStyle = value;
		m_top.setLineStyle(null);
		m_bottom.setLineStyle(null);
		m_left.setLineStyle(null);
		m_right.setLineStyle(null);
		m_owner.setCellStyles(null);
	}

	public CellBorderStyle getTop()
	{
		return m_top;
	}

	public CellBorderStyle getBottom()
	{
		return m_bottom;
	}

	public CellBorderStyle getLeft()
	{
		return m_left;
	}

	public CellBorderStyle getRight()
	{
		return m_right;
	}

	/**
	 * The first test uses reference equality, which also passes when all four colors are null;
	 * otherwise each color must be non-null and equal to the next by equals.
	 */
	public boolean hasUniformColor()
	{
		if (m_top.getColor() == m_bottom.getColor() && m_bottom.getColor() == m_left.getColor() && m_left.getColor() == m_right.getColor())
		{
			return true;
		}
		return m_top.getColor() != null && m_top.getColor().equals(m_bottom.getColor()) && m_bottom.getColor() != null && m_bottom.getColor().equals(m_left.getColor()) && m_left.getColor() != null && m_left.getColor().equals(m_right.getColor());
	}

	/**
	 * Compares line styles by reference only, unlike hasUniformColor.
	 */
	public boolean hasUniformLineStyle()
	{
		return m_top.getLineStyle() == m_bottom.getLineStyle() && m_bottom.getLineStyle() == m_left.getLineStyle() && m_left.getLineStyle() == m_right.getLineStyle();
	}

	/**
	 * Widths compare with ==, after each side has resolved its fallback.
	 */
	public boolean hasUniformWidth()
	{
		return m_top.getWidth() == m_bottom.getWidth() && m_bottom.getWidth() == m_left.getWidth() && m_left.getWidth() == m_right.getWidth();
	}

	TableLayout getOwner()
	{
		return m_owner;
	}

	/**
	 * With defaults true, unset values become width 1, black and solid; with false the sentinels
	 * are kept. Sides are copied with their raw values and attached to the new border, which
	 * shares this border's owner.
	 */
	Border copy(boolean defaults)
	{
		Border border = new Border(m_owner);
		if (m_width == Float.MIN_VALUE && defaults)
		{
			border.m_width = 1F;
		}
		else
		{
			border.m_width = m_width;
		}
		if (m_color == null && defaults)
		{
			border.m_color = Grayscale.getBlack();
		}
		else
		{
			border.m_color = m_color;
		}
		if (m_lineStyle == null && defaults)
		{
			border.m_lineStyle = LineStyle.getSolid();
		}
		else
		{
			border.m_lineStyle = m_lineStyle;
		}
		border.m_top = m_top.copyFor(border);
		border.m_bottom = m_bottom.copyFor(border);
		border.m_left = m_left.copyFor(border);
		border.m_right = m_right.copyFor(border);
		return border;
	}

	/**
	 * Only unset fields take values from the other border, so values already set here win. Sides
	 * merge through mergeFrom, which reads the other side's resolved values.
	 */
	void merge(Border from)
	{
		if (m_width == Float.MIN_VALUE)
		{
			m_width = from.m_width;
		}
		if (m_color == null)
		{
			m_color = from.m_color;
		}
		if (m_lineStyle == null)
		{
			m_lineStyle = from.m_lineStyle;
		}
		m_top.mergeFrom(from.m_top);
		m_bottom.mergeFrom(from.m_bottom);
		m_left.mergeFrom(from.m_left);
		m_right.mergeFrom(from.m_right);
	}

	private float			m_width;
	private Color			m_color;
	private LineStyle		m_lineStyle;
	private CellBorderStyle	m_top;
	private CellBorderStyle	m_bottom;
	private CellBorderStyle	m_left;
	private CellBorderStyle	m_right;
	private TableLayout		m_owner;

	{
		m_width = Float.MIN_VALUE;
		m_color = null;
		m_lineStyle = null;
	}
}
