package com.dravomex.dynamicpdf.text;

/**
 * What form fields need to know of a parsed OpenType font (FontFile.getFontInfo, FontFile.getMetrics).
 * A font with more glyphs than one byte addresses is composite: form fields use it as it is (2-byte codes).
 * Otherwise they use a single-byte font made from it. A font whose line (ascender less descender) fills
 * the em or more is full height: a caption may take the whole field height.
 */
public class FontInfo {

	private final boolean composite;
	private final boolean fullHeight;

	FontInfo(boolean composite, boolean fullHeight) {
		this.composite = composite;
		this.fullHeight = fullHeight;
	}

	public boolean isComposite() {
		return composite;
	}

	public boolean isSupported() {
		return composite;
	}

	public boolean isFullHeight() {
		return fullHeight;
	}
}
