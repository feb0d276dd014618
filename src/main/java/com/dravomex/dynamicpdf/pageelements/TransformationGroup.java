/*
 * Draws a group of elements inside a placed frame that can be rotated and scaled. draw sets up the
 * frame on the PageWriter with one of its dimension calls, lets Group draw the members, and then
 * resets the writer's dimensions. The angle defaults to 0 and both scales to 1.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

public class TransformationGroup extends Group implements IArea, ICoordinate {
	private float angle;
	private float x;
	private float y;
	private float width;
	private float height;
	private float scaleX;
	private float scaleY;

	{
		this.scaleX = this.scaleY = 1f;
	}

	public TransformationGroup(float x, float y, float width, float height) {
		this(x, y, width, height, 0f);
	}

	public TransformationGroup(float x, float y, float width, float height, float angle) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.angle = angle;
		super.setRequiredLicenseLevel(1);
	}

	public float getAngle() {
		return this.angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getScaleX() {
		return this.scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return this.scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getX() {
		return this.x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return this.y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return this.width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return this.height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * Picks the simplest frame. With no angle and unit scale it uses a shift, with no angle a
	 * scale, with an angle and unit scale a rotation, and otherwise a full affine transform. For
	 * example, angle 0 with scaleX 2 uses setDimensionsScale. With layoutFlag set, each setup
	 * after the first match also runs before the single draw. Every path ends in resetDimensions,
	 * so the frame does not remain applied to later elements.
	 */
	public void draw(PageWriter pageWriter) {
		boolean flagSet = TaggablePageElement.layoutFlag != 0;
		if(this.angle == 0f) {
			if(this.scaleX == 1f && this.scaleY == 1f) {
				pageWriter.setDimensionsShift(this.x, this.y, this.width, this.height);
				if(!flagSet) {
					super.draw(pageWriter);
					pageWriter.resetDimensions();
					return;
				}
			}
			pageWriter.setDimensionsScale(this.x, this.y, this.width, this.height, this.scaleX, this.scaleY);
			if(!flagSet) {
				super.draw(pageWriter);
				pageWriter.resetDimensions();
				return;
			}
		}
		boolean b = this.scaleX == 1f && this.scaleY == 1f;
		if(b) {
			pageWriter.setDimensionsRotate(this.x, this.y, this.width, this.height, this.angle);
			if(flagSet) {
				pageWriter.setDimensionsAffine(this.x, this.y, this.width, this.height, this.angle, this.scaleX,
						this.scaleY);
			}
		} else {
			pageWriter.setDimensionsAffine(this.x, this.y, this.width, this.height, this.angle, this.scaleX,
					this.scaleY);
		}
		super.draw(pageWriter);
		pageWriter.resetDimensions();
	}
}
