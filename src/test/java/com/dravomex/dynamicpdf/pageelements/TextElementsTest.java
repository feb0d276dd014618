/*
 * Checks how Label, TextArea and FormattedTextArea write text: alignment, rotation, underline from
 * the font's metrics, right-to-left order, and text that overflows a fixed box onto a second page
 * with its styles kept. Lines step down by 1.15 times the font size (13.8 at 12 points), and a
 * line shown with the ' operator is positioned one such step above its baseline.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextAlign;

import java.util.List;

import org.junit.jupiter.api.Test;

class TextElementsTest {

	@Test
	void labelAlignsRotatesAndUnderlines() {
		Page page = new Page();
		page.getElements().add(new Label("Left", 0, 0, 200, 20, Font.getHelvetica(), 12));
		page.getElements().add(new Label("Right", 0, 30, 200, 20, Font.getHelvetica(), 12, TextAlign.RIGHT));
		Label label = new Label("Under", 0, 60, 200, 20, Font.getHelvetica(), 12, TextAlign.CENTER);
		label.setUnderline(true);
		label.setAngle(90);
		page.getElements().add(label);
		String content = PageOutput.contents(PageOutput.draw(page)).get(0);
		// 747.05 = 733.25 + 13.8, where 733.25 is the baseline the ' operator moves to.
		assertTrue(content.contains("1 0 0 1 50 747.05 Tm\n(Left)'"), content);
		// right edge 250 less the width of "Right" (2334 units at 12 pt)
		assertTrue(content.contains("1 0 0 1 221.99 703.25 Tm\n(Right)Tj"), content);
		// turned a quarter clockwise about the label's top left corner (50, 682)
		assertTrue(content.contains("1 0 0 1 50 682 cm\n0 -1 1 0 0 0 cm\nBT\n1 0 0 1 83.66 "), content);
		// Centred in the 200-point width, the 32.67-point word starts at (200 - 32.67) / 2 =
		// 83.66, and its underline runs to 116.33 in the turned coordinates.
		assertTrue(content.matches("(?s).*\\(Under\\)Tj\nET\n[\\d.]+ w\n83.66 [-\\d.]+ m\n116.33 [-\\d.]+ l\nS\nQ\n.*"), content);
	}

	@Test
	void underlineTakesTheFontsUnderlinePositionAndThickness() {
		Page page = new Page();
		Label label = new Label("Under", 0, 0, 200, 20, Font.getCourier(), 10);
		label.setUnderline(true);
		page.getElements().add(label);
		// Courier's characters are 600 units wide, so "Under" at 10 points is 30 wide and the
		// underline runs from 50 to 80.
		String content = PageOutput.contents(PageOutput.draw(page)).get(0);
		// Courier's underline (-197, 52): 1.97 below the baseline 733.67, .52 thick
		assertTrue(content.contains("1 0 0 1 50 745.17 Tm\n(Under)'\nET\n.52 w\n50 731.7 m\n80 731.7 l\nS"), content);
	}

	@Test
	void textAreaOverflowsOntoSecondPage() {
		TextArea area = new TextArea("one two three four five six seven", 0, 0, 60, 30, Font.getHelvetica(), 12);
		Page first = new Page();
		first.getElements().add(area);
		Page second = new Page();
		second.getElements().add(area.getOverflowTextArea(0, 0));
		List<String> pages = PageOutput.contents(PageOutput.draw(first, second));
		// Two 13.8-point lines fit the 30-point height and a third would need 41.4, so the
		// remaining words wait for the overflow.
		assertTrue(pages.get(0).contains("(one two)'\n(three four)'\nET"), pages.get(0));
		// The overflow area takes the remaining words and starts them where the first area's first
		// line began.
		assertTrue(pages.get(1).contains("1 0 0 1 50 747.05 Tm\n(five six)'\n(seven)'\nET"), pages.get(1));
	}

	@Test
	void textAreaOverflowKeepsStrikethroughAndOutline() {
		TextArea area = new TextArea("one two three four five six seven", 0, 0, 60, 30, Font.getHelvetica(), 12);
		area.setStrikethrough(true);
		area.setTextOutlineColor(RgbColor.getRed());
		area.setTextOutlineWidth(2);
		Page first = new Page();
		first.getElements().add(area);
		Page second = new Page();
		second.getElements().add(area.getOverflowTextArea(0, 0));
		String overflow = PageOutput.contents(PageOutput.draw(first, second)).get(1);
		// 2 Tr fills and strokes the glyphs, with the red 2-point outline set before the text
		// begins.
		assertTrue(overflow.contains("2 Tr\n1 0 0 RG\n2 w\nBT"), overflow);
		// Each strikethrough bar is a rectangle as wide as its line (36.67 for "five six", 32.01
		// for "seven"), 13.8 apart, filled and stroked by B.
		assertTrue(overflow.contains("(seven)'\nET\n50 730.79 36.67 8.74 re\n50 716.99 32.01 8.74 re\nB"), overflow);
	}

	@Test
	void formattedTextAreaStylesParagraphsAndOverflows() {
		String text = "<p indent='12' spacingafter='10'>Plain <b>bold</b> <i>italic</i> <u>under</u></p>"
				+ "<p leftindent='30'>Second <font color='FF0000'>red</font> paragraph with more words</p>";
		FormattedTextArea area = new FormattedTextArea(text, 0, 0, 100, 30, FontFamily.getHelvetica(), 12, false);
		Page first = new Page();
		first.getElements().add(area);
		Page second = new Page();
		second.getElements().add(area.getOverflowFormattedTextArea(0, 0));
		String pdf = PageOutput.draw(first, second);
		List<String> pages = PageOutput.contents(pdf);
		assertTrue(pdf.contains("Helvetica-Bold") && pdf.contains("Helvetica-Oblique"));
		// first line indented by 12, the overflow paragraph's lines by 30 on the left
		assertTrue(pages.get(0).contains("1 0 0 1 62 733.25 Tm\n/F0 12 Tf\n(Plain )Tj\n/F1 12 Tf\n(bold)Tj\n/F0 12 Tf\n( )Tj\n/F2 12 Tf\n(italic)Tj"),
				pages.get(0));
		// the underlined word on the second line: a line under its width (30.68 = 2557 units at 12 pt)
		assertTrue(pages.get(0).contains("(under)Tj\nET\n.6 w\n50 718.19 m\n80.68 718.19 l\nS"), pages.get(0));
		assertFalse(pages.get(0).contains("(Second"));
		// On page two the second paragraph's lines start at 50 + 30 = 80, and the red run sets the
		// fill to 1 0 0.
		assertTrue(pages.get(1).contains("80 733.25 Tm\n/F0 12 Tf\n(Second )Tj\n1 0 0 rg\n(red)Tj\n1 0 0 1 80 719.45 Tm"),
				pages.get(1));
		assertEquals(2, pages.size());
	}

	@Test
	void rightToLeftLabelIsDrawnReversed() {
		Page page = new Page();
		Label label = new Label("Abc", 0, 0, 200, 20, Font.getHelvetica(), 12);
		label.setRightToLeft(true);
		page.getElements().add(label);
		String content = PageOutput.contents(PageOutput.draw(page)).get(0);
		// Only the character order is reversed; the line sits where the left-aligned "Left" label
		// does.
		assertTrue(content.contains("1 0 0 1 50 747.05 Tm\n(cbA)'"), content);
	}
}
