/*
 * Builds 100 % stacked column, line and area series, some indexed and some dated, from two
 * elements: a lower one holding LOWER and an upper one holding 10 at each position. The drawn PDF
 * is then checked. Column stacks come back as rectangles from ChartOutput.shapes, while line and
 * area paths are matched with regular expressions and their y coordinates compared. The last test
 * checks that values without their own percentage label use their element's label.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import static com.dravomex.dynamicpdf.pageelements.charting.ChartOutput.day;
import static com.dravomex.dynamicpdf.pageelements.charting.ChartOutput.draw;
import static com.dravomex.dynamicpdf.pageelements.charting.ChartOutput.shapes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedAreaSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedAreaSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedLineSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PercentStackedSeriesTest {

	/** Lower values; the upper element has 10 at each position, so the lower shares are 1/2, 2/3, 3/4. */
	private static final float[] LOWER = {10, 20, 30};

	/**
	 * Expects the three lower rectangles first and the three upper ones after them, each read as
	 * x, y, width and height. full is the height of the first whole stack, and every other stack
	 * must match it. With full at 200, position 1 needs a lower height of 200 * 20 / 30, about
	 * 133.3, and the upper rectangle must start at the lower top.
	 */
	private static void assertShares(List<float[]> rects) {
		assertEquals(6, rects.size());
		float full = rects.get(0)[3] + rects.get(3)[3];
		for (int i = 0; i < 3; i++) {
			float[] lower = rects.get(i), upper = rects.get(i + 3);
			assertEquals(full, lower[3] + upper[3], 0.05, "every stack spans 100 %");
			assertEquals(full * LOWER[i] / (LOWER[i] + 10), lower[3], 0.05, "lower share");
			assertEquals(lower[1] + lower[3], upper[1], 0.02, "upper starts at the lower end");
		}
	}

	@Test
	void columnsSpanTheWholePercentageAxis() {
		PercentageYAxis percent = new PercentageYAxis();
		percent.setLabelFormat("0%");
		Indexed100PercentStackedColumnSeries indexed = new Indexed100PercentStackedColumnSeries(percent);
		Indexed100PercentStackedColumnSeriesElement a = new Indexed100PercentStackedColumnSeriesElement("A");
		Indexed100PercentStackedColumnSeriesElement b = new Indexed100PercentStackedColumnSeriesElement("B");
		DateTime100PercentStackedColumnSeries columns = new DateTime100PercentStackedColumnSeries();
		DateTime100PercentStackedColumnSeriesElement c = new DateTime100PercentStackedColumnSeriesElement("C");
		DateTime100PercentStackedColumnSeriesElement d = new DateTime100PercentStackedColumnSeriesElement("D");
		// All four elements get their positions from last to first; the indexed ones use i and the
		// dated ones ChartOutput.day(i).
		for (int i = 2; i >= 0; i--) {
			a.getValues().add(LOWER[i], i);
			b.getValues().add(10, i);
			c.getValues().add(LOWER[i], day(i));
			d.getValues().add(10, day(i));
		}
		indexed.add(a);
		indexed.add(b);
		columns.add(c);
		columns.add(d);

		String pdf = draw(ChartOutput.chart(indexed));
		assertShares(shapes(pdf));
		// With format 0% the percentage axis must write whole-number tick labels, among them 0%,
		// 40% and 100%.
		assertTrue(pdf.contains("(0%)Tj") && pdf.contains("(40%)Tj") && pdf.contains("(100%)Tj"), "percentage labels");
		// The dated columns, on their default axis, must give the same shares.
		assertShares(shapes(draw(ChartOutput.chart(columns))));
	}

	@Test
	void linesAndAreasReachTheTopOfTheAxis() {
		Indexed100PercentStackedLineSeries lines = new Indexed100PercentStackedLineSeries();
		Indexed100PercentStackedLineSeriesElement a = new Indexed100PercentStackedLineSeriesElement("A");
		Indexed100PercentStackedLineSeriesElement b = new Indexed100PercentStackedLineSeriesElement("B");
		a.getValues().add(LOWER);
		b.getValues().add(new float[] {10, 10, 10});
		lines.add(a);
		lines.add(b);
		DateTime100PercentStackedAreaSeries areas = new DateTime100PercentStackedAreaSeries();
		DateTime100PercentStackedAreaSeriesElement c = new DateTime100PercentStackedAreaSeriesElement("C");
		DateTime100PercentStackedAreaSeriesElement d = new DateTime100PercentStackedAreaSeriesElement("D");
		for (int i = 0; i < 3; i++) {
			c.getValues().add(LOWER[i], day(i));
			d.getValues().add(10, day(i));
		}
		areas.add(c);
		areas.add(d);

		// Captures the y of each of the three points of a stroked line; the first match is read as
		// the lower line and the second as the upper.
		String line = "^[\\d.]+ ([\\d.]+) m\\n[\\d.]+ ([\\d.]+) l\\n[\\d.]+ ([\\d.]+) l\\nS$";
		Matcher m = Pattern.compile(line, Pattern.MULTILINE).matcher(draw(ChartOutput.chart(lines)));
		assertTrue(m.find());
		// The lower line's first point is at 50 % (10 of 20), so its y is base + (top - base) / 2
		// and twice it is base + top; subtracting top further down leaves base. With a first y of
		// 150 and top at 250, base is 50 and the third point, at 75 %, must be at 200.
		float base = 2 * Float.parseFloat(m.group(1)), lower = Float.parseFloat(m.group(3));
		assertTrue(m.find());
		// The upper line is at 100 % at every position, so its three y strings must be identical,
		// not merely close.
		assertEquals(m.group(1), m.group(2), "upper line level at 100 %");
		assertEquals(m.group(1), m.group(3), "upper line level at 100 %");
		float top = Float.parseFloat(m.group(1));
		base -= top;
		assertEquals(base + (top - base) * 3 / 4, lower, 0.05, "lower line at 75 %");

		// The top y is formatted by ChartOutput.fmt and quoted, so the area pattern matches that
		// number exactly as printed.
		String t = Pattern.quote(ChartOutput.fmt(top));
		// Each matching path begins with two points at the top y and ends with h; the dated area
		// chart must contain exactly two of them.
		assertEquals(2, ChartOutput.count(draw(ChartOutput.chart(areas)),
				"^[\\d.]+ " + t + " m\\n[\\d.]+ " + t + " l\\n([\\d.]+ [\\d.]+ l\\n){2}h$"), "the upper area's two parts start at the top");
	}

	/**
	 * Builds a percentage label with a prefix, for the stacked-percentage label test below.
	 */
	private static PercentageDataLabel label(String prefix) {
		PercentageDataLabel label = new PercentageDataLabel(true);
		label.setPrefix(prefix);
		return label;
	}

	@Test
	void valuesAfterOneWithItsOwnLabelTakeTheElementLabel() {
		Indexed100PercentStackedAreaSeries areas = new Indexed100PercentStackedAreaSeries();
		Indexed100PercentStackedAreaSeriesElement a = new Indexed100PercentStackedAreaSeriesElement("A");
		a.setDataLabel(label("S:"));
		// Only the first of A's values gets its own V: label.
		a.getValues().add(LOWER)[0].setDataLabel(label("V:"));
		areas.add(a);
		Indexed100PercentStackedLineSeries lines = new Indexed100PercentStackedLineSeries();
		Indexed100PercentStackedLineSeriesElement b = new Indexed100PercentStackedLineSeriesElement("B");
		b.setDataLabel(label("S:"));
		b.getValues().add(LOWER)[0].setDataLabel(label("V:"));
		lines.add(b);

		for (StackedSeries series : new StackedSeries[] {areas, lines}) {
			String pdf = draw(ChartOutput.chart(series));
			// Values 20 and 30 must use the element label S:, not the label of the value before
			// them.
			assertTrue(pdf.contains("(V:10)Tj") && pdf.contains("(S:20)Tj") && pdf.contains("(S:30)Tj"), "later values take the element label");
		}
	}
}
