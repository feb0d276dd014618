/*
 * Defines three text-alignment constants for form fields as Enums instances wrapping the ints 0, 1
 * and 2, and gives each a display name. The names come from a static table built when the class
 * loads: each entry passes through stringToChars, then decodeString, which XORs its characters and
 * interns the result. getName picks an entry by value, and toString returns getName.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the alignment direction of the text within the form field.
 *
 */
public final class FormFieldAlign extends Enums {
	/**
	 * Align value.
	 */
	public static final int VAR_LEFT = 0;
	/**
	 * Align value.
	 */
	public static final int VAR_CENTER = 1;
	/**
	 * Align value.
	 */
	public static final int VAR_RIGHT = 2;

	/**
	 * Align LEFT
	 */
	public static final FormFieldAlign LEFT = new FormFieldAlign(VAR_LEFT);
	/**
	 * Align CENTER
	 */
	public static final FormFieldAlign CENTER = new FormFieldAlign(VAR_CENTER);
	/**
	 * Align RIGHT
	 */
	public static final FormFieldAlign RIGHT = new FormFieldAlign(VAR_RIGHT);

	/**
	 * Index order differs from value order: getName maps LEFT to entry 2, CENTER to entry 1 and
	 * RIGHT to entry 0.
	 */
	private static String[] strings = {
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars(""))};

	private FormFieldAlign(int align) {
		super(align);
	}
	/**
	 * Returns the enumeration value name.
	 * 
	 * @return String
	 */
	public String getName() {
		switch (this.getValue()) {
			case VAR_LEFT :
				return strings[2];
			case VAR_CENTER :
				return strings[1];
			case VAR_RIGHT :
				return strings[0];
		}
		return String.valueOf(this.getValue());
	}
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		if (o instanceof FormFieldAlign) {
			return ((FormFieldAlign) o).getValue() == this.getValue();
		}
		return false;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.getName();
	}

	/**The following methods are for string intialization.*/
	private static char[] stringToChars(String str) {
		char[] charArray = str.toCharArray();
		// A single-character input gets one extra XOR with 0x5b before the cyclic pass; longer
		// input passes through unchanged.
		if (charArray.length == 1) {
			int i = 0;
			charArray[i] = ((char) (charArray[i] ^ 0x5b));
		}
		return charArray;
	}

	private static String decodeString(char[] charArray) {
		int maxLen = charArray.length;
		int loop = maxLen;
		for (int i = 0; i < loop; i = i + 1) {
			char xorChar;
			// The key cycles with period five by position; for example position 7 gives 7 % 5 = 2,
			// so the key is '3'.
			switch (i % 5) {
				case 0 :
					xorChar = 'D';
					break;
				case 1 :
					xorChar = 'C';
					break;
				case 2 :
					xorChar = '3';
					break;
				case 3 :
					xorChar = 'b';
					break;
				default :
					xorChar = 0x5b;
			}
			charArray[i] = ((char) (charArray[i] ^ xorChar));
		}
		return new String(charArray).intern();
	}
}
