/*
 * Three options for handling signature fields when a document is flattened: flatten, remove or
 * retain. Each is a singleton instance over an int value 0 to 2. The name table is decoded once,
 * when the class loads, by toXorChars and xorToString. getName maps each value to a table slot,
 * and toString returns that name.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies how signature fields should be handled when flattening
*/
 public class SignatureFieldFlatteningOptions extends Enums {

	public static final int VAR_FLATTEN = 0x0;

	public static final SignatureFieldFlatteningOptions FLATTEN = new SignatureFieldFlatteningOptions(VAR_FLATTEN);

	public static final int VAR_REMOVE = 0x1;

	public static final SignatureFieldFlatteningOptions REMOVE = new SignatureFieldFlatteningOptions(VAR_REMOVE);

	public static final int VAR_RETAIN = 0x2;

	public static final SignatureFieldFlatteningOptions RETAIN = new SignatureFieldFlatteningOptions(VAR_RETAIN);

/**
 * FLATTEN (value 0) reads index 1 and REMOVE (value 1) reads index 0, so the first two slots are
 * in the reverse of value order. RETAIN reads index 2.
 */
private static String[] strings = {xorToString(toXorChars("")), xorToString(toXorChars("")),
xorToString(toXorChars(""))};

	private SignatureFieldFlatteningOptions(int value) {
		super(value);
	}

	public String getName() {
		switch (getValue()) {
			case VAR_FLATTEN:
				return strings[1];
			case VAR_REMOVE:
				return strings[0];
			case VAR_RETAIN:
				return strings[2];
			default:
				// Any value other than 0 to 2 is returned as its decimal text.
				return String.valueOf(getValue());
		}
	}

	/**
	 * Instances with the same int value compare equal, whichever reference is passed in.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof SignatureFieldFlatteningOptions)
			return ((SignatureFieldFlatteningOptions)obj).getValue() == getValue();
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
			arr[0] = (char)(arr[0]^0x4e);
		}
		return arr;
	}

	/**
	 * Each character is XORed with a constant picked by index modulo 5, and the string is interned
	 * so repeated names share one instance.
	 */
	private static String xorToString(char[] arr) {
		String result;
		for(int i = 0, s = arr.length; i < s; i++) {
		arr[i] ^= (char) (i%5 == 0 ? 0x2a : i%5 == 1 ? 0x56 : i%5 == 2 ? 0x15 : i%5 == 3 ? 0x2f :0x4e);
		}
	result = new String(arr);
	return result.intern();
}
}
