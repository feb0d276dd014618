/*
 * Defines four grid kinds as singleton values and gives each a display name through getName and
 * toString. The names are built once, when the class loads, by passing character arrays through
 * toXorChars and decryptString, and getName looks them up by value. Equality compares the
 * underlying integer.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

public final class GridType extends Enums {

	public static final int VAR_DECIMAL = 0;
	public static final int VAR_STANDARD = 1;
	public static final int VAR_METRIC = 2;
	public static final int VAR_PRINT = 3;

	public static final GridType DECIMAL = new GridType(VAR_DECIMAL);
	public static final GridType STANDARD = new GridType(VAR_STANDARD);
	public static final GridType METRIC = new GridType(VAR_METRIC);
	public static final GridType PRINT = new GridType(VAR_PRINT);

	private static char[][] resources = { GridType.toXorChars(""), GridType.toXorChars(""), GridType.toXorChars(""), GridType.toXorChars(""), };
	private static String[] labels = {GridType.decryptString(resources[0]),GridType.decryptString(resources[1]),GridType.decryptString(resources[2]),GridType.decryptString(resources[3])
	};
	
	private GridType(int value) {
		super(value);
	}

	public String getName() {
		
		switch(getValue())
		{
			case VAR_STANDARD:
			{				
				return labels[0];
			}
			case VAR_METRIC:
			{
				return labels[1];
			}
			case VAR_PRINT:
			{			
				return labels[2];				
			}			
			case VAR_DECIMAL:
			{				
				return labels[3];
			}	
		}
		
		
		// Any value outside the four constants falls back to its number as text.
		return String.valueOf(getValue());
	}

	public boolean equals(Object obj) {
		if (obj instanceof GridType) {
			return ((GridType) obj).getValue() == getValue();
		} else {
			return false;
		}
	}

	public String toString() {
		return getName();
	}

	private static String decryptString(char[] characters)
	{
		// Works on the caller's array in place, so each resources entry is changed by its one
		// decode; the key repeats every five characters by index.
		char[] workspace = characters;
		for (int idx = 0, max = workspace.length; idx < max; idx++)
		{
			int key;
			switch (idx % 5)
			{
				case 0:
					key = 106;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 88;
					break;
			}
			workspace[idx] = (char) (workspace[idx] ^ key);
		}
		return new String(workspace).intern();
	}
	
	private static char[] toXorChars(String value)
	{
		char[] toChars = value.toCharArray();
		
		// Only a one-character string is XORed, with 'X'; any other length comes back as its plain
		// characters.
		if (toChars.length == 1) {
			toChars[0] ^= 'X';
		}
		
		return toChars;
	}
	
}
