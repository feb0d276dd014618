/*
 * Defines the four tick-mark positions of an x-axis on top of Enums; the private constructor means
 * ABOVE, BELOW, ACROSS and AUTOMATIC are the only instances. The package-level int constants serve
 * as switch labels in XAxisTickMarks, getName and toString map a value to a display string, and
 * equals compares by value.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * The XAxisTickMarksPosition class represents the position of the tick marks for
 * the x-axis.
 */
public class XAxisTickMarksPosition extends Enums
{
	/**
	 * Package-visible so XAxisTickMarks can switch on them; getOffsetForAnchor has no case for
	 * automaticValue.
	 */
	static final int aboveValue = 0;
	static final int belowValue = 1;
	static final int acrossValue = 2;
	static final int automaticValue = 3;
	/**
	 * Represents tick marks that are above the axis.
	 */
	public static final XAxisTickMarksPosition ABOVE = new XAxisTickMarksPosition(
			XAxisTickMarksPosition.aboveValue);
	/**
	 * Represents tick marks that are below the axis.
	 */
	public static final XAxisTickMarksPosition BELOW = new XAxisTickMarksPosition(
			XAxisTickMarksPosition.belowValue);
	/**
	 * Represents tick marks that are across the axis.
	 */
	public static final XAxisTickMarksPosition ACROSS = new XAxisTickMarksPosition(
			XAxisTickMarksPosition.acrossValue);
	/**
	 * Represents tick marks that are automatically positioned.
	 */
	public static final XAxisTickMarksPosition AUTOMATIC = new XAxisTickMarksPosition(
			XAxisTickMarksPosition.automaticValue);
	/**
	 * Built once at class load by the helpers below. Entries are not ordered by value, so getName
	 * maps each value to its index.
	 */
	private static String[] names = {decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars(""))};

	private XAxisTickMarksPosition(int value)
	{
		super(value);
	}

	/**
	 * Maps above to entry 1, below to 3, across to 2 and automatic to 0; any other value is
	 * returned as its number in text form.
	 */
	public String getName()
	{
		switch ((int) this.getValue())
		{
			case aboveValue:
				return names[1];
			case belowValue:
				return names[3];
			case acrossValue:
				return names[2];
			case automaticValue:
				return names[0];
			default:
				return String.valueOf(this.getValue());
		}
	}

	/**
	 * Two instances with the same value compare equal, whatever their identity.
	 */
	public boolean equals(Object theObject)
	{
		if (theObject instanceof XAxisTickMarksPosition)
		{
			return ((XAxisTickMarksPosition) theObject).getValue() == this
					.getValue();
		}
		else
		{
			return false;
		}
	}

	public String toString()
	{
		return this.getName();
	}
	/**
	 * A one-character input has that character XORed with 10 before decoding; longer inputs pass
	 * through unchanged.
	 */
	private static char[] toXorChars(String encrypted)
	{
		char[] chars = encrypted.toCharArray();

		if (chars.length == 1)
			chars[0] ^= 10;

		return chars;
	}

	private static String decryptToString(char[] encrypted)
	{
		// XORs each character in place with a key chosen by its position modulo 5, then returns
		// the interned string.
		for (int i = 0, len = encrypted.length; i < len; ++i)
		{
			int key;

			switch (i % 5)
			{
				case 0: key = 76; break;
				case 1: key = 39; break;
				case 2: key = 115; break;
				case 3: key = 91; break;
				default: key = 10; break;
			}

			encrypted[i] ^= key;
		}

		return (new String(encrypted)).intern();
	}

}
