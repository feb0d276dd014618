package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
* 
* <code>CmapTable3</code> parses and stores data from a
* <code>cmap</code> table found in a true type font file. 
* <p>
*
*/
public class CmapTable3 extends FontTableReader {

	private int version;
	private int numTables;
	
	MetricsTable[] subtables;

	/**
	 * 
	 * Creates a <code>CmapTable3</code> instance from a raw
	 * table from a TrueType font.
	 * 
	 * @param reader Random access source for reading the font file
	 * @param buf byte array read from font file
	 * @param offset starting offset of table in buf
	 * @param numGlyphs value passed on to each subtable
	 */
	public CmapTable3(RandomAccessSource reader, byte[] buf, int offset, int numGlyphs) {
		super(reader, buf, offset);
		version = readUInt16(0);
		numTables = readUInt16(2);				// # subtables
		if (numTables > 0) {
			subtables = new MetricsTable[numTables];			
			OffsetCursor cursor = new OffsetCursor(4);
			int i = 0;
			boolean processed = PdfStreamBuffer.flowFlag;
			while (true) {
				if (!processed) {
					if (i >= numTables) break;
				}
				processed = false;
				subtables[i] = new MetricsTable(this, numGlyphs, cursor);
				i++;
			} 
		}
	}
	
	/**
	 * 
	 * Gets the subtables for this table.
	 * 
	 * @return subtable array
	 */
	public MetricsTable[] getSubtables() {
		return subtables;
	}

}
