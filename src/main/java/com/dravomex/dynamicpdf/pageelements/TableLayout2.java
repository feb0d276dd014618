package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

class TableLayout2 {
	ColumnList columns = new ColumnList();
	RowList rows = new RowList();
	Cell[][] cellGrid = null;
	TextAlign textAlign = TextAlign.LEFT;
	Color backgroundColor = null;
	Font font = Font.getHelvetica();
	float fontSize = 12.0f;
	float cellPadding = 2.0f;
	Color fontColor = Grayscale.getBlack();
	VAlign verticalAlign = VAlign.TOP;
	int columnOffset = 0;		// Number of leading columns summed into columnsWidth
	int visibleColumnCount = 0;	// Column index after those leading columns
	private float columnsWidth = 0.0f;
	int rowOffset = 0;			// Number of leading rows summed into rowsHeight
	int visibleRowCount = 0;	// Row index after those leading rows
	private float rowsHeight = 0.0f;
	float leading = 1.0f;
	Color borderColor = Grayscale.getBlack();
	/**
	 * Every flag starts true, so the first size or fitting query builds the grid and computes
	 * spans, indexes and offset sums before any cached value is read.
	 */
	boolean rowsLaidOut = true;
	boolean columnsLaidOut = true;
	boolean rowIndexStale = true;
	boolean gridStale = true;
	boolean columnSpansStale = true;
	boolean rowSpansStale = true;
	boolean rowHeightStale = true;
	boolean columnWidthStale = true;
	boolean cellsChanged = true;
	boolean tableChanged = true;
	
	TableLayout2(){
		rows.setTable(this);
		columns.setLayout(this);
	}
	
	float getRowsHeight(){
		if (this.rowHeightStale == true){
			if (this.columnSpansStale == true){
				this.computeColumnSpans();
			}
			this.computeRowsHeight();
		}
		return this.rowsHeight;
	}
	
	float getColumnsWidth(){
		if (this.columnWidthStale == true){
			if (this.rowSpansStale == true){
				this.computeRowSpans();
			}
			this.computeColumnsWidth();
		}
		return this.columnsWidth;
	}
	
	/* =============================================================
	 * Method: getLastRowFitting
	 * This method gets the (index of the row after the last row
	 * fitting within the given height) - 1.
	 * A non-zero layout flag skips the bound check on the first
	 * pass of each loop.
	 ============================================================= */
	int getLastRowFitting(int startRow, float availableHeight){
		int optimization = TaggablePageElement.layoutFlag;
		float accumulatedHeight = 0.0f;
		if (gridStale == true) {
			buildCellGrid();
		}
		if (rowIndexStale == true) {
			resetRowHeights();
		}
		rowsLaidOut = false;
		if (rowHeightStale == true) {
			if (columnSpansStale == true) {
				computeColumnSpans();
			}
			computeRowsHeight();
		}
		accumulatedHeight = this.rowsHeight;
		// When scanning from the top with leading rows, their summed height is already in
		// accumulatedHeight, so the scan starts at visibleRowCount and never counts those rows twice.
		if ((this.rowOffset > 0) && (startRow == 0)) {
			int i = this.visibleRowCount;
			for (boolean skipCheck = optimization != 0; skipCheck || i < this.rows.size(); skipCheck = false) {
				accumulatedHeight += this.getRowHeight(i);
				// The .001 tolerance absorbs float rounding. If even the first group overflows,
				// its last spanned row is still returned, so a call always yields at least one
				// group. Otherwise the row before the overflowing group is returned.
				if (accumulatedHeight > availableHeight + .001f)
					return i == this.visibleRowCount ? i + this.rows.getRow(i).getSpan() - 1 : i - 1;
				else if (accumulatedHeight == availableHeight)
					return (i + this.rows.getRow(i).getSpan() - 1);
				// Rows joined by a span are measured and skipped as one unit. For example, i = 2
				// with span 3 moves on to i = 5.
				i += this.rows.getRow(i).getSpan() - 1;
				i++;
			}
			// When every group fits, the loop ends at rows.size(), so this is the last row index.
			return (i - 1);
		}
		int i = startRow;
		for (boolean skipCheck = optimization != 0; skipCheck || i < this.rows.size(); skipCheck = false) {
			accumulatedHeight += this.getRowHeight(i);
			if (accumulatedHeight > availableHeight + .001f)
				return i == startRow ? i + rows.getRow(i).getSpan() - 1 : i -1;
			else if (accumulatedHeight == availableHeight)
				return (i + this.rows.getRow(i).getSpan() - 1);
			i += rows.getRow(i).getSpan() - 1;
			i++;
		}
		return (i - 1);
	}
	
