/*
 * Defines three Scope constants with codes 0 to 2 on top of Enums and gives each a display string
 * from decodedNames, built once at class load through prepareChars and xorDecodeString. equals
 * compares codes and toString returns getName.
 */
package com.dravomex.dynamicpdf;

public class Scope extends Enums {
	/**
	 * getName's switch depends on these three codes.
	 */
	public static final int VAR_ROW = 0;
	public static final int VAR_COLUMN = 1;
	public static final int VAR_BOTH = 2;

	public static final Scope ROW = new Scope(VAR_ROW);
	public static final Scope COLUMN = new Scope(VAR_COLUMN);
	public static final Scope BOTH = new Scope(VAR_BOTH);

	private Scope(int value) {
		super(value);
	}

	/**
	 * Static fields initialize in textual order, so this array is filled after ROW, COLUMN and
	 * BOTH are constructed.
	 */
	private static String[] decodedNames = { xorDecodeString(prepareChars("")), xorDecodeString(prepareChars(""))
		, xorDecodeString(prepareChars("")) };

	@Override
	public String getName() {
		// VAR_ROW (0) reads decodedNames[1], VAR_BOTH (2) reads decodedNames[0]; an unknown code
		// such as 3 returns "3".
		switch (getValue()) {
		case VAR_ROW:
			return decodedNames[1];
		case VAR_COLUMN:
			return decodedNames[2];
		case VAR_BOTH:
			return decodedNames[0];
		default:
			return String.valueOf(getValue() );
		}
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof Scope)
			return ((Scope) obj).getValue() == this.getValue();
		return false;
	}

	@Override
	public String toString() {
		return getName();

	}


	/**
	 * A one-char input is XORed with 126 here, then with 47 at index 0.
	 */
	private static char[] prepareChars(String enc) {
		char[] chars = enc.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 126;
		return chars;
	}

	/**
	 * Keys cycle 47, 31, 96, 94, 126 by index modulo 5; index 5 wraps back to 47. Edits are in
	 * place and the result is interned.
	 */
	private static String xorDecodeString(char[] chars) {
		char[] buffer = chars;
		final int length = buffer.length;
		int next;
		for (int index = 0; length > index; index = next) {
			char c = buffer[index];
			switch (index % 5) {
			
			case 0: {
				c ^= 47;
				break;
			}
			
			case 1: {
				c ^= 31;
				break;
			}
			
			case 2: {
				c ^= 96;
				break;
			}
			
			case 3: {
				c ^= 94;
				break;
			}
			
			default:  {
				c ^= 126;
			}
			
			} 
			buffer[index] = c;
			next = ++index;
		}
		return new String(buffer).intern();
	}
}
