package com.dravomex.dynamicpdf.pageelements;

/**
 * Holds the four drawn border lines of one <code>Cell2</code>, used to join the borders of
 * neighbouring cells.
 */
class CellBorders {
	private BorderProperties left;
	private BorderProperties top;
	private BorderProperties right;
	private BorderProperties bottom;

	CellBorders(BorderProperties left, BorderProperties top, BorderProperties right, BorderProperties bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	BorderProperties getLeft() {
		return left;
	}

	BorderProperties getTop() {
		return top;
	}

	BorderProperties getRight() {
		return right;
	}

	BorderProperties getBottom() {
		return bottom;
	}
}
