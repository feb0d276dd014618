/*
 * Exercises Table2 layout: cell defaults, table and cell borders, padding, spacing, column and row
 * spans, and the split of a table that is too wide or too tall into overflow tables for rows and
 * for columns. Splittable cells carry their remaining text into the overflow part, and a table can
 * be taken apart in a loop until getOverflowRows returns null. In a tagged document an artifact
 * row must not use up a marked-content id, and a span must keep the columns it joins on the same
 * page.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Artifact;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TagOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class Table2Test {

	@Test
	void defaultsBordersPaddingSpacingSpansAndOverflow() {
		// Four 80-point columns exceed the 200-point width and five rows of 18 exceed the 60-point
		// height, so the table overflows both ways.
		Table2 table = new Table2(0, 0, 200, 60);
		table.getCellDefault().setFont(Font.getHelvetica());
		table.getCellDefault().setFontSize(10);
		table.getCellDefault().setPadding(new CellPadding(3));
		table.getCellDefault().getBorder().setWidth(1);
		table.setCellSpacing(2);
		table.getBorder().getTop().setWidth(3);
		table.getBorder().getTop().setColor(RgbColor.getRed());
		for (int i = 0; i < 4; i++)
			table.getColumns().add(80);
		Row2 head = table.getRows().add(18);
		head.getCells().add("span01", 2);
		head.getCells().add("c2");
		head.getCells().add("c3").getBorder().getBottom().setWidth(4);
		for (int r = 1; r < 5; r++) {
			Row2 row = table.getRows().add(18);
			for (int c = 0; c < 4; c++)
				row.getCells().add("r" + r + "c" + c);
		}
		Page p1 = new Page();
		p1.getElements().add(table);
		Page p2 = new Page();
		p2.getElements().add(table.getOverflowRows(0, 0));
		Page p3 = new Page();
		p3.getElements().add(table.getOverflowColumns(0, 0));
		List<String> pages = PageOutput.contents(PageOutput.draw(p1, p2, p3));
		String first = pages.get(0);
		// cells start past the table border (1) and the spacing (2); text past the cell border and padding (3)
		assertTrue(first.contains("53.5 714.99 161 21.5 re\ns\n53.5 693.49 79 18.5 re\ns\n135.5 693.49 79 18.5 re"), first);
		assertTrue(first.contains("1 0 0 1 57 737.21 Tm\n(span01)'"), first);
		// The 3-point top border is centred 1.5 below the table top: 742 - 1.5 = 740.5.
		assertTrue(first.contains("1 0 0 RG\n3 w\n50 740.5 m\n217.5 740.5 l\nS"), "red top border");
		// c2 lies in the third column and r2c0 in the third row, beyond the width and height of
		// the first part.
		assertFalse(first.contains("(c2)") || first.contains("(r2c0)"), first);
		assertTrue(pages.get(1).contains("1 0 0 1 57 737.21 Tm\n(r2c0)'"), pages.get(1));
		// Rows two and three fit in its 60 points and row four does not.
		assertTrue(pages.get(1).contains("(r3c1)'") && !pages.get(1).contains("(r4"), pages.get(1));
		String columns = pages.get(2);
		// The column overflow holds the header's c2 and c3, 82 apart like the columns of the first
		// part, and keeps c3's own 4-point bottom border.
		assertTrue(columns.contains("1 0 0 1 57 737.21 Tm\n(c2)'\n1 0 0 1 139 737.21 Tm\n(c3)'"), columns);
		assertTrue(columns.contains("4 w\n135 716.49 m\n215 716.49 l\nS"), "thick bottom border of one cell");
	}

	@Test
	void splittableCellTallerThanTableContinuesInOverflowTable() {
		Table2 table = new Table2(0, 0, 200, 50, Font.getHelvetica(), 10);
		table.getColumns().add(200);
		StringBuilder text = new StringBuilder("w0");
		for (int i = 1; i < 50; i++)
			text.append(" w").append(i);
		// setSplittable(true) lets the cell's lines break between the table and its overflow.
		table.getRows().add().getCells().add(text.toString()).setSplittable(true);
		Page p1 = new Page();
		p1.getElements().add(table);
		Page p2 = new Page();
		p2.getElements().add(table.getOverflowRows());
		List<String> pages = PageOutput.contents(PageOutput.draw(p1, p2));
		// building the overflow table must leave the first part's lines in place
		assertTrue(pages.get(0).contains("Tm\n(w0 w1 ") && !pages.get(0).contains("(w29 "), pages.get(0));
		assertTrue(pages.get(1).contains("Tm\n(w29 ") && pages.get(1).contains(" w49)'"), pages.get(1));
	}

	@Test
	void cellSpanningEveryRowOfAShortTableContinuesToItsLastLine() {
		// A 30-point table whose first cell spans one column and three rows; every cell may split.
		Table2 table = new Table2(0, 0, 200, 30, Font.getHelvetica(), 10);
		table.getColumns().add(100);
		table.getColumns().add(100);
		StringBuilder text = new StringBuilder("s0");
		for (int i = 1; i < 40; i++)
			text.append(" s").append(i);
		Row2 first = table.getRows().add();
		first.getCells().add(text.toString(), 1, 3).setSplittable(true);
		first.getCells().add("b0").setSplittable(true);
		table.getRows().add().getCells().add("b1").setSplittable(true);
		table.getRows().add().getCells().add("y2").setSplittable(true);
		List<Page> pages = new ArrayList<>();
		// the last part's pending row holds the finished cell of the last row: its height must
		// count only the rows after the spanning cell's own row
		for (Table2 part = table; part != null && pages.size() < 6; part = part.getOverflowRows()) {
			// At most six parts are built, so a chain of overflow tables that never ends still
			// stops; otherwise the loop ends when getOverflowRows returns null.
			pages.add(new Page());
			pages.get(pages.size() - 1).getElements().add(part);
		}
		List<String> out = PageOutput.contents(PageOutput.draw(pages.toArray(new Page[0])));
		// Four parts in all: the third shows y2, and the fourth carries the spanning cell's last
		// words, s33 to s39.
		assertTrue(out.size() == 4 && out.get(2).contains("(y2)'"), String.join("\n=====\n", out));
		assertTrue(out.get(3).contains("Tm\n(s33 ") && out.get(3).contains(" s39)'"), out.get(3));
	}

	@Test
	void artifactRowLeavesTheFollowingContentTagged() {
		Table2 table = new Table2(0, 0, 200, 100, Font.getHelvetica(), 10);
		table.getColumns().add(100);
		table.getColumns().add(100);
		Row2 artifact = table.getRows().add(20);
		artifact.getCells().add("A0");
		artifact.getCells().add("B0");
		artifact.setTag(new Artifact());
		table.getRows().add(20).getCells().add("A1");
		Page page = new Page();
		page.getElements().add(table);
		page.getElements().add(new Label("After", 0, 200, 200, 20, Font.getHelvetica(), 12));
		Document document = new Document();
		document.setTag(new TagOptions());
		String p = PageOutput.contents(PageOutput.draw(document, page)).get(0);
		// After the artifact row's B0 the content closes with EMC, and A1 and the label that
		// follows get MCIDs 0 and 1, so the artifact row uses none.
		assertTrue(p.contains("(B0)'\nEMC\n/<</MCID 0>>BDC\n1 0 0 1 54 722.21 Tm\n(A1)'\nEMC\n/<</MCID 1>>BDC\n"), p);
	}

	@Test
	void cellSpanningTwoColumnsFromColumnTwoJoinsItsColumnGroup() {
		Table2 table = new Table2(0, 0, 260, 100, Font.getHelvetica(), 10);
		for (int i = 0; i < 5; i++)
			table.getColumns().add(60);
		Row2 first = table.getRows().add(20);
		first.getCells().add("a0");
		first.getCells().add("b0");
		// X23 spans columns two and three and Y34 in the next row spans three and four, tying
		// columns two to four together.
		first.getCells().add("X23", 2);
		first.getCells().add("e0");
		Row2 second = table.getRows().add(20);
		second.getCells().add("a1");
		second.getCells().add("b1");
		second.getCells().add("c1");
		second.getCells().add("Y34", 2);
		Page p1 = new Page();
		p1.getElements().add(table);
		Page p2 = new Page();
		p2.getElements().add(table.getOverflowColumns(0, 0));
		List<String> pages = PageOutput.contents(PageOutput.draw(p1, p2));
		// columns 2 to 4 are one group of 180 points, which does not fit beside columns 0 and 1
		assertFalse(pages.get(0).contains("(X23)") || pages.get(0).contains("(Y34)"), pages.get(0));
		// In the overflow Y34 starts at 114 = 50 + 60 + 4: one column in, plus the 4-point text
		// inset also seen at 54 in the artifact test.
		assertTrue(pages.get(1).contains("(X23)'") && pages.get(1).contains("1 0 0 1 114 722.21 Tm\n(Y34)'"), pages.get(1));
	}
}