	/* =============================================================
	 * Method: getLastColumnFitting
	 * This method gets the (index of the column after the last
	 * column fitting within the given width) - 1.
	 * A non-zero layout flag skips the bound check on the first
	 * pass of each loop.
	 	============================================================= */
		int getLastColumnFitting(int startColumn, float availableWidth) {
		int optimization = TaggablePageElement.layoutFlag;
		float accumulatedWidth = 0.0f;
		if (gridStale == true) {
			buildCellGrid();
		}
		if (rowIndexStale == true) {
			resetRowHeights();
		}

		columnsLaidOut = false;
		if (columnWidthStale == true) {
			if (rowSpansStale == true) {
				computeRowSpans();
			}
			computeColumnsWidth();
		}
		accumulatedWidth = this.columnsWidth;
		// This mirrors the row case. The leading columns' width is already counted, so the scan
		// starts at visibleColumnCount.
		if ((this.columnOffset > 0) && (startColumn == 0)) {
			int i = this.visibleColumnCount;
			for (boolean skipCheck = optimization != 0; skipCheck || i < this.columns.size(); skipCheck = false) {
				accumulatedWidth += this.getColumnWidth(i);
				if (accumulatedWidth > availableWidth + .001f)
					return i == this.visibleColumnCount ? i + +(this.columns.getColumn(i).getSpan() - 1) : i - 1;
				else if (accumulatedWidth == availableWidth)
					return (i + this.columns.getColumn(i).getSpan() - 1);
				i += this.columns.getColumn(i).getSpan() - 1;
				i++;
			}
			return (i - 1);
		}
		int i = startColumn;
		for (boolean skipCheck = optimization != 0; skipCheck || i < this.columns.size(); skipCheck = false) {
			accumulatedWidth += this.getColumnWidth(i);
			if (accumulatedWidth > (availableWidth + .001f))
				return i == startColumn ? i + (this.columns.getColumn(i).getSpan() - 1) : i - 1;
			else if (accumulatedWidth == availableWidth)
				return (i + this.columns.getColumn(i).getSpan() - 1);
			i += this.columns.getColumn(i).getSpan() - 1;
			i++;
		}
		return (i - 1);
	}
	
	float getColumnWidth(int index) {
		if (this.columnSpansStale == true)
			computeColumnSpans();
		float width = 0.0f;
		// The span covers the whole column group. For example, index 1 with span 2 and widths 50
		// and 30 gives 80.
		int span = this.columns.getColumn(index).getSpan();
		int i = index;
		for (boolean skipCheck = TaggablePageElement.layoutFlag != 0; skipCheck || i < index + span; skipCheck = false) {
			width += this.columns.getColumn(i).getWidth();
			i++;
		}
		return width;
	}
	
	float getRowHeight(int index) {
		if (this.rowSpansStale == true)
			computeRowSpans();
		float height = 0.0f;
		int span = this.rows.getRow(index).getSpan();
		int i = index;
		for (boolean skipCheck = TaggablePageElement.layoutFlag != 0; skipCheck || i < index + span; skipCheck = false) {
			height += this.rows.getRow(i).getActualRowHeight();
			i++;
		}
		return height;
	}
	
	/* =============================================================
	 * Method: computeRowsHeight
	 * This method is triggered when the row height has been 
	 * invalidated (rowHeightStale == true). It sums up the
	 * heights of the rows before rowOffset.
	 	============================================================= */
		void computeRowsHeight() {
		float accumulatedHeight = 0.0f;
		int i = 0;
		// The sum stops at the first group boundary at or past rowOffset. If row 1 spans 2 and
		// rowOffset is 2, it stops at i = 3, so visibleRowCount can exceed rowOffset.
		for (boolean skipCheck = TaggablePageElement.layoutFlag != 0; (skipCheck || i < this.rowOffset) && i < this.rows.size(); skipCheck = false) {
			accumulatedHeight += this.getRowHeight(i);
			i += this.rows.getRow(i).getSpan() - 1;
			i++;
		}
		this.rowsHeight = accumulatedHeight;
		this.visibleRowCount = i;
		this.rowHeightStale = false;
	}
	
	/* =============================================================
	 * Method: computeColumnsWidth
	 * This method is triggered when the column width has been 
	      invalidated (columnWidthStale == true). It sums up the 
	      widths of the columns before columnOffset.
	 	============================================================= */
		void computeColumnsWidth(){
		float accumulatedWidth = 0.0f;
		int i = 0;
		// As with rows, a span crossing columnOffset pushes visibleColumnCount past columnOffset.
		for (boolean skipCheck = TaggablePageElement.layoutFlag != 0; (skipCheck || i < this.columnOffset) && i < this.columns.size(); skipCheck = false) {
			accumulatedWidth += this.getColumnWidth(i);
			i += this.columns.getColumn(i).getSpan() - 1;
			i++;
		}
		this.columnsWidth = accumulatedWidth;
		this.visibleColumnCount = i;
		this.columnWidthStale = false;
	}
	
