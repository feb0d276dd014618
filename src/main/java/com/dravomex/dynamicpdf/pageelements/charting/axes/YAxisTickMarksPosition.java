/*
 * Four fixed tick-mark positions (right, left, across, automatic), each a singleton wrapping an
 * int value. equals compares by that value. Display names come from a table built at class load by
 * the two static helpers.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class YAxisTickMarksPosition extends Enums
 {
	static final int RIGHT_VALUE = 0;
	static final int LEFT_VALUE = 1;
	static final int ACROSS_VALUE = 2;
	static final int AUTOMATIC_VALUE = 3;
	
	public static final YAxisTickMarksPosition RIGHT = new YAxisTickMarksPosition(
			RIGHT_VALUE);
	public static final YAxisTickMarksPosition LEFT = new YAxisTickMarksPosition(
			LEFT_VALUE);
	public static final YAxisTickMarksPosition ACROSS = new YAxisTickMarksPosition(
			ACROSS_VALUE);
	public static final YAxisTickMarksPosition AUTOMATIC = new YAxisTickMarksPosition(
			AUTOMATIC_VALUE);
	
	private YAxisTickMarksPosition(int value)
	{
		super(value);
	}
	
	/**
	 * The names table is not in value order: RIGHT uses entry 0, AUTOMATIC 1, LEFT 2 and ACROSS 3.
	 * An unknown value returns its number as text.
	 */
	public String getName()
	{
		switch(getValue())
		{
		case RIGHT_VALUE:
			return names[0];
		case LEFT_VALUE:
			return names[2];
		case ACROSS_VALUE:
			return names[3];
		case AUTOMATIC_VALUE:
			return names[1];
		default:
			return String.valueOf(getValue());
		}
	}	
	
	public boolean equals(Object obj)
	{
		if(obj instanceof YAxisTickMarksPosition)
			return ((YAxisTickMarksPosition) obj).getValue() == 
		      getValue();
		else
			return false;
	}	
	
	public String toString()
	{
		return getName();
	}
	
	/**
	 * Built when the class loads; the entry order matters because getName indexes it directly.
	 */
	private static String[] names = {
	                    
		decryptString(decryptChars(""))
		, decryptString(decryptChars(""))
		, decryptString(decryptChars(""))
		, decryptString(decryptChars(""))
	    };
	
/**
 * Alters only a one-character string, XORing it with a fixed value.
 */
private static char[] decryptChars( String s )
{
char[] chars = s.toCharArray();
if( chars . length == 1 ) chars[0] ^= 11;
return chars;
}

/**
 * XORs each character in place with one of five fixed values picked by index modulo 5, then
 * interns the result.
 */
private static String decryptString( char[] chars )
{
for( int j = 0; j < chars.length; j++ )
{
char c = chars[j];
c ^= ( j % 5 == 0 ? 90 : j % 5 == 1 ? 97 : j % 5 == 2 ? 124 : j % 5 == 3 ? 101 : 11 );
chars[j] = c;
}
return ( new String( chars ) ).intern();
}
}
