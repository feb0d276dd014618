package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/** 
 * Specifies where the Y-Axis is anchored on the PlotArea.
 * Use this class to configure the anchor type for each YAxis
 * you add to your chart.  The YAxisAnchorType is also used to 
 * place the {@link YAxisLabel} when its {@link YAxisLabelPosition}
 * is automatic.
 */
public class YAxisAnchorType extends Enums
{
	public final static int VAR_LEFT = 0;
	public final static int VAR_RIGHT = 1;
	public final static int VAR_FLOATING = 2;

	/**
	 * The Y-Axis line is drawn on the left.
	 */
	public static final YAxisAnchorType LEFT = new YAxisAnchorType(VAR_LEFT);
	
	/**
	 * The Y-Axis line is drawn on the right.
	 */
	public static final YAxisAnchorType RIGHT = new YAxisAnchorType(VAR_RIGHT);
	
	/** 
	 * The Y-Axis line is drawn at the offset value configured 
	 * in the YAxis object.
	 */
	public static final YAxisAnchorType FLOATING = new YAxisAnchorType(VAR_FLOATING);

	private static String[] labels = { 
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))};

	private YAxisAnchorType(int var)
	{
		super(var);
	}

	public String getName()
	{
		switch(getValue())
		{
			case VAR_LEFT:
				return labels[2];
			case VAR_RIGHT:
				return labels[1];
			case VAR_FLOATING:
				return labels[0];
		}
		return String.valueOf(getValue());
	}

	public boolean equals(Object obj)
	{
		if(obj instanceof YAxisAnchorType)
			return ((YAxisAnchorType)obj).getValue() == getValue();
		else
			return false;
	}

	public String toString()
	{
		return getName();
	}

	private static char[] decodeChars(String s)
	{
		char[] chars = s.toCharArray();
		
		if(chars.length == 1)
			chars[0] ^= 'e';
		
		return chars;
	}
	
	private static String decodeString(char[] chars)
	{	
		for(int i = 0, l = chars.length; i < l; i++)
		{
			char c = chars[i];
			int k = 'e';
			
			switch(i % 5)
			{
			case 0:
				k = 'B';
				break;
			case 1:
				k = '\n';
				break;
			case 2:
				k = '\023';
				break;
			case 3:
				k = 'h';
				break;
			}
			
			c ^= k;
			
			chars[i] = c;
		}
		String result = new String(chars);
		String iresult = result.intern();
		return iresult;
	}
}
