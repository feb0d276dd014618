/*
 * Draws whole documents and checks the uncompressed text for document information, page boxes,
 * page-tree grouping, outlines, tagged user properties, errors on invalid input and the evaluation
 * watermark. One test also formats dates from two threads at once. The static text and count
 * helpers are shared by the other tests in the package.
 */
package com.dravomex.dynamicpdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.Label;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentTest {

	@TempDir
	Path dir;

	// the emptied PDF keywords and names leave zero bytes: drop them to read the rest
	static String text(byte[] pdf) {
		// ISO-8859-1 maps each byte to one char, so binary stream data survives the conversion.
		return new String(pdf, StandardCharsets.ISO_8859_1).replace("\0", "");
	}

	static int count(String text, String part) {
		// A limit of -1 keeps trailing empty parts, so the count is parts minus one: splitting
		// a.b. on the dot gives three parts, which is a count of 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void drawsPagesAndInformationToFileStreamAndBytes() throws Exception {
		Document document = new Document();
		document.setCompressionLevel(0);
		document.setTitle("Report");
		document.setAuthor("Ann");
		document.setSubject("Sales");
		document.setKeywords("q3");
		document.setCreator("Tool");
		document.setLanguage("en-US");
		document.getCustomProperties().add("Dept", "North");
		document.getPages().add(new Page(PageSize.A4, PageOrientation.LANDSCAPE, 20));
		document.getPages().add(new Page(PageSize.LETTER, PageOrientation.PORTRAIT, 54));
		Page small = new Page(300, 400, 10);
		small.setRotate(90);
		small.getElements().add(new Label("abc", 0, 0, 100, 20, Font.getHelvetica(), 12));
		document.getPages().add(small);

		byte[] bytes = document.draw();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		document.draw(stream);
		Path file = dir.resolve("out.pdf");
		document.draw(file.toString());
		// The byte array, stream and file outputs must all be the same length.
		assertEquals(bytes.length, stream.size());
		assertEquals(bytes.length, Files.size(file));

		String pdf = text(bytes);
		assertTrue(pdf.startsWith("1<</(Ann)/(Tool)/(q3)/(Sales)/(Report)/"), pdf.substring(0, 60));
		assertTrue(pdf.contains("/Dept(North)"));
		assertTrue(pdf.contains("/(en-US)"));
		assertTrue(pdf.contains("/[3 4 5]/ 3>>"), "page tree of three pages");
		// A4 landscape is 842 by 595, and margin 20 leaves 20 20 822 575.
		assertTrue(pdf.contains("/[0 0 842 595]/[20 20 822 575]"));
		assertTrue(pdf.contains("/[0 0 612 792]/[54 54 558 738]"));
		// The 300 by 400 page with margin 10 gives 10 10 290 390, rotated 90.
		assertTrue(pdf.contains("/[0 0 300 400]/[10 10 290 390]/ 90/"));
		assertTrue(pdf.contains("1 0 0 1 10 395.05 Tm\n(abc)'"), "label placed inside the margins");
	}

	@Test
	void writesEachBoxOfExtendedPageDimensions() {
		Document document = new Document();
		document.getPages().add(new Page(new ExtendedPageDimensions(new Dimensions(0, 0, 600, 800),
				new Dimensions(5, 5, 595, 795), new Dimensions(10, 10, 590, 790),
				new Dimensions(20, 20, 580, 780), new Dimensions(40, 40, 560, 760))));
		assertTrue(text(document.draw()).contains(
				"/[0 0 600 800]/[0 0 600 800]/[5 5 595 795]/[10 10 590 790]/[20 20 580 780]/[40 40 560 760]/"));
	}

	@Test
	void keepsTheBottomMarginWhenThePageHeightChanges() {
		Document document = new Document();
		Page page = new Page(PageSize.LETTER, PageOrientation.PORTRAIT, 54);
		page.getDimensions().setHeight(500);
		document.getPages().add(page);
		// The bottom margin stays 54 and the top follows the new height: 500 - 54 = 446.
		assertTrue(text(document.draw()).contains("/[0 0 612 500]/[54 54 558 446]"));
	}

	@Test
	void writesTheValueOfABooleanUserProperty() {
		Document document = new Document();
		document.setTag(new TagOptions());
		Page page = new Page();
		Label label = new Label("abc", 0, 0, 100, 20, Font.getHelvetica(), 12);
		StructureElement element = new StructureElement(TagType.getParagraph());
		UserPropertyList properties = new UserPropertyList();
		properties.add("Done", false);
		element.getAttributeLists().add(properties);
		label.setTag(element);
		page.getElements().add(label);
		document.getPages().add(page);
		// the false keyword is an emptied literal: the entry must not read true
		assertTrue(text(document.draw()).contains("/P[<</N(Done)/V >>]"));
	}

	@Test
	void formatsDatesFromTwoThreadsAtOnce() throws Exception {
		Date date = new Date(0);
		Callable<Boolean> year = () -> {
			// Each task stops at its first wrong result and returns false.
			for (int i = 0; i < 20000; i++)
				if (!DateFormatter.utcDate("yyyy", date).equals("1970")) return false;
			return true;
		};
		Callable<Boolean> day = () -> {
			for (int i = 0; i < 20000; i++)
				if (!DateFormatter.utcDate("MM-dd", date).equals("01-01")) return false;
			return true;
		};
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			// invokeAll starts both tasks together and waits for both; get rethrows any exception
			// a task threw.
			for (Future<Boolean> result : pool.invokeAll(List.of(year, day)))
				assertTrue(result.get());
		} finally {
			pool.shutdown();
		}
	}

	@Test
	void groupsPagesSixteenToAPageTreeNode() {
		Document document = new Document();
		for (int i = 0; i < 17; i++) document.getPages().add(new Page());
		document.getOutlines().add("last", new XYDestination(17, 0, 0));
		String pdf = text(document.draw());
		// Pages 1 to 16 (objects 5 to 20) fill node 3, page 17 (object 21) goes to node 4, and
		// root 2 counts all 17.
		assertTrue(pdf.contains("2<<///[3 4]/ 17>>3<</// 2/[5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20]/ 16>>4<</// 2/[21]/ 1>>"));
		assertTrue(pdf.contains("21<</// 4/[0 0 612 792]"));
		// The destination on page 17 refers to object 21; x 0 and y 0 become 50 742 inside the
		// default 50 margin of a 792-high page.
		assertTrue(pdf.contains("(last)/ 59/ 0/[21/XYZ 50 742 ]"));
	}

	@Test
	void rejectsEmptyDocumentsAndOddRotations() {
		// A document without pages cannot be drawn.
		assertThrows(EmptyDocumentException.class, () -> new Document().draw());
		Document document = new Document();
		Page page = new Page();
		page.setRotate(45);
		document.getPages().add(page);
		// setRotate accepts 45; the error comes from draw.
		assertThrows(GeneratorException.class, () -> document.draw());
	}

	@Test
	void everyPageCarriesTheEvaluationWatermark() {
		// A short key throws, while a 100-character key is not taken and returns false.
		assertThrows(GeneratorException.class, () -> Document.addLicense("short"));
		assertFalse(Document.addLicense("x".repeat(100)));
		Document document = new Document();
		document.setCompressionLevel(0);
		Page page = new Page();
		page.getElements().add(new Label("text", 0, 0, 200, 20, Font.getHelvetica(), 12));
		document.getPages().add(page);
		document.getPages().add(new Page(PageSize.A4, PageOrientation.LANDSCAPE, 20));

		String pdf = text(document.draw());
		assertTrue(document.isLicenseMissing());
		assertEquals(2, count(pdf, ".25 .1424 0 .0926 k\n0 w\n"), "box on each page");
		// Two per page over two pages give 4.
		assertEquals(4, count(pdf, "/X0 Do"), "image behind and above the content of each page");
		// The mask image is written once and shared by both pages.
		assertEquals(1, count(pdf, "/Width 1000/Height 954/ImageMask"));
		// The link sits 12 units from the top-left corner: 792 - 12 = 780 here, and 595 - 12 = 583
		// on the landscape page.
		assertTrue(pdf.contains("/F 4/[12 780 34.24 770]>>"), "link on the letter page");
		assertTrue(pdf.contains("/F 4/[12 583 34.24 573]>>"), "link on the landscape page");
		assertEquals(2, count(pdf, "/F 4/[12 "));
	}
}
