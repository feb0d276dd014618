/*
 * Groups a font family, size and color into a value compared field by field;
 * FormattedTextAreaStyle builds one per style and folds its equality and hash into its own.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.FontFamily;

public class FontStyle {
	public FontFamily face;
	public float size;
	public Color color;

	public FontStyle(FontFamily face, float size, Color color) {
		this.face = face;
		this.size = size;
		this.color = color;
	}

	protected void applyStep(long step) {

	}

	/**
	 * Face is compared by reference and size with ==, so a NaN size matches nothing, not even
	 * itself.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof FontStyle && face == ((FontStyle) obj).face && size == ((FontStyle) obj).size
				&& color.equals(((FontStyle) obj).color)) {
			return true;
		}
		return false;
	}

	public int getHashCode() {
		return face.hashCode() ^ new Float(size).hashCode() ^ color.hashCode();
	}

}
