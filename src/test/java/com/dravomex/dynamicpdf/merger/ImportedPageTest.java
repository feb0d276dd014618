package com.dravomex.dynamicpdf.merger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ImportedPageTest {

	@Test
	void importsWholePageAndPlacesPageAreas() {
		PdfDocument source = new PdfDocument(TestPdf.sample());
		Document document = new Document();
		document.setCompressionLevel(0);
		document.getPages().add(new ImportedPage(source.getPage(2)));
		document.getPages().add(new ImportedPage(source.getPage(2), 10));
		Page page = new Page();
		page.getElements().add(new ImportedPageArea(source.getPage(1), 10, 20, 0.5f));
		ImportedPageContents contents = new ImportedPageContents(source.getPage(2));
		page.getElements().add(new ImportedPageArea(contents, 300, 20));
		page.getElements().add(new ImportedPageArea(contents, 300, 420));
		document.getPages().add(page);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);

		// the imported page keeps its boxes, rotation and content stream
		assertTrue(pdf.contains("/[0 0 300 400]") && pdf.contains("/ 90/"));
		assertEquals(1, MergeDocumentTest.count(pdf, "(Second page text) Tj")); // one stream object for both pages
		// with a margin: the source page's size, the margin taken off its box
		assertTrue(pdf.contains("[10 10 290 390]"));
		// page 1 as a form XObject at half size; page 2 as one form XObject drawn twice
		assertTrue(pdf.contains(".5 0 0 .5 0 0 cm\n/X0 Do"));
		assertEquals(2, MergeDocumentTest.count(pdf, "/X1 Do"));
		assertTrue(pdf.contains("[0 792 612 0]") && pdf.contains("[0 400 300 0]"));
	}

	@Test
	void importedPageDataCentresACroppedPage() {
		String[] objects = TestPdf.sample(0);
		objects[2] = objects[2].replace("/Contents", "/CropBox [10 20 602 772] /Contents");
		Document document = new Document();
		document.setCompressionLevel(0);
		Page page = new Page(612, 792, 0);
		page.getElements().add(new ImportedPageData(new PdfDocument(TestPdf.classic("/Root 1 0 R", objects)).getPage(1)));
		document.getPages().add(page);
		// centred, the crop box needs no translation (a zero one is not written)
		assertTrue(new String(document.draw(), StandardCharsets.ISO_8859_1).contains("q\n/X0 Do"));
	}
}
