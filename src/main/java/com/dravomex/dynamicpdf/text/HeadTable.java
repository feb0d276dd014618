package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * The font header ("head" table) of a TrueType or OpenType font.
 */
public class HeadTable extends FontTableReader {

	private short unitsPerEm;
	private short xMin;
	private short yMin;
	private short xMax;
	private short yMax;
	private boolean longIndexOffsets;

	HeadTable(RandomAccessSource source, byte[] directory, int offset) {
		super(source, directory, offset);
		unitsPerEm = (short) readUInt16(18);
		xMin = scale(readInt16(36));
		yMin = scale(readInt16(38));
		xMax = scale(readInt16(40));
		yMax = scale(readInt16(42));
		longIndexOffsets = readInt16(50) == 1;
	}

	/* Scales font units to 1000 units per em */
	private short scale(int value) {
		return (short) (value * 1000 / unitsPerEm);
	}

	public short getUnitsPerEm() {
		return unitsPerEm;
	}

	public boolean getLongIndexOffsets() {
		return longIndexOffsets;
	}

	public short getXMin() {
		return xMin;
	}

	public short getYMin() {
		return yMin;
	}

	public short getXMax() {
		return xMax;
	}

	public short getYMax() {
		return yMax;
	}

	/** The top of the font bounding box, the highest a glyph reaches. */
	public short getCapHeightValue() {
		return yMax;
	}

	/** The bottom of the font bounding box. */
	public short getMaxHeightValue() {
		return yMin;
	}

	void writeTo(PdfStreamBuilder writer) {
		writer.padToWord();
		writer.writeEntry(0, getTableBytes().length);
		writer.writeBytes(getTableBytes());
	}
}
