package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;

/**
 * A piece of text shown by a text operator of a page's content stream, with the font and
 * position state it was shown with. The page parser sets it under these names; the text is
 * built from it through the TextState it extends.
 */
class TextRun extends TextState {

	TextRun() {
	}

	void setText(byte[] data) {
		setData(data);
	}

	void setRawText(String text) {
		setText(text);
	}

	String getFont() {
		return getFontName();
	}

	void setFont(String font) {
		setFontName(font);
	}

	float getFontSize() {
		return getHeight();
	}

	void setFontSize(float size) {
		setHeight(size);
	}

	float getLineDistance() {
		return getMinWidthValue();
	}

	void setLineDistance(float distance) {
		setMinWidth(distance);
	}

	void setOffsetX(float x) {
		setWidth(x);
	}

	void setOffsetY(float y) {
		setMinHeight(y);
	}

	void setParagraph(InheritableBoolean paragraph) {
		setInherit(paragraph);
	}

	/**
	 * A literal string (in parentheses); otherwise the run holds a hexadecimal string, which
	 * the font readers unwrap when the state is "visible".
	 */
	void setLiteral(boolean literal) {
		setVisible(!literal);
	}

	boolean isRepositioned() {
		return isBold();
	}

	void setRepositioned(boolean repositioned) {
		setBold(repositioned);
	}

	boolean isLineBreak() {
		return isItalic();
	}

	void setLineBreak(boolean lineBreak) {
		setItalic(lineBreak);
	}
}