	/* =============================================================
	 * Method: computeRowSpans
	 * This method is triggered when the row spans has been 
	 * invalidated (rowSpansStale == true).
	 	============================================================= */
		void computeRowSpans(){
		int optimization = TaggablePageElement.layoutFlag;
		int i = 0;
		for (boolean skipRowCheck = optimization != 0; skipRowCheck || i < this.rows.size(); skipRowCheck = false) {
			Row row = this.rows.getRow(i);
			row.setSpan(1);
			int start = i;
			// While scanning, i is moved to the last row covered by spanning cells
			int j = i;
			// The bound j <= i is re-read on each pass, so cells in rows newly pulled into the
			// group can extend it further.
			for (boolean skipScanCheck = optimization != 0; skipScanCheck || j <= i; skipScanCheck = false) {
				int k = 0;
				for (boolean skipCellCheck = optimization != 0; skipCellCheck || k < this.rows.getRow(j).getCellList().size(); skipCellCheck = false) {
					Cell cell = this.rows.getRow(j).getCellList().getCell(k);
					if ((cell != null) && (cell.getColumnIndexRaw() != -1)) {
						int cellSpan = cell.getRowSpan();
						// A span is cut so that it ends on the last row. With 5 rows, j = 3 and
						// rowSpan 4, it becomes 2.
						if ((j - 1) + cellSpan > this.rows.size() - 1) {
							while ((j - 1) + cellSpan > this.rows.size() - 1)
								cellSpan--;
						}
						// j - start + cellSpan is the row count from the group start through the
						// cell's last row.
						if (j - start + cellSpan > row.getSpan()) {
							row.setSpan(j - start + cellSpan);
							if ((start + row.getSpan() - 1) > i) 
								i = start + row.getSpan() - 1;
						}
					}
					k++;
				}
				j++;
			}
			// Later rows in a group get the remaining count. A group of 3 becomes spans 3, 2, 1.
			if (i > start) {
				int k = row.getSpan() - 1;
				int l = start + 1;
				for (boolean skipSpanCheck = optimization != 0; skipSpanCheck || l <= i; skipSpanCheck = false) {
					this.rows.getRow(l).setSpan(k);
					k--;
					l++;
				}
			}
			i++;
		}
		this.rowSpansStale = false;
	}
	
	/* =============================================================
	 * Method: computeColumnSpans
	 * This method is triggered when the column spans has been 
	 * invalidated (columnSpansStale == true).
	 	============================================================= */
		void computeColumnSpans() {
		int optimization = TaggablePageElement.layoutFlag;
		int i = 0;
		for (boolean skipColumnCheck = optimization != 0; skipColumnCheck || i < this.columns.size(); skipColumnCheck = false) {
			Column column = this.columns.getColumn(i);
			column.setSpan(1);
			int start = i;
			// While scanning, i is moved to the last column covered by spanning cells
			int j = i;
			for (boolean skipScanCheck = optimization != 0; skipScanCheck || j <= i; skipScanCheck = false) {
				int k = 0;
				for (boolean skipCellCheck = optimization != 0; skipCellCheck || k < this.rows.size(); skipCellCheck = false) {
					// The grid is indexed [column][row].
					Cell cell = this.cellGrid[j][k];
					if ((cell != null) && (cell.getColumnIndexRaw() != -1)) {
						// Only the cell's origin position is counted, so a spanning cell placed in
						// several grid slots affects the span once.
						if ((cell.getColumnIndexRaw() == j) && (cell.getRowIndex() == k)) {
							int colSpan = cell.getColumnSpan();
							// A span is cut so that it ends on the last column.
							if ((j -1) + colSpan > this.columns.size() - 1) {
								while ((j - 1) + colSpan > this.columns.size() - 1) 
									colSpan--;
							}
							if (j - start + colSpan > column.getSpan()) {
								column.setSpan(j - start + colSpan);
								if (start + column.getSpan() - 1 > i) 
									i = start + column.getSpan() - 1;
							}
						}
					}
					k++;
				}
				j++;
			}
			// Later columns in a group get the remaining count, as with rows.
			if (i > start) {
				int k = column.getSpan() - 1;
				int l = start + 1;
				for (boolean skipSpanCheck = optimization != 0; skipSpanCheck || l <= i; skipSpanCheck = false) {
					this.columns.getColumn(l).setSpan(k);
					k--;
					l++;
				}
			}
			i++;
		}
		this.columnSpansStale = false;
	}
	
	/* =============================================================
	 * Method: buildCellGrid
	 * This method creates the cell grid and lets each row place
	 * its cells in it.
	 	============================================================= */
		void buildCellGrid() {
		int rowIndex = 0;
		// The grid is sized columns by rows and rebuilt from scratch, so earlier placements are
		// dropped.
		this.cellGrid = new Cell[this.columns.size()][this.rows.size()];
		for (int i = 0; i < this.rows.size(); i++) {
			// The value passed is the row's position i.
			this.rows.getRow(i).layoutCells(rowIndex++, this.cellGrid);
		}
		this.gridStale = false;
	}
	
	/* =============================================================
	 * Method: resetRowHeights
	 * This method resets the actual row height of each row and
	 * then passes each row its index.
	 	============================================================= */
	
		void resetRowHeights() {
		// Every row is reset before the second pass hands out indexes.
		for (int i = 0; i < this.rows.size(); i++) {
			this.rows.getRow(i).resetActualHeight();
		}
		int rowIndex = 0;
		int i = 0;
		for (boolean skipCheck = TaggablePageElement.layoutFlag != 0; skipCheck || i < this.rows.size(); skipCheck = false) {
			this.rows.getRow(i).distributeExtraHeight(rowIndex++);
			i++;
		}
		this.rowIndexStale = false;
	}
}
