/*
 * Checks the page numbering tokens of a label across two numbering sections, inside a cell of a
 * tagged table, and with long alphabetic section numbers. The expected strings show %%CP%% and
 * %%TP%% as the page number and page count of the document, %%PR%% as the section prefix, and
 * %%SP%% and %%ST%% as the page number and page count within the section, written in that
 * section's numbering style.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.TagOptions;

import java.util.List;

import org.junit.jupiter.api.Test;

class PageNumberingLabelTest {

	@Test
	void tokensFollowPagesAndSections() {
		Document document = new Document();
		Page[] pages = new Page[5];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new Page();
			pages[i].getElements().add(new PageNumberingLabel("p%%CP%%/%%TP%% s%%PR%%%%SP%%/%%ST%%;", 0, 0, 300, 20));
		}
		document.getSections().begin(NumberingStyle.NUMERIC, "A-");
		for (int i = 0; i < 2; i++)
			document.getPages().add(pages[i]);
		// The second section takes the three pages that draw adds after this call, numbered a to c
		// with the prefix B-.
		document.getSections().begin(NumberingStyle.ALPHABETIC_LOWERCASE, "B-");
		String pdf = PageOutput.draw(document, pages[2], pages[3], pages[4]);
		String[] expected = {"(p1/5 sA-1/2;)", "(p2/5 sA-2/2;)", "(p3/5 sB-a/c;)", "(p4/5 sB-b/c;)", "(p5/5 sB-c/c;)"};
		List<String> contents = PageOutput.contents(pdf);
		assertEquals(5, contents.size());
		for (int i = 0; i < expected.length; i++)
			assertTrue(contents.get(i).contains(expected[i]), contents.get(i));
	}

	@Test
	void numberInACellOfATaggedTableTagsItself() {
		Document document = new Document();
		document.setTag(new TagOptions());
		Table2 table = new Table2(0, 0, 200, 40);
		table.getColumns().add(200);
		table.getRows().add(20).getCells().add(new PageNumberingLabel("page %%CP%%", 0, 0, 100, 12));
		Page page = new Page();
		page.getElements().add(table);
		assertTrue(PageOutput.contents(PageOutput.draw(document, page)).get(0).contains("(page 1)"));
	}

	@Test
	void longAlphabeticNumbersKeepTheTextAfterThem() {
		Document document = new Document();
		document.getSections().begin(NumberingStyle.ALPHABETIC_LOWERCASE);
		Page[] pages = new Page[200];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new Page();
			pages[i].getElements().add(new PageNumberingLabel("p%%SP%%/%%ST%% end", 0, 0, 300, 20));
		}
		// Page 200 is 7 × 26 + 18, and the label's text after the tokens must still follow the
		// long number.
		List<String> contents = PageOutput.contents(PageOutput.draw(document, pages));
		// page 200 in letters is the 18th letter eight times
		assertTrue(contents.get(199).contains("(prrrrrrrr/rrrrrrrr end)"), contents.get(199));
	}
}
