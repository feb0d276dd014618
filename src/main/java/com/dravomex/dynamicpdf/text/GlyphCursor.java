package com.dravomex.dynamicpdf.text;

/**
 * Holds the last glyph, the pending codes and a state byte.
 */
class GlyphCursor {
	int lastGlyph = -1;
	int[] pendingCodes = new int[48];
	byte state = 0;

	void reset() {
		lastGlyph = -1;
		state = 0;
	}

	int getLastGlyph() {
		return lastGlyph;
	}

	void setLastGlyph(int glyphIndex) {
		this.lastGlyph = glyphIndex;
	}

	int[] getPendingCodes() {
		return pendingCodes;
	}

	void setPendingCodes(int[] uilist) {
		this.pendingCodes = uilist;
	}

	byte getState() {
		return state;
	}

	void setState(byte state) {
		this.state = state;
	}
}
