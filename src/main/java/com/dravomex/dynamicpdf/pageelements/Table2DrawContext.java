/*
 * Carries the state for drawing a Table2: the page writer, the table, and a drawing origin that
 * starts at the table's X and Y and can be moved through the setters.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

public class Table2DrawContext {
	private float originX;
	private float originY;
	private PageWriter writer;
	private Table2 table;

	Table2DrawContext(Table2 parentTable, PageWriter writer) {
		originX = parentTable.getX();
		originY = parentTable.getY();
		this.writer = writer;
		table = parentTable;
	}

	public float getOriginX() {
		return (originX);
	}

	public void setOriginX(float originX) {
		this.originX = originX;
	}

	public float getOriginY() {
		return (originY);
	}

	public void setOriginY(float originY) {
		this.originY = originY;
	}

	public PageWriter getWriter() {
		return (writer);
	}

	public Table2 getTable() {
		return (table);
	}
}
