/*
 * Package-private integer constants, each named after the number it holds.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

class FieldFlagValues {
	static final int valueZero = 0;
	static final int valueOne = 1;
	static final int valueThree = 3;
	static final int valueFour = 4;
	static final int valueThirteen = 13;
	static final int valueThirtyOne = 31;
}
