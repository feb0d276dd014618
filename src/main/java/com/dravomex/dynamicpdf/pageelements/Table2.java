/*
 * Lays out a table as a window of rows (startRow to endRow) and columns (startColumn to endColumn)
 * over a TableLayout that every continuation table shares. The last visible row and column are
 * found lazily: the row and column getters, the overflow methods and drawing rerun layoutRowAt,
 * findRowBreak or findColumnBreak only while the stale flags are set or the layout reports rows or
 * columns as fixed. getOverflowRows and getOverflowColumns then build a new Table2 on the same
 * layout for the rows or columns that did not fit. When a row is split, the continuation gets a
 * pendingRow built from the unwritten text of the split row, and that row is drawn before its
 * regular rows. Drawing fills the background, renders the pending row and then the rows in two
 * passes each, and strokes the border; tagged documents take the drawTagged path instead, which
 * adds structure elements and artifacts.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Artifact;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagOptions;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a table that can be added to a document.
 */
public class Table2 extends RotatingPageElement implements IArea, ICoordinate
{
	/**
	 * Shared by reference with every continuation table, because each package-private constructor
	 * copies table.layout. Row, column, cell-default and spacing changes made through any of these
	 * tables affect all of them.
	 */
	private TableLayout layout;
	private float width;
	/**
	 * First row shown by this table. Drawing can move it forward past the rows a pending row
	 * already covers.
	 */
	private int startRow;
	/**
	 * Last row that fits in the height. It is set by the row layout pass, so it is only meaningful
	 * after one of the getters or drawing has run that pass.
	 */
	private int endRow;
	private int startColumn;
	private int endColumn;
	/**
	 * Starts true so that the first row query runs the layout. It is cleared after each pass, and
	 * later passes then run only while layout.getRowsFixed() is true.
	 */
	private boolean rowsStale = true;
	private boolean columnsStale = true;
	private Color backgroundColor = null;
	/**
	 * Copied from the layout after each row pass. When false, drawing renders no regular rows, and
	 * createRowOverflow carries the pending row forward.
	 */
	private boolean canPlaceRow = true;
	private Row2List rowList = null;
	private Column2List columnList = null;
	/**
	 * Synthetic row that holds what is left of a split row (its overflow text and the carried-over
	 * cells). Its height is added ahead of the regular rows, and it is drawn first.
	 */
	private Row2 pendingRow = null;
	/**
	 * Row index that the pending row stands in for, or Integer.MIN_VALUE when there is none.
	 * Height sums skip this row, because the pending row's height is counted already.
	 */
	private int tagRowIndex = Integer.MIN_VALUE;
	private boolean overflowed = false;
	/**
	 * Split row index taken from the layout when a row-span split produced this table's
	 * continuation. It stays Integer.MIN_VALUE otherwise, and getVisibleHeight uses it to choose
	 * its summing rule.
	 */
	private int splitRowIndex = Integer.MIN_VALUE;
	/**
	 * Cursor passed into and read back from the layout through OffsetCursor. When it is not
	 * Integer.MIN_VALUE, the last row was split at that point, and createRowOverflow builds the
	 * continuation with copyRowsDown.
	 */
	private int rowCursor = Integer.MIN_VALUE;
	
	/**
	 * Initializes a new instance of the Table2 class.
	 */
	public Table2(float x,
		float y,
		float width,
		float height) {
	
		// Float.MIN_VALUE and null act as "not given" here, so the cell defaults of the new layout
		// stay unchanged.
		this(x, y, width, height, null, Float.MIN_VALUE, null, null);
	}
	
	/**
	 * Initializes a new instance of the Table2 class.
	 */
	public Table2(float x,
		float y,
		float width,
		float height,
		Font font,
		float fontSize) {
	
		this(x, y, width, height, font, fontSize, null, null);
	}
	
	/**
	 * Initializes a new instance of the Table2 class.
	 */
	public Table2(float x,
		float y,
		float width,
		float height,
		Font font,
		float fontSize,
		Color textColor,
		Color backgroundColor) {
	
		// Only the height goes to the base element. The width is kept in this class because it
		// drives the column breaks.
		super(x, y, height);
		this.width = width;
		layout = new TableLayout();
			
		// Each non-null or set argument overrides a single property of the layout's cell default.
		// Anything left out keeps the layout's own default.
		if (font != null) {
			layout.getCellDefault2().setFont(font);
		}
		
		if (fontSize != Float.MIN_VALUE) {
			layout.getCellDefault2().setFontSize(fontSize);
		}
		
		if (textColor != null) {
			layout.getCellDefault2().setTextColor(textColor);
		}
		
		// This colour becomes the default background of every cell. The table's own
		// backgroundColor field stays null until setBackgroundColor is called.
		if (backgroundColor != null) {
			layout.getCellDefault2().setBackgroundColor(backgroundColor);
		}
		
		// A table created with a public constructor always starts at the first row and the first
		// column. Only continuations start further in.
		startRow = 0;
		startColumn = 0;
	}
	
	/**
	 * Plain continuation with no pending row. Its stale flags start true, so its own window is
	 * laid out again on first use.
	 */
	Table2(Table2 table,
		int startRow,
		int startColumn,
		float x,
		float y,
		float width,
		float height) {
	
		super(x, y, height);
		this.width = width;
		this.startRow = startRow;
		this.startColumn = startColumn;
		layout = table.layout;
	}
	
	/**
	 * Continuation whose first row was split. With no pending row passed, the pending row is
	 * rebuilt from row startRow. With one passed, the rest of that row is copied instead, which
	 * carries a row that still overflows forward again.
	 */
	Table2(Table2 table,
		int startRow,
		int startColumn,
		float x,
		float y,
		float width,
		float height,
		boolean startWithPendingRow,
		Row2 pendingRow) {
	
		super(x, y, height);
		int layoutFlag = TaggablePageElement.layoutFlag;
		this.width = width;
		this.startRow = startRow;
		this.startColumn = startColumn;
		layout = table.layout;
			
		if (startWithPendingRow) {
	
			// The parameter pendingRow hides the field of the same name. At this point the field
			// is still null; it is filled by copyRowToTable.
			if (pendingRow == null) {
				copyRowToTable(getRows().getRow2(startRow), this, startRow);
	
				if (layoutFlag != 0) {
					copyRowToTable(pendingRow, this, startRow);
				}
	
			}
			else {
				copyRowToTable(pendingRow, this, startRow);
			}
	
			// Marks startRow as the row the pending row replaces. Height sums and drawing use this
			// to skip that row and to advance past it.
			tagRowIndex = startRow;
	
			if (layoutFlag == 0) {
				return;
			}
		}
	
	}
	
	/**
	 * Continuation for a split inside a row span. copyRowSpan builds the pending row from row
	 * startRow and may pull cells from the row at splitRowIndex further down.
	 */
	Table2(Table2 table,
		int startRow,
		int startColumn,
		float x,
		float y,
		float width,
		float height,
		boolean startWithPendingRow,
		int splitRowIndex,
		int splitRowSpan) {
	
		super(x, y, height);
		this.width = width;
		this.startRow = startRow;
		this.startColumn = startColumn;
		layout = table.layout;
		copyRowSpan(startRow, this, splitRowIndex, splitRowSpan);
	}
	
	/**
	 * Continuation for a row split at the layout's row cursor. copyRowsDown takes cells from both
	 * startRow and the cursor row, column by column.
	 */
	Table2(Table2 table,
		int startRow,
		int startColumn,
		float x,
		float y,
		float width,
		float height,
		int tagRowIndex) {
	
		super(x, y, height);
		this.width = width;
		this.startRow = startRow;
		this.startColumn = startColumn;
		layout = table.layout;
		copyRowsDown(startRow, this, tagRowIndex);
	}
	
	/**
	 * Gets the overflow rows of the table, which represent the rows that did not fit within the bounds of the table.
	 * 
	 * @return The overflow rows of the table or null if the entire content fits within the bounds of the table
	 */
	public Table2 getOverflowRows() {
	
		return getOverflowRows(getX(), getY(), getWidth(), getHeight());
	}
	
	/**
	 * Gets the overflow rows of the table, which represent the rows that did not fit within the bounds of the table.
	 * 
	 * @return The overflow rows of the table or null if the entire content fits within the current bounds of the table
	 */
	public Table2 getOverflowRows(float x,
		float y) {
	
		return getOverflowRows(x, y, getWidth(), getHeight());
	}
	
	/**
	 * Gets the overflow rows of the table, which represent the rows that did not fit within the bounds of the table.
	 * 
	 * @return The overflow rows of the table or null if the entire content fits within the specified bounds of the table
	 */
	public Table2 getOverflowRows(float x,
		float y,
		float width,
		float height) {
	
		// Returns null when there are no rows or when every row up to the last one fit. Otherwise
		// it returns a new table that starts where this window ends.
		Table2 nextTable = null;
			
		if (layout.getRows().size() == 0) {
			return null;
		}
			
		// Row layout pass. It resets the cursor, works out which row the pending row replaces, and
		// asks the layout for the last row that fits in getHeight(). The cursor's new value is
		// read back through OffsetCursor.
		if (rowsStale || layout.getRowsFixed()) {
			rowCursor = Integer.MIN_VALUE;
			tagRowIndex = findLastContentRow();
			OffsetCursor offsetCursor = new OffsetCursor(rowCursor);
			endRow = layout.layoutRowAt(startRow, getHeight(), pendingRow, tagRowIndex, offsetCursor);
			rowCursor = offsetCursor.value;
			rowsStale = false;
			canPlaceRow = layout.getCanPlaceRow();
			// Auto row height is switched off after measuring and switched back on before the
			// method returns a continuation or delegates. That is why both exit paths below set it
			// to true.
			layout.setAutoRowHeight(false);
		}
			
		// The layout split a row, so a plain next-row continuation would lose the unwritten part.
		// createRowOverflow decides how to carry it forward.
		if (layout.getOverflowed()) {
			layout.setAutoRowHeight(true);
			return createRowOverflow(x, y, width, height);
		}
			
		// Example: with 10 rows and endRow 9 this returns null. With endRow 6 the next table
		// starts at row 7.
		if (endRow == layout.getRows().size() - 1) {
			return null;
		}
			
		layout.setAutoRowHeight(true);
		// The continuation keeps this table's startColumn and takes its position and size from the
		// arguments. The tag and tag order are copied so that both pieces belong to the same
		// structure.
		nextTable = new Table2(this, endRow + 1, startColumn, x, y, width, height);
		nextTable.setTag(getTag());
		nextTable.setTagOrder(getTagOrder());
		// The overflow flag lives on the shared layout, so it is cleared here. Otherwise the
		// continuation's own pass would read a stale split.
		layout.setOverflowed(false);
		return nextTable;
	}
	
