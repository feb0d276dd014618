/*
 * Defines a fixed set of seven DateTimeType instances, each wrapping an int from 0 to 6 that
 * matches its VAR_ constant, so callers can compare by instance or switch on the int. The static
 * block builds the instances first and then the name table. getName maps each value to an entry of
 * that table, toString returns the name, and equals compares only the wrapped int.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

public class DateTimeType extends Enums {
	final public static DateTimeType YEAR;
	final public static DateTimeType MONTH;
	final public static DateTimeType DAY;
	final public static DateTimeType HOUR;
	final public static DateTimeType MINUTE;
	final public static DateTimeType SECOND;
	final public static DateTimeType UNDEFINED;
	final public static int VAR_YEAR = 0;
	final public static int VAR_MONTH = 1;
	final public static int VAR_DAY = 2;
	final public static int VAR_HOUR = 3;
	final public static int VAR_MINUTE = 4;
	final public static int VAR_SECOND = 5;
	final public static int VAR_UNDEFINED = 6;
	/**
	 * Filled once in the static block. Its indexes are a permutation of the values rather than the
	 * values themselves, so reordering it changes which name each constant reports.
	 */
	private static String[] encodedNames;
	static {
		YEAR = new DateTimeType(0);
		MONTH = new DateTimeType(1);
		DAY = new DateTimeType(2);
		HOUR = new DateTimeType(3);
		MINUTE = new DateTimeType(4);
		SECOND = new DateTimeType(5);
		UNDEFINED = new DateTimeType(6);
		DateTimeType.encodedNames = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
	}
	/**
	 * Private, so the seven constants are the only instances.
	 */
	private DateTimeType(final int value) {
		super(value);
	}
	public String getName() {
		// Value 0 reads entry 1, value 1 reads entry 5, value 2 reads entry 0, and so on through
		// the table. The default branch returns the decimal text of the value.
		switch (this.getValue()) {
			case 0: {
				return DateTimeType.encodedNames[1];
			}
			case 1: {
				return DateTimeType.encodedNames[5];
			}
			case 2: {
				return DateTimeType.encodedNames[0];
			}
			case 3: {
				return DateTimeType.encodedNames[6];
			}
			case 4: {
				return DateTimeType.encodedNames[4];
			}
			case 5: {
				return DateTimeType.encodedNames[3];
			}
			case 6: {
				return DateTimeType.encodedNames[2];
			}
			default: {
				return String.valueOf(this.getValue());
			}
		}
	}
	public boolean equals(final Object obj) {
		if (obj instanceof DateTimeType) {
			return ((DateTimeType)obj).getValue() == this.getValue();
		}
		return false;
	}
	public String toString() {
		return this.getName();
	}
	private static char[] decodeChars(final String encodedString) {
		final char[] temp = encodedString.toCharArray();
		if (temp.length == 1) {
			temp[0] ^= 'u';
		}
		return temp;
	}
	/**
	 * XORs each character in place with a key picked by its position modulo 5, then interns the
	 * result so that equal names share one String instance.
	 */
	private static String decodeString(final char[] data) {
		final int length = data.length;
		for (int i = 0; i < length; ++i) {
			final char[] array = data;
			final int n = i;
			array[n] ^= (char)((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 == 3) ? '<' : 'u') : '\t') : 'h') : 'L');
		}
		return new String(data).intern();
	}
}
