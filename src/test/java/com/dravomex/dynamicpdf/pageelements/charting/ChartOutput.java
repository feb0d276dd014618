package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Draws a chart on a page of an uncompressed document and reads the output back. */
final class ChartOutput {

	private ChartOutput() {
	}

	static String draw(Chart chart) {
		Document document = new Document();
		document.setCompressionLevel(0);
		Page page = new Page();
		page.getElements().add(chart);
		document.getPages().add(page);
		return new String(document.draw(), StandardCharsets.ISO_8859_1);
	}

	static Chart chart(SeriesBase series) {
		Chart chart = new Chart(0, 0, 400, 300);
		if (series instanceof StackedSeries) {
			chart.getPrimaryPlotArea().getSeries().add((StackedSeries) series);
		} else {
			chart.getPrimaryPlotArea().getSeries().add(series);
		}
		return chart;
	}

	static Calendar day(int i) {
		return new GregorianCalendar(2007, Calendar.MARCH, i + 1);
	}

	/** A number as the content stream writes it: at most two decimals, no trailing zeros. */
	static String fmt(float value) {
		return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static int count(String text, String regex) {
		Matcher matcher = Pattern.compile(regex, Pattern.MULTILINE).matcher(text);
		int n = 0;
		while (matcher.find()) {
			n++;
		}
		return n;
	}

	/** The filled rectangles ({x, y, width, height}) larger than legend symbols and the evaluation mark. */
	static List<float[]> shapes(String text) {
		List<float[]> rects = new ArrayList<>();
		Matcher m = Pattern.compile("^([\\d.]+) ([\\d.]+) ([\\d.]+) ([\\d.]+) re\\nf$", Pattern.MULTILINE).matcher(text);
		while (m.find()) {
			float[] r = new float[4];
			for (int i = 0; i < 4; i++) {
				r[i] = Float.parseFloat(m.group(i + 1));
			}
			if (r[2] > 15 && r[3] > 15) {
				rects.add(r);
			}
		}
		return rects;
	}
}
