/*
 * Row2 represents one table row: the height the caller asked for, the heights worked out by
 * layout, its cells, its default cell style and an optional structure tag. Layout runs first.
 * placeCellsInGrid puts each cell into the shared column-by-row grid, then recalculateHeight,
 * expandRowSpans or expandRowsForSplit raise rowHeight and contentHeight, and can also grow other
 * rows that a row-spanning cell covers. The drawing methods walk that grid one column at a time.
 * They are called once with draw false for backgrounds, borders or lines, and once with draw true
 * for content, and each call moves the context origin down by one row. The tagged variants wrap
 * the row in a table-row structure element through beginRowTag and endRowTag, which must bracket
 * the cell drawing.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Artifact;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagOptions;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

public class Row2
{
	/**
	 * The caller's height, set to 0 when a value of zero or less reached a constructor; rowHeight
	 * and contentHeight are reset to it before layout grows them.
	 */
	private float height;
	/**
	 * Laid-out height of the row, at least height once recalculateHeight has run; the drawing
	 * methods move the Y origin by it plus the table's cell spacing.
	 */
	private float rowHeight;
	private TableLayout table;
	private Cell2List cells;
	/**
	 * False only when a constructor got a height of zero or less; setHeight turns it back on. The
	 * row-span methods give extra height only to rows with this flag off when the covered heights
	 * are not consistent.
	 */
	private boolean rowVisible = true;
	private int span = 1;
	/**
	 * Created lazily by getCellDefault; peekCellDefault reads it without creating it, so null
	 * there means no default was ever requested.
	 */
	private CellDefault cellDefault;
	private com.dravomex.dynamicpdf.Tag tag;
	/**
	 * Used as the order of the table-row structure element that beginRowTag creates when no tag
	 * was set.
	 */
	private int tagOrder = 0;
	/**
	 * Rebuilt from an empty array by each drawCells and drawTaggedCells call, with one entry for
	 * each cell whose borders were drawn in the pass with draw false; null until the first such
	 * call.
	 */
	private CellBorders[] bounds = null;
	private boolean pendingTag = false;
	/**
	 * Height used by drawNestedRow and drawTaggedNestedRow to move down when a nested row is
	 * merged; the public constructor leaves it at 0 until recalculateHeight, an expand method or
	 * setContentHeight assigns it.
	 */
	private float contentHeight;
	
	/**
	 * A null font or color, or a fontSize equal to Float.MIN_VALUE, means the caller gave no
	 * value; any value given forces cellDefault to be created and set.
	 */
	public Row2(TableLayout table, float height, Font font, float fontSize, Color fontColor, Color backgroundColor, int rowIndex)
	{
		if(height <= 0)
		{
			height = 0;
		 	rowVisible = false;
		}
		 
		this.height = height;
		this.rowHeight = height;
		this.table = table;

		if(font != null)
		{
		    getCellDefault().setFont(font);
		}

		// Float.MIN_VALUE serves as the marker for no size, so a size of exactly that value cannot
		// be applied through this constructor.
		if(fontSize != Float.MIN_VALUE)
		{
		    getCellDefault().setFontSize(fontSize);
		}

		if(fontColor != null)
		{
		    getCellDefault().setTextColor(fontColor);
		}

		if(backgroundColor != null)
		{
		    getCellDefault().setBackgroundColor(backgroundColor);
		}

		// The cell list is sized to the number of columns the table has at this moment.
		cells = new Cell2List(this, table.getColumns().size(),rowIndex);
	}

	/**
	 * Shares the caller's CellDefault object instead of creating one, and, unlike the public
	 * constructor, starts contentHeight at the height as well.
	 */
	Row2(TableLayout table, float height, CellDefault cellDefault, int rowIndex)
	{
		if(height <= 0)
		{
			height = 0;
		 	rowVisible = false;
		}
		 
		this.height = height;
		this.rowHeight = height;
		this.contentHeight = height;
		this.table = table;

		if(cellDefault != null)
		{
			this.cellDefault = cellDefault;
		}

		cells = new Cell2List(this, table.getColumns().size(), rowIndex);
	}

	
	int getSpan()
	{
		return span;
	}
		
	void setSpan(int span)
	{
		this.span = span;
	}


	/**
	 * Draws this row in one of two passes. When draw is false, cell backgrounds are drawn and
	 * each cell's borders are recorded in bounds. When it is true, cell content is drawn.
	 * Afterwards the origin moves down by rowHeight plus cell spacing, and X goes back to the
	 * table's left edge.
	 */
	void drawCells            (Table2DrawContext context, boolean draw, int row)
	{
		// When the flag is 0, each labelled break ends a cell's handling right after its drawing
		// call, so the X-advance branch below runs only for slots whose cell is anchored in an
		// earlier row.
		int flag = TaggablePageElement.layoutFlag;

		// Starting from an empty array means bounds holds only the cells recorded in this call.
		bounds = new CellBorders[0];

		int boundsCount = 0;

		table.getBorder2().getTop().getWidth();

		// The left border width is added to the first X advance only and then cleared. Example:
		// border 2, column width 50, spacing 3 moves X by 55 for the first skipped column and by
		// 53 for later ones.
		float leftBorderWidth = table.getBorder2().getLeft().getWidth();

		// Repeated columns are drawn first when the table continues at a later column
		if (context.getTable().getLayout().getStartColumn() > 0 && context.getTable().getStartColumn() > 0)
		{
			// Starts at the last repeated column and is pushed right when a column's span reaches
			// past it. Example: layout start column 2 gives lastColumn 1, and a span of 3 at
			// column 1 raises it to 3.
			int lastColumn = context.getTable().getLayout().getStartColumn() - 1;

			int column = 0;

			// A non-zero layout flag runs the loop body once before the first check
			boolean skipCheck = flag != 0;

			while (skipCheck || column <= lastColumn)
			{
				skipCheck = false;

				// Stops the loop when a span has pushed lastColumn beyond the columns that exist.
				if (column >= context.getTable().getLayout().getColumns().size())
				{
					break;
				}

				context.getTable().getLayout().getColumnSpanWidth(column);
				int spanEnd = column + (context.getTable().getLayout().getColumns().getColumn2(column).getSpan() - 1);
				if (spanEnd > lastColumn)
				{
					lastColumn = spanEnd;
				}

				Cell2 cell = context.getTable().getLayout().getCells2() [column] [row];

				cellDrawn:
				{
					// placeCellsInGrid stores the same cell in every slot it covers, so a cell is
					// drawn only at the slot matching its own column and row index. This is how a
					// spanning cell is drawn once.
					if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && cell.getRowIndexRaw() == row)
					{
						if (!draw)
						{
							cell.drawCellBorders(context, column, null);

							if (boundsCount >= bounds.length) {
								bounds = growBounds (bounds);
							}

							bounds[boundsCount] = new CellBorders(cell.getLeftLine(), cell.getTopLine(), cell.getRightLine(), cell.getBottomLine());

							boundsCount++;

							if (flag == 0)
							{
								break cellDrawn;
							}
						}

						cell.drawCellContent(context, column);

						if (flag == 0)
						{
							break cellDrawn;
						}
					}

					// A slot covered by a cell that starts in an earlier row is not drawn, but X
					// moves past the column's width and spacing so the next cell lands in place.
					if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
					{
						context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

						leftBorderWidth = 0;
					}
				}

				column++;
			}
		}

		// Main pass over the table's visible columns, from its start column through its end column
		// inclusive.
		int column = context.getTable().getStartColumn();

		boolean skipCheck = flag != 0;

		while (skipCheck || column <= context.getTable().getEndColumn())
		{
			skipCheck = false;

			Cell2 cell = context.getTable().getLayout().getCells2()[column][row];

			// The first column is drawn at position 0 when no repeated columns precede it
			int drawColumn;
			if (column == context.getTable().getStartColumn() && (context.getTable().getLayout().getStartColumn() <= 0 ||
				context.getTable().getStartColumn() <= 0))
			{
				drawColumn = 0;

				if (flag != 0)
				{
					drawColumn = column;
				}
			}
			else
			{
				drawColumn = column;
			}

			cellDrawn:
			{
				if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && cell.getRowIndexRaw() == row)
				{
					if (!draw)
					{
						cell.drawCellBorders(context, drawColumn, null);

						if (boundsCount >= bounds.length) {
							bounds = growBounds (bounds);
						}

						bounds[boundsCount] = new CellBorders(cell.getLeftLine(), cell.getTopLine(), cell.getRightLine(), cell.getBottomLine());

						boundsCount++;

						// With a non-zero flag, content is drawn in the same pass as the borders.
						if (flag != 0)
						{
							cell.drawCellContent(context, drawColumn);
						}
					}
					else
					{
						cell.drawCellContent(context, drawColumn);
					}
					leftBorderWidth = 0;

					if (flag == 0)
					{
						break cellDrawn;
					}
				}

				if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
				{
					context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

					leftBorderWidth = 0;
				}
			}

			column++;
		}

		// Moves down by the laid-out height and the cell spacing, then returns X to the table's
		// left edge so the next row starts at its first column.
		context.setOriginY(context.getOriginY() + rowHeight + context.getTable().getCellSpacing());

		context.setOriginX(context.getTable().getX());
	}

	void drawTaggedCells      (Table2DrawContext context, boolean draw, int row, com.dravomex.dynamicpdf.StructureElement tableTag)
	{
		int flag = TaggablePageElement.layoutFlag;
		com.dravomex.dynamicpdf.StructureElement rowTag = null;
		// Captured before beginRowTag, because an artifact row clears the document's tag options
		// there and endRowTag puts this saved value back.
		TagOptions options = context.getWriter().getDocument().getTag();

		// rowTag stays null when draw is false, when the document has no tag options, or when the
		// row's tag is written as an artifact.
		rowTag = beginRowTag(context, draw, tableTag, rowTag, options);

		// Border recording works as in drawCells; the difference is that cell content goes through
		// drawCellTagged with the row's structure element.
		bounds = new CellBorders[0];

		int boundsCount = 0;

		table.getBorder2().getTop().getWidth();

		float leftBorderWidth = table.getBorder2().getLeft().getWidth();

		if (context.getTable().getLayout().getStartColumn() > 0 && context.getTable().getStartColumn() > 0)
		{
			int lastColumn = context.getTable().getLayout().getStartColumn() - 1;

			int column = 0;

			boolean skipCheck = flag != 0;

			while (skipCheck || column <= lastColumn)
			{
				skipCheck = false;

				if (column >= context.getTable().getLayout().getColumns().size())
				{
					break;
				}

				context.getTable().getLayout().getColumnSpanWidth(column);
				int spanEnd = column + (context.getTable().getLayout().getColumns().getColumn2(column).getSpan() - 1);
				if (spanEnd > lastColumn)
				{
					lastColumn = spanEnd;
				}

				Cell2 cell = context.getTable().getLayout().getCells2() [column] [row];

				cellDrawn:
				{
					if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && cell.getRowIndexRaw() == row)
					{
						if (!draw)
						{
							cell.drawCellBorders(context, column, null);

							if (boundsCount >= bounds.length) 
							{
								bounds = growBounds (bounds);
							}

							bounds[boundsCount] = new CellBorders(cell.getLeftLine(), cell.getTopLine(), cell.getRightLine(), cell.getBottomLine());

							boundsCount++;

							if (flag == 0)
							{
								break cellDrawn;
							}
						}

						cell.drawCellTagged(context, column, rowTag);

						if (flag == 0)
						{
							break cellDrawn;
						}
					}

					if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
					{
						context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

						leftBorderWidth = 0;
					}
				}

				column++;
			}
		}

		int column = context.getTable().getStartColumn();

		boolean skipCheck = flag != 0;

		while (skipCheck || column <= context.getTable().getEndColumn())
		{
			skipCheck = false;

			// When tagging is on, in the content pass, and once the column is at or after the
			// table's start column, a table that is not breakable is switched to breakable.
			if (context.getWriter().getDocument().getTag() != null && !table.getBreakable() && draw && table.getStartColumn() - column <= 0)
			{
				table.setBreakable (true);
			}

			Cell2 cell = context.getTable().getLayout().getCells2() [column] [row];

			int drawColumn;
			if (column == context.getTable().getStartColumn() && (context.getTable().getLayout().getStartColumn() <= 0 ||
				context.getTable().getStartColumn() <= 0))
			{
				drawColumn = 0;

				if (flag != 0)
				{
					drawColumn = column;
				}
			}
			else
			{
				drawColumn = column;
			}

			cellDrawn:
			{
				if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && cell.getRowIndexRaw() == row)
				{
					if (!draw)
					{
						cell.drawCellBorders(context, drawColumn, null);

						if (boundsCount >= bounds.length) {
							bounds = growBounds (bounds);
						}

						bounds[boundsCount] = new CellBorders(cell.getLeftLine(), cell.getTopLine(), cell.getRightLine(), cell.getBottomLine());

						boundsCount++;

						if (flag != 0)
						{
							cell.drawCellTagged(context, drawColumn, rowTag);
						}
					}
					else
					{
						cell.drawCellTagged(context, drawColumn, rowTag);
					}
					leftBorderWidth = 0;

					if (flag == 0)
					{
						break cellDrawn;
					}
				}

				if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
				{
					context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

					leftBorderWidth = 0;
				}
			}

			column++;
		}

		context.setOriginY(context.getOriginY() + rowHeight + context.getTable().getCellSpacing());

		context.setOriginX(context.getTable().getX());

		endRowTag(context, draw, options);
	}

	/**
	 * Returns the array from the last drawCells or drawTaggedCells call, or whatever setBounds
	 * stored; the nested-row methods do not touch it.
	 */
	CellBorders[] getBounds   ()
	{
		return bounds;
	}

	void setBounds            (CellBorders[] bounds)
	{
		this.bounds = bounds;
	}

	/**
	 * Adds exactly one slot per call and copies every existing entry, so callers check the record
	 * count against the length before each store.
	 */
	private CellBorders[] growBounds      (CellBorders[] source)
	{
		CellBorders[] copy = new CellBorders [source.length + 1];

		System.arraycopy(source, 0, copy, 0, source.length);

		return copy;
	}

	/**
	 * Like drawCells, but the pass with draw false draws cell borders instead of backgrounds. When
	 * nestedRow is given, cells are merged from it through drawSpannedCells, and the Y origin
	 * moves by contentHeight instead of rowHeight.
	 */
	void drawNestedRow        (Table2DrawContext context, boolean draw, int row, Row2 nestedRow)
	{
		// The draw false pass here chooses between drawCellFill and drawCellLines per cell and
		// records no bounds, unlike drawCells.
		int flag = TaggablePageElement.layoutFlag;

		table.getBorder2().getTop().getWidth();

		float leftBorderWidth = table.getBorder2().getLeft().getWidth();

		if (context.getTable().getLayout().getStartColumn() > 0 && context.getTable().getStartColumn() > 0)
		{
			int lastColumn = context.getTable().getLayout().getStartColumn() - 1;

			int column = 0;

			boolean skipCheck = flag != 0;

			while (skipCheck || column <= lastColumn)
			{
				skipCheck = false;

				if (column >= context.getTable().getLayout().getColumns().size())
				{
					break;
				}

				context.getTable().getLayout().getColumnSpanWidth(column);
				int spanEnd = column + (context.getTable().getLayout().getColumns().getColumn2(column).getSpan() - 1);
				if (spanEnd > lastColumn)
				{
					lastColumn = spanEnd;
				}

				Cell2 cell = context.getTable().getLayout().getCells2() [column] [row];

				cellDrawn:
				{
					if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && cell.getRowIndexRaw() == row)
					{
						if (!draw)
						{
							// When a cell's border has the same width, color and line style on
							// every side, drawCellFill is used and, with the flag at 0,
							// drawCellLines is skipped. Otherwise drawCellLines draws it. Styles
							// are read from the layout's [column][row] grid.
							if (getTable().getCellStyles() [column] [row].getBorder().hasUniformWidth() && getTable().getCellStyles() [column] [row].getBorder().hasUniformColor() && getTable().getCellStyles() [column] [row].getBorder().hasUniformLineStyle())
							{
								cell.drawCellFill(context, column, null);

								if (flag == 0)
								{
									break cellDrawn;
								}
							}

							cell.drawCellLines(context, column, null);

							if (flag == 0)
							{
								break cellDrawn;
							}
						}

						cell.drawCellContent(context, column);

						if (flag == 0)
						{
							break cellDrawn;
						}
					}

					if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
					{
						context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

						leftBorderWidth = 0;
					}
				}

				column++;
			}
		}

		// Without a nested row, the visible columns are drawn from this row's own grid slots; with
		// one, drawSpannedCells merges the nested row's cells.
		if (nestedRow == null)
		{
			int column = context.getTable().getStartColumn();

			boolean skipCheck = flag != 0;

			while (skipCheck || column <= context.getTable().getEndColumn())
			{
				skipCheck = false;

				Cell2 cell = context.getTable().getLayout().getCells2() [column] [row];

				int drawColumn;
				if (column == context.getTable().getStartColumn() && (context.getTable().getLayout().getStartColumn() <= 0 ||
					context.getTable().getStartColumn() <= 0))
				{
					drawColumn = 0;

					if (flag != 0)
					{
						drawColumn = column;
					}
				}
				else
				{
					drawColumn = column;
				}

				cellDrawn:
				{
					if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && cell.getRowIndexRaw() == row)
					{
						bordersDrawn:
						{
							if (!draw)
							{
								if (getTable().getCellStyles() [column] [row].getBorder().hasUniformWidth() && getTable().getCellStyles() [column] [row].getBorder().hasUniformColor() && getTable().getCellStyles() [column] [row].getBorder().hasUniformLineStyle())
								{
									cell.drawCellFill(context, drawColumn, null);

									if (flag == 0)
									{
										break bordersDrawn;
									}
								}

								cell.drawCellLines(context, drawColumn, null);

								if (flag != 0)
								{
									cell.drawCellContent(context, drawColumn);
								}
							}
							else
							{
								cell.drawCellContent(context, drawColumn);
							}
						}
						leftBorderWidth = 0;

						if (flag == 0)
						{
							break cellDrawn;
						}
					}

					if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
					{
						context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

						leftBorderWidth = 0;
					}
				}

				column++;
			}
		}
		else
		{
			drawSpannedCells (context, draw, row, nestedRow);
		}

		// A merged nested row moves down by contentHeight instead of rowHeight. With a non-zero
		// flag, rowHeight and spacing are added on top.
		if (nestedRow != null)
		{
			context.setOriginY(context.getOriginY() + contentHeight + context.getTable().getCellSpacing());

			if (flag != 0)
			{
				context.setOriginY(context.getOriginY() + rowHeight + context.getTable().getCellSpacing());
			}
		}
		else
		{
			context.setOriginY(context.getOriginY() + rowHeight + context.getTable().getCellSpacing());
		}

		context.setOriginX(context.getTable().getX());
	}

	/**
	 * For each visible column it prefers a cell of spannedRow starting in that column and falls
	 * back to the grid slot. A cell taken from spannedRow is drawn even if its row index is not
	 * row, and its fill or lines get the largest row index found in spannedRow.
	 */
	private void drawSpannedCells  (Table2DrawContext context, boolean draw, int row, Row2 spannedRow)
	{
		int flag = TaggablePageElement.layoutFlag;

		// The value from findMaxRowIndex is passed to the border drawing of every cell in this row.
		Integer maxRowIndex = new Integer(findMaxRowIndex(spannedRow));

		float leftBorderWidth = table.getBorder2().getLeft().getWidth();

		int column = context.getTable().getStartColumn();

		boolean skipCheck = flag != 0;

		while (skipCheck || column <= context.getTable().getEndColumn())
		{
			skipCheck = false;

			Cell2 cell = null;
			boolean fromSpannedRow = true;

			// Looks for a cell of the spanned row that starts in this column
			int spannedIndex = context.getTable().getStartColumn();
			boolean skipInnerCheck = flag != 0;

			while (skipInnerCheck || spannedIndex <= context.getTable().getEndColumn())
			{
				skipInnerCheck = false;

				// List positions are not assumed to match columns. The whole visible range of
				// spannedRow's list is searched for the first cell whose column index equals the
				// current column. Example: at column 3, a cell in list slot 2 with column index 3
				// is chosen.
				if (spannedRow.getCells().getCell2(spannedIndex) == null || spannedRow.getCells().getCell2(spannedIndex).getColumnIndex() != column)
				{
					spannedIndex++;
					continue;
				}

				cell = spannedRow.getCells().getCell2(spannedIndex);

				break;
			}

			// No cell of spannedRow starts here, so this row's own grid slot is used and the
			// normal anchor check applies.
			if (cell == null)
			{
				fromSpannedRow = false;
				cell = context.getTable().getLayout().getCells2() [column] [row];
			}

			int drawColumn;
			if (column == context.getTable().getStartColumn() && (context.getTable().getLayout().getStartColumn() <= 0 ||
				context.getTable().getStartColumn() <= 0))
			{
				drawColumn = 0;

				if (flag != 0)
				{
					drawColumn = column;
				}
			}
			else
			{
				drawColumn = column;
			}

			cellDrawn:
			{
				if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && (cell.getRowIndexRaw() == row ||
					fromSpannedRow))
				{
					bordersDrawn:
					{
						if (!draw)
						{
							if (getTable().getCellStyles() [column] [row].getBorder().hasUniformWidth() && getTable().getCellStyles() [column] [row].getBorder().hasUniformColor() && getTable().getCellStyles() [column] [row].getBorder().hasUniformLineStyle())
							{
								cell.drawCellFill(context, drawColumn, maxRowIndex);

								if (flag == 0)
								{
									break bordersDrawn;
								}
							}

							cell.drawCellLines(context, drawColumn, maxRowIndex);

							if (flag != 0)
							{
								cell.drawCellContent(context, drawColumn);
							}
						}
						else
						{
							cell.drawCellContent(context, drawColumn);
						}
					}
					leftBorderWidth = 0;

					if (flag == 0)
					{
						break cellDrawn;
					}
				}

				// Only cells anchored in another row reach here when the flag is 0, so X skips the
				// column as in drawCells.
				if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
				{
					context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

					leftBorderWidth = 0;
				}
			}

			column++;
		}
	}

	/**
	 * Tagged form of drawNestedRow. It opens the row element, passes it to drawCellTagged, merges
	 * a nested row through drawNestedCells, and finishes with endRowTag.
	 */
	void drawTaggedNestedRow   (Table2DrawContext context, boolean draw, int row, com.dravomex.dynamicpdf.StructureElement tableTag, Table2 drawnTable, Row2 nestedRow)
	{
		int flag = TaggablePageElement.layoutFlag;
		com.dravomex.dynamicpdf.StructureElement rowTag = null;
		TagOptions options = context.getWriter().getDocument().getTag();

		rowTag = beginRowTag(context, draw, tableTag, rowTag, options);

		table.getBorder2().getTop().getWidth();

		float leftBorderWidth = table.getBorder2().getLeft().getWidth();

		if (context.getTable().getLayout().getStartColumn() > 0 && context.getTable().getStartColumn() > 0)
		{
			int lastColumn = context.getTable().getLayout().getStartColumn() - 1;

			int column = 0;

			boolean skipCheck = flag != 0;

			while (skipCheck || column <= lastColumn)
			{
				skipCheck = false;

				if (column >= context.getTable().getLayout().getColumns().size())
				{
					break;
				}

				context.getTable().getLayout().getColumnSpanWidth(column);
				int spanEnd = column + (context.getTable().getLayout().getColumns().getColumn2(column).getSpan() - 1);
				if (spanEnd > lastColumn)
				{
					lastColumn = spanEnd;
				}

				Cell2 cell = context.getTable().getLayout().getCells2() [column] [row];

				cellDrawn:
				{
					if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && cell.getRowIndexRaw() == row)
					{
						if (!draw)
						{
							if (getTable().getCellStyles() [column] [row].getBorder().hasUniformWidth() && getTable().getCellStyles() [column] [row].getBorder().hasUniformColor() && getTable().getCellStyles() [column] [row].getBorder().hasUniformLineStyle())
							{
								cell.drawCellFill(context, column, null);

								if (flag == 0)
								{
									break cellDrawn;
								}
							}

							cell.drawCellLines(context, column, null);

							if (flag == 0)
							{
								break cellDrawn;
							}
						}

						cell.drawCellTagged(context, column, rowTag);

						if (flag == 0)
						{
							break cellDrawn;
						}
					}

					if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
					{
						context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

						leftBorderWidth = 0;
					}
				}

				column++;
			}
		}

		if (nestedRow == null)
		{
			int column = context.getTable().getStartColumn();

			boolean skipCheck = flag != 0;

			while (skipCheck || column <= context.getTable().getEndColumn())
			{
				skipCheck = false;

				if (context.getWriter().getDocument().getTag() != null && !table.getBreakable() && draw && table.getStartColumn() - column <= 0)
				{
					table.setBreakable (true);
				}

				Cell2 cell = context.getTable().getLayout().getCells2() [column] [row];

				int drawColumn;
				if (column == context.getTable().getStartColumn() && (context.getTable().getLayout().getStartColumn() <= 0 ||
					context.getTable().getStartColumn() <= 0))
				{
					drawColumn = 0;

					if (flag != 0)
					{
						drawColumn = column;
					}
				}
				else
				{
					drawColumn = column;
				}

				cellDrawn:
				{
					if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && cell.getRowIndexRaw() == row)
					{
						bordersDrawn:
						{
							if (!draw)
							{
								if (getTable().getCellStyles() [column] [row].getBorder().hasUniformWidth() && getTable().getCellStyles() [column] [row].getBorder().hasUniformColor() && getTable().getCellStyles() [column] [row].getBorder().hasUniformLineStyle())
								{
									cell.drawCellFill(context, drawColumn, null);

									if (flag == 0)
									{
										break bordersDrawn;
									}
								}

								cell.drawCellLines(context, drawColumn, null);

								if (flag != 0)
								{
									cell.drawCellTagged(context, drawColumn, rowTag);
								}
							}
							else
							{
								cell.drawCellTagged(context, drawColumn, rowTag);
							}
						}
						leftBorderWidth = 0;

						if (flag == 0)
						{
							break cellDrawn;
						}
					}

					if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
					{
						context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

						leftBorderWidth = 0;
					}
				}

				column++;
			}
		}
		else
		{
			// drawNestedCells receives the row element so that merged cells are tagged under this
			// row.
			drawNestedCells(context, draw, row, drawnTable, nestedRow, rowTag);
		}

		if (nestedRow != null)
		{
			context.setOriginY(context.getOriginY() + contentHeight + context.getTable().getCellSpacing());

			if (flag != 0)
			{
				context.setOriginY(context.getOriginY() + rowHeight + context.getTable().getCellSpacing());
			}
		}
		else
		{
			context.setOriginY(context.getOriginY() + rowHeight + context.getTable().getCellSpacing());
		}

		context.setOriginX(context.getTable().getX());

		endRowTag(context, draw, options);
	}

	/**
	 * Tagged form of drawSpannedCells. Before drawing, when tagging is on in the content pass, it
	 * links the table's structure element to the writer's current element and turns off page
	 * breaking for a table that starts after row 0.
	 */
	private void drawNestedCells (Table2DrawContext context, boolean draw, int row, Table2 drawnTable, Row2 nestedRow, com.dravomex.dynamicpdf.StructureElement rowTag)
	{
		int flag = TaggablePageElement.layoutFlag;
		PageWriter writer = context.getWriter();

		if (draw && writer.getDocument().getTag() != null)
		{
			com.dravomex.dynamicpdf.StructureElement tableTag;

			if (context.getTable().getTag() == null)
			{
				// A table without its own tag gets a fresh table element here.
				tableTag = new com.dravomex.dynamicpdf.StructureElement(TagType.getTable());
			}
			else
			{
				tableTag = (com.dravomex.dynamicpdf.StructureElement) context.getTable().getTag();
			}

			if (writer.getStructureElement() != null)
			{
				tableTag.setParent(writer.getStructureElement());
			}

			// A table that continues from an earlier row is marked as not page-breakable.
			if (table.getStartRow() > 0)
			{
				table.setPageBreakable (false);
			}
		}

		// As in drawSpannedCells, every cell's fill and lines get the largest row index among
		// nestedRow's cells.
		Integer maxRowIndex = new Integer(findMaxRowIndex(nestedRow));

		float leftBorderWidth = table.getBorder2().getLeft().getWidth();

		int column = context.getTable().getStartColumn();

		boolean skipCheck = flag != 0;

		while (skipCheck || column <= context.getTable().getEndColumn())
		{
			skipCheck = false;

			// Same switch to breakable as in drawTaggedCells, done per visible column.
			if (context.getWriter().getDocument().getTag() != null && !table.getBreakable() && draw && table.getStartColumn() - column <= 0)
			{
				table.setBreakable (true);
			}

			Cell2 cell = null;
			boolean fromNestedRow = true;

			// Looks for a cell of the nested row that starts in this column
			int nestedIndex = context.getTable().getStartColumn();
			boolean skipInnerCheck = flag != 0;

			while (skipInnerCheck || nestedIndex <= context.getTable().getEndColumn())
			{
				skipInnerCheck = false;

				// Finds the nested row's cell that starts in this column by its column index, not
				// by its list position.
				if (nestedRow.getCells().getCell2(nestedIndex) == null || nestedRow.getCells().getCell2(nestedIndex).getColumnIndex() != column)
				{
					nestedIndex++;
					continue;
				}

				cell = nestedRow.getCells().getCell2(nestedIndex);

				break;
			}

			if (cell == null)
			{
				fromNestedRow = false;
				cell = context.getTable().getLayout().getCells2() [column] [row];
			}

			int drawColumn;
			if (column == context.getTable().getStartColumn() && (context.getTable().getLayout().getStartColumn() <= 0 ||
				context.getTable().getStartColumn() <= 0))
			{
				drawColumn = 0;

				if (flag != 0)
				{
					drawColumn = column;
				}
			}
			else
			{
				drawColumn = column;
			}

			cellDrawn:
			{
				// A cell from the nested row passes even when it belongs to a different row; a
				// fallback grid cell must be anchored at row.
				if (cell != null && cell.getColumnIndex() != -1 && cell.getColumnIndex() == column && (cell.getRowIndexRaw() == row ||
					fromNestedRow))
				{
					bordersDrawn:
					{
						if (!draw)
						{
							if (getTable().getCellStyles() [column] [row].getBorder().hasUniformWidth() && getTable().getCellStyles() [column] [row].getBorder().hasUniformColor() && getTable().getCellStyles() [column] [row].getBorder().hasUniformLineStyle())
							{
								cell.drawCellFill(context, drawColumn, maxRowIndex);

								if (flag == 0)
								{
									break bordersDrawn;
								}
							}

							cell.drawCellLines(context, drawColumn, maxRowIndex);

							if (flag != 0)
							{
								cell.drawCellTagged(context, drawColumn, rowTag);
							}
						}
						else
						{
							cell.drawCellTagged(context, drawColumn, rowTag);
						}
					}
					leftBorderWidth = 0;

					if (flag == 0)
					{
						break cellDrawn;
					}
				}

				if (cell != null && cell.getColumnIndex() != -1 && cell.getRowIndexRaw() != row)
				{
					context.setOriginX(context.getOriginX() + table.getColumns().getColumn2(column).getWidth() + table.getCellSpacing() + leftBorderWidth);

					leftBorderWidth = 0;
				}
			}

			column++;
		}
	}

	/**
	 * Returns the largest getRowIndexRaw() among nestedRow's cells, or -1 when it has none. Every
	 * entry in nestedRow's cell list is dereferenced, so none may be null.
	 */
	private int findMaxRowIndex (Row2 nestedRow)
	{   
		int maxRowIndex = -1;

		int cellIndex = 0;

		boolean skipCheck = TaggablePageElement.layoutFlag != 0;

		while (skipCheck || cellIndex < nestedRow.getCells().size())
		{
			skipCheck = false;

			if (nestedRow.getCells().getCell2(cellIndex).getRowIndexRaw() > maxRowIndex)
			{
				maxRowIndex = nestedRow.getCells().getCell2(cellIndex).getRowIndexRaw();
			}

			cellIndex++;
		}

		return maxRowIndex;
	}

	/**
	 * Three cases are handled when writeTags is true and the document has tag options. With no
	 * tag, a new table-row element is created under structureElement, ordered by tagOrder and
	 * registered. A container tag is reused, and on first use gets its parent, table link and
	 * registration before beginRow2. Any other tag is written as an artifact. In all three cases a
	 * table with a start column above 0 is then made not breakable.
	 */
	private com.dravomex.dynamicpdf.StructureElement beginRowTag(Table2DrawContext context, boolean writeTags, com.dravomex.dynamicpdf.StructureElement structureElement, StructureElement rowTag, TagOptions options)
	{
		int flag = TaggablePageElement.layoutFlag;

		if (writeTags)
		{
			PageWriter pageWriter = context.getWriter();
			if (pageWriter.getDocument().getTag() != null)
			{   
				tagWritten:
				{
					if (tag == null)
					{
						rowTag = new com.dravomex.dynamicpdf.StructureElement (TagType.getTableRow());

						rowTag.setParent(structureElement);

						rowTag.setOrder(tagOrder);

						pageWriter.getDocument().getTagSettings().registerElement(rowTag);

						if (flag == 0)
						{
							break tagWritten;
						}
					}

					// With the flag at 0, the null-tag case has already left the block, so tag is
					// set here.
					if (tag.isContainer())
					{
						rowTag = (com.dravomex.dynamicpdf.StructureElement)tag;

						// An element already written is only started again when its object map has
						// entries; otherwise the row opens without calling beginRow2.
						if (!rowTag.isWritten())
						{
							if (rowTag.getParent() == null)
							{
								rowTag.setParent(structureElement);
							}

							if (context.getTable().getTag() == null)
							{
								context.getTable().setTag(structureElement);
							}
							pageWriter.getDocument().getTagSettings().registerElement(rowTag);

							rowTag.beginRow2(context, this);

							if (flag == 0)
							{
								break tagWritten;
							}
						}

						if (((com.dravomex.dynamicpdf.StructureElement) tag).getObjectMap() == null || ((com.dravomex.dynamicpdf.StructureElement) tag).getObjectMap().size() <= 0)
						{
							break tagWritten;
						}

						rowTag.beginRow2(context, this);

						if (flag == 0)
						{
							break tagWritten;
						}
					}

					// A row tag that is not a container is written as an artifact
					pageWriter.setTextMode();

					((Artifact) getTag()).writeInTable2(pageWriter, null, this, null, context, true);

					pageWriter.getDocument().getTag();

					// Clearing the document's tag options makes the tag checks that follow treat
					// the document as untagged, such as the breakable switch in drawTaggedCells.
					// endRowTag restores them from the value saved by the caller.
					pageWriter.getDocument().setTag(null);
				}

				// Applies after any of the three tag cases.
				if (table.getStartColumn() > 0)
				{
					table.setBreakable (false);
				}
			}
		}

		return rowTag;
	}

	/**
	 * Undoes only the artifact case of beginRowTag. It finishes the artifact and puts back the
	 * options saved before the row began. When those options were null, nothing is restored.
	 */
	private void endRowTag(Table2DrawContext context, boolean writeTags, TagOptions options)
	{
		if (writeTags && options != null && tag != null && !tag.isContainer())
		{
			Tag.finishWriting(context.getWriter());

			context.getWriter().getDocument().setTag(options);
		}
	}

	/**
	 * Resets both heights to the set height, then raises them to the tallest placed single-row
	 * cell, measured with computeLayoutHeight(true). Example: height 10 with cells of 8 and 14
	 * gives 14. Cells spanning rows are left to expandRowSpans, and unplaced cells with column
	 * index -1 are skipped.
	 */
	void recalculateHeight()
	{
		rowHeight = height;
		contentHeight = height;
		int index = 0;

		boolean skipCheck = TaggablePageElement.layoutFlag != 0;

		while (skipCheck || index < cells.size())
		{
			skipCheck = false;

			Cell2 cell = cells.getCell2(index);

			if (cell != null && cell.getColumnIndex() != -1 && cell.getRowSpan() == 1)
			{
				float cellHeight = cell.computeLayoutHeight(true);

				if (cellHeight > rowHeight)
				{
					rowHeight = cellHeight;
					contentHeight = rowHeight;
				}
			}

			index++;
		}
	}

	/**
	 * Single-row cells raise this row to their computeLayoutHeight(false) height. With the flag at
	 * 0 they stop there; otherwise they also go through the span step.
	 */
	void expandRowSpans(int rowIndex)
	{
		int flag = TaggablePageElement.layoutFlag;
		int cellIndex = 0;

		boolean skipCheck = flag != 0;

		while (skipCheck || cellIndex < cells.size())
		{
			skipCheck = false;

			Cell2 cell = cells.getCell2(cellIndex);

			expanded:
			{
				if (cell != null && cell.getColumnIndex() != -1)
				{
					if (cell.getRowSpan() == 1)
					{
						float cellHeight = cell.computeLayoutHeight(false);

						if (!(cellHeight > rowHeight))
						{
							break expanded;
						}

						rowHeight = cellHeight;
						contentHeight = cellHeight;

						if (flag == 0)
						{
							break expanded;
						}
					}

					// For a spanning cell, the needed height is compared with the summed heights
					// of the rows it covers, clipped to the table's row count.
					float requiredHeight = cell.computeLayoutHeight(true);
					ScaledFloat heightTotal = new ScaledFloat(0.0F);
					ScaledFloat spaceHeightTotal = new ScaledFloat(0.0F);
					boolean isConsistent = checkRowSpanHeights (cell, rowIndex, heightTotal, spaceHeightTotal);

					// The spanned rows are too low for the cell, so the missing height is spread over them
					if (requiredHeight > heightTotal.value)
					{
						float extra = requiredHeight - heightTotal.value;

						// Consistent case: every covered row grows in proportion to its own
						// height. Example: rows 20 and 30 (total 50) and a needed 70 give extra
						// 20, so the rows become 28 and 42.
						if (isConsistent)
						{
							int r = rowIndex;
							boolean skipRowCheck = flag != 0;

							while (skipRowCheck || r < rowIndex + cell.getRowSpan())
							{
								skipRowCheck = false;

								if (r < table.getRows().size())
								{
									table.getRows().getRow2(r).setRowHeight(table.getRows().getRow2(r).getRowHeight() + table.getRows().getRow2(r).getRowHeight() / heightTotal.value * extra);
									table.getRows().getRow2(r).setContentHeight(table.getRows().getRow2(r).getRowHeight());
								}

								r++;
							}

							break expanded;
						}

						// Inconsistent case: only hidden rows grow, weighted by their share of the
						// hidden total, which includes spacing. Example: visible 20 and hidden 10
						// with spacing 2 give totals 30 and 12; a needed 42 gives extra 12, so the
						// hidden row becomes 20.
						int r = rowIndex;
						boolean skipRowCheck = flag != 0;

						while (skipRowCheck || r < rowIndex + cell.getRowSpan())
						{
							skipRowCheck = false;

							if (r < table.getRows().size() && !table.getRows().getRow2(r).isRowVisible())
							{
								table.getRows().getRow2(r).setRowHeight(table.getRows().getRow2(r).getRowHeight() + table.getRows().getRow2(r).getRowHeight() / spaceHeightTotal.value * extra);
								table.getRows().getRow2(r).setContentHeight(table.getRows().getRow2(r).getRowHeight());
							}

							r++;
						}
					}
				}
			}

			cellIndex++;
		}
	}

	/**
	 * Same height spreading as expandRowSpans, but applied only to cells that cannot be split, and
	 * a spanning cell's needed height comes from computeLayoutHeight(false). Splittable cells are
	 * measured but never change any row height.
	 */
	void expandRowsForSplit(int rowIndex)
	{
		int flag = TaggablePageElement.layoutFlag;
		int cellIndex = 0;

		boolean skipCheck = flag != 0;

		while (skipCheck || cellIndex < cells.size())
		{
			skipCheck = false;

			Cell2 cell = cells.getCell2(cellIndex);

			expanded:
			{
				if (cell != null && cell.getColumnIndex() != -1)
				{
					if (!cell.getSplittable())
					{
						if (cell.getRowSpan() == 1)
						{
							float cellHeight = cell.computeLayoutHeight(false);

							if (!(cellHeight > rowHeight))
							{
								break expanded;
							}

							rowHeight = cellHeight;
							contentHeight = rowHeight;

							if (flag == 0)
							{
								break expanded;
							}
						}

						float requiredHeight = cell.computeLayoutHeight(false);
						ScaledFloat heightTotal = new ScaledFloat(0.0F);
						ScaledFloat spaceHeightTotal = new ScaledFloat(0.0F);
						boolean isConsistent = checkRowSpanHeights (cell, rowIndex, heightTotal, spaceHeightTotal);

						if (requiredHeight > heightTotal.value)
						{
							float extra = requiredHeight - heightTotal.value;

							if (isConsistent)
							{
								int r = rowIndex;
								boolean skipRowCheck = flag != 0;

								while (skipRowCheck || r < rowIndex + cell.getRowSpan())
								{
									skipRowCheck = false;

									if (r < table.getRows().size())
									{
										table.getRows().getRow2(r).setRowHeight(table.getRows().getRow2(r).getRowHeight() + table.getRows().getRow2(r).getRowHeight() / heightTotal.value * extra);
										table.getRows().getRow2(r).setContentHeight(table.getRows().getRow2(r).getRowHeight());
									}

									r++;
								}

								break expanded;
							}

							int r = rowIndex;
							boolean skipRowCheck = flag != 0;

							while (skipRowCheck || r < rowIndex + cell.getRowSpan())
							{
								skipRowCheck = false;

								if (r < table.getRows().size() && !table.getRows().getRow2(r).isRowVisible())
								{
									table.getRows().getRow2(r).setRowHeight(table.getRows().getRow2(r).getRowHeight() + table.getRows().getRow2(r).getRowHeight() / spaceHeightTotal.value * extra);
									table.getRows().getRow2(r).setContentHeight(table.getRows().getRow2(r).getRowHeight());
								}

								r++;
							}
						}
					}
					else
					{
						cell.computeLayoutHeight(false);
					}
				}
			}

			cellIndex++;
		}
	}

	/**
	 * Cells are taken in list order, and each is put at the leftmost empty slot of this row. Slots
	 * filled by row spans from earlier rows are already taken, so when rows are placed in
	 * ascending order those spans push later cells right.
	 */
	void placeCellsInGrid(int rowIndex, Cell2[][] cellGrid)
	{
		int flag = TaggablePageElement.layoutFlag;
		int cellIndex = 0;

		boolean skipCheck = flag != 0;

		while (skipCheck || cellIndex < cells.size())
		{
			skipCheck = false;

			Cell2 cell = cells.getCell2(cellIndex);

			placed:
			{
				if (cell != null)
				{
					int column = findFreeColumn (rowIndex, cellGrid);

					// No empty slot is left, so the cell is marked unplaced with -1 indices. With
					// the flag at 0 it also skips computeWidth.
					if (column == -1)
					{
						cell.setColumnIndexRaw(-1);
						cell.setRowIndexRaw(-1);

						if (flag == 0)
						{
							break placed;
						}
					}

					spanned:
					{
						if (cell.getRowSpan() == 1 && cell.getColumnSpan() == 1)
						{
							cell.setColumnIndexRaw(column);
							cell.setRowIndexRaw(rowIndex);
							cellGrid[column][rowIndex] = cell;

							if (flag == 0)
							{
								break spanned;
							}
						}

						// A spanning cell's reference goes into every covered slot, clipped to the
						// table's column and row counts. Example: 2 by 2 at column 1, row 3 fills
						// [1][3], [2][3], [1][4] and [2][4].
						if (cell.getRowSpan() > 1 || cell.getColumnSpan() > 1)
						{
							cell.setColumnIndexRaw(column);
							cell.setRowIndexRaw(rowIndex);
							int firstColumn = column;
							boolean skipColumnCheck = flag != 0;

							// A spanning cell occupies every grid position it covers
							while (skipColumnCheck || column < firstColumn + cell.getColumnSpan())
							{
								skipColumnCheck = false;

								if (column < table.getColumns().size())
								{
									int r = rowIndex;
									boolean skipRowCheck = flag != 0;

									while (skipRowCheck || r < rowIndex + cell.getRowSpan())
									{
										skipRowCheck = false;

										if (r < table.getRows().size())
										{
											cellGrid[column][r] = cell;
										}

										r++;
									}
								}

								column++;
							}
						}
					}

					cell.computeWidth();
				}
			}

			cellIndex++;
		}
	}

	/**
	 * Adds to the caller's ScaledFloat totals, which callers start at zero. Each covered row that
	 * exists adds its height to heightResult, and each hidden one adds its height plus cell
	 * spacing to spaceResult. The heights count as consistent when no hidden row is covered or
	 * when both totals are equal.
	 */
	private boolean checkRowSpanHeights(Cell2 cell, int startRow, ScaledFloat heightResult, ScaledFloat spaceResult)
	{
		int r = startRow;
		boolean skipCheck = TaggablePageElement.layoutFlag != 0;

		while (skipCheck || r < startRow + cell.getRowSpan())
		{
			skipCheck = false;

			if (r < table.getRows().size())
			{
				heightResult.value += table.getRows().getRow2(r).getRowHeight();

				if (!table.getRows().getRow2(r).isRowVisible())
				{
					spaceResult.value += table.getRows().getRow2(r).getRowHeight() + table.getCellSpacing();
				}
			}

			r++;
		}

		if (spaceResult.value == 0 || spaceResult.value == heightResult.value)
		{
			return true;
		}

		return false;
	}

	/**
	 * Scans one row of the grid from column 0 for a null slot and returns -1 when the column count
	 * is reached. With a non-zero flag, column 0 is not checked.
	 */
	private int findFreeColumn(int row, Cell2[][] cellGrid)
	{
		int column = 0;
		boolean skipCheck = TaggablePageElement.layoutFlag != 0;

		while (true)
		{
			if (!skipCheck)
			{
				if (cellGrid[column][row] == null)
				{
					return column;
				}
			}

			skipCheck = false;

			column++;

			if (column == table.getColumns().size())
			{
				return -1;
			}
		}
	}

	/**
	 * The default is created once and bound to this row's table; later calls return the same
	 * object.
	 */
	public CellDefault getCellDefault()
	{
	    if(cellDefault == null)
	    {
	        cellDefault = new CellDefault(table);
	    }

	    return cellDefault;
	}

	public float getHeight()
	{
		return height;
	}

	/**
	 * Also marks the table's rows as fixed and its row indexes as set, and shows the row even for
	 * a height of 0. rowHeight is not changed until layout runs again.
	 */
	public void setHeight(float height)
	{
		this.height = height;
		table.setRowsFixed(true);
		table.setRowIndexesSet(true);
		rowVisible = true;
	}

	public Cell2List getCells()
	{
		return cells;
	}

	/**
	 * When the table reports row indexes as set, the grid may be rebuilt and the indexes
	 * reassigned before rowHeight is read; otherwise the last computed value is returned.
	 */
	public float getActualRowHeight()
	{
	    if(table.getRowIndexesSet())
	    {
	    	if (table.getCellsBuilt())
	    	{
	    		table.buildCellGrid();
	    	}

	        table.assignRowIndexes();
	    }

	    return rowHeight;
	}

	public void setTag(com.dravomex.dynamicpdf.Tag tag)
	{
	    this.tag = tag;
	}

	public com.dravomex.dynamicpdf.Tag getTag()
	{
	    return tag;
	}

	public void setTagOrder(int tagOrder)
	{
	    this.tagOrder = tagOrder;
	}

	public int getTagOrder()
	{
	    return tagOrder;
	}

	CellDefault peekCellDefault()
	{
	    return cellDefault;
	}
	
	TableLayout getTable()
	{
    	return table;
	}

	float getRowHeight()
	{
		return rowHeight;
	}

	/**
	 * Does not change contentHeight; the expand methods call setContentHeight right after this.
	 */
	void setRowHeight(float rowHeight)
	{
		this.rowHeight = rowHeight;
	}

	boolean isRowVisible()
	{
		return rowVisible;
	}

	boolean hasPendingTag()
	{
		return pendingTag;
	}

	void setPendingTag    (boolean pendingTag)
	{
		this.pendingTag = pendingTag;
	}

	float getContentHeight()
	{
		return contentHeight;
	}

	void setContentHeight(float contentHeight)
	{
		this.contentHeight = contentHeight;
	}
}
