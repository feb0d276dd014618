/*
 * Draws a five-page document built from a stamp template, an even/odd document template, three
 * numbered sections (one with its own template) and a page that opts out of the document template.
 * It then checks the page label ranges and, page by page, which template labels were drawn and in
 * what order.
 */
package com.dravomex.dynamicpdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.Label;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class TemplateTest {

	private static Label label(String text, float y) {
		return new Label(text, 0, y, 100, 20, Font.getHelvetica(), 12);
	}

	@Test
	void drawsStampEvenOddAndSectionTemplatesAndPageLabels() {
		Document document = new Document();
		document.setCompressionLevel(0);
		Template stamp = new Template();
		stamp.getElements().add(label("STAMP", 0));
		document.setStampTemplate(stamp);
		EvenOddTemplate evenOdd = new EvenOddTemplate();
		evenOdd.getEvenElements().add(label("EVEN", 30));
		evenOdd.getOddElements().add(label("ODD", 30));
		document.setTemplate(evenOdd);

		document.getSections().begin(NumberingStyle.ROMAN_LOWERCASE, "pre-");
		document.getPages().add(new Page());
		document.getPages().add(new Page());
		Template section = new Template();
		section.getElements().add(label("SECT", 60));
		document.getSections().begin(NumberingStyle.ALPHABETIC_UPPERCASE, "A-", section);
		document.getPages().add(new Page());
		Page plain = new Page();
		// This page loses both the even/odd template and the stamp but still gets its section's
		// template, as the fourth entry of the expected string shows.
		plain.setApplyDocumentTemplate(false);
		document.getPages().add(plain);
		document.getSections().begin(NumberingStyle.NUMERIC);
		document.getPages().add(new Page());

		String pdf = DocumentTest.text(document.draw());
		// page label ranges start at page indexes 0, 2 and 4
		assertTrue(pdf.contains("<</[0<</S/r/P(pre-)>>2<</S/A/P(A-)>>4<</S/D>>]>>"));
		StringBuilder labels = new StringBuilder();
		// (?s) lets the lazy match run across line breaks, so it takes each stream's whole
		// content.
		Matcher page = Pattern.compile("(?s)stream\n(.*?)endstream").matcher(pdf);
		while (page.find()) {
			if (!page.group(1).startsWith("q\n")) continue; // the watermark image starts with its data
			// Only text shown with the ' operator is collected, one word per label.
			Matcher text = Pattern.compile("\\((\\w+)\\)'").matcher(page.group(1));
			while (text.find()) labels.append(text.group(1)).append(' ');
			labels.append("| ");
		}
		// Page 1 is odd and page 2 even; within a page the document template comes first, then the
		// section template, then the stamp.
		assertEquals("ODD STAMP | EVEN STAMP | ODD SECT STAMP | SECT | ODD STAMP | ", labels.toString());
	}
}
