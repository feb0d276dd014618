package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedLineSeries;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class IndexedSeriesTest {

	/** The bars or columns: filled rectangles larger than legend symbols and the evaluation mark. */
	static List<float[]> shapes(String pdf) {
		return ChartOutput.filledRects(pdf).stream().filter(r -> r[2] > 15 && r[3] > 15).collect(Collectors.toList());
	}

	@Test
	void barsGrowAlongTheValueAxisFromOneBaseline() {
		Chart chart = new Chart(0, 0, 400, 300);
		IndexedBarSeries bar = new IndexedBarSeries("Bars");
		bar.getValues().add(new float[] {10, 20, 30});
		chart.getPrimaryPlotArea().getSeries().add(bar);

		List<float[]> bars = shapes(ChartOutput.draw(chart));

		assertEquals(3, bars.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(bars.get(0)[0], bars.get(i)[0], 0.01, "same baseline x");
			assertEquals((i + 1) * bars.get(0)[2], bars.get(i)[2], 0.05, "width proportional to value");
		}
		assertTrue(bars.get(0)[1] < bars.get(1)[1] && bars.get(1)[1] < bars.get(2)[1], "one category each");
	}

	@Test
	void columnsAndLineShareTheCategoryCentres() {
		Chart chart = new Chart(0, 0, 400, 300);
		IndexedColumnSeries column = new IndexedColumnSeries("Columns");
		column.getValues().add(new float[] {10, 20, 30, 40});
		IndexedLineSeries line = new IndexedLineSeries("Line");
		for (int i = 3; i >= 0; i--) {
			line.getValues().add(10 * (i + 1), i);
		}
		chart.getPrimaryPlotArea().getSeries().add(column);
		chart.getPrimaryPlotArea().getSeries().add(line);

		String pdf = ChartOutput.draw(chart);
		List<float[]> columns = shapes(pdf);

		assertEquals(4, columns.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(columns.get(0)[1], columns.get(i)[1], 0.01, "same baseline y");
			assertEquals((i + 1) * columns.get(0)[3], columns.get(i)[3], 0.05, "height proportional to value");
		}
		Matcher path = Pattern.compile("^[\\d.]+ [\\d.]+ m\n([\\d.]+ [\\d.]+ l\n){3}S$", Pattern.MULTILINE).matcher(pdf);
		assertTrue(path.find(), "one line of four points");
		String[] points = path.group().split("\n");
		for (int i = 0; i < 4; i++) {
			String[] xy = points[i].split(" ");
			float[] c = columns.get(i);
			assertEquals(c[0] + c[2] / 2, Float.parseFloat(xy[0]), 0.02, "line point over the column centre");
			assertEquals(c[1] + c[3], Float.parseFloat(xy[1]), 0.02, "line point at the column top");
		}
	}

	@Test
	void areaIsClosedDownToTheAxis() {
		Chart chart = new Chart(0, 0, 400, 300);
		IndexedAreaSeries area = new IndexedAreaSeries("Area");
		area.getValues().add(new float[] {12, 18, 9});
		chart.getPrimaryPlotArea().getSeries().add(area);

		String pdf = ChartOutput.draw(chart);

		assertEquals(1, ChartOutput.count(pdf, "^([\\d.]+) ([\\d.]+) m\\n\\1 [\\d.]+ l\\n([\\d. ]+ l\\n){3}[\\d.]+ \\2 l\\n\\1 \\2 l\\nf$"));
	}
}
