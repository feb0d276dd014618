package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
* Defines the possible values for a ScalarDataLabelPosition.
*/
public class ScalarDataLabelPosition extends Enums
{
	static final int insideValue = 0;
	static final int outsideValue = 1;
	static final int outsideWithConnectorsValue = 2;
	
	/**
	* The insideValue enumeration value.
	*/
	public static final ScalarDataLabelPosition INSIDE = new ScalarDataLabelPosition(insideValue);
	
	/**
	* The outsideValue enumeration value.
	*/
	public static final ScalarDataLabelPosition OUTSIDE = new ScalarDataLabelPosition(outsideValue);

	/**
	* The outsideWithConnectorsValue enumeration value.
	*/
	public static final ScalarDataLabelPosition OutsideWithConnectors = new ScalarDataLabelPosition(outsideWithConnectorsValue);
	
	private ScalarDataLabelPosition(int value)
	{
	  super(value);
	}

	private static String[] names = new String[] {
			decodeString(toCharArrayForDecoding("")),
			decodeString(toCharArrayForDecoding("")),
			decodeString(toCharArrayForDecoding(""))
	};
	
	public String getName()
	{
		switch(getValue())
		{
			case insideValue:
				return names[2];
			case outsideValue:
				return names[0];
			case outsideWithConnectorsValue:
				return names[1];
		}
		return String.valueOf(getValue());
	}
	
	public boolean equals(Object value)
	{
		if (value instanceof ScalarDataLabelPosition)
		{
			return ((ScalarDataLabelPosition)value).getValue() == this.getValue();
		}
		return false;
	}
	
	public String toString()
	{
		return getName();
	}
	
	private static char[] toCharArrayForDecoding(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] = (char)(chars[0] ^ 0xB);
		return chars;
	}
	
	private static String decodeString(char[] encoded)
	{
		int i;
		char[] chars = encoded;
		for (i = 0; i < (chars.length); i++)
		{
			chars[i] = (char) (chars[i] ^ (((i % 5) == 0) ? '\u0004' : (((i % 5) == 1) ? '\u001f' : (((i % 5) == 2) ? '\u0072' : (((i % 5) == 3) ? '\u0074' : '\u000b')))));
		}
		return new String(chars).intern();
	}

}
