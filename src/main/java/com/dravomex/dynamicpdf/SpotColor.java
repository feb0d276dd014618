/*
 * Pairs a tint with a SpotColorInk, which also serves as this color's color space; drawStroke and
 * drawFill select the ink on the PageWriter before writing this color, and toRgb approximates the
 * color through the ink's CMYK alternate.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A color made of a tint of a spot color ink.
 */
public class SpotColor extends Color {
    private float tint;
    private SpotColorInk ink;

	/**
	 * @param tint
	 * @param ink
	 */
	public SpotColor(float tint, SpotColorInk ink) {
		this.tint = tint;
		this.ink = ink;
	}

	public ColorSpace getColorSpace() {
		return ink;
	}

	public float getTint() {
		return tint;
	}

	public boolean equals(Object obj) {
		return obj instanceof SpotColor && tint == ((SpotColor)obj).tint && ink.getName() == ((SpotColor)obj).ink.getName() &&
			ink.getAlternateColor().equals(((SpotColor)obj).ink.getAlternateColor());
	}

	public int hashCode() {
		float fTint = tint;
		return (new Float(fTint).hashCode()) ^ ink.hashCode();
	}

	public void drawStroke(PageWriter writer) {
		writer.setStrokeColorSpace(ink);
		writer.write_SCN(this);
	}

	public void drawFill(PageWriter writer) {
		writer.setFillColorSpace(ink);
		writer.write_scn_(this);
	}

	public RgbColor toRgb() {
		float c = ink.getAlternateColor().getC();
		float m = ink.getAlternateColor().getM();
		float y = ink.getAlternateColor().getY();
		float k = ink.getAlternateColor().getK();

		// The tint is clamped to 0..1 and scales every alternate component: tint 0.5 with C 1 and
		// M 0.4 gives C 0.5 and M 0.2, while tint 1.5 acts as 1.
		float threshold = tint;

		if (threshold <= 0f) {
			threshold = 0f;
		}
		else if (threshold >= 1f) {
			threshold = 1f;
		}


		CmykColor color = new CmykColor(threshold * c, threshold * m, threshold * y, threshold * k);

		return color.toRgb();
	}
}
