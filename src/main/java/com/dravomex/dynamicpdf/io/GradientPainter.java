/*
 * Builds a bounding box from the path points passed to addPoint. When a path ends through
 * finishFill, finishStroke or finishAll, it turns that box and each gradient's angle into start
 * and end points and stores them with updateDimensions. Each finish call then calls reset, which
 * clears the box and marks the painter dirty. The next flush redraws the fill and stroke
 * gradients, except any that were set since that reset. A gradient used for both fill and stroke
 * is drawn only once as a fill.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AutoGradient;

/** @exclude */
public class GradientPainter {

	AutoGradient fillGradient;
	AutoGradient strokeGradient;
	/**
	 * The box starts inverted, with each max at -MAX_VALUE and each min at MAX_VALUE, so the first
	 * addPoint sets both min and max on each axis.
	 */
	float maxX = -Float.MAX_VALUE;
	float minX = Float.MAX_VALUE;
	float minY = Float.MAX_VALUE;
	float maxY = -Float.MAX_VALUE;
	boolean dirty = false;
	// gradients set, and so drawn afresh, since the last path ended: flush leaves them
	AutoGradient freshFill;
	AutoGradient freshStroke;

	public GradientPainter(AutoGradient fillGradient,
			AutoGradient strokeGradient) {
		this.fillGradient = fillGradient;
		this.strokeGradient = strokeGradient;
	}

	public void flush(PageWriter pageWriter) {
		if (this.dirty) {
			if (this.fillGradient != null) {
				// A fill gradient set since the last reset is left alone. An older one has its
				// resource cleared and is drawn again.
				if (this.fillGradient != this.freshFill) {
					this.fillGradient.clearResource();
					this.fillGradient.drawFill(pageWriter);
				}
				// When fill and stroke are the same object, only drawStroke runs, with no
				// clearResource and no check against freshStroke.
				if (this.fillGradient == this.strokeGradient)
					this.strokeGradient.drawStroke(pageWriter);
				else if (this.strokeGradient != null && this.strokeGradient != this.freshStroke) {
					this.strokeGradient.clearResource();
					this.strokeGradient.drawStroke(pageWriter);
				}

			} else if (this.strokeGradient != null && this.strokeGradient != this.freshStroke) {
				this.strokeGradient.clearResource();
				this.strokeGradient.drawStroke(pageWriter);
			}
			this.dirty = false;
		}
	}

	public void addPoint(float x, float y) {
		if (x > maxX)
			maxX = x;
		if (x < minX)
			minX = x;
		if (y > maxY)
			maxY = y;
		if (y < minY)
			minY = y;
	}

	public void reset() {
		maxX = -Float.MAX_VALUE;
		minX = Float.MAX_VALUE;
		minY = Float.MAX_VALUE;
		maxY = -Float.MAX_VALUE;
		// reset marks the painter dirty so that the following flush redraws, and it clears the
		// fresh markers so that gradients set earlier count as old.
		dirty = true;
		freshFill = freshStroke = null;
	}

	AutoGradient getFillGradient() {
		return fillGradient;
	}

	public void setFillGradient(AutoGradient value) {
		fillGradient = value;
		// Records the gradient as fresh, which makes flush skip it until the next reset.
		freshFill = value;
	}

	AutoGradient getStrokeGradient() {
		return strokeGradient;
	}

	public void setStrokeGradient(AutoGradient value) {
		strokeGradient = value;
		freshStroke = value;
	}

	GradientPainter dropFill() {
		// With no stroke left, this returns null and keeps the fill, so a null result tells the
		// caller that dropping the fill would leave nothing to paint.
		if (this.strokeGradient == null)
			return null;
		this.fillGradient = null;
		return this;
	}

	GradientPainter dropStroke() {
		if (this.fillGradient == null)
			return null;
		this.strokeGradient = null;
		return this;
	}

	public void finishFill() {
		if (this.fillGradient != null)
			this.applyAngle(this.fillGradient);
		this.reset();
	}

	public void finishStroke() {
		if (this.strokeGradient != null)
			this.applyAngle(this.strokeGradient);
		this.reset();
	}

	public void finishAll() {
		if (this.fillGradient != null) {
			this.applyAngle(this.fillGradient);
			// A gradient shared by fill and stroke gets its angle applied only once.
			if (this.strokeGradient != null
					&& this.fillGradient != this.strokeGradient) {
				this.applyAngle(this.strokeGradient);
			}
		} else if (this.strokeGradient != null) {
			this.applyAngle(this.strokeGradient);
		}
		this.reset();
	}

