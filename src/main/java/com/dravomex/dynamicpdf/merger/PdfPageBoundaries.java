/*
 * Fixed set of five page boundary kinds, from media box to art box, each a singleton instance over
 * an int value 0 to 4. A name table is decoded once, when the class loads, by toXorChars and
 * xorToString. getName maps each value to a slot in that table, and toString returns it.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

public final class PdfPageBoundaries extends Enums {

	public static final int VAR_MEDIA_BOX = 0x0;

	public static final PdfPageBoundaries MEDIA_BOX = new PdfPageBoundaries(VAR_MEDIA_BOX);

	public static final int VAR_CROP_BOX = 0x1;

	public static final PdfPageBoundaries CROP_BOX = new PdfPageBoundaries(VAR_CROP_BOX);

	public static final int VAR_BLEED_BOX = 0x2;

	public static final PdfPageBoundaries BLEED_BOX = new PdfPageBoundaries(VAR_BLEED_BOX);

	public static final int VAR_TRIM_BOX = 0x3;

	public static final PdfPageBoundaries TRIM_BOX = new PdfPageBoundaries(VAR_TRIM_BOX);

	public static final int VAR_ART_BOX = 0x4;

	public static final PdfPageBoundaries ART_BOX = new PdfPageBoundaries(VAR_ART_BOX);

	/**
	 * Five slots. getName reads them in value order, except that TRIM_BOX (value 3) reads index 4
	 * and ART_BOX (value 4) reads index 3, so reordering this array changes those two names.
	 */
	private static String[] strings = {xorToString(toXorChars("")), xorToString(toXorChars("")),
	xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};

	private PdfPageBoundaries(int value) {
		super(value);
	}

	public String getName() {
		switch (getValue()) {
			case VAR_MEDIA_BOX:
				return strings[0];
			case VAR_CROP_BOX:
				return strings[1];
			case VAR_BLEED_BOX:
				return strings[2];
			case VAR_TRIM_BOX:
				return strings[4];
			case VAR_ART_BOX:
				return strings[3];
			default:
				return String.valueOf(getValue());
		}
	}
	/**
	 * Equality depends only on the int value, so two instances with the same value compare equal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof PdfPageBoundaries)
			return ((PdfPageBoundaries) obj).getValue() == getValue();
		else
			return false;
	}

	public String toString() {
		return getName();
	}

	/**
	 * return as a char array and xor the very first char if length 1
	 */
	private static char[] toXorChars(String text) {
		char[] arr = text.toCharArray();
		if (arr.length == 1) {
			arr[0] = (char)(arr[0]^0x21);
		}
		return arr;
	}

	private static String xorToString(char[] arr) {
		String result;
		// The key cycles every five characters: index 5 reuses the index 0 constant 0x18.
		for(int i = 0, s = arr.length; i < s; i++) {
		arr[i] ^= (char) (i%5 == 0 ? 0x18 : i%5 == 1 ? 0x09 : i%5 == 2 ? 0x7b : i%5 == 3 ? 0x6a :0x21);
		}
	result = new String(arr);
	return result.intern();
}
}