	// Builds the continuation table when a row had to be split across the table bounds.
	private Table2 createRowOverflow(float x,
		float y,
		float width,
		float height) {
	
		// Reached from getOverflowRows only after layout.getOverflowed() returned true.
		// createOverflowRow decides whether the continuation begins on endRow itself with a
		// pending row, or on the next row.
		boolean createOverflowRow = false;
		Row2 pendingRow = null;
		Table2 nextTable = null;
			
		if (layout.getOverflowed()) {
			setOverflowed(true);
				
			if (canPlaceRow) {
					
				// The layout reported a split inside a row span. The continuation starts on endRow
				// and receives the split index and span, and splitRowIndex is kept so that
				// getVisibleHeight uses the span rule.
				if (layout.getSplitRowSpan() != Integer.MIN_VALUE && layout.getSplitRowIndex() != Integer.MIN_VALUE) {
					splitRowIndex = layout.getSplitRowIndex();
					nextTable = new Table2(this, endRow, startColumn, x, y, width, height, true, layout.getSplitRowIndex(), layout.getSplitRowSpan());
				}
				else {
						
					// No cursor was recorded, so endRow either fit whole or needs its remainder
					// rebuilt.
					if (rowCursor == Integer.MIN_VALUE) {
							
						// If endRow fit whole, createOverflowRow stays false and the continuation
						// starts on the following row with no pending row.
						if (layout.rowFitsWhole(getRows().getRow2(endRow))) {
								
							if (endRow == layout.getRows().size()) {
								return null;
							}
						}
						else {
							
							// When the current pending row stands in for endRow or a later row,
							// its remainder is what must continue. It is passed along so that
							// copyRowToTable copies that row instead of row endRow.
							if (tagRowIndex >= endRow) {
								pendingRow = this.pendingRow;
							}
							
							createOverflowRow = true;
						}
							
						// Example: with endRow 4 and the row fitting whole, the next table starts
						// at row 5. When row 4 is split, the next table starts at row 4 and its
						// pending row holds row 4's unwritten text.
						if (!createOverflowRow) {
							nextTable = new Table2(this, endRow + 1, startColumn, x, y, width, height, createOverflowRow, pendingRow);
						}
						else {
							nextTable = new Table2(this, endRow, startColumn, x, y, width, height, createOverflowRow, pendingRow);
						}
					}
					else {
							
						// A cursor was recorded. If every text cell from the cursor row through
						// endRow has written all its lines, nothing is left to carry, and the
						// continuation simply restarts by row.
						if (isEmptyFrom(rowCursor)) {
								
							// If endRow is the last row, nothing remains and null is returned.
							if (endRow + 1 < getRows().size()) {
									
								if (layout.rowFitsWhole(getRows().getRow2(endRow))) {
									nextTable = new Table2(this, endRow + 1, startColumn, x, y, width, height);
								}
								else {
									nextTable = new Table2(this, endRow, startColumn, x, y, width, height);
								}
							}
							else {
								return null;
							}
						}
						else {
								
							// Text remains below the cursor. The cursor row is passed as
							// pendingRowIndex, so copyRowsDown can fill the columns that endRow
							// lacks from that row.
							if (layout.rowFitsWhole(getRows().getRow2(endRow))) {
								nextTable = new Table2(this, endRow + 1, startColumn, x, y, width, height, rowCursor);
							}
							else {
								nextTable = new Table2(this, endRow, startColumn, x, y, width, height, rowCursor);
							}
						}
					}
				}
			}
			else {
					
				// No regular row could be placed, so the pending row itself is what overflowed. If
				// it still does not fit whole, it is handed on to the continuation again.
				if (layout.rowFitsWhole(this.pendingRow)) {
						
					if (endRow == layout.getRows().size()) {
						return null;
					}
				}
				else {
					pendingRow = this.pendingRow;
					createOverflowRow = true;
				}
					
				nextTable = new Table2(this, endRow, startColumn, x, y, width, height, createOverflowRow, pendingRow);
			}
		}
			
		// The continuation inherits the tag and tag order. The shared layout's overflow flag is
		// cleared before returning, as in getOverflowRows.
		nextTable.setTag(getTag());
		nextTable.setTagOrder(getTagOrder());
		layout.setOverflowed(false);
		return nextTable;
	}
	
	/**
	 * Gets the overflow columns of the table, which represent the columns that did not fit within the bounds of the table.
	 * 
	 * @return The overflow columns of the table or null if the entire content fits within the bounds of the table
	 */
	public Table2 getOverflowColumns() {
	
		return getOverflowColumns(getX(), getY(), getWidth(), getHeight());
	}
	
	/**
	 * Gets the overflow columns of the table, which represent the columns that did not fit within the bounds of the table.
	 * 
	 * @return The overflow columns of the table or null if the entire content fits within the current bounds of the table
	 */
	public Table2 getOverflowColumns(float x,
		float y) {
	
		return getOverflowColumns(x, y, getWidth(), getHeight());
	}
	
	/**
	 * Gets the overflow columns of the table, which represent the columns that did not fit within the bounds of the table.
	 * 
	 * @return The overflow columns of the table or null if the entire content fits within the specified bounds of the table
	 */
	public Table2 getOverflowColumns(float x,
		float y,
		float width,
		float height) {
	
		// Returns null when there are no columns or the last column fits. Otherwise it returns a
		// table on the same rows that starts at the next column.
		Table2 nextOverflow = null;
			
		if (layout.getColumns().size() == 0) {
			return null;
		}
			
		// The break is always measured against this table's own width field. The width argument
		// only sizes the continuation.
		if (columnsStale || layout.getColumnsFixed()) {
			endColumn = layout.findColumnBreak(startColumn, this.width);
			columnsStale = false;
		}
			
		// Example: with 8 columns and endColumn 4, the continuation starts at column 5 with the
		// same startRow. With endColumn 7 the result is null.
		if (endColumn == layout.getColumns().size() - 1) {
			return null;
		}
			
		nextOverflow = new Table2(this, startRow, endColumn + 1, x, y, width, height);
		nextOverflow.setTag(getTag());
		nextOverflow.setTagOrder(getTagOrder());
		return nextOverflow;
	}
	
	/**
	 * Gets the visible width of the table
	 * 
	 * @return The visible width of the table
	 */
	public float getVisibleWidth() {
	
		// The result is every visible column width plus one cell spacing after each column and one
		// extra at the start. Example: widths 100 and 50 with spacing 2 give 102 + 52 + 2 = 156.
		float visibleWidth = 0.0f;
		int counter = 0;
		int layoutFlag = TaggablePageElement.layoutFlag;
			
		// Makes sure endColumn is current before summing, using the same rule as
		// getOverflowColumns.
		if (columnsStale || layout.getColumnsFixed()) {
			endColumn = layout.findColumnBreak(startColumn, this.width);
			columnsStale = false;
		}
			
		// layout.getStartColumn() holds the repeat row header count. On a continuation
		// (startColumn > 0) the repeated header columns are added once, using the layout's
		// getColumnsWidth() plus one spacing.
		if (layout.getStartColumn() > 0 && startColumn > 0) {
			visibleWidth += layout.getColumnsWidth() + getCellSpacing();
		}
			
			for (counter = startColumn; layoutFlag != 0 || counter <= endColumn; counter++) {
			visibleWidth += layout.getColumns().getColumn2(counter).getWidth() + getCellSpacing();
		}
		
		return visibleWidth + getCellSpacing();
	}
	
