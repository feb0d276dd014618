/*
 * Maps three tray-selection settings to int codes 1 to 3 on top of Enums and gives each a display
 * string from decodedNames, which prepareChars and xorDecodeString build once when the class
 * loads. equals compares codes and toString returns getName.
 */
package com.dravomex.dynamicpdf;

public class PickTrayByPdfSize extends Enums {
	/**
	 * Codes start at 1, so array position does not match the code: VAR_VIEWERDEFAULT (1) reads
	 * decodedNames[2] and VAR_NO (3) reads decodedNames[0].
	 */
	public static final int VAR_VIEWERDEFAULT = 1;
	public static final int VAR_YES = 2;
	public static final int VAR_NO = 3;

	public static final PickTrayByPdfSize VIEWERDEFAULT = new PickTrayByPdfSize(VAR_VIEWERDEFAULT);
	public static final PickTrayByPdfSize YES = new PickTrayByPdfSize(VAR_YES);
	public static final PickTrayByPdfSize NO = new PickTrayByPdfSize(VAR_NO);

	private PickTrayByPdfSize(int value) {
		super(value);
	}

	/**
	 * Filled after the three constants are constructed, because static fields initialize in
	 * textual order.
	 */
	private static String[] decodedNames = { xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")) };

	@Override
	public String getName() {
		switch (getValue()) {
		case VAR_VIEWERDEFAULT:
			return decodedNames[2];
		case VAR_YES:
			return decodedNames[1];
		case VAR_NO:
			return decodedNames[0];
		default:
			return String.valueOf(getValue());
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PickTrayByPdfSize)
			return ((PickTrayByPdfSize) obj).getValue() == this.getValue();
		return false;
	}

	@Override
	public String toString() {
		return getName();
	}


	/**
	 * Only a one-char input is pre-XORed, with 108, the same key xorDecodeString uses for
	 * remainder 4.
	 */
	private static char[] prepareChars(String enc) {
		char[] chars = enc.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 108;
		return chars;
	}

	/**
	 * Key per position cycles through 70, 127, 28, 111, 108 by index modulo 5; index 6 has
	 * remainder 1 and uses 127.
	 */
	private static String xorDecodeString(char[] chars) {
		char[] buffer = chars;
		final int length = buffer.length;
		int next;
		for (int index = 0; length > index; index = next) {
			char c = buffer[index];
			switch (index % 5) {

			case 0: {
				c ^= 70;
				break;
			}

			case 1: {
				c ^= 127;
				break;
			}

			case 2: {
				c ^= 28;
				break;
			}

			case 3: {
				c ^= 111;
				break;
			}

			default: {
				c ^= 108;
			}

			}
			buffer[index] = c;
			next = ++index;
		}
		return new String(buffer).intern();
	}
}
