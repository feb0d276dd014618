/*
 * Draws two-character strings in each predefined CJK font and checks the bytes. Each character
 * must be written as its two UTF-16 bytes, high byte first, inside the shown string. The font
 * dictionary must give a default glyph width of 1000. The second test checks the text widths of
 * full-width and half-width characters.
 */
package com.dravomex.dynamicpdf.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Font;

import org.junit.jupiter.api.Test;

class CjkFontTest {

	@Test
	void drawsTextInEachPredefinedFontAsTwoByteCodes() {
		Font[] fonts = {Font.getHeiseiKakuGothicW5(), Font.getHeiseiMinchoW3(), Font.getHanyangSystemsGothicMedium(),
				Font.getHanyangSystemsShinMyeongJoMedium(), Font.getMonotypeHeiMedium(), Font.getMonotypeSungLight(),
				Font.getSinoTypeSongLight()};
		String[] texts = {"\u65e5\u672c", "\u65e5\u672c", "\uac00\ub098", "\uac00\ub098", "\u4e2d\u6587", "\u4e2d\u6587",
				"\u4e2d\u6587"};
		for (int i = 0; i < fonts.length; i++) {
			byte[] pdf = PdfText.label(texts[i], fonts[i]);
			char a = texts[i].charAt(0);
			char b = texts[i].charAt(1);
			byte[] codes = {'(', (byte) (a >> 8), (byte) a, (byte) (b >> 8), (byte) b, ')', '\''};
			assertTrue(PdfText.contains(pdf, codes), "font " + i);
			assertTrue(PdfText.contains(pdf, "/DW 1000>>"), "font " + i);
		}
	}

	@Test
	void ideographsAreFullWidthAndLatinHalfWidth() {
		Font font = Font.getHeiseiMinchoW3();
		// Each ideograph is 1000/1000 em, so two at 12 points measure 24. The Latin letters are
		// 500 each, so three measure 18, and three plus one Hangul syllable measure 18 + 12 = 30.
		assertEquals(24f, font.getTextWidth("\u65e5\u672c", 12), 0.01f);
		assertEquals(18f, font.getTextWidth("AiW", 12), 0.01f);
		assertEquals(30f, Font.getHanyangSystemsGothicMedium().getTextWidth("AiW\uac00", 12), 0.01f);
	}
}
