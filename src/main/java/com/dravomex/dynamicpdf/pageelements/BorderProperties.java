/*
 * Holds a rectangle's position and size together with the stroke width, colour and line style used
 * to draw its border, all mutable through paired getters and setters.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;

public class BorderProperties {

	private float x;

	private float y;

	private float width;

	private float height;

	private float lineWidth;

	private Color color;

	private LineStyle lineStyle;

	/**
	 * Values are stored as given with no range checks, so zero or negative sizes pass through;
	 * color and lineStyle keep references to the caller's objects.
	 */
	public BorderProperties(float x, float y, float width, float height,
			float lineWidth, Color color, LineStyle lineStyle) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.lineWidth = lineWidth;
		this.color = color;
		this.lineStyle = lineStyle;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

}
