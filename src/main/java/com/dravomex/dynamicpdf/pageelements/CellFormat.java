/*
 * Groups a cell's background style, border and padding; each stays null until its setter is
 * called, and only getBackground is public.
 */
package com.dravomex.dynamicpdf.pageelements;

class CellFormat {
	private ElementStyle background;
	private Border border;
	private CellPadding padding;

	public ElementStyle getBackground() {
		return this.background;
	}

	void setBackground(ElementStyle value) {
		this.background = value;
	}

	Border getBorder() {
		return this.border;
	}

	void setBorder(Border value) {
		this.border = value;
	}

	CellPadding getPadding() {
		return this.padding;
	}

	void setPadding(CellPadding value) {
		this.padding = value;
	}
}
