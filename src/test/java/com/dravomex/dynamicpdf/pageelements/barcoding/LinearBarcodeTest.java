/*
 * Checks linear barcode elements by drawing each into an uncompressed PDF and reading the bars
 * back out of the output. draw and drawTwice build the document and return its bytes as a string.
 * bars finds every one-row inline image and turns its packed bits into a module string. joined
 * then merges the two images that make up one symbol, so the whole symbol can be compared with one
 * expected string.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Linear barcodes drawn on a page: the bars are read back from the inline image masks (a 0 bit paints a bar). */
class LinearBarcodeTest {

	/**
	 * Group 1 is the image width in modules, and the packed image bytes begin right after the
	 * match.
	 */
	private static final Pattern IMAGE = Pattern.compile("BI\n/W (\\d+)/H 1 \nID\n");

	private static String draw(PageElement barcode) {
		Document document = new Document();
		// Level 0 leaves the content stream and the inline image bytes as written, which the regex
		// and the byte reads in bars depend on.
		document.setCompressionLevel(0);
		Page page = new Page();
		page.getElements().add(barcode);
		document.getPages().add(page);
		// ISO-8859-1 maps each byte to the char of the same value 0–255, so charAt in bars returns
		// the raw image byte.
		return new String(document.draw(), StandardCharsets.ISO_8859_1);
	}

	/** The same element on two pages, drawn once for each. */
	private static String drawTwice(PageElement barcode) {
		Document document = new Document();
		document.setCompressionLevel(0);
		// The same instance is added to both pages, so a test can check that drawing it once does
		// not change how it draws the second time.
		for (int i = 0; i < 2; i++) {
			Page page = new Page();
			page.getElements().add(barcode);
			document.getPages().add(page);
		}
		return new String(document.draw(), StandardCharsets.ISO_8859_1);
	}

	/** The modules of each inline image, '1' for a bar. */
	private static List<String> bars(String pdf) {
		List<String> images = new ArrayList<>();
		Matcher m = IMAGE.matcher(pdf);
		while (m.find()) {
			int width = Integer.parseInt(m.group(1));
			StringBuilder modules = new StringBuilder();
			for (int i = 0; i < width; i++) {
				// Modules are packed eight to a byte, most significant bit first: module 10 is in
				// byte 1, bit 5. Padding bits past the width are never read.
				int b = pdf.charAt(m.end() + i / 8);
				modules.append((b >> (7 - i % 8) & 1) == 0 ? '1' : '0');
			}
			images.add(modules.toString());
		}
		return images;
	}

	/** Guard bars and digit bars are drawn as two images of different heights: joined here. */
	private static String joined(String a, String b) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.length(); i++) {
			// A module is a bar if either image has a bar there, so "101" and "010" give "111". b
			// must be at least as long as a.
			s.append(a.charAt(i) == '1' || b.charAt(i) == '1' ? '1' : '0');
		}
		return s.toString();
	}

	@Test
	void code25DrawsWideAndNarrowBars() {
		// start (wide wide narrow), 1 = WNNNW, 2 = NWNNW, stop (wide narrow wide); wide = 3 modules
		assertEquals(List.of("11101110101110101010111010111010101110111010111"),
				bars(draw(new Code25("12", 10, 10, 50, false))));
		// Both construction and drawing run inside the lambda, so the exception may come from
		// either one.
		assertThrows(InvalidValueBarCodeException.class, () -> draw(new Code25("12A", 10, 10, 50)));
	}

	@Test
	void code25OnTwoPagesDrawsTheSameBars() {
		// Two pages give two images, one per page, and they must match.
		List<String> images = bars(drawTwice(new Code25("12", 10, 10, 50, false)));
		assertEquals(List.of("11101110101110101010111010111010101110111010111",
				"11101110101110101010111010111010101110111010111"), images);
	}

	@Test
	void ean13WithFiveDigitSupplement() {
		// The 17 digits are 12 data digits followed by the 5-digit supplement. Images 0 and 1 are
		// the main symbol and image 2 is the supplement.
		String pdf = draw(new Ean13Sup5("12345678901212345", 10, 10));
		List<String> images = bars(pdf);
		assertEquals("10100100110111101001110101100010000101001000101010100100011101001110010110011011011001001000101",
				joined(images.get(0), images.get(1)));
		assertEquals("10110110011010010011010100001010100011010110001", images.get(2));
		// For 123456789012, the digits in odd places sum to 26 and the digits in even places sum
		// to 22, times 3 is 66. The total is 92, so the check digit is 8.
		assertTrue(pdf.contains("(890128)Tj"), "check digit 8 computed and shown");
		assertThrows(InvalidValueBarCodeException.class, () -> draw(new Ean13("1234", 10, 10)));
		assertThrows(InvalidValueBarCodeException.class, () -> draw(new Ean13("12345678901A", 10, 10)));
	}

	@Test
	void ean13WithSupplementOnTwoPagesDrawsTheSameBars() {
		// Each drawing gives three images, so the second page's images are indices 3 to 5.
		List<String> images = bars(drawTwice(new Ean13Sup5("12345678901212345", 10, 10)));
		assertEquals(images.subList(0, 3), images.subList(3, 6));
	}

	@Test
	void ean8() {
		// Check digit for 1234567: 1·3+2+3·3+4+5·3+6+7·3 = 60, so the check digit is 0.
		List<String> images = bars(draw(new Ean8("1234567", 10, 10)));
		assertEquals("1010011001001001101111010100011010101001110101000010001001110010101",
				joined(images.get(0), images.get(1)));
		assertThrows(InvalidValueBarCodeException.class, () -> draw(new Ean8("12345", 10, 10)));
	}

	@Test
	void upcVersionA() {
		// For 03600029145, the odd places sum to 14, times 3 is 42, and the even places sum to 16.
		// The total is 58, so the check digit is 2.
		List<String> images = bars(draw(new UpcVersionA("03600029145", 10, 10)));
		assertEquals("10100011010111101010111100011010001101000110101010110110011101001100110101110010011101101100101",
				joined(images.get(0), images.get(1)));
		assertThrows(InvalidValueBarCodeException.class, () -> draw(new UpcVersionA("1234", 10, 10)));
	}

	@Test
	void upcVersionEWithTwoDigitSupplement() {
		// "0123456" is the UPC-E value and "12" is the supplement. Expanded 01234500006: the odd
		// places sum to 12, times 3 is 36, and the even places sum to 9. The total is 45, so the
		// check digit is 5.
		List<String> images = bars(draw(new UpcVersionESup2("012345612", 10, 10)));
		// parity of the six digits from the check digit 5 of the expanded 01234500006
		assertEquals("101011001100100110111101001110101110010101111010101", joined(images.get(0), images.get(1)));
		assertEquals("10110011001010010011", images.get(2));
		// Five digits are too few for a UPC-E value.
		assertThrows(InvalidValueBarCodeException.class, () -> draw(new UpcVersionE("12345", 10, 10)));
	}

	/**
	 * For 01234500009, the odd places sum to 15, times 3 is 45, and the even places sum to 9. The
	 * total is 54, so the check digit is 6.
	 */
	@Test
	void upcVersionELastDigitNine() {
		// expanded 01234500009: check digit 6
		assertTrue(draw(new UpcVersionE("0123459", 10, 10)).contains("(6)Tj"));
	}
}
