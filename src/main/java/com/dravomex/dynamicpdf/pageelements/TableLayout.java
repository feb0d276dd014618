/*
 * Decides how a table's rows and columns are divided among fixed-height and fixed-width blocks,
 * and prepares the cell grid, span groups and merged cell styles that decision needs. Vertical
 * placement starts at layoutRowAt: a fresh block goes to findRowBreak, while a row carried over
 * from the previous block goes through placeRow, and any height left after it goes to fitRowsFrom
 * or findRowBreak; findColumnBreak does the horizontal equivalent. Each break method returns the
 * index of the last row or column in the block and leaves its outcome in shared fields such as
 * overflowed, canPlaceRow and splitRowIndex for callers to read. Preparation is lazy: several
 * boolean fields start true to mark work still to do, and each step clears its own flag. The grid
 * must exist before column spans or cell styles are computed, because both read it.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.BooleanHolder;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

public class TableLayout
{
	private Column2List columns = new Column2List();
	private Row2List rows = new Row2List();
	/**
	 * Cell grid indexed [column][row]; null until buildCellGrid allocates it from the current
	 * column and row counts.
	 */
	private Cell2[][] cells = null;
	/**
	 * Columns before startColumn are summed into columnsWidth by computeColumnWidths. endColumn is
	 * where that sum stopped, and it passes startColumn when a span group crosses it: with
	 * startColumn 1 and column 0 spanning two columns, endColumn is 2.
	 */
	private int startColumn = 0;
	private int endColumn = 0;
	private float columnsWidth = 0f;
	/**
	 * Rows before startRow are measured into rowsHeight by computeRowHeights, and findRowBreak
	 * adds that height to its running total; endRow is the first row after them, rounded up to the
	 * end of a span group.
	 */
	private int startRow = 0;
	private int endRow = 0;
	private float rowsHeight = 0f;
	/**
	 * Cleared by placeRow, fitRowsFrom, findRowBreak and findColumnBreak; nothing in this class
	 * tests them.
	 */
	private boolean rowsFixed = true;
	private boolean columnsFixed = true;
	/**
	 * These four flags start true and mean work is still to do: rowIndexesSet true means
	 * assignRowIndexes must run, cellsBuilt true means buildCellGrid must run, and the two span
	 * flags mean computeColumnSpans or computeRowSpans must run.
	 */
	private boolean rowIndexesSet = true;
	private boolean cellsBuilt = true;
	private boolean columnSpansPending = true;
	private boolean rowSpansPending = true;
	/**
	 * True until computeRowHeights or computeColumnWidths has run.
	 */
	private boolean rowHeightsPending = true;
	private boolean columnWidthsPending = true;
	/**
	 * Spacing between cells: findColumnBreak adds one per column group, findRowBreak takes two off
	 * the block height, and the span height sums add one between rows.
	 */
	private float cellSpacing = 0f;
	private Border border;
	private CellDefault cellDefault = null;
	private boolean breakable = true;
	private boolean pageBreakable = true;
	/**
	 * Per-column styles, used only while buildCellStyles runs; prepareStyles drops them
	 * afterwards.
	 */
	private CellFormat[] columnStyles = null;
	/**
	 * Merged style per grid slot, [column][row]. While it is non-null, prepareStyles leaves it as
	 * is, even after buildCellGrid makes a new grid.
	 */
	private CellFormat[][] cellStyles = null;
	/**
	 * Set when the rows being placed exceeded the block height and a row had to be split or forced
	 * in; after a carried-over row, layoutRowAt only adds further rows while it is false.
	 */
	private boolean overflowed = false;
	/**
	 * False when the block gets no new row of its own, such as when fitRowsFrom stops at its very
	 * first row; layoutRowAt sets it to true after a fresh findRowBreak.
	 */
	private boolean canPlaceRow = true;
	/**
	 * Integer.MIN_VALUE means unset. findRowBreak resets both; tryPlaceSplittableRow sets the
	 * index to 0, layoutSingleRow copies a cursor into it, and computeRowSplitHeight records a
	 * split cell's span.
	 */
	private int splitRowIndex = Integer.MIN_VALUE;
	private int splitRowSpan = Integer.MIN_VALUE;
	/**
	 * When false, layoutRowAt reassigns row indexes from the start row before each fresh break
	 * search, and pins a carried-over row's content height to its actual row height.
	 */
	private boolean autoRowHeight = true;
	/**
	 * True while layoutRowAt fills the height left after a carried-over row. findRowBreak then
	 * skips rowsHeight when startRow is 0, and a row that overflows and cannot be split ends the
	 * block at that row rather than before it.
	 */
	private boolean continuedRow = false;
	/**
	 * Height of the block in the latest layout call; fitRowToHeight and tryPlaceSplittableRow
	 * stretch a row to it when its splittable cells are taller than its unsplittable ones.
	 */
	private float availableHeight = 0f;

	/**
	 * Rows and columns get a back-reference to this layout before use. The table border and the
	 * table-wide cell defaults get fixed starting values, and buildColumnStyles reads those
	 * defaults as the table-level style.
	 */
	TableLayout()
	{
		border = new Border(this);
		border.setWidth(1f);
		border.setLineStyle(LineStyle.getSolid());
		border.setColor(Grayscale.getBlack());
		this.rows.setLayout(this);
		this.columns.setContext(this);
		this.cellDefault = new CellDefault(this);
		this.cellDefault.getBorder().setWidth(1f);
		this.cellDefault.getBorder().setColor(Grayscale.getBlack());
		this.cellDefault.getBorder().setLineStyle(LineStyle.getSolid());
		this.cellDefault.getPadding().setValue(2f);
		this.cellDefault.setAlign(TextAlign.LEFT);
		this.cellDefault.setVAlign(VAlign.TOP);
		this.cellDefault.setFont(Font.getHelvetica());
		this.cellDefault.setFontSize(12f);
		this.cellDefault.setTextColor(Grayscale.getBlack());
		this.cellDefault.setRightToLeft(InheritableBoolean.FALSE);
		this.cellDefault.setUnderline(InheritableBoolean.FALSE);
		this.cellDefault.setLeading(Float.MIN_VALUE);
		this.cellDefault.setAutoLeading(InheritableBoolean.TRUE);
		this.cellDefault.setParagraphIndent(0f);
		this.cellDefault.setParagraphSpacing(0f);
	}

	boolean getCanPlaceRow()
	{
		return canPlaceRow;
	}

	void setCanPlaceRow(boolean value)
	{
		canPlaceRow = value;
	}

	Column2List getColumns()
	{
		return columns;
	}

	Row2List getRows()
	{
		return rows;
	}

	Cell2[][] getCells2()
	{
		return cells;
	}

	int getStartColumn()
	{
		return startColumn;
	}

	void setStartColumn(int value)
	{
		startColumn = value;
	}

	int getEndColumn()
	{
		return endColumn;
	}

	int getStartRow()
	{
		return startRow;
	}

	void setStartRow(int value)
	{
		startRow = value;
	}

	int getEndRow()
	{
		return endRow;
	}

	boolean getRowsFixed()
	{
		return rowsFixed;
	}

	void setRowsFixed(boolean value)
	{
		rowsFixed = value;
	}

	boolean getColumnsFixed()
	{
		return columnsFixed;
	}

	void setColumnsFixed(boolean value)
	{
		columnsFixed = value;
	}

	boolean getRowIndexesSet()
	{
		return rowIndexesSet;
	}

	void setRowIndexesSet(boolean value)
	{
		rowIndexesSet = value;
	}

	boolean getCellsBuilt()
	{
		return cellsBuilt;
	}

	void setCellsBuilt(boolean value)
	{
		cellsBuilt = value;
	}

	boolean getRowHeightsPending()
	{
		return rowHeightsPending;
	}

	void setRowHeightsPending(boolean value)
	{
		rowHeightsPending = value;
	}

	boolean getColumnWidthsPending()
	{
		return columnWidthsPending;
	}

	void setColumnWidthsPending(boolean value)
	{
		columnWidthsPending = value;
	}

	Border getBorder2()
	{
		return border;
	}

	float getCellSpacing()
	{
		return cellSpacing;
	}

	void setCellSpacing(float value)
	{
		cellSpacing = value;
	}

	/**
	 * Creates a plain CellDefault if the field is null; the constructor's starting values are not
	 * applied to such a new instance.
	 */
	CellDefault getCellDefault2()
	{
		if (cellDefault == null)
			cellDefault = new CellDefault(this);
		return cellDefault;
	}

	boolean getBreakable()
	{
		return breakable;
	}

	void setBreakable(boolean value)
	{
		breakable = value;
	}

	boolean getPageBreakable()
	{
		return pageBreakable;
	}

	void setPageBreakable(boolean value)
	{
		pageBreakable = value;
	}

	/**
	 * Row spans are computed on demand inside getRowSpanHeight. Column spans are computed here as
	 * well, and that step reads the cell grid, so the grid must already exist.
	 */
	float getRowsHeight()
	{
		if (rowHeightsPending)
		{
			if (columnSpansPending)
				computeColumnSpans();
			computeRowHeights();
		}
		return rowsHeight;
	}

	/**
	 * Computes row spans first when pending, then sums the widths of the columns before
	 * startColumn.
	 */
	float getColumnsWidth()
	{
		if (columnWidthsPending)
		{
			if (rowSpansPending)
				computeRowSpans();
			computeColumnWidths();
		}
		return columnsWidth;
	}

	CellFormat[][] getCellStyles()
	{
		return cellStyles;
	}

	void setCellStyles(CellFormat[][] value)
	{
		cellStyles = value;
	}

	boolean getOverflowed()
	{
		return overflowed;
	}

	void setOverflowed(boolean value)
	{
		overflowed = value;
	}

	int getSplitRowIndex()
	{
		return splitRowIndex;
	}

	int getSplitRowSpan()
	{
		return splitRowSpan;
	}

	boolean getRowSpansPending()
	{
		return rowSpansPending;
	}

	void setRowSpansPending(boolean value)
	{
		rowSpansPending = value;
	}

	boolean getColumnSpansPending()
	{
		return columnSpansPending;
	}

	void setColumnSpansPending(boolean value)
	{
		columnSpansPending = value;
	}

	boolean getAutoRowHeight()
	{
		return autoRowHeight;
	}

	void setAutoRowHeight(boolean value)
	{
		autoRowHeight = value;
	}

	/**
	 * Sums whole span groups, so a group that crosses startRow is counted completely. With
	 * startRow 1 and row 0 spanning two rows of heights 20 and 15, h becomes 35 and endRow becomes
	 * 2.
	 */
	void computeRowHeights()
	{
		float h = 0f;
		int i = 0;
		while (i < startRow && i < rows.size())
		{
			h += getRowSpanHeight(i);
			i += rows.getRow2(i).getSpan() - 1;
			i++;
		}
		rowsHeight = h;
		endRow = i;
		rowHeightsPending = false;
	}

	/**
	 * Column counterpart of computeRowHeights, using column spans in place of row spans.
	 */
	void computeColumnWidths()
	{
		float w = 0f;
		int i = 0;
		while (i < startColumn && i < columns.size())
		{
			w += getColumnSpanWidth(i);
			i += columns.getColumn2(i).getSpan() - 1;
			i++;
		}
		columnsWidth = w;
		endColumn = i;
		columnWidthsPending = false;
	}

	/**
	 * Gives each row a span equal to the rows left in its span group, counting itself. With 5
	 * rows, a cell in row 0 spanning 2 and a cell in row 1 spanning 3 make rows 0 to 3 one group
	 * with spans 4, 3, 2, 1, and row 4 gets 1.
	 */
	void computeRowSpans()
	{
		int i = 0;
		while (i < this.rows.size())
		{
			Row2 r = this.rows.getRow2(i);
			r.setSpan(1);
			int firstRow = i;
			// i0 walks the rows of the group while i grows to the group's end, so rows joined by a
			// span are scanned too and can lengthen the group further. Cells whose raw column
			// index is -1 are skipped.
			for (int i0 = i; i0 <= i; i0++)
			{
				for (int j = 0; j < this.rows.getRow2(i0).getCells().size(); j++)
				{
					Cell2 cell = this.rows.getRow2(i0).getCells().getCell2(j);
					if (cell != null && cell.getColumnIndexRaw() != -1)
					{
						int rowSpan = cell.getRowSpan();
						// a span never reaches past the last row
						while (i0 - 1 + rowSpan > this.rows.size() - 1)
							rowSpan--;
						// i0 - firstRow + rowSpan is how far this cell reaches from the group's
						// first row: with firstRow 0, a cell in row 1 spanning 3 rows gives 4.
						if (i0 - firstRow + rowSpan > r.getSpan())
						{
							r.setSpan(i0 - firstRow + rowSpan);
							if (firstRow + r.getSpan() - 1 > i)
								i = firstRow + r.getSpan() - 1;
						}
					}
				}
			}
			// The rows after the first count down to 1, so each row's span covers the rest of its
			// group.
			if (i > firstRow)
			{
				int h = r.getSpan() - 1;
				for (int j = firstRow + 1; j <= i; j++)
					this.rows.getRow2(j).setSpan(h--);
			}
			i++;
		}
		rowSpansPending = false;
	}

	/**
	 * Column counterpart of computeRowSpans. It reads cells from the grid rather than from the
	 * rows, so buildCellGrid must have run first.
	 */
	void computeColumnSpans()
	{
		int i = 0;
		while (i <= this.columns.size() - 1)
		{
			Column2 c = this.columns.getColumn2(i);
			c.setSpan(1);
			int firstColumn = i;
			for (int i0 = i; i0 <= i; i0++)
			{
				for (int j = 0; j < this.rows.size(); j++)
				{
					Cell2 cell = cells[i0][j];
					// Only a cell whose raw column and row indexes equal this grid slot is
					// measured here.
					if (cell != null && cell.getColumnIndexRaw() != -1 && cell.getColumnIndexRaw() == i0 && cell.getRowIndexRaw() == j)
					{
						int columnSpan = cell.getColumnSpan();
						// a span never reaches past the last column
						while (i0 - 1 + columnSpan > this.columns.size() - 1)
							columnSpan--;
						if (i0 - firstColumn + columnSpan > c.getSpan())
						{
							c.setSpan(i0 - firstColumn + columnSpan);
							if (firstColumn + c.getSpan() - 1 > i)
								i = firstColumn + c.getSpan() - 1;
						}
					}
				}
			}
			if (i > firstColumn)
			{
				int h = c.getSpan() - 1;
				for (int j = firstColumn + 1; j <= i; j++)
					this.columns.getColumn2(j).setSpan(h--);
			}
			i++;
		}
		columnSpansPending = false;
	}

	/**
	 * Each row places its cells into the new grid under its own index. Styles are prepared
	 * afterwards because buildCellStyles reads this grid.
	 */
	void buildCellGrid()
	{
		int index = 0;
		cells = new Cell2[this.columns.size()][this.rows.size()];
		for (int i = 0; i < this.rows.size(); i++)
		{
			Row2 r = this.rows.getRow2(i);
			r.placeCellsInGrid(index++, cells);
		}
		cellsBuilt = false;
		prepareStyles();
	}

	/**
	 * Every row recalculates its height in a first pass before any row expands its spans with its
	 * index in a second pass.
	 */
	void assignRowIndexes()
	{
		prepareStyles();
		int index = 0;
		for (int i = 0; i < rows.size(); i++)
		{
			Row2 row = rows.getRow2(i);
			row.recalculateHeight();
		}
		for (int i = 0; i < rows.size(); i++)
		{
			Row2 row = rows.getRow2(i);
			row.expandRowSpans(index++);
		}
		rowIndexesSet = false;
	}

	/**
	 * Places rows into a block of blockHeight and returns the index of the last row it holds. With
	 * no overflowRow, it starts fresh at row. Otherwise overflowRow, at overflowRowIndex, is the
	 * row carried over from the previous block: placeRow places it first, and any height left over
	 * goes to later rows. When the restart row equals rows.size(), the last row index is returned.
	 */
	int layoutRowAt(int row, float blockHeight, Row2 overflowRow, int overflowRowIndex, OffsetCursor cursor)
	{
		availableHeight = blockHeight;
		int restartAt;
		if (overflowRow == null)
		{
			continuedRow = false;
			if (this.cellsBuilt)
				this.buildCellGrid();
			if (!this.autoRowHeight)
				this.assignRowIndexesFrom(row);
			restartAt = this.findRowBreak(row, blockHeight, cursor);
			canPlaceRow = true;
		}
		else
		{
			// With fixed row heights, the carried row is reset to its actual height before
			// placement.
			if (!this.autoRowHeight)
				overflowRow.setContentHeight(overflowRow.getActualRowHeight());
			// placeRow sets canPlaceRow back to true only for a row whose cells span later rows,
			// which selects between the two branches below.
			canPlaceRow = false;
			ScaledFloat outRowHeight = new ScaledFloat(0f);
			restartAt = placeRow(overflowRow, blockHeight, overflowRowIndex, outRowHeight);
			float rowHeight = outRowHeight.value;
			boolean rowsAdded = false;
			// placeRow moved past the carried row, so the restart point is one past the highest
			// raw row index among the cells of the row it reached. A negative result, such as for
			// a row without cells, ends the block at splitEndRowIndex.
			if (restartAt > overflowRowIndex)
			{
				if (rowFitsWhole(rows.getRow2(restartAt)))
				{
					int splitEndRowIndex = restartAt;
					restartAt = getRowColumnEnd(rows.getRow2(restartAt));
					if (restartAt < 0)
						return splitEndRowIndex;
				}
			}
			else if (rowFitsWhole(overflowRow))
			{
				// The carried row finished in this block, so the next row is one past its cells'
				// highest raw row index, or simply the next index when it has no cells.
				if (overflowRow.getCells().size() > 0)
					restartAt = getRowColumnEnd(overflowRow);
				else
					restartAt++;
				if (restartAt == rows.size())
				{
					overflowed = false;
					return restartAt - 1;
				}
			}
			// Room is left when no overflow occurred and the carried row is shorter than the
			// block. The remaining rows then go to fitRowsFrom with the reduced height, or to
			// findRowBreak when the carried row has no cells.
			if (!canPlaceRow)
			{
				if (!overflowed && rowHeight < blockHeight)
				{
					canPlaceRow = true;
					if (restartAt == rows.size())
					{
						canPlaceRow = false;
						return restartAt - 1;
					}
					continuedRow = true;
					if (overflowRow.getCells().size() > 0)
						return fitRowsFrom(restartAt, blockHeight - rowHeight, cursor);
					restartAt = findRowBreak(restartAt, blockHeight, cursor);
					rowsAdded = true;
				}
				else
				{
					canPlaceRow = false;
					continuedRow = false;
				}
			}
			else if (!overflowed && rowHeight < blockHeight)
			{
				// Span-group case: the later rows are searched with the height left after the
				// carried rows, and continuedRow is set only for that search.
				if (restartAt == rows.size())
					return restartAt - 1;
				continuedRow = true;
				restartAt = findRowBreak(restartAt, blockHeight - rowHeight, cursor);
				continuedRow = false;
				rowsAdded = true;
			}
			// Nothing was added after the carried row, so the block ends just before the restart
			// row.
			if (canPlaceRow && !overflowed && !rowsAdded)
				return restartAt - 1;
		}
		if (restartAt == rows.size())
		{
			overflowed = false;
			return restartAt - 1;
		}
		return restartAt;
	}

	/**
	 * Places row at the top of a block, after the rowsHeight of repeated rows, and returns the
	 * last row index it covers. outRowHeight receives the height used when a single row fits; for
	 * a spanning row it receives the full span height even when that height overflows.
	 */
	int placeRow(Row2 row, float blockHeight, int row_index, ScaledFloat outRowHeight)
	{
		availableHeight = blockHeight;
		overflowed = false;
		rowsFixed = false;
		ScaledFloat rowOutHeight = new ScaledFloat(0f);
		float height = this.rowsHeight;
		BooleanHolder linesFitHolder = new BooleanHolder(true);
		// Integer.MIN_VALUE means that no cell of the row reaches a later row.
		int rowSpanEnd = findRowSpanEnd(row, row_index);
		if (rowSpanEnd == Integer.MIN_VALUE)
		{
			height += row.getContentHeight();
			// A height more than 0.001 above the block overflows. From here on, overflowed stays
			// set even when the row is then placed whole.
			if (height > blockHeight + 0.001f)
			{
				overflowed = true;
				OffsetCursor cursor = new OffsetCursor(Integer.MIN_VALUE);
				// With only splittable cells, their text is cut to the space under the rows
				// already counted.
				if (allCellsSplittable(row))
				{
					layoutRowCells(row, height - row.getContentHeight(), blockHeight, true, row_index, linesFitHolder);
					return row_index;
				}
				// When the unsplittable cells are at least as tall as the splittable ones, the row
				// is left as it is. Otherwise its content height becomes the value chosen by
				// tryPlaceSplittableRow, and its splittable cells are laid out to that height.
				if (!tryPlaceSplittableRow(row, cursor, rowOutHeight, row_index))
					return row_index;
				float rowHeight = rowOutHeight.value;
				row.setContentHeight(rowHeight);
				if (rowHeight == 0f)
				{
					setCellHeights(rowHeight, row, blockHeight - this.rowsHeight);
					return row_index;
				}
				setCellHeights(rowHeight, row, blockHeight);
				return row_index;
			}
			if (height <= blockHeight)
			{
				// the whole row fits, so every cell is finished
				for (int j = 0; j < row.getCells().size(); j++)
				{
					if (row.getCells().getCell2(j) != null)
					{
						row.getCells().getCell2(j).setTextComplete(true);
						if (row.getCells().getCell2(j).getTextLines() != null)
							row.getCells().getCell2(j).setLastLine(row.getCells().getCell2(j).getTextLines().size());
					}
				}
				outRowHeight.value = height;
			}
			return row_index;
		}
		// From here on, the row starts a span group, which layoutRowAt detects through
		// canPlaceRow.
		canPlaceRow = true;
		height += getRowCellsSpanHeight(row, row_index, rowSpanEnd);
		if (height > blockHeight + 0.001f)
		{
			OffsetCursor cursor = new OffsetCursor(Integer.MIN_VALUE);
			// The span group does not fit, so splitRowOverflow decides how many of its rows stay
			// in this block.
			int endIndex = splitRowOverflow(row, row_index, blockHeight, this.rowsHeight, cursor);
			outRowHeight.value = height;
			return endIndex;
		}
		outRowHeight.value = height;
		// The whole group fits, so the block covers every row reached by the row's cells.
		return getRowEndIndex(row);
	}

	/**
	 * Adds whole span groups after a carried-over row until blockHeight, already reduced by that
	 * row, runs out, and returns the last row index placed. An overflowing group whose cells are
	 * all splittable is split; any other group ends the block before it.
	 */
	private int fitRowsFrom(int row, float blockHeight, OffsetCursor cursor)
	{
		overflowed = false;
		rowsFixed = false;
		float h = 0f;
		BooleanHolder linesFitHolder = new BooleanHolder(true);
		int placedRows = 0;
		int i = row;
		while (i < rows.size())
		{
			h += getRowSpanHeight(i);
			if (h > blockHeight + 0.001f)
			{
				if (allCellsSplittable(rows.getRow2(i)))
				{
					if (rows.getRow2(i).getSpan() > 1)
					{
						overflowed = true;
						int row_index = layoutSpanRows(i, blockHeight, h - getRowSpanHeight(i), false, cursor);
						if (row_index != Integer.MIN_VALUE)
							return row_index;
						canPlaceRow = false;
						return i;
					}
					int row_index = layoutRowCells(rows.getRow2(i), h - getRowSpanHeight(i), blockHeight, false, i, linesFitHolder);
					if (!linesFitHolder.value)
					{
						// The lines of a text cell did not fit, so the block ends before this row;
						// if this is the first row tried, nothing was placed.
						if (row == row_index)
							canPlaceRow = false;
						return row_index - 1;
					}
					overflowed = true;
					return row_index;
				}
				// Nothing was placed before this row, so the block gets no row from this call.
				if (placedRows == 0)
					canPlaceRow = false;
				return i - 1;
			}
			// An exact fit ends the block at the group's last row without looking further.
			if (h == blockHeight)
				return i + rows.getRow2(i).getSpan() - 1;
			placedRows++;
			i += rows.getRow2(i).getSpan() - 1;
			i++;
		}
		// The loop does not run only when row is already past the last row.
		if (i == row)
			canPlaceRow = false;
		return i - 1;
	}

	/**
	 * Searches from row for the last row that fits in blockHeight, after preparing the grid, the
	 * row indexes and the repeated-row height it needs. Whole span groups are added until one
	 * overflows. That group is then split when its cells allow it, forced in when it is the first
	 * in the block, or otherwise left for the next block.
	 */
	int findRowBreak(int row, float blockHeight, OffsetCursor cursor)
	{
		availableHeight = blockHeight;
		overflowed = false;
		canPlaceRow = true;
		splitRowIndex = Integer.MIN_VALUE;
		splitRowSpan = Integer.MIN_VALUE;
		if (cellsBuilt)
			buildCellGrid();
		if (rowIndexesSet)
			assignRowIndexes();
		rowsFixed = false;
		float h = 0f;
		if (rowHeightsPending)
		{
			if (columnSpansPending)
				computeColumnSpans();
			computeRowHeights();
		}
		// A continued block already holds the carried row, so rowsHeight is added only when the
		// block is fresh or startRow is above 0.
		if (!continuedRow || startRow > 0)
		{
			h += this.rowsHeight;
		}
		// Two cell spacings come off the usable height before any row is measured.
		blockHeight -= getCellSpacing() * 2f;
		ScaledFloat outRowHeight = new ScaledFloat(0f);
		BooleanHolder linesFitHolder = new BooleanHolder(true);
		// A block that starts at row 0 while there are repeated rows begins at endRow, the first
		// row after them.
		if (startRow > 0 && row == 0)
		{
			// the repeated rows at the top are already part of the block height
			int i = endRow;
			while (i < rows.size())
			{
				h += getRowSpanHeight(i);
				if (h > blockHeight + 0.001f)
				{
					// The first row below the repeated rows overflows and is placed in this block
					// anyway. Its span group is split first; then a fully splittable row is cut;
					// then a row is fitted by fitRowToHeight. Failing all of these, the whole
					// group is placed.
					if (i == endRow)
					{
						if (rows.getRow2(i).getSpan() > 1)
						{
							overflowed = true;
							int row_index = layoutSpanRows(i, blockHeight, h - getRowSpanHeight(i), true, cursor);
							if (row_index != Integer.MIN_VALUE)
								return row_index;
						}
						if (allCellsSplittable(rows.getRow2(i)))
						{
							// Both heights exclude rowsHeight, so the cell sees only the space
							// below the repeated rows.
							int row_index = layoutRowCells(rows.getRow2(i), h - getRowSpanHeight(i) - rowsHeight, blockHeight - rowsHeight, true, i, linesFitHolder);
							if (!linesFitHolder.value)
								return row_index - 1;
							overflowed = true;
							return row_index;
						}
						if (fitRowToHeight(outRowHeight, i))
						{
							setCellHeights(outRowHeight.value, rows.getRow2(i), blockHeight);
							// overflowed stays true only when a splittable cell still has text
							// left.
							if (!rowFitsWhole(rows.getRow2(i)))
								overflowed = true;
							else
								overflowed = false;
							return getUnsplittableRowEnd(rows.getRow2(i), i);
						}
						return i + rows.getRow2(i).getSpan() - 1;
					}
					// A later row that overflows is split when all its cells allow it; otherwise
					// the block ends before it.
					if (rows.getRow2(i).getSpan() > 1)
					{
						if (allCellsSplittable(rows.getRow2(i)))
						{
							overflowed = true;
							int row_index = layoutSpanRows(i, blockHeight, h - getRowSpanHeight(i), false, cursor);
							if (row_index != Integer.MIN_VALUE)
								return row_index;
						}
					}
					else if (allCellsSplittable(rows.getRow2(i)))
					{
						int row_index = layoutRowCells(rows.getRow2(i), h - getRowSpanHeight(i) - rowsHeight, blockHeight - rowsHeight, false, i, linesFitHolder);
						if (!linesFitHolder.value)
							return row_index - 1;
						overflowed = true;
						return row_index;
					}
					return i - 1;
				}
				if (h == blockHeight)
				{
					return i + rows.getRow2(i).getSpan() - 1;
				}
				i += rows.getRow2(i).getSpan() - 1;
				i++;
			}
			return i - 1;
		}
		int rowIndex = row;
		while (rowIndex < rows.size())
		{
			h += getRowSpanHeight(rowIndex);
			if (h > blockHeight + 0.001f)
			{
				// The first row of a fresh search overflows. It is handled as the first row after
				// repeated rows is handled, but heights are measured from the top of the block.
				if (rowIndex == row && !continuedRow)
				{
					if (rows.getRow2(rowIndex).getSpan() > 1)
					{
						overflowed = true;
						int row_index = layoutSpanRows(rowIndex, blockHeight, h - getRowSpanHeight(rowIndex), true, cursor);
						if (row_index != Integer.MIN_VALUE)
							return row_index;
					}
					if (allCellsSplittable(rows.getRow2(rowIndex)))
					{
						int row_index = layoutRowCells(rows.getRow2(rowIndex), h - getRowSpanHeight(rowIndex), blockHeight, true, rowIndex, linesFitHolder);
						overflowed = true;
						return row_index;
					}
					if (fitRowToHeight(outRowHeight, rowIndex))
					{
						setCellHeights(outRowHeight.value, rows.getRow2(rowIndex), blockHeight);
						if (!rowFitsWhole(rows.getRow2(rowIndex)))
							overflowed = true;
						else
							overflowed = false;
						return getUnsplittableRowEnd(rows.getRow2(rowIndex), rowIndex);
					}
					return rowIndex + rows.getRow2(rowIndex).getSpan() - 1;
				}
				if (allCellsSplittable(rows.getRow2(rowIndex)))
				{
					if (rows.getRow2(rowIndex).getSpan() <= 1)
					{
						int row_index = layoutRowCells(rows.getRow2(rowIndex), h - getRowSpanHeight(rowIndex), blockHeight, false, rowIndex, linesFitHolder);
						if (!linesFitHolder.value)
							return row_index - 1;
						overflowed = true;
						return row_index;
					}
					overflowed = true;
					int row_index = layoutSpanRows(rowIndex, blockHeight, h - getRowSpanHeight(rowIndex), false, cursor);
					if (row_index != Integer.MIN_VALUE)
						return row_index;
				}
				// In a continued block, the row that does not fit is returned itself rather than
				// the row before it.
				if (continuedRow)
					return rowIndex;
				return rowIndex - 1;
			}
			if (h == blockHeight)
			{
				return rowIndex + rows.getRow2(rowIndex).getSpan() - 1;
			}
			rowIndex += rows.getRow2(rowIndex).getSpan() - 1;
			rowIndex++;
		}
		// Every remaining row fit.
		return rowIndex - 1;
	}

	/**
	 * Sums actual row heights from row to the end of its span group, using the span set by
	 * computeRowSpans. Called on a middle row, it covers only the rest of the group: with spans
	 * 3, 2, 1, starting at the second row sums two rows.
	 */
	float getRowSpanHeight(int row)
	{
		if (rowSpansPending)
			computeRowSpans();
		float h = 0f;
		int i = row;
		int r = this.rows.getRow2(row).getSpan();
		for (; i < row + r; i++)
			h += this.rows.getRow2(i).getActualRowHeight();
		return h;
	}

	/**
	 * Horizontal counterpart of findRowBreak. It starts from columnsWidth, adds whole column span
	 * groups plus one cellSpacing each until blockWidth is passed, and returns the last column
	 * index in the block. Columns are not split, so a first group wider than the block is still
	 * returned whole. With blockWidth 100, no leading columns, no spacing and widths 40, 40 and
	 * 40, the third column passes 100 and the result is 1.
	 */
	int findColumnBreak(int column, float blockWidth)
	{
		if (cellsBuilt)
			buildCellGrid();
		if (rowIndexesSet)
			assignRowIndexes();
		columnsFixed = false;
		float w = 0f;
		if (columnWidthsPending)
		{
			if (rowSpansPending)
				computeRowSpans();
			computeColumnWidths();
		}
		w += this.columnsWidth;
		// The leading columns are already in w, so the search resumes at endColumn, the first
		// column after them.
		if (startColumn > 0 && column == 0)
		{
			int i = endColumn;
			while (i < columns.size())
			{
				w += getColumnSpanWidth(i) + cellSpacing;
				if (w > blockWidth + 0.001f)
				{
					if (i == endColumn)
						return i + (columns.getColumn2(i).getSpan() - 1);
					return i - 1;
				}
				if (w == blockWidth)
					return i + columns.getColumn2(i).getSpan() - 1;
				i += columns.getColumn2(i).getSpan() - 1;
				i++;
			}
			return i - 1;
		}
		int j = column;
		while (j < columns.size())
		{
			w += getColumnSpanWidth(j) + cellSpacing;
			if (w > blockWidth + 0.001f)
			{
				if (j == column)
					return j + (columns.getColumn2(j).getSpan() - 1);
				return j - 1;
			}
			if (w == blockWidth)
				return j + columns.getColumn2(j).getSpan() - 1;
			j += columns.getColumn2(j).getSpan() - 1;
			j++;
		}
		return j - 1;
	}

	/**
	 * Sums widths from column to the end of its span group; on a middle column, only the rest of
	 * the group is summed.
	 */
	float getColumnSpanWidth(int column)
	{
		if (columnSpansPending)
			computeColumnSpans();
		float w = 0f;
		int i = column;
		int s = columns.getColumn2(column).getSpan();
		for (; i < column + s; i++)
			w += this.columns.getColumn2(i).getWidth();
		return w;
	}

	/**
	 * Builds styles only while cellStyles is null. The column styles are an intermediate step that
	 * buildCellStyles reads and that is dropped afterwards. cells must already be built, since
	 * buildCellStyles reads the grid.
	 */
	void prepareStyles()
	{
		if (cellStyles == null)
		{
			buildColumnStyles();
			buildCellStyles();
			columnStyles = null;
		}
	}

	/**
	 * The table-level style comes from cellDefault's text style, border and padding. A column
	 * without its own default cell shares that one object; any other column gets a new style built
	 * from its default cell combined with the table-level parts.
	 */
	private void buildColumnStyles()
	{
		CellFormat tableStyle = new CellFormat();
		tableStyle.setBackground(this.cellDefault.getTextStyle().withDefaults(true));
		tableStyle.setBorder(this.cellDefault.getBorder().copy(true));
		tableStyle.setPadding(this.cellDefault.getPadding().copyWithDefault(true));
		columnStyles = new CellFormat[this.getColumns().size()];
		for (int i = 0; i < this.getColumns().size(); i++)
		{
			if (this.getColumns().getColumn2(i).getDefaultCell() == null)
				columnStyles[i] = tableStyle;
			else
			{
				columnStyles[i] = new CellFormat();
				columnStyles[i].setBackground(mergeTextStyle(this.columns.getColumn2(i).getDefaultCell().getTextStyle(), tableStyle.getBackground()));
				columnStyles[i].setPadding(mergePadding(this.columns.getColumn2(i).getDefaultCell().getPadding(), tableStyle.getPadding()));
				columnStyles[i].setBorder(mergeBorder(this.columns.getColumn2(i).getDefaultCell().getBorder(), tableStyle.getBorder()));
			}
		}
	}

	/**
	 * With no destination, the source object itself is returned and therefore shared; otherwise a
	 * new Border is built from both.
	 */
	private Border mergeBorder(Border destination, Border source)
	{
		if (destination == null)
			return source;
		else
			return new Border(destination, source);
	}

	/**
	 * Same rule as mergeBorder, for padding.
	 */
	private CellPadding mergePadding(CellPadding destination, CellPadding source)
	{
		if (destination == null)
			return source;
		else
			return new CellPadding(destination, source);
	}

	private static ElementStyle mergeTextStyle(ElementStyle destination, ElementStyle source)
	{
		if (destination == null)
			return source;
		else
			return new ElementStyle(destination, source);
	}

	/**
	 * The same two passes as assignRowIndexes, limited to rows from row onward, with indexes
	 * starting at row.
	 */
	private void assignRowIndexesFrom(int row)
	{
		prepareStyles();
		int index = row;
		int i = row;
		for (; i < rows.size(); i++)
		{
			Row2 r = rows.getRow2(i);
			r.recalculateHeight();
		}
		for (i = row; i < rows.size(); i++)
		{
			Row2 r = rows.getRow2(i);
			r.expandRowSpans(index++);
		}
		rowIndexesSet = false;
	}

	/**
	 * Gives each occupied grid slot a style; empty slots stay null. A cell with no style, border
	 * or padding of its own, in a row without a cell default, shares its column's style object.
	 * Any other cell gets a new style that combines the column, row-default and cell parts.
	 */
	void buildCellStyles()
	{
		cellStyles = new CellFormat[this.columns.size()][this.rows.size()];
		for (int col = 0; col < this.getColumns().size(); col++)
		{
			for (int row = 0; row < this.getRows().size(); row++)
				if (cells[col][row] != null)
				{
					if (cells[col][row].getStyle() == null && cells[col][row].getBorderOrNull() == null && cells[col][row].getPaddingOrNull() == null && rows.getRow2(row).peekCellDefault() == null)
					{
						cellStyles[col][row] = columnStyles[col];
					}
					else
					{
						cellStyles[col][row] = new CellFormat();
						cellStyles[col][row].setBackground(mergeCellTextStyle(columnStyles[col].getBackground(), 
							rows.getRow2(row).peekCellDefault() == null ? null : rows.getRow2(row).peekCellDefault().getTextStyle(), 
							cells[col][row].getStyle()));
						cellStyles[col][row].setPadding(mergeCellPadding(columnStyles[col].getPadding(), 
							rows.getRow2(row).peekCellDefault() == null ? null : rows.getRow2(row).peekCellDefault().getCellPadding(), 
							cells[col][row].getPaddingOrNull()));
						cellStyles[col][row].setBorder(mergeCellBorder(columnStyles[col].getBorder(), 
							rows.getRow2(row).peekCellDefault() == null ? null : rows.getRow2(row).getCellDefault().getCellBorder(), 
							cells[col][row].getBorderOrNull()));
					}
				}
		}
	}

	/**
	 * Returns the column border itself when neither row nor cell has one. With only one of them, a
	 * new border is built from that one and the column border. With both, cell and row form the
	 * border, and the column border is merged in afterwards.
	 */
	private static Border mergeCellBorder(Border column, Border row, Border cell)
	{
		if (cell == null && row == null)
			return column;
		else if (cell == null)
			return new Border(row, column);
		else if (row == null)
			return new Border(cell, column);
		else
		{
			Border dst = new Border(cell, row);
			dst.merge(column);
			return dst;
		}
	}

	/**
	 * Same cases as mergeCellBorder, for padding.
	 */
	private static CellPadding mergeCellPadding(CellPadding column, CellPadding row, CellPadding cell)
	{
		if (cell == null && row == null)
			return column;
		else if (cell == null)
			return new CellPadding(row, column);
		else if (row == null)
			return new CellPadding(cell, column);
		else
		{
			CellPadding dst = new CellPadding(cell, row);
			dst.mergeDefaults(column);
			return dst;
		}
	}

	/**
	 * Same cases as mergeCellBorder, for text style.
	 */
	private static ElementStyle mergeCellTextStyle(ElementStyle columnTextStyle, ElementStyle rowTextStyle, ElementStyle cellTextStyle)
	{
		if (cellTextStyle == null && rowTextStyle == null)
			return columnTextStyle;
		else if (cellTextStyle == null)
			return new ElementStyle(rowTextStyle, columnTextStyle);
		else if (rowTextStyle == null)
			return new ElementStyle(cellTextStyle, columnTextStyle);
		else
		{
			ElementStyle dst = new ElementStyle(cellTextStyle, rowTextStyle);
			dst.inheritFrom(columnTextStyle);
			return dst;
		}
	}

	/**
	 * True when every splittable cell has all its text placed. Unsplittable cells are not checked,
	 * and a row without cells gives true.
	 */
	boolean rowFitsWhole(Row2 row)
	{
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getSplittable() == true && row.getCells().getCell2(i).isTextComplete() == false)
				return false;
		}
		return true;
	}

	/**
	 * Returns the last grid row that any cell of row reaches, which is its raw row index plus its
	 * span minus one: cells at raw row 2 spanning 1 and 3 rows give 4. A row without cells gives
	 * -1.
	 */
	private int getRowEndIndex(Row2 row)
	{
		int end = -1;
		for (int i = 0; i < row.getCells().size(); i++)
			if (row.getCells().getCell2(i).getRowIndexRaw() + row.getCells().getCell2(i).getRowSpan() - 1 > end)
				end = row.getCells().getCell2(i).getRowSpan() + row.getCells().getCell2(i).getRowIndexRaw() - 1;
		return end;
	}

	/**
	 * Handles a row whose span group overflows, starting below prevHeight. It takes as many
	 * following rows as fit, pushes the end past unsplittable cells that would be cut, and lays
	 * out the splittable cells that still reach beyond the end so their text is cut there. Returns
	 * the last row index in the block.
	 */
	private int splitRowOverflow(Row2 row, int rowIndex, float blockHeight, float prevHeight, OffsetCursor cursor)
	{
		int lastRow = rowIndex;
		ScaledFloat outRowHeight = new ScaledFloat(0f);
		OffsetCursor c = new OffsetCursor(this.splitRowIndex);
		BooleanHolder linesFitHolder = new BooleanHolder(false);
		float height = prevHeight + row.getContentHeight();
		// rowIndex + 1 exists because placeRow calls this only when the row's cells reach a later
		// row; the loop follows that next row's span.
		if (height < blockHeight)
		{
			for (int i = rowIndex + 1; i < rowIndex + 1 + rows.getRow2(rowIndex + 1).getSpan(); i++)
			{
				if (height + rows.getRow2(i).getActualRowHeight() <= blockHeight)
				{
					height += rows.getRow2(i).getActualRowHeight();
					lastRow = i;
				}
				else
					break;
			}
		}
		if (rowIndex == lastRow)
		{
			// not even the first row of the span fits
			if (allCellsSplittable(row))
			{
				int row_index = layoutRowCells(row, prevHeight, blockHeight, true, rowIndex, linesFitHolder);
				overflowed = true;
				canPlaceRow = false;
				return row_index;
			}
			// If the row can be split, its content height becomes the chosen split height, or the
			// height of its tallest fixed cell when no split height was found.
			if (computeRowSplitHeight(row, c, rowIndex, outRowHeight))
			{
				float h;
				if (c.value == Integer.MIN_VALUE && outRowHeight.value == 0f)
					h = this.getMaxCellHeight(row);
				else
					h = outRowHeight.value;
				row.setContentHeight(h);
				setCellHeights(h, row, blockHeight - prevHeight);
				overflowed = true;
				canPlaceRow = false;
				return rowIndex;
			}
			// The row cannot be split, so the next row is taken in as well.
			lastRow = rowIndex + 1;
		}
		int fittedLastRow = lastRow;
		// unsplittable cells that span past the last row push it further down
		for (int i = rowIndex + 1; i <= lastRow; i++)
		{
			for (int j = 0; j < rows.getRow2(i).getCells().size(); j++)
			{
				if (rows.getRow2(i).getCells().getCell2(j).getColumnIndex() != -1 && rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1 > lastRow && rows.getRow2(i).getCells().getCell2(j).getSplittable() == false)
				{
					lastRow = rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1;
					if (lastRow >= rows.size() - 1)
					{
						lastRow = rows.size() - 1;
						i = lastRow + 1;
						overflowed = false;
						break;
					}
				}
			}
		}
		// When unsplittable cells moved the end, the block ends at the end of the row's span
		// group.
		if (fittedLastRow != lastRow && lastRow >= row.getSpan())
			return rowIndex + rows.getRow2(rowIndex).getSpan() - 1;
		// Splittable cells that still reach past lastRow get the height of the rows from their own
		// row to lastRow, and cursor remembers the first row holding such a cell.
		for (int i = rowIndex + 1; i <= lastRow; i++)
			for (int j = 0; j < rows.getRow2(i).getCells().size(); j++)
				if (rows.getRow2(i).getCells().getCell2(j).getColumnIndex() != -1 && rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1 > lastRow && rows.getRow2(i).getCells().getCell2(j).getSplittable())
				{
					if (cursor.value == Integer.MIN_VALUE)
						cursor.value = i;
					float r = getRowsHeightRange(i, lastRow);
					rows.getRow2(i).getCells().getCell2(j).layoutLinesInHeight(r, blockHeight - prevHeight, false);
					rows.getRow2(i).getCells().getCell2(j).setExplicitHeight(r);
				}
		if (lastRow == rowIndex)
			canPlaceRow = false;
		return lastRow;
	}

	private float getRowCellsSpanHeight(Row2 row, int row_index, int rowSpanEnd)
	{
		float rowHeight = 0f;
		rowHeight += row.getContentHeight();
		// rowSpanEnd counts from row_index; the rows after it are added, as Cell2.computeRowSpanHeight
		// draws them (a pending row's finished cells may carry a lower grid row).
		int it = row_index + 1;
		for (; it <= row_index + rowSpanEnd; it++)
			rowHeight += rows.getRow2(it).getActualRowHeight() + cellSpacing;
		return rowHeight;
	}

	/**
	 * Returns how many rows past row_index the row's spanning cells reach, capped at the last
	 * table row. It then checks the row where that reach ends, in case that row's cells reach
	 * further. Returns Integer.MIN_VALUE when nothing reaches past row_index. A cell at raw row 2
	 * spanning 3 rows, with row_index 2, gives 2 when row 4 reaches no further. The local endRow
	 * hides the field of that name, which stays unchanged.
	 */
	private int findRowSpanEnd(Row2 row, int row_index)
	{
		int maxRowSpan = 0;
		int endRow = row_index;
		Row2 r = row;
		for (int i = endRow; i <= endRow; )
		{
			int firstRow = endRow;
			for (int j = 0; j < r.getCells().size(); j++)
			{
				if (r.getCells().getCell2(j).getRowSpan() > 1)
					if (r.getCells().getCell2(j).getRowSpan() + r.getCells().getCell2(j).getRowIndexRaw() > firstRow)
					{
						if (maxRowSpan < r.getCells().getCell2(j).getRowSpan() + r.getCells().getCell2(j).getRowIndexRaw() - 1 - row_index)
							maxRowSpan = r.getCells().getCell2(j).getRowSpan() + r.getCells().getCell2(j).getRowIndexRaw() - 1 - row_index;
						endRow = row_index + maxRowSpan;
					}
			}
			if (endRow >= rows.size())
			{
				endRow = rows.size() - 1;
			}
			if (endRow > row_index)
				r = rows.getRow2(endRow);
			if (i == endRow)
				break;
			i++;
		}
		if (endRow > row_index)
			return endRow - row_index;
		return Integer.MIN_VALUE;
	}

	/**
	 * Sets the row's content height from its cells. If its tallest unsplittable cell is at least
	 * as tall as its tallest splittable cell, the height is that unsplittable cell's height and
	 * the result is false. Otherwise the height is the larger of that unsplittable height and
	 * availableHeight, and the result is true: unsplittable 30, splittable 80 and availableHeight
	 * 50 give 50.
	 */
	private boolean fitRowToHeight(ScaledFloat outRowHeight, int rowIndex)
	{
		float h = 0f;
		float maxRowSpanSplittableHeight = 0f;
		float maxRowSpanUnsplittableHeight = 0f;
		outRowHeight.value = getMaxCellHeight(rows.getRow2(rowIndex));
		rows.getRow2(rowIndex).setContentHeight(outRowHeight.value);
		for (int i = 0; i < rows.getRow2(rowIndex).getCells().size(); i++)
		{
			h = rows.getRow2(rowIndex).getCells().getCell2(i).getLayoutHeight();
			if (rows.getRow2(rowIndex).getCells().getCell2(i).getSplittable() == true)
			{
				if (h >= maxRowSpanSplittableHeight)
					maxRowSpanSplittableHeight = h;
			}
			else if (h >= maxRowSpanUnsplittableHeight)
				maxRowSpanUnsplittableHeight = h;
		}
		if (maxRowSpanUnsplittableHeight >= maxRowSpanSplittableHeight)
		{
			outRowHeight.value = maxRowSpanUnsplittableHeight;
			rows.getRow2(rowIndex).setContentHeight(outRowHeight.value);
			return false;
		}
		if (maxRowSpanSplittableHeight > maxRowSpanUnsplittableHeight)
		{
			if (maxRowSpanUnsplittableHeight >= availableHeight)
			{
				outRowHeight.value = maxRowSpanUnsplittableHeight;
				rows.getRow2(rowIndex).setContentHeight(outRowHeight.value);
			}
			else
			{
				outRowHeight.value = availableHeight;
				rows.getRow2(rowIndex).setContentHeight(outRowHeight.value);
			}
			return true;
		}
		outRowHeight.value = 0f;
		if (outRowHeight.value == 0f)
			return true;
		else
		{
			for (int i = 0; i < rows.getRow2(rowIndex).getCells().size(); i++)
			{
				if (rows.getRow2(rowIndex).getCells().getCell2(i).getSplittable() == true)
					if (!(outRowHeight.value > rows.getRow2(rowIndex).getCells().getCell2(i).getLayoutHeight()))
						return true;
			}
		}
		return false;
	}

	/**
	 * row must start its group, since its span is taken as the group size. Tries the break points
	 * from the lowest fitting row upward, and ends the block at the group's end when none work.
	 */
	private int layoutSpanRows(int row, float blockHeight, float prevHeight, boolean bFirstOnPage, OffsetCursor cursor)
	{
		float h = prevHeight;
		int last_index = Integer.MIN_VALUE;
		int last_row = row;
		int i = row;
		// last_row ends as the first row of the group that does not fit. Because the group as a
		// whole overflowed, that row stays inside the group.
		for (; i < row + rows.getRow2(row).getSpan(); i++)
		{
			if (h + rows.getRow2(i).getActualRowHeight() <= blockHeight)
			{
				h += rows.getRow2(i).getActualRowHeight();
				last_row = i + 1;
			}
			else
				break;
		}
		// the first row of the span does not fit at all
		if (row == last_row)
		{
			last_index = layoutSingleRow(row, blockHeight, prevHeight, bFirstOnPage);
			if (last_index != Integer.MIN_VALUE)
				return last_index;
		}
		int break_row = last_row;
		// When no unsplittable cell reaches last_row, the break falls at last_row. Its cells are
		// split by breakRowRange; for an empty row, breakRowsBefore instead cuts the spanning
		// cells at the lowest row where one crosses.
		if (isBreakAllowedAt(last_row, row))
		{
			if (rows.getRow2(break_row).getCells().size() != 0)
				return breakRowRange(row, last_row, cursor, blockHeight - prevHeight);
			last_index = breakRowsBefore(row, break_row, blockHeight - prevHeight, cursor);
			if (last_index != Integer.MIN_VALUE)
			{
				return last_index;
			}
		}
		else
		{
			// Otherwise the break moves up to the last fitting row, and the search continues
			// upward from there.
			if (break_row > row)
				break_row = break_row - 1;
			if (rows.getRow2(break_row).getCells().size() == 0)
			{
				last_index = breakRowsBefore(row, break_row, blockHeight - prevHeight, cursor);
				if (last_index != Integer.MIN_VALUE)
				{
					return last_index;
				}
			}
			else
			{
				last_index = breakRowsByCell(row, blockHeight, prevHeight, break_row, cursor);
				if (last_index != Integer.MIN_VALUE)
				{
					return last_index;
				}
			}
		}
		// Last attempt: extend the end past the unsplittable cells and, if it is still inside the
		// group, break there; otherwise the whole group goes in.
		last_row = findRowSpanLimit(row, last_row);
		if (last_row < row + rows.getRow2(row).getSpan() - 1)
			if (rows.getRow2(last_row).getCells().size() == 0)
			{
				last_index = breakRowsBefore(row, last_row, blockHeight - prevHeight, cursor);
				if (last_index != Integer.MIN_VALUE)
				{
					return last_index;
				}
			}
			else
			{
				last_index = breakRowsDownFrom(row, blockHeight - prevHeight, last_row, cursor);
				if (last_index != Integer.MIN_VALUE)
				{
					return last_index;
				}
			}
		return row + rows.getRow2(row).getSpan() - 1;
	}

	/**
	 * Moves last_row down to the end of any unsplittable cell that reaches it from row onward,
	 * capped at the last table row, where overflowed is also cleared. Because the loop bound
	 * grows, rows added by an extension are scanned too.
	 */
	private int findRowSpanLimit(int row, int last_row)
	{
		for (int i = row; i <= last_row; i++)
		{
			for (int j = 0; j < rows.getRow2(i).getCells().size(); j++)
			{
				if (rows.getRow2(i).getCells().getCell2(j).getColumnIndex() != -1 && rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1 >= last_row && rows.getRow2(i).getCells().getCell2(j).getSplittable() == false)
				{
					last_row = rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1;
					if (last_row >= rows.size() - 1)
					{
						last_row = rows.size() - 1;
						i = last_row + 1;
						overflowed = false;
						break;
					}
				}
			}
		}
		return last_row;
	}

	/**
	 * Tries break rows from last_row upward and stops at the first one that a splittable cell
	 * crosses. That cell's text is cut to fit, and distributeExtraHeight gives the final row.
	 * Returns Integer.MIN_VALUE when no row has such a cell.
	 */
	private int breakRowsBefore(int row, int last_row, float blockHeight, OffsetCursor cursor)
	{
		for (int i = last_row; i >= row; i--)
		{
			int last_index = breakRowsBackward(row, i, cursor, blockHeight);
			if (last_index != Integer.MIN_VALUE)
			{
				overflowed = true;
				return distributeExtraHeight(last_index, i);
			}
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Lays out the splittable cells that reach from_end through breakRowsForward and lets
	 * distributeExtraHeight pick the final row. The rows from row up to that result lose their
	 * pending tag.
	 */
	private int breakRowsDownFrom(int row, float blockHeight, int from_end, OffsetCursor cursor)
	{
		for (int i = from_end; i >= row; i--)
		{
			int to_row = breakRowsForward(row, i, cursor, blockHeight);
			if (to_row != Integer.MIN_VALUE)
			{
				overflowed = true;
				int r = distributeExtraHeight(to_row, i);
				if (r > row)
				{
					for (int j = row; j < r; j++)
						this.rows.getRow2(j).setPendingTag(false);
				}
				return r;
			}
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Walks up from last_row to the first row below which a break is allowed, lays out the
	 * splittable cells that reach it, and clears the pending tag on the rows before the result.
	 */
	private int breakRowsByCell(int row, float blockHeight, float prevHeight, int last_row, OffsetCursor cursor)
	{
		for (int i2 = last_row; i2 >= row; i2--)
		{
			if (isBreakAllowedBelow(i2, row))
			{
				int last_index = breakRowsForward(row, i2, cursor, blockHeight - prevHeight);
				if (last_index != Integer.MIN_VALUE)
				{
					overflowed = true;
					int r = distributeExtraHeight(last_index, i2);
					if (r > row)
					{
						for (int j = row; j < r; j++)
							this.rows.getRow2(j).setPendingTag(false);
					}
					return r;
				}
			}
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Handles a span group whose first row alone overflows. A fully splittable row is cut by
	 * layoutRowCells. If its lines do not fit, the block ends before it; as the first row on the
	 * page, it instead returns Integer.MIN_VALUE so the caller tries other breaks. A row that
	 * computeRowSplitHeight accepts gets its split height and ends at its smallest unsplittable
	 * span; any other row returns Integer.MIN_VALUE.
	 */
	private int layoutSingleRow(int row, float blockHeight, float prevHeight, boolean bFirstOnPage)
	{
		ScaledFloat h = new ScaledFloat(0f);
		BooleanHolder linesFitHolder = new BooleanHolder(false);
		OffsetCursor c = new OffsetCursor(splitRowIndex);
		if (allCellsSplittable(rows.getRow2(row)))
		{
			int last_index = layoutRowCells(rows.getRow2(row), prevHeight, blockHeight, bFirstOnPage, row, linesFitHolder);
			if (linesFitHolder.value == false)
			{
				if (bFirstOnPage == false)
					return last_index - 1;
				else
					return Integer.MIN_VALUE;
			}
			overflowed = true;
			return last_index;
		}
		if (computeRowSplitHeight(rows.getRow2(row), c, row, h))
		{
			if (c.value == Integer.MIN_VALUE && h.value == 0f)
			{
				h.value = getMaxCellHeight(rows.getRow2(row));
			}
			splitRowIndex = c.value;
			rows.getRow2(row).setContentHeight(h.value);
			setCellHeights(h.value, rows.getRow2(row), blockHeight - prevHeight);
			overflowed = true;
			return getUnsplittableRowEnd(rows.getRow2(row), row);
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * True when no unsplittable cell in rows row to last_row - 1 reaches last_row, and last_row
	 * holds no unsplittable cell at all, since any span of 1 or more passes the last test.
	 */
	private boolean isBreakAllowedAt(int last_row, int row)
	{
		for (int i = row; i < last_row; i++)
		{
			for (int j = 0; j < rows.getRow2(i).getCells().size(); j++)
			{
				if (rows.getRow2(i).getCells().getCell2(j).getColumnIndex() != -1 && rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1 >= last_row && rows.getRow2(i).getCells().getCell2(j).getSplittable() == false)
					return false;
			}
		}
		for (int k = 0; k < rows.getRow2(last_row).getCells().size(); k++)
		{
			if (rows.getRow2(last_row).getCells().getCell2(k).getColumnIndex() != -1 && rows.getRow2(last_row).getCells().getCell2(k).getRowSpan() + last_row - 1 >= last_row && rows.getRow2(last_row).getCells().getCell2(k).getSplittable() == false)
				return false;
		}
		return true;
	}

	/**
	 * Like isBreakAllowedAt, except that last_row's own unsplittable cells block only when they
	 * reach past it, so a break under last_row is allowed when those cells end there.
	 */
	private boolean isBreakAllowedBelow(int last_row, int row)
	{
		for (int i = row; i < last_row; i++)
		{
			for (int j = 0; j < rows.getRow2(i).getCells().size(); j++)
			{
				if (rows.getRow2(i).getCells().getCell2(j).getColumnIndex() != -1 && rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1 >= last_row && rows.getRow2(i).getCells().getCell2(j).getSplittable() == false)
					return false;
			}
		}
		for (int k = 0; k < rows.getRow2(last_row).getCells().size(); k++)
		{
			if (rows.getRow2(last_row).getCells().getCell2(k).getColumnIndex() != -1 && rows.getRow2(last_row).getCells().getCell2(k).getRowSpan() + last_row - 1 > last_row && rows.getRow2(last_row).getCells().getCell2(k).getSplittable() == false)
				return false;
		}
		return true;
	}

	/**
	 * Handles each cell of fromRow that has a fixed height, reaches below fromRow and left the
	 * row's content height above its actual height. The excess is spent on rows from fromRow to
	 * toRow: each row without spanning cells whose actual height fits in what is left is pinned to
	 * that height, and the result moves one row down. The first row that does not qualify ends the
	 * search for all cells.
	 */
	private int distributeExtraHeight(int fromRow, int toRow)
	{
		int r = fromRow;
		for (int j = 0; j < rows.getRow2(fromRow).getCells().size(); j++)
		{
			float extraHeight = rows.getRow2(fromRow).getContentHeight();
			if (rows.getRow2(fromRow).getCells().getCell2(j).isHeightFixed() && rows.getRow2(fromRow).getCells().getCell2(j).getRowSpan() + rows.getRow2(fromRow).getCells().getCell2(j).getRowIndexRaw() - 1 > fromRow && extraHeight > rows.getRow2(fromRow).getActualRowHeight())
			{
				extraHeight -= rows.getRow2(fromRow).getActualRowHeight();
				for (int k = fromRow; k <= toRow; k++)
				{
					if (extraHeight >= rows.getRow2(k).getActualRowHeight() && hasRowSpanCell(k) == false)
					{
						extraHeight -= rows.getRow2(k).getActualRowHeight();
						rows.getRow2(k).setContentHeight(rows.getRow2(k).getActualRowHeight());
						r = r + 1;
					}
					else
					{
						j = rows.getRow2(fromRow).getCells().size();
						break;
					}
				}
			}
		}
		return r;
	}

	private boolean hasRowSpanCell(int row)
	{
		for (int index = 0; index < rows.getRow2(row).getCells().size(); index++)
			if (rows.getRow2(row).getCells().getCell2(index).getRowSpan() > 1)
				return true;
		return false;
	}

	/**
	 * Splits at last_row. Its cells are laid out under the rows from first_row, whose heights and
	 * spacings are summed without a trailing spacing. Splittable cells from earlier rows that
	 * reach last_row are then cut to end with last_row, or with the row above it when last_row's
	 * lines did not fit. Returns last_row, or last_row - 1 in that case.
	 */
	private int breakRowRange(int first_row, int last_row, OffsetCursor cursor, float blockHeight)
	{
		float h = 0f;
		boolean linesFit = false;
		BooleanHolder linesFitHolder = new BooleanHolder(linesFit);
		int r = Integer.MIN_VALUE;
		for (int i = first_row; i < last_row; i++)
		{
			h += rows.getRow2(i).getActualRowHeight() + cellSpacing;
		}
		h -= cellSpacing;
		layoutRowCells(rows.getRow2(last_row), h, blockHeight, false, last_row, linesFitHolder);
		linesFit = linesFitHolder.value;
		overflowed = true;
		for (int i = first_row; i < last_row; i++)
			for (int j = 0; j < rows.getRow2(i).getCells().size(); j++)
				if (rows.getRow2(i).getCells().getCell2(j).getColumnIndex() != -1 && rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1 >= last_row && rows.getRow2(i).getCells().getCell2(j).getSplittable() == true)
				{
					if (cursor.value == Integer.MIN_VALUE)
						cursor.value = i;
					float heightRange;
					if (!linesFit)
						heightRange = getRowsHeightBefore(i, last_row - 1);
					else
						heightRange = getRowsHeightBefore(i, last_row);
					rows.getRow2(i).getCells().getCell2(j).layoutLinesInHeight(heightRange, blockHeight, false);
					if (r == Integer.MIN_VALUE || r < i)
						r = i;
				}
		if (!linesFit)
			return last_row - 1;
		return last_row;
	}

	/**
	 * Sums the row heights from first_row up to but not including last_row, plus last_row's
	 * content height.
	 */
	private float getRowsHeightBefore(int first_row, int last_row)
	{
		float height = 0f;
		int i = first_row;
		for (; i < last_row; i++)
			height += rows.getRow2(i).getRowHeight();
		height += rows.getRow2(last_row).getContentHeight();
		return height;
	}

	/**
	 * Lays out every splittable cell in rows first_row to last_row that reaches at least last_row,
	 * in the height of the rows from its own row through last_row, and records in cursor the first
	 * row holding one. Returns last_row whether or not any cell was laid out.
	 */
	private int breakRowsForward(int first_row, int last_row, OffsetCursor cursor, float blockHeight)
	{
		int r = Integer.MIN_VALUE;
		for (int i = first_row; i <= last_row; i++)
		{
			for (int j = 0; j < rows.getRow2(i).getCells().size(); j++)
				if (rows.getRow2(i).getCells().getCell2(j).getColumnIndex() != -1 && rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1 >= last_row)
					if (rows.getRow2(i).getCells().getCell2(j).getSplittable() == true)
					{
						if (cursor.value == Integer.MIN_VALUE)
							cursor.value = i;
						float h = getRowsHeightRange(i, last_row);
						rows.getRow2(i).getCells().getCell2(j).layoutLinesInHeight(h, blockHeight, false);
						if (r == Integer.MIN_VALUE || r < i)
							r = i;
					}
		}
		return last_row;
	}

	/**
	 * Like breakRowsForward, but only for cells reaching past last_row. Returns the highest row
	 * holding such a cell, or Integer.MIN_VALUE when there is none, which callers treat as no
	 * break.
	 */
	private int breakRowsBackward(int first_row, int last_row, OffsetCursor cursor, float blockHeight)
	{
		int r = Integer.MIN_VALUE;
		for (int i = first_row; i <= last_row; i++)
		{
			for (int j = 0; j < rows.getRow2(i).getCells().size(); j++)
				if (rows.getRow2(i).getCells().getCell2(j).getColumnIndex() != -1 && rows.getRow2(i).getCells().getCell2(j).getRowSpan() + i - 1 > last_row)
					if (rows.getRow2(i).getCells().getCell2(j).getSplittable() == true)
					{
						if (cursor.value == Integer.MIN_VALUE)
							cursor.value = i;
						float h = getRowsHeightRange(i, last_row);
						rows.getRow2(i).getCells().getCell2(j).layoutLinesInHeight(h, blockHeight, false);
						if (r == Integer.MIN_VALUE || r < i)
							r = i;
					}
		}
		return r;
	}

	/**
	 * Inclusive sum of getRowHeight from first_row to last_row.
	 */
	private float getRowsHeightRange(int first_row, int last_row)
	{
		float height = 0f;
		for (int i = first_row; i <= last_row; i++)
			height += rows.getRow2(i).getRowHeight();
		return height;
	}

	/**
	 * Ends the block at the shortest unsplittable span in row: row 4 with unsplittable spans 3 and
	 * 2 gives 5.
	 */
	private int getUnsplittableRowEnd(Row2 row, int row_index)
	{
		int minRowSpan = Integer.MAX_VALUE;
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getSplittable() == false && minRowSpan > row.getCells().getCell2(i).getRowSpan())
				minRowSpan = row.getCells().getCell2(i).getRowSpan();
		}
		return row_index + minRowSpan - 1;
	}

	/**
	 * Returns one past the highest raw row index among row's cells, which callers use as the next
	 * row to place: raw indexes 3 and 5 give 6. A row without cells gives Integer.MIN_VALUE, and a
	 * highest index below 0 is returned unchanged.
	 */
	private int getRowColumnEnd(Row2 rowSpanRow)
	{
		int end = Integer.MIN_VALUE;
		for (int j = 0; j < rowSpanRow.getCells().size(); j++)
		{
			if (end < rowSpanRow.getCells().getCell2(j).getRowIndexRaw())
				end = rowSpanRow.getCells().getCell2(j).getRowIndexRaw();
		}
		if (end >= 0)
			end++;
		return end;
	}

	/**
	 * Finds the tallest layout height among cells with a column index that are unsplittable with
	 * text or that hold an element. && binds tighter than ||, so element cells count whether or
	 * not they are splittable. Cells with neither text nor element, or with column index -1, are
	 * marked complete along the way.
	 */
	private float getMaxCellHeight(Row2 row)
	{
		float max = 0f;
		float h = 0f;
		getMaxUnsplittableSpan(row);
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getColumnIndex() != -1)
				if (row.getCells().getCell2(i).getSplittable() == false && row.getCells().getCell2(i).getText() != null || row.getCells().getCell2(i).getElement() != null)
				{
					h = row.getCells().getCell2(i).getLayoutHeight();
					if (max < h)
						max = h;
				}
			if (row.getCells().getCell2(i).getText() == null && row.getCells().getCell2(i).getElement() == null || row.getCells().getCell2(i).getColumnIndex() == -1)
			{
				row.getCells().getCell2(i).setTextComplete(true);
			}
		}
		return max;
	}

	private int getMaxUnsplittableSpan(Row2 row)
	{
		int maxSpan = 1;
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getSplittable() == false && row.getCells().getCell2(i).getRowSpan() > maxSpan)
				maxSpan = row.getCells().getCell2(i).getRowSpan();
		}
		return maxSpan;
	}

	/**
	 * Reports whether row can be split. The result is false with no splittable cell, or when every
	 * splittable cell spans fewer rows than some unsplittable cell, and true when
	 * tryPlaceSplittableRow accepts the row. Otherwise, a splittable cell whose span matches
	 * cursor, or exceeds it when cursor is above 1, makes the rows under it recalculate and expand
	 * for the split. The result is then true when that cell is taller than those rows with spacing
	 * between them.
	 */
	private boolean computeRowSplitHeight(Row2 row, OffsetCursor cursor, int row_index, ScaledFloat h)
	{
		boolean hasSplittableCell = false;
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getSplittable() == true)
			{
				hasSplittableCell = true;
				break;
			}
		}
		if (hasSplittableCell == false)
			return hasSplittableCell;
		if (checkRowSpanSplittable(row) == false)
			return false;
		boolean placed = false;
		if (tryPlaceSplittableRow(row, cursor, h, row_index))
			return true;
		for (int i = 0; i < row.getCells().size(); i++)
		{
			float row_height = 0f;
			if (row.getCells().getCell2(i).getSplittable() == true && !placed && (row.getCells().getCell2(i).getRowSpan() == cursor.value || row.getCells().getCell2(i).getRowSpan() > cursor.value && cursor.value > 1))
			{
				splitRowSpan = row.getCells().getCell2(i).getRowSpan();
				for (int j = row_index; j < row_index + cursor.value; j++)
				{
					this.rows.getRow2(j).recalculateHeight();
				}
				row.expandRowsForSplit(row_index);
				int jj = row_index;
				for (; jj < row_index + cursor.value; jj++)
				{
					row_height += this.rows.getRow2(jj).getContentHeight() + cellSpacing;
				}
				row_height -= cellSpacing;
				if (row.getCells().getCell2(i).getLayoutHeight() > row_height)
				{
					return true;
				}
			}
		}
		if (!placed)
			return placed;
		float spanHeight = 0f;
		for (int j = row_index; j < row_index + cursor.value; j++)
			spanHeight += this.rows.getRow2(j).getContentHeight();
		h.value = spanHeight;
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getSplittable())
			{
				if (row.getCells().getCell2(i).getRowSpan() == cursor.value && row.getCells().getCell2(i).getLayoutHeight() > spanHeight)
					return true;
				if (row.getCells().getCell2(i).getLayoutHeight() > spanHeight)
					return true;
			}
		}
		return false;
	}

	/**
	 * True when some splittable cell spans at least as many rows as the longest unsplittable span,
	 * which is 0 without unsplittable cells: an unsplittable span of 2 with splittable spans of 1
	 * and 3 gives true.
	 */
	private boolean checkRowSpanSplittable(Row2 row)
	{
		int maxRowSpan = 0;
		boolean b = false;
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getSplittable() == false)
			{
				if (maxRowSpan < row.getCells().getCell2(i).getRowSpan())
					maxRowSpan = row.getCells().getCell2(i).getRowSpan();
			}
		}
		for (int j = 0; j < row.getCells().size(); j++)
		{
			if (row.getCells().getCell2(j).getSplittable() == true)
			{
				if (row.getCells().getCell2(j).getRowSpan() > maxRowSpan)
				{
					return true;
				}
				if (row.getCells().getCell2(j).getRowSpan() == maxRowSpan)
				{
					b = true;
					return b;
				}
			}
		}
		return b;
	}

	/**
	 * Applies the same height rule as fitRowToHeight to the given row, after setting splitRowIndex
	 * to 0.
	 */
	private boolean tryPlaceSplittableRow(Row2 row, OffsetCursor cursor, ScaledFloat h, int row_index)
	{
		splitRowIndex = 0;
		float h1 = 0f;
		float maxRowSpanSplittableHeight = 0f;
		float maxRowSpanUnsplittableHeight = 0f;
		h.value = getMaxCellHeight(row);
		row.setContentHeight(h.value);
		for (int i = 0; i < row.getCells().size(); i++)
		{
			h1 = row.getCells().getCell2(i).getLayoutHeight();
			if (row.getCells().getCell2(i).getSplittable() == true)
			{
				if (h1 >= maxRowSpanSplittableHeight)
					maxRowSpanSplittableHeight = h1;
			}
			else if (h1 >= maxRowSpanUnsplittableHeight)
				maxRowSpanUnsplittableHeight = h1;
		}
		if (maxRowSpanUnsplittableHeight >= maxRowSpanSplittableHeight)
		{
			h.value = maxRowSpanUnsplittableHeight;
			row.setContentHeight(h.value);
			return false;
		}
		if (maxRowSpanSplittableHeight > maxRowSpanUnsplittableHeight)
		{
			if (maxRowSpanUnsplittableHeight >= availableHeight)
			{
				h.value = maxRowSpanUnsplittableHeight;
				row.setContentHeight(h.value);
				return true;
			}
			else
			{
				h.value = availableHeight;
				row.setContentHeight(h.value);
				return true;
			}
		}
		h.value = 0f;
		if (h.value == 0f)
			return true;
		else
		{
			for (int i3 = 0; i3 < row.getCells().size(); i3++)
			{
				if (row.getCells().getCell2(i3).getSplittable() == true && row.getCells().getCell2(i3).getRowSpan() >= cursor.value)
				{
					if (row.getCells().getCell2(i3).getRowSpan() == cursor.value)
					{
						if (cursor.value == 1 && !(h.value > row.getCells().getCell2(i3).getLayoutHeight()))
							return true;
					}
					else if (row.getCells().getCell2(i3).getRowSpan() > cursor.value && cursor.value == 1)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * False for a row without cells, so empty rows are not treated as splittable.
	 */
	private boolean allCellsSplittable(Row2 row)
	{
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getSplittable() == false)
			{
				return false;
			}
		}
		if (row.getCells().size() == 0)
			return false;
		return true;
	}

	/**
	 * Fixes cell heights once a split height is chosen. Splittable text cells are laid out in
	 * requestedHeight, the first of them with the first flag set, and stay incomplete while lines
	 * remain. A splittable element cell raises the row's content height when it is taller, and is
	 * marked complete only when it is not. Cells without text or element, or with column index -1,
	 * are marked complete; unsplittable cells with content are left as they are.
	 */
	private void setCellHeights(float requestedHeight, Row2 row, float blockHeight)
	{
		boolean first = true;
		float height = 0f;
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getColumnIndex() != -1)
			{
				if (row.getCells().getCell2(i).getSplittable() == true)
				{
					if (row.getCells().getCell2(i).getText() != null)
					{
						row.getCells().getCell2(i).layoutLinesInHeight(requestedHeight, blockHeight, first);
						row.getCells().getCell2(i).setHeightFixed(true);
						if (row.getCells().getCell2(i).getLastLine() != row.getCells().getCell2(i).getTextLines().size())
						{
							row.getCells().getCell2(i).setTextComplete(false);
						}
						first = false;
					}
					else if (row.getCells().getCell2(i).getElement() != null)
					{
						height = row.getCells().getCell2(i).getLayoutHeight();
						row.getCells().getCell2(i).setHeightFixed(true);
						if (row.getContentHeight() < height)
						{
							row.setContentHeight(height);
						}
						else
							row.getCells().getCell2(i).setTextComplete(true);
					}
				}
				if (row.getCells().getCell2(i).getText() == null && row.getCells().getCell2(i).getElement() == null)
				{
					row.getCells().getCell2(i).setTextComplete(true);
				}
			}
			else
				row.getCells().getCell2(i).setTextComplete(true);
		}
	}

	/**
	 * Cuts each cell of row to the space below prevHeight, and returns row_index on every path. If
	 * a text cell reports through linesFitHolder that its lines do not fit, the method stops at
	 * once and later cells are left untouched. Otherwise the tallest cell sets the row's content
	 * height, except that a row which is not first on the page and needs no height keeps its
	 * content height.
	 */
	private int layoutRowCells(Row2 row, float prevHeight, float blockHeight, boolean bIsFirstOnPage, int row_index, BooleanHolder linesFitHolder)
	{
		float maxHeight = 0f;
		float reqHeight = 0f;
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getColumnIndex() != -1)
			{
				if (row.getCells().getCell2(i).getText() != null)
				{
					// For a cell with neither text nor element, reqHeight keeps the previous
					// cell's value, which cannot raise maxHeight.
					reqHeight = row.getCells().getCell2(i).fitLinesToSpace(prevHeight, blockHeight, bIsFirstOnPage, linesFitHolder);
					if (linesFitHolder.value == false)
						return row_index;
					row.getCells().getCell2(i).setHeightFixed(true);
					if (row.getCells().getCell2(i).getLastLine() != row.getCells().getCell2(i).getTextLines().size())
					{
						row.getCells().getCell2(i).setTextComplete(false);
					}
				}
				else if (row.getCells().getCell2(i).getElement() != null)
				{
					reqHeight = row.getCells().getCell2(i).getLayoutHeight();
					row.getCells().getCell2(i).setHeightFixed(true);
					row.getCells().getCell2(i).setTextComplete(true);
				}
				if (maxHeight < reqHeight)
					maxHeight = reqHeight;
				if (row.getCells().getCell2(i).getText() == null && row.getCells().getCell2(i).getElement() == null)
				{
					row.getCells().getCell2(i).setTextComplete(true);
				}
			}
			else
				row.getCells().getCell2(i).setTextComplete(true);
		}
		boolean first = true;
		if (bIsFirstOnPage == false && maxHeight == 0)
			return row_index;
		// text cells shorter than the tallest cell are laid out again at its height
		for (int i = 0; i < row.getCells().size(); i++)
		{
			if (row.getCells().getCell2(i).getColumnIndex() != -1 && row.getCells().getCell2(i).getText() != null && row.getCells().getCell2(i).getLayoutHeight() < maxHeight)
			{
				row.getCells().getCell2(i).setFirstLine(0);
				row.getCells().getCell2(i).layoutLinesInHeight(maxHeight, blockHeight, first);
				first = false;
			}
		}
		row.setContentHeight(maxHeight);
		return row_index;
	}
}
