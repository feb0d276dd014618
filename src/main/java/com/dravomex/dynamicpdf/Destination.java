/*
 * Action that targets a page number; the number is stored as given, with no range check.
 */
package com.dravomex.dynamicpdf;

public abstract class Destination extends Action {

	static final byte emptyBytes[] = new byte[] {};

	static final byte markerBytes[] = new byte[] { 88, 89, 90 };

	private int pageNumber;

	protected Destination(int pageNumber) {
		this.pageNumber = pageNumber;

	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}

}
