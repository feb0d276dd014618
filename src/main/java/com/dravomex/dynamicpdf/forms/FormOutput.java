/*
 * Defines the three form output modes as Enums instances over the ints 0 to 2, and names each
 * through a static string table. The constructor is public, so other values can be built; getName
 * returns any value outside the three cases as plain text, e.g. new FormOutput(7) gives "7".
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Determines which construct should have their widget annotations dictionaries
 * included in the document.
 *
 */
public final class FormOutput extends Enums {
	/**
	 * Output value.
	 */
	public static final int VAR_FLATTEN = 0;
	/**
	 * Output value.
	 */
	public static final int VAR_REMOVE = 1;
	/**
	 * Output value.
	 */
	public static final int VAR_RETAIN = 2;
	/**
	* FormOutput FLATTEN
	*/
	public static final FormOutput FLATTEN = new FormOutput(VAR_FLATTEN);
	/**
	* FormOutput REMOVE
    * */	
	public static final FormOutput REMOVE = new FormOutput(VAR_REMOVE);
	/**
	* FormOutput RETAIN
	*/	
	public static final FormOutput RETAIN = new FormOutput(VAR_RETAIN);

	/**
	 * Entries run REMOVE, RETAIN, FLATTEN by index, so getName uses entries 2, 0 and 1 for values
	 * 0, 1 and 2.
	 */
	private static String[] strings = {
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")) };

	/**
	 * FormOutput Constructor.
	 * @param output
	 */
	public FormOutput(int output) {
		super(output);
	}

	public String getName() {
		switch (this.getValue()) {
		case VAR_FLATTEN:
			return strings[2];
		case VAR_REMOVE:
			return strings[0];
		case VAR_RETAIN:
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
			charArray[i] = ((char) (charArray[i] ^ 0xC));
		}
		return charArray;
	}

	private static String decodeString(char[] charArray) {
		int maxLen = charArray.length;
		int loop = maxLen;
		for (int i = 0; i < loop; i = i + 1) {
			char xorChar;
			// Five keys repeat by position: index 6 uses 6 % 5 = 1, so the key is 'F'. A
			// single-character input was already XORed once with 0xC in stringToChars.
			switch (i % 5) {
			case 0:
				xorChar = 's';
				break;
			case 1:
				xorChar = 'F';
				break;
			case 2:
				xorChar = 'f';
				break;
			case 3:
				xorChar = 'q';
				break;
			default:
				xorChar = 0xC;
			}
			charArray[i] = ((char) (charArray[i] ^ xorChar));
		}
		return new String(charArray).intern();
	}
}
