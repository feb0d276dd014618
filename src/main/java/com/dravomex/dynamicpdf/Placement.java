/*
 * Defines five Placement constants with codes 0 to 4 on top of Enums, each tied to a display
 * string in decodedNames. The array is built once at class load by passing each literal through
 * prepareChars and xorDecodeString, and getName picks an entry by code. equals compares codes and
 * toString returns getName.
 */
package com.dravomex.dynamicpdf;

public class Placement extends Enums {
	public static final int VAR_BLOCK = 0;
	public static final int VAR_INLINE = 1;
	public static final int VAR_BEFORE = 2;
	public static final int VAR_START = 3;
	public static final int VAR_END = 4;

	/**
	 * The private constructor means these five are the only instances, though equals still matches
	 * by code rather than identity.
	 */
	public static final Placement BLOCK = new Placement(VAR_BLOCK);
	public static final Placement INLINE = new Placement(VAR_INLINE);
	public static final Placement BEFORE = new Placement(VAR_BEFORE);
	public static final Placement START = new Placement(VAR_START);
	public static final Placement END = new Placement(VAR_END);

	private Placement(int value) {
		super(value);
	}

	/**
	 * Initialized after the constants because static fields run in textual order, so getName only
	 * works once the class has finished loading.
	 */
	private static String[] decodedNames = { xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")) };

	@Override
	public String getName() {
		// The index is a fixed shuffle of the code: VAR_START (3) reads decodedNames[3] but
		// VAR_BLOCK (0) reads decodedNames[4]. An unknown code such as 8 is returned as "8".
		switch (getValue()) {
		case VAR_BLOCK:
			return decodedNames[4];
		case VAR_INLINE:
			return decodedNames[2];
		case VAR_BEFORE:
			return decodedNames[0];
		case VAR_START:
			return decodedNames[3];
		case VAR_END:
			return decodedNames[1];
		default:
			return String.valueOf(getValue());
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Placement)
			return ((Placement) obj).getValue() == this.getValue();
		return false;
	}

	@Override
	public String toString() {
		return getName();

	}

	/**
	 * A single-char input is XORed with 52 here and then again with 74 at index 0 in
	 * xorDecodeString.
	 */
	private static char[] prepareChars(String enc) {
		char[] chars = enc.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 52;
		return chars;
	}

	/**
	 * Keys cycle 74, 72, 82, 29, 52 by index modulo 5, so index 5 wraps back to 74. Edits happen
	 * in place on the given array and the result is interned.
	 */
	private static String xorDecodeString(char[] chars) {
		char[] buffer = chars;
		final int length = buffer.length;
		int next;
		for (int index = 0; length > index; index = next) {
			char c = buffer[index];
			switch (index % 5) {

			case 0: {
				c ^= 74;
				break;
			}

			case 1: {
				c ^= 72;
				break;
			}

			case 2: {
				c ^= 82;
				break;
			}

			case 3: {
				c ^= 29;
				break;
			}

			default: {
				c ^= 52;
			}

			}
			buffer[index] = c;
			next = ++index;
		}
		return new String(buffer).intern();
	}
}
