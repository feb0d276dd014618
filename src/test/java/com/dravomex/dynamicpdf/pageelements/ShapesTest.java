/*
 * Draws lines, rectangles, circles, an ellipse and paths and checks the operators each writes,
 * with x shifted by the 50-point margin and y turned into 742 - y. A path starts at a point and
 * adds one segment per sub-path, and a sub-path can be replaced by index. Shapes with the none
 * line style and no fill leave their coordinates out of the stream, and a line reaching below its
 * layout limit is cut there.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.RgbColor;

import org.junit.jupiter.api.Test;

class ShapesTest {

	@Test
	void shapesAndPathsDrawTheirOperators() {
		Page page = new Page();
		page.getElements().add(new Line(0, 0, 100, 50, 2f, RgbColor.getRed()));
		page.getElements().add(new Rectangle(10, 100, 80, 40, RgbColor.getBlue(), RgbColor.getGreen(), 1f));
		page.getElements().add(new Circle(200, 200, 30));
		page.getElements().add(new Circle(300, 200, 40, 20, RgbColor.getBlack(), RgbColor.getRed(), 1f, LineStyle.getSolid()));
		Path path = new Path(0, 300, RgbColor.getBlack(), RgbColor.getBlue(), 1f, LineStyle.getSolid(), true);
		path.getSubPaths().add(new LineSubPath(100, 300));
		path.getSubPaths().add(new CurveSubPath(100, 400, 150, 320, 150, 380));
		path.getSubPaths().add(new CurveToSubPath(0, 400, 50, 420));
		path.getSubPaths().add(new CurveFromSubPath(0, 300, -20, 380));
		page.getElements().add(path);
		String content = PageOutput.contents(PageOutput.draw(page)).get(0);
		assertTrue(content.contains("2 w\n1 0 0 RG\n50 742 m\n150 692 l\nS"), content);
		assertTrue(content.contains("0 0 1 RG\n0 .5019 0 rg\n60 602 80 40 re\nB"), content);
		// circle of radius 30 about (250, 542): four Bezier quarters, stroked and closed
		assertTrue(content.contains("250 572 m\n266.56 572 280 558.56 280 542 c\n"), content);
		// Each control point lies about 0.552 × 30 = 16.56 from its quarter's end; the last
		// quarter returns to 250 572 before s closes and strokes.
		assertTrue(content.contains("233.43 572 250 572 c\ns"), content);
		// ellipse with radii 40 and 20, filled and stroked
		assertTrue(content.contains("350 562 m\n372.09 562 390 553.04 390 542 c\n"), content);
		// With radii 40 and 20 the control offsets are 22.09 across and 11.04 up or down; b
		// closes, fills and strokes.
		assertTrue(content.contains("310 553.04 327.9 562 350 562 c\nb"), content);
		// CurveSubPath gives the end and then both control points (c); CurveToSubPath gives the
		// end and the second control point, the current point serving as the first (v);
		// CurveFromSubPath gives the end and the first control point (y).
		assertTrue(content.contains("50 442 m\n150 442 l\n200 422 200 362 150 342 c\n100 322 50 342 v\n30 362 50 442 y\nb"),
				content);
	}

	@Test
	void pathWithTheNoneLineStyleAndNoFillIsNotStroked() {
		Page page = new Page();
		Path path = new Path(0, 300, RgbColor.getBlack(), null, 1f, LineStyle.getNone(), false);
		path.getSubPaths().add(new LineSubPath(100, 300));
		page.getElements().add(path);
		page.getElements().add(new Rectangle(10, 100, 80, 40, 1f, LineStyle.getNone()));
		page.getElements().add(new Circle(200, 200, 30, 1f, LineStyle.getNone()));
		String content = PageOutput.contents(PageOutput.draw(page)).get(0);
		assertFalse(content.contains("150 442 l"), content);
		assertFalse(content.contains("60 602 80 40 re"), content);
		assertFalse(content.contains("250 572 m"), content);
	}

	@Test
	void setSubPathReplacesTheSubPathAtItsIndex() {
		Page page = new Page();
		Path path = new Path(0, 300, RgbColor.getBlack(), null, 1f, LineStyle.getSolid(), false);
		path.getSubPaths().add(new LineSubPath(100, 300));
		path.getSubPaths().add(new LineSubPath(100, 400));
		// The second sub-path, (100, 400), gives way to (0, 400).
		path.getSubPaths().setSubPath(1, new LineSubPath(0, 400));
		page.getElements().add(path);
		String content = PageOutput.contents(PageOutput.draw(page)).get(0);
		assertTrue(content.contains("50 442 m\n150 442 l\n50 342 l\n"), content);
		assertFalse(content.contains("150 342 l"), content);
	}

	@Test
	void lineCrossingTheBottomKeepsItsPartAboveIt() {
		Line rising = new Line(0, 500, 100, 300);
		// The end at y 500 is moved to the limit 400 and the end at 300 stays, whichever of the
		// two ends comes first.
		rising.layoutInto(400, new ContentArea(0, 0, 100, 400), new SpacedContentArea(0, 0, 100, 400));
		assertEquals(400, rising.getY1());
		assertEquals(300, rising.getY2());
		Line falling = new Line(0, 300, 100, 500);
		falling.layoutInto(400, new ContentArea(0, 0, 100, 400), new SpacedContentArea(0, 0, 100, 400));
		assertEquals(300, falling.getY1());
		assertEquals(400, falling.getY2());
	}
}
