/*
 * Holds one kerning pair: two glyph indices and an adjustment. It is either read from a font table
 * at a shared cursor, which it advances by six bytes, or supplied directly.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.OffsetCursor;

class KerningPair {
	private int firstGlyph;
	private int secondGlyph;
	private short kerning;
	
	public KerningPair(FontTableReader table, int unitsPerEm, OffsetCursor offset) {
		this.firstGlyph = table.readUInt16(offset.value);
		offset.value += 2;
		this.secondGlyph = table.readUInt16(offset.value);
		offset.value += 2;
		// Scales font units to thousandths of an em with rounding and flips the sign. A stored 100
		// at 2048 units per em gives -(100000 + 1024) / 2048 = -49. A unitsPerEm of 0 throws
		// ArithmeticException.
		this.kerning = (short)(-(table.readInt16(offset.value) * 1000 + unitsPerEm/2) / unitsPerEm);
		offset.value += 2;
	}
	
	public KerningPair(int first, int second, short kerning) {
		this.firstGlyph = first;
		this.secondGlyph = second;
		this.kerning = kerning;
		
	}
	
	int getFirstGlyph() {
		return this.firstGlyph;
	}
	
	int getSecondGlyph() {
		return this.secondGlyph;
	}
	
	float getKerning() {
		return this.kerning;
	}
	
}
