/*
 * Checks embedded files, document JavaScript, output intents with ICC profiles and viewer settings
 * in drawn PDFs. Deflated streams are decoded after being located by a regular expression over the
 * output text.
 */
package com.dravomex.dynamicpdf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentOptionsTest {

	@TempDir
	Path dir;

	// inflates the stream of the first object whose dictionary (zero bytes dropped) matches the pattern
	private static byte[] stream(byte[] pdf, String dictionary) throws Exception {
		String raw = new String(pdf, StandardCharsets.ISO_8859_1);
		// Zero bytes become \1 rather than being dropped, so the text keeps one char per byte,
		// m.end() is still an offset into pdf, and patterns can match those positions with \1.
		Matcher m = Pattern.compile("(" + dictionary + ")>>stream\n").matcher(raw.replace("\0", "\1"));
		assertTrue(m.find(), dictionary);
		// Takes the first number after a slash and any \1 bytes in the matched dictionary as the
		// stream's byte count.
		Matcher length = Pattern.compile("/\1* (\\d+)").matcher(m.group(1));
		assertTrue(length.find());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InflaterOutputStream inflater = new InflaterOutputStream(out)) {
			// Inflates exactly that many bytes, starting right after the stream keyword and its
			// newline.
			inflater.write(pdf, m.end(), Integer.parseInt(length.group(1)));
		}
		return out.toByteArray();
	}

	@Test
	void writesAttachmentsScriptsIntentsAndViewerSettings() throws Exception {
		Document document = new Document();
		document.setCompressionLevel(0);
		document.getPages().add(new Page());
		document.getPages().add(new Page());
		document.getEmbeddedFiles().add(new EmbeddedFile("attached content".getBytes(), "note.txt", new Date(0)));
		Path csv = dir.resolve("data.csv");
		Files.write(csv, "a,b\n1,2\n".getBytes());
		document.getEmbeddedFiles().add(new EmbeddedFile(csv.toString()));
		document.getJavaScripts().add(new DocumentJavaScript("init", "var x = 1;"));
		byte[] icc = ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();
		Path iccFile = Files.write(dir.resolve("srgb.icc"), icc);
		document.getOutputIntents().add(new OutputIntent("Cond", "CondId", "http://reg", "Info", new IccProfile(iccFile.toString())));
		document.getViewerPreferences().setHideToolbar(true);
		document.getViewerPreferences().setCenterWindow(true);
		document.setInitialPageMode(PageMode.SHOW_OUTLINES);
		document.setInitialPageLayout(PageLayout.TWO_COLUMN_LEFT);
		document.setInitialPageZoom(PageZoom.FIT_WIDTH);
		document.setInitialPage(2);

		byte[] bytes = document.draw();
		String pdf = DocumentTest.text(bytes);
		// viewer preferences with two entries, opening on page 2 (object 4)
		assertTrue(pdf.contains("<</ / >>/ 12/[4/]/[<<///S//(Info)/(Cond)/(CondId)/(http://reg)/ 13>>]>>"), pdf);
		// Object 13, referenced by the output intent, must inflate to the same bytes as the sRGB
		// profile, with N 3 for its three components.
		assertArrayEquals(icc, stream(bytes, "13\1+<</N 3/ \\d+//"));
		assertTrue(pdf.contains("<</S//JS(var x = 1;)>>"));
		assertTrue(pdf.contains("/UF(note.txt)/F(note.txt)/EF<</F "));
		assertTrue(pdf.contains("/UF(data.csv)/F(data.csv)/EF<</F "));
		// The embedded file's stream inflates back to the attached text.
		assertEquals("attached content", new String(stream(bytes, "<</ \\d+///<</\\(\\)/ \\d+>>")));
	}

	@Test
	void takesTheComponentCountFromTheProfileAndRejectsOtherData() {
		Document document = new Document();
		document.getPages().add(new Page());
		byte[] gray = ICC_Profile.getInstance(ColorSpace.CS_GRAY).getData();
		document.getOutputIntents().add(new OutputIntent("G", "G", "r", "i", new IccProfile(gray)));
		// A grayscale profile has one component, so N is 1.
		assertTrue(DocumentTest.text(document.draw()).contains("<</N 1/ "));
		// 300 zero bytes are not accepted as a profile.
		assertThrows(GeneratorException.class, () -> new IccProfile(new byte[300]));
	}
}
