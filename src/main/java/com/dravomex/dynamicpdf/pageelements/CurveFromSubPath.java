/*
 * Holds one curve segment of a path as an end point plus a single source-side control point, and
 * writes it through the page writer's write_y call. The setters replace coordinates in place, so
 * the values stored at draw time are the ones written.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

public class CurveFromSubPath extends SubPath {
	private float x;
	private float y;
	private float sourceControlPointX;
	private float sourceControlPointY;

	public CurveFromSubPath(float x, float y, float sourceControlPointX, float sourceControlPointY) {
		this.x = x;
		this.y = y;
		this.sourceControlPointX = sourceControlPointX;
		this.sourceControlPointY = sourceControlPointY;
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

	public void draw(PageWriter pageWriter) {
		// The control point goes first and the end point last, each as x then y; the writer reads
		// them by position, so this order must not change.
		pageWriter.write_y(sourceControlPointX, sourceControlPointY, x, y);
	}

	protected void applyStep(long step) {

	}

}
