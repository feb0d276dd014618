/*
 * Draws rectangles stroked and filled with RGB, CMYK, grayscale, spot, gradient and auto-gradient
 * colours, then checks the uncompressed content and resource text. On a default page a shape's
 * page y is 792 - 50 - y - height, so y 0 gives 692.
 */
package com.dravomex.dynamicpdf;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.Rectangle;
import java.time.Duration;
import org.junit.jupiter.api.Test;

class ColorTest {

	@Test
	void fillsAndStrokesShapesInEachColourKind() {
		Document document = new Document();
		document.setCompressionLevel(0);
		Page page = new Page();
		document.getPages().add(page);
		page.getElements().add(new Rectangle(0, 0, 50, 50, new RgbColor(1f, 0f, 0f), new CmykColor(0.1f, 0.2f, 0.3f, 0.4f)));
		SpotColorInk ink = new SpotColorInk("Gold", new CmykColor(0f, 0.2f, 0.9f, 0.1f));
		page.getElements().add(new Rectangle(0, 60, 50, 50, new Grayscale(0.5f), new SpotColor(0.7f, ink)));
		page.getElements().add(new Rectangle(0, 120, 50, 50, Color.parse("FF8000"),
				new Gradient(0, 120, 50, 170, RgbColor.getRed(), RgbColor.getBlue())));
		page.getElements().add(new Rectangle(0, 180, 50, 50, Color.parse("rgb(0,255,0)"),
				new AutoGradient(45f, RgbColor.getRed(), RgbColor.getYellow())));
		// auto gradients right after another: each drawn once, fitted to its shape
		page.getElements().add(new Rectangle(0, 300, 50, 50, new AutoGradient(0f, RgbColor.getRed(), RgbColor.getBlue()),
				new AutoGradient(90f, RgbColor.getRed(), RgbColor.getBlue())));
		// one auto gradient filling and stroking two shapes: the second is refitted for both fill and stroke
		AutoGradient both = new AutoGradient(0f, RgbColor.getBlue(), RgbColor.getRed());
		page.getElements().add(new Rectangle(0, 360, 50, 50, both, both));
		page.getElements().add(new Rectangle(0, 420, 50, 50, both, both));
		page.getElements().add(new Rectangle(0, 240, 50, 50, Color.parse("cmyk(0.1,0.2,0.3,0.4)"), Color.parse("gray(0.25)")));

		String pdf = DocumentTest.text(document.draw());
		// The stroke comes from the fifth argument as RG and the fill from the sixth as k; B both
		// fills and strokes.
		assertTrue(pdf.contains("1 0 0 RG\n.1 .2 .3 .4 k\n50 692 50 50 re\nB\n"), pdf);
		assertTrue(pdf.contains(".5 G\n/C0 cs\n.7 scn\n50 632 50 50 re\nB\n"));
		// This is the separation space for the ink, with the ink's CMYK values as the C1 end.
		assertTrue(pdf.contains("[//Gold/<</ 2/N 1/[0 1]/[0 1 0 1 0 1 0 1]/C0[0 0 0 0]/C1[0 .2 .9 .1]>>]"));
		// a gradient in page coordinates; the auto gradient spans its shape at 45 degrees
		assertTrue(pdf.contains("1 .5019 0 RG\n/ cs\n/P0 scn\n50 572 50 50 re\nB\n"));
		// Gradient corners map like shapes: (0,120) becomes 50 622 and (50,170) becomes 100 572.
		assertTrue(pdf.contains("/[50 622 100 572]/[ ]/<</ 2/N 1/[0 1]/C0[1 0 0]/C1[0 0 1]>>"));
		// Parsing rgb(0,255,0) scales 255 to 1.
		assertTrue(pdf.contains("0 1 0 RG\n/P1 scn\n50 512 50 50 re\nB\n"));
		assertTrue(pdf.contains("/[100 562 50 512]/[ ]/<</ 2/N 1/[0 1]/C0[1 0 0]/C1[1 1 0]>>"));
		// Separate auto gradients give separate patterns, P2 for the stroke and P3 for the fill.
		assertTrue(pdf.contains("/ CS\n/P2 SCN\n/P3 scn\n50 392 50 50 re\nB\n"), pdf);
		// At 0 degrees the axis runs across mid height 417; at 90 degrees it runs down mid width
		// 75.
		assertTrue(pdf.contains("/[100 417 50 417]/[ ]") && pdf.contains("/[75 442 75 392]/[ ]"));
		// The shape at y 420 (page y 272) uses one pattern for both fill and stroke.
		assertTrue(pdf.contains("/P5 scn\n/P5 SCN\n50 272 50 50 re\nB\n"), pdf);
		assertTrue(pdf.contains(".1 .2 .3 .4 K\n.25 g\n50 452 50 50 re\nB\n"));
	}

	@Test
	void autoGradientSpansAShapeAtNegativeCoordinates() {
		Document document = new Document();
		document.setCompressionLevel(0);
		Page page = new Page(PageSize.LETTER, PageOrientation.PORTRAIT, 54f);
		document.getPages().add(page);
		// left of and above the margins' origin, still on the page
		page.getElements().add(new Rectangle(-40, -40, 30, 30, RgbColor.getBlack(), new AutoGradient(0f, RgbColor.getRed(), RgbColor.getBlue())));
		// With margin 54 the shape spans x 14 to 44 and y 748 to 778, so the 0-degree axis runs
		// along y 763.
		assertTrue(DocumentTest.text(document.draw()).contains("/[44 763 14 763]/[ ]"));
	}

	@Test
	void parsesColourTextEndingInAZero() {
		// Fails instead of hanging if parsing text that ends in 0 never returns.
		Color red = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> Color.parse("rgb 1 0 0"));
		Document document = new Document();
		document.setCompressionLevel(0);
		Page page = new Page();
		document.getPages().add(page);
		page.getElements().add(new Rectangle(0, 0, 50, 50, red, red));
		assertTrue(DocumentTest.text(document.draw()).contains("1 0 0 RG\n1 0 0 rg\n50 692 50 50 re\nB\n"));
	}
}
