/*
 * Defines six symbol values as Enums instances with codes 52, 56, 72, 108, 110 and 117. The
 * constructor is private, so only the six static constants exist. The static initializer creates
 * them and then fills the name table with decoded strings. getName reads that table by fixed slot
 * and falls back to the decimal code.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

public final class Symbol extends Enums {
	private static String[] names;
	static final int checkCode = 52;
	static final int circleCode = 108;
	static final int crossCode = 56;
	static final int diamondCode = 117;
	static final int squareCode = 110;
	static final int starCode = 72;
	public static final Symbol CHECK;
	public static final Symbol CIRCLE;
	public static final Symbol CROSS;
	public static final Symbol DIAMOND;
	public static final Symbol SQUARE;
	public static final Symbol STAR;

	private Symbol(int value) {
		super(value);
	}

	/**
	 * Slots are out of code order: 72 reads names[3] and 108 reads names[4].
	 */
	public String getName() {
		switch (super.getValue()) {
		case 52:
			return names[0];
		case 56:
			return names[1];
		case 72:
			return names[3];
		case 108:
			return names[4];
		case 110:
			return names[2];
		case 117:
			return names[5];
		default:
			return String.valueOf(super.getValue());
		}
	}

	public boolean equals(Object obj) {
		return obj instanceof Symbol && ((Symbol) obj).getValue() == super.getValue();
	}

	public String toString() {
		return this.getName();
	}

	/**
	 * A one-character input is XORed with 22 here and then at index 0 with 64 in xorToString;
	 * longer inputs pass through unchanged.
	 */
	private static char[] xorToChars(String encoded) {
		char[] encodedChars = encoded.toCharArray();
		if (encodedChars.length == 1) {
			encodedChars[0] ^= '\u0016';
		}

		return encodedChars;
	}

	// Decodes the characters with a repeating five-value XOR key.
	private static String xorToString(char[] encodedChars) {
		for (int i = 0; i < encodedChars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 64;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 22;
				break;
			}
			encodedChars[i] = (char) (encodedChars[i] ^ key);
		}

		return new String(encodedChars).intern();
	}

	static {
		CHECK = new Symbol(checkCode);
		CIRCLE = new Symbol(circleCode);
		CROSS = new Symbol(crossCode);
		DIAMOND = new Symbol(diamondCode);
		SQUARE = new Symbol(squareCode);
		STAR = new Symbol(starCode);

		// The six decoded names are stored after the constants, in slot order 0 to 5.
		names = new String[]{
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars(""))
		};
	}
}
