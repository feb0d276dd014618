/*
 * Checks date-based bar, column, line, area and stacked column series on the date axis. Each test
 * adds values dated with ChartOutput.day, where day(i) is the (i + 1)th of March 2007, or with
 * explicit calendars. It then draws the chart and reads the filled rectangles back in output
 * order. Spacing between rectangles shows how dates map to positions: equal gaps mean one unit
 * apart and a doubled gap means two units.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import static com.dravomex.dynamicpdf.pageelements.charting.ChartOutput.day;
import static com.dravomex.dynamicpdf.pageelements.charting.ChartOutput.fmt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeStackedColumnSeriesElement;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class DateTimeSeriesTest {

	@Test
	void barsAreCentredInTheirDateBands() {
		DateTimeBarSeries bar = new DateTimeBarSeries("Bars");
		// Values are added out of date order, which tests that the bars come out sorted by date.
		bar.getValues().add(30, day(2));
		bar.getValues().add(10, day(0));
		bar.getValues().add(20, day(1));

		String pdf = ChartOutput.draw(ChartOutput.chart(bar));
		List<float[]> bars = ChartOutput.shapes(pdf);

		assertEquals(3, bars.size());
		for (int i = 0; i < 3; i++) {
			// Sorted by date, the values are 10, 20 and 30, so bar i is (i + 1) times as wide as
			// the first bar.
			assertEquals((i + 1) * bars.get(0)[2], bars.get(i)[2], 0.05, "ordered by date, width proportional to value");
		}
		// The axis path starts at the bars' left x. Group 1 is its lower y and group 2 its upper
		// y.
		Matcher axis = Pattern.compile("^" + Pattern.quote(fmt(bars.get(0)[0])) + " ([\\d.]+) m\\n[\\d.]+ ([\\d.]+) l\\nS$",
				Pattern.MULTILINE).matcher(pdf);
		assertTrue(axis.find(), "date axis line at the bars' base");
		float below = bars.get(0)[1] - Float.parseFloat(axis.group(1));
		// The gap below the first bar and the gap above the last bar must be equal, which means
		// the bars are centred.
		float above = Float.parseFloat(axis.group(2)) - bars.get(2)[1] - bars.get(2)[3];
		assertTrue(below > 0, "first bar inside the plot area");
		assertEquals(below, above, 0.05, "bars centred between the axis ends");
	}

	@Test
	void columnsLineAndAreaOnTheDateAxis() {
		DateTimeColumnSeries column = new DateTimeColumnSeries("Columns");
		DateTimeLineSeries line = new DateTimeLineSeries("Line");
		DateTimeAreaSeries area = new DateTimeAreaSeries("Area");
		for (int i = 0; i < 3; i++) {
			column.getValues().add(10 * (i + 1), day(i));
			line.getValues().add(10 * (i + 1), day(i));
			area.getValues().add(new float[] {12, 18, 9}[i], day(i));
		}
		// The label shows the value and the date label. For day(2), which is March 3, that gives
		// "30,3".
		line.setDataLabel(new ValuePositionDataLabel(true, true, false));
		Chart chart = ChartOutput.chart(column);
		chart.getPrimaryPlotArea().getSeries().add(line);

		String pdf = ChartOutput.draw(chart);
		List<float[]> cols = ChartOutput.shapes(pdf);

		assertEquals(3, cols.size());
		// The back-reference keeps x the same at both ends, so this matches the vertical value
		// axis line.
		Matcher axis = Pattern.compile("^([\\d.]+) [\\d.]+ m\n\\1 [\\d.]+ l\nS$", Pattern.MULTILINE).matcher(pdf);
		assertTrue(axis.find() && cols.get(0)[0] > Float.parseFloat(axis.group(1)), "first column right of the value axis");
		assertEquals(cols.get(1)[0] - cols.get(0)[0], cols.get(2)[0] - cols.get(1)[0], 0.05, "one date apart");
		// The output cuts numbers to two decimals, so a centre summed from them can miss by 0.01.
		Matcher top = Pattern.compile("^([\\d.]+) " + Pattern.quote(fmt(cols.get(2)[1] + cols.get(2)[3])) + " l\nS$",
				Pattern.MULTILINE).matcher(pdf);
		assertTrue(top.find(), "line ends on the last column's top");
		assertEquals(cols.get(2)[0] + cols.get(2)[2] / 2, Float.parseFloat(top.group(1)), 0.02, "line ends on the last column's centre");
		assertTrue(pdf.contains("(30,3)Tj"), "line data label: value and date label");

		// The path matches a move, a vertical line at the same x, three lines, a line back to the
		// base y, and a line to the start point, followed by a fill.
		assertEquals(1, ChartOutput.count(ChartOutput.draw(ChartOutput.chart(area)),
				"^([\\d.]+) ([\\d.]+) m\\n\\1 [\\d.]+ l\\n([\\d. ]+ l\\n){3}[\\d.]+ \\2 l\\n\\1 \\2 l\\nf$"), "closed area");
	}

	@Test
	void axisWithOnlyAMinimumDateKeepsTheDataRange() {
		DateTimeXAxis axis = new DateTimeXAxis();
		// The minimum is set alone. The data's latest date, day(4), is still the upper end of the
		// axis.
		axis.setMin(day(0));
		DateTimeColumnSeries column = new DateTimeColumnSeries("Columns", axis);
		column.getValues().add(10, day(1));
		column.getValues().add(20, day(2));
		column.getValues().add(30, day(4));

		String pdf = ChartOutput.draw(ChartOutput.chart(column));
		List<float[]> cols = ChartOutput.shapes(pdf);

		assertEquals(3, cols.size(), "columns drawn");
		// The dates 1, 2 and 4 give gaps of one day and then two days, so the second gap is twice
		// the first.
		assertEquals(2 * (cols.get(1)[0] - cols.get(0)[0]), cols.get(2)[0] - cols.get(1)[0], 0.05, "placed by date");
		// "(1)" is March 1, the axis minimum, and "(5)" is March 5, the date of day(4).
		assertTrue(pdf.contains("(1)'") && pdf.contains("(5)'"), "date labels from the axis minimum to the last date");
	}

	@Test
	void seriesStartingAfterTheAxisSitAtTheirDates() {
		DateTimeXAxis axis = new DateTimeXAxis();
		DateTimeColumnSeries later = new DateTimeColumnSeries("Later", axis);
		DateTimeColumnSeries first = new DateTimeColumnSeries("First", axis);
		later.getValues().add(10, day(1));
		later.getValues().add(10, day(3));
		for (int i : new int[] {0, 1, 3}) {
			first.getValues().add(20, day(i));
		}
		Chart chart = ChartOutput.chart(later);
		chart.getPrimaryPlotArea().getSeries().add(first);

		List<float[]> cols = ChartOutput.shapes(ChartOutput.draw(chart));
		// Shapes come in series order. Indices 0 and 1 are Later on days 1 and 3, and indices 2 to
		// 4 are First on days 0, 1 and 3.
		assertEquals(5, cols.size());
		assertEquals(cols.get(3)[0], cols.get(0)[0] + cols.get(0)[2], 0.05, "beside the other series' column of the same date");
		assertEquals(cols.get(4)[0], cols.get(1)[0] + cols.get(1)[2], 0.05, "beside the other series' column of the same date");
		// The minimum and maximum are taken across both series that share the axis.
		assertEquals(day(0), axis.calculateMinDate(), "earliest date of the axis' series");
		assertEquals(day(3), axis.calculateMaxDate(), "latest date of the axis' series");

		DateTimeStackedColumnSeries stacked = new DateTimeStackedColumnSeries();
		DateTimeStackedColumnSeriesElement below = new DateTimeStackedColumnSeriesElement("Below");
		DateTimeStackedColumnSeriesElement above = new DateTimeStackedColumnSeriesElement("Above");
		for (int i = 0; i < 3; i++) {
			below.getValues().add(10, day(i));
		}
		above.getValues().add(20, day(2));
		above.getValues().add(20, day(3));
		stacked.add(below);
		stacked.add(above);

		List<float[]> parts = ChartOutput.shapes(ChartOutput.draw(ChartOutput.chart(stacked)));
		// Indices 0 to 2 are Below on days 0 to 2, and indices 3 and 4 are Above on days 2 and 3.
		assertEquals(5, parts.size());
		assertEquals(parts.get(2)[0], parts.get(3)[0], 0.05, "stacked on the lower element's column of the same date");
		assertEquals(parts.get(2)[1] + parts.get(2)[3], parts.get(3)[1], 0.05, "stacked on the lower element's column of the same date");
	}

	@Test
	void datesPastAMonthEnd() {
		DateTimeColumnSeries days = new DateTimeColumnSeries("Days");
		// GregorianCalendar months start at 0, so 2 is March. The dates are 30 and 31 March and 2
		// April.
		days.getValues().add(10, new GregorianCalendar(2007, 2, 30));
		days.getValues().add(20, new GregorianCalendar(2007, 2, 31));
		days.getValues().add(30, new GregorianCalendar(2007, 3, 2));

		List<float[]> cols = ChartOutput.shapes(ChartOutput.draw(ChartOutput.chart(days)));
		assertEquals(3, cols.size());
		assertEquals(2 * (cols.get(1)[0] - cols.get(0)[0]), cols.get(2)[0] - cols.get(1)[0], 0.05, "two days after the 31st");
	}

	@Test
	void lastDateEarlierInItsMonthThanTheFirst() {
		DateTimeColumnSeries months = new DateTimeColumnSeries("Months");
		months.getValues().add(10, new GregorianCalendar(2007, 2, 15));
		// March 15, April 1 and May 10 must sit one month apart even though the days within each
		// month differ.
		months.getValues().add(20, new GregorianCalendar(2007, 3, 1));
		months.getValues().add(30, new GregorianCalendar(2007, 4, 10));

		List<float[]> cols = ChartOutput.shapes(ChartOutput.draw(ChartOutput.chart(months)));
		assertEquals(3, cols.size(), "May's column drawn");
		assertEquals(cols.get(1)[0] - cols.get(0)[0], cols.get(2)[0] - cols.get(1)[0], 0.05, "one month apart");
	}

	@Test
	void hoursTwelveApart() {
		DateTimeXAxis axis = new DateTimeXAxis();
		axis.setInterval(3);
		DateTimeColumnSeries hours = new DateTimeColumnSeries("Hours", axis);
		// The times 8:00, 14:00 and 20:00 are six hours apart, which is twelve hours from the
		// first to the last.
		hours.getValues().add(10, new GregorianCalendar(2007, 2, 1, 8, 0));
		hours.getValues().add(20, new GregorianCalendar(2007, 2, 1, 14, 0));
		hours.getValues().add(30, new GregorianCalendar(2007, 2, 1, 20, 0));

		List<float[]> cols = ChartOutput.shapes(ChartOutput.draw(ChartOutput.chart(hours)));
		assertEquals(3, cols.size(), "8 pm apart from 8 am");
		// Equal gaps show that each hour lands at its own position.
		assertEquals(cols.get(1)[0] - cols.get(0)[0], cols.get(2)[0] - cols.get(1)[0], 0.05, "six hours apart");
	}
}
