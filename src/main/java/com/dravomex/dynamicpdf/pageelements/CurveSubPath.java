/*
 * Holds one full curve segment of a path: an end point with both a source and a destination
 * control point, all changeable through setters. draw passes all six coordinates to the page
 * writer's write_c in one call, so the values current at drawing time are the ones written, and
 * applyStep leaves them untouched.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

public class CurveSubPath extends SubPath {
	private float x;
	private float y;
	private float sourceControlPointX;
	private float sourceControlPointY;
	private float destinationControlPointX;
	private float destinationControlPointY;

	public CurveSubPath(float x, float y, float sourceControlPointX, float sourceControlPointY,
			float destinationControlPointX, float destinationControlPointY) {
		this.x = x;
		this.y = y;
		this.sourceControlPointX = sourceControlPointX;
		this.sourceControlPointY = sourceControlPointY;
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

	public void setSourceControlPointX(float value) {
		sourceControlPointX = value;
	}

	public float getSourceControlPointX() {
		return sourceControlPointX;
	}

	public void setSourceControlPointY(float value) {
		sourceControlPointY = value;
	}

	public float getSourceControlPointY() {
		return sourceControlPointY;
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
		// Order is source control point, then destination control point, then end point, each pair
		// x before y; the writer takes them by position, so reordering would attach coordinates to
		// the wrong point.
		pageWriter.write_c(sourceControlPointX, sourceControlPointY, destinationControlPointX, destinationControlPointY,
				x, y);
	}

	protected void applyStep(long step) {

	}

}
