package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedAreaSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedBarSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedLineSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PercentStackedSeriesTest {

	/** Lower values; the upper element has 10 at each position, so the lower shares are 1/2, 2/3, 3/4. */
	private static final float[] LOWER = {10, 20, 30};

	private static Calendar day(int i) {
		return new GregorianCalendar(2007, Calendar.MARCH, i + 1);
	}

	private static String draw(StackedSeries series) {
		Chart chart = new Chart(0, 0, 400, 300);
		chart.getPrimaryPlotArea().getSeries().add(series);
		return ChartOutput.draw(chart);
	}

	private static void assertShares(List<float[]> rects, int along) {
		assertEquals(6, rects.size());
		float full = rects.get(0)[2 + along] + rects.get(3)[2 + along];
		for (int i = 0; i < 3; i++) {
			float[] lower = rects.get(i), upper = rects.get(i + 3);
			assertEquals(full, lower[2 + along] + upper[2 + along], 0.05, "every stack spans 100 %");
			assertEquals(full * LOWER[i] / (LOWER[i] + 10), lower[2 + along], 0.05, "lower share");
			assertEquals(lower[along] + lower[2 + along], upper[along], 0.02, "upper starts at the lower end");
		}
	}

	@Test
	void columnsAndBarsSpanTheWholePercentageAxis() {
		PercentageYAxis percent = new PercentageYAxis();
		percent.setLabelFormat("0%");
		Indexed100PercentStackedColumnSeries indexed = new Indexed100PercentStackedColumnSeries(percent);
		Indexed100PercentStackedColumnSeriesElement a = new Indexed100PercentStackedColumnSeriesElement("A");
		Indexed100PercentStackedColumnSeriesElement b = new Indexed100PercentStackedColumnSeriesElement("B");
		DateTime100PercentStackedColumnSeries dateColumns = new DateTime100PercentStackedColumnSeries();
		DateTime100PercentStackedColumnSeriesElement c = new DateTime100PercentStackedColumnSeriesElement("C");
		DateTime100PercentStackedColumnSeriesElement d = new DateTime100PercentStackedColumnSeriesElement("D");
		DateTime100PercentStackedBarSeries dateBars = new DateTime100PercentStackedBarSeries();
		DateTime100PercentStackedBarSeriesElement e = new DateTime100PercentStackedBarSeriesElement("E");
		DateTime100PercentStackedBarSeriesElement f = new DateTime100PercentStackedBarSeriesElement("F");
		for (int i = 2; i >= 0; i--) {
			a.getValues().add(LOWER[i], i);
			b.getValues().add(10, i);
			c.getValues().add(LOWER[i], day(i));
			d.getValues().add(10, day(i));
			e.getValues().add(LOWER[i], day(i));
			f.getValues().add(10, day(i));
		}
		indexed.add(a);
		indexed.add(b);
		dateColumns.add(c);
		dateColumns.add(d);
		dateBars.add(e);
		dateBars.add(f);

		String pdf = draw(indexed);
		assertShares(IndexedSeriesTest.shapes(pdf), 1);
		assertTrue(pdf.contains("(0%)Tj") && pdf.contains("(40%)Tj") && pdf.contains("(100%)Tj"), "percentage labels");
		assertShares(IndexedSeriesTest.shapes(draw(dateColumns)), 1);
		assertShares(IndexedSeriesTest.shapes(draw(dateBars)), 0);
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

		String line = "^[\\d.]+ ([\\d.]+) m\\n[\\d.]+ ([\\d.]+) l\\n[\\d.]+ ([\\d.]+) l\\nS$";
		Matcher m = Pattern.compile(line, Pattern.MULTILINE).matcher(draw(lines));
		assertTrue(m.find());
		float[] lower = {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3))};
		assertTrue(m.find());
		assertEquals(m.group(1), m.group(2), "upper line level at 100 %");
		assertEquals(m.group(1), m.group(3), "upper line level at 100 %");
		float top = Float.parseFloat(m.group(1));
		float base = top - (top - lower[0]) * 2;
		assertEquals(base + (top - base) * 3 / 4, lower[2], 0.05, "lower line at 75 %");

		String pdf = draw(areas);
		String t = Pattern.quote(DateTimeSeriesTest.fmt(top));
		assertEquals(2, ChartOutput.count(pdf, "^[\\d.]+ " + t + " m\\n[\\d.]+ " + t + " l\\n([\\d.]+ [\\d.]+ l\\n){2}h$"),
				"the upper area's two parts start at the top");
	}
}
