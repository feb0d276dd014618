/*
 * Records a list level's index, starting number, numbering type and alignment; the numbering type
 * can be given directly or as a single-character code translated on construction.
 */
package com.dravomex.dynamicpdf.pageelements;

/**
 * @hidden
 */

class NumberingInfo {

	int index;

	int startNumber;

	NumberingType numberingType;

	Alignment alignment;

	NumberingInfo(int index, int startNumber, char numberingType,
			Alignment alignment) {
		this.index = index;
		this.startNumber = startNumber;
		this.numberingType = toNumberingType(numberingType);
		this.alignment = alignment;
	}

	NumberingInfo(int index, int startNumber, NumberingType type,
			Alignment alignment) {
		this.index = index;
		this.startNumber = startNumber;
		this.numberingType = type;
		this.alignment = alignment;
	}

	/**
	 * Without a type or alignment, numbering defaults to NONE with ALIGN_5.
	 */
	NumberingInfo(int index, int startNumber) {
		this.index = index;
		this.startNumber = startNumber;
		this.numberingType = NumberingType.NONE;
		this.alignment = Alignment.ALIGN_5;
	}

	/**
	 * Matching is case-sensitive, so 'a' and 'A' give different types; any other character, such
	 * as 'x', yields NUMERIC rather than failing.
	 */
	private static NumberingType toNumberingType(char param) {
		switch (param) {
		case '1':
			return NumberingType.NUMERIC;

		case 'a':
			return NumberingType.ALPHABETIC_LOWER_CASE;

		case 'i':
			return NumberingType.ROMAN_LOWER_CASE;

		case 'b':
			return NumberingType.SHORTENED_ALPHABETIC_LOWER_CASE;

		case 'A':
			return NumberingType.ALPHABETIC_UPPER_CASE;

		case 'I':
			return NumberingType.ROMAN_UPPER_CASE;

		case 'B':
			return NumberingType.SHORTENED_ALPHABETIC_UPPER_CASE;

		}
		return NumberingType.NUMERIC;
	}
	
}
