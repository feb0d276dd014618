/*
 * Lays out text in TextArea elements and checks line breaks. Each expected line is found in the
 * PDF bytes as a string shown with the ' operator. The cases cover Latin breaks at words, hyphens
 * and newlines, overlong words, and overflow into a continuation area. They also cover ideograph
 * breaks that keep the full stop off a line start, carriage return line feed handling with and
 * without kerning, and the required height.
 */
package com.dravomex.dynamicpdf.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.pageelements.TextArea;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TextLayoutTest {

	/**
	 * Builds one Latin line as shown text: the string in parentheses followed by ', which moves to
	 * the next line before showing it.
	 */
	private static byte[] line(String text) {
		return ("(" + text + ")'").getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Builds the same for two-byte fonts, with the text as UTF-16BE bytes.
	 */
	private static byte[] utf16Line(String text) {
		byte[] codes = text.getBytes(StandardCharsets.UTF_16BE);
		byte[] shown = new byte[codes.length + 3];
		shown[0] = '(';
		System.arraycopy(codes, 0, shown, 1, codes.length);
		shown[codes.length + 1] = ')';
		shown[codes.length + 2] = '\'';
		return shown;
	}

	@Test
	void latinTextAreaBreaksAtWordsAndOverflowsIntoTheNextArea() {
		TextArea area = new TextArea("The quick brown fox jumps over the lazy dog. Pack my box with five dozen liquor jugs.",
				0, 0, 100, 60, Font.getHelvetica(), 12);
		assertTrue(area.hasOverflowText());
		// Four lines fit in the 60-point height, so the fifth line becomes overflow text.
		assertEquals("dozen liquor jugs.", area.getOverflowText());
		byte[] pdf = PdfText.draw(area, area.getOverflowTextArea(0, 100));
		// "The quick brown" is 88 points wide at 12 points; " fox" would take it past 100
		String[] lines = {"The quick brown", "fox jumps over the", "lazy dog. Pack my", "box with five", "dozen liquor jugs."};
		int last = -1;
		for (String text : lines) {
			// Each line must be found after the previous one, so the five lines appear in reading
			// order across both areas.
			int at = PdfText.indexOf(pdf, line(text));
			assertTrue(at > last, text);
			last = at;
		}
	}

	@Test
	void latinBreakerSplitsAtHyphensNewLinesAndWithinOverlongWords() {
		byte[] pdf = PdfText.draw(new TextArea("Hyphen-ated words-and\nnew supercalifragilisticexpialidocious end",
				0, 0, 100, 200, Font.getHelvetica(), 12));
		// The hyphen stays with the first part, the newline forces a break, and the word too long
		// for 100 points is split where the width runs out.
		for (String text : new String[] {"Hyphen-ated", "words-and", "new", "supercalifragilistic", "expialidocious end"}) {
			assertTrue(PdfText.contains(pdf, line(text)), text);
		}
	}

	@Test
	void universalBreakerBreaksBetweenIdeographsKeepingClosingPunctuation() {
		TextArea area = new TextArea("\u65e5\u672c\u8a9e\u306e\u6587\u7ae0\u3067\u3059\u3002\u65e5\u672c\u8a9e\u306e\u6587\u7ae0\u3067\u3059\u3002",
				0, 0, 50, 40, Font.getHeiseiKakuGothicW5(), 12);
		// Of the eighteen characters, lines of 4, 3 and 4 are drawn in 40 points, which leaves the
		// last seven as overflow.
		assertEquals("\u8a9e\u306e\u6587\u7ae0\u3067\u3059\u3002", area.getOverflowText());
		byte[] pdf = PdfText.draw(area);
		// four 12-point ideographs fit in 50 points, but the full stop may not begin a line
		assertTrue(PdfText.contains(pdf, utf16Line("\u65e5\u672c\u8a9e\u306e")));
		assertTrue(PdfText.contains(pdf, utf16Line("\u6587\u7ae0\u3067")));
		assertTrue(PdfText.contains(pdf, utf16Line("\u3059\u3002\u65e5\u672c")));
		assertFalse(new TextArea("short", 0, 0, 50, 40, Font.getHeiseiKakuGothicW5(), 12).hasOverflowText());
	}

	private static String textObject(String text, Font font, boolean kerned) {
		TextArea area = new TextArea(text, 0, 0, 200, 100, font, 12);
		area.setKerningEnabled(kerned);
		String pdf = new String(PdfText.draw(area), StandardCharsets.ISO_8859_1);
		// Returns the first text object, from BT up to its ET, so the output for two inputs can be
		// compared exactly.
		return pdf.substring(pdf.indexOf("BT"), pdf.indexOf("ET", pdf.indexOf("BT")));
	}

	@Test
	void lineFeedAfterACarriageReturnLineFeedPairStillBreaks() {
		// "\r\n" is one break, so the line feed after it leaves an empty line as in "A\n\nB"
		for (Font font : new Font[] {Font.getHelvetica(), Font.getHeiseiKakuGothicW5()}) {
			for (boolean kerned : new boolean[] {false, true}) {
				assertEquals(textObject("A\n\nB", font, kerned), textObject("A\r\n\nB", font, kerned), "kerned " + kerned);
			}
		}
	}

	@Test
	void requiredHeightCoversEveryLineBeforeAnyOtherMeasure() {
		String words = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen sixteen seventeen eighteen nineteen twenty";
		TextArea area = new TextArea(words, 0, 0, 120, 10, Font.getHelvetica(), 12);
		// The area starts lower than one line. The required height must cover every wrapped line,
		// so after resizing nothing overflows and the last two words are drawn.
		area.setHeight(area.getRequiredHeight());
		byte[] pdf = PdfText.draw(area);
		assertFalse(area.hasOverflowText());
		assertTrue(PdfText.contains(pdf, line("nineteen twenty")));
	}
}
