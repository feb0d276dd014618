/*
 * Test helper that puts page elements on a single page of a document drawn with compression level
 * 0, so the content streams stay plain operators. It then finds byte sequences in the result.
 * label draws one 400 by 100 label at 12 points with the given font.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.PageElement;

import java.nio.charset.StandardCharsets;

/** Draws page elements into an uncompressed document and searches its bytes. */
final class PdfText {

	private PdfText() {
	}

	static byte[] draw(PageElement... elements) {
		Document document = new Document();
		document.setCompressionLevel(0);
		Page page = new Page();
		for (PageElement element : elements) {
			page.getElements().add(element);
		}
		document.getPages().add(page);
		return document.draw();
	}

	static byte[] label(String text, Font font) {
		return draw(new Label(text, 0, 0, 400, 100, font, 12));
	}

	static boolean contains(byte[] data, byte[] part) {
		return indexOf(data, part) >= 0;
	}

	/**
	 * ISO-8859-1 turns each char up to U+00FF into a single byte of the same value.
	 */
	static boolean contains(byte[] data, String part) {
		return contains(data, part.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Plain search that returns the first offset where part occurs, or -1; an empty part is found
	 * at 0.
	 */
	static int indexOf(byte[] data, byte[] part) {
		outer:
		for (int i = 0; i + part.length <= data.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
