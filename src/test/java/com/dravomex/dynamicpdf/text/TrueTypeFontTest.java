package com.dravomex.dynamicpdf.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.TextArea;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class TrueTypeFontTest {

	/**
	 * DejaVu Sans (Debian's fonts-dejavu-core) with its Windows name records moved to another platform: the
	 * font name is then not read (reading it needs the emptied charset name of the name table reader).
	 */
	private static OpenTypeFont dejaVuSans() throws Exception {
		byte[] font = Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		int tables = ((font[4] & 0xff) << 8) | (font[5] & 0xff);
		for (int entry = 12; entry < 12 + 16 * tables; entry += 16) {
			if (font[entry] == 'n' && font[entry + 1] == 'a' && font[entry + 2] == 'm' && font[entry + 3] == 'e') {
				int table = ((font[entry + 9] & 0xff) << 16) | ((font[entry + 10] & 0xff) << 8) | (font[entry + 11] & 0xff);
				int records = ((font[table + 2] & 0xff) << 8) | (font[table + 3] & 0xff);
				for (int record = table + 6; record < table + 6 + 12 * records; record += 12) {
					if (font[record + 1] == 3) {
						font[record + 1] = 2;
					}
				}
			}
		}
		return new OpenTypeFont(font, LineBreaker.getLatin());
	}

	private static byte[] draw(OpenTypeFont font) {
		TextArea area = new TextArea("AVATAR Wave", 0, 0, 300, 100, font, 12);
		area.setKerningEnabled(true);
		return PdfText.draw(area);
	}

	@Test
	void embedsASubsetAndKernsTheText() throws Exception {
		byte[] pdf = draw(dejaVuSans());
		// glyph ids as two-byte codes, kerned where the kern table has the pair
		assertTrue(PdfText.contains(pdf, "[(\u0000$)63(\u00009)63(\u0000$)77(\u00007)77(\u0000$\u00005\u0000\u0003\u0000:)63("));
		// widths of the used glyphs only: A, R, T, V W, a, e, v
		assertTrue(PdfText.contains(pdf, "/W[3[318]36[684]53[695]55[611]57[684 989]68[613]72[615]89[592]]"));
		assertTrue(pdf.length < 40000, "subset of " + pdf.length);
	}

	@Test
	void wholeFontOrNoFontProgramWhenAsked() throws Exception {
		OpenTypeFont whole = dejaVuSans();
		whole.setSubset(false);
		assertTrue(draw(whole).length > 300000);
		OpenTypeFont notEmbedded = dejaVuSans();
		notEmbedded.setEmbed(false);
		assertTrue(draw(notEmbedded).length < 3000);
	}

	@Test
	void widthsAndKerningComeFromTheFontTables() throws Exception {
		OpenTypeFont font = dejaVuSans();
		assertEquals(48.504f, font.getTextWidth("AVATAR", 12), 0.01f);
		assertTrue(font.hasKerning());
		// A V is -131/2048 em in the kern table: 63/1000 em to move back
		assertEquals(63f, font.getKernValue('A', 'V'), 0.01f);
		assertEquals(0f, font.getKernValue('A', 'B'), 0.01f);
	}

	@Test
	void descriptorAscentAndDescentAreTheTypographicOnes() throws Exception {
		// after the bounding box and italic angle: sTypoAscender 1556 and sTypoDescender -492 of 2048 units
		assertTrue(PdfText.contains(draw(dejaVuSans()), " 1232]/ 0/ 760/ -239/ "));
	}
}
