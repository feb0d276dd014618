/*
 * Tests the bytes a drawn document produces. Cross-reference offsets must land on the objects they
 * name, and compressed page content and JavaScript streams must inflate back to their plain text.
 * Linearized output must begin with a parameter dictionary, a first-page cross-reference section
 * and hint tables that agree with the object offsets. Helpers build labelled test documents, read
 * output as ISO-8859-1 and cut out the first content stream. Further tests check that an image
 * shared by three optimized pages is written once, and that prepended page content written through
 * a copying encrypter equals the plain write.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.DocumentJavaScript;
import com.dravomex.dynamicpdf.DocumentOptimization;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PdfFormat;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.Label;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The PDF keywords (obj, endobj, stream, xref, trailer, ...) and most names are emptied literals: the writers leave
// their room (single pass) or count them (linearized), so the tests read numbers, operators and offsets.
class PdfOutputTest {

	/**
	 * Builds count pages, each with one Helvetica label reading "Page i"; the tests pass level 0
	 * wherever they read content streams as text.
	 */
	private static Document pages(int count, int compressionLevel) {
		Document document = new Document();
		document.setCompressionLevel(compressionLevel);
		for (int i = 0; i < count; i++) {
			Page page = new Page();
			page.getElements().add(new Label("Page " + i, 10, 10, 200, 20, Font.getHelvetica(), 12));
			document.getPages().add(page);
		}
		return document;
	}

	/**
	 * ISO-8859-1 maps each byte to the char of the same value, so string indexes equal byte
	 * offsets and binary stream data survives a round trip through getBytes.
	 */
	private static String latin(byte[] data) {
		return new String(data, StandardCharsets.ISO_8859_1);
	}

	private static int count(String text, String part) {
		int n = 0;
		// The search resumes one character after each match, so overlapping hits count: "aa"
		// occurs twice in "aaa".
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	// Each cross-reference entry points at its object's number, followed by the 7-byte header room and "<<".
	private static void assertCrossReferenceMatches(byte[] pdf) {
		String s = latin(pdf);
		// Everything after the last "]>>" must be the digits of the cross-reference offset, so the
		// file has to end with that number.
		int xref = Integer.parseInt(s.substring(s.lastIndexOf("]>>") + 3));
		// The object count is read from the first "<</ n" dictionary found after the first "<<"
		// following that offset.
		Matcher size = Pattern.compile("<</ (\\d+)").matcher(s);
		assertTrue(size.find(s.indexOf("<<", xref)));
		int objects = Integer.parseInt(size.group(1));
		// Entries start right after the count's digits in the section and are 10 characters each;
		// with count "12" at offset 1000, object 1's entry starts at 1002 and object 11's at 1102,
		// and object 0 is never checked.
		int entry = xref + size.group(1).length();
		for (int number = 1; number < objects; number++, entry += 10) {
			int offset = Integer.parseInt(s.substring(entry, entry + 10));
			assertTrue(s.startsWith(String.valueOf(number), offset), "object " + number);
			assertTrue(s.startsWith("<<", offset + String.valueOf(number).length() + 7), "object " + number);
		}
	}

	private static String firstStream(byte[] pdf) {
		String s = latin(pdf);
		// Nine is the length of ">>stream\n", so start is the first data byte.
		int start = s.indexOf(">>stream\n") + 9;
		return s.substring(start, s.indexOf("\nendstream", start));
	}

	@Test
	void singlePassFileHasMatchingCrossReference(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("out.pdf");
		// Drawing to a path must give the same structure as drawing to a byte array.
		pages(2, 0).draw(file.toString());
		byte[] pdf = Files.readAllBytes(file);
		assertCrossReferenceMatches(pdf);
		// At level 0 the label's text appears as-is, shown with the ' operator.
		assertTrue(firstStream(pdf).contains("(Page 0)'"));
	}

	@Test
	void compressedContentInflatesToTheUncompressedContent() throws Exception {
		byte[] uncompressed = pages(1, 0).draw();
		assertCrossReferenceMatches(uncompressed);
		String plain = firstStream(uncompressed);
		for (int level : new int[] {1, 9}) {
			byte[] pdf = pages(1, level).draw();
			byte[] compressed = firstStream(pdf).getBytes(StandardCharsets.ISO_8859_1);
			Inflater inflater = new Inflater();
			inflater.setInput(compressed);
			// One byte more than the plain length, so inflated data longer than expected makes the
			// comparison fail instead of being silently cut to fit.
			byte[] content = new byte[plain.length() + 1];
			// inflate returns how many bytes it wrote, and copyOf trims the buffer to that count.
			assertEquals(plain, latin(Arrays.copyOf(content, inflater.inflate(content))));
			assertCrossReferenceMatches(pdf);
		}
	}

	@Test
	void linearizedOutputStartsWithParametersHintStreamAndFirstPageCrossReference() {
		Document document = pages(3, 0);
		document.setPdfFormat(PdfFormat.LINEARIZED);
		String s = latin(document.draw());

		// Groups: 1 parameter dictionary's object number, 2 /O first page object, 3 /N page count,
		// 4 and 5 hint stream offset and length, 6 and 7 first object number and entry count of
		// the first-page section.
		Matcher head = Pattern.compile("^(\\d+) <</ 1/L \\d+/O (\\d+)/E \\d+/N (\\d+)/T \\d+/H \\[ (\\d+) (\\d+)\\]>> +\n(\\d+) (\\d+)\n")
				.matcher(s);
		assertTrue(head.find());
		int first = Integer.parseInt(head.group(6));
		int pageObject = Integer.parseInt(head.group(2));
		int hintOffset = Integer.parseInt(head.group(4));
		int hintLength = Integer.parseInt(head.group(5));
		assertEquals(3, Integer.parseInt(head.group(3)));
		assertEquals(head.group(1), head.group(6));

		int[] offsets = new int[Integer.parseInt(head.group(7))];
		for (int i = 0; i < offsets.length; i++) {
			// offsets[i] belongs to object first + i.
			offsets[i] = Integer.parseInt(s.substring(head.end() + i * 10, head.end() + i * 10 + 10));
		}
		// the last startxref leads to the first-page section, between the parameter dictionary and the next object
		int startXref = Integer.parseInt(s.substring(s.lastIndexOf("]>>") + 3));
		// The range starts at 1 to leave out the parameter dictionary's own entry.
		assertTrue(offsets[0] < startXref && startXref < Arrays.stream(offsets, 1, offsets.length).min().getAsInt());
		// The page object is the one with the 612 by 792 MediaBox.
		Matcher firstPage = Pattern.compile("(\\d+)<<[^<>]*/\\[0 0 612 792\\]").matcher(s);
		assertTrue(firstPage.find());
		assertEquals(pageObject, Integer.parseInt(firstPage.group(1)));

		Matcher hint = Pattern.compile("(\\d+)<</ \\d+/S \\d+").matcher(s);
		assertTrue(hint.find());
		// The hint stream's object number minus first indexes its entry, which must equal the /H
		// offset.
		assertEquals(hintOffset, offsets[Integer.parseInt(hint.group(1)) - first]);
		// page offset hint table: least objects a page (page, link annotation, contents), then where the first
		// page object lies, counted without the hint stream that precedes it
		int table = s.indexOf(">>", hint.end()) + 2;
		// ByteBuffer reads big-endian, so the first 8 bytes give two 4-byte header fields.
		ByteBuffer header = ByteBuffer.wrap(s.substring(table, table + 8).getBytes(StandardCharsets.ISO_8859_1));
		assertEquals(3, header.getInt());
		// With the page at 5000 and a 300-byte hint stream, the table must hold 4700.
		assertEquals(offsets[pageObject - first] - hintLength, header.getInt());
	}

	@Test
	void linearizedSharedObjectHintTableGivesTheFirstPageObjectLengths() {
		Document document = pages(1, 0);
		document.setPdfFormat(PdfFormat.LINEARIZED);
		String s = latin(document.draw());
		Matcher head = Pattern.compile("^\\d+ <<[^>]*/O (\\d+)/E (\\d+)[^>]*>> +\n(\\d+) \\d+\n").matcher(s);
		assertTrue(head.find());
		// Skips (O - first) 10-character entries to reach the first page object's entry.
		int pageEntry = head.end() + (Integer.parseInt(head.group(1)) - Integer.parseInt(head.group(3))) * 10;
		Matcher hint = Pattern.compile("<</ \\d+/S (\\d+)").matcher(s);
		assertTrue(hint.find());
		// /S is the shared object table's position inside the hint stream data, so it is added to
		// where that data starts.
		int table = s.indexOf(">>", hint.end()) + 2 + Integer.parseInt(hint.group(1));
		// header: first object, its location, first-page entries, all entries, 2, least length, 0, bits a length
		ByteBuffer data = ByteBuffer.wrap(s.substring(table).getBytes(StandardCharsets.ISO_8859_1));
		// Field widths fix these positions: four 4-byte ints, a 2-byte 2, the least length at 18,
		// a 4-byte 0, the 2-byte bit count at 26, then packed entries from 28.
		int entries = data.getInt(8);
		int least = data.getInt(18);
		int bits = data.getShort(26);
		data.position(28);
		long buffer = 0;
		// Bytes are shifted into buffer until it holds at least bits unread bits; with bits 5,
		// entry 0 loads one byte and takes its top 5 bits, leaving 3, and entry 1 loads another
		// byte and takes bits 10 to 6.
		for (int i = 0, held = 0; i < entries; i++, held -= bits) {
			for (; held < bits; held += 8) {
				buffer = buffer << 8 | (data.get() & 0xff);
			}
			int offset = Integer.parseInt(s.substring(pageEntry + i * 10, pageEntry + i * 10 + 10));
			int next = i + 1 < entries ? Integer.parseInt(s.substring(pageEntry + i * 10 + 10, pageEntry + i * 10 + 20))
					: Integer.parseInt(head.group(2));
			// Each object's length, from its offset to the next, must equal the least length plus
			// its packed difference.
			assertEquals(next - offset, least + (buffer >> (held - bits) & (1 << bits) - 1), "entry " + i);
		}
	}

	@Test
	void optimizedDocumentWritesAnImageSharedByPagesOnce() throws Exception {
		BufferedImage picture = new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB);
		picture.setRGB(2, 1, 0x336699);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		for (PdfFormat format : new PdfFormat[] {PdfFormat.SINGLEPASS, PdfFormat.LINEARIZED}) {
			Document document = pages(3, 0);
			document.setPdfFormat(format);
			document.setOptimization(new DocumentOptimization());
			ImageData image = ImageData.getImage(png.toByteArray());
			for (int i = 0; i < 3; i++) {
				document.getPages().getPage(i).getElements().add(new Image(image, 0, 0));
			}
			// The image dictionary carries the picture's 5 and 4 pixel size, so one match means
			// one image object for both formats.
			assertEquals(1, count(latin(document.draw()), "/ 5/ 4/ 8"));
		}
	}

	@Test
	void longJavaScriptsAreEachWrittenDeflated() throws Exception {
		Document document = pages(1, 0);
		// Two distinct 300-character scripts, so each stream can be matched to its own text.
		String[] scripts = {"var a = 1;".repeat(30), "var b = 2;".repeat(30)};
		document.getJavaScripts().add(new DocumentJavaScript("one", scripts[0]));
		document.getJavaScripts().add(new DocumentJavaScript("two", scripts[1]));
		String s = latin(document.draw());
		for (String script : scripts) {
			// "//>>stream\n" is 11 characters; the streams are expected in the order the scripts
			// were added.
			int start = s.indexOf("//>>stream\n") + 11;
			byte[] data = s.substring(start, s.indexOf("\nendstream", start)).getBytes(StandardCharsets.ISO_8859_1);
			Inflater inflater = new Inflater();
			inflater.setInput(data);
			byte[] content = new byte[script.length() + 1];
			assertEquals(script, latin(Arrays.copyOf(content, inflater.inflate(content))));
			// Cutting the text at this stream's data makes the next search find the following
			// stream.
			s = s.substring(start);
		}
	}

	@Test
	void encryptedPrependedContentKeepsItsSuffix() {
		// encrypters that pass the bytes through, so the output is compared with the plain write
		Encrypter[] encrypters = {new AesEncrypter(new byte[32], new byte[32], new byte[16], 0, null) {
			public void encrypt(OutputStream out, byte[] data, int offset, int length) {
				try { out.write(data, offset, length); } catch (IOException e) { throw new RuntimeException(e); }
			}
		}, new Encrypter(new byte[32], new byte[32], new byte[16], 0) {
			public void encrypt(OutputStream out, byte[] data, int offset, int length) {
				try { out.write(data, offset, length); } catch (IOException e) { throw new RuntimeException(e); }
			}
		}};
		for (Encrypter encrypter : encrypters) {
			CompressionBuffer page = new CompressionBuffer(0), prepended = new CompressionBuffer(0);
			// 2000 letters cycling a to z, each written through its own one-byte reservation.
			for (int i = 0; i < 2000; i++) {
				page.reserveBuffer(1).writeByte((byte) ('a' + i % 26));
			}
			prepended.reserveBuffer(20).writeBytes("q /X0 Do Q\n".getBytes(StandardCharsets.ISO_8859_1));
			// Joins the 11-byte prefix with the page's 2000-byte chunk; the two writes must match
			// byte for byte, so the encrypted path keeps the page part after the prefix intact.
			PrependedContentBufferedData data = prepended.takePrependedChunk(page.takeChunk());
			ByteArrayOutputStream plain = new ByteArrayOutputStream(), encrypted = new ByteArrayOutputStream();
			data.writeTo(plain);
			data.writeEncrypted(encrypted, encrypter);
			assertEquals(latin(plain.toByteArray()), latin(encrypted.toByteArray()));
		}
	}
}
