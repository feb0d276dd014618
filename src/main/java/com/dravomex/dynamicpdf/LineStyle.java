package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * The dash pattern of a line. The shared instances (none, solid, dots) are compared by reference
 * by the writers.
 */
public class LineStyle {

	private static LineStyle none = null;
	private static LineStyle solid = null;
	private static LineStyle dots = null;

	private final int dash;
	private final int gap;
	private final boolean visible;

	/**
	 * Create a dashed line style with the given dash and gap lengths (a dash of 0 is solid).
	 */
	public LineStyle(int dash, int gap) {
		this(dash, gap, true);
	}

	private LineStyle(int dash, int gap, boolean visible) {
		this.dash = dash;
		this.gap = gap;
		this.visible = visible;
	}

	/** Gets a style for lines that are not drawn. */
	public static LineStyle getNone() {
		if (none == null) {
			none = new LineStyle(0, 0, false);
		}
		return none;
	}

	/** Gets a solid line style. */
	public static LineStyle getSolid() {
		if (solid == null) {
			solid = new LineStyle(0, 0, true);
		}
		return solid;
	}

	/** Gets a dotted line style. */
	public static LineStyle getDots() {
		if (dots == null) {
			dots = new LineStyle(1, 2, true);
		}
		return dots;
	}

	/**
	 * Writes the dash pattern operator.
	 */
	public void draw(OperatorWriter writer) {
		if (dash == 0) {
			writer.write(new byte[] { '[', ']', ' ', '0', ' ', 'd', '\n' });
		} else {
			writer.write_d(dash, gap);
		}
	}

	/**
	 * The border style attribute for tagged output: solid, dotted, dashed or none.
	 */
	public BorderStyleAttribute getBorderStyleAttribute() {
		if (!visible) {
			return BorderStyleAttribute.NONE;
		}
		if (dash == 0) {
			return BorderStyleAttribute.SOLID;
		}
		if (this == dots) {
			return BorderStyleAttribute.DOTTED;
		}
		return BorderStyleAttribute.DASHED;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof LineStyle)) {
			return false;
		}
		LineStyle other = (LineStyle) obj;
		return dash == other.dash && gap == other.gap && visible == other.visible;
	}

	public int hashCode() {
		return (dash << 16) ^ gap ^ (visible ? 1 : 0);
	}
}
