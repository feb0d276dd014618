package com.dravomex.dynamicpdf.io;

/**
 * The FontSubsetter class tracks which glyphs of a font are used.
 */
public class FontSubsetter {
	private boolean[] glyphsUsedFlags;
	
	/**
	 * Constructs a new <i>FontSubsetter</i> object.
	 * 
	 * @param numberOfGlyphs The number of glyphs in the font.
	 */
	public FontSubsetter(int numberOfGlyphs) {
		glyphsUsedFlags = new boolean[numberOfGlyphs];
	}

	/**
	 * Called when a glyph on the page is used.
	 * 
	 * @param index The index of the used glyph.
	 */
	public void glyphUsed (int index) {
		glyphsUsedFlags[index] = true;
	}

	/**
	 * Gets the flags of the used glyphs.
	 * 
	 * @return boolean[]
	 */
	public boolean[] getGlyphsUsed() {
		return glyphsUsedFlags;
	}
	
	
}
