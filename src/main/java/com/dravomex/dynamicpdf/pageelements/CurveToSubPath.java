/*
 * Holds a curve segment defined by an end point and only a destination-side control point. At draw
 * time it is written through the page writer's write_v call with whatever values the setters last
 * stored.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

public class CurveToSubPath extends SubPath {
	private float x;
	private float y;
	private float destinationControlPointX;
	private float destinationControlPointY;

	public CurveToSubPath(float x, float y, float destinationControlPointX, float destinationControlPointY) {
		this.x = x;
		this.y = y;
		this.destinationControlPointX = destinationControlPointX;
		this.destinationControlPointY = destinationControlPointY;
	}

	public void setX(float value) {
		x = value;
	}

	public float getX() {
		return x;
	}

	public void setY(float value) {
		y = value;
	}

	public float getY() {
		return y;
	}

	public void setDestinationControlPointX(float value) {
		destinationControlPointX = value;
	}

	public float getDestinationControlPointX() {
		return destinationControlPointX;
	}

	public void setDestinationControlPointY(float value) {
		destinationControlPointY = value;
	}

	public float getDestinationControlPointY() {
		return destinationControlPointY;
	}

	public void draw(PageWriter pageWriter) {
		// The destination control point precedes the end point, taking the same leading position
		// that the source-only variant gives its source control point.
		pageWriter.write_v(destinationControlPointX, destinationControlPointY, x, y);
	}

	protected void applyStep(long step) {

	}

}
