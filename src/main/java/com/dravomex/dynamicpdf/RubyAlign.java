/*
 * Defines five ruby alignment constants with codes 0 to 4 on top of Enums and gives each a display
 * string from decodedNames. The array is built once at class load by running each literal through
 * prepareChars and xorDecodeString, and getName selects an entry by code. equals compares codes
 * and toString returns getName.
 */
package com.dravomex.dynamicpdf;

public class RubyAlign extends Enums {
	/**
	 * getName's switch and the array order both depend on these codes staying 0 to 4.
	 */
	public static final int VAR_START = 0;
	public static final int VAR_CENTER = 1;
	public static final int VAR_END = 2;
	public static final int VAR_JUSTIFY = 3;
	public static final int VAR_DISTRIBUTE = 4;

	public static final RubyAlign START = new RubyAlign(VAR_START);
	public static final RubyAlign CENTER = new RubyAlign(VAR_CENTER);
	public static final RubyAlign END = new RubyAlign(VAR_END);
	public static final RubyAlign JUSTIFY = new RubyAlign(VAR_JUSTIFY);
	public static final RubyAlign DISTRIBUTE = new RubyAlign(VAR_DISTRIBUTE);

	private RubyAlign(int value) {
		super(value);
	}

	/**
	 * Static fields initialize in textual order, so this array exists only after the five
	 * constants above.
	 */
	private static String[] decodedNames = { xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")) };

	@Override
	public String getName() {
		// Codes map to shuffled indexes: VAR_START (0) reads decodedNames[3] and VAR_END (2) reads
		// decodedNames[0]. Any other code, such as 7, comes back as "7".
		switch (getValue()) {
		case VAR_START:
			return decodedNames[3];
		case VAR_CENTER:
			return decodedNames[2];
		case VAR_END:
			return decodedNames[0];
		case VAR_JUSTIFY:
			return decodedNames[1];
		case VAR_DISTRIBUTE:
			return decodedNames[4];
		default:
			return String.valueOf( getValue() );
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Matches on code alone; null or any other type returns false.
		if (obj instanceof RubyAlign)
			return ((RubyAlign) obj).getValue() == this.getValue();
		return false;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * A one-char input is XORed with 40 here and with 54 at index 0 afterwards; longer inputs are
	 * left for xorDecodeString alone.
	 */
	private static char[] prepareChars(String enc) {
		char[] chars = enc.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 40;
		return chars;
	}

	/**
	 * Keys cycle 54, 71, 99, 116, 40 by index modulo 5, so index 9 has remainder 4 and uses 40.
	 * Edits are in place, and the result is interned.
	 */
	private static String xorDecodeString(char[] chars) {
		char[] buffer = chars;
		final int length = buffer.length;
		int next;
		for (int index = 0; length > index; index = next) {
			char c = buffer[index];
			switch (index % 5) {

			case 0: {
				c ^= 54;
				break;
			}

			case 1: {
				c ^= 71;
				break;
			}

			case 2: {
				c ^= 99;
				break;
			}

			case 3: {
				c ^= 116;
				break;
			}

			default: {
				c ^= 40;
			}

			}
			buffer[index] = c;
			next = ++index;
		}
		return new String(buffer).intern();
	}
}
