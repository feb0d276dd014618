package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/** 
 * The position of the label with respect to the YAxis line.
 * Use this class to configure the position of the LabelList 
 * of each YAxis you add to your chart.
 */

public class YAxisLabelPosition extends Enums
{
	public final static int VAR_LEFT_OF_PLOTAREA = 0;
	public final static int VAR_RIGHT_OF_PLOTAREA = 1;
	public final static int VAR_LEFT_OF_YAXIS = 2;
	public final static int VAR_RIGHT_OF_YAXIS = 3;
	public final static int VAR_AUTOMATIC = 4;
	
	/** 
	 * The labels are aligned to the left edge of the plot area.
	 */
	public static final YAxisLabelPosition LEFT_OF_PLOTAREA = new YAxisLabelPosition(VAR_LEFT_OF_PLOTAREA);
	
	/** 
	 * The labels are aligned to the right edge of the plot area.
	 */
	public static final YAxisLabelPosition RIGHT_OF_PLOTAREA = new YAxisLabelPosition(VAR_RIGHT_OF_PLOTAREA);

	/** 
	 * The labels are aligned to the left edge of the line.
	 */
	public static final YAxisLabelPosition LEFT_OF_YAXIS = new YAxisLabelPosition(VAR_LEFT_OF_YAXIS);

	/** 
	 * The labels are aligned to the right edge of the line.
	 */
	public static final YAxisLabelPosition RIGHT_OF_YAXIS = new YAxisLabelPosition(VAR_RIGHT_OF_YAXIS);

	
	/** 
	 * The labels are placed automatically based on the AnchorType type of the YAxis.
	 * If the YAxis' AnchorType is YAxisAnchorType.FLOATING or 
	 * YAxisAnchorType.LEFT, the labels are placed to the
	 * left of the line. If the YAxis' 
	 * AnchorType is YAxisAnchorType.RIGHT, the labels are 
	 * placed to the right of the line.
	 */
	public static final YAxisLabelPosition AUTOMATIC = new YAxisLabelPosition(VAR_AUTOMATIC);

	private static String[] labels = { 
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))};

	private YAxisLabelPosition(int var)
	{
		super(var);
	}

	public String getName()
	{
		switch(getValue())
		{
			case VAR_LEFT_OF_PLOTAREA:
				return labels[1];
			case VAR_RIGHT_OF_PLOTAREA:
				return labels[4];
			case VAR_LEFT_OF_YAXIS:
				return labels[3];
			case VAR_RIGHT_OF_YAXIS:
				return labels[2];
			case VAR_AUTOMATIC:
				return labels[0];

		}
		return String.valueOf(getValue());
	}

	public boolean equals(Object obj)
	{
		if(obj instanceof YAxisLabelPosition)
			return ((YAxisLabelPosition)obj).getValue() == getValue();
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
			chars[0] ^= 'S';
		
		return chars;
	}
	
	private static String decodeString(char[] chars)
	{	
		for(int i = 0, l = chars.length; i < l; i++)
		{
			char c = chars[i];
			int k = 'S';
			
			switch(i % 5)
			{
			case 0:
				k = '6';
				break;
			case 1:
				k = '-';
				break;
			case 2:
				k = 'q';
				break;
			case 3:
				k = '&';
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
