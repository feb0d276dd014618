/*
 * Checks Table layout with column and row spans, an element placed in a cell, a header row
 * repeated on the overflow page, row spans over rows without a set height, and fitting when a row
 * span joins the leading rows. Positions follow the page's 50-point margins, each table's top
 * being 742 less its y.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;

import java.util.List;

import org.junit.jupiter.api.Test;

class TableTest {

	@Test
	void spansNestedElementsAndHeaderRowRepeatedOnOverflow() {
		Table table = new Table(0, 0, 300, 100, Font.getHelvetica(), 10);
		for (int i = 0; i < 3; i++)
			table.getColumns().add(100);
		// the header rows are the column headers; the row headers are the leading columns
		table.setRepeatColumnHeaderCount(1);
		Row header = table.getRows().add(20);
		header.getCellList().add("Head A");
		header.getCellList().add("Head BC", 2);
		Row row = table.getRows().add(20);
		// Tall fills column 0 of this row and the next, so the next row's first cell moves to
		// column 1, which is why r0 adds only two cells.
		row.getCellList().add("Tall", 1, 2);
		row.getCellList().add(new Rectangle(0, 0, 10, 10));
		row.getCellList().add("x");
		for (int i = 0; i < 7; i++) {
			Row r = table.getRows().add(20);
			r.getCellList().add("r" + i + "a");
			r.getCellList().add("r" + i + "b");
			if (i > 0)
				r.getCellList().add("r" + i + "c");
		}
		Page first = new Page();
		first.getElements().add(table);
		Page second = new Page();
		second.getElements().add(table.getOverflowRows(0, 0));
		List<String> pages = PageOutput.contents(PageOutput.draw(first, second));
		String p1 = pages.get(0), p2 = pages.get(1);
		// 150 = 50 + 100, the start of the second column; 722 = 742 - 20, the bottom of the
		// 20-point header row.
		assertTrue(p1.contains("150 722 200 20 re"), "header cell over two columns");
		// Rows one and two together are 40 high, ending at 742 - 20 - 40 = 682.
		assertTrue(p1.contains("50 682 100 40 re"), "cell over two rows");
		// The 10-point square sits 2 points inside its cell: x 150 + 2, top 722 - 2, so its bottom
		// is 710.
		assertTrue(p1.contains("152 710 10 10 re\nS"), "rectangle placed in its cell");
		assertTrue(p1.contains("152 704.21 Tm\n(r0a)'"), "row under the tall cell starts in the second column");
		// The header, the Tall row and rows r0 to r2 take 5 × 20 = 100 points, the whole table
		// height.
		assertTrue(p1.contains("(r2c)'") && !p1.contains("(r3a)"), p1);
		// The overflow repeats the header row first, then continues with r3 20 points lower.
		assertTrue(p2.contains("52 744.21 Tm\n(Head A)'\n1 0 0 1 152 744.21 Tm\n(Head BC)'\n1 0 0 1 52 724.21 Tm\n(r3a)'"), p2);
		assertTrue(p2.contains("(r6c)'"));
		assertFalse(p2.contains("(Tall)"));
	}

	@Test
	void rowSpanOverAutoRowsWithoutSingleRowCells() {
		// every spanned row is unset and still zero high
		Table unset = new Table(0, 0, 100, 100, Font.getHelvetica(), 10);
		unset.getColumns().add(100);
		unset.getRows().add().getCellList().add("two rows", 1, 2);
		unset.getRows().add();
		// a set row and an unset row still zero high
		Table mixed = new Table(0, 300, 200, 100, Font.getHelvetica(), 10);
		mixed.getColumns().add(100);
		mixed.getColumns().add(100);
		// The mixed table's top is 742 - 300 = 442; the five-line cell is 61.5 high, so the set
		// row gets 15.5 and the unset row the remaining 46.
		Row set = mixed.getRows().add(15);
		set.getCellList().add("A\nB\nC\nD\nE", 1, 2);
		set.getCellList().add("x");
		mixed.getRows().add();
		Page page = new Page();
		page.getElements().add(unset);
		page.getElements().add(mixed);
		String p = PageOutput.contents(PageOutput.draw(page)).get(0);
		assertTrue(p.contains("50 726.49 100 15.5 re"), p);
		// the set row keeps the height of its own cell; the unset row takes the rest
		assertTrue(p.contains("50 380.49 100 61.5 re\ns\n150 426.49 100 15.5 re"), p);
	}

	@Test
	void leadingRowsWithARowSpanAreCountedOnceWhenFitting() {
		Table table = new Table(0, 0, 200, 100, Font.getHelvetica(), 10);
		table.getColumns().add(100);
		table.getColumns().add(100);
		table.setRepeatColumnHeaderCount(1);
		Row header = table.getRows().add(20);
		// H spans rows 0 and 1, so the single repeated header row reaches into the row after it.
		header.getCellList().add("H", 1, 2);
		header.getCellList().add("h0");
		table.getRows().add(20).getCellList().add("h1");
		for (int i = 2; i < 6; i++)
			table.getRows().add(20).getCellList().add("r" + i);
		Page page = new Page();
		page.getElements().add(table);
		String p = PageOutput.contents(PageOutput.draw(page)).get(0);
		// the two header rows and three more fill the 100 points exactly
		assertTrue(p.contains("(r4)'") && !p.contains("(r5)"), p);
	}
}
