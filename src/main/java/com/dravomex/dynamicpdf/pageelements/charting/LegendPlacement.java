/*
 * Enumeration of eight legend positions, with values 0 to 7 matching the VAR_ constants;
 * LegendList defaults to RIGHT_CENTER. Instances are created only in the static block. getName
 * reads a name table through a fixed permutation, toString returns that name, and equals compares
 * the wrapped ints.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

public class LegendPlacement extends Enums {
	final public static LegendPlacement TOP_CENTER;
	final public static LegendPlacement TOP_RIGHT;
	final public static LegendPlacement TOP_LEFT;
	final public static LegendPlacement LEFT_CENTER;
	final public static LegendPlacement RIGHT_CENTER;
	final public static LegendPlacement BOTTOM_CENTER;
	final public static LegendPlacement BOTTOM_LEFT;
	final public static LegendPlacement BOTTOM_RIGHT;
	final public static int VAR_TOP_CENTER = 0;
	final public static int VAR_TOP_RIGHT = 1;
	final public static int VAR_TOP_LEFT = 2;
	final public static int VAR_LEFT_CENTER = 3;
	final public static int VAR_RIGHT_CENTER = 4;
	final public static int VAR_BOTTOM_CENTER = 5;
	final public static int VAR_BOTTOM_LEFT = 6;
	final public static int VAR_BOTTOM_RIGHT = 7;
	/**
	 * Filled in the static block after all eight constants exist; getName reaches it through a
	 * permuted index.
	 */
	private static String[] encodedNames;
	static {
		TOP_CENTER = new LegendPlacement(0);
		TOP_RIGHT = new LegendPlacement(1);
		TOP_LEFT = new LegendPlacement(2);
		LEFT_CENTER = new LegendPlacement(3);
		RIGHT_CENTER = new LegendPlacement(4);
		BOTTOM_CENTER = new LegendPlacement(5);
		BOTTOM_LEFT = new LegendPlacement(6);
		BOTTOM_RIGHT = new LegendPlacement(7);
		LegendPlacement.encodedNames = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
	}
	private LegendPlacement(final int value) {
		super(value);
	}
	public String getName() {
		// Index mapping: 0→5, 1→2, 2→1, 3→3, 4→0, 5→4, 6→6, 7→7, so RIGHT_CENTER (4) reads entry
		// 0. Any other value returns its decimal text.
		switch (this.getValue()) {
			case 0: {
				return LegendPlacement.encodedNames[5];
			}
			case 1: {
				return LegendPlacement.encodedNames[2];
			}
			case 2: {
				return LegendPlacement.encodedNames[1];
			}
			case 3: {
				return LegendPlacement.encodedNames[3];
			}
			case 4: {
				return LegendPlacement.encodedNames[0];
			}
			case 5: {
				return LegendPlacement.encodedNames[4];
			}
			case 6: {
				return LegendPlacement.encodedNames[6];
			}
			case 7: {
				return LegendPlacement.encodedNames[7];
			}
			default: {
				return String.valueOf(this.getValue());
			}
		}
	}
	public boolean equals(final Object obj) {
		if (obj instanceof LegendPlacement) {
			return ((LegendPlacement)obj).getValue() == this.getValue();
		}
		return false;
	}
	public String toString() {
		return this.getName();
	}
	/**
	 * Only a one-character string is XORed with a fixed key here; decodeString then applies a key
	 * that cycles with position modulo 5.
	 */
	private static char[] decodeChars(final String encodedString) {
		final char[] temp = encodedString.toCharArray();
		if (temp.length == 1) {
			temp[0] ^= '-';
		}
		return temp;
	}
	/**
	 * Alters the array in place and interns the result.
	 */
	private static String decodeString(final char[] data) {
		final int length = data.length;
		for (int i = 0; i < length; ++i) {
			final char[] array = data;
			final int n = i;
			array[n] ^= (char)((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 == 3) ? ',' : '-') : '7') : '\'') : '{');
		}
		return new String(data).intern();
	}
}
