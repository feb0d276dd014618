/*
 * Builds a two-page document with nested outline entries and checks their uncompressed objects by
 * exact text. The entries carry URL, JavaScript and destination targets, a colour and a bold
 * style, and one branch is collapsed.
 */
package com.dravomex.dynamicpdf;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OutlineTest {

	@Test
	void writesNestedBookmarksWithActionsDestinationsColourAndStyle() {
		Document document = new Document();
		document.setCompressionLevel(0);
		document.getPages().add(new Page());
		document.getPages().add(new Page());
		Outline top = document.getOutlines().add("Top", new UrlAction("http://example.com/x"));
		top.setColor(RgbColor.getRed());
		top.setStyle(TextStyle.BOLD);
		Outline child = top.getChildOutlines().add("Child1", new XYDestination(2, 10, 20));
		top.getChildOutlines().add("Child2", new ZoomDestination(1, PageZoom.FIT_PAGE));
		child.getChildOutlines().add("Script", new JavaScriptAction("app.alert('hi');"));
		Outline closed = document.getOutlines().add("Closed");
		closed.setIsExpanded(false);
		closed.getChildOutlines().add("Hidden1");
		closed.getChildOutlines().add("Hidden2");

		// Outline objects are numbered depth first from the root at 12: Top 13, Child1 14, Script
		// 15, Child2 16, Closed 17, its children 18 and 19, then the JavaScript action 20.
		String pdf = DocumentTest.text(document.draw());
		// outline root 12: first 13, last 17
		assertTrue(pdf.contains("12<</// 13/ 17/ "));
		// /C[1 0 0] is the red colour and /F 2 the bold style flag.
		assertTrue(pdf.contains("13<</(Top)/C[1 0 0]/F 2/ 12/ 17/ 14/ 16/ 3/A<<"));
		assertTrue(pdf.contains("//(http://example.com/x)>>>>14<<"));
		// page 2 is object 4; x and y are taken from the top left of the page's margins
		assertTrue(pdf.contains("14<</(Child1)/ 13/ 16/ 15/ 15/ 1/[4/XYZ 60 722 ]>>"));
		assertTrue(pdf.contains("15<</(Script)/ 14/ 0/A 20>>"));
		assertTrue(pdf.contains("16<</(Child2)/ 13/ 14/ 0/[3/]>>"));
		// a collapsed outline counts its children negative
		assertTrue(pdf.contains("17<</(Closed)/ 12/ 13/ 18/ 19/ -2>>18<</(Hidden1)/ 17/ 19/ 0>>"));
		assertTrue(pdf.contains("20<</S//JS(app.alert\\('hi'\\);)>>"));
	}
}
