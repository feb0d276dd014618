/*
 * Holds a table's rows in insertion order and renders them. In a layout pass (draw false) it also
 * builds and strokes the table's shared cell borders. The add overloads create Row2 objects bound
 * to the shared TableLayout, and the render methods walk a row range taken from the draw context's
 * table, optionally carrying a structure tag for tagged output. During renderRow each row's
 * CellBorders become BorderProperties segments in verticalBorders and horizontalBorders, where
 * getX/getY is a start point and getWidth/getHeight an end point; renderTable then fuses touching
 * segments, folds in the four outer table edges and strokes runs of equal style. Many loops and
 * exits read the static TaggablePageElement.layoutFlag: when it is nonzero a loop's first pass
 * runs before its bound is tested and several break, continue and return exits are not taken.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AttributeObject;
import com.dravomex.dynamicpdf.AttributeOwner;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * setLayout must be called before any add, because add dereferences layout. The render methods
 * read rows by index, so every index in the rendered range must lie within size().
 */
public class Row2List {
	/**
	 * Row2 objects in the order added; each row's construction index equals its position here.
	 */
	private ArrayList rows = new ArrayList();

	/**
	 * Passed to every row this list creates; null until setLayout, so add throws
	 * NullPointerException before then.
	 */
	private TableLayout layout = null;

	/**
	 * Vertical edge segments for one render call: renderTable and renderTableTagged replace it
	 * with a new list, renderRow appends to it and the merge steps remove entries.
	 */
	ArrayList verticalBorders;

	/**
	 * Horizontal edge segments with the same lifetime as verticalBorders. mergeBorderLines also
	 * appends unfused outer table edges here, vertical ones included, so strokeBorders draws them
	 * in its horizontal pass.
	 */
	ArrayList horizontalBorders;

	/**
	 * Adds a row with height 0f, no font or colors and Float.MIN_VALUE as font size; every
	 * overload delegates to the five-argument add.
	 */
	public Row2 add() {
		return this.add(0f, null, Float.MIN_VALUE, null, null);
	}

	public Row2 add(float height) {
		return this.add(height, null, Float.MIN_VALUE, null, null);
	}

	public Row2 add(Font font, float fontSize) {
		return this.add(0f, font, fontSize, null, null);
	}

	public Row2 add(float height, Font font, float fontSize) {
		return this.add(height, font, fontSize, null, null);
	}

	public Row2 add(Font font, float fontSize, Color fontColor,
			Color backgroundColor) {
		return this.add(0f, font, fontSize, fontColor, backgroundColor);
	}

	/**
	 * Builds the row with this.rows.size() as its index, so the first row gets 0 and the row added
	 * after n rows gets n, matching its position once appended.
	 */
	public Row2 add(float height, Font font, float fontSize, Color fontColor,
			Color backgroundColor) {
		Row2 newRow = new Row2(this.layout, height, font, fontSize, fontColor,
				backgroundColor, this.rows.size());
		rows.add(newRow);
		// After each append the layout is marked as having cells built and its cell styles are set
		// to null. The returned row is the stored one, so callers configure it in place.
		this.layout.setCellsBuilt(true);
		this.layout.setCellStyles(null);
		return newRow;
	}

	/**
	 * Draws only the leading rows 0 to layout startRow - 1, extended to the end of any row span
	 * crossing that boundary, through each row's drawNestedRow. Nothing is drawn unless both the
	 * layout's and the table's start rows are positive; rows from startRow on are not touched
	 * here.
	 */
	void renderRows(Table2DrawContext drawContext, boolean draw, float x,
			float y, Table2 table) {
		// Render the leading rows up to the layout's start row
		if (drawContext.getTable().getLayout().getStartRow() > 0
				&& drawContext.getTable().getStartRow() > 0) {
			// maxRow grows inside the loop, so a row reached through a span can stretch it again;
			// e.g. startRow 2 with row 1 spanning 3 gives maxRow 3 and rows 0 to 3 are drawn.
			int maxRow = drawContext.getTable().getLayout().getStartRow() - 1;
			// while layoutFlag is set, the first pass runs before the bound is checked
			for (int i = 0, skip = TaggablePageElement.layoutFlag; skip != 0
					|| i <= maxRow; i++, skip = 0) {

				// let's find the last row that this one spans to
				drawContext.getTable().getLayout().getRowSpanHeight(i);
				Row2 spanningRow = drawContext.getTable().getLayout().getRows()
						.getRow2(i);

				// i + getSpan() - 1. For example, row 2 with span 3 gives 4, which raises
				// maxRow from 1 to 4 when startRow is 2.
				int spanEnd = i + (spanningRow.getSpan() - 1);

				// the furthest row in the span is the last one to draw
				if (spanEnd > maxRow)
					maxRow = spanEnd;

				// The span is read from the layout's row list, while the row drawn is taken from
				// this list.
				getRow2(i).drawNestedRow(drawContext, draw, i, null);
			}
		}
	}

	/**
	 * Renders the page's row range and, when the last renderRow call was a layout pass, fuses and
	 * strokes the collected borders. With cell spacing above zero, rows go through drawNestedRow,
	 * which leaves endReached true, so no border pass follows; without spacing, rows go through
	 * renderRow.
	 */
	void renderTable(Table2DrawContext drawContext, boolean draw, float x,
			float y, Table2 table, boolean Borders) {
		int flag = TaggablePageElement.layoutFlag;
		// Both border lists start empty on each call, so segments from an earlier call are never
		// fused into this one.
		verticalBorders = new ArrayList();
		horizontalBorders = new ArrayList();
		// Stays true when no renderRow call runs or the last one drew (draw true); only a false
		// from the last renderRow triggers the border pass at the end.
		boolean endReached = true;

		// Shared-border path: leading span rows and then startRow to endRow inclusive all go
		// through renderRow, so their cell edges are collected.
		if (!(drawContext.getTable().getCellSpacing() > 0) && Borders == true) {

			// Render the leading rows up to the layout's start row
			if (Borders == true
					&& drawContext.getTable().getLayout().getStartRow() > 0
					&& drawContext.getTable().getStartRow() > 0) {
				int maxRow = drawContext.getTable().getLayout().getStartRow() - 1;
				for (int i = 0, skip = flag; skip != 0 || i <= maxRow; i++, skip = 0) {

					// let's find the last row that this one spans to
					drawContext.getTable().getLayout().getRowSpanHeight(i);
					Row2 spanningRow = drawContext.getTable().getLayout()
							.getRows().getRow2(i);

					int spanEnd = i + (spanningRow.getSpan() - 1);

					// the furthest row in the span is the last one to draw
					if (spanEnd > maxRow)
						maxRow = spanEnd;

					renderRow(i, drawContext, draw, x, y);
				}
			}

			// Inclusive bound: startRow 3 and endRow 6 render rows 3, 4, 5 and 6.
			for (int rowIndex = drawContext.getTable().getStartRow(), skip = flag; skip != 0
					|| rowIndex <= drawContext.getTable().getEndRow(); rowIndex++, skip = 0) {
				endReached = renderRow(rowIndex, drawContext, draw, x, y);
			}
		} else {

			// Render the leading rows up to the layout's start row
			if (Borders == true
					&& drawContext.getTable().getLayout().getStartRow() > 0
					&& drawContext.getTable().getStartRow() > 0) {
				int maxRow = drawContext.getTable().getLayout().getStartRow() - 1;
				for (int i = 0, skip = flag; skip != 0 || i <= maxRow; i++, skip = 0) {

					// let's find the last row that this one spans to
					drawContext.getTable().getLayout().getRowSpanHeight(i);
					Row2 spanningRow = drawContext.getTable().getLayout()
							.getRows().getRow2(i);

					int spanEnd = i + (spanningRow.getSpan() - 1);

					// the furthest row in the span is the last one to draw
					if (spanEnd > maxRow)
						maxRow = spanEnd;

					getRow2(i).drawNestedRow(drawContext, draw, i, null);
				}
			}

			// With cell spacing each row is drawn as a nested row and contributes no shared border
			// segments.
			if (drawContext.getTable().getCellSpacing() > 0) {

				// Integer.MIN_VALUE from getMaxRows selects the endRow-based range; any other
				// value is added to endRow.
				if (table.getMaxRows() == Integer.MIN_VALUE) {

					// When endRow equals the layout's row count it is an exclusive bound,
					// otherwise inclusive; e.g. with 5 rows, endRow 5 renders up to row 4, while
					// endRow 3 renders up to row 3.
					if (drawContext.getTable().getEndRow() == layout.getRows().size()) {
						for (int rowIndex = drawContext.getTable()
								.getStartRow(), skip = flag; skip != 0
								|| rowIndex < drawContext.getTable().getEndRow(); rowIndex++, skip = 0) {
							getRow2(rowIndex).drawNestedRow(drawContext,
									draw, rowIndex, null);
						}
					} else {
						for (int rowIndex = drawContext.getTable()
								.getStartRow(), skip = flag; skip != 0
								|| rowIndex <= drawContext.getTable().getEndRow(); rowIndex++, skip = 0) {
							getRow2(rowIndex).drawNestedRow(drawContext,
									draw, rowIndex, null);
						}
					}
				} else {
					for (int rowIndex = drawContext.getTable()
							.getStartRow(), skip = flag; skip != 0
							|| rowIndex <= drawContext.getTable().getEndRow(); rowIndex++, skip = 0) {
						getRow2(rowIndex).drawNestedRow(drawContext, draw,
								rowIndex, null);
					}
				}
			} else {

				if (table.getMaxRows() == Integer.MIN_VALUE) {
					if (drawContext.getTable().getEndRow() == layout.getRows().size()) {
						for (int rowIndex = drawContext.getTable()
								.getStartRow(), skip = flag; skip != 0
								|| rowIndex < drawContext.getTable().getEndRow(); rowIndex++, skip = 0) {
							endReached = renderRow(rowIndex, drawContext,
									draw, x, y);
						}
					} else {
						for (int rowIndex = drawContext.getTable()
								.getStartRow(), skip = flag; skip != 0
								|| rowIndex <= drawContext.getTable().getEndRow(); rowIndex++, skip = 0) {
							endReached = renderRow(rowIndex, drawContext,
									draw, x, y);
						}
					}
				} else {
					// The last index is endRow + maxRows - 1; e.g. startRow 0, endRow 2 and
					// maxRows 3 render rows 0 to 4.
					for (int rowIndex = drawContext.getTable()
							.getStartRow(), skip = flag; skip != 0
							|| rowIndex <= (drawContext.getTable().getEndRow() + table
									.getMaxRows()) - 1; rowIndex++, skip = 0) {
						endReached = renderRow(rowIndex, drawContext, draw,
								x, y);
					}
				}
			}
		}

		// Order matters: verticals are fused first, horizontals are chained and fused, the outer
		// edges are then tested against the already fused lists, and strokeBorders writes what
		// remains.
		if (endReached == false) {
			mergeVerticalBorders();
			removeDuplicateHorizontal();
			mergeHorizontalBorders();
			collectTableBorders(x, y, drawContext);
			strokeBorders(drawContext);
		}

	}