	private void applyAngle(AutoGradient gradient) {
		double x1 = 0d, y1 = 0d, x2 = 0d, y2 = 0d, width = 0d, height = 0d, endX = 0d, endY = 0d, startX = 0d, startY = 0d;

		width = maxX - minX;
		height = maxY - minY;
		// With zero width or height, for example a horizontal line, the box corners are used
		// directly and the angle is ignored.
		if (width == 0 || height == 0) {
			x1 = minX;
			y1 = minY;
			x2 = maxX;
			y2 = maxY;
			gradient.getCachedResource().updateDimensions((float) x1, (float) y1, (float) x2, (float) y2);
			return;
		}
		startX = minX;
		startY = minY;
		endX = startX + width;
		endY = startY + height;

		float angle = gradient.getAngle();
		// Angles outside ±360 are reduced with %, and negative angles are shifted up by 360. For
		// example, -450 becomes -90 and then 270, while -360 becomes 0.
		if (angle < -360 || angle > 360)
			angle = angle % 360;
		if (angle < 0)
			angle += 360f;

		double cx = width / 2d + startX;
		double cy = height / 2d + startY;

		// This is the angle of the box diagonal in degrees. A 200 by 100 box gives atan(0.5),
		// about 26.57.
		double diagonalAngle = Math.atan(height / width)
				* (180.0 / Math.PI);
		// When the angle is steeper than the diagonal, the end points sit on the bottom and top
		// edges, shifted by half = height/tan/2 around cx. Otherwise they sit on the right and
		// left edges, shifted by width*tan/2 around cy. For a 200 by 100 box at the origin and an
		// angle of 45, half is 50, so the points are (150,0) and (50,100).
		if (angle > 0 && angle < 90) {
			double angleInRadians = angle * (Math.PI / 180.0);
			if (angle > diagonalAngle) {
				double half = Math.abs(height
						/ Math.tan(angleInRadians)) / 2d;
				x1 = cx + half;
				y1 = startY;
				x2 = cx - half;
				y2 = endY;
			} else {
				x1 = endX;
				double half = Math.abs(width
						* Math.tan(angleInRadians)) / 2d;
				y1 = cy - half;
				x2 = startX;
				y2 = cy + half;
			}
		}
		// This quadrant reuses the first-quadrant geometry with angle-180, with the start and end
		// points swapped.
		if (angle > 180 && angle < 270) {
			double angleInRadians = (angle - 180) * (Math.PI / 180.0);
			if ((angle - 180) > diagonalAngle) {
				double half = Math.abs(height
						/ Math.tan(angleInRadians)) / 2d;
				x1 = cx - half;
				y1 = endY;
				x2 = cx + half;
				y2 = startY;
			} else {
				x1 = startX;
				double half = Math.abs(width
						* Math.tan(angleInRadians)) / 2d;
				y1 = cy + half;
				x2 = endX;
				y2 = cy - half;
			}
		}
		// This quadrant measures from 360, so 300 degrees uses 60 and the points are reflected
		// vertically.
		if (angle > 270 && angle < 360) {
			double angleInRadians = (360 - angle) * (Math.PI / 180.0);

			if ((360 - angle) > diagonalAngle) {
				double half = Math.abs(height
						/ Math.tan(angleInRadians)) / 2d;
				x1 = cx + half;
				y1 = endY;
				x2 = cx - half;
				y2 = startY;
			} else {
				x1 = endX;
				double half = Math.abs(width
						* Math.tan(angleInRadians)) / 2d;
				y1 = cy + half;
				x2 = startX;
				y2 = cy - half;
			}
		}
		// This quadrant measures from 180, so 120 degrees uses 60.
		if (angle > 90 && angle < 180) {
			double angleInRadians = (180 - angle) * (Math.PI / 180.0);

			if ((180 - angle) > diagonalAngle) {

				y1 = startY;
				double half = Math.abs(height
						/ Math.tan(angleInRadians)) / 2d;

				y2 = endY;
				x1 = cx - half;

				x2 = cx + half;

			} else {
				double half = Math.abs(width
						* Math.tan(angleInRadians)) / 2d;
				x1 = startX;
				y1 = cy - half;
				x2 = endX;
				y2 = cy + half;
			}
		}

		// Exact multiples of 90 are set directly, because tan is zero or undefined there. For 0 or
		// 360, the line runs from endX to startX at the vertical centre.
		if (angle == 0 || angle == 360) {
			x1 = endX;
			y1 = cy;
			x2 = startX;
			y2 = cy;

		}
		if (angle == 90) {
			x1 = x2 = cx;
			y1 = startY;
			y2 = endY;

		}
		if (angle == 180) {
			x1 = startX;
			x2 = endX;

			y1 = y2 = endY;

		}
		if (angle == 270) {
			x1 = x2 = cx;
			y1 = endY;
			y2 = startY;

		}
		// The double results are narrowed to float for the gradient's cached resource.
		gradient.getCachedResource().updateDimensions((float) x1, (float) y1, (float) x2, (float) y2);
	}

}
