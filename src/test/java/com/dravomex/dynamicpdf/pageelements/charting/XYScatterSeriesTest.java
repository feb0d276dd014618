/*
 * Draws scatter series on a 400 by 300 chart and checks four things: the marker rectangles, their
 * placement on numeric axes, the value label text and the fallback to the series label. Square
 * markers come back from ChartOutput.shapes, with the legend symbol first. A series without a
 * marker of its own is found through the curve path of its circle.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class XYScatterSeriesTest {

	@Test
	void scatterWithMarkersAndLabels() {
		Chart chart = new Chart(0, 0, 400, 300);
		XYScatterSeries series = new XYScatterSeries("Points", new NumericXAxis(), new NumericYAxis());
		series.setMarker(Marker.getSquare(20));
		series.setDataLabel(new XYScatterDataLabel(true, true, false));
		series.setXValueFormat("0");
		series.setYValueFormat("0");
		// Values are added out of x order, and the markers are expected in this same order after
		// the legend symbol.
		series.getValues().add(10, 2);
		series.getValues().add(30, 6);
		series.getValues().add(20, 4);
		chart.getPrimaryPlotArea().getSeries().add(series);
		XYScatterSeries plain = new XYScatterSeries("Plain");
		plain.getValues().add(15, 3);
		chart.getPrimaryPlotArea().getSeries().add(plain);

		String pdf = ChartOutput.draw(chart);

		List<float[]> squares = ChartOutput.shapes(pdf);
		assertEquals(4, squares.size(), "legend symbol and three markers");
		float[] p2 = squares.get(1), p6 = squares.get(2), p4 = squares.get(3);
		// The x values 10, 30 and 20 put the 30 marker twice as far from the 10 marker as the 20
		// marker is; the y values 2, 6 and 4 must give the same ratio.
		assertEquals(2 * (p4[0] - p2[0]), p6[0] - p2[0], 0.05, "x on the numeric x axis");
		assertEquals(2 * (p4[1] - p2[1]), p6[1] - p2[1], 0.05, "y on the numeric y axis");
		assertTrue(pdf.contains("(10,2)Tj") && pdf.contains("(30,6)Tj"), "y and x value labels");
		// The midpoints between the markers for (10, 2) and (20, 4) give the place of (15, 3).
		// Adding 10, half the square's 20, moves from the rectangle origin to the marker centre.
		float x3 = (p2[0] + p4[0]) / 2 + 10, y15 = (p2[1] + p4[1]) / 2 + 10;
		// The output cuts numbers to two decimals, so a centre summed from them can miss by 0.01.
		Matcher circle = Pattern.compile(" ([\\d.]+) " + Pattern.quote(ChartOutput.fmt(y15 + 2)) + " c\nf").matcher(pdf);
		// The circle's last curve must end on y15 + 2, two units from the centre in y, and, by the
		// next check, at x3.
		assertTrue(circle.find(), "the single point of the second series is marked with a circle");
		assertEquals(x3, Float.parseFloat(circle.group(1)), 0.02, "the circle is centred on the point");
	}

	@Test
	void seriesWithoutValuesBesideOneWithValues() {
		Chart chart = new Chart(0, 0, 400, 300);
		XYScatterSeries points = new XYScatterSeries("Points", Marker.getSquare(20));
		points.getValues().add(10, 2);
		points.getValues().add(30, 6);
		chart.getPrimaryPlotArea().getSeries().add(points);
		chart.getPrimaryPlotArea().getSeries().add(new XYScatterSeries("Empty", Marker.getSquare(20)));

		// The empty series adds a legend symbol but no marker.
		assertEquals(4, ChartOutput.shapes(ChartOutput.draw(chart)).size(), "two legend symbols and two markers");
	}

	@Test
	void pointsAfterOneWithItsOwnLabelTakeTheSeriesLabel() {
		Chart chart = new Chart(0, 0, 400, 300);
		XYScatterSeries series = new XYScatterSeries("Points");
		series.setDataLabel(label("S:"));
		series.setXValueFormat("0");
		series.setYValueFormat("0");
		// The point add returns the new value, so only the first point gets the V: label.
		series.getValues().add(10, 2).setDataLabel(label("V:"));
		series.getValues().add(20, 4);
		series.getValues().add(30, 6);
		chart.getPrimaryPlotArea().getSeries().add(series);

		String pdf = ChartOutput.draw(chart);
		assertTrue(pdf.contains("(V:10)Tj") && pdf.contains("(S:20)Tj") && pdf.contains("(S:30)Tj"), "later points take the series label");
	}

	static XYScatterDataLabel label(String prefix) {
		XYScatterDataLabel label = new XYScatterDataLabel(true);
		label.setPrefix(prefix);
		return label;
	}
}