	/**
	 * Gets the visible height of the table
	 * 
	 * @return The visible height of the table
	 */
	public float getVisibleHeight() {
	
		// Sums what this window shows: repeated header rows, the pending row, and then the placed
		// rows. Which rows are summed and which height is used depends on canPlaceRow, the pending
		// row, the overflow state and splitRowIndex.
		float visibleHeight = 0.0f;
		int counter = 0;
		int layoutFlag = TaggablePageElement.layoutFlag;
			
		// Same layout pass as getOverflowRows, but it also marks this table overflowed when the
		// layout split a row. The branches below depend on that flag.
		if (rowsStale || layout.getRowsFixed()) {
			rowCursor = Integer.MIN_VALUE;
			tagRowIndex = findLastContentRow();
			OffsetCursor offsetCursor = new OffsetCursor(rowCursor);
			endRow = layout.layoutRowAt(startRow, getHeight(), pendingRow, tagRowIndex, offsetCursor);
			rowCursor = offsetCursor.value;
			rowsStale = false;
			canPlaceRow = layout.getCanPlaceRow();
			layout.setAutoRowHeight(false);
				
			if (layout.getOverflowed()) {
				setOverflowed(true);
			}
			
		}
			
		// layout.getStartRow() holds the repeat column header count. Header rows are added only on
		// continuations, through getRowsHeight() plus one spacing.
		if (layout.getStartRow() > 0 && startRow > 0) {
			visibleHeight += layout.getRowsHeight() + getCellSpacing();
		}
			
		// The pending row is counted by its content height. That is why the loops below skip
		// tagRowIndex.
		if (pendingRow != null) {
			visibleHeight += getPendingRow().getContentHeight() + getCellSpacing();
		}
			
		float maxHeight = Float.MIN_VALUE;
			
		// When no regular row could be placed, only the header rows and the pending row are
		// counted, plus the trailing spacing.
		if (canPlaceRow) {
				
			// Simple case: nothing was split, so the full row heights of startRow through endRow
			// are summed.
			if (getPendingRow() == null && !isOverflowed()) {
					for (counter = startRow; layoutFlag != 0 || counter <= endRow; counter++) {
					visibleHeight += getRows().getRow2(counter).getRowHeight() + getCellSpacing();
				}
		
				return visibleHeight + getCellSpacing();
			}
				
			if (splitRowIndex == Integer.MIN_VALUE) {
					
				// When endRow equals the row count, it points one past the last row. The content
				// heights of every row before it are summed and the last partial row is ignored.
				if (endRow == getRows().size()) {
						for (counter = startRow; layoutFlag != 0 || counter < endRow; counter++) {
						visibleHeight += getRows().getRow2(counter).getContentHeight() + getCellSpacing();
					}
		
					return visibleHeight + getCellSpacing();
				}
				else {
						
					// Rows before endRow are counted by content height. The row replaced by the
					// pending row is skipped so it is not counted twice.
					for (counter = startRow; layoutFlag != 0 || counter < endRow; counter++) {
							
						if (tagRowIndex == counter) {
							continue ;
						}
							
						visibleHeight += getRows().getRow2(counter).getContentHeight() + getCellSpacing();
					}
				}
					
				// The split last row counts at the larger of its content height and its tallest
				// non-zero cell minimum height. Example: content 20 and a cell minHeight of 30
				// with spacing 2 add 32, then the final 2.
				if (endRow >= startRow) {
					maxHeight = findMaxCellHeight(getRows().getRow2(endRow));
						
					if (maxHeight != Float.MIN_VALUE && maxHeight > getRows().getRow2(endRow).getContentHeight()) {
						visibleHeight += maxHeight + getCellSpacing();
							
						if (layoutFlag == 0) {
							return visibleHeight + getCellSpacing();
						}
					}
					
					visibleHeight += getRows().getRow2(endRow).getContentHeight() + getCellSpacing();
						
					if (layoutFlag != 0) {
						return visibleHeight;
					}
				}
					
				return visibleHeight + getCellSpacing();
			}
				
				// After a row-span split, rows from startRow up to endRow + splitRowIndex - 1 are
				// summed. Example: endRow 4 and splitRowIndex 2 sum rows startRow through 5.
				for (counter = startRow; layoutFlag != 0 || counter < endRow + splitRowIndex; counter++) {
				visibleHeight += getRows().getRow2(counter).getContentHeight() + getCellSpacing();
			}
		}
			
		return visibleHeight + getCellSpacing();
	}
	
	/**
	 * Gets the width required for the table to contain the visible content
	 * 
	 * @return The width required for the table to contain the visible content
	 */
	public float getRequiredWidth() {
	
		// Unlike getVisibleWidth, this sums every column from startColumn to the last one, without
		// cell spacing. It gives the width all remaining columns would need.
		float requiredWidth = 0.0f;
		int counter = 0;
		int layoutFlag = TaggablePageElement.layoutFlag;
			
		if (layout.getStartColumn() > 0 && startColumn > 0) {
			requiredWidth += layout.getColumnsWidth();
		}
			
			for (counter = startColumn; layoutFlag != 0 || counter <= layout.getColumns().size() - 1; counter++) {
			requiredWidth += layout.getColumns().getColumn2(counter).getWidth();
		}
		
		return requiredWidth;
	}
	
	/**
	 * Gets the height required for the table to contain the visible content
	 * 
	 * @return The height required for the table to contain the visible content
	 */
	public float getRequiredHeight() {
	
		float requiredHeight = 0.0f;
		int counter = 0;
		int layoutFlag = TaggablePageElement.layoutFlag;
			
		// Repeated header rows are added on continuations, as in getVisibleHeight.
		if (layout.getStartRow() > 0 && startRow > 0) {
			requiredHeight += layout.getRowsHeight();
		}
			
		if (pendingRow != null) {
			requiredHeight += pendingRow.getContentHeight() + getCellSpacing();
		}
			
			// Every remaining row adds its actual row height without spacing. The row replaced by
			// the pending row is skipped because the pending row's content height was added above.
			for (counter = startRow; layoutFlag != 0 || counter <= getRows().size() - 1; counter++) {
				
			if (tagRowIndex == counter) {
				continue ;
			}
				
			requiredHeight += getRows().getRow2(counter).getActualRowHeight();
		}
		
		return requiredHeight;
	}
	
