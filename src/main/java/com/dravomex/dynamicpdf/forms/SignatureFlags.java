package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the signature flag object which is written to the Acroform dictionary in a Document.
 *
 */
public final class SignatureFlags extends Enums {
	/**
	 * Represents the signature flag object.
	 */
	public static final int VAR_NONE = 0;
	/**
	 * Represents the signature flag object.
	 */
	public static final int VAR_SIGNATURE_EXISTS = 1;
	/**
	 * Represents the signature flag object.
	 */
	public static final int VAR_APPEND_ONLY = 2;

	/**
	 * Represents the signature flag object.
	 */
	public static final SignatureFlags NONE = new SignatureFlags(VAR_NONE);
	/**
	 * Represents the signature flag object.
	 */
	public static final SignatureFlags SIGNATURE_EXISTS = new SignatureFlags(
			VAR_SIGNATURE_EXISTS);
	/**
	 * Represents the signature flag object.
	 */
	public static final SignatureFlags APPEND_ONLY = new SignatureFlags(VAR_APPEND_ONLY);

	private static String[] strings = {
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")) };

	private SignatureFlags(int flags) {
		super(flags);
	}

	public String getName() {
		switch (this.getValue()) {
		case VAR_NONE:
			return strings[2];
		case VAR_SIGNATURE_EXISTS:
			return strings[0];
		case VAR_APPEND_ONLY:
			return strings[1];
		}
		return String.valueOf(this.getValue());
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		if (o instanceof SignatureFlags) {
			return ((SignatureFlags) o).getValue() == this.getValue();
		}
		return false;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.getName();
	}

	/**
	 * The following methods are for string initialization.
	 */

	private static char[] stringToChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
			int i = 0;
			charArray[i] = ((char) (charArray[i] ^ 0x3d));
		}
		return charArray;
	}

	private static String decodeString(char[] charArray) {
		int maxLen = charArray.length;
		int loop = maxLen;
		for (int i = 0; i < loop; i = i + 1) {
			char xorChar;
			switch (i % 5) {
			case 0:
				xorChar = 11;
				break;
			case 1:
				xorChar = ';';
				break;
			case 2:
				xorChar = 4;
				break;
			case 3:
				xorChar = 28;
				break;
			default:
				xorChar = 61;
			}
			charArray[i] = ((char) (charArray[i] ^ xorChar));
		}
		return new String(charArray).intern();
	}
}
