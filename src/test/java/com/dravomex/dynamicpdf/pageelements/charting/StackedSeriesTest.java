/*
 * Builds stacked bar, column, line and area series, some indexed and some dated. Each has a lower
 * element with values 10, 20 and 30 and an upper element with 5 at each position. The drawn PDF
 * must show each upper value starting where the lower one ends. Bars and columns are compared as
 * rectangles from ChartOutput.shapes, and lines through their point coordinates. For areas, the
 * upper area's closing edge is matched against the lower area's top. The last test checks that
 * labels fall back from a value to its element.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import static com.dravomex.dynamicpdf.pageelements.charting.ChartOutput.day;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedAreaSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedAreaSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedBarSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedLineSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class StackedSeriesTest {

	private static final float[] LOWER = {10, 20, 30};

	/** Three lower values (10, 20, 30), then three upper ones (5 each) stacked on them. */
	private static void assertStacked(List<float[]> rects, int along) {
		// along picks the axis the values run on. With 0 the rectangles are read as bars using x
		// and width; with 1 they are read as columns using y and height. 1 - along picks the cross
		// position, which must be the same for both parts of a stack.
		assertEquals(6, rects.size());
		// unit is the length of one value. A first lower bar 40 long gives a unit of 4, so the
		// lower lengths must be 40, 80 and 120 and each upper length 20.
		float unit = rects.get(0)[2 + along] / LOWER[0];
		for (int i = 0; i < 3; i++) {
			float[] lower = rects.get(i), upper = rects.get(i + 3);
			assertEquals(LOWER[i] * unit, lower[2 + along], 0.05, "lower length");
			assertEquals(lower[along] + lower[2 + along], upper[along], 0.02, "upper starts at the lower end");
			assertEquals(5 * unit, upper[2 + along], 0.05, "upper length");
			assertEquals(lower[1 - along], upper[1 - along], 0.01, "same band");
		}
	}

	@Test
	void indexedBarsAndDateTimeColumnsStack() {
		IndexedStackedBarSeries bars = new IndexedStackedBarSeries();
		IndexedStackedBarSeriesElement a = new IndexedStackedBarSeriesElement("A");
		IndexedStackedBarSeriesElement b = new IndexedStackedBarSeriesElement("B");
		DateTimeStackedColumnSeries columns = new DateTimeStackedColumnSeries();
		DateTimeStackedColumnSeriesElement c = new DateTimeStackedColumnSeriesElement("C");
		DateTimeStackedColumnSeriesElement d = new DateTimeStackedColumnSeriesElement("D");
		// Positions are added from last to first, and all four elements are filled in the same
		// loop; the dated pair uses ChartOutput.day(i) for position i.
		for (int i = 2; i >= 0; i--) {
			a.getValues().add(LOWER[i], i);
			b.getValues().add(5, i);
			c.getValues().add(LOWER[i], day(i));
			d.getValues().add(5, day(i));
		}
		bars.add(a);
		bars.add(b);
		columns.add(c);
		columns.add(d);

		// Bars are checked along x (0) and columns along y (1).
		assertStacked(ChartOutput.shapes(ChartOutput.draw(ChartOutput.chart(bars))), 0);
		assertStacked(ChartOutput.shapes(ChartOutput.draw(ChartOutput.chart(columns))), 1);
	}

	/**
	 * Reads the x and y of each move or line-to operator of a path. The array gets one entry per
	 * path line except the last, which for a stroked three-point line is the S line, giving three
	 * points.
	 */
	private static float[][] points(String path) {
		Matcher m = Pattern.compile("([\\d.]+) ([\\d.]+) [ml]\\n").matcher(path);
		float[][] result = new float[path.split("\n").length - 1][];
		for (int i = 0; m.find(); i++) {
			result[i] = new float[] {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2))};
		}
		return result;
	}

	@Test
	void indexedLinesAndDateTimeAreasStack() {
		IndexedStackedLineSeries lines = new IndexedStackedLineSeries();
		IndexedStackedLineSeriesElement a = new IndexedStackedLineSeriesElement("A");
		IndexedStackedLineSeriesElement b = new IndexedStackedLineSeriesElement("B");
		a.getValues().add(LOWER);
		b.getValues().add(new float[] {5, 5, 5});
		lines.add(a);
		lines.add(b);
		DateTimeStackedAreaSeries areas = new DateTimeStackedAreaSeries();
		DateTimeStackedAreaSeriesElement c = new DateTimeStackedAreaSeriesElement("C");
		DateTimeStackedAreaSeriesElement d = new DateTimeStackedAreaSeriesElement("D");
		for (int i = 0; i < 3; i++) {
			c.getValues().add(LOWER[i], day(i));
			d.getValues().add(5, day(i));
		}
		areas.add(c);
		areas.add(d);

		Matcher line = Pattern.compile("^[\\d.]+ [\\d.]+ m\\n([\\d.]+ [\\d.]+ l\\n){2}S$", Pattern.MULTILINE)
				.matcher(ChartOutput.draw(ChartOutput.chart(lines)));
		assertTrue(line.find());
		float[][] lower = points(line.group());
		assertTrue(line.find());
		float[][] upper = points(line.group());
		for (int i = 0; i < 3; i++) {
			assertEquals(lower[i][0], upper[i][0], 0.01);
			// lower[0][1] - lower[1][1] is the y step between values 20 and 10, that is ten units,
			// so half of it is the step for five. The lower line's y minus the upper's must equal
			// that step at every point, which puts the upper line five units higher.
			assertEquals((lower[0][1] - lower[1][1]) / 2, lower[i][1] - upper[i][1], 0.05, "five units higher");
		}

		String pdf = ChartOutput.draw(ChartOutput.chart(areas));
		// Groups 1 and 2 are the start on the axis and group 3 is the y of the first value above
		// it. Groups 4 to 7 are the second and third points. The path then drops at the x of group
		// 6 back to the y of group 2 and fills.
		Matcher bottom = Pattern.compile("^([\\d.]+) ([\\d.]+) m\n\\1 ([\\d.]+) l\n([\\d.]+) ([\\d.]+) l\n([\\d.]+) ([\\d.]+) l\n\\6 \\2 l\nf$",
				Pattern.MULTILINE).matcher(pdf);
		assertTrue(bottom.find(), "lower area down to the axis");
		// The upper area must trace the lower area's top backwards, from its third point to its
		// second and then its first, right before f.
		String back = bottom.group(6) + " " + bottom.group(7) + " l\n" + bottom.group(4) + " " + bottom.group(5) + " l\n"
				+ bottom.group(1) + " " + bottom.group(3) + " l\nf";
		assertTrue(pdf.contains(back), "upper area closes back along the lower area's top");
	}

	@Test
	void valuesAfterOneWithItsOwnLabelTakeTheElementLabel() {
		IndexedStackedAreaSeries areas = new IndexedStackedAreaSeries();
		IndexedStackedAreaSeriesElement a = new IndexedStackedAreaSeriesElement("A");
		// Uses the value label type from IndexedSeriesTest.
		a.setDataLabel(IndexedSeriesTest.label("S:"));
		a.getValues().add(LOWER)[0].setDataLabel(IndexedSeriesTest.label("V:"));
		areas.add(a);
		IndexedStackedLineSeries lines = new IndexedStackedLineSeries();
		IndexedStackedLineSeriesElement b = new IndexedStackedLineSeriesElement("B");
		b.setDataLabel(IndexedSeriesTest.label("S:"));
		b.getValues().add(LOWER)[0].setDataLabel(IndexedSeriesTest.label("V:"));
		lines.add(b);

		for (StackedSeries series : new StackedSeries[] {areas, lines}) {
			String pdf = ChartOutput.draw(ChartOutput.chart(series));
			assertTrue(pdf.contains("(V:10)Tj") && pdf.contains("(S:20)Tj") && pdf.contains("(S:30)Tj"), "later values take the element label");
		}
	}
}
