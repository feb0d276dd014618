/*
 * Represents one table row: it holds the row's requested height and computed height, its cell list
 * and default text styling. It places, measures and draws its cells through the owning
 * TableLayout2's cellGrid, which is indexed column first, then row. Layout runs in order:
 * layoutCells gives each cell the first free grid column and fills every slot its span covers,
 * then resetActualHeight and distributeExtraHeight size the row from its cells. Drawing walks the
 * grid columns for one row index, first repeating leading columns when needed, and moves the draw
 * context's origin down by the row height. Layout-affecting setters flag the table so
 * getActualRowHeight recomputes heights before it returns.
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

public  class Row
{

	/**
	 * The original, user-specified height of the row
	 */
	private float height;

	/**
	 * The height of the row after layout
	 */
	private float actualHeight;

	/**
	 * The table layout this row belongs to
	 */
	private TableLayout2 table;

	/**
	 * A Cell List that represents the cells of the row
	 */
	private CellList cells;

	private Color textColor;

	private Color backgroundColor;

	private Font font;

	private float fontSize;

	/**
	 * NaN until setPadding is called; setPadding stores 0 for any value at or below 0.
	 */
	private float padding = Float.NaN;

	private CellAlign align = CellAlign.INHERIT;

	private CellVAlign vAlign = CellVAlign.INHERIT;

	/**
	 * False only when the constructor got a height at or below 0; unset rows are the ones that
	 * absorb extra height from row-spanning cells in distributeExtraHeight.
	 */
	private boolean hasHeight = true;

	/**
	 * Number of rows this row covers when RowList repeats leading rows; a span that crosses the
	 * repeated-rows boundary extends how many rows are repeated.
	 */
	private int span = 1;

	private Tag tag;

	/**
	 * Order given to the TableRow structure element that drawTagged creates when no tag is
	 * assigned.
	 */
	private int tagOrder = 0;

	int getSpan()
	{
		return span;
	}

	void setSpan(int value)
	{
		span = value;
	}

	/**
	 * Constructor for Row object
	 */
	Row(TableLayout2 table, float height, Font font, float fontSize, Color textColor, Color backgroundColor, int index)
	{
		 
		// A non-positive height is stored as 0 and marks the row as unset, so a row built with -5
		// is sized from its cells alone.
		if (height <= 0)
		{
			height = 0;
			hasHeight = false;
		}
		this.height = height;
		actualHeight = height;

		this.table = table;
		this.font = font;
		this.fontSize = fontSize;

		this.textColor = textColor;
		this.backgroundColor = backgroundColor;

		// The cell list is sized from the table's column count at construction time and receives
		// this row's index.
		cells = new CellList(this, table.columns.size(), index);		
	}

	/**
	 * Draws the cells of this row, including repeated leading columns.
	 */
		
	public void draw(TableDrawContext drawContext, boolean hasChanged, int startRowIndex)
	{
	 	int startColIndex;
				  
		// Leading columns are repeated only when the table has a column offset and the visible
		// range does not start at column 0.
		if (drawContext.getTable().getModel().columnOffset > 0 && drawContext.getTable().getFirstColumnIndex() > 0)
		{
			// startColIndex is the last repeated column, and a column whose span reaches past it
			// pushes the bound out: offset 2 gives bound 1, and a span of 3 at column 1 raises it
			// to 3, so columns 2 and 3 are drawn too.
			startColIndex = drawContext.getTable().getModel().columnOffset - 1;
			int spanEnd;
			for (int ci = 0; false == (ci > startColIndex); ci++)
			{
				if (false == (ci < drawContext.getTable().getModel().columns.size()))
					break;
				spanEnd = ci;
				
				drawContext.getTable().getModel().getColumnWidth(ci);
				spanEnd += drawContext.getTable().getModel().columns.getColumn(ci).getSpan() - 1;
				if (spanEnd > startColIndex)
					startColIndex = spanEnd;
				Cell cellObj = drawContext.getTable().getModel().cellGrid[ci][startRowIndex];
				
				{
					// Null slots are skipped, and so are cells that layoutCells could not place,
					// which carry column index -1.
					if (cellObj != null && cellObj.getColumnIndexRaw() != -1)
					{
						// Only the anchor cell of a span is painted: just its background when
						// hasChanged is false, otherwise its content.
						if (cellObj.getColumnIndexRaw() == ci && cellObj.getRowIndex() == startRowIndex)
						{
							if (false == hasChanged)
							{

								cellObj.paintBackground(drawContext, ci);
 
							}
							else
							{
								cellObj.paintContent(drawContext, ci);
							}

						}
						else if (cellObj.getRowIndex() != startRowIndex)
						{
							// A slot covered by a span from an earlier row is not painted, so the
							// origin moves right by that column's width to keep later cells
							// aligned.
							drawContext.setOriginX(drawContext.getOriginX() + table.columns.getColumn(ci).getWidth());
						}
					}
				}
			}
		}
		// The visible column range is drawn next, under the same painting rules.
		startColIndex = drawContext.getTable().getFirstColumnIndex();
		for (int ci = startColIndex; false == (ci > drawContext.getTable().getLastColumnIndex()); ci++)
		{
			Cell cellObj = drawContext.getTable().getModel().cellGrid[ci][startRowIndex];

			if (cellObj != null && cellObj.getColumnIndexRaw() != -1)
			{
				if (cellObj.getColumnIndexRaw() == ci && cellObj.getRowIndex() == startRowIndex)
				{
					if (false == hasChanged)
					{
						cellObj.paintBackground(drawContext, ci);
 
					}
					else
					{
						cellObj.paintContent(drawContext, ci);
					}
				}
				else if (cellObj.getRowIndex() != startRowIndex)
				{
					drawContext.setOriginX(drawContext.getOriginX() + table.columns.getColumn(ci).getWidth());
				}
			}

		}

		// Moves the origin down by the computed height and back to the table's left edge, ready
		// for the next row.
		drawContext.setOriginY(drawContext.getOriginY() + actualHeight);
		drawContext.setOriginX(drawContext.getTable().getX());
 

	}

	/**
	 * Draws the cells of this row, writing the row's structure tags when the
	 * document is tagged.
	 */
	void drawTagged(TableDrawContext drawContext, boolean hasChanged, int startRowIndex, StructureElement tableTag)
	{
		StructureElement rowTag = null;
		
		PageWriter writer = drawContext.getWriter();

	
		TagOptions previous = null;
		
		// Structure tags are handled only in the content pass (hasChanged true), and only when the
		// document is tagged.
		if (hasChanged == true)
		{
			if (writer.getDocument().getTag() != null)
			{
				 
				// With no tag assigned, a fresh TableRow element is created under the table
				// element and registered; the row keeps no reference to it.
				if (this.tag == null)
				{
					rowTag = new StructureElement(TagType.getTableRow());
					rowTag.setParent(tableTag);
					rowTag.setOrder(tagOrder);
					writer.getDocument().getTagSettings().registerElement(rowTag);

				}

				else if (tag.isContainer())
				{
					// An assigned container tag becomes the parent of the cells; it is parented,
					// registered and begun once, and on later draws it is begun again only if its
					// object map has entries.
					rowTag = (StructureElement) tag;
										
					if (rowTag.isWritten() == false)
					{
						if (rowTag.getParent() == null)
							rowTag.setParent(tableTag);
						if(drawContext.getTable().getTag() == null)
						{
							drawContext.getTable().setTag(tableTag);
						}
						writer.getDocument().getTagSettings().registerElement(rowTag);
						rowTag.beginRow(drawContext, this);
					}
					else if (((StructureElement) tag).getObjectMap() != null)
					{
						if (((StructureElement) tag).getObjectMap().size() > 0)
						{
							rowTag.beginRow(drawContext, this);
						}
					}
				}
				else
				{
					// A non-container tag is written as an artifact; the document's current tag is
					// saved in previous and cleared, so rowTag stays null and the cells carry no
					// structure until the tag is restored after the loops.
					writer.setTextMode();
					((Artifact) this.getTag()).writeInTable(writer, null, this, null, drawContext);
					previous = writer.getDocument().getTag();
					writer.getDocument().setTag(null);
				}
				// With repeated columns, cellsChanged starts false here and is set true in the
				// main loop once the column index reaches columnOffset.
				if (table.columnOffset > 0)
				{
					table.cellsChanged = false;
				}
			}
		}

		int startColIndex;

		if (drawContext.getTable().getModel().columnOffset > 0 && drawContext.getTable().getFirstColumnIndex() > 0)
		{
			startColIndex = drawContext.getTable().getModel().columnOffset - 1;
			int spanEnd;
			for (int ci = 0; false == (ci > startColIndex); ci++)
			{
				if (false == (ci < drawContext.getTable().getModel().columns.size()))
					break;
				spanEnd = ci;
				 
				drawContext.getTable().getModel().getColumnWidth(ci);
				spanEnd += drawContext.getTable().getModel().columns.getColumn(ci).getSpan() - 1;
				if (spanEnd > startColIndex)
					startColIndex = spanEnd;
				Cell cellObj = drawContext.getTable().getModel().cellGrid[ci][startRowIndex];
 				{
					if (cellObj != null && cellObj.getColumnIndexRaw() != -1)
					{
						if (cellObj.getColumnIndexRaw() == ci && cellObj.getRowIndex() == startRowIndex)
						{ 
							if (false == hasChanged)
							{ 
								cellObj.paintBackground(drawContext, ci);
 							}
							else
							{
								cellObj.paintTagged(drawContext, ci, rowTag);
							}
 
						}
						else if (cellObj.getRowIndex() != startRowIndex)
						{
							drawContext.setOriginX(drawContext.getOriginX() + table.columns.getColumn(ci).getWidth());
						}
					}
				}
			}
		}
		startColIndex = drawContext.getTable().getFirstColumnIndex();
		for (int ci = startColIndex; false == (ci > drawContext.getTable().getLastColumnIndex()); ci++)
		{
			if (drawContext.getWriter().getDocument().getTag() != null)
			{
				if(false == table.cellsChanged){
					if(true == hasChanged){
						// For example, with columnOffset 2, cellsChanged turns true at column 2,
						// the first column past the repeated ones.
						if((table.columnOffset - ci) <= 0){
							table.cellsChanged = true;
						}
					}
				}
			}
			Cell cellObj = drawContext.getTable().getModel().cellGrid[ci][startRowIndex];
			
 			if (cellObj != null && cellObj.getColumnIndexRaw() != -1 )
			{
				if (cellObj.getColumnIndexRaw() == ci && cellObj.getRowIndex() == startRowIndex)
				{
					if (false == hasChanged)
					{
 						cellObj.paintBackground(drawContext, ci);
 					}
					else
					{
						cellObj.paintTagged(drawContext, ci, rowTag);
					}

				}
				else if (cellObj.getRowIndex() != startRowIndex)
				{
					drawContext.setOriginX(drawContext.getOriginX() + table.columns.getColumn(ci).getWidth());
				}
			}
		} 
		drawContext.setOriginY(drawContext.getOriginY() + actualHeight);
		drawContext.setOriginX(drawContext.getTable().getX());
		if (hasChanged == true)
		{
			// previous is non-null only after the artifact branch, so this finishes the artifact's
			// output and puts back the document tag that branch cleared.
			if(previous != null){
				if (this.tag != null && tag.isContainer() == false)
				{
					
					Tag.finishWriting(drawContext.getWriter());
					drawContext.getWriter().getDocument().setTag(previous);
									
				}	
			}	 
		} 
		 
	}

	/**
	 * Resets the actual height of the row
	 */
	void resetActualHeight()
	{
		// Starts from the requested height, 0 for an unset row, and grows to the tallest
		// single-row cell; cells spanning rows are left to distributeExtraHeight because their
		// height is shared across rows.
		this.actualHeight = this.height;
		Cell currentCell = null;
		float cellHeight = 0;
 
		for (int ci = 0; false == (ci >= cells.size()); ci++)
		{
			currentCell = cells.getCell(ci);
			if (currentCell != null && currentCell.getColumnIndexRaw() != -1)
			{
				if (currentCell.getRowSpan() != 1)
					continue;

				cellHeight = currentCell.updateHeight(true);

				if (cellHeight > this.actualHeight)
					this.actualHeight = cellHeight;
			}
		}
	}

	/**
	 * Distributes the extra height to a row
	 * 
	 * @param rowIndex
	 *            Index of this row
	 */
	void distributeExtraHeight(int rowIndex)
	{
		Cell currentCell = null;

		float cellHeight = 0;
 
		for (int ci = 0; false == (ci >= cells.size()); ci++)
		{
			currentCell = cells.getCell(ci);
			if (currentCell != null && currentCell.getColumnIndexRaw() != -1)						
			{
							
				// A single-row cell, measured with updateHeight(false), can only raise this row's
				// height.
				if (currentCell.getRowSpan() == 1)
				{
					cellHeight = currentCell.updateHeight(false);

					if (cellHeight > this.actualHeight)
					{
						actualHeight = cellHeight;
					}
					continue;
				}

				cellHeight = currentCell.updateHeight(true);

				ScaledFloat totalHeight = new ScaledFloat(0);

				ScaledFloat unsetHeight = new ScaledFloat(0);

				// totalHeight and unsetHeight are filled as out parameters: the summed current
				// heights of the spanned rows that exist in the table, and of the unset ones among
				// them.
				boolean allOrNoneUnset = this.collectSpanHeights(currentCell, rowIndex, totalHeight, unsetHeight);

				// Rows grow only when the spanning cell is taller than its rows put together.
				if (cellHeight > totalHeight.value)
				{
					float extra = cellHeight - totalHeight.value;

					float factor = 0;

					// If all or none of the spanned rows are unset, every
					// spanned row grows in proportion to its height.
					if (true == allOrNoneUnset)
					{
						// Rows of 10 and 30 under a 60-high cell give extra 20, split 0.25 and
						// 0.75, which leaves 15 and 45; when the rows total 0, each existing row
						// gets an equal 1/count share.
						for (int r = rowIndex; false == (r >= rowIndex + currentCell.getRowSpan()); r++)
						{
							if (r < table.rows.size())
							{
								// totalHeight was summed before this loop, so raising earlier rows
								// does not change the factors of later ones.
								factor = totalHeight.value > 0 ? table.rows.getRow(r).getActualHeight() / totalHeight.value
										: 1f / countSpanRows(currentCell, rowIndex, false);

								table.rows.getRow(r).setActualHeight(table.rows.getRow(r).getActualHeight() + (extra * factor));
							}
						}
					}

					else
					{
						// Otherwise, only the heights of unset rows are
						// increased.
						for (int r = rowIndex; false == (r >= rowIndex + currentCell.getRowSpan()); r++)
						{
							if (r < table.rows.size())
							{
								// Set rows keep their height: with a set row of 10 and an unset
								// row of 30 under a 60-high cell, the unset row takes all 20 and
								// becomes 50.
								if (false == table.rows.getRow(r).isHeightSet())
								{
									factor = unsetHeight.value > 0 ? table.rows.getRow(r).getActualHeight() / unsetHeight.value
											: 1f / countSpanRows(currentCell, rowIndex, true);
									table.rows.getRow(r).setActualHeight(
											table.rows.getRow(r).getActualHeight() + (extra * factor));
								}
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Layout the cells of this row in the cell grid
	 */
	void layoutCells(int startRowIndex, Cell[][] cellGrid)
	{
		Cell currentCell = null;

		int startColumnIndex = 0;

		for (int ci = 0; false == (ci >= cells.size()); ci++)
		{
			currentCell = cells.getCell(ci);
			if(currentCell != null){
				// Each cell takes the leftmost free slot in this row, passing over slots already
				// filled by spans from earlier rows or earlier cells.
				startColumnIndex = findFreeColumn(startRowIndex, cellGrid);

				if (startColumnIndex == -1)
				{
					// When the row is full, the cell is marked unplaced with -1 indexes, and
					// drawing and height measurement then skip it.
					currentCell.setColumnIndex(-1);
					currentCell.setRowIndex(-1);				
					continue;
				}
					if (currentCell.getRowSpan() == 1 && currentCell.getColumnSpan() == 1)
					{
		
							currentCell.setColumnIndex(startColumnIndex);
							currentCell.setRowIndex(startRowIndex);
		
							cellGrid[startColumnIndex][startRowIndex] = currentCell;
						
					}
		
					// A spanning cell is written into every slot it covers inside the table, so
					// later cells and rows see those slots as taken.
					if (currentCell.getRowSpan() > 1 || currentCell.getColumnSpan() > 1)
					{
						currentCell.setColumnIndex(startColumnIndex);
						currentCell.setRowIndex(startRowIndex);
		
						for (int cs = startColumnIndex; false == (cs >= startColumnIndex + currentCell.getColumnSpan()); cs++)
						{
							if (cs < table.columns.size())
							{
								for (int rs = startRowIndex; false == (rs >= startRowIndex + currentCell.getRowSpan()); rs++)
								{
									if (rs < table.rows.size())
									{									
										cellGrid[cs][rs] = currentCell;									
									}
								}
							}
						}
				
				}
					// Width is updated for every placed cell, after its indexes are set.
					currentCell.updateWidth();
			}
		}
	}

	/**
	 * Collects the heights of the rows spanned by the cell; returns true when
	 * all or none of them are unset.
	 */
	private boolean collectSpanHeights(Cell currentCell, int rowIndex, ScaledFloat totalHeight, ScaledFloat unsetHeight)
	{
	 		
		for (int r = rowIndex; false == (r >= rowIndex + currentCell.getRowSpan()); r++)
		{
			if (r < table.rows.size())
			{
				totalHeight.value += table.rows.getRow(r).getActualHeight();

				if (false == table.rows.getRow(r).isHeightSet())
					unsetHeight.value += table.rows.getRow(r).getActualHeight();
			}
		}

		// Returns true when no spanned row is unset or when every spanned row is unset, which
		// selects growing all rows in proportion.
		int unsetRows = countSpanRows(currentCell, rowIndex, true);
		if (0 == unsetRows || unsetRows == countSpanRows(currentCell, rowIndex, false))
		{
			return true;
		}
		return false;
	}

	/**
	 * Counts the rows spanned by the cell within the table, or only the unset ones.
	 */
	private int countSpanRows(Cell currentCell, int rowIndex, boolean unsetOnly)
	{
		int count = 0;
		for (int r = rowIndex; false == (r >= rowIndex + currentCell.getRowSpan()); r++)
		{
			// Rows past the end of the table are not counted, so a span running off the table
			// counts only the rows that exist.
			if (r < table.rows.size() && (false == unsetOnly || false == table.rows.getRow(r).isHeightSet()))
				count++;
		}
		return count;
	}

	/**
	 * Finds the first free column in the given row, or -1 if there is none
	 */
	private int findFreeColumn(int topRow, Cell[][] cellGrid)
	{
 
		int ci = 0;
		// Scans columns from 0 to the right and stops at the table's column count.
		do
		{
			if (cellGrid[ci][topRow] == null)
			{
				return ci;
			}
			ci++;
		}
		while (false == (ci == table.columns.size()));

		return -1;
	}

 
	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font = font;
		// Font, font size, padding and height changes set the table's flags so heights are
		// recomputed on the next getActualRowHeight; the color and alignment setters leave the
		// flags alone.
		table.rowsLaidOut = true;
		table.rowIndexStale = true;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
		table.rowsLaidOut = true;
		table.rowIndexStale = true;
	}

	public Color getTextColor()
	{
		return textColor;
	}

	public void setTextColor(Color textColor)
	{
		this.textColor = textColor;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundcolor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public CellAlign getAlign()
	{
		return this.align;
	}

	public void setAlign(CellAlign align)
	{
		this.align = align;
	}

	public CellVAlign getVAlign()
	{
		return this.vAlign;
	}

	public void setVAlign(CellVAlign vAlign)
	{
		this.vAlign = vAlign;
	}

	public float getPadding()
	{
		return padding;
	}

	public void setPadding(float value)
	{		
			if (value <= 0)
			{
				padding = 0;
			}

			else
			{
				padding = value;
			}

		table.rowsLaidOut = true;
		table.rowIndexStale = true;
	}

	public float getHeight()
	{
		return height;
	}

	public void setHeight(float value)
	{
		height = value;
		table.rowsLaidOut = true;
		table.rowIndexStale = true;
		// Unlike the constructor, any value given here, 0 included, marks the height as set.
		hasHeight = true;
	}

	public CellList getCellList()
	{
		return cells;
	}

	public float getActualRowHeight()
	{
		// Recomputes only when the table flags row heights as stale, rebuilding the cell grid
		// first if the grid is marked stale.
		if (table.rowIndexStale)
		{
			if (table.gridStale)
			{
				table.buildCellGrid();
			}

			table.resetRowHeights();
		}

		return this.actualHeight;
	}
 	/**
	 * The table layout this row belongs to
	 */
	
	TableLayout2 getTable()
	{
		return table;		
	}

	float getActualHeight()
	{
		// Returns the stored height without the staleness check that getActualRowHeight performs;
		// distributeExtraHeight reads and writes heights through this.
		return this.actualHeight ;
	}
				
	void setActualHeight(float value)
	{
		this.actualHeight = value;
	}

	
	boolean isHeightSet()
	{
		return hasHeight;
	}
	
	public Tag getTag()
	{
		return tag;
	}
	
	public void setTag(Tag tag)
	{
		this.tag = tag;
	}
	
	public int getTagOrder(){
		return tagOrder;
	}
	
	public void setTagOrder(int tagOrder){
		this.tagOrder = tagOrder;
	}

	
}
