package com.dravomex.dynamicpdf;

/**
 * A mutable int, passed to methods that advance a position or a count.
 */
public class OffsetCursor {

	public int value;

	public OffsetCursor(int value) {
		this.value = value;
	}
}
