/*
 * Builds filled or stroked marker shapes centered on a point and writes them as PDF path
 * operators. Each static factory creates a new Marker of the given size and tags it with a symbol
 * letter. draw switches on that letter to one shape routine. Each routine enters graphics mode,
 * sets the fill or stroke color from borderColor, and emits a path whose extent is derived from
 * size.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;

public class Marker {
	/**
	 * Each factory overwrites its field with the new marker it returns, so the field holds only
	 * the most recent one.
	 */
	private static Marker circleMarker;
	private static Marker squareMarker;
	private static Marker triangleMarker;
	private static Marker diamondMarker;
	private static Marker plusMarker;
	private static Marker crossMarker;
	private static Marker dashMarker;
	private static Marker asteriskMarker;
	private Color borderColor;
	private float size;
	/**
	 * The factory chooses this letter. The default space matches no case in draw, so a Marker
	 * built directly without setSymbol draws nothing.
	 */
	private char symbol;
	{
		this.borderColor = null;
		this.symbol = ' ';
	}
	Marker(final float size) {
		this.borderColor = null;
		this.size = size;
	}
	void setSymbol(final char symbol) {
		this.symbol = symbol;
	}
	/**
	 * The letters are: circle A, square B, plus C, cross D, asterisk E, triangle F, diamond G,
	 * dash H. draw must use the same letters.
	 */
	public static Marker getCircle(final float size) {
		Marker.circleMarker = new Marker(size);
		Marker.circleMarker.setSymbol('A');
		return Marker.circleMarker;
	}
	public static Marker getSquare(final float size) {
		Marker.squareMarker = new Marker(size);
		Marker.squareMarker.setSymbol('B');
		return Marker.squareMarker;
	}
	public static Marker getTriangle(final float size) {
		Marker.triangleMarker = new Marker(size);
		Marker.triangleMarker.setSymbol('F');
		return Marker.triangleMarker;
	}
	public static Marker getDiamond(final float size) {
		Marker.diamondMarker = new Marker(size);
		Marker.diamondMarker.setSymbol('G');
		return Marker.diamondMarker;
	}
	public static Marker getCross(final float size) {
		Marker.crossMarker = new Marker(size);
		Marker.crossMarker.setSymbol('D');
		return Marker.crossMarker;
	}
	public static Marker getPlus(final float size) {
		Marker.plusMarker = new Marker(size);
		Marker.plusMarker.setSymbol('C');
		return Marker.plusMarker;
	}
	public static Marker getDash(final float size) {
		Marker.dashMarker = new Marker(size);
		Marker.dashMarker.setSymbol('H');
		return Marker.dashMarker;
	}
	public static Marker getAsterisk(final float size) {
		Marker.asteriskMarker = new Marker(size);
		Marker.asteriskMarker.setSymbol('E');
		return Marker.asteriskMarker;
	}
	public void setBorderColor(final Color borderColor) {
		this.borderColor = borderColor;
	}
	public Color getBorderColor() {
		return this.borderColor;
	}
	public void setSize(final float size) {
		this.size = size;
	}
	public float size() {
		return this.size;
	}
	/**
	 * realX and realY are the center every shape is built around; for the triangle that point is
	 * its centroid.
	 */
	public void draw(final PageWriter pdfWriter, final float realX, final float realY) {
		final boolean allowLayoutRetry = PlotAreaElement.allowLayoutRetry;
		// with the flag set, each case falls through to the following shapes
		switch (this.symbol) {
			case 'A': {
				this.drawCircle(pdfWriter, realX, realY);
				if (!allowLayoutRetry) {
					break;
				}
			}
			case 'B': {
				this.drawSquare(pdfWriter, realX, realY);
				if (!allowLayoutRetry) {
					break;
				}
			}
			case 'C': {
				this.drawPlus(pdfWriter, realX, realY);
				if (!allowLayoutRetry) {
					break;
				}
			}
			case 'D': {
				this.drawCross(pdfWriter, realX, realY);
				if (!allowLayoutRetry) {
					break;
				}
			}
			case 'E': {
				this.drawAsterisk(pdfWriter, realX, realY);
				if (!allowLayoutRetry) {
					break;
				}
			}
			case 'F': {
				this.drawTriangle(pdfWriter, realX, realY);
				if (!allowLayoutRetry) {
					break;
				}
			}
			case 'G': {
				this.drawDiamond(pdfWriter, realX, realY);
				if (!allowLayoutRetry) {
					break;
				}
			}
			case 'H': {
				this.drawDash(pdfWriter, realX, realY);
				break;
			}
		}
	}
	void drawCircle(final PageWriter pdfWriter, final float realX, final float realY) {
		final boolean allowLayoutRetry = PlotAreaElement.allowLayoutRetry;
		pdfWriter.setGraphicsMode();
		pdfWriter.setFillColor(this.borderColor);
		// This is the cubic Bézier constant for a quarter circle. Each of the four curves runs
		// between axis points at radius size/2, with control points offset by radius·0.5522848.
		// For example, size 10 gives radius 5 and offsets of about 2.76.
		final float p = 0.5522848f;
		// The path starts half the size from the center along y, passes through the other three
		// axis points, and returns to the start before the fill.
		pdfWriter.write_m_(realX, realY - this.size / 2.0f);
		pdfWriter.write_c(realX + this.size / 2.0f * p, realY - this.size / 2.0f, realX + this.size / 2.0f, realY - this.size / 2.0f * p, realX + this.size / 2.0f, realY);
		pdfWriter.write_c(realX + this.size / 2.0f, realY + this.size / 2.0f * p, realX + this.size / 2.0f * p, realY + this.size / 2.0f, realX, realY + this.size / 2.0f);
		pdfWriter.write_c(realX - this.size / 2.0f * p, realY + this.size / 2.0f, realX - this.size / 2.0f, realY + this.size / 2.0f * p, realX - this.size / 2.0f, realY);
		pdfWriter.write_c(realX - this.size / 2.0f, realY - this.size / 2.0f * p, realX - this.size / 2.0f * p, realY - this.size / 2.0f, realX, realY - this.size / 2.0f);
		pdfWriter.write_f();
		if (allowLayoutRetry) {
			final int resourceCount = Resource.resourceCount;
			Resource.resourceCount = resourceCount + 1;
		}
	}
	void drawSquare(final PageWriter pdfWriter, final float realX, final float realY) {
		pdfWriter.setGraphicsMode();
		pdfWriter.setFillColor(this.borderColor);
		// The lower-left corner is offset by half the size on each axis so the square is centered.
		pdfWriter.write_re(realX - this.size / 2.0f, realY - this.size / 2.0f, this.size, this.size);
		pdfWriter.write_f();
	}
	void drawTriangle(final PageWriter pdfWriter, final float realX, final float realY) {
		pdfWriter.setGraphicsMode();
		pdfWriter.setFillColor(this.borderColor);
		// Equilateral triangle with height = size·√3/2 and its centroid at the center, so the apex
		// sits 2/3 of the height on one side and the base 1/3 on the other. For example, size 12
		// gives height ≈10.39, apex offset ≈6.93 and base offset ≈3.46.
		final float height = this.size * 0.8660254f;
		final float topY = height / 3.0f * 2.0f;
		final float bottomY = height / 3.0f;
		pdfWriter.write_m_(realX - this.size / 2.0f, realY + bottomY);
		pdfWriter.write_l_(realX, realY - topY);
		pdfWriter.write_l_(realX + this.size / 2.0f, realY + bottomY);
		// Returning to the first vertex closes the outline before the fill.
		pdfWriter.write_l_(realX - this.size / 2.0f, realY + bottomY);
		pdfWriter.write_f();
	}
	void drawDiamond(final PageWriter pdfWriter, final float realX, final float realY) {
		pdfWriter.setGraphicsMode();
		pdfWriter.setFillColor(this.borderColor);
		// Four points at half the size along each axis, ending back at the start point.
		pdfWriter.write_m_(realX, realY - this.size / 2.0f);
		pdfWriter.write_l_(realX + this.size / 2.0f, realY);
		pdfWriter.write_l_(realX, realY + this.size / 2.0f);
		pdfWriter.write_l_(realX - this.size / 2.0f, realY);
		pdfWriter.write_l_(realX, realY - this.size / 2.0f);
		pdfWriter.write_f();
	}
	void drawCross(final PageWriter pdfWriter, final float realX, final float realY) {
		pdfWriter.setGraphicsMode();
		pdfWriter.setStrokeColor(this.borderColor);
		// Dividing by √2 makes each diagonal span size from end to end. For example, size 10 gives
		// legs of 7.07 and diagonals of 10.
		final float newSize = this.size / 1.4142135f;
		pdfWriter.write_m_(realX - newSize / 2.0f, realY + newSize / 2.0f);
		pdfWriter.write_l_(realX + newSize / 2.0f, realY - newSize / 2.0f);
		pdfWriter.write_m_(realX - newSize / 2.0f, realY - newSize / 2.0f);
		pdfWriter.write_l_(realX + newSize / 2.0f, realY + newSize / 2.0f);
		// The lines are stroked, not filled, so the writer's current line width sets how thick the
		// arms appear.
		pdfWriter.write_S();
	}
	void drawPlus(final PageWriter pdfWriter, final float realX, final float realY) {
		pdfWriter.setGraphicsMode();
		pdfWriter.setStrokeColor(this.borderColor);
		pdfWriter.write_m_(realX, realY - this.size / 2.0f);
		pdfWriter.write_l_(realX, realY + this.size / 2.0f);
		pdfWriter.write_m_(realX - this.size / 2.0f, realY);
		pdfWriter.write_l_(realX + this.size / 2.0f, realY);
		pdfWriter.write_S();
	}
	void drawDash(final PageWriter pdfWriter, final float realX, final float realY) {
		pdfWriter.setGraphicsMode();
		pdfWriter.setStrokeColor(this.borderColor);
		// A single horizontal stroke of length size through the center.
		pdfWriter.write_m_(realX + this.size / 2.0f, realY);
		pdfWriter.write_l_(realX - this.size / 2.0f, realY);
		pdfWriter.write_S();
	}
	void drawAsterisk(final PageWriter pdfWriter, final float realX, final float realY) {
		pdfWriter.setGraphicsMode();
		pdfWriter.setStrokeColor(this.borderColor);
		// The same two diagonals as drawCross, plus a vertical stroke whose length is the reduced
		// size rather than size.
		final float newSize = this.size / 1.4142135f;
		pdfWriter.write_m_(realX - newSize / 2.0f, realY + newSize / 2.0f);
		pdfWriter.write_l_(realX + newSize / 2.0f, realY - newSize / 2.0f);
		pdfWriter.write_m_(realX - newSize / 2.0f, realY - newSize / 2.0f);
		pdfWriter.write_l_(realX + newSize / 2.0f, realY + newSize / 2.0f);
		pdfWriter.write_m_(realX, realY + newSize / 2.0f);
		pdfWriter.write_l_(realX, realY - newSize / 2.0f);
		pdfWriter.write_S();
	}
}
