/*
 * Fixed set of five encryption kinds: RC4 with 40-bit and 128-bit keys, AES with 128-bit and
 * 256-bit keys, and none. Each is a singleton instance over an int value 0 to 4. The name table is
 * decoded once, when the class loads, by toXorChars and xorToString. getName maps values to table
 * slots in an order of its own, and toString returns the result.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

public final class SecurityInfo extends Enums {

	public static final int VAR_RC440 = 0x0;

	public static final SecurityInfo RC440 = new SecurityInfo(VAR_RC440);

	public static final int VAR_RC4128 = 0x1;

	public static final SecurityInfo RC4128 = new SecurityInfo(VAR_RC4128);

	public static final int VAR_AES128 = 0x2;

	public static final SecurityInfo Aes128 = new SecurityInfo(VAR_AES128);

	public static final int VAR_AES256 = 0x3;

	public static final SecurityInfo Aes256 = new SecurityInfo(VAR_AES256);

	public static final int VAR_NONE = 0x4;

	public static final SecurityInfo None = new SecurityInfo(VAR_NONE);

	/**
	 * Slot order differs from the values: None reads index 0, Aes128 index 1, Aes256 index 2,
	 * RC440 index 3 and RC4128 index 4.
	 */
	private static String[] strings = {xorToString(toXorChars("")), xorToString(toXorChars("")),
	xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};

	private SecurityInfo(int value) {
		super(value);
	}

	public String getName() {
		switch (getValue()) {
			case VAR_RC440:
				return strings[3];
			case VAR_RC4128:
				return strings[4];
			case VAR_AES128:
				return strings[1];
			case VAR_AES256:
				return strings[2];
			case VAR_NONE:
				return strings[0];
			default:
				return String.valueOf(getValue());
		}
	}

	/**
	 * Equality depends only on the int value.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof SecurityInfo)
			return ((SecurityInfo) obj).getValue() == getValue();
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
			arr[0] = (char)(arr[0]^0x17);
		}
		return arr;
	}

	private static String xorToString(char[] arr) {
		String result;
		for(int i = 0, s = arr.length; i < s; i++) {
		// The constant for each character is chosen by its index modulo 5. Index 6, for example,
		// uses 6 % 5 = 1, which is 0x29.
		arr[i] ^= (char) (i%5 == 0 ? 0x64 : i%5 == 1 ? 0x29 : i%5 == 2 ? 0x3d : i%5 == 3 ? 0x03 :0x17);
		}
	result = new String(arr);
	return result.intern();
}
}
