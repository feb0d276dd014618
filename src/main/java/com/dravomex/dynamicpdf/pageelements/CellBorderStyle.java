/*
 * CellBorderStyle is one side of a Border. It stores its own width, color and line style, and its
 * getters fall back to the owning border's value for any it leaves unset (Float.MIN_VALUE width,
 * null color or style). Setters store the raw value and notify the border's owning table. The
 * helper getters turn resolved values into forms for output, such as a zero width or a line style
 * name.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.BorderStyleAttribute;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.RgbColor;

public class CellBorderStyle
{
	CellBorderStyle(Border border)
	{
		m_width = Float.MIN_VALUE;
		m_color = null;
		m_lineStyle = null;
		m_border = border;
	}

	/**
	 * Each field takes override's raw value unless it is unset, and otherwise fallback's raw
	 * value, which may itself be unset and later resolve through border.
	 */
	CellBorderStyle(CellBorderStyle override, CellBorderStyle fallback, Border border)
	{
		m_width = Float.MIN_VALUE;
		m_color = null;
		m_lineStyle = null;
		m_border = border;
		if (override.m_width == Float.MIN_VALUE)
		{
			m_width = fallback.m_width;
		}
		else
		{
			m_width = override.m_width;
		}
		if (override.m_color == null)
		{
			m_color = fallback.m_color;
		}
		else
		{
			m_color = override.m_color;
		}
		if (override.m_lineStyle == null)
		{
			m_lineStyle = fallback.m_lineStyle;
		}
		else
		{
			m_lineStyle = override.m_lineStyle;
		}
	}

	public float getWidth()
	{
		if (m_width != Float.MIN_VALUE)
		{
			return m_width;
		}
		else
		{
			return m_border.getWidth();
		}
	}

	public void setWidth(float value)
	{
		m_width = value;
		m_border.getOwner().setRowsFixed(true);
		m_border.getOwner().setRowIndexesSet(true);
		m_border.getOwner().setCellStyles(null);
	}

	public Color getColor()
	{
		if (m_color != null)
		{
			return m_color;
		}
		else
		{
			return m_border.getColor();
		}
	}

	public void setColor(Color value)
	{
		m_color = value;
		m_border.getOwner().setCellStyles(null);
	}

	public LineStyle getLineStyle()
	{
		if (m_lineStyle != null)
		{
			return m_lineStyle;
		}
		else
		{
			return m_border.getLineStyle();
		}
	}

	public void setLineStyle(LineStyle value)
	{
		m_lineStyle = value;
		m_border.getOwner().setCellStyles(null);
	}

	/**
	 * Copies the raw values, not the resolved ones, so unset fields keep falling back, now to the
	 * new border.
	 */
	CellBorderStyle copyFor(Border border)
	{
		CellBorderStyle style = new CellBorderStyle(border);
		style.m_width = m_width;
		style.m_color = m_color;
		style.m_lineStyle = m_lineStyle;
		return style;
	}

	void mergeFrom(CellBorderStyle from)
	{
		if (m_width == Float.MIN_VALUE)
		{
			m_width = from.getWidth();
		}
		if (m_color == null)
		{
			m_color = from.getColor();
		}
		if (m_lineStyle == null)
		{
			m_lineStyle = from.getLineStyle();
		}
	}

	/**
	 * Returns 0 when neither this side nor its border has a width, e.g. both are Float.MIN_VALUE.
	 */
	public float getWidthOrZero()
	{
		if (getWidth() == Float.MIN_VALUE)
		{
			return 0F;
		}
		else
		{
			return getWidth();
		}
	}

	public RgbColor getRgbColor()
	{
		if (getColor() == null)
		{
			return null;
		}
		else
		{
			return getColor().toRgb();
		}
	}

	/**
	 * When neither the side nor the border has a line style, the name of the NONE attribute is
	 * returned.
	 */
	public String getLineStyleName()
	{
		if (getLineStyle() == null)
		{
			return BorderStyleAttribute.NONE.toString();
		}
		else
		{
			return getLineStyle().getBorderStyleAttribute().toString();
		}
	}

	private float	m_width;
	private Color	m_color;
	private LineStyle m_lineStyle;
	private Border	m_border;
}
