package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Determines which field types should have their widget annotation dictionaries
 * included in document.
 *
 */
public final class FormFieldOutput extends Enums {

	/**
	 * The FormFieldOutput value.
	 */
	public static final int VAR_FLATTEN = 0;
	/**
	 * The FormFieldOutput value.
	 */
	public static final int VAR_REMOVE = 1;
	/**
	 * The FormFieldOutput value.
	 */
	public static final int VAR_RETAIN = 2;
	/**
	 * The FormFieldOutput value.
	 */
	public static final int VAR_INHERIT = 3;

	/**
	 * The FormFieldOutput value.
	 */
	public static final FormFieldOutput FLATTEN = new FormFieldOutput(
			VAR_FLATTEN);
	/**
	 * The FormFieldOutput value.
	 */
	public static final FormFieldOutput REMOVE = new FormFieldOutput(VAR_REMOVE);
	/**
	 * The FormFieldOutput value.
	 */
	public static final FormFieldOutput RETAIN = new FormFieldOutput(VAR_RETAIN);
	/**
	 * The FormFieldOutput value.
	 */
	public static final FormFieldOutput INHERIT = new FormFieldOutput(
			VAR_INHERIT);

	private static String[] strings = {
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")) };

	/**
	 * FormFieldOutput Constructor.
	 * @param output
	 */
	public FormFieldOutput(int output) {
		super(output);
	}

	public String getName() {
		switch (this.getValue()) {
		case VAR_FLATTEN:
			return strings[3];
		case VAR_REMOVE:
			return strings[0];
		case VAR_RETAIN:
			return strings[2];
		case VAR_INHERIT:
			return strings[1];
		}
		return String.valueOf(this.getValue());
	}

	/**
	 * The following methods are for string initialization.
	 */

	private static char[] stringToChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
			int i = 0;
			charArray[i] = ((char) (charArray[i] ^ 6));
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
				xorChar = 'i';
				break;
			case 1:
				xorChar = '6';
				break;
			case 2:
				xorChar = 26;
				break;
			case 3:
				xorChar = 't';
				break;
			default:
				xorChar = 6;
			}
			charArray[i] = ((char) (charArray[i] ^ xorChar));
		}
		return new String(charArray).intern();
	}
}
