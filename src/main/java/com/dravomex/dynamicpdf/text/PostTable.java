/*
 * Reads a font's post table once, scaling the underline metrics to a 1000-unit em and keeping the
 * italic angle as read.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The "post" table of a TrueType or OpenType font: italic angle and underline metrics.
 */
public class PostTable extends FontTableReader {

	private float italicAngle;
	private short underlinePosition;
	private short underlineThickness;

	PostTable(RandomAccessSource source, byte[] directory, int offset, int unitsPerEm) {
		super(source, directory, offset);
		italicAngle = readFixed(4);
		// Integer division truncates toward zero, so -150 at 2048 units per em gives -73.
		underlinePosition = (short) (readInt16(8) * 1000 / unitsPerEm);
		underlineThickness = (short) (readInt16(10) * 1000 / unitsPerEm);
		release();
	}

	public float getItalicAngle() {
		return italicAngle;
	}

	public short getUnderlinePosition() {
		return underlinePosition;
	}

	public short getUnderlineThickness() {
		return underlineThickness;
	}
}
