/*
 * Draws indexed column, line and area series through ChartOutput and checks the PDF content text.
 * Rectangles come back from ChartOutput.shapes and are read as x, y, width and height, while path
 * operators are matched with multiline regular expressions. A column and a line series share one
 * chart so their positions can be compared. Area paths must close on their start, and value labels
 * must fall back to the series label. The static label helper is also used by StackedSeriesTest.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedAreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedLineSeries;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class IndexedSeriesTest {

	@Test
	void columnsAndLineShareTheCategoryCentres() {
		IndexedColumnSeries column = new IndexedColumnSeries("Columns");
		column.getValues().add(new float[] {10, 20, 30, 40});
		IndexedLineSeries line = new IndexedLineSeries("Line");
		// Positions are added from 3 down to 0, each with value 10 times (position + 1). The
		// checks below pair the i-th path point with the i-th column, so they also require the
		// line to be drawn in position order, not insertion order.
		for (int i = 3; i >= 0; i--) {
			line.getValues().add(10 * (i + 1), i);
		}
		Chart chart = ChartOutput.chart(column);
		chart.getPrimaryPlotArea().getSeries().add(line);

		String pdf = ChartOutput.draw(chart);
		List<float[]> columns = ChartOutput.shapes(pdf);

		assertEquals(4, columns.size());
		// One move, three line-to operators and a stroke make a single open path through all four
		// points.
		Matcher path = Pattern.compile("^[\\d.]+ [\\d.]+ m\\n([\\d.]+ [\\d.]+ l\\n){3}S$", Pattern.MULTILINE).matcher(pdf);
		assertTrue(path.find(), "one line of four points");
		String[] points = path.group().split("\n");
		for (int i = 0; i < 4; i++) {
			float[] c = columns.get(i);
			assertEquals(columns.get(0)[1], c[1], 0.01, "same baseline y");
			// Values 10, 20, 30 and 40 make column i exactly i + 1 times as tall as the first; a
			// first height of 50 requires 200 for the fourth.
			assertEquals((i + 1) * columns.get(0)[3], c[3], 0.05, "height proportional to value");
			String[] xy = points[i].split(" ");
			// The point's x must be the column's left edge plus half its width, and its y the
			// column top, so both series put position i on the same centre.
			assertEquals(c[0] + c[2] / 2, Float.parseFloat(xy[0]), 0.02, "line point over the column centre");
			assertEquals(c[1] + c[3], Float.parseFloat(xy[1]), 0.02, "line point at the column top");
		}
	}

	@Test
	void areaIsClosedDownToTheAxis() {
		IndexedAreaSeries area = new IndexedAreaSeries("Area");
		area.getValues().add(new float[] {12, 18, 9});

		// The fill path must start at a point, rise at the same x, and end with a point on the
		// starting y followed by a return to the exact start before f, so the area is closed down
		// to its baseline; exactly one such path must appear.
		assertEquals(1, ChartOutput.count(ChartOutput.draw(ChartOutput.chart(area)),
				"^([\\d.]+) ([\\d.]+) m\\n\\1 [\\d.]+ l\\n([\\d. ]+ l\\n){3}[\\d.]+ \\2 l\\n\\1 \\2 l\\nf$"));
	}

	/**
	 * Builds a value label with the given text prefix; it is package-private so that
	 * StackedSeriesTest uses the same label type.
	 */
	static ValuePositionDataLabel label(String prefix) {
		ValuePositionDataLabel label = new ValuePositionDataLabel(true);
		label.setPrefix(prefix);
		return label;
	}

	@Test
	void valuesAfterOneWithItsOwnLabelTakeTheSeriesLabel() {
		IndexedAreaSeries area = new IndexedAreaSeries("Area");
		area.setDataLabel(label("S:"));
		// The array add returns the created values, so index 0 gives only the first value its own
		// label.
		area.getValues().add(new float[] {10, 20, 30})[0].setDataLabel(label("V:"));
		IndexedLineSeries line = new IndexedLineSeries("Line");
		line.setDataLabel(label("S:"));
		line.getValues().add(new float[] {10, 20, 30})[0].setDataLabel(label("V:"));

		for (SeriesBase series : new SeriesBase[] {area, line}) {
			String pdf = ChartOutput.draw(ChartOutput.chart(series));
			// Values 20 and 30 must use the series label S:, not the label set on the value before
			// them.
			assertTrue(pdf.contains("(V:10)Tj") && pdf.contains("(S:20)Tj") && pdf.contains("(S:30)Tj"), "later values take the series label");
		}
	}

	@Test
	void emptySeriesBesideOneWithValuesDrawsNothing() {
		IndexedAreaSeries area = new IndexedAreaSeries("Area");
		area.getValues().add(new float[] {10, 20, 30});
		Chart areas = ChartOutput.chart(area);
		// The added series has no values, and the counts below require it to draw no path of its
		// own.
		areas.getPrimaryPlotArea().getSeries().add(new IndexedAreaSeries("Empty"));
		IndexedLineSeries line = new IndexedLineSeries("Line");
		line.getValues().add(new float[] {10, 20, 30});
		Chart lines = ChartOutput.chart(line);
		lines.getPrimaryPlotArea().getSeries().add(new IndexedLineSeries("Empty"));

		String areaPdf = ChartOutput.draw(areas), linePdf = ChartOutput.draw(lines);
		// Four line-to operators before f fit one filled area over three values.
		assertEquals(1, ChartOutput.count(areaPdf, "^([\\d.]+ [\\d.]+ l\\n){4}f$"), "one area of three values");
		assertEquals(1, ChartOutput.count(linePdf, "^[\\d.]+ [\\d.]+ m\\n([\\d.]+ [\\d.]+ l\\n){2}S$"), "one line of three points");
	}
}
