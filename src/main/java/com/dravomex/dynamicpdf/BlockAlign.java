/*
 * Defines the four block alignments as fixed instances, each wrapping an int code from 0 to 3 that
 * is passed to the Enums base. getName maps that code to a label from a static table built at
 * class load, and toString uses getName. equals compares only the int code.
 */
package com.dravomex.dynamicpdf;

/**
 * The enumeration of block alignments.
 */
public class BlockAlign extends Enums {

	/**
	 * The basic type value before.
	 */
	public static final int VAR_BEFORE = 0;

	/**
	 * The basic type value middle.
	 */
	public static final int VAR_MIDDLE = 1;

	/**
	 * The basic type value after.
	 */
	public static final int VAR_AFTER = 2;

	/**
	 * The basic type value justify.
	 */
	public static final int VAR_JUSTIFY = 3;

	/**
	 * Private, so the four static constants are the only instances; equals compares codes, not
	 * identity.
	 */
	private BlockAlign(int value) {
		super(value);
	}

	/**
	 * Aligns a block before.
	 */
	public static final BlockAlign BEFORE = new BlockAlign(VAR_BEFORE);

	/**
	 * Aligns a block middle.
	 */
	public static final BlockAlign MIDDLE = new BlockAlign(VAR_MIDDLE);

	/**
	 * Aligns a block after.
	 */
	public static final BlockAlign AFTER = new BlockAlign(VAR_AFTER);

	/**
	 * Aligns a block justify.
	 */
	public static final BlockAlign JUSTIFY = new BlockAlign(VAR_JUSTIFY);

	/**
	 * Built once during class initialization; each entry runs toXorChars and then decode, and
	 * getName reads the entries in an order that differs from the declaration order.
	 */
	private static String[] labels = {
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	/**
	 * Maps each code to a label by a fixed shuffle; for example, MIDDLE (1) reads labels[0]. Any
	 * code outside 0 to 3 falls through and is returned as its decimal text.
	 */
	public String getName() {
		switch (getValue()) {
			case VAR_BEFORE:
				return labels[2];
			case VAR_MIDDLE:
				return labels[0];
			case VAR_AFTER:
				return labels[3];
			case VAR_JUSTIFY:
				return labels[1];
		}

		return String.valueOf(getValue());
	}
    
	public boolean equals(Object var) {
		if (var instanceof BlockAlign) {
			return((BlockAlign)var).getValue() == getValue();
		} else {
			return false; 
		}
	}

	public String toString() {
        return getName();
    }

	/**
	 * Changes only a one-character input, XORing that char with 35; empty or longer input comes
	 * back unchanged as its char array.
	 */
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 35);
		}
		return chars;
	}
     
	/**
	 * Rewrites the array in place, XORing each char with a key chosen by its position modulo 5, so
	 * positions 0, 5 and 10 share key 18. It then interns the result so equal labels share one
	 * String.
	 */
	private static String decode(char[] chars) {     
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			switch (i%5) {
				case 0:
					chars[i] = (char)(chars[i] ^ 18);
					break;
				case 1:
					chars[i] = (char)(chars[i] ^ 101);
					break;
				case 2:
					chars[i] = (char)(chars[i] ^ 79);
					break;
				case 3:
					chars[i] = (char)(chars[i] ^ 60);
					break;
				default:
					chars[i] = (char)(chars[i] ^ 35);
					break;
			}
		}
		return new String(chars).intern();
	}                      

}