	/**
	 * Draws one row's cells and, only in a layout pass, appends the row's cell edges to the border
	 * lists.
	 */
	private boolean renderRow(int rowIndex, Table2DrawContext drawContext,
			boolean draw, float x, float y) {

		boolean endReached = true;

		getRow2(rowIndex).drawCells(drawContext, draw, rowIndex);
		if (draw == false) {
			// getBounds gives one CellBorders per cell; a row with no cells adds nothing.
			CellBorders[] cell = getRow2(rowIndex).getBounds();
			if (cell.length > 0) {
				// From the second collected row on, removeDuplicateVertical runs after each
				// append, so a column's edges from consecutive rows chain into one segment, e.g. a
				// left edge from Y 0 to 20 and the next from 20 to 45 become one from 0 to 45.
				if (verticalBorders.size() > 0) {
					collectCellBorders(cell);
					removeDuplicateVertical();
					if (TaggablePageElement.layoutFlag != 0) {
						collectCellBorders(cell);
					}
				} else {
					collectCellBorders(cell);
				}

			}
			// A layout pass reports false, which is what lets renderTable run its border pass.
			endReached = false;
		}
		return endReached;

	}

	/**
	 * Same as renderRow but draws through drawTaggedCells with the table's structure element,
	 * which is null when draw is false or the document has no tag.
	 */
	private boolean renderRowTagged(int rowIndex,
			Table2DrawContext drawContext, boolean draw, float x, float y,
			StructureElement TableTag) {

		boolean endReached = true;

		getRow2(rowIndex).drawTaggedCells(drawContext, draw, rowIndex,
				TableTag);
		if (draw == false) {
			CellBorders[] cell = getRow2(rowIndex).getBounds();
			if (cell.length > 0) {
				if (verticalBorders.size() > 0) {
					collectCellBorders(cell);
					removeDuplicateVertical();
					if (TaggablePageElement.layoutFlag != 0) {
						collectCellBorders(cell);
					}
				} else {
					collectCellBorders(cell);
				}

			}
			endReached = false;
		}
		return endReached;

	}

	/**
	 * Tagged counterpart of renderRows: resolves the table structure element, then draws only the
	 * leading span rows through drawTaggedNestedRow.
	 */
	void renderRowsTagged(Table2DrawContext drawContext, boolean draw, float x,
			float y, Table2 table) {

		PageWriter pageWriter = drawContext.getWriter();
		// Stays null unless drawing into a tagged document; the null is then passed on to each
		// row.
		StructureElement TableTag = null;

		if (draw == true && pageWriter.getDocument().getTag() != null) {
			// The table's own tag is reused when present; otherwise a new Table element is made
			// for this call.
			if (drawContext.getTable().getTag() == null) {
				TableTag = new StructureElement(TagType.getTable());
			} else {
				TableTag = (StructureElement) drawContext.getTable().getTag();
			}
			// When the writer has a current structure element, the table element is attached under
			// it.
			if (pageWriter.getStructureElement() != null) {
				TableTag.setParent(pageWriter.getStructureElement());
			}
			// With leading rows to repeat, page breaking is turned off for the layout;
			// renderTableTagged turns it back on once it reaches a row at or past startRow.
			if (layout.getStartRow() > 0) {
				layout.setPageBreakable(false);
			}
		}
		// Render the leading rows up to the layout's start row
		if (drawContext.getTable().getLayout().getStartRow() > 0
				&& drawContext.getTable().getStartRow() > 0) {
			int maxRow = drawContext.getTable().getLayout().getStartRow() - 1;
			for (int i = 0, skip = TaggablePageElement.layoutFlag; skip != 0
					|| i <= maxRow; i++, skip = 0) {

				// let's find the last row that this one spans to
				drawContext.getTable().getLayout().getRowSpanHeight(i);
				Row2 spanningRow = drawContext.getTable().getLayout().getRows()
						.getRow2(i);

				int spanEnd = i + (spanningRow.getSpan() - 1);

				// the furthest row in the span is the last one to draw
				if (spanEnd > maxRow)
					maxRow = spanEnd;

				getRow2(i).drawTaggedNestedRow(drawContext, draw, i, TableTag,
						table, null);
			}
		}
	}

