package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Draws charts on one page each of an uncompressed document and reads the output back. */
final class ChartOutput {

	private ChartOutput() {
	}

	static String draw(Chart... charts) {
		Document document = new Document();
		document.setCompressionLevel(0);
		for (Chart chart : charts) {
			Page page = new Page();
			page.getElements().add(chart);
			document.getPages().add(page);
		}
		return new String(document.draw(), StandardCharsets.ISO_8859_1);
	}

	static int count(String text, String regex) {
		Matcher matcher = Pattern.compile(regex, Pattern.MULTILINE).matcher(text);
		int n = 0;
		while (matcher.find()) {
			n++;
		}
		return n;
	}

	/** The filled rectangles ({x, y, width, height}) whose {@code re} is followed by {@code f}. */
	static List<float[]> filledRects(String text) {
		List<float[]> rects = new ArrayList<>();
		Matcher matcher = Pattern.compile("^(-?[\\d.]+) (-?[\\d.]+) ([\\d.]+) ([\\d.]+) re\\nf$", Pattern.MULTILINE)
				.matcher(text);
		while (matcher.find()) {
			rects.add(new float[] {Float.parseFloat(matcher.group(1)), Float.parseFloat(matcher.group(2)),
					Float.parseFloat(matcher.group(3)), Float.parseFloat(matcher.group(4))});
		}
		return rects;
	}
}
