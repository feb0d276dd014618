/*
 * Draws pie series and checks the PDF text: the title, legend and data label strings, the slice
 * paths, and the y of connector labels taken from their text matrix. Each slice path is a move, a
 * line and one or more Bézier curves before the fill. The three connector cases put the small
 * slices first, put them last, and use a pie with no slices.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.charting.series.PieSeries;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PieChartTest {

	@Test
	void pieWithLabelsLegendAndTitles() {
		PieSeries pie = new PieSeries();
		pie.setDataLabel(new ScalarDataLabel(true, true, true));
		pie.setPercentageFormat("0");
		pie.getElements().add(27, "Website A");
		pie.getElements().add(19, "Website B");
		pie.getElements().add(21, "Website C");
		Chart chart = ChartOutput.chart(pie);
		chart.getHeaderTitles().add(new Title("Website Visitors"));
		chart.getFooterTitles().add(new Title("Year - 2007"));

		String pdf = ChartOutput.draw(chart);

		assertTrue(pdf.contains("(Website Visitors)Tj"), "header title");
		assertTrue(pdf.contains("(Year - 2007)Tj"), "footer title");
		assertTrue(pdf.contains("(Website B)'"), "legend label");
		// 27 of 27 + 19 + 21 = 67 is about 40.3 %; the percentage format 0 prints it as 40, placed
		// between the value and the element name.
		assertTrue(pdf.contains("(27, 40, Website A)Tj"), "data label: value, percentage, name");
		assertEquals(3, ChartOutput.count(pdf, "^[\\d. ]+ m\\n[\\d. ]+ l\\n([\\d. ]+ c\\n)+f$"), "three slices");
	}

	@Test
	void connectorLabelsWithNoSliceInAQuarter() {
		// The two small slices come first and no label falls in the lower left quarter.
		String pdf = ChartOutput.draw(ChartOutput.chart(connectorPie(1, 1, 50, 48)));

		// The labels of the two small slices must end up more than 12 units apart in y.
		assertTrue(Math.abs(labelY(pdf, "Beta") - labelY(pdf, "Alpha")) > 12, "overlapping labels moved apart");
	}

	@Test
	void connectorLabelsOfTheLastTwoSlicesOverlapping() {
		// Only the labels of the two small slices at the end overlap.
		String pdf = ChartOutput.draw(ChartOutput.chart(connectorPie(50, 48, 1, 1)));

		assertTrue(Math.abs(labelY(pdf, "Delta") - labelY(pdf, "Gamma")) > 12, "overlapping labels moved apart");
	}

	@Test
	void connectorLabelsOnAPieWithoutSlices() {
		String pdf = ChartOutput.draw(ChartOutput.chart(connectorPie()));

		assertEquals(0, ChartOutput.count(pdf, "^[\\d. ]+ m\\n[\\d. ]+ l\\n([\\d. ]+ c\\n)+f$"), "no slices");
	}

	/**
	 * Takes at most four values and names them in order from the fixed names array; a fifth value
	 * would index past that array.
	 */
	private static PieSeries connectorPie(float... values) {
		PieSeries pie = new PieSeries();
		pie.setDataLabel(new ScalarDataLabel(false, false, true));
		pie.setDataLabelPosition(ScalarDataLabelPosition.OutsideWithConnectors);
		String[] names = {"Alpha", "Beta", "Gamma", "Delta"};
		for (int i = 0; i < values.length; i++) {
			pie.getElements().add(values[i], names[i]);
		}
		return pie;
	}

	private static float labelY(String pdf, String label) {
		// The number before Tm is the last operand of the text matrix, its y translation. The
		// label goes into the pattern unescaped, so it must contain no regex characters.
		Matcher m = Pattern.compile("([\\d.]+) Tm\\n\\(" + label + "\\)Tj").matcher(pdf);
		assertTrue(m.find(), label);
		return Float.parseFloat(m.group(1));
	}
}