	/**
	 * Tagged counterpart of renderTable: the same row ranges and border pass, plus per-row
	 * tagging, switching of the layout's page-breakable setting and, after drawing, table
	 * attributes written to the structure tree.
	 */
	void renderTableTagged(Table2DrawContext drawContext, boolean draw,
			float x, float y, Table2 table, boolean Borders) {
		int flag = TaggablePageElement.layoutFlag;

		PageWriter pageWriter = drawContext.getWriter();
		StructureElement TableTag = null;

		// Unlike renderRowsTagged, the resolved element is not given a parent here.
		if (draw == true && pageWriter.getDocument().getTag() != null) {
			if (drawContext.getTable().getTag() == null) {
				TableTag = new StructureElement(TagType.getTable());
			} else {
				TableTag = (StructureElement) drawContext.getTable().getTag();
			}
			if (layout.getStartRow() > 0) {
				layout.setPageBreakable(false);
			}
		}
		verticalBorders = new ArrayList();
		horizontalBorders = new ArrayList();
		boolean endReached = true;

		// Shared-border path as in renderTable, with TableTag passed to each row.
		if (!(drawContext.getTable().getCellSpacing() > 0) && Borders == true) {

			// Render the leading rows up to the layout's start row
			if (Borders == true
					&& drawContext.getTable().getLayout().getStartRow() > 0
					&& drawContext.getTable().getStartRow() > 0) {
				int maxRow = drawContext.getTable().getLayout().getStartRow() - 1;
				for (int i = 0, skip = flag; skip != 0 || i <= maxRow; i++, skip = 0) {

					// let's find the last row that this one spans to
					drawContext.getTable().getLayout().getRowSpanHeight(i);
					Row2 spanningRow = drawContext.getTable().getLayout()
							.getRows().getRow2(i);

					int spanEnd = i + (spanningRow.getSpan() - 1);

					// the furthest row in the span is the last one to draw
					if (spanEnd > maxRow)
						maxRow = spanEnd;

					endReached = renderRowTagged(i, drawContext, draw, x, y,
							TableTag);
				}
			}

			for (int rowIndex = drawContext.getTable().getStartRow(), skip = flag; skip != 0
					|| rowIndex <= drawContext.getTable().getEndRow(); rowIndex++, skip = 0) {
				// (startRow - rowIndex) <= 0 means rowIndex >= startRow, so page breaking
				// resumes at the first row past the leading ones.
				if (drawContext.getWriter().getDocument().getTag() != null
						&& layout.getPageBreakable() == false
						&& draw == true
						&& ((layout.getStartRow() - rowIndex) <= 0)) {
					// Once on, page breaking stays on for the rest of the loop, since the
					// condition requires it to be off.
					layout.setPageBreakable(true);
				}

				endReached = renderRowTagged(rowIndex, drawContext, draw, x,
						y, TableTag);

			}
		} else {

			// Render the leading rows up to the layout's start row
			if (Borders == true
					&& drawContext.getTable().getLayout().getStartRow() > 0
					&& drawContext.getTable().getStartRow() > 0) {
				int maxRow = drawContext.getTable().getLayout().getStartRow() - 1;
				for (int i = 0, skip = flag; skip != 0 || i <= maxRow; i++, skip = 0) {

					// let's find the last row that this one spans to
					drawContext.getTable().getLayout().getRowSpanHeight(i);
					Row2 spanningRow = drawContext.getTable().getLayout()
							.getRows().getRow2(i);

					int spanEnd = i + (spanningRow.getSpan() - 1);

					// the furthest row in the span is the last one to draw
					if (spanEnd > maxRow)
						maxRow = spanEnd;

					getRow2(i).drawTaggedNestedRow(drawContext, draw, i,
							TableTag, table, null);
				}
			}

			if (drawContext.getTable().getCellSpacing() > 0) {

				// Unlike renderTable, this range includes endRow even when endRow equals the
				// layout's row count.
				if (table.getMaxRows() == Integer.MIN_VALUE) {

					for (int rowIndex = drawContext.getTable()
							.getStartRow(), skip = flag; skip != 0
							|| rowIndex <= drawContext.getTable().getEndRow(); rowIndex++, skip = 0) {
						if (drawContext.getWriter().getDocument().getTag() != null
								&& layout.getPageBreakable() == false
								&& draw == true
								&& ((layout.getStartRow() - rowIndex) <= 0)) {
							layout.setPageBreakable(true);
						}

						getRow2(rowIndex).drawTaggedNestedRow(drawContext,
								draw, rowIndex, TableTag, table, null);

					}
				} else {

					// With a row limit the last index is endRow + maxRows - 1, as in renderTable.
					for (int rowIndex = drawContext.getTable()
							.getStartRow(), skip = flag; skip != 0
							|| rowIndex <= (drawContext.getTable()
									.getEndRow() + table.getMaxRows()) - 1; rowIndex++, skip = 0) {

						if (drawContext.getWriter().getDocument().getTag() != null
								&& layout.getPageBreakable() == false
								&& draw == true
								&& ((layout.getStartRow() - rowIndex) <= 0)) {
							layout.setPageBreakable(true);
						}

						getRow2(rowIndex).drawTaggedNestedRow(drawContext,
								draw, rowIndex, TableTag, table, null);
					}
				}
			} else {

				if (table.getMaxRows() == Integer.MIN_VALUE) {
					for (int rowIndex = drawContext.getTable()
							.getStartRow(), skip = flag; skip != 0
							|| rowIndex <= drawContext.getTable().getEndRow(); rowIndex++, skip = 0) {
						if (drawContext.getWriter().getDocument().getTag() != null
								&& layout.getPageBreakable() == false
								&& draw == true
								&& ((layout.getStartRow() - rowIndex) <= 0)) {
							layout.setPageBreakable(true);
						}
						endReached = renderRowTagged(rowIndex,
								drawContext, draw, x, y, TableTag);

					}
				} else {

					for (int rowIndex = drawContext.getTable()
							.getStartRow(), skip = flag; skip != 0
							|| rowIndex <= (drawContext.getTable()
									.getEndRow() + table.getMaxRows()) - 1; rowIndex++, skip = 0) {
						if (drawContext.getWriter().getDocument().getTag() != null
								&& layout.getPageBreakable() == false
								&& draw == true
								&& ((layout.getStartRow() - rowIndex) <= 0)) {
							layout.setPageBreakable(true);
						}

						endReached = renderRowTagged(rowIndex,
								drawContext, draw, x, y, TableTag);

					}
				}
			}
		}

		// Runs only when the last row went through renderRowTagged in a layout pass.
		if (endReached == false) {
			mergeVerticalBorders();
			removeDuplicateHorizontal();
			mergeHorizontalBorders();
			collectTableBorders(x, y, drawContext);
			strokeBorders(drawContext);
		}

		// Table-level attributes are written only in a drawing pass into a tagged document.
		if (draw == true && pageWriter.getDocument().getTag() != null) {

			// A table without its own tag gets a layout attribute object on the newly made
			// TableTag and, with layoutFlag zero, returns here; a table with its own tag writes
			// its attributes through that tag instead.
			if (drawContext.getTable().getTag() == null) {

				AttributeObject attributes = new AttributeObject(
						AttributeOwner.LAYOUT);
				attributes.applyTableAttributes(pageWriter, drawContext.getTable());
				// TableTag is non-null here because the same condition at the top of the method
				// created it.
				TableTag.getAttributeLists().add(attributes);
				if (flag == 0) {
					return;
				}
			}
			((StructureElement) drawContext.getTable().getTag())
					.writeTable2Attributes(drawContext, pageWriter, drawContext
							.getTable(), pageWriter.getDocument().getTagSettings());
		}
	}

	/**
	 * Builds the four outer table edges from the layout's Border2 settings in the order left,
	 * right, top, bottom, and hands them to mergeBorderLines, which addresses them by that index.
	 * right and bottom are offsets added to the table's own X and Y.
	 */
	private void collectTableBorders(float x, float y,
			Table2DrawContext drawContext) {

		ArrayList outerBorders = new ArrayList();
		float topBorderThickness = getLayout().getBorder2().getTop().getWidth();
		float bottomBorderThickness = getLayout().getBorder2().getBottom().getWidth();
		float leftBorderThickness = getLayout().getBorder2().getLeft().getWidth();
		float rightBorderThickness = getLayout().getBorder2().getRight().getWidth();

		Color LeftLineColor = getLayout().getBorder2().getLeft().getColor();
		Color RightLineColor = getLayout().getBorder2().getRight().getColor();
		Color TopLineColor = getLayout().getBorder2().getTop().getColor();
		Color BottomLineColor = getLayout().getBorder2().getBottom().getColor();

		// E.g. x 300 and a right width of 2 give right 302, so the right edge is drawn at table X
		// + 302 + 1.
		float right = x + rightBorderThickness;
		float bottom = y + bottomBorderThickness;

		// The left edge is centered in its own width: table X 10 and width 2 put the line at X 11,
		// covering 10 to 12. Its start and end X are equal, which makes it vertical.
		outerBorders.add(new BorderProperties(drawContext.getTable().getX()
				+ leftBorderThickness / 2, drawContext.getTable().getY(),
				drawContext.getTable().getX() + leftBorderThickness / 2,
				drawContext.getTable().getY() + bottom, leftBorderThickness,
				LeftLineColor, getLayout().getBorder2().getLeft().getLineStyle()));

		outerBorders.add(new BorderProperties(drawContext.getTable().getX()
				+ right + rightBorderThickness / 2, drawContext.getTable()
				.getY(), drawContext.getTable().getX() + right
				+ rightBorderThickness / 2, drawContext.getTable().getY()
				+ bottom, rightBorderThickness, RightLineColor, getLayout()
				.getBorder2().getRight().getLineStyle()));

		// The top edge runs from table X to table X + right + right width, so it also covers the
		// right edge's band; its Y is table Y plus half the top width.
		outerBorders.add(new BorderProperties(drawContext.getTable().getX(),
				drawContext.getTable().getY() + topBorderThickness / 2,
				drawContext.getTable().getX() + right + rightBorderThickness,
				drawContext.getTable().getY() + topBorderThickness / 2,
				topBorderThickness, TopLineColor, getLayout().getBorder2()
						.getTop().getLineStyle()));

		outerBorders.add(new BorderProperties(drawContext.getTable().getX(),
				drawContext.getTable().getY() + bottom
						+ bottomBorderThickness / 2, drawContext.getTable()
						.getX() + right + rightBorderThickness, drawContext
						.getTable().getY() + bottom + bottomBorderThickness / 2,
				bottomBorderThickness, BottomLineColor, getLayout()
						.getBorder2().getBottom().getLineStyle()));

		// right and bottom are passed as offsets while y and x are the table's absolute position,
		// and mergeBorderLines compares inner segments against sums such as y + bottom.
		mergeBorderLines(outerBorders, leftBorderThickness,
				topBorderThickness, bottom, right,
				drawContext.getTable().getY(), drawContext.getTable().getX());

	}

