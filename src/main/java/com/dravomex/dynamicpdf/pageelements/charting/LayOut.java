/*
 * Two-valued enumeration, HORIZONTAL (0) and VERTICAL (1), built the same way as the other Enums
 * subclasses here: getName reads a name table filled in the static block, toString returns that
 * name, and equals compares the wrapped ints.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

public final class LayOut extends Enums {
	final public static LayOut HORIZONTAL;
	final public static LayOut VERTICAL;
	final public static int VAR_HORIZONTAL = 0;
	final public static int VAR_VERTICAL = 1;
	private static String[] encodedNames;
	static {
		HORIZONTAL = new LayOut(0);
		VERTICAL = new LayOut(1);
		LayOut.encodedNames = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")) };
	}
	private LayOut(final int value) {
		super(value);
	}
	public String getName() {
		// The entries are swapped: HORIZONTAL reads entry 1 and VERTICAL reads entry 0.
		switch (this.getValue()) {
			case 0: {
				return LayOut.encodedNames[1];
			}
			case 1: {
				return LayOut.encodedNames[0];
			}
			default: {
				return String.valueOf(this.getValue());
			}
		}
	}
	public boolean equals(final Object obj) {
		if (obj instanceof LayOut) {
			return ((LayOut)obj).getValue() == this.getValue();
		}
		return false;
	}
	public String toString() {
		return this.getName();
	}
	/**
	 * A one-character input is XORed with a fixed key before decodeString applies its positional
	 * key; longer inputs pass through unchanged.
	 */
	private static char[] decodeChars(final String encodedString) {
		final char[] temp = encodedString.toCharArray();
		if (temp.length == 1) {
			temp[0] ^= '\u001f';
		}
		return temp;
	}
	private static String decodeString(final char[] data) {
		final int length = data.length;
		for (int i = 0; i < length; ++i) {
			final char[] array = data;
			final int n = i;
			array[n] ^= (char)((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 == 3) ? 'r' : '\u001f') : '\u001b') : 'E') : 'v');
		}
		return new String(data).intern();
	}
}
