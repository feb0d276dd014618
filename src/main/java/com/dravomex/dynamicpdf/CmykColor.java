package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * The CmykColor represents DeviceCMYK.
 * <p>
 * Each component (cyan, magenta, yellow, black) ranges from 0 to 1.
 */
public class CmykColor extends DeviceColor {

	private float cyan;
	private float magenta;
	private float yellow;
	private float black;
	private static CmykColor cyanColor = null;
	private static CmykColor magentaColor = null;
	private static CmykColor yellowColor = null;
	private static CmykColor blackColor = null;

	/**
	 * Create a CmykColor from components between 0 and 1.
	 */
	public CmykColor(float cyan, float magenta, float yellow, float black) {
		this.cyan = clamp(cyan);
		this.magenta = clamp(magenta);
		this.yellow = clamp(yellow);
		this.black = clamp(black);
	}

	private static float clamp(float value) {
		return value < 0f ? 0f : value > 1f ? 1f : value;
	}

	/** Gets the cyan component. */
	public float getC() {
		return cyan;
	}

	/** Gets the magenta component. */
	public float getM() {
		return magenta;
	}

	/** Gets the yellow component. */
	public float getY() {
		return yellow;
	}

	/** Gets the black component. */
	public float getK() {
		return black;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof CmykColor)) {
			return false;
		}
		CmykColor other = (CmykColor) obj;
		return cyan == other.cyan && magenta == other.magenta && yellow == other.yellow && black == other.black;
	}

	public int hashCode() {
		return ((int) (cyan * 255) << 24) | ((int) (magenta * 255) << 16) | ((int) (yellow * 255) << 8)
				| (int) (black * 255);
	}

	public void toStringBuffer(StringBuffer sb) {
		appendFraction(sb, cyan);
		sb.append(' ');
		appendFraction(sb, magenta);
		sb.append(' ');
		appendFraction(sb, yellow);
		sb.append(' ');
		appendFraction(sb, black);
		sb.append(' ');
	}

	public void drawStroke(OperatorWriter writer) {
		writer.write_K(this);
	}

	public void drawFill(OperatorWriter writer) {
		writer.write_k_(this);
	}

	public void drawArray(DocumentWriter writer) {
		writer.writeArrayOpen();
		writer.writeNumberColor(cyan);
		writer.writeNumberColor(magenta);
		writer.writeNumberColor(yellow);
		writer.writeNumberColor(black);
		writer.writeArrayClose();
	}

	/**
	 * DeviceCMYK has 4 components.
	 */
	public int getComponents() {
		return 4;
	}

	public ColorSpace getColorSpace() {
		return ColorSpace.getDeviceCmyk();
	}

	/**
	 * Converts the color to RGB (naive conversion).
	 */
	public RgbColor toRgb() {
		return new RgbColor((1f - cyan) * (1f - black), (1f - magenta) * (1f - black), (1f - yellow) * (1f - black));
	}


	/** Gets the color cyan (1, 0, 0, 0). */
	public static CmykColor getCyan() {
		if (cyanColor == null) {
			cyanColor = new CmykColor(1f, 0f, 0f, 0f);
		}
		return cyanColor;
	}

	/** Gets the color magenta (0, 1, 0, 0). */
	public static CmykColor getMagenta() {
		if (magentaColor == null) {
			magentaColor = new CmykColor(0f, 1f, 0f, 0f);
		}
		return magentaColor;
	}

	/** Gets the color yellow (0, 0, 1, 0). */
	public static CmykColor getYellow() {
		if (yellowColor == null) {
			yellowColor = new CmykColor(0f, 0f, 1f, 0f);
		}
		return yellowColor;
	}

	/** Gets the color black (0, 0, 0, 1). */
	public static CmykColor getBlack() {
		if (blackColor == null) {
			blackColor = new CmykColor(0f, 0f, 0f, 1f);
		}
		return blackColor;
	}
}
