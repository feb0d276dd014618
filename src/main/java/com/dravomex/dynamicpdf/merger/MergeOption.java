/*
 * Fixed set of three merge options, each a singleton instance wrapping an int value from Enums.
 * Its names come from a table that is built once, when the class loads, by running each literal
 * through toXorChars and then xorToString. getName, and therefore toString, look up that table by
 * value.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

final class MergeOption extends Enums {

	public static final int VAR_FIRST = 0x0;

	public static final MergeOption FIRST = new MergeOption(VAR_FIRST);

	public static final int VAR_SECOND = 0x1;

	public static final MergeOption SECOND = new MergeOption(VAR_SECOND);

	public static final int VAR_THIRD = 0x2;

	public static final MergeOption THIRD = new MergeOption(VAR_THIRD);

	/**
	 * Entry order matches the values: FIRST reads index 0, SECOND index 1 and THIRD index 2.
	 */
	private static String[] strings = {xorToString(toXorChars("")), xorToString(toXorChars("")),
	xorToString(toXorChars(""))};

	private MergeOption(int value) {
		super(value);
	}

	public String getName() {
		switch (getValue()) {
			case VAR_FIRST:
				return strings[0];
			case VAR_SECOND:
				return strings[1];
			case VAR_THIRD:
				return strings[2];
			default:
				// A value outside 0 to 2 gets its number as text, so 7 gives "7".
				return String.valueOf(getValue());
		}
	}

	public boolean equals(Object obj) {
		if (obj instanceof MergeOption)
			return ((MergeOption)obj).getValue() == getValue();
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

	/**
	 * Each character is XORed with one of five constants picked by its index modulo 5. Index 7,
	 * for example, uses 7 % 5 = 2, the third constant. The result is interned, so equal names
	 * share one instance.
	 */
	private static String xorToString(char[] arr) {
		String result;
		for(int i = 0, s = arr.length; i < s; i++) {
		arr[i] ^= (char) (i%5 == 0 ? 0x58 : i%5 == 1 ? 0x69 : i%5 == 2 ? 0x13 : i%5 == 3 ? 0x36 :0x21);
		}
	result = new String(arr);
	return result.intern();
}
}
