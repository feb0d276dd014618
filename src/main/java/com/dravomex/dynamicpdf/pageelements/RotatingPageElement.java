/*
 * Base for page elements placed by x, y and height that can be drawn turned by an angle;
 * subclasses supply drawRotated and draw wraps it. With a non-zero angle the writer is rotated
 * about (x, y) around the drawRotated call; at angle 0 drawRotated runs directly. The visitor and
 * layout methods move or split the element vertically through the same y and height fields.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

public abstract class RotatingPageElement extends TaggablePageElement implements ICoordinate
{
	private float x;
	private float y;
	private float height;

	private float angle;

	private static final float defaultAngle = 0F;

	protected RotatingPageElement (float x, float y, float height)
	{
		this(x, y, height, defaultAngle);
	}

	protected RotatingPageElement (float x, float y, float height, float angle)
	{
		this.x = x;
		this.y = y;
		this.height = height;
		this.angle = angle;
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public float getAngle()
	{
		return angle;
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

	public void setHeight(float height)
	{
		this.height = height;
	}

	public float getHeight()
	{
		return height;
	}

	protected abstract void drawRotated(PageWriter pageWriter);

	public void draw(PageWriter pageWriter)
	{
		if ((pageWriter.getDocument().getTag() != null))
		{
			pageWriter.getDocument().requireLicense(3);
		}

		if ((angle != 0F))
		{
			pageWriter.setDimensionsSimpleRotate(getX(), getY(), angle);
			drawRotated(pageWriter);
			// Resetting here keeps the rotation from carrying over to elements drawn afterwards.
			pageWriter.resetDimensions();

			if (TaggablePageElement.layoutFlag == 0)
				return;
		}

		drawRotated(pageWriter);
	}

	public void acceptVisitor(StepFunction stepFunction)
	{
		setY(getY() + stepFunction.valueAt(getY()));
	}

	public void acceptStructureVisitor(SplitPointTracker splitPointTracker)
	{
		splitPointTracker.addRange(y, y + height);
	}

	public void layoutInto(float cutY, ContentArea leftArea, SpacedContentArea rightArea)
	{
		int flag = TaggablePageElement.layoutFlag;

		if (cutY < y)
		{
			y -= cutY;

			rightArea.add(this);

			if (flag == 0)
				return;
		}

		// An element crossing the cut moves whole to rightArea at y 0, with a spacing segment of
		// its height offset by cutY - y.
		if (cutY < (y + height))
		{
			rightArea.add(this);
			rightArea.getSpacing().addSegment(0F, height, (cutY - y));

			y = 0F;

			if (flag == 0)
				return;
		}

		leftArea.add(this);
	}
}
