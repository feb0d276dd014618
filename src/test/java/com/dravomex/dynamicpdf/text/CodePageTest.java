/*
 * Draws text in Courier through each single-byte code page and checks the exact bytes of the shown
 * string. It also checks that characters outside the page are dropped and that Helvetica widths
 * follow the character, not its byte code.
 */
package com.dravomex.dynamicpdf.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CodePageTest {

	/**
	 * Expects the codes wrapped as ( ... )' and a WinAnsiEncoding base in the font; each code is
	 * the byte the code page gives that character.
	 */
	private static void assertDrawn(SingleByteEncoder encoder, String text, int... codes) {
		byte[] pdf = PdfText.label(text, new Courier(encoder));
		byte[] expected = new byte[codes.length + 3];
		expected[0] = '(';
		for (int i = 0; i < codes.length; i++) {
			expected[i + 1] = (byte) codes[i];
		}
		expected[codes.length + 1] = ')';
		expected[codes.length + 2] = '\'';
		assertTrue(PdfText.contains(pdf, expected), text);
		assertTrue(PdfText.contains(pdf, "WinAnsiEncoding"), text);
	}

	@Test
	void drawsTextThroughEachCodePage() {
		// Latin 2 must write a Differences array starting at code 160 over the WinAnsi base.
		assertTrue(PdfText.contains(PdfText.label("\u0159", new Courier(Encoder.getLatin2())), "/Differences[160/"));
		assertDrawn(Encoder.getLatin1(), "caf\u00e9", 'c', 'a', 'f', 0xE9);
		assertDrawn(Encoder.getLatin2(), "\u0159\u0161", 0xF8, 0xB9);
		assertDrawn(Encoder.getLatin9(), "\u20ac\u0153", 0xA4, 0xBD);
		assertDrawn(Encoder.getCentralEurope(), "\u0159\u0161", 0xF8, 0x9A);
		assertDrawn(Encoder.getTurkish(), "\u011f\u0131", 0xF0, 0xFD);
		assertDrawn(Encoder.getBaltic(), "\u0101\u0113", 0xE2, 0xE7);
	}

	@Test
	void charactersOutsideTheCodePageAreDropped() {
		// l stroke is not in Latin 1 (Windows 1252), nor the Cyrillic letter in Latin 2
		assertDrawn(Encoder.getLatin1(), "a\u0142b", 'a', 'b');
		assertDrawn(Encoder.getLatin2(), "\u0416z", 'z');
	}

	@Test
	void widthsFollowTheCharacterThroughTheCodePage() {
		// R caron is 722/1000 em wide in Helvetica; it has code 0xD8 in Latin 2, O slash in Latin 1
		assertEquals(8.664f, new Helvetica(Encoder.getLatin2()).getTextWidth("\u0158", 12), 0.01f);
		// 3.996 at 12 points is 333/1000 em.
		assertEquals(3.996f, new Helvetica(Encoder.getLatin2()).getTextWidth("\u0159", 12), 0.01f);
	}
}