	/**
	 * Tries to fuse each outer edge with an inner segment that touches it and has the same color
	 * and style, so the pair is stroked as one thicker line. Left and top are tested against the
	 * first vertical and first horizontal segment only, right and bottom against every segment.
	 * Unfused left and right edges are appended to horizontalBorders; unfused top and bottom edges
	 * only when their style is not None.
	 */
	private void mergeBorderLines(ArrayList outerBorders,
			float leftBorderThickness, float topBorderThickness, float bottom,
			float right, float y, float x) {
		int flag = TaggablePageElement.layoutFlag;

		// The block below first moves each outer edge's start point 0.001 along its length.
		// removeBottomLine records whether an edge was fused; it serves the top edge and is then
		// reset for the bottom one.
		boolean removeBottomLine = false;

		{
			// Left Border
			((BorderProperties) outerBorders.get(0)).setY(((BorderProperties) outerBorders
					.get(0)).getY() + 0.001F);
			// Right Border
			((BorderProperties) outerBorders.get(1)).setY(((BorderProperties) outerBorders
					.get(1)).getY() + 0.001F);
			// Top Border
			((BorderProperties) outerBorders.get(2)).setX(((BorderProperties) outerBorders
					.get(2)).getX() + 0.001F);
			// Bottom Border
			((BorderProperties) outerBorders.get(3)).setX(((BorderProperties) outerBorders
					.get(3)).getX() + 0.001F);
		}
		{
			// Left border against the first vertical border
			if (((BorderProperties) outerBorders.get(0)).getLineStyle() != LineStyle
					.getNone()) {
				// Only verticalBorders.get(0), the first collected left edge, is tried for the
				// left outer edge; later fusing steps remove only entries after an index, so it
				// stays at position 0.
				if (verticalBorders.size() > 0
						&& verticalBorders.get(0) != null) {
					// The outer edge's inner side (X plus half width) is compared with the
					// vertical's outer side (X minus half width), each with 0.001 added.
					float Outer = ((BorderProperties) outerBorders.get(0)).getX()
							+ ((BorderProperties) outerBorders.get(0)).getLineWidth()
							/ 2 + 0.001F;
					float Inner = ((BorderProperties) verticalBorders.get(0)).getX()
							- ((BorderProperties) verticalBorders.get(0)).getLineWidth()
							/ 2 + 0.001F;

					// Touching means the two sides differ by less than 0.001; e.g. outer X 11
					// width 2 and inner X 13 width 2 both give 12.001.
					boolean mergeDifference = (Outer > Inner) ? (Outer - Inner < 0.001F)
							: (Inner - Outer < 0.001F);
					if (mergeDifference == true
							&& ((BorderProperties) outerBorders.get(0)).getColor()
									.equals(((BorderProperties) verticalBorders.get(0)).getColor())
							&& ((BorderProperties) outerBorders.get(0)).getLineStyle()
									.equals(((BorderProperties) verticalBorders.get(0)).getLineStyle())) {
						// The inner segment must also start at y + topBorderThickness and end, at
						// its getHeight, at y + bottom, each within 0.001.
						if (((BorderProperties) verticalBorders.get(0)).getY() > y
								+ topBorderThickness) {
							mergeDifference = (((BorderProperties) verticalBorders
									.get(0)).getY()
									+ 0.001F - (y + topBorderThickness + 0.001F)) < 0.001F;
						} else {
							mergeDifference = (y + topBorderThickness + 0.001F - (((BorderProperties) verticalBorders
									.get(0)).getY() + 0.001F)) < 0.001F;
						}
						if (mergeDifference == true) {
							if (((BorderProperties) verticalBorders.get(0)).getHeight() > y
									+ bottom) {
								mergeDifference = (((BorderProperties) verticalBorders
										.get(0)).getHeight()
										+ 0.001F - (y + bottom + 0.001F)) < 0.001F;
							} else {
								mergeDifference = (y + bottom + 0.001F - (((BorderProperties) verticalBorders
										.get(0)).getHeight() + 0.001F)) < 0.001F;
							}
							if (mergeDifference == true) {
								// The fused line is centered between the two far sides: in the
								// example above (10 + 14) / 2 = 12 with width 4, covering 10 to
								// 14, and it takes the outer edge's Y range.
								float PostionX = ((((BorderProperties) outerBorders
										.get(0)).getX() - ((BorderProperties) outerBorders
										.get(0)).getLineWidth() / 2) + (((BorderProperties) verticalBorders
										.get(0)).getX() + ((BorderProperties) verticalBorders
										.get(0)).getLineWidth() / 2)) / 2;
								((BorderProperties) verticalBorders.get(0)).setLineWidth(((BorderProperties) verticalBorders
										.get(0)).getLineWidth()
										+ ((BorderProperties) outerBorders.get(0)).getLineWidth());
								((BorderProperties) verticalBorders.get(0)).setX(PostionX);
								((BorderProperties) verticalBorders.get(0)).setWidth(PostionX);

								((BorderProperties) verticalBorders.get(0)).setY(((BorderProperties) outerBorders
										.get(0)).getY());
								((BorderProperties) verticalBorders.get(0)).setHeight(((BorderProperties) outerBorders
										.get(0)).getHeight());
								// The null slot keeps indices 1 to 3 in place and marks the left
								// edge as consumed.
								outerBorders.set(0, null);
							}
						}
					}
				}
			}
		}
		{ // right border against the vertical borders
			if (((BorderProperties) outerBorders.get(1)).getLineStyle() != LineStyle
					.getNone()) {
				// Every vertical is tested against the right edge, mirroring the left-edge test
				// with the sides swapped: the outer X minus half width against the segment's X
				// plus half width; the new X is again the midpoint of the far sides.
				for (int i = 0, skip = flag; skip != 0
						|| i < verticalBorders.size(); i++, skip = 0) {
					if (verticalBorders.get(i) != null) {

						float Outer = ((BorderProperties) outerBorders.get(1)).getX()
								- ((BorderProperties) outerBorders.get(1)).getLineWidth()
								/ 2 + 0.001F;
						float Inner = ((BorderProperties) verticalBorders.get(i)).getX()
								+ ((BorderProperties) verticalBorders.get(i)).getLineWidth()
								/ 2 + 0.001F;

						boolean mergeDifference = (Outer > Inner) ? (Outer - Inner < 0.001F)
								: (Inner - Outer < 0.001F);
						if (mergeDifference == true
								&& ((BorderProperties) outerBorders.get(1)).getColor()
										.equals(((BorderProperties) verticalBorders.get(i))
												.getColor())
								&& ((BorderProperties) outerBorders.get(1)).getLineStyle()
										.equals(((BorderProperties) verticalBorders
												.get(i)).getLineStyle())) {
							if (((BorderProperties) verticalBorders.get(i)).getY() > y
									+ topBorderThickness) {
								mergeDifference = (((BorderProperties) verticalBorders
										.get(i)).getY()
										+ 0.001F - (y + topBorderThickness + 0.001F)) < 0.001F;
							} else {
								mergeDifference = (y + topBorderThickness + 0.001F - (((BorderProperties) verticalBorders
										.get(i)).getY() + 0.001F)) < 0.001F;
							}
							if (mergeDifference == true) {
								if (((BorderProperties) verticalBorders.get(i))
										.getHeight() > y + bottom) {
									mergeDifference = (((BorderProperties) verticalBorders
											.get(i)).getHeight()
											+ 0.001F - (y + bottom + 0.001F)) < 0.001F;
								} else {
									mergeDifference = (y + bottom + 0.001F - (((BorderProperties) verticalBorders
											.get(i)).getHeight() + 0.001F)) < 0.001F;
								}
								if (mergeDifference == true) {
									float PostionX = ((((BorderProperties) outerBorders
											.get(1)).getX() + ((BorderProperties) outerBorders
											.get(1)).getLineWidth() / 2) + (((BorderProperties) verticalBorders
											.get(i)).getX() - ((BorderProperties) verticalBorders
											.get(i)).getLineWidth() / 2)) / 2;
									((BorderProperties) verticalBorders.get(i))
											.setLineWidth(((BorderProperties) verticalBorders
													.get(i)).getLineWidth()
													+ ((BorderProperties) outerBorders.get(1))
															.getLineWidth());
									((BorderProperties) verticalBorders.get(i)).setX(PostionX);
									((BorderProperties) verticalBorders.get(i))
											.setWidth(PostionX);
									((BorderProperties) verticalBorders.get(i)).setY(((BorderProperties) outerBorders
											.get(1)).getY());
									((BorderProperties) verticalBorders.get(i)).setHeight(((BorderProperties) outerBorders
											.get(1)).getHeight());
									// With layoutFlag zero only the first matching segment absorbs
									// the right edge.
									outerBorders.set(1, null);
									if (flag == 0) {
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		{
			// Top border against the first horizontal border
			if (((BorderProperties) outerBorders.get(2)).getLineStyle() != LineStyle
					.getNone()) {

				// horizontalBorders.get(0) is read without a size check, so at least one
				// horizontal segment must exist. The test mirrors the left edge along Y, with X
				// and getWidth taking the place of Y and getHeight.
				if (horizontalBorders.get(0) != null) {

					float Outer = ((BorderProperties) outerBorders.get(2)).getY()
							+ ((BorderProperties) outerBorders.get(2)).getLineWidth()
							/ 2 + 0.001F;
					float Inner = ((BorderProperties) horizontalBorders.get(0)).getY()
							- ((BorderProperties) horizontalBorders.get(0)).getLineWidth()
							/ 2 + 0.001F;

					boolean mergeDifference = (Outer > Inner) ? (Outer - Inner < 0.001F)
							: (Inner - Outer < 0.001F);
					if (mergeDifference == true
							&& ((BorderProperties) outerBorders.get(2)).getColor()
									.equals(((BorderProperties) horizontalBorders.get(0))
											.getColor())
							&& ((BorderProperties) outerBorders.get(2)).getLineStyle()
									.equals(((BorderProperties) horizontalBorders.get(0))
											.getLineStyle())) {

						if (((BorderProperties) horizontalBorders.get(0)).getX() > x
								+ leftBorderThickness) {
							mergeDifference = (((BorderProperties) horizontalBorders
									.get(0)).getX()
									+ 0.001F - (x + leftBorderThickness + 0.001F)) < 0.001F;
						} else {
							mergeDifference = (x + leftBorderThickness + 0.001F - (((BorderProperties) horizontalBorders
									.get(0)).getX() + 0.001F)) < 0.001F;
						}
						if (mergeDifference == true) {
							if (((BorderProperties) horizontalBorders.get(0)).getWidth() > x
									+ right) {
								mergeDifference = (((BorderProperties) horizontalBorders
										.get(0)).getWidth()
										+ 0.001F - (x + right + 0.001F)) < 0.001F;
							} else {
								mergeDifference = (x + right + 0.001F - (((BorderProperties) horizontalBorders
										.get(0)).getWidth() + 0.001F)) < 0.001F;
							}

							if (mergeDifference == true) {
								// Width is summed, Y becomes the midpoint of the two far sides,
								// and the X range is copied from the outer top edge.
								float PostionY = ((((BorderProperties) outerBorders
										.get(2)).getY() - ((BorderProperties) outerBorders
										.get(2)).getLineWidth() / 2) + (((BorderProperties) horizontalBorders
										.get(0)).getY() + ((BorderProperties) horizontalBorders
										.get(0)).getLineWidth() / 2)) / 2;
								((BorderProperties) horizontalBorders.get(0)).setLineWidth(((BorderProperties) horizontalBorders
										.get(0)).getLineWidth()
										+ ((BorderProperties) outerBorders.get(2)).getLineWidth());
								((BorderProperties) horizontalBorders.get(0)).setY(PostionY);
								((BorderProperties) horizontalBorders.get(0))
										.setHeight(PostionY);
								((BorderProperties) horizontalBorders.get(0)).setX(((BorderProperties) outerBorders
										.get(2)).getX());
								((BorderProperties) horizontalBorders.get(0)).setWidth(((BorderProperties) outerBorders
										.get(2)).getWidth());
								outerBorders.set(2, null);
								// Marks the top edge as fused so it is not appended below.
								removeBottomLine = true;
							}
						}
					}
				}

			}
		}
		// Add the outer borders that were not merged
		if (outerBorders.get(0) != null) {
			// Unfused left and right edges are appended whatever their style; strokeBorders writes
			// no path for a segment styled None or of zero width.
			horizontalBorders.add(outerBorders.get(0));
		}
		if (outerBorders.get(1) != null) {
			horizontalBorders.add(outerBorders.get(1));
		}
		if (removeBottomLine == false) {
			if (((BorderProperties) outerBorders.get(2)).getLineStyle() != LineStyle
					.getNone()) {
				horizontalBorders.add(outerBorders.get(2));
			}
		}
		// Reset so the flag now tracks the bottom edge.
		removeBottomLine = false;
		{ // bottom border against the horizontal borders
			if (((BorderProperties) outerBorders.get(3)).getLineStyle() != LineStyle
					.getNone()) {
				// Scans horizontalBorders, which by now also holds any appended outer edges, for a
				// segment whose plus-half side meets the bottom edge's minus-half side.
				for (int i = 0, skip = flag; skip != 0
						|| i < horizontalBorders.size(); i++, skip = 0) {
					if (horizontalBorders.get(i) != null) {

						float Outer = ((BorderProperties) outerBorders.get(3)).getY()
								- ((BorderProperties) outerBorders.get(3)).getLineWidth()
								/ 2 + 0.001F;
						float Inner = ((BorderProperties) horizontalBorders.get(i)).getY()
								+ ((BorderProperties) horizontalBorders.get(i)).getLineWidth()
								/ 2 + 0.001F;

						// The side test here uses 0.0001, tighter than the 0.001 used for the
						// other three edges; the start and end X checks still use 0.001.
						boolean mergeDifference = (Outer > Inner) ? (Outer - Inner < 0.0001F)
								: (Inner - Outer < 0.0001F);
						if (mergeDifference == true
								&& ((BorderProperties) outerBorders.get(3)).getColor()
										.equals(((BorderProperties) horizontalBorders.get(i))
												.getColor())
								&& ((BorderProperties) outerBorders.get(3)).getLineStyle()
										.equals(((BorderProperties) horizontalBorders
												.get(i)).getLineStyle())) {

							if (((BorderProperties) horizontalBorders.get(i)).getX() > x
									+ leftBorderThickness) {
								mergeDifference = (((BorderProperties) horizontalBorders
										.get(i)).getX()
										+ 0.001F - (x + leftBorderThickness + 0.001F)) < 0.001F;
							} else {
								mergeDifference = (x + leftBorderThickness + 0.001F - (((BorderProperties) horizontalBorders
										.get(i)).getX() + 0.001F)) < 0.001F;
							}
							if (mergeDifference == true) {
								if (((BorderProperties) horizontalBorders.get(i))
										.getWidth() > x + right) {
									mergeDifference = (((BorderProperties) horizontalBorders
											.get(i)).getWidth()
											+ 0.001F - (x + right + 0.001F)) < 0.001F;
								} else {
									mergeDifference = (x + right + 0.001F - (((BorderProperties) horizontalBorders
											.get(i)).getWidth() + 0.001F)) < 0.001F;
								}

								if (mergeDifference == true) {
									// Width is summed and Y becomes the midpoint of the two
									// touching sides, which the test made equal within 0.0001; the
									// X range comes from the outer bottom edge.
									float PostionY = ((((BorderProperties) outerBorders
											.get(3)).getY() - ((BorderProperties) outerBorders
											.get(3)).getLineWidth() / 2) + (((BorderProperties) horizontalBorders
											.get(i)).getY() + ((BorderProperties) horizontalBorders
											.get(i)).getLineWidth() / 2)) / 2;
									((BorderProperties) horizontalBorders.get(i))
											.setLineWidth(((BorderProperties) horizontalBorders
													.get(i)).getLineWidth()
													+ ((BorderProperties) outerBorders.get(3))
															.getLineWidth());
									((BorderProperties) horizontalBorders.get(i))
											.setY(PostionY);
									((BorderProperties) horizontalBorders.get(i))
											.setHeight(PostionY);
									((BorderProperties) horizontalBorders.get(i)).setX(((BorderProperties) outerBorders
											.get(3)).getX());
									((BorderProperties) horizontalBorders.get(i))
											.setWidth(((BorderProperties) outerBorders.get(3))
													.getWidth());
									outerBorders.set(3, null);
									removeBottomLine = true;
									// With layoutFlag zero the scan stops at the first segment
									// that absorbs the bottom edge.
									if (flag == 0) {
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		// An unfused bottom edge is appended only when its style is not None.
		if (removeBottomLine == false) {
			if (((BorderProperties) outerBorders.get(3)).getLineStyle() != LineStyle
					.getNone()) {
				horizontalBorders.add(outerBorders.get(3));
			}
		}
	}

	/**
	 * Writes each list as runs of consecutive segments with equal color, line width and line
	 * style, one path and one stroke per run, verticals first and then horizontals. Each segment
	 * becomes a move to (getX, getY) and a line to (getWidth, getHeight).
	 */
	private void strokeBorders(Table2DrawContext drawContext) {
		int flag = TaggablePageElement.layoutFlag;
		// Starts true so the final flush runs; each flush clears it and sets it only when a
		// segment is written, so a run of None or zero-width segments emits no stroke.
		boolean drawLine = true;
		Color colorVal = null;
		float widthVal = 0;
		LineStyle lineStyleVal = LineStyle.getNone();
		// First index of the run not yet written.
		int runStart = 0;
		for (int i = 0; i < verticalBorders.size(); i++) {
			if (verticalBorders.get(i) != null) {

				// colorVal is null only before the first non-null segment, so that segment opens a
				// run without a flush.
				if (colorVal != null) {
					// A property change flushes segments runStart..i-1. Color is compared with
					// equals, but line style is compared by identity, so two equal but distinct
					// LineStyle objects start a new run.
					if (colorVal
							.equals(((BorderProperties) verticalBorders
									.get(i)).getColor()) != true
							|| widthVal != ((BorderProperties) verticalBorders
									.get(i)).getLineWidth()
							|| lineStyleVal != ((BorderProperties) verticalBorders
									.get(i)).getLineStyle()) {
						// write lines
						drawLine = false;
						// Writes runStart to i - 1. Width and style are set on the writer for
						// every segment, but only those with a style other than None and a nonzero
						// width get a color and path operators.
						for (int c = runStart, skip = flag; skip != 0
								|| c < i; c++, skip = 0) {
							drawContext.getWriter().setLineWidth(((BorderProperties) verticalBorders.get(c)).getLineWidth());
							drawContext.getWriter().setLineStyle(((BorderProperties) verticalBorders.get(c)).getLineStyle());
							if (((BorderProperties) verticalBorders.get(c)).getLineStyle() != LineStyle.getNone() && ((BorderProperties) verticalBorders.get(c)).getLineWidth() != 0) {

								drawContext.getWriter().setStrokeColor(((BorderProperties) verticalBorders.get(c)).getColor());
								drawContext.getWriter().write_m_(((BorderProperties) verticalBorders.get(c)).getX(), ((BorderProperties) verticalBorders.get(c)).getY());
								drawContext.getWriter().write_l_(((BorderProperties) verticalBorders.get(c)).getWidth(), ((BorderProperties) verticalBorders.get(c)).getHeight());
								drawLine = true;

							}
						}
						// One stroke paints the whole run's path with the writer's current state,
						// which is why runs break on any change of color, width or style.
						if (drawLine == true) {
							drawContext.getWriter().write_S();
						}
						// The segment at i opens the next run; its properties are stored just
						// below.
						runStart = i;
					}
				}
				colorVal = ((BorderProperties) verticalBorders.get(i)).getColor();
				widthVal = ((BorderProperties) verticalBorders.get(i)).getLineWidth();
				lineStyleVal = ((BorderProperties) verticalBorders.get(i)).getLineStyle();
				drawLine = true;
			}
		}
		// final write
		if (drawLine == true) {
			drawLine = false;
			// Flushes the last open run, from runStart to the end of the list, skipping null
			// slots.
			for (int c = runStart, skip = flag; skip != 0
					|| c < verticalBorders.size(); c++, skip = 0) {
				if (verticalBorders.get(c) != null) {

					drawContext.getWriter().setLineWidth(((BorderProperties) verticalBorders.get(c)).getLineWidth());
					drawContext.getWriter().setLineStyle(((BorderProperties) verticalBorders.get(c)).getLineStyle());
					if (((BorderProperties) verticalBorders.get(c)).getLineStyle() != LineStyle.getNone() && ((BorderProperties) verticalBorders.get(c)).getLineWidth() != 0) {
						drawContext.getWriter().setStrokeColor(((BorderProperties) verticalBorders.get(c)).getColor());
						drawContext.getWriter().write_m_(((BorderProperties) verticalBorders.get(c)).getX(), ((BorderProperties) verticalBorders.get(c)).getY());
						drawContext.getWriter().write_l_(((BorderProperties) verticalBorders.get(c)).getWidth(), ((BorderProperties) verticalBorders.get(c)).getHeight());
						drawLine = true;
					}
				}
			}
			if (drawLine == true) {
				drawContext.getWriter().write_S();
			}
		}

		// horizontals
		colorVal = null;
		// With colorVal, resets the run state so no vertical run carries into the horizontal pass.
		widthVal = 0;
		lineStyleVal = LineStyle.getNone();
		runStart = 0;
		// Same run grouping as for verticals; e.g. three black segments of width 1 followed by one
		// red one produce a stroke of three lines, then a stroke of one.
		for (int i = 0; i < horizontalBorders.size(); i++) {
			if (horizontalBorders.get(i) != null) {

				if (colorVal != null) {

					if (colorVal.equals(((BorderProperties) horizontalBorders
							.get(i)).getColor()) != true
							|| widthVal != ((BorderProperties) horizontalBorders
									.get(i)).getLineWidth()
							|| lineStyleVal != ((BorderProperties) horizontalBorders
									.get(i)).getLineStyle()) {
						// write lines
						drawLine = false;
						for (int c = runStart, skip = flag; skip != 0
								|| c < i; c++, skip = 0) {

							drawContext.getWriter().setLineWidth(((BorderProperties) horizontalBorders.get(c)).getLineWidth());
							drawContext.getWriter().setLineStyle(((BorderProperties) horizontalBorders.get(c)).getLineStyle());

							if (((BorderProperties) horizontalBorders.get(c)).getLineStyle() != LineStyle.getNone() && ((BorderProperties) horizontalBorders.get(c)).getLineWidth() != 0) {
								drawContext.getWriter().setStrokeColor(((BorderProperties) horizontalBorders.get(c)).getColor());
								drawContext.getWriter().write_m_(((BorderProperties) horizontalBorders.get(c)).getX(), ((BorderProperties) horizontalBorders.get(c)).getY());
								drawContext.getWriter().write_l_(((BorderProperties) horizontalBorders.get(c)).getWidth(), ((BorderProperties) horizontalBorders.get(c)).getHeight());
								drawLine = true;
							}
						}
						if (drawLine == true) {
							drawContext.getWriter().write_S();
						}
						runStart = i;
					}
				}
				colorVal = ((BorderProperties) horizontalBorders.get(i)).getColor();
				widthVal = ((BorderProperties) horizontalBorders.get(i)).getLineWidth();
				lineStyleVal = ((BorderProperties) horizontalBorders.get(i)).getLineStyle();
				drawLine = true;
			}
		}
		// final write
		if (drawLine == true) {
			drawLine = false;
			for (int c = runStart, skip = flag; skip != 0
					|| c < horizontalBorders.size(); c++, skip = 0) {
				if (horizontalBorders.get(c) != null) {

					drawContext.getWriter().setLineWidth(((BorderProperties) horizontalBorders.get(c)).getLineWidth());
					drawContext.getWriter().setLineStyle(((BorderProperties) horizontalBorders.get(c)).getLineStyle());
					if (((BorderProperties) horizontalBorders.get(c)).getLineStyle() != LineStyle.getNone() && ((BorderProperties) horizontalBorders.get(c)).getLineWidth() != 0) {

						drawContext.getWriter().setStrokeColor(((BorderProperties) horizontalBorders.get(c)).getColor());
						drawContext.getWriter().write_m_(((BorderProperties) horizontalBorders.get(c)).getX(), ((BorderProperties) horizontalBorders.get(c)).getY());
						drawContext.getWriter().write_l_(((BorderProperties) horizontalBorders.get(c)).getWidth(), ((BorderProperties) horizontalBorders.get(c)).getHeight());
						drawLine = true;
					}
				}
			}
			if (drawLine == true) {
				drawContext.getWriter().write_S();
			}
		}
	}

	/**
	 * Appends one row's cell edges. cell must hold at least one entry, because cell[0] is read
	 * unconditionally; both callers check for this.
	 */
	private void collectCellBorders(CellBorders[] cell) {
		int flag = TaggablePageElement.layoutFlag;

		// The first cell's left edge is copied as is; every other vertical comes from a right edge
		// or a joined right/left pair.
		verticalBorders.add(new BorderProperties(cell[0].getLeft().getX(),
				cell[0].getLeft().getY(), cell[0].getLeft().getWidth(),
				cell[0].getLeft().getHeight(),
				cell[0].getLeft().getLineWidth(), cell[0].getLeft()
						.getColor(), cell[0].getLeft().getLineStyle()));

		for (int i = 0, skip = flag; skip != 0 || i < cell.length; i++, skip = 0) {
			// For each neighbouring pair, the right edge of cell i and the left edge of cell i+1
			// are joined into one segment or appended separately; the last cell appends only its
			// right edge.
			if ((i + 1) < cell.length) {
				// The right edge's outer side (X plus half width) is compared with the next left
				// edge's inner side (X minus half width); e.g. X 50 and X 51, both width 1, give
				// 50.501 each, so they touch.
				float join = cell[i].getRight().getX()
						+ cell[i].getRight().getLineWidth() / 2 + 0.001F;
				float join2 = cell[i + 1].getLeft().getX()
						- cell[i + 1].getLeft().getLineWidth() / 2 + 0.001F;
				boolean newJoin = ((join > join2) ? join - join2
						: join2 - join) < 0.001F;

				// Joining also needs equal style and color and the same end Y (getHeight); start Y
				// is not compared.
				if ((cell[i].getRight().getLineStyle().equals(cell[i + 1]
						.getLeft().getLineStyle())
						&& cell[i].getRight().getColor().equals(cell[i + 1].getLeft()
								.getColor())
						&& cell[i].getRight().getHeight() == cell[i + 1].getLeft()
								.getHeight() && newJoin == true)) {

					// The joined line is centered between the far sides: in the example (49.5 +
					// 51.5) / 2 = 50.5 with width 2, covering 49.5 to 51.5.
					float cellX = (((cell[i].getRight().getX() - cell[i].getRight()
							.getLineWidth() / 2) + (cell[i + 1].getLeft().getX() + cell[i + 1]
							.getLeft().getLineWidth() / 2)) / 2);
					// Start and end X are both cellX, so the segment is vertical; it takes cell
					// i's Y range, color and style.
					verticalBorders.add(new BorderProperties(cellX, cell[i].getRight()
							.getY(), cellX, cell[i].getRight().getHeight(),
							cell[i].getRight().getLineWidth()
									+ cell[i + 1].getLeft().getLineWidth(), cell[i]
									.getRight().getColor(), cell[i].getRight()
									.getLineStyle()));
					// With layoutFlag zero, continue skips the separate appends below, so a joined
					// pair adds one segment instead of two.
					if (flag == 0) {
						continue;
					}
				}
				// separate right and left borders when they cannot be joined
				verticalBorders.add(new BorderProperties(cell[i].getRight().getX(),
						cell[i].getRight().getY(), cell[i].getRight().getWidth(),
						cell[i].getRight().getHeight(), cell[i].getRight()
								.getLineWidth(), cell[i].getRight().getColor(),
						cell[i].getRight().getLineStyle()));

				verticalBorders.add(new BorderProperties(cell[i + 1].getLeft().getX(),
						cell[i + 1].getLeft().getY(), cell[i + 1].getLeft().getWidth(),
						cell[i + 1].getLeft().getHeight(), cell[i + 1].getLeft()
								.getLineWidth(), cell[i + 1].getLeft().getColor(),
						cell[i + 1].getLeft().getLineStyle()));
				if (flag == 0) {
					continue;
				}
			}
			// With layoutFlag zero this is reached only for the last cell, appending the row's
			// rightmost edge.
			verticalBorders.add(new BorderProperties(cell[i].getRight().getX(),
					cell[i].getRight().getY(), cell[i].getRight().getWidth(),
					cell[i].getRight().getHeight(),
					cell[i].getRight().getLineWidth(), cell[i].getRight()
							.getColor(), cell[i].getRight().getLineStyle()));
		}

		// The first collected row appends all tops and then all bottoms; later rows try to fuse
		// their tops into existing segments through addBorderSegments.
		if (horizontalBorders.size() > 0) {
			addBorderSegments(cell);
		} else {
			for (int i = 0, skip = flag; skip != 0 || i < cell.length; i++, skip = 0) {
				horizontalBorders.add(new BorderProperties(cell[i].getTop().getX(),
						cell[i].getTop().getY(), cell[i].getTop().getWidth(),
						cell[i].getTop().getHeight(),
						cell[i].getTop().getLineWidth(),
						cell[i].getTop().getColor(), cell[i].getTop()
								.getLineStyle()));
			}
			for (int i = 0, skip = flag; skip != 0 || i < cell.length; i++, skip = 0) {

				horizontalBorders.add(new BorderProperties(cell[i].getBottom().getX(),
						cell[i].getBottom().getY(),
						cell[i].getBottom().getWidth(),
						cell[i].getBottom().getHeight(),
						cell[i].getBottom().getLineWidth(),
						cell[i].getBottom().getColor(), cell[i]
								.getBottom().getLineStyle()));
			}

		}
	}

	/**
	 * Adds a later row's horizontal edges: each cell's top is fused into an existing segment it
	 * touches with the same style, color and X range, or appended when none matches; then each
	 * non-null bottom edge is appended.
	 */
	private void addBorderSegments(CellBorders[] cell) {
		int flag = TaggablePageElement.layoutFlag;

		boolean joined = false;

		for (int i = 0, skip = flag; skip != 0 || i < cell.length; i++, skip = 0) {

			for (int c = 0, skipInner = flag; skipInner != 0
					|| c < horizontalBorders.size(); c++, skipInner = 0) {
				if (horizontalBorders.get(c) != null) {
					// The top's minus-half side is compared with the existing segment's plus-half
					// side; e.g. a bottom at Y 100 and a top at Y 101, both width 1, give 100.501
					// each.
					float join = cell[i].getTop().getY()
							- cell[i].getTop().getLineWidth() / 2 + 0.001F;
					float join2 = ((BorderProperties) horizontalBorders.get(c))
							.getY()
							+ ((BorderProperties) horizontalBorders.get(c))
									.getLineWidth()
							/ 2 + 0.001F;

					boolean newJoin = ((join > join2) ? join - join2
							: join2 - join) < 0.001F;
					// Start X and end X (getWidth) must match exactly, so a top spanning two cells
					// of the row above fuses with neither.
					if (newJoin == true
							&& cell[i].getTop().getLineStyle().equals(
									((BorderProperties) horizontalBorders
											.get(c)).getLineStyle())
							&& cell[i].getTop().getColor().equals(
									((BorderProperties) horizontalBorders
											.get(c)).getColor())
							&& cell[i].getTop().getX() == ((BorderProperties) horizontalBorders
									.get(c)).getX()
							&& cell[i].getTop().getWidth() == ((BorderProperties) horizontalBorders
									.get(c)).getWidth()) {

						// Y becomes the midpoint of the two touching sides, which the test made
						// equal within 0.001, and width is summed: 100.5 with width 2 in the
						// example.
						float cellY = (((cell[i].getTop().getY() - cell[i].getTop()
								.getLineWidth() / 2) + (((BorderProperties) horizontalBorders
								.get(c)).getY() + ((BorderProperties) horizontalBorders
								.get(c)).getLineWidth() / 2)) / 2);

						((BorderProperties) horizontalBorders.get(c)).setLineWidth(cell[i]
								.getTop().getLineWidth()
								+ ((BorderProperties) horizontalBorders.get(c)).getLineWidth());
						((BorderProperties) horizontalBorders.get(c)).setY(cellY);
						((BorderProperties) horizontalBorders.get(c)).setHeight(cellY);
						joined = true;
						// With layoutFlag zero a top fuses into at most one segment.
						if (flag == 0) {
							break;
						}

					}

				}
			}
			// A top that fused nowhere is appended as its own segment.
			if (joined == false) {
				horizontalBorders.add(new BorderProperties(cell[i].getTop().getX(),
						cell[i].getTop().getY(), cell[i].getTop().getWidth(),
						cell[i].getTop().getHeight(),
						cell[i].getTop().getLineWidth(),
						cell[i].getTop().getColor(), cell[i].getTop()
								.getLineStyle()));
			}

			// Reset per cell so one cell's fusion does not suppress the next cell's append.
			joined = false;

		}
		// Bottoms are appended unfused; the next row's tops or the outer bottom edge may fuse with
		// them later.
		for (int i = 0, skip = flag; skip != 0 || i < cell.length; i++, skip = 0) {
			if (cell[i].getBottom() != null) {
				horizontalBorders.add(new BorderProperties(cell[i].getBottom().getX(),
						cell[i].getBottom().getY(),
						cell[i].getBottom().getWidth(),
						cell[i].getBottom().getHeight(),
						cell[i].getBottom().getLineWidth(),
						cell[i].getBottom().getColor(), cell[i]
								.getBottom().getLineStyle()));
			}
		}
	}

	/**
	 * Chains collinear horizontal segments: when segment i ends exactly where a later segment c
	 * starts, at the same Y and with the same width, color and style, i is extended to c's end and
	 * c is removed. E.g. 0 to 50 and 50 to 100 at Y 20 become 0 to 100. Exact float equality is
	 * used, and only later entries are tested against earlier ones.
	 */
	private void removeDuplicateHorizontal() {
		int flag = TaggablePageElement.layoutFlag;
		for (int i = 0, skip = flag; skip != 0
				|| i < horizontalBorders.size(); i++, skip = 0) {
			if (horizontalBorders.get(i) != null) {

				for (int c = i + 1, skipInner = flag; skipInner != 0
						|| c < horizontalBorders.size(); c++, skipInner = 0) {
					if (horizontalBorders.get(c) != null) {
						if (((BorderProperties) horizontalBorders.get(i)).getWidth() == ((BorderProperties) horizontalBorders
								.get(c)).getX()
								&& ((BorderProperties) horizontalBorders
										.get(i)).getY() == ((BorderProperties) horizontalBorders
										.get(c)).getY()
								&& ((BorderProperties) horizontalBorders.get(i))
										.getLineWidth() == ((BorderProperties) horizontalBorders
										.get(c)).getLineWidth()
								&& ((BorderProperties) horizontalBorders.get(i)).getColor()
										.equals(((BorderProperties) horizontalBorders.get(c))
												.getColor())
								&& ((BorderProperties) horizontalBorders.get(i))
										.getLineStyle().equals(
												((BorderProperties) horizontalBorders
														.get(c)).getLineStyle())) {
							((BorderProperties) horizontalBorders.get(i)).setWidth(((BorderProperties) horizontalBorders
									.get(c)).getWidth());
							horizontalBorders.set(c, null);
							horizontalBorders.remove(c);
							// Removal shifts the next entry into slot c, so c steps back to test
							// it; i can grow through several chained pieces in one pass.
							c--;
						}
					}
				}
			}
		}
	}

	/**
	 * Fuses pairs of horizontal segments whose line bands touch and that share style, color and
	 * exact X range into one thicker segment, then chains the results end to end.
	 */
	private void mergeHorizontalBorders() {
		int flag = TaggablePageElement.layoutFlag;
		for (int i = 0, skip = flag; skip != 0
				|| i < horizontalBorders.size(); i++, skip = 0) {
			if (horizontalBorders.get(i) != null) {
				for (int c = i + 1, skipInner = flag; skipInner != 0
						|| c < horizontalBorders.size(); c++, skipInner = 0) {
					if (horizontalBorders.get(c) != null) {

						float join = ((BorderProperties) horizontalBorders.get(i))
								.getY()
								+ ((BorderProperties) horizontalBorders.get(i))
										.getLineWidth()
								/ 2 + 0.001F;
						float join2 = ((BorderProperties) horizontalBorders.get(c))
								.getY()
								- ((BorderProperties) horizontalBorders.get(c))
										.getLineWidth()
								/ 2 + 0.001F;

						boolean newJoin = ((join > join2) ? join - join2
								: join2 - join) < 0.001F;
						if (newJoin == true
								&& ((BorderProperties) horizontalBorders.get(i))
										.getLineStyle()
										.equals(((BorderProperties) horizontalBorders
												.get(c)).getLineStyle())
								&& ((BorderProperties) horizontalBorders.get(i)).getColor()
										.equals(((BorderProperties) horizontalBorders.get(c))
												.getColor())
								&& ((BorderProperties) horizontalBorders.get(i)).getX() == ((BorderProperties) horizontalBorders
										.get(c)).getX()
								&& ((BorderProperties) horizontalBorders.get(i)).getWidth() == ((BorderProperties) horizontalBorders
										.get(c)).getWidth()) {

							// Y becomes the midpoint of the two touching sides and the widths are
							// summed; e.g. Y 100 and 101, both width 1, give 100.5 and width 2.
							float cellY = (((BorderProperties) horizontalBorders
									.get(i)).getY() + ((BorderProperties) horizontalBorders
									.get(i)).getLineWidth() / 2) + (((BorderProperties) horizontalBorders
									.get(c)).getY() - ((BorderProperties) horizontalBorders
									.get(c)).getLineWidth() / 2);
							cellY = cellY / 2;

							((BorderProperties) horizontalBorders.get(i)).setLineWidth(((BorderProperties) horizontalBorders
									.get(i)).getLineWidth()
									+ ((BorderProperties) horizontalBorders.get(c)).getLineWidth());
							((BorderProperties) horizontalBorders.get(i)).setY(cellY);
							((BorderProperties) horizontalBorders.get(i)).setHeight(cellY);

							// Merge
							horizontalBorders.set(c, null);
							horizontalBorders.remove(c);
							c--;
							// With layoutFlag zero, i absorbs at most one partner in this pass.
							if (flag == 0) {
								break;
							}

						}

					}
				}
			}
		}
		// Fusing changes Y values, so segments that now share a Y exactly can be chained by a
		// second removeDuplicateHorizontal pass.
		removeDuplicateHorizontal();
	}

	/**
	 * Fuses vertical segments whose bands touch and that share style, color and end Y (getHeight)
	 * into one thicker line; i keeps its own start and end Y.
	 */
	private void mergeVerticalBorders() {
		int flag = TaggablePageElement.layoutFlag;
		for (int i = 0, skip = flag; skip != 0
				|| i < verticalBorders.size(); i++, skip = 0) {
			if (verticalBorders.get(i) != null) {
				for (int c = i + 1, skipInner = flag; skipInner != 0
						|| c < verticalBorders.size(); c++, skipInner = 0) {
					if (verticalBorders.get(c) != null) {

						float join = ((BorderProperties) verticalBorders.get(i)).getX()
								+ ((BorderProperties) verticalBorders.get(i))
										.getLineWidth()
								/ 2 + 0.001F;
						float join2 = ((BorderProperties) verticalBorders.get(c)).getX()
								- ((BorderProperties) verticalBorders.get(c))
										.getLineWidth()
								/ 2 + 0.001F;

						boolean newJoin = ((join > join2) ? join - join2
								: join2 - join) < 0.001F;
						// i's plus-half side must meet c's minus-half side within 0.001; the new X
						// is the midpoint of the far sides, e.g. X 50 and 51, both width 1, give
						// 50.5 and width 2.
						if (((BorderProperties) verticalBorders.get(i))
								.getLineStyle()
								.equals(((BorderProperties) verticalBorders
										.get(c)).getLineStyle())
								&& ((BorderProperties) verticalBorders.get(i)).getColor()
										.equals(((BorderProperties) verticalBorders.get(c))
												.getColor())
								&& ((BorderProperties) verticalBorders.get(i))
										.getHeight() == ((BorderProperties) verticalBorders
										.get(c)).getHeight() && newJoin == true) {
							// Merge x's by combining their thickness and
							// averaging the position
							float cellX = (((BorderProperties) verticalBorders.get(i))
									.getX() - ((BorderProperties) verticalBorders
									.get(i)).getLineWidth() / 2) + (((BorderProperties) verticalBorders
									.get(c)).getX() + ((BorderProperties) verticalBorders
									.get(c)).getLineWidth() / 2);
							cellX = cellX / 2;
							// modify position and thickness of vertical
							((BorderProperties) verticalBorders.get(i)).setX(cellX);
							((BorderProperties) verticalBorders.get(i)).setWidth(cellX);
							((BorderProperties) verticalBorders.get(i)).setLineWidth(((BorderProperties) verticalBorders
									.get(i)).getLineWidth()
									+ ((BorderProperties) verticalBorders.get(c)).getLineWidth());
							// Merge
							verticalBorders.set(c, null);
							// Removal shifts later entries left; c-- retests the entry moved into
							// slot c.
							verticalBorders.remove(c);
							c--;
							if (flag == 0) {
								break;
							}

						}

					}
				}
			}
		}
	}

	/**
	 * Chains vertical segments stacked end to start: same X within 0.001, i's end Y meeting c's
	 * start Y within 0.001, and equal width, color and style; i then ends where c ended and c is
	 * removed. renderRow calls this after each row, so a column edge grows row by row.
	 */
	private void removeDuplicateVertical() {
		int flag = TaggablePageElement.layoutFlag;
		// Remove duplicate verticals.
		for (int i = 0, skip = flag; skip != 0
				|| i < verticalBorders.size(); i++, skip = 0) {
			if (verticalBorders.get(i) != null) {
				for (int c = i + 1, skipInner = flag; skipInner != 0
						|| c < verticalBorders.size(); c++, skipInner = 0) {
					if (verticalBorders.get(c) != null) {

						float join = ((BorderProperties) verticalBorders.get(i)).getX()
								+ 0.001F;
						float join2 = ((BorderProperties) verticalBorders.get(c)).getX()
								+ 0.001F;

						boolean newJoin = ((join > join2) ? join - join2
								: join2 - join) < 0.001F;
						// Only X positions are compared here, not band sides, so this matches
						// edges at the same position rather than side-by-side ones.
						if (newJoin == true) {

							float join3 = ((BorderProperties) verticalBorders.get(i))
									.getHeight() + 0.001F;
							float join4 = ((BorderProperties) verticalBorders.get(c))
									.getY() + 0.001F;
							newJoin = ((join3 > join4) ? join3 - join4 : join4 - join3) < 0.001F;
							if (newJoin == true
									&& Float.compare(
											((BorderProperties) verticalBorders
													.get(i)).getLineWidth(),
											((BorderProperties) verticalBorders
													.get(c)).getLineWidth()) == 0
									&& ((BorderProperties) verticalBorders
											.get(i)).getColor()
											.equals(((BorderProperties) verticalBorders
													.get(c)).getColor())
									&& ((BorderProperties) verticalBorders
											.get(i)).getLineStyle()
											.equals(((BorderProperties) verticalBorders
													.get(c)).getLineStyle())) {

								((BorderProperties) verticalBorders.get(i)).setHeight(((BorderProperties) verticalBorders
										.get(c)).getHeight());
								verticalBorders.set(c, null);
								verticalBorders.remove(c);
								c--;
								if (flag == 0) {
									break;
								}

							}
						}
					}
				}
			}
		}
	}

	/**
	 * ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to size() - 1; the
	 * render loops pass indices from the table's row range.
	 */
	public Row2 getRow2(int index) {
		return (Row2) this.rows.get(index);
	}

	/**
	 * Number of rows added so far, which is also the index the next add gives its row.
	 */
	public int size() {
		return this.rows.size();
	}

	/**
	 * Used by collectTableBorders to read the layout's Border2 settings.
	 */
	TableLayout getLayout() {
		return this.layout;
	}

	/**
	 * Must be called before any add.
	 */
	void setLayout(TableLayout value) {
		this.layout = value;
	}

	/**
	 * Iterates the list itself in insertion order; ArrayList's iterator fails fast if add is
	 * called during iteration.
	 */
	public Iterator getIterator() {
		return this.rows.iterator();
	}

}
