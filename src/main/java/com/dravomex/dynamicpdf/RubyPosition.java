/*
 * Defines four ruby position constants with codes 0 to 3 on top of Enums and gives each a display
 * string from decodedNames. That array is built once at class load through prepareChars and
 * xorDecodeString. equals compares codes and toString returns getName.
 */
package com.dravomex.dynamicpdf;

public class RubyPosition extends Enums {
	/**
	 * getName's cases must match these four codes.
	 */
	public static final int VAR_BEFORE = 0;
	public static final int VAR_AFTER = 1;
	public static final int VAR_WARICHU = 2;
	public static final int VAR_INLINE = 3;

	public static final RubyPosition BEFORE = new RubyPosition(VAR_BEFORE);
	public static final RubyPosition AFTER = new RubyPosition(VAR_AFTER);
	public static final RubyPosition WARICHU = new RubyPosition(VAR_WARICHU);
	public static final RubyPosition INLINE = new RubyPosition(VAR_INLINE);

	private RubyPosition(int value) {
		super(value);
	}

	/**
	 * Static fields initialize in textual order, so this is filled only after BEFORE, AFTER,
	 * WARICHU and INLINE exist.
	 */
	private static String[] decodedNames = { xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")) };

	@Override
	public String getName() {
		// The index is a shuffle of the code: VAR_BEFORE (0) reads decodedNames[2], VAR_WARICHU
		// (2) reads decodedNames[3]; an unknown code such as 5 returns "5".
		switch (getValue()) {
		case VAR_BEFORE:
			return decodedNames[2];
		case VAR_AFTER:
			return decodedNames[0];
		case VAR_WARICHU:
			return decodedNames[3];
		case VAR_INLINE:
			return decodedNames[1];
		default:
			return String.valueOf(getValue());
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RubyPosition)
			return ((RubyPosition) obj).getValue() == this.getValue();
		return false;
	}

	@Override
	public String toString() {
		return getName();

	}


	/**
	 * Only a one-char input is pre-XORed, with 39, before the index-0 key of 120 is applied.
	 */
	private static char[] prepareChars(String enc) {
		char[] chars = enc.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 39;
		return chars;
	}

	/**
	 * Keys cycle 120, 16, 97, 1, 39 by index modulo 5, so index 3 uses 1 and index 4 uses 39. The
	 * array is changed in place and the result interned.
	 */
	private static String xorDecodeString(char[] chars) {
		char[] buffer = chars;
		final int length = buffer.length;
		int next;
		for (int index = 0; length > index; index = next) {
			char c = buffer[index];
			switch (index % 5) {
			
			case 0:  {
				c ^= 120;
				break;
			}
			
			case 1: {
				c ^= 16;
				break;
			}
			
			case 2:  {
				c ^= 97;
				break;
			}
			
			case 3:  {
				c ^= 1;
				break;
			}
			
			default:  {
				c ^= 39;
			}
			} 
			buffer[index] = c;
			next = ++index;
		}
		return new String(buffer).intern();
	}
}
