package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedAreaSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedBarSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedLineSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedAreaSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedBarSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedLineSeriesElement;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class StackedSeriesTest {

	private static final float[] LOWER = {10, 20, 30};

	private static Calendar day(int i) {
		return new GregorianCalendar(2007, Calendar.MARCH, i + 1);
	}

	private static Chart chart(com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries series) {
		Chart chart = new Chart(0, 0, 400, 300);
		chart.getPrimaryPlotArea().getSeries().add(series);
		return chart;
	}

	/** Three lower values (10, 20, 30), then three upper ones (5 each) stacked on them. */
	private static void assertStacked(List<float[]> rects, int along) {
		assertEquals(6, rects.size());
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
	void barsAndColumnsStackIndexedAndDateTime() {
		IndexedStackedBarSeries indexedBars = new IndexedStackedBarSeries();
		IndexedStackedBarSeriesElement a = new IndexedStackedBarSeriesElement("A");
		IndexedStackedBarSeriesElement b = new IndexedStackedBarSeriesElement("B");
		DateTimeStackedBarSeries dateBars = new DateTimeStackedBarSeries();
		DateTimeStackedBarSeriesElement c = new DateTimeStackedBarSeriesElement("C");
		DateTimeStackedBarSeriesElement d = new DateTimeStackedBarSeriesElement("D");
		IndexedStackedColumnSeries indexedColumns = new IndexedStackedColumnSeries();
		IndexedStackedColumnSeriesElement e = new IndexedStackedColumnSeriesElement("E");
		IndexedStackedColumnSeriesElement f = new IndexedStackedColumnSeriesElement("F");
		DateTimeStackedColumnSeries dateColumns = new DateTimeStackedColumnSeries();
		DateTimeStackedColumnSeriesElement g = new DateTimeStackedColumnSeriesElement("G");
		DateTimeStackedColumnSeriesElement h = new DateTimeStackedColumnSeriesElement("H");
		for (int i = 2; i >= 0; i--) {
			a.getValues().add(LOWER[i], i);
			b.getValues().add(5, i);
			c.getValues().add(LOWER[i], day(i));
			d.getValues().add(5, day(i));
			e.getValues().add(LOWER[i], i);
			f.getValues().add(5, i);
			g.getValues().add(LOWER[i], day(i));
			h.getValues().add(5, day(i));
		}
		indexedBars.add(a);
		indexedBars.add(b);
		dateBars.add(c);
		dateBars.add(d);
		indexedColumns.add(e);
		indexedColumns.add(f);
		dateColumns.add(g);
		dateColumns.add(h);

		assertStacked(IndexedSeriesTest.shapes(ChartOutput.draw(chart(indexedBars))), 0);
		assertStacked(IndexedSeriesTest.shapes(ChartOutput.draw(chart(dateBars))), 0);
		assertStacked(IndexedSeriesTest.shapes(ChartOutput.draw(chart(indexedColumns))), 1);
		assertStacked(IndexedSeriesTest.shapes(ChartOutput.draw(chart(dateColumns))), 1);
	}

	private static final Pattern POINT = Pattern.compile("([\\d.]+) ([\\d.]+) [ml]\\n");

	private static float[][] points(String path) {
		Matcher m = POINT.matcher(path);
		float[][] result = new float[ChartOutput.count(path, POINT.pattern())][];
		for (int i = 0; m.find(); i++) {
			result[i] = new float[] {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2))};
		}
		return result;
	}

	@Test
	void linesAndAreasStackIndexedAndDateTime() {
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
				.matcher(ChartOutput.draw(chart(lines)));
		assertTrue(line.find());
		float[][] lower = points(line.group() + "\n");
		assertTrue(line.find());
		float[][] upper = points(line.group() + "\n");
		for (int i = 0; i < 3; i++) {
			assertEquals(lower[i][0], upper[i][0], 0.01);
			assertEquals((lower[0][1] - lower[1][1]) / 2, lower[i][1] - upper[i][1], 0.05, "five units higher");
		}

		Matcher area = Pattern.compile("^[\\d.]+ [\\d.]+ m\\n([\\d.]+ [\\d.]+ l\\n)+f$", Pattern.MULTILINE)
				.matcher(ChartOutput.draw(chart(areas)));
		assertTrue(area.find());
		float[][] bottom = points(area.group());
		assertTrue(area.find());
		float[][] top = points(area.group());
		assertEquals(5, bottom.length, "base, three values, base");
		assertEquals(7, top.length, "three values, then back along the lower area's top");
		for (int i = 0; i < 3; i++) {
			assertEquals(bottom[1 + i][1], top[6 - i][1], 0.01, "upper area closes on the lower one");
		}
	}
}
