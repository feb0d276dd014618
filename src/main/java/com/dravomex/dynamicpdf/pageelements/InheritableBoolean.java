/*
 * A three-valued setting, true, false or inherit, built on Enums with one shared instance per
 * value. getName maps the value to one of three message strings, toString returns that name, and
 * equals compares the underlying integer.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents a boolean with an inherit inside.
 */
public class InheritableBoolean extends Enums
{
	/**
	 * getName reads index 2 for true, 1 for false and 0 for inherit.
	 */
	private static String[] messages = { decodeString(splitChars("")), decodeString(splitChars("")), decodeString(splitChars("")) };

	public static final int VAR_TRUE = 1;
	public static final int VAR_FALSE = 2;
	public static final int VAR_INHERIT = 3;

	public static final InheritableBoolean TRUE = new InheritableBoolean(VAR_TRUE);
	public static final InheritableBoolean FALSE = new InheritableBoolean(VAR_FALSE);
	public static final InheritableBoolean INHERIT = new InheritableBoolean(VAR_INHERIT);

	/**
	 * Private, so the three constants below are the only instances this class creates.
	 */
	private InheritableBoolean(int value)
	{
		super(value);
	}
	
	public String getName()
	{
		switch (getValue())
		{
		case VAR_TRUE:
			return messages[2];
		case VAR_FALSE:
			return messages[1];
		case VAR_INHERIT:
			return messages[0];
		default:
			// Any other value is named by its number.
			return String.valueOf(getValue());
		}
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof InheritableBoolean)
		{
			// Compares the stored integers, so two instances with the same value are equal even
			// when they are different objects.
			return ((InheritableBoolean) obj).getValue() == this.getValue();
		}
		else
			return false;
	}

	public String toString()
	{
		return this.getName();
	}

	private static char[] splitChars(String s)
	{
		char[] ch = s.toCharArray();
		if (ch.length == 1)
		{
			ch[0] ^= 60;
		}
		return ch;
	}

	private static String decodeString(char[] ch)
	{
		for (int i = 0, len = ch.length; i < len; i++)
		{
			switch (i % 5)
			{
			case 0:
				ch[i] ^= 'Q';
				break;
			case 1:
				ch[i] ^= 'W';
				break;
			case 2:
				ch[i] ^= 'y';
				break;
			case 3:
				ch[i] ^= 'k';
				break;
			default:
				ch[i] ^= 60;
				break;
			}
		}
		return new String(ch).intern();
	}
}
