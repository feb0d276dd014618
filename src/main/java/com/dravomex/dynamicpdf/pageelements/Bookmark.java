/*
 * Bookmark records a text label, a position and an optional parent outline, and when drawn turns
 * them into an outline entry whose destination is that position on the page being written. Without
 * a parent the entry goes to the document's top-level outlines, otherwise under the parent's
 * children, and the stored color and style are then copied onto it.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Outline;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextStyle;
import com.dravomex.dynamicpdf.XYDestination;
import com.dravomex.dynamicpdf.io.PageWriter;

public class Bookmark extends PageElement implements ICoordinate
{

	public Bookmark(String text, float x, float y)
	{
		this(text, x, y, null);
	}

	public Bookmark(String text, float x, float y, Outline parentOutline)
	{
		m_text = text;
		m_x = x;
		m_y = y;
		m_parentOutline = parentOutline;
	}

	public String getText()
	{
		return m_text;
	}

	public float getX()
	{
		return m_x;
	}

	public float getY()
	{
		return m_y;
	}

	public TextStyle getStyle()
	{
		return m_style;
	}

	public Outline getParentOutline()
	{
		return m_parentOutline;
	}

	public RgbColor getColor()
	{
		return m_color;
	}

	public void setText(String value)
	{
		m_text = value;
	}

	public void setX(float value)
	{
		m_x = value;
	}

	public void setY(float value)
	{
		m_y = value;
	}

	public void setStyle(TextStyle value)
	{
		m_style = value;
	}

	public void setParentOutline(Outline value)
	{
		m_parentOutline = value;
	}

	public void setColor(RgbColor value)
	{
		m_color = value;
	}

	/**
	 * Each call adds a new entry, so a bookmark drawn twice appears twice; the page number comes
	 * from the writer at draw time.
	 */
	public void draw(PageWriter writer)
	{
		Outline o = null;
		if (m_parentOutline == null)
			o = writer.getDocument().getOutlines().add(m_text, new XYDestination(writer.getPageNumber(), m_x, m_y));
		else
			o = m_parentOutline.getChildOutlines().add(m_text, new XYDestination(writer.getPageNumber(), m_x, m_y));
		o.setColor(m_color);
		o.setStyle(m_style);
	}

	protected void prepare(long value)
	{
	}

	private String			m_text;
	private float			m_x;
	private float			m_y;
	/**
	 * REGULAR style and null color are passed on unchanged when not set.
	 */
	private TextStyle		m_style			= TextStyle.REGULAR;
	private Outline			m_parentOutline	= null;
	private RgbColor		m_color			= null;

}
