/*
 * Carries the state for drawing a Table: the page writer, the parent table, and a drawing origin
 * that starts at the parent table's X and Y and can be moved through the setters.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

public class TableDrawContext {
	private float originX;
	private float originY;
	private PageWriter writer;
	private Table table;
	/**
	 * Kept apart from table; the origin and getTable both come from parentTable, not from this
	 * one.
	 */
	private final Table ownerTable;

	public TableDrawContext(Table ownerTable, Table parentTable, PageWriter writer) {
		this.ownerTable = ownerTable;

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

	public Table getTable() {
		return (table);
	}
}
