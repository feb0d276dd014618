package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * The XAxisTitlePosition class represents the location of the x-axis title in
 * relation to the x-axis or plot area of the chart.
 */
public final class XAxisTitlePosition extends Enums
{
	/**
	 * Specifies that the title is below the plot area.
	 */
	public static final int VAR_BELOW_PLOTAREA = 0;

	/**
	 * Specifies that the title is above the plot area.
	 */
	public static final int VAR_ABOVE_PLOTAREA = 1;

	/**
	 * Specifies that the title is below the x-axis itself.
	 */
	public static final int VAR_BELOW_XAXIS = 2;

	/**
	 * Specifies that the title is above the x-axis itself.
	 */
	public static final int VAR_ABOVE_XAXIS = 3;

	/**
	 * The position of the title will be automatically determined based on the
	 * anchor type of the x-axis.
	 */
	public static final int VAR_AUTOMATIC = 4;
	/**
	 * Specifies that the title is below the plot area.
	 */
	public static final XAxisTitlePosition BELOW_PLOTAREA = new XAxisTitlePosition(XAxisTitlePosition.VAR_BELOW_PLOTAREA);

	/**
	 * Specifies that the title is above the plot area.
	 */
	public static final XAxisTitlePosition ABOVE_PLOTAREA = new XAxisTitlePosition(XAxisTitlePosition.VAR_ABOVE_PLOTAREA);

	/**
	 * Specifies that the title is below the x-axis itself.
	 */
	public static final XAxisTitlePosition BELOW_XAXIS = new XAxisTitlePosition(XAxisTitlePosition.VAR_BELOW_XAXIS);

	/**
	 * Specifies that the title is above the x-axis itself.
	 */
	public static final XAxisTitlePosition ABOVE_XAXIS = new XAxisTitlePosition(XAxisTitlePosition.VAR_ABOVE_XAXIS);

	/*
	 * The position of the title will be automatically determined based on the
	 * anchor type of the x-axis.
	 */

	public static final XAxisTitlePosition AUTOMATIC = new XAxisTitlePosition(XAxisTitlePosition.VAR_AUTOMATIC);
	private static String[] names = {decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars(""))};

	private XAxisTitlePosition(int value)
	{
		super(value);
	}

	public String getName()
	{
		switch ((int) this.getValue())
		{
			case VAR_AUTOMATIC:
				return names[1];
			case VAR_ABOVE_PLOTAREA:
				return names[2];
			case VAR_BELOW_XAXIS:
				return names[3];
			case VAR_ABOVE_XAXIS:
				return names[0];
			case VAR_BELOW_PLOTAREA:
				return names[4];
			default:
				return String.valueOf(this.getValue());
		}
	}

	public boolean equals(Object theObject)
	{
		if (theObject instanceof XAxisTitlePosition)
		{
			return ((XAxisTitlePosition) theObject).getValue() == this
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
	private static char[] toXorChars(String encrypted)
	{
		char[] chars = encrypted.toCharArray();

		if (chars.length == 1)
			chars[0] ^= 98;

		return chars;
	}

	private static String decryptToString(char[] encrypted)
	{
		for (int i = 0, len = encrypted.length; i < len; ++i)
		{
			int key;

			switch (i % 5)
			{
				case 0: key = 30; break;
				case 1: key = 2; break;
				case 2: key = 33; break;
				case 3: key = 113; break;
				default: key = 98; break;
			}

			encrypted[i] ^= key;
		}

		return (new String(encrypted)).intern();
	}

}
