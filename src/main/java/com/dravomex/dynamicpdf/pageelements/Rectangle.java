/*
 * Draws a rectangle, optionally with rounded corners, whose position, height and rotation come
 * from RotatingPageElement while width, colours, border width and border style are kept here. All
 * nine public constructors funnel into the eight-argument one. The base class's draw calls
 * drawRotated, which picks stroke, fill or both from border width, fill colour and border style,
 * then writes either one rectangle or four lines and four curves for rounded corners. applyShift
 * and layoutInto move, stretch or split the rectangle vertically when content is repositioned or
 * cut between two areas.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

public class Rectangle extends RotatingPageElement implements IArea,
		ICoordinate, Expandable
{
	private Color fillColor;
	private Color borderColor;

	private float borderWidth;
	private float width;
	private float cornerRadius = 0F;

	private LineStyle borderStyle;

	private long stamp = 1979032355532309791L;

	private static final float defaultBorderWidth = 1F;
	private static Color defaultFillColor = null;
	private static Color defaultBorderColor = com.dravomex.dynamicpdf.Grayscale
			.getBlack();
	private static LineStyle defaultBorderStyle = com.dravomex.dynamicpdf.LineStyle
			.getSolid();

	public void expand(StepFunction stepFunction)
	{
	}

	public Rectangle(float x, float y, float width, float height)
	{
		this(x, y, width, height, defaultBorderColor, defaultFillColor,
				defaultBorderWidth, defaultBorderStyle);
	}

	public Rectangle(float x, float y, float width, float height,
			Color borderColor)
	{
		this(x, y, width, height, borderColor, defaultFillColor,
				defaultBorderWidth, defaultBorderStyle);
	}

	public Rectangle(float x, float y, float width, float height,
			float borderWidth)
	{
		this(x, y, width, height, defaultBorderColor, defaultFillColor,
				borderWidth, defaultBorderStyle);
	}

	public Rectangle(float x, float y, float width, float height,
			float borderWidth, Color fillColor)
	{
		this(x, y, width, height, defaultBorderColor, fillColor, borderWidth,
				defaultBorderStyle);
	}

	public Rectangle(float x, float y, float width, float height,
			Color borderColor, float borderWidth)
	{
		this(x, y, width, height, borderColor, defaultFillColor, borderWidth,
				defaultBorderStyle);
	}

	public Rectangle(float x, float y, float width, float height,
			float borderWidth, LineStyle borderStyle)
	{
		this(x, y, width, height, defaultBorderColor, defaultFillColor,
				borderWidth, borderStyle);
	}

	public Rectangle(float x, float y, float width, float height,
			Color borderColor, float borderWidth, LineStyle borderStyle)
	{
		this(x, y, width, height, borderColor, defaultFillColor, borderWidth,
				borderStyle);
	}

	public Rectangle(float x, float y, float width, float height,
			Color borderColor, Color fillColor, float borderWidth)
	{
		this(x, y, width, height, borderColor, fillColor, borderWidth,
				defaultBorderStyle);
	}

	public Rectangle(float x, float y, float width, float height,
			Color borderColor, Color fillColor)
	{
		this(x, y, width, height, borderColor, fillColor, defaultBorderWidth,
				defaultBorderStyle);
	}

	public Rectangle(float x, float y, float width, float height,
			Color borderColor, Color fillColor, float borderWidth,
			LineStyle borderStyle)
	{
		// Position and height are held by RotatingPageElement; only width and styling are stored
		// here.
		super(x, y, height);

		this.width = width;
		this.fillColor = fillColor;
		this.borderColor = borderColor;

		// Non-positive border widths become 0, which drawRotated treats as "no border".
		if (borderWidth <= 0F) { borderWidth = 0; }
		this.borderWidth = borderWidth;

		this.borderStyle = borderStyle;

		super.verifyLicense(stamp);
	}

	/**
	 * Builds the lower remainder of a split: the source's width, colours and border settings
	 * placed at the given x with y 0 and the given height; within this class only layoutInto calls
	 * it.
	 */
	private Rectangle(Rectangle rectangle, float x, float height)
	{
		super(x, 0F, height);

		this.width = rectangle.width;
		this.fillColor = rectangle.fillColor;
		this.borderColor = rectangle.borderColor;
		this.borderWidth = rectangle.borderWidth;
		this.borderStyle = rectangle.borderStyle;

		super.verifyLicense(stamp);
	}

	public void setBorderStyle(com.dravomex.dynamicpdf.LineStyle borderStyle)
	{
		this.borderStyle = borderStyle;
	}

	public com.dravomex.dynamicpdf.LineStyle getBorderStyle()
	{
		return this.borderStyle;
	}

	public void setCornerRadius(float cornerRadius)
	{
		this.cornerRadius = cornerRadius;
	}

	public float getCornerRadius()
	{
		return cornerRadius;
	}

	public void setBorderWidth(float borderWidth)
	{
		// Same clamp as the constructor; with layoutFlag at 0 the method returns right after
		// storing 0.
		if (borderWidth <= 0F) {
			this.borderWidth = 0.0F;
			if (TaggablePageElement.layoutFlag == 0) {
				return;
			}
		}
    
		this.borderWidth = borderWidth;
	}

	public float getBorderWidth()
	{
		return borderWidth;
	}

	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}

	public Color getBorderColor()
	{
		return borderColor;
	}

	public void setFillColor(Color fillColor)
	{
		this.fillColor = fillColor;
	}

	public Color getFillColor()
	{
		return fillColor;
	}

	public void setWidth(float width)
	{
		this.width = width;
	}

	public float getWidth()
	{
		return width;
	}

	/**
	 * Called from RotatingPageElement.draw, possibly while the writer is rotated about this
	 * rectangle's corner, so all coordinates here are unrotated.
	 */
	protected void drawRotated(PageWriter pageWriter)
	{
		int flag = TaggablePageElement.layoutFlag;

		pageWriter.setGraphicsMode();

		if ((pageWriter.getDocument().getTag() != null))
		{
			if (getTag() == null)
			{
				setTag(new StructureElement(TagType.getFigure(), true));
				((StructureElement) getTag()).setOrder(getTagOrder());
			}

			getTag().writeElement(pageWriter, this);
		}

		boolean drawRectangle = true;
		boolean fill;
		boolean stroke;

		L1:
		{
			// Same choice as Path: a positive border width strokes, a non-null fill colour fills,
			// both together do both, and neither draws nothing.
			if (((borderWidth > 0F) && (fillColor != null)))
			{
				pageWriter.setLineWidth(borderWidth);
				pageWriter.setStrokeColor(borderColor);
				pageWriter.setLineStyle(borderStyle);

				pageWriter.setFillColor(fillColor);

				fill = true;
				stroke = true;

				if (flag == 0)
					break L1;
			}
			if ((borderWidth > 0F))
			{
				pageWriter.setLineWidth(borderWidth);
				pageWriter.setStrokeColor(borderColor);
				pageWriter.setLineStyle(borderStyle);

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
					stroke = false;
					fill = false;
					drawRectangle = false;
				}
			}
			else
			{
				stroke = false;
				fill = false;
				drawRectangle = false;
			}
		}

		// A border style equal to getNone() suppresses stroking; with no fill colour the rectangle
		// is then skipped entirely.
		if ((borderStyle == com.dravomex.dynamicpdf.LineStyle.getNone()))
		{
			stroke = false;
			if (!fill)
				drawRectangle = false;
		}

		L2: if (drawRectangle)
		{
			// With no positive corner radius a single write_re call describes the whole outline,
			// then write_B, write_f or write_S paints it.
			if (cornerRadius <= 0F)
			{
				pageWriter.write_re(getX(), getY(), width, getHeight());

				if (fill)
				{
					if (stroke)
					{
						pageWriter.write_B();

						if (flag == 0)
							break L2;
					}

					pageWriter.write_f();

					if (flag == 0)
						break L2;
				}

				pageWriter.write_S();

				if (flag == 0)
					break L2;
			}

			// Rounded outline starts on the bottom edge one radius before the right corner and
			// goes right side, top, left side, back to the bottom; each corner's control points
			// sit radius times 0.447715 from the corner, so with x 0, y 0, width 100 and radius 10
			// it starts at (90,0) with controls (95.52285,0) and (100,4.47715) ending at (100,10).
			pageWriter.write_m_(getX() + width - cornerRadius, getY());

			pageWriter.write_c(getX() + width - cornerRadius * 0.447715F,
					getY(), getX() + width, getY() + cornerRadius * 0.447715F,
					getX() + width, getY() + cornerRadius);

			pageWriter.write_l_(getX() + width, getY() + getHeight()
					- cornerRadius);

			pageWriter.write_c(
					getX() + width,
					getY() + getHeight() - cornerRadius * 0.447715F,
					getX() + width - cornerRadius * 0.447715F,
					getY() + getHeight(), getX() + width - cornerRadius, getY()
							+ getHeight());

			pageWriter.write_l_(getX() + cornerRadius, getY() + getHeight());

			pageWriter.write_c(getX() + cornerRadius * 0.447715F, getY()
					+ getHeight(), getX(), getY() + getHeight() - cornerRadius
					* 0.447715F, getX(), getY() + getHeight() - cornerRadius);

			pageWriter.write_l_(getX(), getY() + cornerRadius);

			pageWriter.write_c(getX(), getY() + cornerRadius * 0.447715F, getX()
					+ cornerRadius * 0.447715F, getY(), getX() + cornerRadius,
					getY());

			// The outline ends where it began, so painting uses write_b_, write_f or write_s_.
			if (fill)
			{
				if (stroke)
				{
					pageWriter.write_b_();

					if (flag == 0)
						break L2;
				}

				pageWriter.write_f();

				if (flag != 0)
					pageWriter.write_s_();
			}
			else
			{
				pageWriter.write_s_();
			}
		}

		if ((pageWriter.getDocument().getTag() != null))
		{
			Tag.finishWriting(pageWriter);
		}
	}

	public byte getKind()
	{
		return 49;
	}

	protected void verifyLicense(long stamp)
	{
	}

	void applyShift(StepFunction shift)
	{
		// The top moves by the shift at y and the height grows by the difference between bottom
		// and top shifts; y 100, height 50, shifts 10 at 100 and 30 at 150 give y 110 and height
		// 70.
		float topShift = shift.valueAt(getY());
		float bottomShift = shift.valueAt(getY() + getHeight());

		setY(getY() + topShift);
		setHeight(getHeight() + (bottomShift - topShift));
	}

	public void acceptStructureVisitor(SplitPointTracker tracker)
	{
	}

	/**
	 * Places the rectangle relative to a cut at cutY: entirely after the cut it moves up by cutY
	 * into rightArea, entirely before it goes into leftArea, and otherwise it is split. For y 80,
	 * height 50 and cutY 100, a height-20 part stays in leftArea and a new height-30 rectangle at
	 * y 0 goes into rightArea.
	 */
	public void layoutInto(float cutY, ContentArea leftArea,
			SpacedContentArea rightArea)
	{
		int flag = TaggablePageElement.layoutFlag;

		if (getY() >= cutY)
		{
			setY(getY() - cutY);

			rightArea.add(this);

			if (flag == 0)
				return;
		}

		if (getY() + getHeight() <= cutY)
		{
			leftArea.add(this);

			if (flag == 0)
				return;
		}

		// The height is read before being trimmed because the remainder is computed from it.
		float originalHeight = getHeight();
		setHeight(cutY - getY());
		leftArea.add(this);
		rightArea.add(new Rectangle(this, getX(), originalHeight - getHeight()));
	}
}
