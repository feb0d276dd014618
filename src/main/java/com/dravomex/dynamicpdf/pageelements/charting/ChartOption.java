/*
 * Defines six fixed ChartOption instances, each wrapping an integer code from CODE_0 to CODE_5
 * through the Enums base class. Display names come from a static table built once at class load by
 * passing literals through toXorChars and then xorToString, and getName and toString look a name
 * up in that table by code.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

final class ChartOption extends Enums
{
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;

	private int code;

public static final ChartOption OPTION_0 = new ChartOption(CODE_0);
public static final ChartOption OPTION_1 = new ChartOption(CODE_1);
public static final ChartOption OPTION_2 = new ChartOption(CODE_2);
public static final ChartOption OPTION_3 = new ChartOption(CODE_3);
public static final ChartOption OPTION_4 = new ChartOption(CODE_4);
public static final ChartOption OPTION_5 = new ChartOption(CODE_5);

private static String[] names = 
{
		xorToString(toXorChars("")),	// 0
		xorToString(toXorChars("")),	// 1
		xorToString(toXorChars("")),	// 2
		xorToString(toXorChars("")),	// 3
		xorToString(toXorChars("")),	// 4
		xorToString(toXorChars(""))	// 5
};


private ChartOption(int n)
{
		super(n);
}

/**
 * enum names as defined in the enumeration
 */
public String getName()
{

	// Codes map to table slots in a permuted order: code 0 reads slot 5, code 1 slot 3, code 3
	// slot 1 and code 5 slot 0, while codes 2 and 4 read their own slot.
	switch (getValue())
	{

		case CODE_0:
			return names[5];
		case CODE_1:
			return names[3];
		case CODE_2:
			return names[2];
		case CODE_3:
			return names[1];
		case CODE_4:
			return names[4];
		case CODE_5:
			return names[0];
		default:
			// Any value outside 0 to 5 falls back to its decimal text, so 7 would give "7".
			return String.valueOf(getValue());
	}


}

/**
 *  Returns true if obj is an instance of ChartOption and has the same
 *  value; otherwise, false.
 */
public boolean equals(Object obj)
{
		if (obj instanceof ChartOption)
		{
			// Equality depends only on the wrapped code, not on object identity.
			return ((ChartOption)obj).getValue() == getValue();
		}
		return false;
}

/**
 *  Returns the name of the ChartOption instance.
 */
public String toString()
{
		return getName();
}

/**
 * Only a one-character input has its character XORed with 0x0f; empty and longer inputs come back
 * as their unchanged char array.
 */
private static char[] toXorChars(String stringToXor) {
	
	char[] name = stringToXor.toCharArray();
	if (name.length == 1) {
		name[0] = (char) (name[0] ^ 0x0f);
	}
	return name;

}

private static String xorToString(char[] name) {

	// The key cycles by position every five characters: index 0 uses 0x6b, 1 uses 0x76, 2 uses
	// 0x27, 3 uses 0x7b and 4 falls to the default 0x0f, so index 7 gives 7 % 5 = 2 and key 0x27.
	// The array is changed in place.
	int key = 0;
	for (int i = 0, n = name.length; i < n; i++) {
		switch (i % 5) {
		  	case 3:
			  	key = 0x7b;
			  	break;
			case 2:
				key = 0x27;
				break;
			case 1:
				key = 0x76;
				break;
			case 0:
				key = 0x6b;
				break;
			default:
				key = 0x0f;
				break;
		}
		name[i] = (char) (name[i] ^ key);
	}
	// Interning makes equal names share one String instance.
	return (new String(name)).intern();

}

}
