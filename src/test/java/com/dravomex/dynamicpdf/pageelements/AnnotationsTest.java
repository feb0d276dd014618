/*
 * Builds a two-page document holding a URL link, a link to a point on page two, a text note and
 * two bookmarks, one of them under an outline entry, then searches the uncompressed output for the
 * annotation dictionaries and for outline items whose object numbers refer to each other. Page
 * positions appear as x + 50 and 742 - y.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Outline;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.UrlAction;
import com.dravomex.dynamicpdf.XYDestination;

import org.junit.jupiter.api.Test;

class AnnotationsTest {

	@Test
	void linksNoteAndBookmarks() {
		Document document = new Document();
		Page p1 = new Page();
		p1.getElements().add(new Link(10, 20, 100, 15, new UrlAction("https://example.com/x")));
		p1.getElements().add(new Link(10, 40, 100, 15, new XYDestination(2, 0, 100)));
		p1.getElements().add(new Note("A note text", 200, 20, 50, 50));
		Page p2 = new Page();
		Outline chapter = document.getOutlines().add("Chapter");
		p2.getElements().add(new Bookmark("Section two", 0, 100, chapter));
		p2.getElements().add(new Bookmark("Top level", 0, 200));
		// Runs of NUL characters become single spaces, so the patterns below are written with
		// spaces in those places.
		String pdf = PageOutput.draw(document, p1, p2).replaceAll("\0+", " ");
		// the first page lists its two links, the note and the evaluation notice
		assertTrue(pdf.matches("(?s).*/\\[\\d+  \\d+  \\d+  \\d+ \\]/.*"), pdf);
		// Rect of the link at (10, 20), 100 by 15: left 60, top 742 - 20 = 722, right 160, bottom
		// 722 - 15 = 707.
		assertTrue(pdf.contains("(https://example.com/x)>>/F 4/[60 722 160 707]>>"), pdf);
		assertTrue(pdf.matches("(?s).*\\[\\d+ /XYZ 50 642  \\]/F 4/\\[60 702 160 687\\]>>.*"), pdf);
		assertTrue(pdf.contains("(A note text)/[1 0 0]/F 4/[250 672 300 722]>>"), pdf);
		// outline items: parent, (previous,) first, last and count; destinations on the second page
		assertTrue(pdf.matches("(?s).* (\\d+) <</\\(Chapter\\)/ (\\d+) / (\\d+) / (\\d+) / \\4 / 1>>"
				+ ".* \\4 <</\\(Section two\\)/ \\1 / 0/\\[(\\d+) /XYZ 50 642  \\]>>"
				+ ".* \\3 <</\\(Top level\\)/ \\2 / \\1 / 0/\\[\\5 /XYZ 50 542  \\]>>.*"), pdf);
	}
}
