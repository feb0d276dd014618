package com.dravomex.dynamicpdf.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Font;

import org.junit.jupiter.api.Test;

class StandardFontTest {

	@Test
	void drawsTextInEachStandardFontWithItsBaseFontName() {
		Font[] fonts = {Font.getHelvetica(), Font.getHelveticaBold(), Font.getHelveticaOblique(),
				Font.getHelveticaBoldOblique(), Font.getTimesRoman(), Font.getTimesBold(), Font.getTimesItalic(),
				Font.getTimesBoldItalic(), Font.getCourier(), Font.getCourierBold(), Font.getCourierOblique(),
				Font.getCourierBoldOblique()};
		String[] names = {"/Helvetica/", "/Helvetica-Bold/", "/Helvetica-Oblique/", "/Helvetica-BoldOblique/",
				"/Times-Roman/", "/Times-Bold/", "/Times-Italic/", "/Times-BoldItalic/"};
		for (int i = 0; i < fonts.length; i++) {
			byte[] pdf = PdfText.label("Hello World", fonts[i]);
			assertTrue(PdfText.contains(pdf, "/F0 12 Tf"), "font " + i);
			assertTrue(PdfText.contains(pdf, "(Hello World)'"), "font " + i);
			if (i < names.length) {
				assertTrue(PdfText.contains(pdf, names[i]), names[i]);
			}
		}
	}

	@Test
	void textWidthsComeFromTheFontMetrics() {
		// 1/1000 em widths of H e l l o space W o r l d, at 12 points
		assertEquals(62.004f, Font.getHelvetica().getTextWidth("Hello World", 12), 0.01f);
		assertEquals(66.672f, Font.getHelveticaBold().getTextWidth("Hello World", 12), 0.01f);
		assertEquals(60.324f, Font.getTimesRoman().getTextWidth("Hello World", 12), 0.01f);
		assertEquals(79.2f, Font.getCourierBold().getTextWidth("Hello World", 12), 0.01f);
		// Symbol's a b c are alpha, beta, chi
		assertEquals(20.748f, Font.getSymbol().getTextWidth("abc", 12), 0.01f);
	}

	@Test
	void symbolAndDingbatsWriteTheirOwnCodes() {
		assertTrue(PdfText.contains(PdfText.label("abc", Font.getSymbol()), "(abc)'"));
		// the arrows have fixed codes; control characters are dropped
		byte[] pdf = PdfText.label("\u2192 \u2194\u0001", Font.getZapfDingbats());
		assertTrue(PdfText.contains(pdf, new byte[] {'(', (byte) 0xD5, ' ', (byte) 0xD6, ')', '\''}));
	}
}
