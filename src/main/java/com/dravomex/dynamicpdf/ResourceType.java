/*
 * Defines five resource categories on top of Enums, each holding an int code passed to the
 * superclass, and gives each a display string from decodedNames. That array is built once at class
 * load by running literals through prepareChars and xorDecodeString. equals compares codes and
 * toString returns getName.
 */
package com.dravomex.dynamicpdf;

public class ResourceType extends Enums {
	/**
	 * Codes are spaced 0, 32, 64, 96, 112 rather than consecutive, so getName switches on these
	 * constants instead of indexing the array by code.
	 */
	public static final int VAR_PAGECONTENTS = 0;
	public static final int VAR_ANNOTATION = 32;
	public static final int VAR_DEFAULT = 64;
	public static final int VAR_XOBJECT = 96;
	public static final int VAR_FONT = 112;

	public static final ResourceType PAGECONTENTS = new ResourceType(VAR_PAGECONTENTS);
	public static final ResourceType ANNOTATION = new ResourceType(VAR_ANNOTATION);
	public static final ResourceType DEFAULT = new ResourceType(VAR_DEFAULT);
	public static final ResourceType XOBJECT = new ResourceType(VAR_XOBJECT);
	public static final ResourceType FONT = new ResourceType(VAR_FONT);

	private ResourceType(int value) {
		super(value);
	}

	/**
	 * Static fields initialize in textual order, so this array exists only after the five
	 * constants above have been built.
	 */
	private static String[] decodedNames = { xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")) };

	@Override
	public String getName() {
		// VAR_XOBJECT (96) reads decodedNames[0] and VAR_DEFAULT (64) reads decodedNames[4]; a
		// code outside the five, such as 50, comes back as "50".
		switch (getValue()) {
		case VAR_PAGECONTENTS:
			return decodedNames[1];
		case VAR_ANNOTATION:
			return decodedNames[2];
		case VAR_DEFAULT:
			return decodedNames[4];
		case VAR_XOBJECT:
			return decodedNames[0];
		case VAR_FONT:
			return decodedNames[3];
		default:
			return String.valueOf(getValue());
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ResourceType)
			return ((ResourceType) obj).getValue() == this.getValue();
		return false;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * A one-char input is XORed with 79 here, then with 107 at index 0 in xorDecodeString.
	 */
	private static char[] prepareChars(String enc) {
		char[] chars = enc.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 79;
		return chars;
	}

	/**
	 * Keys cycle 107, 58, 49, 79, 79 by index modulo 5, so remainders 3 and 4 share one key; index
	 * 8 has remainder 3 and uses 79. The array is changed in place and the result interned.
	 */
	private static String xorDecodeString(char[] chars) {
		char[] buffer = chars;
		final int length = buffer.length;
		int next;
		for (int index = 0; length > index; index = next) {
			char c = buffer[index];
			switch (index % 5) {

			case 0: {
				c ^= 107;
				break;
			}

			case 1: {
				c ^= 58;
				break;
			}

			case 2: {
				c ^= 49;
				break;
			}

			case 3: {
				c ^= 79;
				break;
			}

			default: {
				c ^= 79;
			}

			}
			buffer[index] = c;
			next = ++index;
		}
		return new String(buffer).intern();
	}
}
