/*
 * Cell2List stores the cells of one Row2 in a fixed-size backing list whose first count slots are
 * filled and the rest null. Each add builds a Cell2 tied to the row and writes it to the next free
 * slot, growing the list first if it is full. It then sets several of the table's state flags and
 * passes null to its cell styles. addCopy follows the same growth path to clone an existing cell
 * into this row without touching the table's flags.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.PageElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Cell2List
{
	public Cell2List(Row2 row, int capacity, int columns)
	{
		super();
		this.count = 0;
		this.row = row;
		this.columns = columns;
		// new ArrayList(capacity) only reserves room; its size is still zero, so the first add
		// always takes the growth path.
		this.cells = new ArrayList(capacity);
	}

	public Cell2 add(String text)
	{
		return add(text, null, Float.MIN_VALUE, null, null, DEFAULT_COLUMN_SPAN, DEFAULT_ROW_SPAN);
	}

	public Cell2 add(String text, int columnSpan)
	{
		return add(text, null, Float.MIN_VALUE, null, null, columnSpan, DEFAULT_ROW_SPAN);
	}

	public Cell2 add(String text, Font font, float fontSize)
	{
		return add(text, font, fontSize, null, null, DEFAULT_COLUMN_SPAN, DEFAULT_ROW_SPAN);
	}

	public Cell2 add(String text, Font font, float fontSize, int columnSpan)
	{
		return add(text, font, fontSize, null, null, columnSpan, DEFAULT_ROW_SPAN);
	}

	public Cell2 add(String text, Font font, float fontSize, int columnSpan, int rowSpan)
	{
		return add(text, font, fontSize, null, null, columnSpan, rowSpan);
	}

	public Cell2 add(String text, int columnSpan, int rowSpan)
	{
		return add(text, null, Float.MIN_VALUE, null, null, columnSpan, rowSpan);
	}

	public Cell2 add(String text, Font font, float fontSize, Color textColor, Color backgroundColor, int columnSpan)
	{
		return add(text, font, fontSize, textColor, backgroundColor, columnSpan, DEFAULT_ROW_SPAN);
	}

	/**
	 * Text, font and colors may be null and fontSize may be Float.MIN_VALUE, which are the values
	 * the shorter overloads pass for unset; a column span of zero or less becomes 1, while rowSpan
	 * is passed on as given.
	 */
	public Cell2 add(String text, Font font, float fontSize, Color textColor, Color backgroundColor, int columnSpan, int rowSpan)
	{
		if (columnSpan <= 0)
		{
			columnSpan = DEFAULT_COLUMN_SPAN;
		}
		// Grow the list to the column count, or else double it, when full.
		if (count == cells.size())
		{
			// Example: with 3 table columns the first add grows the empty list to 3 null slots;
			// the fourth add finds 3 not greater than 3 and doubles the list to 6.
			if (row.getTable().getColumns().size() > cells.size())
			{
				Cell2[] tempCells = new Cell2[row.getTable().getColumns().size()];
				int i = 0;
				do
				{
					if (i >= cells.size())
					{
						cells = new ArrayList(Arrays.asList(tempCells));
						break;
					}
					tempCells[i] = (Cell2) cells.get(i);
					i += 1;
				}
				while (true);
			}
			else
			{
				Cell2[] tempCells = new Cell2[cells.size() * 2];
				int i = 0;
				do
				{
					if (i >= cells.size())
					{
						cells = new ArrayList(Arrays.asList(tempCells));
						break;
					}
					tempCells[i] = (Cell2) cells.get(i);
					i += 1;
				}
				while (true);
			}
		}
		Cell2 c = new Cell2(row, text, font, fontSize, textColor, backgroundColor, columnSpan, rowSpan);
		// This uses set, not add, because the slot already exists as a null placeholder; count
		// then marks the next free slot.
		cells.set(count, c);
		count += 1;
		// Each new cell flips these table flags and passes null to setCellStyles, the same calls
		// Border and CellBorderStyle make when their values change.
		row.getTable().setCellsBuilt(true);
		row.getTable().setRowIndexesSet(true);
		row.getTable().setRowsFixed(true);
		row.getTable().setColumnsFixed(true);
		row.getTable().setCellStyles(null);
		return c;
	}

	public Cell2 add(PageElement element)
	{
		return add(element, DEFAULT_COLUMN_SPAN, DEFAULT_ROW_SPAN);
	}

	public Cell2 add(PageElement element, int columnSpan)
	{
		return add(element, columnSpan, DEFAULT_ROW_SPAN);
	}

	/**
	 * Uses the same slot growth and table flagging as the text overload, but the cell holds a page
	 * element instead of text.
	 */
	public Cell2 add(PageElement element, int columnSpan, int rowSpan)
	{
		if (columnSpan <= 0)
		{
			columnSpan = DEFAULT_COLUMN_SPAN;
		}
		if (count == cells.size())
		{
			if (row.getTable().getColumns().size() > cells.size())
			{
				Cell2[] tempCells = new Cell2[row.getTable().getColumns().size()];
				int i = 0;
				do
				{
					if (i >= cells.size())
					{
						cells = new ArrayList(Arrays.asList(tempCells));
						break;
					}
					tempCells[i] = (Cell2) cells.get(i);
					i += 1;
				}
				while (true);
			}
			else
			{
				Cell2[] tempCells = new Cell2[cells.size() * 2];
				int i = 0;
				do
				{
					if (i >= cells.size())
					{
						cells = new ArrayList(Arrays.asList(tempCells));
						break;
					}
					tempCells[i] = (Cell2) cells.get(i);
					i += 1;
				}
				while (true);
			}
		}
		Cell2 c = new Cell2(row, element, columnSpan, rowSpan);
		cells.set(count, c);
		count += 1;
		row.getTable().setCellsBuilt(true);
		row.getTable().setRowIndexesSet(true);
		row.getTable().setRowsFixed(true);
		row.getTable().setColumnsFixed(true);
		row.getTable().setCellStyles(null);
		return c;
	}

	/**
	 * Clones cell into this row. With clearContent, a text cell keeps only its background color
	 * and spans, and an element cell keeps only its spans; otherwise text, font, size and colors,
	 * or the element, carry over. Column index, raw row index, width, splittable, border and
	 * padding are copied in every case. Unlike add, this sets no table flags and does not check
	 * the column span.
	 */
	Cell2 addCopy(Cell2 cell, boolean clearContent)
	{
		if (count == cells.size())
		{
			if (row.getTable().getColumns().size() > cells.size())
			{
				Cell2[] tempCells = new Cell2[row.getTable().getColumns().size()];
				int i = 0;
				do
				{
					if (i >= cells.size())
					{
						cells = new ArrayList(Arrays.asList(tempCells));
						break;
					}
					tempCells[i] = (Cell2) cells.get(i);
					i += 1;
				}
				while (true);
			}
			else
			{
				Cell2[] tempCells = new Cell2[cells.size() * 2];
				int i = 0;
				do
				{
					if (i >= cells.size())
					{
						cells = new ArrayList(Arrays.asList(tempCells));
						break;
					}
					tempCells[i] = (Cell2) cells.get(i);
					i += 1;
				}
				while (true);
			}
		}
		Cell2 c = null;
		if (clearContent)
		{
			if (cell.getElement() == null)
			{
				c = new Cell2(row, null, null, Float.MIN_VALUE, null, ((Cell2) cell).getBackgroundColor(), ((Cell2) cell).getColumnSpan(), ((Cell2) cell).getRowSpan());
			}
			else
			{
				c = new Cell2(row, null, ((Cell2) cell).getColumnSpan(), ((Cell2) cell).getRowSpan());
			}
		}
		else if (cell.getElement() == null)
		{
			c = new Cell2(row, ((Cell2) cell).getText(), cell.getFont(), cell.getFontSize(), ((Cell2) cell).getTextColor(), ((Cell2) cell).getBackgroundColor(), ((Cell2) cell).getColumnSpan(), ((Cell2) cell).getRowSpan());
		}
		else
		{
			c = new Cell2(row, cell.getElement(), ((Cell2) cell).getColumnSpan(), ((Cell2) cell).getRowSpan());
		}
		c.setColumnIndexRaw(cell.getColumnIndex());
		c.setRowIndexRaw(cell.getRowIndexRaw());
		c.setWidthValue(cell.getWidth());
		c.setSplittable(cell.getSplittable());
		c.setBorder(cell.getBorderOrNull());
		c.setPaddingValue(cell.getPaddingOrNull());
		cells.set(count, c);
		count += 1;
		return c;
	}

	/**
	 * Returns an iterator over a copy of every slot, so later adds don't affect it; slots from
	 * size() onward come back as null.
	 */
	public Iterator getIterator()
	{
		Cell2[] tempCells = new Cell2[cells.size()];
		int i = 0;
		do
		{
			if (i >= cells.size())
			{
				ArrayList tempCellList = new ArrayList(Arrays.asList(tempCells));
				return tempCellList.iterator();
			}
			tempCells[i] = (Cell2) cells.get(i);
			i += 1;
		}
		while (true);
	}

	public Cell2 getCell2(int index)
	{
		return (Cell2) cells.get(index);
	}

	/**
	 * Counts filled slots, not the capacity of the backing list.
	 */
	public int size()
	{
		return count;
	}

	private ArrayList			cells;
	private int					count;
	private int					columns;
	private Row2				row;
	private static final int	DEFAULT_ROW_SPAN	= 1;
	private static final int	DEFAULT_COLUMN_SPAN	= 1;
}