	/**
	 * Gets a flag indicating whether or not there are any overflow rows
	 * 
	 * @return true if there are overflow rows, otherwise false
	 */
	public boolean hasOverflowRows() {
	
		// This pass leaves auto row height switched on, while the one in getOverflowRows switches
		// it off. It can also mark this table overflowed.
		if (rowsStale || layout.getRowsFixed()) {
			rowCursor = Integer.MIN_VALUE;
			tagRowIndex = findLastContentRow();
			OffsetCursor offsetCursor = new OffsetCursor(rowCursor);
			endRow = layout.layoutRowAt(startRow, getHeight(), pendingRow, tagRowIndex, offsetCursor);
			rowCursor = offsetCursor.value;
			rowsStale = false;
			canPlaceRow = layout.getCanPlaceRow();
			layout.setAutoRowHeight(true);
				
			if (layout.getOverflowed()) {
				setOverflowed(true);
			}
			
		}
			
		// Example: with 10 rows, endRow 9 gives false and any smaller endRow gives true. The
		// comparison uses the index of the last row, not the row count.
		if (endRow == getRows().size() - 1) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gets a flag indicating whether or not there are any overflow columns
	 * 
	 * @return true if there are overflow columns, otherwise false
	 */
	public boolean hasOverflowColumns() {
	
		// Uses the same column-break rule as getOverflowColumns, against the width field.
		if (columnsStale || layout.getColumnsFixed()) {
			endColumn = layout.findColumnBreak(startColumn, width);
			columnsStale = false;
		}
			
		if (endColumn == layout.getColumns().size() - 1) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gets the number of visible rows
	 * 
	 * @return The number of visible rows
	 */
	public int getVisibleRowCount() {
	
		// Runs the row layout when needed, then counts endRow - startRow + 1. Example: startRow 7
		// and endRow 9 give 3.
		if (rowsStale || layout.getRowsFixed()) {
			rowCursor = Integer.MIN_VALUE;
			tagRowIndex = findLastContentRow();
			OffsetCursor offsetCursor = new OffsetCursor(rowCursor);
			endRow = layout.layoutRowAt(startRow, getHeight(), pendingRow, tagRowIndex, offsetCursor);
			rowCursor = offsetCursor.value;
			rowsStale = false;
			canPlaceRow = layout.getCanPlaceRow();
			layout.setAutoRowHeight(true);
				
			if (layout.getOverflowed()) {
				setOverflowed(true);
			}
			
		}
			
		// On a continuation with repeated header rows, the layout's getEndRow() value is added to
		// the count as well.
		if (startRow > 0 && layout.getStartRow() > 0) {
			return endRow - startRow + layout.getEndRow() + 1;
		}
		
		return endRow - startRow + 1;
	}
	
	/**
	 * Gets the number of visible columns
	 * 
	 * @return The number of visible columns
	 */
	public int getVisibleColumnCount() {
	
		if (columnsStale || layout.getColumnsFixed()) {
			endColumn = layout.findColumnBreak(startColumn, getWidth());
			columnsStale = false;
		}
			
		// On a continuation with repeated header columns, the layout's getEndColumn() value is
		// added to the count as well.
		if (startColumn > 0 && layout.getStartColumn() > 0) {
			return endColumn - startColumn + layout.getEndColumn() + 1;
		}
		
		return endColumn - startColumn + 1;
	}
	
	/**
	 * Gets the width of the table.
	 * 
	 * @return The width of the table
	 */
	public float getWidth() {
	
		return width;
	}
	
	/**
	 * Sets the width of the table
	 */
	public void setWidth(float value) {
	
		// Marking the columns fixed on the shared layout makes every later column query, in any
		// table on this layout, recompute its break.
		width = value;
		layout.setColumnsFixed(true);
	}
	
	/**
	 * Gets the height of the table.
	 * 
	 * @return The height of the table
	 */
	public float getHeight() {
	
		return super.getHeight();
	}
	
	/**
	 * Sets the height of the table.
	 */
	public void setHeight(float value) {
	
		// Only a real change marks the rows fixed. After that, every later row query on the shared
		// layout reruns the row layout pass.
		if (super.getHeight() != value) {
			super.setHeight(value);
			layout.setRowsFixed(true);
		}
	
	}
	
	/**
	 * Gets the RowList for this table.
	 * 
	 * @return The RowList for this table
	 */
	public Row2List getRows() {
	
		// The list lives in the shared layout, so continuation tables see the same rows.
		return layout.getRows();
	}
	
	/**
	 * Gets the ColumnList for this table.
	 * 
	 * @return The ColumnList for this table
	 */
	public Column2List getColumns() {
	
		return layout.getColumns();
	}
	
	/**
	 * Gets a CellDefault defining the default values for the cells in this table
	 * 
	 * @return A CellDefault instance defining the default values for the cells in this table
	 */
	public CellDefault getCellDefault() {
	
		return layout.getCellDefault2();
	}
	
	/**
	 * Gets the repeat row header count of this table
	 * 
	 * @return The repeat row header count of this table
	 */
	public int getRepeatRowHeaderCount() {
	
		// The repeat row header count is stored as the layout's start column. getVisibleWidth and
		// getVisibleColumnCount read it to add header columns on continuations.
		return layout.getStartColumn();
	}
	
	/**
	 * Sets the repeat row header count of this table
	 */
	public void setRepeatRowHeaderCount(int value) {
	
		int layoutFlag = TaggablePageElement.layoutFlag;
			
		// A zero or negative count is stored as 0. The column flags set afterwards force widths
		// and breaks to be worked out again.
		if (value <= 0) {
			layout.setStartColumn(0);
				
			if (layoutFlag != 0) {
				layout.setStartColumn(value);
			}
			
		}
		else {
			layout.setStartColumn(value);
		}
			
		layout.setColumnsFixed(true);
		layout.setColumnWidthsPending(true);
	}
	
	/**
	 * Gets the repeat column header count of this table
	 * 
	 * @return The repeat column header count of this table
	 */
	public int getRepeatColumnHeaderCount() {
	
		// The repeat column header count is stored as the layout's start row, which the height and
		// row-count getters read.
		return layout.getStartRow();
	}
	
	/**
	 * Sets the repeat column header count of this table
	 */
	public void setRepeatColumnHeaderCount(int value) {
	
		int layoutFlag = TaggablePageElement.layoutFlag;
			
		// A zero or negative count is stored as 0. The rows are then marked fixed and their
		// heights pending, so the next pass re-measures them.
		if (value <= 0) {
			layout.setStartRow(0);
				
			if (layoutFlag != 0) {
				layout.setStartRow(value);
			}
			
		}
		else {
			layout.setStartRow(value);
		}
			
		layout.setRowsFixed(true);
		layout.setRowHeightsPending(true);
	}
	
	/**
	 * Gets the cell spacing used by the table
	 * 
	 * @return The cell spacing used the table
	 */
	public float getCellSpacing() {
	
		return layout.getCellSpacing();
	}
	
	/**
	 * Sets the cell spacing used by the table
	 */
	public void setCellSpacing(float value) {
	
		int layoutFlag = TaggablePageElement.layoutFlag;
			
		// Non-positive spacing is stored as 0. Spacing is added between rows and columns and
		// around the edges by the visible-size getters.
		if (value <= 0) {
			layout.setCellSpacing(0);
				
			if (layoutFlag == 0) {
				return;
			}
		}
		
		layout.setCellSpacing(value);
	}
	
	/**
	 * Gets the border of the table
	 * 
	 * @return The border of the table
	 */
	public Border getBorder() {
	
		return layout.getBorder2();
	}
	
	/**
	 * Gets the background color of the table
	 * 
	 * @return The background color of the table
	 */
	public Color getBackgroundColor() {
	
		// Table-level fill colour, separate from the default cell background set through the
		// constructor. When null, no background rectangle is drawn.
		return backgroundColor;
	}
	
	/**
	 * Sets the background color of the table
	 */
	public void setBackgroundColor(Color value) {
	
		backgroundColor = value;
	}
	
	/**
	 * Draws the page element
	 */
	protected void drawRotated(PageWriter writer) {
	
		// Drawing order: lay out rows and columns if needed, fill the background, draw the pending
		// row, draw the regular rows, then draw the borders. Tagged documents leave at once for
		// drawTagged.
		int layoutFlag = TaggablePageElement.layoutFlag;
		float yOffset = 0;
		
		float visibleWidth = 0;
		float visibleHeight = 0;
		boolean firstRowSet = true;
		writer.setLineCap(LineCap.BUTT);
			
		if (writer.getDocument().getTag() != null) {
			drawTagged(writer);
			return;
		}
		
		// Cell styles must exist before anything is measured or drawn. This runs once, until the
		// layout reports its cells as built.
		if (!layout.getCellsBuilt()) {
			layout.prepareStyles();
		}
		
		int counter = 0;
		int row = -1;
		Table2DrawContext dc = new Table2DrawContext(this, writer);
			
		// Unlike the getters, drawing keeps the current rowCursor as its seed and uses
		// findRowBreak. layoutRowAt is used only when the start row carries a pending tag and
		// endRow is still 0.
		if (rowsStale || layout.getRowsFixed()) {
			OffsetCursor offsetCursor = new OffsetCursor(rowCursor);
			
			if (getRows().getRow2(startRow).hasPendingTag() && endRow == 0) {
				endRow = layout.layoutRowAt(startRow, getHeight(), getRows().getRow2(startRow), startRow, offsetCursor);
					
				if (layoutFlag != 0) {
					endRow = layout.findRowBreak(startRow, getHeight(), offsetCursor);
				}
			
			}
			else {
				endRow = layout.findRowBreak(startRow, getHeight(), offsetCursor);
			}
			
			rowCursor = offsetCursor.value;
			rowsStale = false;
			canPlaceRow = layout.getCanPlaceRow();
				
			if (layout.getOverflowed()) {
				setOverflowed(true);
			}
			
		}
			
		if (columnsStale || layout.getColumnsFixed()) {
			endColumn = layout.findColumnBreak(startColumn, getWidth());
			columnsStale = false;
		}
			
		// These calls find the layout already current, so they only sum sizes here unless the
		// layout reports rows or columns as fixed.
		visibleWidth = getVisibleWidth();
		visibleHeight = getVisibleHeight();
		float backgroundX = 0;
		float backgroundY = 0;
			
		if (backgroundColor != null) {
			writer.setGraphicsMode();
			writer.setFillColor(backgroundColor);
				
			// Float.MIN_VALUE means that a border width is unset. Set left and top widths move the
			// fill rectangle off the table origin by those amounts.
			if (getBorder().getLeft().getWidth() != Float.MIN_VALUE) {
				backgroundX = getBorder().getLeft().getWidth();
			}
				
			if (getBorder().getTop().getWidth() != Float.MIN_VALUE) {
				backgroundY = getBorder().getTop().getWidth();
			}
				
			writer.write_re(super.getX() + backgroundX, super.getY() + backgroundY, visibleWidth, visibleHeight);
			writer.write_f();
		}
			
		// The pending row is drawn in two passes, first with false and then with true. The origin
		// is reset between them so that both passes start at the table's corner.
		if (pendingRow != null) {
			getRows().renderRows(dc, false, visibleWidth, visibleHeight, this);
				
			if (getPendingRow().getCells().size() > 0) {
				getPendingRow().drawNestedRow(dc, false, tagRowIndex, getPendingRow());
			}
			
			dc.setOriginX(this.getX());
			dc.setOriginY(this.getY());
			getRows().renderRows(dc, true, visibleWidth, visibleHeight, this);
				
			if (getPendingRow().getCells().size() > 0) {
				getPendingRow().drawNestedRow(dc, true, tagRowIndex, getPendingRow());
			}
			
			firstRowSet = false;
			// yOffset records where the pending row ended, so the regular rows can begin below it.
			// firstRowSet false tells renderTable that rows were already drawn above.
			yOffset = dc.getOriginY();
		}
		else {
			yOffset = this.getY();
		}
			
		if (canPlaceRow) {
				
			// If the pending row stands for startRow, startRow moves past every row its cells
			// cover. Example: cells with raw row indices 3 and 4 give startRow 5; with no cells it
			// becomes tagRowIndex + 1. This changes the field for later calls.
			if (pendingRow != null && tagRowIndex == startRow) {
					
				for (counter = 0; layoutFlag != 0 || counter < pendingRow.getCells().size(); counter++) {
						
					if (row < pendingRow.getCells().getCell2(counter).getRowIndexRaw()) {
						row = pendingRow.getCells().getCell2(counter).getRowIndexRaw();
					}
					
				}
				
				if (pendingRow.getCells().size() > 0) {
					startRow = row + 1;
				}
				else {
					startRow = tagRowIndex + 1;
				}
			
			}
			
			// Regular rows are also drawn in two passes. Before the second pass the origin returns
			// to the table's x, and to the table's y or to the point below the pending row.
			getRows().renderTable(dc, false, visibleWidth, visibleHeight, this, firstRowSet);
			dc.setOriginX(this.getX());
				
			if (pendingRow == null) {
				dc.setOriginY(this.getY());
					
				if (layoutFlag != 0) {
					dc.setOriginY(yOffset);
				}
			
			}
			else {
				dc.setOriginY(yOffset);
			}
				
			getRows().renderTable(dc, true, visibleWidth, visibleHeight, this, firstRowSet);
		}
			
		// Borders are drawn when there is spacing or when a pending row was drawn. With zero
		// spacing and no pending row, the table border is not stroked here.
		if (getCellSpacing() > 0 || !firstRowSet) {
			drawBorders(writer);
		}
		
	}
	
	// Draws the table when the document produces tagged output.
	private void drawTagged(PageWriter writer) {
	
		// Same layout and drawing steps as drawRotated, with tagging added: the table's own tag,
		// artifact marking for decoration, and a table structure element that parents the pending
		// row's cells.
		int layoutFlag = TaggablePageElement.layoutFlag;
		TagOptions savedTagOptions = null;
		float yOffset = 0;
		
		float visibleWidth = 0;
		float visibleHeight = 0;
		boolean firstPass = true;
		int row = -1;
		int counter = 0;
		float backgroundX = 0;
		float backgroundY = 0;
			
		// A non-container tag on the table is written as one element. The document's tag options
		// are saved and cleared so the content inside is not tagged separately, and they are
		// restored at the end.
		if (this.getTag() != null && !this.getTag().isContainer()) {
			this.getTag().writeElement(writer, this);
			savedTagOptions = writer.getDocument().getTag();
			writer.getDocument().setTag(null);
		}
			
		if (!layout.getCellsBuilt()) {
			layout.prepareStyles();
		}
			
		if (rowsStale || layout.getRowsFixed()) {
			OffsetCursor offsetCursor = new OffsetCursor(rowCursor);
			
			if (getRows().getRow2(startRow).hasPendingTag() && endRow == 0) {
				endRow = layout.layoutRowAt(startRow, getHeight(), getRows().getRow2(startRow), startRow, offsetCursor);
					
				if (layoutFlag != 0) {
					endRow = layout.findRowBreak(startRow, getHeight(), offsetCursor);
				}
			
			}
			else {
				endRow = layout.findRowBreak(startRow, getHeight(), offsetCursor);
			}
			
			rowCursor = offsetCursor.value;
			rowsStale = false;
			canPlaceRow = layout.getCanPlaceRow();
				
			if (layout.getOverflowed()) {
				setOverflowed(true);
			}
			
		}
			
		if (columnsStale || layout.getColumnsFixed()) {
			endColumn = layout.findColumnBreak(startColumn, width);
			columnsStale = false;
		}
		
		Table2DrawContext dc = new Table2DrawContext(this, writer);
			
		// The background and other decoration are wrapped as an artifact, so they stay out of the
		// structure tree.
		if (writer.getDocument().getTag() != null) {
			writer.setGraphicsMode();
			Artifact.writeEmptyArtifact(writer);
		}
			
		visibleWidth = getVisibleWidth();
		visibleHeight = getVisibleHeight();
			
		if (backgroundColor != null) {
			writer.setGraphicsMode();
			writer.setFillColor(backgroundColor);
				
			if (getBorder().getLeft().getWidth() != Float.MIN_VALUE) {
				backgroundX = getBorder().getLeft().getWidth();
			}
				
			if (getBorder().getTop().getWidth() != Float.MIN_VALUE) {
				backgroundY = getBorder().getTop().getWidth();
			}
				
			writer.write_re(this.getX() + backgroundX, this.getY() + backgroundY, visibleWidth, visibleHeight);
			writer.write_f();
		}
			
		if (pendingRow != null) {
			getRows().renderRowsTagged(dc, false, visibleWidth, visibleHeight, this);
			getPendingRow().drawTaggedNestedRow(dc, false, tagRowIndex, null, this, getPendingRow());
			dc.setOriginX(this.getX());
			dc.setOriginY(this.getY());
				
			// The open artifact or marked content is closed before the second pass writes tagged
			// content.
			if (writer.getDocument().getTag() != null) {
				Tag.finishWriting(writer);
			}
		
			getRows().renderRowsTagged(dc, true, visibleWidth, visibleHeight, this);
			PageWriter pWriter = dc.getWriter();
			StructureElement tableTag = null;
				
			// The pending row's cells need a parent table element. The table's own tag is used if
			// there is one; otherwise a new Table element is made, and it is attached to the
			// writer's current structure element.
			if (pWriter.getDocument().getTag() != null) {
					
				if (dc.getTable().getTag() == null) {
					tableTag = new StructureElement(TagType.getTable());
				}
				else {
					tableTag = (StructureElement) dc.getTable().getTag();
				}
				
				if (writer.getStructureElement() != null) {
					tableTag.setParent(writer.getStructureElement());
				}
					
				// With repeated header rows, the layout is marked as not page-breakable while
				// tagging.
				if (layout.getStartRow() > 0) {
					layout.setPageBreakable(false);
				}
			
			}
			
			pendingRow.drawTaggedNestedRow(dc, true, tagRowIndex, tableTag, this, pendingRow);
			firstPass = false;
			yOffset = dc.getOriginY();
		}
		else {
			yOffset = this.getY();
		}
			
		if (canPlaceRow) {
				
			// Advances startRow past the rows the pending row covers, as in drawRotated.
			if (getPendingRow() != null && tagRowIndex == startRow) {
					
				for (counter = 0; layoutFlag != 0 || counter < getPendingRow().getCells().size(); counter++) {
						
					if (row < getPendingRow().getCells().getCell2(counter).getRowIndexRaw()) {
						row = getPendingRow().getCells().getCell2(counter).getRowIndexRaw();
					}
					
				}
				
				if (pendingRow.getCells().size() > 0) {
					startRow = row + 1;
				}
				else {
					startRow = tagRowIndex + 1;
				}
			
			}
			
			getRows().renderTableTagged(dc, false, visibleWidth, visibleHeight, this, firstPass);
			dc.setOriginX(this.getX());
				
			if (getPendingRow() == null) {
				dc.setOriginY(this.getY());
					
				if (layoutFlag != 0) {
					dc.setOriginY(yOffset);
				}
			
			}
			else {
				dc.setOriginY(yOffset);
			}
				
			if (writer.getDocument().getTag() != null) {
				Tag.finishWriting(writer);
			}
		
			getRows().renderTableTagged(dc, true, visibleWidth, visibleHeight, this, firstPass);
		}
			
		if (getCellSpacing() > 0 || !firstPass) {
			drawBorders(writer);
		}
			
		// Closes the table element opened at the start and restores the saved tag options.
		if (this.getTag() != null && !this.getTag().isContainer()) {
			Tag.finishWriting(writer);
			writer.getDocument().setTag(savedTagOptions);
		}
		
	}
	
	// True when every text cell in the given row range has written all of its lines.
	private boolean isEmptyFrom(int startRow) {
	
		// Returns false as soon as a text cell with a column index has fewer written lines
		// (lastLine) than it holds. Cells with column index -1 and cells without text are ignored.
		// The parameter hides the field and sets the first row; endRow sets the last.
		int layoutFlag = TaggablePageElement.layoutFlag;
			for (int r = startRow; layoutFlag != 0 || r <= endRow; r++) {
				
			for (int c = 0; layoutFlag != 0 || c < getRows().getRow2(r).getCells().size(); c++) {
					
				if (getRows().getRow2(r).getCells().getCell2(c).getColumnIndex() != -1) {
						
					if (getRows().getRow2(r).getCells().getCell2(c).getText() != null) {
							
						if (getRows().getRow2(r).getCells().getCell2(c).getLastLine() != getRows().getRow2(r).getCells().getCell2(c).getTextLines().size()) {
							return false;
						}
						else {
							continue ;
						}
					}
					else {
						continue ;
					}
				}
				else {
					continue ;
				}
			
			}
			
		}
		
		return true;
	}
	
	// Highest row index of a pending-row cell that still has content.
	private int findLastContentRow() {
	
		// Returns Integer.MIN_VALUE with no pending row, and startRow when no pending cell with
		// text or an element has a non-negative row index. Otherwise it returns the largest raw
		// row index among those cells. Example: content cells at rows 3 and 5 give 5.
		int layoutFlag = TaggablePageElement.layoutFlag;
		int counter = 0;
		int MaxRowIndex = Integer.MIN_VALUE;
			
		if (pendingRow != null) {
				
			for (counter = 0; layoutFlag != 0 || counter < getPendingRow().getCells().size(); counter++) {
					
				if (MaxRowIndex < getPendingRow().getCells().getCell2(counter).getRowIndexRaw() && (getPendingRow().getCells().getCell2(counter).getText() != null || getPendingRow().getCells().getCell2(counter).getElement() != null)) {
					MaxRowIndex = getPendingRow().getCells().getCell2(counter).getRowIndexRaw();
				}
			
			}
				
			if (MaxRowIndex < 0) {
				return startRow;
			}
			else {
				return MaxRowIndex;
			}
		
		}
		
		return MaxRowIndex;
	}
	
	/**
	 * Largest non-zero cell minimum height in the row, or Float.MIN_VALUE when no cell sets one.
	 * getVisibleHeight treats Float.MIN_VALUE as "none".
	 */
	private float findMaxCellHeight(Row2 row) {
	
		float maxCellHeight = Float.MIN_VALUE;
		int c = 0;
		int layoutFlag = TaggablePageElement.layoutFlag;
			for (c = 0; layoutFlag != 0 || c < row.getCells().size(); c++) {
				
			if (row.getCells().getCell2(c).getMinHeight() != 0 && maxCellHeight < row.getCells().getCell2(c).getMinHeight()) {
				maxCellHeight = row.getCells().getCell2(c).getMinHeight();
			}
			
		}
		
		return maxCellHeight;
	}
	
	// Builds the pending row of the given table from the unwritten rest of a split row.
	private void copyRowToTable(Row2 row2,
		Table2 pendingTable,
		int pendingTableRowIndex) {
	
		// The pending row takes the source row's height, cell default and index. Its height is
		// then reset to the tallest reflowed cell, and it is 0 when no cell needed reflowing.
		float rowHeight = 0.0f;
		float computedHeight = 0.0f;
		int lastContentRowIndex = 0;
		int maxRowSpan = 1;
		int i = 0;
		int contentCellCount = 0;
		int j = 0;
		int layoutFlag = TaggablePageElement.layoutFlag;
		pendingTable.setPendingRow(new Row2(layout, row2.getHeight(), row2.peekCellDefault(), pendingTableRowIndex));
		int cellCount = row2.getCells().size();
			for (int c = 0; layoutFlag != 0 || c < cellCount; c++) {
				
			// Cells with column index -1 are not copied. Cells holding an element, and text cells
			// whose lines were all written, are copied without reflowing.
			if (row2.getCells().getCell2(c).getColumnIndex() != -1) {
					
				if (row2.getCells().getCell2(c).getElement() == null) {
						
					if (row2.getCells().getCell2(c).getTextLines() == null || row2.getCells().getCell2(c).getLastLine() == row2.getCells().getCell2(c).getTextLines().size()) {
						
						if (row2.hasPendingTag()) {
							pendingTable.getPendingRow().getCells().addCopy(row2.getCells().getCell2(c), true);
								
							if (layoutFlag != 0) {
								pendingTable.getPendingRow().getCells().addCopy(row2.getCells().getCell2(c), false);
							}
						
						}
						else {
							pendingTable.getPendingRow().getCells().addCopy(row2.getCells().getCell2(c), false);
						}
					
					}
					else {
						// Partly written text is cut down to its overflow: the font re-breaks the
						// full text at the cell's text width, starting from the y offset of the
						// last written line, and only the text that did not fit is kept.
						pendingTable.getPendingRow().getCells().addCopy(row2.getCells().getCell2(c), false);
						int cellIndex = pendingTable.getPendingRow().getCells().size() - 1;
							
						if (pendingTable.getPendingRow().getCells().getCell2(cellIndex).getText() != null) {
							
							ElementStyle es = layout.getCellStyles()[row2.getCells().getCell2(c).getColumnIndex()][row2.getCells().getCell2(c).getRowIndexRaw()].getBackground();
							pendingTable.getPendingRow().getCells().getCell2(cellIndex).setTextValue(es.getFont().getTextLines(pendingTable.getPendingRow().getCells().getCell2(cellIndex).getText().toCharArray(), row2.getCells().getCell2(c).getTextWidth(), row2.getCells().getCell2(c).getTextLines().getLines()[row2.getCells().getCell2(c).getLastLine()].getYOffset(), es.getSize()).getOverflowText());
							computedHeight = pendingTable.getPendingRow().getCells().getCell2(cellIndex).computeLayoutHeight(true);
								
							if (rowHeight < computedHeight) {
								rowHeight = computedHeight;
									
								if (layoutFlag != 0) {
									pendingTable.getPendingRow().getCells().addCopy(row2.getCells().getCell2(c), true);
								}
							
							}
						
						}
					
					}
					
				}
				else {
					pendingTable.getPendingRow().getCells().addCopy(row2.getCells().getCell2(c), true);
				}
			}
		
		}
			
		// Content height and row height are both set to the tallest remaining cell, so the
		// continuation reserves exactly that space.
		pendingTable.getPendingRow().setContentHeight(rowHeight);
		pendingTable.getPendingRow().setRowHeight(rowHeight);
			
		// Counts the cells that still hold content. lastContentRowIndex ends as the row index of the
		// last such cell, and maxRowSpan as the largest row span, at least 1.
		for (int b = 0; layoutFlag != 0 || b < pendingTable.getPendingRow().getCells().size(); b++) {
				
			if (pendingTable.getPendingRow().getCells().getCell2(b).getText() != null || pendingTable.getPendingRow().getCells().getCell2(b).getElement() != null) {
				contentCellCount++;
				lastContentRowIndex = pendingTable.getPendingRow().getCells().getCell2(b).getRowIndexRaw();
					
				if (maxRowSpan < pendingTable.getPendingRow().getCells().getCell2(b).getRowSpan()) {
					maxRowSpan = pendingTable.getPendingRow().getCells().getCell2(b).getRowSpan();
				}
			
			}
		
		}
			
		// A lone content cell whose span reaches past the next row, with a next row present. If no
		// empty pending cell already belongs to that next row, its cells are pulled up with their
		// text, and startRow moves past the covered rows.
		if (contentCellCount == 1 && maxRowSpan > 1 && pendingTableRowIndex + 1 <= getRows().size() - 1 && lastContentRowIndex + maxRowSpan - 1 >= pendingTableRowIndex + 1) {
				
			for (i = 0; layoutFlag != 0 || i < pendingTable.getPendingRow().getCells().size(); i++) {
					
				if (pendingTable.getPendingRow().getCells().getCell2(i).getText() != null || pendingTable.getPendingRow().getCells().getCell2(i).getElement() != null) {
					continue ;
				}
					
				if (pendingTable.getPendingRow().getCells().getCell2(i).getRowIndexRaw() == pendingTableRowIndex + 1) {
					contentCellCount = 0;
				}
				
			}
				
			if (contentCellCount == 1) {
				mergeSpannedCells(pendingTable.getPendingRow(), pendingTableRowIndex + 1, true);
				pendingTable.startRow = nextFreeRowIndex(pendingTable.pendingRow);
			}
		
		}
		else {
				
			// In this branch contentCellCount ends up reflecting only the last pending cell
			// checked.
			if (contentCellCount == 1 && maxRowSpan > 1) {
					
				for (j = 0; layoutFlag != 0 || j < pendingTable.getPendingRow().getCells().size(); j++) {
						
					if (pendingTable.getPendingRow().getCells().getCell2(j).getText() != null || pendingTable.getPendingRow().getCells().getCell2(j).getElement() != null) {
						contentCellCount = 1;
						continue ;
					}
					else {
						contentCellCount = 0;
							
						if (layoutFlag != 0) {
							contentCellCount = 1;
						}
					}
					
				}
					
				// The index is decremented and then 1 is added in the call, so cells are merged
				// from the original row index, and that row's text is replaced by empty strings.
				// Example: index 4 becomes 3, and the call reads row 4.
				if (contentCellCount == 1 && pendingTableRowIndex + 1 <= getRows().size() - 1) {
					pendingTableRowIndex--;
					mergeSpannedCells(pendingTable.getPendingRow(), pendingTableRowIndex + 1, false);
					pendingTable.startRow = nextFreeRowIndex(pendingTable.getPendingRow());
				}
			
			}
		
		}
		
	}
	
	// Fills the empty cells of the row with the matching cells of the following row.
	private void mergeSpannedCells(Row2 row,
		int nextRowIndex,
		boolean canInheritText) {
	
		// For each pending cell with neither text nor an element, it finds the first cell of the
		// next row with the same raw column index and copies its content, spans, lines, padding
		// and row index. The row only grows when a copied cell is taller.
		int c = 0;
		int i = 0;
		float computedHeight = 0.0f;
		float rowHeight = 0.0f;
		int layoutFlag = TaggablePageElement.layoutFlag;
			for (c = 0; layoutFlag != 0 || c < row.getCells().size(); c++) {
				
			if (row.getCells().getCell2(c).getText() == null && row.getCells().getCell2(c).getElement() == null) {
					
					for (i = 0; layoutFlag != 0 || i < getRows().getRow2(nextRowIndex).getCells().size(); i++) {
							
						if (getRows().getRow2(nextRowIndex).getCells().getCell2(i).getColumnIndexRaw() == row.getCells().getCell2(c).getColumnIndexRaw()) {
								
							if (getRows().getRow2(nextRowIndex).getCells().getCell2(i).getText() != null) {
									
								// When text is not inherited, the cell gets an empty string
								// instead of the neighbour's text. The spans and text lines are
								// still copied.
								if (!canInheritText) {
									row.getCells().getCell2(c).setTextValue("");
										
									if (layoutFlag != 0) {
										row.getCells().getCell2(c).setTextValue(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getText());
									}
								
								}
								else {
									row.getCells().getCell2(c).setTextValue(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getText());
								}
								
								row.getCells().getCell2(c).setColumnSpanValue(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getColumnSpan());
								row.getCells().getCell2(c).setRowSpanValue(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getRowSpan());
								row.getCells().getCell2(c).setTextLines(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getTextLines());
									
								if (layoutFlag != 0) {
									row.getCells().getCell2(c).setElementValue(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getElement());
								}
								
							}
							else if (getRows().getRow2(nextRowIndex).getCells().getCell2(i).getElement() != null) {
								row.getCells().getCell2(c).setElementValue(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getElement());
							}
							
							row.getCells().getCell2(c).setSplittable(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getSplittable());
							row.getCells().getCell2(c).setPaddingValue(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getPadding());
							row.getCells().getCell2(c).setRowIndexRaw(getRows().getRow2(nextRowIndex).getCells().getCell2(i).getRowIndexRaw());
							computedHeight = row.getCells().getCell2(c).computeLayoutHeight(true);
								
							// The inner search stops at the first cell in the matching column,
							// whether or not that cell raised the height.
							if (!(rowHeight < computedHeight)) {
								break;
							}
								
							rowHeight = computedHeight;
								
							if (layoutFlag == 0) {
								break;
							}
						
						}
					
					}
				
				}
			
			}
			
		// Heights are only ever raised, and only when a copied cell measured above 0.
		if (rowHeight > 0 && row.getContentHeight() < rowHeight) {
			row.setContentHeight(rowHeight);
			row.setRowHeight(rowHeight);
		}
		
	}
	
	// Builds the pending row of the given table for a row split inside a row span.
	private void copyRowSpan(int rowIndex,
		Table2 pendingTable,
		int pendingRowIndex,
		int pendingRowSpan) {
	
		// Works like copyRowToTable, except that finished cells and cells with column index -1 are
		// copied as well. The rest of a spanned split may then come from a later row.
		int c = 0;
		float rowHeight = 0.0f;
		float computedHeight = 0.0f;
		int rowSpan = 0;
		int layoutFlag = TaggablePageElement.layoutFlag;
		Row2 row = getRows().getRow2(rowIndex);
		pendingTable.setPendingRow(new Row2(layout, row.getHeight(), row.peekCellDefault(), rowIndex));
		int cellCount = row.getCells().size();
			for (c = 0; layoutFlag != 0 || c < cellCount; c++) {
				
			if (row.getCells().getCell2(c).getColumnIndex() != -1) {
					
				if (row.getCells().getCell2(c).getElement() == null) {
						
					if (row.getCells().getCell2(c).getTextLines() == null || row.getCells().getCell2(c).getLastLine() == row.getCells().getCell2(c).getTextLines().size()) {
						pendingTable.getPendingRow().getCells().addCopy(row.getCells().getCell2(c), true);
					
						if (layoutFlag == 0) {
							continue ;
						}
					}
					
					pendingTable.getPendingRow().getCells().addCopy(row.getCells().getCell2(c), false);
					int cellIndex = pendingTable.getPendingRow().getCells().size() - 1;
						
					if (pendingTable.getPendingRow().getCells().getCell2(cellIndex).getText() == null) {
						continue ;
					}
					
					ElementStyle es = layout.getCellStyles()[row.getCells().getCell2(c).getColumnIndex()][row.getCells().getCell2(c).getRowIndexRaw()].getBackground();
					pendingTable.getPendingRow().getCells().getCell2(cellIndex).setTextValue(es.getFont().getTextLines(pendingTable.getPendingRow().getCells().getCell2(cellIndex).getText().toCharArray(), row.getCells().getCell2(c).getTextWidth(), row.getCells().getCell2(c).getTextLines().getLines()[row.getCells().getCell2(c).getLastLine()].getYOffset(), es.getSize()).getOverflowText());
					computedHeight = pendingTable.getPendingRow().getCells().getCell2(cellIndex).computeLayoutHeight(true);
						
					if (rowHeight < computedHeight) {
						rowHeight = computedHeight;
					}
					
					if (rowSpan >= pendingTable.getPendingRow().getCells().getCell2(cellIndex).getRowSpan()) {
						continue ;
					}
					else {
						rowSpan = pendingTable.getPendingRow().getCells().getCell2(cellIndex).getRowSpan();
					
						if (layoutFlag == 0) {
							continue ;
						}
						else {
							pendingTable.getPendingRow().getCells().addCopy(row.getCells().getCell2(c), true);
						}
					}
				
				}
				else {
					pendingTable.getPendingRow().getCells().addCopy(row.getCells().getCell2(c), true);
				}
			}
			else {
				pendingTable.getPendingRow().getCells().addCopy(row.getCells().getCell2(c), true);
			}
		}
			
		pendingTable.getPendingRow().setContentHeight(rowHeight);
		pendingTable.getPendingRow().setRowHeight(rowHeight);
			
		// When the span extends past the split index, cells are pulled from the row at rowIndex +
		// pendingRowIndex.
		if (pendingRowSpan > pendingRowIndex) {
			copyRowOverflow(rowIndex, pendingTable, pendingRowIndex);
		}
			
			// Each cell still empty is given raw row index rowIndex + pendingRowIndex - 1.
			// Example: rowIndex 5 and pendingRowIndex 2 give 6.
			for (c = 0; layoutFlag != 0 || c < pendingTable.getPendingRow().getCells().size(); c++) {
					
				if (pendingTable.getPendingRow().getCells().getCell2(c).getText() == null && pendingTable.getPendingRow().getCells().getCell2(c).getElement() == null) {
					pendingTable.getPendingRow().getCells().getCell2(c).setRowIndexRaw(rowIndex + pendingRowIndex - 1);
				}
			}
		
	}
	
	// Copies the cells of a later row into the pending row of the given table.
	private void copyRowOverflow(int rowIndex,
		Table2 pendingTable,
		int pendingRowIndex) {
	
		int c = 0;
		int i = 0;
		float computedHeight = 0.0f;
		float cellHeight = 0.0f;
		Row2 row = null;
		int layoutFlag = TaggablePageElement.layoutFlag;
			
		// Does nothing when rowIndex + pendingRowIndex is past the last row.
		if (rowIndex + pendingRowIndex < getRows().size()) {
			row = getRows().getRow2(rowIndex + pendingRowIndex);
			int cellCount = row.getCells().size();
				for (c = 0; layoutFlag != 0 || c < cellCount; c++) {
					
				// Only text cells without an element and with a column index are copied. Each one
				// overwrites the first pending cell in the same raw column, replacing its full
				// text, spans, width, padding and border.
				if (row.getCells().getCell2(c).getColumnIndex() != -1 && row.getCells().getCell2(c).getElement() == null && row.getCells().getCell2(c).getTextLines() != null) {
						
						for (i = 0; layoutFlag != 0 || i < pendingTable.getPendingRow().getCells().size(); i++) {
								
							if (pendingTable.getPendingRow().getCells().getCell2(i).getColumnIndexRaw() == row.getCells().getCell2(c).getColumnIndexRaw()) {
								pendingTable.getPendingRow().getCells().getCell2(i).setTextValue(row.getCells().getCell2(c).getText());
								pendingTable.getPendingRow().getCells().getCell2(i).setRowIndexRaw(row.getCells().getCell2(c).getRowIndexRaw());
								pendingTable.getPendingRow().getCells().getCell2(i).setColumnSpanValue(row.getCells().getCell2(c).getColumnSpan());
								pendingTable.getPendingRow().getCells().getCell2(i).setRowSpanValue(row.getCells().getCell2(c).getRowSpan());
								pendingTable.getPendingRow().getCells().getCell2(i).setWidthValue(row.getCells().getCell2(c).getWidth());
								pendingTable.getPendingRow().getCells().getCell2(i).setSplittable(row.getCells().getCell2(c).getSplittable());
								pendingTable.getPendingRow().getCells().getCell2(i).setPaddingValue(row.getCells().getCell2(c).getPadding());
								pendingTable.getPendingRow().getCells().getCell2(i).setBorder(row.getCells().getCell2(c).getBorder());
									
								if (layoutFlag == 0) {
									break;
								}
							
							}
						
						}
						
						// The height is taken from the matched cell after the search stopped on
						// it. The pending row only grows when that cell is taller.
						if (i < pendingTable.getPendingRow().getCells().size() && pendingTable.getPendingRow().getCells().getCell2(i).getText() != null) {
							layout.getCellStyles()[row.getCells().getCell2(c).getColumnIndex()][row.getCells().getCell2(c).getRowIndexRaw()].getBackground();
							computedHeight = pendingTable.getPendingRow().getCells().getCell2(i).computeLayoutHeight(true);
								
							if (cellHeight < computedHeight) {
								cellHeight = computedHeight;
							}
						
						}
					
					}
				
				}
				
		}
			
		if (cellHeight > 0 && cellHeight > pendingTable.getPendingRow().getContentHeight()) {
			pendingTable.getPendingRow().setContentHeight(cellHeight);
			pendingTable.getPendingRow().setRowHeight(cellHeight);
		}
		
	}
	
	// Builds the pending row column by column, taking cells missing from the row from the pending row index.
	private void copyRowsDown(int rowIndex,
		Table2 pendingTable,
		int pendingRowIndex) {
	
		// Builds the pending row one layout column at a time. A column comes from the split row
		// when that row has a cell there; otherwise it comes from the cursor row (pendingRowIndex)
		// or from the layout's cell grid.
		int c = 0;
		int i = 0;
		float computedHeight = 0.0f;
		float cellHeight = 0.0f;
		int maxRowSpan = 0;
		Row2 currentRow = null;
		int finishedSpanFound = 0;
		int layoutFlag = TaggablePageElement.layoutFlag;
		Row2 row = getRows().getRow2(rowIndex);
		currentRow = getRows().getRow2(pendingRowIndex);
		pendingTable.setPendingRow(new Row2(layout, row.getHeight(), row.peekCellDefault(), rowIndex));
		
		int a = 0;
			for (a = 0; layoutFlag != 0 || a < layout.getColumns().size(); a++) {
					
				// c walks the split row's cells in order, so they are taken as sorted by raw
				// column index. A cell is consumed only when its column equals a.
				if (row.getCells().size() > c && row.getCells().getCell2(c).getColumnIndex() != -1) {
						
						if (row.getCells().getCell2(c).getColumnIndexRaw() == a) {
							pendingTable.getPendingRow().getCells().addCopy(row.getCells().getCell2(c), false);
							c++;
							i = pendingTable.getPendingRow().getCells().size() - 1;
							
							if (pendingTable.getPendingRow().getCells().getCell2(i).getText() != null) {
									
								// Reflows the text only when the cell wrote some lines but not all
								// of them. Otherwise the copied text is measured as it is.
								if (row.getCells().getCell2(c - 1).getLastLine() < row.getCells().getCell2(c - 1).getTextLines().size() && row.getCells().getCell2(c - 1).getLastLine() > row.getCells().getCell2(c - 1).getFirstLine()) {
									ElementStyle es = layout.getCellStyles()[row.getCells().getCell2(c - 1).getColumnIndex()][row.getCells().getCell2(c - 1).getRowIndexRaw()].getBackground();
									pendingTable.getPendingRow().getCells().getCell2(i).setTextValue(es.getFont().getTextLines(pendingTable.getPendingRow().getCells().getCell2(i).getText().toCharArray(), row.getCells().getCell2(c - 1).getTextWidth(), row.getCells().getCell2(c - 1).getTextLines().getLines()[row.getCells().getCell2(c - 1).getLastLine()].getYOffset(), es.getSize()).getOverflowText());
									computedHeight = pendingTable.getPendingRow().getCells().getCell2(i).computeLayoutHeight(true);
										
									if (layoutFlag != 0) {
										computedHeight = pendingTable.getPendingRow().getCells().getCell2(i).computeLayoutHeight(true);
									}
								
								}
								else {
									computedHeight = pendingTable.getPendingRow().getCells().getCell2(i).computeLayoutHeight(true);
								}
								
								if (cellHeight < computedHeight) {
									cellHeight = computedHeight;
										
									// A spanning cell whose span ends at or before rowIndex means
									// the span finished inside this row. Example: raw row 2 with
									// span 3 gives 5, which is at most 5 when rowIndex is 5.
									if (pendingTable.getPendingRow().getCells().getCell2(i).getRowSpan() > 1 && finishedSpanFound == 0 && pendingTable.getPendingRow().getCells().getCell2(i).getRowSpan() + pendingTable.getPendingRow().getCells().getCell2(i).getRowIndexRaw() <= rowIndex) {
										finishedSpanFound = 1;
									}
									
								}
								
								if (maxRowSpan < pendingTable.getPendingRow().getCells().getCell2(i).getRowSpan()) {
									maxRowSpan = pendingTable.getPendingRow().getCells().getCell2(i).getRowSpan();
								}
							
							}
								
							if (layoutFlag == 0) {
								continue ;
							}
							
						}
							
						if (row.getCells().getCell2(c).getColumnIndexRaw() == a) {
							continue ;
						}
				}
					
				// Columns the split row lacks are taken from the cursor row. Fully written text
				// there is cleared and the cell suppressed, so nothing is drawn twice; unwritten
				// text is cut down to its overflow.
				for (int j = 0; layoutFlag != 0 || j < currentRow.getCells().size(); j++) {
						
					if (a == currentRow.getCells().getCell2(j).getColumnIndexRaw()) {
						pendingTable.getPendingRow().getCells().addCopy(currentRow.getCells().getCell2(j), false);
						i = pendingTable.getPendingRow().getCells().size() - 1;
							
						if (pendingTable.getPendingRow().getCells().getCell2(i).getText() == null) {
							break;
						}
							
						if (currentRow.getCells().getCell2(j).getLastLine() < currentRow.getCells().getCell2(j).getTextLines().size()) {
							ElementStyle es = layout.getCellStyles()[currentRow.getCells().getCell2(j).getColumnIndex()][currentRow.getCells().getCell2(j).getRowIndexRaw()].getBackground();
							pendingTable.getPendingRow().getCells().getCell2(i).setTextValue(es.getFont().getTextLines(pendingTable.getPendingRow().getCells().getCell2(i).getText().toCharArray(), currentRow.getCells().getCell2(j).getTextWidth(), currentRow.getCells().getCell2(j).getTextLines().getLines()[currentRow.getCells().getCell2(j).getLastLine()].getYOffset(), es.getSize()).getOverflowText());
							pendingTable.getPendingRow().getCells().getCell2(i).computeLayoutHeight(true);
								
							if (layoutFlag == 0) {
								break;
							}
						
						}
							
						pendingTable.getPendingRow().getCells().getCell2(i).setTextValue(null);
						pendingTable.getPendingRow().getCells().getCell2(i).setSuppressed(true);
							
						if (layoutFlag == 0) {
							break;
						}
					
					}
						
					// If the cursor row's first cell starts after column a, that row has no cell
					// for a, so the cell is taken from the layout grid at column a and the cursor
					// row.
					if (j == 0 && currentRow.getCells().getCell2(j).getColumnIndexRaw() > a) {
						pendingTable.getPendingRow().getCells().addCopy(layout.getCells2()[a][pendingRowIndex], false);
						i = pendingTable.getPendingRow().getCells().size() - 1;
							
						if (pendingTable.getPendingRow().getCells().getCell2(i).getText() == null) {
							break;
						}
							
						if (layout.getCells2()[a][pendingRowIndex].getLastLine() < layout.getCells2()[a][pendingRowIndex].getTextLines().size()) {
							ElementStyle es = layout.getCellStyles()[layout.getCells2()[a][pendingRowIndex].getColumnIndex()][layout.getCells2()[a][pendingRowIndex].getRowIndexRaw()].getBackground();
							pendingTable.getPendingRow().getCells().getCell2(i).setTextValue(es.getFont().getTextLines(pendingTable.getPendingRow().getCells().getCell2(i).getText().toCharArray(), layout.getCells2()[a][pendingRowIndex].getTextWidth(), layout.getCells2()[a][pendingRowIndex].getTextLines().getLines()[layout.getCells2()[a][pendingRowIndex].getLastLine()].getYOffset(), es.getSize()).getOverflowText());
							pendingTable.getPendingRow().getCells().getCell2(i).computeLayoutHeight(true);
								
							if (layoutFlag == 0) {
								break;
							}
						
						}
							
						pendingTable.getPendingRow().getCells().getCell2(i).setTextValue(null);
						pendingTable.getPendingRow().getCells().getCell2(i).setSuppressed(true);
							
						if (layoutFlag == 0) {
							break;
						}
					
					}
				
				}
					
				// Measures the cell just taken from the cursor row or grid, with the same span
				// check as above.
				i = pendingTable.getPendingRow().getCells().size() - 1;
					
				if (pendingTable.getPendingRow().getCells().getCell2(i).getText() != null) {
					computedHeight = pendingTable.getPendingRow().getCells().getCell2(i).computeLayoutHeight(true);
						
					if (cellHeight < computedHeight) {
						cellHeight = computedHeight;
							
						if (pendingTable.getPendingRow().getCells().getCell2(i).getRowSpan() > 1 && finishedSpanFound == 0 && pendingTable.getPendingRow().getCells().getCell2(i).getRowSpan() + pendingTable.getPendingRow().getCells().getCell2(i).getRowIndexRaw() <= rowIndex) {
							finishedSpanFound = 1;
						}
						
					}
					
					if (maxRowSpan < pendingRowIndex + pendingTable.getPendingRow().getCells().getCell2(i).getRowSpan() - 1) {
						maxRowSpan = pendingTable.getPendingRow().getCells().getCell2(i).getRowSpan();
					}
				
				}
					
				currentRow = getRows().getRow2(pendingRowIndex);
			}
			
		// No cell has anything left, so the continuation gets no pending row at all.
		if (cellHeight == 0.0f) {
			pendingTable.setPendingRow(null);
				
			if (layoutFlag == 0) {
				return;
			}
		}
		
		// When a span finished inside the split row, the pending row keeps the source row's own
		// heights instead of the measured maximum.
		if (finishedSpanFound != 0) {
			pendingTable.getPendingRow().setContentHeight(row.getContentHeight());
			pendingTable.getPendingRow().setRowHeight(row.getRowHeight());
				
			if (layoutFlag == 0) {
				return;
			}
		}
		
		pendingTable.getPendingRow().setContentHeight(cellHeight);
		pendingTable.getPendingRow().setRowHeight(cellHeight);
		
	}
	
	/**
	 * Returns one more than the largest raw row index in the row, or 0 when the row has no cells.
	 */
	private int nextFreeRowIndex(Row2 pendingRow) {
	
		int maxRowIndex = -1;
		int c = 0;
		int layoutFlag = TaggablePageElement.layoutFlag;
			for (c = 0; layoutFlag != 0 || c < pendingRow.getCells().size(); c++) {
				
			if (maxRowIndex < pendingRow.getCells().getCell2(c).getRowIndexRaw()) {
				maxRowIndex = pendingRow.getCells().getCell2(c).getRowIndexRaw();
			}
		
		}
		
		return maxRowIndex + 1;
	}
	
	/**
	 * Strokes the table outline around the visible area, extended by the right and bottom border
	 * widths. The output is wrapped as an artifact in tagged documents.
	 */
	private void drawBorders(PageWriter writer) {
	
		writer.setGraphicsMode();
			
		if (writer.getDocument().getTag() != null) {
			Artifact.writeEmptyArtifact(writer);
		}
			
		float topThickness = getBorder().getTop().getWidth();
		float bottomThickness = getBorder().getBottom().getWidth();
		float leftThickness = getBorder().getLeft().getWidth();
		float rightThickness = getBorder().getRight().getWidth();
		Color leftColor = getBorder().getLeft().getColor();
		Color rightColor = getBorder().getRight().getColor();
		Color topColor = getBorder().getTop().getColor();
		Color bottomColor = getBorder().getBottom().getColor();
		float visibleWidth = getVisibleWidth() + rightThickness;
		float visibleHeight = getVisibleHeight() + bottomThickness;
			
		borders: {
		// When all four sides share width, colour and style, one rectangle is stroked. It is inset
		// by half the line width because strokes are centred on the path; example: width 2 starts
		// at x + 1, y + 1.
		if (topThickness == bottomThickness && bottomThickness == leftThickness && leftThickness == rightThickness && topColor.equals(bottomColor) && bottomColor.equals(leftColor) && leftColor.equals(rightColor) && getBorder().getTop().getLineStyle().equals(getBorder().getBottom().getLineStyle()) && getBorder().getBottom().getLineStyle().equals(getBorder().getLeft().getLineStyle()) && getBorder().getLeft().getLineStyle().equals(getBorder().getRight().getLineStyle())) {
				
			if (!getBorder().getLeft().getLineStyle().equals(LineStyle.getNone()) && leftThickness != 0) {
				writer.setStrokeColor(leftColor);
				writer.setLineWidth(leftThickness);
				writer.setLineStyle(getBorder().getLeft().getLineStyle());
				writer.write_re(super.getX() + leftThickness / 2, super.getY() + topThickness / 2, visibleWidth, visibleHeight);
				writer.write_s_();
					
				if (TaggablePageElement.layoutFlag == 0) {
					break borders;
				}
			
			}
		
		}
			
		// Sides are stroked one at a time, each skipped when its style is None or its width is 0.
		// Each side uses its own colour, width and style.
		if (!getBorder().getLeft().getLineStyle().equals(LineStyle.getNone()) && leftThickness != 0) {
			writer.setStrokeColor(leftColor);
			writer.setLineWidth(leftThickness);
			writer.setLineStyle(getBorder().getLeft().getLineStyle());
			writer.write_m_(super.getX() + leftThickness / 2, super.getY());
			writer.write_l_(super.getX() + leftThickness / 2, super.getY() + visibleHeight);
			writer.write_S();
		}
			
		if (!getBorder().getRight().getLineStyle().equals(LineStyle.getNone()) && rightThickness != 0) {
			writer.setStrokeColor(rightColor);
			writer.setLineWidth(rightThickness);
			writer.setLineStyle(getBorder().getRight().getLineStyle());
			writer.write_m_(super.getX() + visibleWidth, super.getY());
			writer.write_l_(super.getX() + visibleWidth, super.getY() + visibleHeight);
			writer.write_S();
		}
			
		if (!getBorder().getTop().getLineStyle().equals(LineStyle.getNone()) && topThickness != 0) {
			writer.setStrokeColor(topColor);
			writer.setLineWidth(topThickness);
			writer.setLineStyle(getBorder().getTop().getLineStyle());
			writer.write_m_(super.getX(), super.getY() + topThickness / 2);
			// The top and bottom lines extend by half the right width, so they meet the right
			// border's stroke.
			writer.write_l_(super.getX() + visibleWidth + rightThickness / 2, super.getY() + topThickness / 2);
			writer.write_S();
		}
			
		if (!getBorder().getBottom().getLineStyle().equals(LineStyle.getNone()) && bottomThickness != 0) {
			writer.setStrokeColor(bottomColor);
			writer.setLineWidth(bottomThickness);
			writer.setLineStyle(getBorder().getBottom().getLineStyle());
			writer.write_m_(super.getX(), super.getY() + visibleHeight + topThickness / 2);
			writer.write_l_(super.getX() + visibleWidth + rightThickness / 2, super.getY() + visibleHeight + topThickness / 2);
			writer.write_S();
		}
		}
			
		if (writer.getDocument().getTag() != null) {
			Tag.finishWriting(writer);
		}
		
	}
	
	TableLayout getLayout() {
	
		return layout;
	}
	
	boolean isOverflowed() {
	
		return overflowed;
	}
	
	/**
	 * The row cursor left by the last row layout; Integer.MIN_VALUE when unset.
	 */
	int getMaxRows() {
	
		// The row cursor left by the last layout pass. createRowOverflow uses it as the split
		// point for copyRowsDown.
		return rowCursor;
	}
	
	void setOverflowed(boolean value) {
	
		overflowed = value;
	}
	
	boolean getCanPlaceRow() {
	
		return canPlaceRow;
	}
	
	Row2 getPendingRow() {
	
		return pendingRow;
	}
	
	void setPendingRow(Row2 value) {
	
		pendingRow = value;
	}
	
	int getSplitRowIndex() {
	
		return splitRowIndex;
	}
	
	/**
	 * Gets the first visible row of the table
	 */
	public int getStartRow() {
	
		return startRow;
	}
	
	/**
	 * Gets the last visible row of the table
	 */
	public int getEndRow() {
	
		return endRow;
	}
	
	/**
	 * Gets the first visible column of the table
	 */
	public int getStartColumn() {
	
		return startColumn;
	}
	
	/**
	 * Gets the last visible column of the table
	 */
	public int getEndColumn() {
	
		return endColumn;
	}
	
	public byte getKind() {
	
		// Fixed kind code, the same for every table.
		return 80;
	}
	
}
