/*
 * Opens files made by TestPdf through each PdfDocument constructor and checks that the reader sees
 * the sample's known pages, rotation and metadata. The files cover classic and
 * cross-reference-stream layouts, incremental updates, an xref section numbered from one, Flate
 * and ASCII85 contents, a stream whose /Length overruns the file, and outline titles; assertSample
 * is the check most tests share.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.Deflater;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfDocumentReadTest {

	/**
	 * Page numbers are 1-based. The rotated second page still reports 300 by 400, so getDimensions
	 * gives the media box without swapping for the 90 degree turn.
	 */
	static void assertSample(PdfDocument document, String title) {
		assertEquals(2, document.getPages().size());
		assertEquals(612f, document.getPage(1).getDimensions().getWidth());
		assertEquals(792f, document.getPage(1).getDimensions().getHeight());
		assertEquals(300f, document.getPage(2).getDimensions().getWidth());
		assertEquals(400f, document.getPage(2).getDimensions().getHeight());
		assertEquals(0, document.getPage(1).getRotate());
		assertEquals(90, document.getPage(2).getRotate());
		assertEquals(title, document.getTitle());
		assertEquals("Sample author", document.getAuthor());
	}

	@Test
	void opensClassicFileFromBytesStreamsAndPath(@TempDir Path dir) throws Exception {
		byte[] bytes = TestPdf.sample();
		Path file = Files.write(dir.resolve("sample.pdf"), bytes);
		assertSample(new PdfDocument(bytes), "Sample title");
		assertSample(new PdfDocument(new ByteArrayInputStream(bytes)), "Sample title");
		try (FileInputStream in = new FileInputStream(file.toFile())) {
			assertSample(new PdfDocument(in), "Sample title");
		}
		assertSample(new PdfDocument(file.toString()), "Sample title");
	}

	@Test
	void readsXrefStreamWithPredictorAndObjectStream() {
		// sample(1) shifts every object number up by one so that object 1 can be the xref stream,
		// which makes the catalog object 2 and Info object 11.
		assertSample(new PdfDocument(TestPdf.xrefStream("/Root 2 0 R /Info 11 0 R", TestPdf.sample(1))), "Sample title");
	}

	@Test
	void readsObjectStreamEndingInComment() {
		String[] objects = TestPdf.sample(1);
		// Slot 9, the Info dictionary, holds no stream, so it goes last into the object stream,
		// and the appended comment becomes the end of the packed data.
		objects[9] += " %";
		// the object stream's data ends in the comment: no line break before the one that precedes endstream
		byte[] bytes = new String(TestPdf.xrefStream("/Root 2 0 R /Info 11 0 R", objects), StandardCharsets.ISO_8859_1)
				.replace("%\n\nendstream", "% \nendstream").getBytes(StandardCharsets.ISO_8859_1);
		assertSample(new PdfDocument(bytes), "Sample title");
	}

	@Test
	void incrementalUpdateReplacesObjectsThroughPrev() {
		// Slot 6 replaces object 7 (page 2's contents) and slot 9 replaces object 10 (Info), while
		// page 1 must still come from the older section reached through /Prev.
		String[] updates = new String[10];
		updates[6] = TestPdf.stream("BT /F1 12 Tf 20 300 Td (Changed text) Tj ET");
		updates[9] = "<< /Title (Updated title) /Author (Sample author) >>";
		PdfDocument document = new PdfDocument(TestPdf.classic("/Root 1 0 R /Info 10 0 R", TestPdf.sample(0), updates));
		assertSample(document, "Updated title");
		assertEquals("BT /F1 12 Tf 20 300 Td (Changed text) Tj ET",
				new String(document.getPage(2).getContents(), StandardCharsets.ISO_8859_1));
		assertEquals("BT /F1 12 Tf 72 700 Td (First page text) Tj ET",
				new String(document.getPage(1).getContents(), StandardCharsets.ISO_8859_1));
	}

	@Test
	void readsTableWhoseOnlySectionIsNumberedFromOne() {
		// the free entry of object 0 is listed as object 1, so every object is one number too high
		byte[] shifted = new String(TestPdf.sample(), StandardCharsets.ISO_8859_1)
				.replace("xref\n0 1\n0000000000 65535 f \n1 10\n", "xref\n1 11    \n0000000000 65535 f \n")
				.getBytes(StandardCharsets.ISO_8859_1);
		assertSample(new PdfDocument(shifted), "Sample title");
	}

	@Test
	void inflatesContentsOverFourTimesTheirEncodedLength() {
		// 100 repetitions of a 16-byte line give 1600 bytes. Repeated text deflates far below its
		// length, so a buffer of content.length() is enough for the single deflate call.
		String content = "0 0 m 72 72 l S\n".repeat(100);
		Deflater deflater = new Deflater();
		deflater.setInput(content.getBytes(StandardCharsets.ISO_8859_1));
		deflater.finish();
		byte[] buffer = new byte[content.length()];
		String encoded = new String(buffer, 0, deflater.deflate(buffer), StandardCharsets.ISO_8859_1);
		String[] objects = TestPdf.sample(0);
		objects[3] = "<< /Length " + encoded.length() + " /Filter /FlateDecode >>\nstream\n" + encoded + "\nendstream";
		PdfDocument document = new PdfDocument(TestPdf.classic("/Root 1 0 R /Info 10 0 R", objects));
		assertEquals(content, new String(document.getPage(1).getContents(), StandardCharsets.ISO_8859_1));
	}

	@Test
	void decodesAscii85ContentsWithZeroGroups() {
		// "z" stands for four zero bytes (white space in a content stream)
		String encoded = "zz0H`%lD'1bm+?)%uC`lX`~>";
		String[] objects = TestPdf.sample(0);
		objects[3] = "<< /Length " + encoded.length() + " /Filter /ASCII85Decode >>\nstream\n" + encoded + "\nendstream";
		PdfDocument document = new PdfDocument(TestPdf.classic("/Root 1 0 R /Info 10 0 R", objects));
		// The two "z" groups give the eight leading zero bytes, and the rest decodes to the
		// drawing line.
		assertEquals("\0".repeat(8) + "0 0 m 72 72 l S\n", new String(document.getPage(1).getContents(), StandardCharsets.ISO_8859_1));
	}

	@Test
	void readsLastStreamInFileWhoseLengthRunsPastIt() {
		String content = "BT /F1 12 Tf 72 700 Td (Changed text) Tj ET";
		String[] updates = new String[10];
		// This object is written at the end of the file as an update, so its /Length of 100 extra
		// bytes points past the end of the file. The contents must still be read as exactly the
		// written data.
		updates[3] = "<< /Length " + (content.length() + 100) + " >>\nstream\n" + content + "\nendstream";
		PdfDocument document = new PdfDocument(TestPdf.classic("/Root 1 0 R /Info 10 0 R", TestPdf.sample(0), updates));
		assertEquals(content, new String(document.getPage(1).getContents(), StandardCharsets.ISO_8859_1));
	}

	@Test
	void readsOutlinesWithTargetPage() {
		PdfOutlineList outlines = new PdfDocument(TestPdf.sample()).getOutlines();
		assertEquals(1, outlines.size());
		assertEquals("Chapter two", outlines.getPdfOutline(0).getText());
		// The target page number is 1-based and comes from the /Dest reference to object 5, the
		// second page.
		assertEquals(2, outlines.getPdfOutline(0).getTargetPageNumber());
		String[] objects = TestPdf.sample(0);
		objects[8] = "<< /Parent 8 0 R /Dest [5 0 R /Fit] >>";
		assertEquals("", new PdfDocument(TestPdf.classic("/Root 1 0 R", objects)).getOutlines().getPdfOutline(0).getText());
	}
}
