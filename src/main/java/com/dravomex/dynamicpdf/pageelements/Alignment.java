/*
 * Defines six fixed Alignment instances on top of Enums integer values, each reporting a display
 * name taken from a static table. The table entries are built at class load by passing string
 * literals through toKeyedChars and then decodeString. getName picks an entry through a fixed,
 * non-sequential mapping from value to index. Equality is by integer value, so two instances with
 * the same code compare equal.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * @hidden
 */

final class Alignment extends Enums {
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;

	public static final Alignment ALIGN_0;
	public static final Alignment ALIGN_1;
	public static final Alignment ALIGN_2;
	public static final Alignment ALIGN_3;
	public static final Alignment ALIGN_4;
	public static final Alignment ALIGN_5;

	/**
	 * Static initialisers run in textual order, so this table is filled before the static block
	 * below; getName expects exactly six entries.
	 */
	private static String[] names = { decodeString(toKeyedChars("")),
			decodeString(toKeyedChars("")), decodeString(toKeyedChars("")),
			decodeString(toKeyedChars("")), decodeString(toKeyedChars("")),
			decodeString(toKeyedChars("")) };

	static {
		ALIGN_0 = new Alignment(CODE_0);
		ALIGN_1 = new Alignment(CODE_1);
		ALIGN_2 = new Alignment(CODE_2);
		ALIGN_3 = new Alignment(CODE_3);
		ALIGN_4 = new Alignment(CODE_4);
		ALIGN_5 = new Alignment(CODE_5);

	}

	private Alignment(int value) {
		super(value);
	}

	/**
	 * The mapping is permuted: value 0 reads names[5], 1 reads names[3] and 5 reads names[0]. A
	 * value outside 0..5 falls through to its decimal text, for example "7".
	 */
	public String getName() {
		switch (getValue()) {
		case 0:
			return names[5];

		case 1:
			return names[3];

		case 2:
			return names[2];

		case 3:
			return names[1];

		case 4:
			return names[4];

		case 5:
			return names[0];

		}
		return String.valueOf(getValue());
	}

	public boolean equals(Object object) {
		if (object instanceof Alignment) {
			return ((Alignment) object).getValue() == this.getValue();
		}
		return false;
	}

	public String toString() {
		return getName();
	}

	/**
	 * Only a single-character input is changed, by XOR with 35; longer or empty input comes back
	 * as its own char array.
	 */
	private static char[] toKeyedChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
			charArray[0] = (char) (charArray[0] ^ 35);
		}

		return charArray;
	}

	/**
	 * XORs each char in place with a key chosen by position modulo 5 (117, 5, 127, 110, 35), so
	 * index 6 uses 5; the result is interned.
	 */
	private static String decodeString(char[] charArray) {
		for (int i = 0, n = charArray.length; i < n; i++) {
			switch (i % 5) {
			case 0:
				charArray[i] = (char) (charArray[i] ^ 117);
				break;
			case 1:
				charArray[i] = (char) (charArray[i] ^ 5);
				break;
			case 2:
				charArray[i] = (char) (charArray[i] ^ 127);
				break;
			case 3:
				charArray[i] = (char) (charArray[i] ^ 110);
				break;
			default:
				charArray[i] = (char) (charArray[i] ^ 35);
			}
		}
		return new String(charArray).intern();

	}

}
