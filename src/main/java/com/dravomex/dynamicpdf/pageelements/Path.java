/*
 * Builds a vector shape from a start point plus a list of sub-path segments and writes it to a
 * page, choosing stroke, fill or both from the line width, fill colour and line style. The five
 * shorter constructors delegate to the seven-argument one, which records position, colours, width
 * (non-positive values become 0), style and whether to close. draw writes the start point, lets
 * the SubPathList emit its segments, then picks a painting call from the stroke, fill and close
 * flags. When the document carries a tag, that drawing sits between a structure element write and
 * Tag.finishWriting. getBounds scans segment coordinates into a page-space box.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.Iterator;

public class Path extends TaggablePageElement implements ICoordinate
{
	private Color fillColor;
	private Color lineColor;
	private boolean closePath;

	/**
	 * Segments that follow the start point; getSubPaths hands out this same list, so callers add
	 * segments to it directly, and both draw and getBounds read it.
	 */
	private SubPathList subPaths = new SubPathList();
	private float lineWidth = 1F;

	/**
	 * Start point written by draw before any segment; getBounds does not read these fields and
	 * starts from its absoluteX and absoluteY arguments instead.
	 */
	private float x = 0F;
	private float y = 0F;

	private com.dravomex.dynamicpdf.LineStyle lineStyle = com.dravomex.dynamicpdf.LineStyle.getSolid();
	private com.dravomex.dynamicpdf.LineCap lineCap = com.dravomex.dynamicpdf.LineCap.BUTT;
	private com.dravomex.dynamicpdf.LineJoin lineJoin = com.dravomex.dynamicpdf.LineJoin.MITER;

	/**
	 * Written to the page writer together with cap and join, and only when something is actually
	 * painted.
	 */
	private float miterLimit = 10F;

	/**
	 * Defaults for the shorter constructors: width 1, black line, no fill, solid style and an open
	 * path.
	 */
	private static final float defaultLineWidth = 1F;
	private static Color defaultLineColor = com.dravomex.dynamicpdf.Grayscale
			.getBlack();
	private static Color defaultFillColor = null;
	private static LineStyle defaultLineStyle = com.dravomex.dynamicpdf.LineStyle
			.getSolid();
	private static final boolean defaultClosePath = false;

	public Path(float x, float y)
	{
		this(x, y, defaultLineColor, defaultFillColor, defaultLineWidth,
				defaultLineStyle, defaultClosePath);
	}
	
	public Path(float x, float y, Color lineColor)
	{
		this(x, y, lineColor, defaultFillColor, defaultLineWidth,
				defaultLineStyle, defaultClosePath);
	}

	public Path(float x, float y, Color lineColor, Color fillColor)
	{
		this(x, y, lineColor, fillColor, defaultLineWidth, defaultLineStyle,
				defaultClosePath);
	}

	public Path(float x, float y, Color lineColor, float lineWidth,
			LineStyle lineStyle)
	{
		this(x, y, lineColor, defaultFillColor, lineWidth, lineStyle,
				defaultClosePath);
	}

	public Path(float x, float y, Color lineColor, float lineWidth,
			LineStyle lineStyle, boolean closePath)
	{
		this(x, y, lineColor, defaultFillColor, lineWidth, lineStyle, closePath);
	}

	public Path(float x, float y, Color lineColor, Color fillColor,
			float lineWidth, LineStyle lineStyle, boolean closePath)
	{
		this.x = x;
		this.y = y;
		this.lineColor = lineColor;
		this.fillColor = fillColor;

		// A zero width is what draw uses to mean "no stroke", so negative widths are folded into
		// it.
		if (lineWidth <= 0) { lineWidth = 0F; }
		this.lineWidth = lineWidth;

		this.lineStyle = lineStyle;

		this.closePath = closePath;
	}

	public void setLineStyle(com.dravomex.dynamicpdf.LineStyle lineStyle)
	{
		this.lineStyle = lineStyle;
	}

	public com.dravomex.dynamicpdf.LineStyle getLineStyle()
	{
		return this.lineStyle;
	}

	public void setLineCap(com.dravomex.dynamicpdf.LineCap lineCap)
	{
		this.lineCap = lineCap;
	}

	public com.dravomex.dynamicpdf.LineCap getLineCap()
	{
		return this.lineCap;
	}

	public void setLineJoin(com.dravomex.dynamicpdf.LineJoin lineJoin)
	{
		this.lineJoin = lineJoin;
	}

	public com.dravomex.dynamicpdf.LineJoin getLineJoin()
	{
		return this.lineJoin;
	}

	public void setMiterLimit(float miterLimit)
	{
		this.miterLimit = miterLimit;
	}

	public float getMiterLimit()
	{
		return this.miterLimit;
	}

	public SubPathList getSubPaths()
	{
		return subPaths;
	}

	public void setLineWidth(float lineWidth)
	{
		// Non-positive widths are stored as 0 so draw skips stroking; with layoutFlag at 0 the
		// method returns right after that clamp.
		if (lineWidth <= 0)
		{
			this.lineWidth = 0F;
			if (TaggablePageElement.layoutFlag == 0)
				return;
		}

		this.lineWidth = lineWidth;
	}

	public float getLineWidth()
	{
		return lineWidth;
	}

	public void setLineColor(Color lineColor)
	{
		this.lineColor = lineColor;
	}

	public Color getLineColor()
	{
		return lineColor;
	}

	public void setFillColor(Color fillColor)
	{
		this.fillColor = fillColor;
	}

	public Color getFillColor()
	{
		return fillColor;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public float getX()
	{
		return x;
	}

	public void setY(float y)
	{
		this.y = y;
	}

	public float getY()
	{
		return y;
	}

	public void setClosePath(boolean closePath)
	{
		this.closePath = closePath;
	}

	public boolean getClosePath()
	{
		return closePath;
	}

	public void draw(PageWriter pageWriter)
	{
		// layoutFlag is read once here; with it at 0, each labelled block below stops at the first
		// case that applies.
		int flag = TaggablePageElement.layoutFlag;
		super.draw(pageWriter);

		pageWriter.setGraphicsMode();

		// Tagging runs only when the document has a tag; it is paired with the Tag.finishWriting
		// call at the end under the same test.
		if ((pageWriter.getDocument().getTag() != null))
		{
			// A Figure structure element is created on the first tagged draw, ordered by
			// getTagOrder, and reused on later draws.
			if (getTag() == null)
			{
				setTag(new StructureElement(TagType.getFigure(), true));
				((StructureElement) getTag()).setOrder(getTagOrder());
			}

			getTag().writeElement(pageWriter, this);
		}

		boolean drawPath = true;
		boolean stroke;
		boolean fill;

		// Chooses what to paint: width 2 with a fill colour strokes and fills, width 2 without
		// fill only strokes, width 0 with fill only fills, and width 0 without fill draws nothing.
		L1:
		{
			if (((lineWidth > 0F) && (fillColor != null)))
			{
				pageWriter.setLineWidth(lineWidth);
				pageWriter.setStrokeColor(lineColor);
				pageWriter.setLineStyle(lineStyle);

				pageWriter.setFillColor(fillColor);

				stroke = true;
				fill = true;

				if (flag == 0)
					break L1;
			}
			if ((lineWidth > 0F))
			{
				pageWriter.setLineWidth(lineWidth);
				pageWriter.setStrokeColor(lineColor);
				pageWriter.setLineStyle(lineStyle);

				stroke = true;
				fill = false;

				if (flag == 0)
					break L1;
			}
			if ((fillColor != null))
			{
				pageWriter.setFillColor(fillColor);

				fill = true;
				stroke = false;

				if (flag != 0)
				{
					drawPath = false;
					stroke = false;
					fill = false;
				}
			}
			else
			{
				drawPath = false;
				stroke = false;
				fill = false;
			}
		}

		// A LineStyle equal to getNone() turns stroking off; if nothing is left to fill either,
		// for example width 1 with no fill colour, the path is not written at all.
		if ((lineStyle == com.dravomex.dynamicpdf.LineStyle.getNone()))
		{
			stroke = false;
			if (!fill)
				drawPath = false;
		}

		L2: if (drawPath)
		{
			pageWriter.setLineCap(lineCap);
			pageWriter.setLineJoin(lineJoin);
			pageWriter.setMiterLimit(miterLimit);

			// The start point must be written before drawAll so the segments continue from it.
			pageWriter.write_m_(x, y);

			subPaths.drawAll(pageWriter);

			// Closed paths use write_b_ for fill plus stroke, write_f for fill only and write_s_
			// for stroke only.
			if (closePath)
			{
				if (fill)
				{
					if (stroke)
					{
						pageWriter.write_b_();

						if (flag == 0)
							break L2;
					}

					pageWriter.write_f();

					if (flag == 0)
						break L2;
				}

				pageWriter.write_s_();

				if (flag == 0)
					break L2;
			}
			// Open paths use write_B for fill plus stroke, write_f for fill only and write_S for
			// stroke only.
			if (fill)
			{
				if (stroke)
				{
					pageWriter.write_B();

					if (flag == 0)
						break L2;
				}

				pageWriter.write_f();

				if (flag != 0)
					pageWriter.write_S();
			}
			else
			{
				pageWriter.write_S();
			}
		}

		if ((pageWriter.getDocument().getTag() != null))
		{
			Tag.finishWriting(pageWriter);
		}
	}

	public byte getKind()
	{
		return 50;
	}

	protected void verifyLicense(long stamp)
	{
	}

	/**
	 * Returns {left, bottom, right, top} in page coordinates by taking the extremes of every
	 * segment's end and control points, shifting by the left margin and flipping y against the
	 * page height and top margin.
	 */
	public float[] getBounds(PageWriter pageWriter, float absoluteX,
			float absoluteY)
	{
		// The minimums start at the passed point and the maximums at 0, so the left edge is never
		// right of absoluteX and the right edge never left of 0.
		float leftX = absoluteX;
		float rightX = 0F;

		float topY = absoluteY;
		float bottomY = 0F;

		Iterator elements = getSubPaths().getEnumerator();

		// With layoutFlag at 0, each pass first checks hasNext and then handles one element on the
		// next pass; an empty list leaves the starting values untouched.
		boolean checkNext = TaggablePageElement.layoutFlag == 0;

		while (true)
		{
			if (checkNext)
			{
				if (!elements.hasNext())
					break;

				checkNext = false;
				continue;
			}

			SubPath element = (SubPath) elements.next();

			// Curves contribute their end point and both control points; control points bound a
			// Bézier curve, so the box can be larger than the drawn curve.
			if ((element instanceof CurveSubPath))
			{
				if ((((CurveSubPath) element).getX() < leftX))
				{
					leftX = ((CurveSubPath) element).getX();
				}
				if ((((CurveSubPath) element).getX() > rightX))
				{
					rightX = ((CurveSubPath) element).getX();
				}

				if ((((CurveSubPath) element).getDestinationControlPointX() < leftX))
				{
					leftX = ((CurveSubPath) element)
							.getDestinationControlPointX();
				}
				if ((((CurveSubPath) element).getDestinationControlPointX() > rightX))
				{
					rightX = ((CurveSubPath) element)
							.getDestinationControlPointX();
				}

				if ((((CurveSubPath) element).getSourceControlPointX() < leftX))
				{
					leftX = ((CurveSubPath) element).getSourceControlPointX();
				}
				if ((((CurveSubPath) element).getSourceControlPointX() > rightX))
				{
					rightX = ((CurveSubPath) element).getSourceControlPointX();
				}

				if ((((CurveSubPath) element).getY() < topY))
				{
					topY = ((CurveSubPath) element).getY();
				}
				if ((((CurveSubPath) element).getY() > bottomY))
				{
					bottomY = ((CurveSubPath) element).getY();
				}

				if ((((CurveSubPath) element).getDestinationControlPointY() < topY))
				{
					topY = ((CurveSubPath) element)
							.getDestinationControlPointY();
				}
				if ((((CurveSubPath) element).getDestinationControlPointY() > bottomY))
				{
					bottomY = ((CurveSubPath) element)
							.getDestinationControlPointY();
				}

				if ((((CurveSubPath) element).getSourceControlPointY() < topY))
				{
					topY = ((CurveSubPath) element).getSourceControlPointY();
				}
				if ((((CurveSubPath) element).getSourceControlPointY() > bottomY))
				{
					bottomY = ((CurveSubPath) element).getSourceControlPointY();
				}
			}
			if ((element instanceof LineSubPath))
			{
				if ((((LineSubPath) element).getX() < leftX))
				{
					leftX = ((LineSubPath) element).getX();
				}
				if ((((LineSubPath) element).getX() > rightX))
				{
					rightX = ((LineSubPath) element).getX();
				}

				if ((((LineSubPath) element).getY() < topY))
				{
					topY = ((LineSubPath) element).getY();
				}
				if ((((LineSubPath) element).getY() > bottomY))
				{
					bottomY = ((LineSubPath) element).getY();
				}
			}
			// CurveFromSubPath has only a source control point and CurveToSubPath only a
			// destination control point, so each adds its end point plus that one control point.
			if ((element instanceof CurveFromSubPath))
			{
				if ((((CurveFromSubPath) element).getX() < leftX))
				{
					leftX = ((CurveFromSubPath) element).getX();
				}
				if ((((CurveFromSubPath) element).getX() > rightX))
				{
					rightX = ((CurveFromSubPath) element).getX();
				}

				if ((((CurveFromSubPath) element).getSourceControlPointX() < leftX))
				{
					leftX = ((CurveFromSubPath) element)
							.getSourceControlPointX();
				}
				if ((((CurveFromSubPath) element).getSourceControlPointX() > rightX))
				{
					rightX = ((CurveFromSubPath) element)
							.getSourceControlPointX();
				}

				if ((((CurveFromSubPath) element).getY() < topY))
				{
					topY = ((CurveFromSubPath) element).getY();
				}
				if ((((CurveFromSubPath) element).getY() > bottomY))
				{
					bottomY = ((CurveFromSubPath) element).getY();
				}

				if ((((CurveFromSubPath) element).getSourceControlPointY() < topY))
				{
					topY = ((CurveFromSubPath) element).getSourceControlPointY();
				}
				if ((((CurveFromSubPath) element).getSourceControlPointY() > bottomY))
				{
					bottomY = ((CurveFromSubPath) element)
							.getSourceControlPointY();
				}
			}
			if ((element instanceof CurveToSubPath))
			{
				if ((((CurveToSubPath) element).getX() < leftX))
				{
					leftX = ((CurveToSubPath) element).getX();
				}
				if ((((CurveToSubPath) element).getX() > rightX))
				{
					rightX = ((CurveToSubPath) element).getX();
				}

				if ((((CurveToSubPath) element).getDestinationControlPointX() < leftX))
				{
					leftX = ((CurveToSubPath) element)
							.getDestinationControlPointX();
				}
				if ((((CurveToSubPath) element).getDestinationControlPointX() > rightX))
				{
					rightX = ((CurveToSubPath) element)
							.getDestinationControlPointX();
				}

				if ((((CurveToSubPath) element).getY() < topY))
				{
					topY = ((CurveToSubPath) element).getY();
				}
				if ((((CurveToSubPath) element).getY() > bottomY))
				{
					bottomY = ((CurveToSubPath) element).getY();
				}

				if ((((CurveToSubPath) element).getDestinationControlPointY() < topY))
				{
					topY = ((CurveToSubPath) element)
							.getDestinationControlPointY();
				}
				if ((((CurveToSubPath) element).getDestinationControlPointY() > bottomY))
				{
					bottomY = ((CurveToSubPath) element)
							.getDestinationControlPointY();
				}
			}

			checkNext = true;
		}

		// Page-space x adds the left margin; only the left edge is clamped at 0.
		leftX = leftX + pageWriter.getPage().getDimensions().getLeftMargin();
		if ((leftX < 0F))
		{
			leftX = 0F;
		}

		rightX = rightX + pageWriter.getPage().getDimensions().getLeftMargin();

		// topY is clamped before the flip; for example height 792, top margin 36 and topY 50 give
		// 706, and bottomY 200 gives 556, so the returned bottom is the smaller value.
		if ((topY < 0F))
		{
			topY = 0F;
		}

		topY = pageWriter.getPage().getDimensions().getHeight()
				- pageWriter.getPage().getDimensions().getTopMargin() - topY;

		bottomY = pageWriter.getPage().getDimensions().getHeight()
				- pageWriter.getPage().getDimensions().getTopMargin()
				- bottomY;

		return new float[] { leftX, bottomY, rightX, topY };
	}
}
