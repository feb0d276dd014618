/*
 * Defines a closed set of PdfXVersion constants on top of Enums, each carrying an int code from 0
 * to 7 that is passed to the superclass. getName turns a code into a display string by looking it
 * up in decodedNames, which is built once at class load by running each literal through
 * prepareChars and then xorDecodeString. toString and equals both rest on that code, so two
 * instances with the same code compare equal.
 */
package com.dravomex.dynamicpdf;

public class PdfXVersion extends Enums {

	/**
	 * Codes 0 to 6 are the versions and 7 is VAR_NONE; getName's switch and the instances below
	 * must stay in step with these numbers.
	 */
	public static final int VAR_PDF_X_1_1999 = 0;
	public static final int VAR_PDF_X_1_2001 = 1;
	public static final int VAR_PDF_X_1a_2001 = 2;
	public static final int VAR_PDF_X_1a_2003 = 3;
	public static final int VAR_PDF_X_2_2003 = 4;
	public static final int VAR_PDF_X_3_2002 = 5;
	public static final int VAR_PDF_X_3_2003 = 6;
	public static final int VAR_NONE = 7;

	/**
	 * Instances exist only here because the constructor is private; declaration order does not
	 * follow the codes, for example PDF_X_3_2003 (6) is built before PDF_X_3_2002 (5).
	 */
	public static final PdfXVersion NONE = new PdfXVersion(VAR_NONE);
	public static final PdfXVersion PDF_X_1_1999 = new PdfXVersion(VAR_PDF_X_1_1999);
	public static final PdfXVersion PDF_X_1_2001 = new PdfXVersion(VAR_PDF_X_1_2001);
	public static final PdfXVersion PDF_X_1a_2001 = new PdfXVersion(VAR_PDF_X_1a_2001);
	public static final PdfXVersion PDF_X_1a_2003 = new PdfXVersion(VAR_PDF_X_1a_2003);
	public static final PdfXVersion PDF_X_2_2003 = new PdfXVersion(VAR_PDF_X_2_2003);
	public static final PdfXVersion PDF_X_3_2003 = new PdfXVersion(VAR_PDF_X_3_2003);
	public static final PdfXVersion PDF_X_3_2002 = new PdfXVersion(VAR_PDF_X_3_2002);

	private PdfXVersion(int value) {
		super(value);
	}

	/**
	 * Static initializers run in textual order, so this array is filled only after every constant
	 * above has been constructed; getName must not be reached before class initialization
	 * finishes.
	 */
	private static String[] decodedNames = { xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")) };

	@Override
	public String getName() {
		// Each code maps to a fixed, shuffled index: VAR_PDF_X_1a_2001 (2) returns decodedNames[5]
		// and VAR_NONE (7) returns decodedNames[6]. Any other code falls to default and comes back
		// as its digits, so 9 gives "9".
		switch (getValue()) {
		case VAR_PDF_X_1_1999:
			return decodedNames[2];
		case VAR_PDF_X_1_2001:
			return decodedNames[0];
		case VAR_PDF_X_1a_2001:
			return decodedNames[5];
		case VAR_PDF_X_1a_2003:
			return decodedNames[3];
		case VAR_PDF_X_2_2003:
			return decodedNames[7];
		case VAR_PDF_X_3_2003:
			return decodedNames[4];
		case VAR_PDF_X_3_2002:
			return decodedNames[1];
		case VAR_NONE:
			return decodedNames[6];
		default:
			return String.valueOf(getValue());
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Compares only the int codes; an object of another class, or null, gives false.
		if (obj instanceof PdfXVersion)
			return ((PdfXVersion) obj).getValue() == this.getValue();
		return false;
	}

	@Override
	public String toString() {
		return getName();
	}


	/**
	 * A one-char input gets an extra XOR with 67 here before xorDecodeString applies its index-0
	 * key of 47; longer inputs pass through unchanged. toCharArray returns a fresh array, so the
	 * in-place edits that follow never touch the literal.
	 */
	private static char[] prepareChars(String enc) {
		char[] chars = enc.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 67;
		return chars;
	}

	/**
	 * XORs each char in place with a key picked by index modulo 5: 47, 79, 73, 127, then 67 for
	 * remainder 4, so index 7 uses 73. The result is interned, so equal names share one String
	 * instance.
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
				c ^= 79;
				break;
			}

			case 2: {
				c ^= 73;
				break;
			}

			case 3: {
				c ^= 127;
				break;
			}

			default: {
				c ^= 67;
			}

			}
			buffer[index] = c;
			// Advances index by one; the loop header then copies next back into index.
			next = ++index;
		}
		return new String(buffer).intern();
	}
}
