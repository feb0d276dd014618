package com.dravomex.dynamicpdf;

/**
 * An RGB color given as a six digit hexadecimal web color (RRGGBB, an optional leading '#').
 */
public class WebColor extends RgbColor {

	public WebColor(String hex) {
		super(component(hex, 0), component(hex, 1), component(hex, 2));
	}

	private static int component(String hex, int index) {
		String digits = hex.trim();
		if (digits.length() > 0 && digits.charAt(0) == '#') {
			digits = digits.substring(1);
		}
		return Integer.parseInt(digits.substring(index * 2, index * 2 + 2), 16);
	}
}
