/*
 * Checks that MergeDocument joins pages of PdfDocument sources built by TestPdf, and that it
 * carries outlines, page labels, name trees, optional content, output intents, structure trees and
 * embedded files into the output only as far as the chosen MergeOptions and page ranges allow.
 * Each test draws at compression level 0 so the bytes can be read as ISO-8859-1 text and searched
 * with count. Drawn dictionaries come out without spaces between keys and values, which is why the
 * searched fragments look like "/S/r" rather than the "/S /r" of the sources.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MergeDocumentTest {

	/**
	 * Counts matches by restarting the search one character past the start of each match, so
	 * matches may overlap: "aa" occurs twice in "aaa".
	 */
	static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}

	@Test
	void mergesAndAppendsPageRangesWithOutlines() {
		MergeDocument document = MergeDocument.merge(new PdfDocument(TestPdf.sample()), new PdfDocument(TestPdf.sample()));
		// Pages 2 through 2 of a third copy give exactly one appended page. MergeOptions(false)
		// takes no outlines, so the outline count stays at the two brought in by merge.
		AppendedPage[] appended = document.append(new PdfDocument(TestPdf.sample()), 2, 2, new MergeOptions(false));
		document.setCompressionLevel(0);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);

		assertEquals(1, appended.length);
		assertEquals(5, document.getPages().size());
		// The two merged copies each supply page 1 once, while page 2 comes from both copies and
		// from the appended page, which gives 2 and 3.
		assertEquals(2, count(pdf, "(First page text) Tj"));
		assertEquals(3, count(pdf, "(Second page text) Tj"));
		assertEquals(3, count(pdf, "/ 90/"));
		assertEquals("Sample title", document.getTitle());
		// getAll and getAppend take the outlines over, options that take nothing leave them
		assertEquals(2, document.getOutlines().size());
		assertEquals(2, count(pdf, "(Chapter two)"));
	}

	@Test
	void takesDocumentLevelPartsOnlyWhenTheOptionsSaySo() {
		// Copying to 13 slots adds three null slots that become objects 11 to 13: the JavaScript
		// name tree, its action and an optional content group.
		String[] objects = java.util.Arrays.copyOf(TestPdf.sample(0), 13);
		objects[0] = "<< /Type /Catalog /Pages 2 0 R /PageLabels << /Nums [0 << /S /r >>] >> /Names << /JavaScript 11 0 R >>"
				+ " /OCProperties << /OCGs [13 0 R] /D << /ON [13 0 R] >> /Configs [<< /Name (Other view) >>] >> >>";
		objects[10] = "<< /Names [(init) 12 0 R] >>";
		objects[11] = "<< /S /JavaScript /JS (app.alert\\(1\\);) >>";
		objects[12] = "<< /Type /OCG /Name (Layer one) >>";
		byte[] source = TestPdf.classic("/Root 1 0 R", objects);
		MergeDocument document = new MergeDocument(new PdfDocument(source));
		// The first copy brings in its document-level parts under the default options, and the
		// append with MergeOptions(false) brings none. Each part therefore appears once, although
		// both sources hold it.
		document.append(new PdfDocument(source), new MergeOptions(false));
		document.setCompressionLevel(0);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
		assertEquals(4, document.getPages().size());
		assertEquals(1, count(pdf, "/JS(app.alert\\(1\\);)"));
		assertEquals(1, count(pdf, "/Name(Layer one)"));
		assertEquals(1, count(pdf, "[0<</S/r>>]"));
		assertEquals(1, count(pdf, "(Other view)"));
	}

	@Test
	void outputIntentIsTakenOverByItsOwnOptionOnly() {
		String[] objects = TestPdf.sample(0);
		objects[0] = "<< /Type /Catalog /Pages 2 0 R"
				+ " /OutputIntents [<< /Type /OutputIntent /S /GTS_PDFX /OutputConditionIdentifier (CGATS TR 001) >>] >>";
		byte[] source = TestPdf.classic("/Root 1 0 R", objects);
		// At intent 0 only the document properties are taken and no output intent is written; at
		// intent 1 only the output intent is taken. The expected count therefore equals the loop
		// index.
		for (int intent = 0; intent < 2; intent++) {
			MergeOptions options = new MergeOptions(false);
			options.setOutputIntent(intent == 1);
			options.setDocumentProperties(intent == 0);
			MergeDocument document = new MergeDocument(new PdfDocument(source), options);
			document.setCompressionLevel(0);
			assertEquals(intent, count(new String(document.draw(), StandardCharsets.ISO_8859_1), "/Type/OutputIntent"));
		}
	}

	@Test
	void appendedPageLabelsStartAtTheMergedPageAndKeepTheirFirstNumber() {
		String[] objects = TestPdf.sample(0);
		objects[0] = "<< /Type /Catalog /Pages 2 0 R /PageLabels << /Nums [0 << /S /r /St 4 >>] >> >>";
		byte[] source = TestPdf.classic("/Root 1 0 R", objects);
		MergeDocument document = new MergeDocument(new PdfDocument(source));
		document.append(new PdfDocument(source), new MergeOptions());
		document.setCompressionLevel(0);
		// The appended copy's label starts at merged index 2, after the two pages of the first
		// copy, and keeps its /St 4 instead of counting on from the first copy.
		assertEquals(1, count(new String(document.draw(), StandardCharsets.ISO_8859_1), "[0<</S/r/St 4>>2<</S/r/St 4>>]"));
	}

	/** The sample with a structure tree whose one kid (object 12) is the given element, on marked content 0 of page 1. */
	private static byte[] taggedSample(String element) {
		String[] objects = java.util.Arrays.copyOf(TestPdf.sample(0), 13);
		objects[0] = "<< /Type /Catalog /Pages 2 0 R /StructTreeRoot 11 0 R /MarkInfo << /Marked true >> >>";
		// /StructParents 0 ties page 1 (object 3) to key 0 of the parent tree in object 13, which
		// maps it back to element 12. The BDC with MCID 0 is the marked content that the element's
		// /K 0 points at.
		objects[2] = objects[2].replace("/Contents", "/StructParents 0 /Contents");
		objects[3] = TestPdf.stream("/P <</MCID 0>> BDC BT /F1 12 Tf 72 700 Td (Tagged text) Tj ET EMC");
		objects[10] = "<< /Type /StructTreeRoot /K 12 0 R /ParentTree 13 0 R /ParentTreeNextKey 1 >>";
		objects[11] = element;
		objects[12] = "<< /Nums [0 [12 0 R]] >>";
		return TestPdf.classic("/Root 1 0 R", objects);
	}

	@Test
	void importsTheLogicalStructureOfTheMergedPagesOnce() {
		// The element lies on page 1 (/Pg 3 0 R), so merging pages 2 to 2 below leaves it without
		// any page in the output.
		byte[] source = taggedSample("<< /Type /StructElem /S /P /P 11 0 R /Pg 3 0 R /K 0 >>");
		MergeDocument document = new MergeDocument(new PdfDocument(source));
		document.setCompressionLevel(0);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
		assertEquals(1, count(pdf, "/Type/StructElem/S/P/P "));
		assertEquals(1, count(pdf, "/K 0>>"));
		// an element of a page outside the merged range is left out
		document = new MergeDocument(new PdfDocument(source), 2, 2);
		document.setCompressionLevel(0);
		assertEquals(0, count(new String(document.draw(), StandardCharsets.ISO_8859_1), "/Type/StructElem"));
	}

	@Test
	void embeddedFilesOfBothDocumentsAreListedOnceEach() {
		String[] objects = java.util.Arrays.copyOf(TestPdf.sample(0), 13);
		objects[0] = "<< /Type /Catalog /Pages 2 0 R /Names << /EmbeddedFiles 11 0 R >> >>";
		objects[10] = "<< /Names [(a.txt) 12 0 R] >>";
		objects[11] = "<< /Type /Filespec /F (a.txt) /EF << /F 13 0 R >> >>";
		objects[12] = TestPdf.stream("attached text");
		byte[] source = TestPdf.classic("/Root 1 0 R", objects);
		// Both sources name their file "a.txt", so the second copy's entry must get a different
		// name for the name tree to stay valid. Both file specifications and both streams are
		// still written.
		MergeDocument document = MergeDocument.merge(new PdfDocument(source), new PdfDocument(source));
		document.setCompressionLevel(0);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
		assertEquals(2, document.getEmbeddedFiles().size());
		// the second file's name is made unique
		assertEquals(1, count(pdf, "(a.txt2)"));
		assertEquals(2, count(pdf, "/Type/Filespec"));
		assertEquals(2, count(pdf, "attached text"));
	}

	@Test
	void mergedOptionalContentKeepsItsGroupReferences() {
		// Groups 4 and 5 are listed in /OCGs and again in /Order, /RBGroups and /Locked of /D.
		// Every reference must map to the same new object numbers, which appear as 10 and 11 in
		// the expected text.
		byte[] source = TestPdf.classic("/Root 1 0 R",
			"<< /Type /Catalog /Pages 2 0 R /OCProperties << /OCGs [4 0 R 5 0 R]"
					+ " /D << /Order [4 0 R] /RBGroups [[4 0 R 5 0 R]] /Locked [5 0 R] >> >> >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>",
			"<< /Type /OCG /Name (One) >>",
			"<< /Type /OCG /Name (Two) >>");
		MergeDocument document = new MergeDocument(new PdfDocument(source));
		document.setCompressionLevel(0);
		// the emptied reference keyword leaves zero bytes: drop them to read the references
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1).replace("\0", "");
		// the default configuration points at the same two groups as the group list
		assertEquals(1, count(pdf, "/D<</Order[10]/RBGroups[[10 11]]/Locked[11]>>/[10 11]>>"), pdf);
	}

	/** The sample's two pages and a third, with the given /PageLabels numbers. */
	private static byte[] threeLabelledPages(String nums) {
		// Copying to 11 slots adds object 11 as a third page, and the page tree's /Kids and /Count
		// are rewritten to list pages 3, 5 and 11.
		String[] objects = java.util.Arrays.copyOf(TestPdf.sample(0), 11);
		objects[0] = "<< /Type /Catalog /Pages 2 0 R /PageLabels << /Nums [" + nums + "] >> >>";
		objects[1] = "<< /Type /Pages /Kids [3 0 R 5 0 R 11 0 R] /Count 3 >>";
		objects[10] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>";
		return TestPdf.classic("/Root 1 0 R", objects);
	}

	@Test
	void pageLabelsOfPagesAfterTheMergedRangeAreLeftOut() {
		// Pages 1 to 2 of three are merged, so the label that starts at index 2 (the third page)
		// has no page and is dropped.
		MergeDocument document = new MergeDocument(new PdfDocument(threeLabelledPages("0 << /S /r >> 2 << /S /D >>")), 1, 2);
		document.setCompressionLevel(0);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
		assertEquals(2, document.getPages().size());
		assertEquals(1, count(pdf, "[0<</S/r>>]"), pdf);
	}

	@Test
	void mergedOutlineWithoutTitleHasEmptyText() {
		String[] objects = TestPdf.sample(0);
		// Slot 8 is object 9, the outline item, rewritten here without /Title.
		objects[8] = "<< /Parent 8 0 R /Dest [5 0 R /Fit] >>";
		MergeDocument document = new MergeDocument(new PdfDocument(TestPdf.classic("/Root 1 0 R", objects)));
		assertEquals(1, document.getOutlines().size());
		assertEquals("", document.getOutlines().getOutline(0).getText());
	}

	@Test
	void importsDirectStructureElementsInAKidsArray() {
		// The /P kid is a direct dictionary inside the /K array rather than an indirect object,
		// and it must still be written out as its own structure element.
		MergeDocument document = new MergeDocument(new PdfDocument(taggedSample(
				"<< /Type /StructElem /S /Sect /P 11 0 R /K [<< /Type /StructElem /S /P /Pg 3 0 R /K 0 >>] >>")));
		document.setCompressionLevel(0);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
		assertEquals(1, count(pdf, "/Type/StructElem/S/Sect"));
		assertEquals(1, count(pdf, "/Type/StructElem/S/P"));
	}

	@Test
	void pageLabelsOfAMergedRangeMoveBackByThePagesBeforeIt() {
		// Merging pages 2 to 3 puts one source page before the range, so the label at source index
		// 2 moves back to index 1.
		MergeDocument document = new MergeDocument(new PdfDocument(threeLabelledPages("0 << /S /r >> 2 << /S /D >>")), 2, 3);
		document.setCompressionLevel(0);
		// the third source page is the second merged one
		assertEquals(1, count(new String(document.draw(), StandardCharsets.ISO_8859_1), "[1<</S/D>>]"));
	}

	@Test
	void sectionsFromPageLabelsEndWhereTheNextLabelStarts() {
		// The labels start sections at indexes 0 and 2.
		MergeDocument document = new MergeDocument(new PdfDocument(threeLabelledPages("0 << /S /D >> 2 << /S /D /P (B-) >>")));
		com.dravomex.dynamicpdf.Template template = new com.dravomex.dynamicpdf.Template();
		template.getElements().add(new com.dravomex.dynamicpdf.pageelements.PageNumberingLabel("%%SP%% of %%ST%%", 0, 0, 200, 20));
		document.setTemplate(template);
		document.setCompressionLevel(0);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
		// the first section holds two pages
		assertEquals(1, count(pdf, "(1 of 2)"));
		assertEquals(1, count(pdf, "(2 of 2)"));
	}
}
