/*
 * Defines annotation flag values as Enums instances: NONE is 0, and the other seven are distinct
 * powers of two from 1 to 64, each also exposed as an int constant. The static initializer creates
 * the instances and then builds a name table by passing each stored string through xorToChars and
 * then xorToString. getName picks a fixed slot of that table for each known value. toString and
 * equals both work from the same integer value.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

public final class AnnotationFlag extends Enums {
	private static String[] names;
	public static final int VAR_NONE = 0;
	public static final int VAR_INVISIBLE = 1;
	public static final int VAR_HIDDEN = 2;
	public static final int VAR_PRINT = 4;
	public static final int VAR_NO_ZOOM = 8;
	public static final int VAR_NO_ROTATE = 16;
	public static final int VAR_NO_VIEW = 32;
	public static final int VAR_READ_ONLY = 64;
	public static final AnnotationFlag NONE;
	public static final AnnotationFlag INVISIBLE;
	public static final AnnotationFlag HIDDEN;
	public static final AnnotationFlag PRINT;
	public static final AnnotationFlag NO_ZOOM;
	public static final AnnotationFlag NO_ROTATE;
	public static final AnnotationFlag NO_VIEW;
	public static final AnnotationFlag READ_ONLY;

	/**
	 * The constructor is public, so any int can be wrapped. Values outside the eight listed ones
	 * get their decimal form as a name.
	 */
	public AnnotationFlag(int value) {
		super(value);
	}

	/**
	 * Table slots are not in value order: for example, 16 reads names[0] and 0 reads names[3].
	 */
	public String getName() {
		switch (super.getValue()) {
			case 0:
				return names[3];
			case 1:
				return names[6];
			case 2:
				return names[1];
			case 4:
				return names[2];
			case 8:
				return names[7];
			case 16:
				return names[0];
			case 32:
				return names[5];
			case 64:
				return names[4];
			default:
				return String.valueOf(super.getValue());
		}
	}

	public boolean equals(Object obj) {
		return obj instanceof AnnotationFlag && ((AnnotationFlag) obj).getValue() == super.getValue();
	}

	public String toString() {
		return this.getName();
	}

	/**
	 * Only a one-character input is XORed here, with 99. xorToString then XORs index 0 again with
	 * 37, so such a character ends up XORed with both.
	 */
	private static char[] xorToChars(String encoded) {
		char[] encodedChars = encoded.toCharArray();
		if (encodedChars.length == 1) {
			encodedChars[0] ^= 99;
		}

		return encodedChars;
	}

	// Decodes the characters with a repeating five-value XOR key.
	private static String xorToString(char[] encodedChars) {
		for (int i = 0; i < encodedChars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 99;
				break;
			}
			encodedChars[i] = (char) (encodedChars[i] ^ key);
		}

		return (new String(encodedChars)).intern();
	}

	static {
		NONE = new AnnotationFlag(0);
		INVISIBLE = new AnnotationFlag(1);
		HIDDEN = new AnnotationFlag(2);
		PRINT = new AnnotationFlag(4);
		NO_ZOOM = new AnnotationFlag(8);
		NO_ROTATE = new AnnotationFlag(16);
		NO_VIEW = new AnnotationFlag(32);
		READ_ONLY = new AnnotationFlag(64);
		// The names are filled after the eight constants exist, in the slot order that getName
		// indexes.
		names = new String[]{
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars(""))
		};
	}
}
