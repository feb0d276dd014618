package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeLineSeries;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class DateTimeSeriesTest {

	private static Calendar day(int d) {
		return new GregorianCalendar(2007, Calendar.MARCH, d);
	}

	@Test
	void barsAreCentredInTheirDateBands() {
		Chart chart = new Chart(0, 0, 400, 300);
		DateTimeBarSeries bar = new DateTimeBarSeries("Bars");
		bar.getValues().add(30, day(3));
		bar.getValues().add(10, day(1));
		bar.getValues().add(20, day(2));
		chart.getPrimaryPlotArea().getSeries().add(bar);

		String pdf = ChartOutput.draw(chart);
		List<float[]> bars = IndexedSeriesTest.shapes(pdf);

		assertEquals(3, bars.size());
		for (int i = 0; i < 3; i++) {
			assertEquals((i + 1) * bars.get(0)[2], bars.get(i)[2], 0.05, "ordered by date, width proportional to value");
		}
		Matcher axis = Pattern.compile("^" + Pattern.quote(fmt(bars.get(0)[0])) + " ([\\d.]+) m\n[\\d.]+ ([\\d.]+) l\nS$",
				Pattern.MULTILINE).matcher(pdf);
		assertTrue(axis.find(), "date axis line at the bars' base");
		float below = bars.get(0)[1] - Float.parseFloat(axis.group(1));
		float above = Float.parseFloat(axis.group(2)) - bars.get(2)[1] - bars.get(2)[3];
		assertTrue(below > 0, "first bar inside the plot area");
		assertEquals(below, above, 0.05, "bars centred between the axis ends");
	}

	@Test
	void columnsLineAndAreaOnTheDateAxis() {
		Chart columns = new Chart(0, 0, 400, 300);
		DateTimeColumnSeries column = new DateTimeColumnSeries("Columns");
		DateTimeLineSeries line = new DateTimeLineSeries("Line");
		for (int d = 1; d <= 3; d++) {
			column.getValues().add(10 * d, day(d));
			line.getValues().add(10 * d, day(d));
		}
		columns.getPrimaryPlotArea().getSeries().add(column);
		columns.getPrimaryPlotArea().getSeries().add(line);

		String pdf = ChartOutput.draw(columns);
		List<float[]> cols = IndexedSeriesTest.shapes(pdf);

		assertEquals(3, cols.size());
		Matcher axis = Pattern.compile("^([\\d.]+) (" + Pattern.quote(fmt(cols.get(0)[1])) + ") m\n([\\d.]+) \\2 l\nS$",
				Pattern.MULTILINE).matcher(pdf);
		assertTrue(axis.find(), "date axis line at the columns' base");
		float left = cols.get(0)[0] - Float.parseFloat(axis.group(1));
		float right = Float.parseFloat(axis.group(3)) - cols.get(2)[0] - cols.get(2)[2];
		assertTrue(left > 0, "first column inside the plot area");
		assertEquals(left, right, 1, "columns centred between the axis ends");
		String top = fmt(cols.get(2)[0] + cols.get(2)[2] / 2) + " " + fmt(cols.get(2)[1] + cols.get(2)[3]) + " l\nS";
		assertTrue(pdf.contains(top), "line ends on the last column's top");

		Chart areas = new Chart(0, 0, 400, 300);
		DateTimeAreaSeries area = new DateTimeAreaSeries("Area");
		area.getValues().add(12, day(1));
		area.getValues().add(18, day(2));
		area.getValues().add(9, day(3));
		areas.getPrimaryPlotArea().getSeries().add(area);

		assertEquals(1, ChartOutput.count(ChartOutput.draw(areas),
				"^([\\d.]+) ([\\d.]+) m\n\\1 [\\d.]+ l\n([\\d. ]+ l\n){3}[\\d.]+ \\2 l\n\\1 \\2 l\nf$"), "closed area");
	}

	static String fmt(float value) {
		return new java.math.BigDecimal(Float.toString(value)).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros()
				.toPlainString();
	}
}
