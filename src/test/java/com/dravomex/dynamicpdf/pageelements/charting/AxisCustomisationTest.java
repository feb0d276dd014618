/*
 * Checks axis options of a chart: value intervals, index labels, grid lines, tick marks, titles,
 * legend placement, axis limits, and sharing an axis between plot areas. Each test builds a chart,
 * draws it through ChartOutput into an uncompressed content stream, and matches the text and path
 * operators with regexes. Positions are compared against the filled column rectangles that
 * ChartOutput.shapes reads back, so the checks hold whatever the plot area's exact size is.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisTickMarks;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisGridLines;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisTickMarks;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class AxisCustomisationTest {

	@Test
	void labelsGridLinesTickMarksTitlesAndInterval() {
		Chart chart = new Chart(0, 0, 400, 300);
		IndexedXAxis x = new IndexedXAxis();
		NumericYAxis y = new NumericYAxis();
		// With data up to 90, an interval of 25 gives value labels 0, 25, 50, 75 and 100.
		y.setInterval(25);
		YAxisGridLines grid = new YAxisGridLines();
		grid.setColor(RgbColor.getRed());
		y.setMajorGridLines(grid);
		y.setMajorTickMarks(new YAxisTickMarks());
		YAxisTickMarks minor = new YAxisTickMarks();
		y.setMinorTickMarks(minor);
		x.setMajorTickMarks(new XAxisTickMarks());
		x.getLabels().add(new IndexedXAxisLabel("Q1", 0));
		x.getLabels().add(new IndexedXAxisLabel("Q2", 1));
		x.getLabels().add(new IndexedXAxisLabel("Q3", 2));
		x.getTitles().add(new Title("Quarter"));
		y.getTitles().add(new Title("Sales"));
		IndexedColumnSeries column = new IndexedColumnSeries("Sales", x, y);
		column.getValues().add(new float[] {40, 90, 60});
		chart.getPrimaryPlotArea().getSeries().add(column);
		chart.getPrimaryPlotArea().getTopTitles().add(new Title("Plot top"));
		chart.getPrimaryPlotArea().getBottomTitles().add(new Title("Plot bottom"));

		String pdf = ChartOutput.draw(chart);

		// "(10)" is checked as absent so that another interval could not pass the test unnoticed.
		assertTrue(pdf.contains("(25)Tj") && pdf.contains("(100)Tj") && !pdf.contains("(10)Tj"), "value labels every 25");
		assertTrue(pdf.contains("(Q1)'") && pdf.contains("(Q3)'"), "own position labels");
		assertTrue(pdf.contains("(Quarter)Tj") && pdf.contains("(Plot top)Tj") && pdf.contains("(Plot bottom)Tj"), "titles");
		// "0 1 -1 0 0 0 cm" is a 90° rotation, applied before the y axis title's text object.
		assertTrue(Pattern.compile("0 1 -1 0 0 0 cm\nBT\n.* Tm\n\\(Sales\\)Tj").matcher(pdf).find(), "turned y axis title");
		// The red stroke colour is followed by exactly four move/line pairs. The back-reference
		// makes each line end at the y it starts at, so every line is horizontal.
		Matcher gridLines = Pattern.compile("1 0 0 RG\n(([\\d.]+) ([\\d.]+) m\n[\\d.]+ \\3 l\n){4}S").matcher(pdf);
		assertTrue(gridLines.find(), "four red major grid lines");
		// The first shape is the column for the value 40, so 25 units take height·25/40. A 40-unit
		// column 80 high gives a step of 50.
		float[] first = ChartOutput.shapes(pdf).get(0);
		float step = first[3] * 25 / 40;
		float[][] lines = new float[4][];
		Matcher line = Pattern.compile("([\\d.]+) ([\\d.]+) m").matcher(gridLines.group());
		for (int i = 0; line.find(); i++) {
			lines[i] = new float[] {Float.parseFloat(line.group(1)), Float.parseFloat(line.group(2))};
			// The grid lines sit at base + 25, 50, 75 and 100, which is one step apart starting
			// one step above the column base.
			assertEquals(first[1] + (i + 1) * step, lines[i][1], 0.05, "grid line at each interval above the base");
		}
		// Tick marks are found as paths that start 0.5 to the right of the grid lines' x, written
		// with fmt so that the text matches the stream's number format.
		String ticks = "^(" + ChartOutput.fmt(lines[0][0] + 0.5f) + " [\\d.]+ m\n[\\d.]+ [\\d.]+ l\n)";
		assertEquals(5 + 4, ChartOutput.count(pdf, ticks), "five major and four minor y tick marks");
	}

	@Test
	void indexedLabelBelowTheAxisDoesNotReplaceTheFirstLabel() {
		IndexedXAxis x = new IndexedXAxis();
		// Index -1 lies outside the data's indices 0 to 2.
		x.getLabels().add(new IndexedXAxisLabel("Before", -1));
		IndexedColumnSeries column = new IndexedColumnSeries("Sales", x, new NumericYAxis());
		column.getValues().add(new float[] {40, 90, 60});
		Chart chart = new Chart(0, 0, 400, 300);
		chart.getPrimaryPlotArea().getSeries().add(column);

		String pdf = ChartOutput.draw(chart);

		// One "(0)" comes from the value axis (Tj) and one from the index axis ('). If there is
		// only one, the -1 label has replaced index 0's label.
		assertEquals(2, ChartOutput.count(pdf, "\\(0\\)(Tj|')"), "the value axis and the index axis each label 0");
	}

	@Test
	void rightPlacedHorizontalLegendsSkipAHiddenLegend() {
		Chart chart = new Chart(0, 0, 400, 300);
		chart.getLegends().setPlacement(LegendPlacement.TOP_RIGHT);
		chart.getLegends().setLayout(LayOut.HORIZONTAL);
		IndexedXAxis x = new IndexedXAxis();
		NumericYAxis y = new NumericYAxis();
		Legend first = null;
		for (String name : new String[] {"North", "South", "West"}) {
			Legend legend = chart.getLegends().add();
			// Keeps the first legend created so that it can be hidden after all series are added.
			first = first == null ? legend : first;
			IndexedColumnSeries column = new IndexedColumnSeries(name, x, y, RgbColor.getRed(), legend);
			column.getValues().add(new float[] {40, 90, 60});
			chart.getPrimaryPlotArea().getSeries().add(column);
		}
		first.setVisible(false);

		String pdf = ChartOutput.draw(chart);

		assertTrue(!pdf.contains("(North)'"), "hidden legend not drawn");
		// Group 1 is the x of the text matrix that places each legend label.
		Matcher label = Pattern.compile("1 0 0 1 ([\\d.]+) [\\d.]+ Tm\n\\((South|West)\\)'").matcher(pdf);
		assertTrue(label.find() && label.group(2).equals("South"), "South legend drawn first");
		float south = Float.parseFloat(label.group(1));
		assertTrue(label.find() && Float.parseFloat(label.group(1)) > south, "West legend right of South");
	}

	@Test
	void indexedAxisMaximumKeepsTheDataMinimum() {
		IndexedXAxis x = new IndexedXAxis();
		x.setMax(2);
		IndexedColumnSeries column = new IndexedColumnSeries("Sales", x, new NumericYAxis());
		// Four values with a maximum of 2 leave index 3 off the axis, while the minimum still
		// comes from the data.
		column.getValues().add(new float[] {40, 90, 60, 70});
		Chart chart = new Chart(0, 0, 400, 300);
		chart.getPrimaryPlotArea().getSeries().add(column);

		String pdf = ChartOutput.draw(chart);

		assertTrue(!pdf.contains("(-1)'") && pdf.contains("(0)'") && pdf.contains("(2)'"), "index labels 0 to 2");
		// Three columns are counted, one for each of indices 0 to 2.
		assertEquals(3, ChartOutput.shapes(pdf).size(), "columns at indices 0 to 2");
	}

	@Test
	void numericAxisLabelsARangeWithFiveDecimalDigits() {
		NumericXAxis x = new NumericXAxis();
		x.setMin(0.5f);
		x.setMax(0.53125f);
		XYScatterSeries series = new XYScatterSeries("Points", x, new NumericYAxis());
		series.getValues().add(10, 0.51f);
		Chart chart = new Chart(0, 0, 400, 300);
		chart.getPrimaryPlotArea().getSeries().add(series);

		// From 0.5 to 0.53 in steps of 0.005 is 6 steps, which gives 7 labels written without a
		// leading zero.
		String pdf = ChartOutput.draw(chart);

		// the label patterns are hidden, so the labels show the plain values
		assertEquals(7, ChartOutput.count(pdf, "^\\(\\.5\\d*\\)'$"), "a label every 0.005 from 0.5");
	}

	@Test
	void percentageAxisWithOnlyAMinimumKeepsTheFullRange() {
		PercentageYAxis percent = new PercentageYAxis();
		percent.setMin(0);
		percent.setLabelFormat("0%");
		Indexed100PercentStackedColumnSeries series = new Indexed100PercentStackedColumnSeries(percent);
		Indexed100PercentStackedColumnSeriesElement a = new Indexed100PercentStackedColumnSeriesElement("A");
		Indexed100PercentStackedColumnSeriesElement b = new Indexed100PercentStackedColumnSeriesElement("B");
		// A 30 and B 10 at the same index share 40, which makes 75 % and 25 %.
		a.getValues().add(30, 0);
		b.getValues().add(10, 0);
		series.add(a);
		series.add(b);

		String pdf = ChartOutput.draw(ChartOutput.chart(series));

		assertTrue(pdf.contains("(0%)Tj") && pdf.contains("(100%)Tj"), "labels from 0 % to 100 %");
		List<float[]> columns = ChartOutput.shapes(pdf);
		assertEquals(2, columns.size(), "both shares drawn");
		// A's share is three times B's share, so 75 % against 25 %.
		assertEquals(3 * columns.get(1)[3], columns.get(0)[3], 0.05, "75 % and 25 % of the axis");
	}

	@Test
	void xAxisSharedWithTheSecondPlotAreaIsRefused() {
		Chart chart = new Chart(0, 0, 400, 300);
		PlotArea first = chart.getPrimaryPlotArea();
		// The second plot area is placed at 50, 50 and is 100 by 100.
		PlotArea second = chart.getPlotAreas().add(50, 50, 100, 100);
		IndexedXAxis x = new IndexedXAxis();
		IndexedColumnSeries right = new IndexedColumnSeries("Right", x, new NumericYAxis());
		second.getSeries().add(right);
		IndexedColumnSeries left = new IndexedColumnSeries("Left", x, new NumericYAxis());

		// The axis already belongs to a series in the second plot area, so adding a series that
		// uses it to the first plot area throws.
		assertThrows(GeneratorException.class, () -> first.getSeries().add(left), "one axis in two plot areas");
	}
}
