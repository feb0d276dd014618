package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
* 
* <code>HorizontalMetricsTable</code> provides the glyph widths read from
* the horizontal metrics of a TrueType font.
* <p>
*
*/
public class HorizontalMetricsTable extends FontTableReader {
	
	private short unitsPerEm;
	private int glyphCount;
	private short defaultWidth;
	private short[] glyphWidths;

	/**
	 * 
	 * Creates a <code>HorizontalMetricsTable</code> instance from a raw
	 * table from a TrueType font.
	 * 
	 * @param numberOfHMetrics number of glyph widths to compute
	 * @param unitsPerEm units per em of the font
	 * @param glyphCount number of width entries in the table; later glyphs use the last one
	 * @param source Random access source for reading the font file
	 * @param buffer byte array read from font file
	 * @param offset starting offset of table in buffer
	 */
	public HorizontalMetricsTable(
			int numberOfHMetrics, short unitsPerEm, int glyphCount, 
			RandomAccessSource source, byte[] buffer, int offset) {		
		super(source, buffer, offset);		
		this.unitsPerEm = unitsPerEm;
		this.glyphCount = glyphCount;
		defaultWidth = computeWidth(glyphCount-1);
		glyphWidths = new short[numberOfHMetrics];
		int i = 0;
		boolean flipped = PdfStreamBuffer.flowFlag;
		while (true) {
			if (!flipped) {
				if (i >= numberOfHMetrics) break;
			}
			flipped = false;
			glyphWidths[i] = computeWidth(i);
			i++;
		}
	}

	/**
	 * 
	 * Writes the table data to the given buffer.
	 * 
	 * @param sharedBuffer shared buffer for the file writing
	 */
	public void draw(PdfStreamBuffer sharedBuffer) {
		sharedBuffer.padToAlignment();
		sharedBuffer.writeIntAtEnd(2, super.getTableBytes().length);		
		sharedBuffer.writeBytes(super.getTableBytes());		
	}
	
	/**
	 * Writes the table, unchanged, into an embedded font as its third table.
	 */
	void writeTo(PdfStreamBuilder writer) {
		writer.padToWord();
		writer.writeEntry(2, super.getTableBytes().length);
		writer.writeBytes(super.getTableBytes());
	}

	/* Scales a glyph's advance width to 1000 units per em */
	private short computeWidth(int i) {
		if (i >= glyphCount) return defaultWidth;		
		return (short) ((readUInt16(i*4)*1000+unitsPerEm/2)/unitsPerEm);		
	}

	/**
	 * 
	 * Returns preferred width for glyph by number.
	 * 
	 * @return widths
	 */
	public short[] getGlyphWidths() {
		return glyphWidths;
	}
	
}
