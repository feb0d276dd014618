package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Enums;

/**
* This class represents CryptMethods for document encryption.
* 
*/
public final class CryptMethod extends Enums
{
	
	// Enumeration values.
	
	public final static int VAR_RC4 = 1;
	
	public final static int VAR_AES = 2;
	
	public final static int VAR_NONE = 3;
	
	/**
	 * Holds the CryptMethod instance for the RC4 value. 
	 */
	public final static CryptMethod RC4 = new CryptMethod(VAR_RC4);
	
	/**
	 * Holds the CryptMethod instance for the AES value. 
	 */
	public final static CryptMethod AES = new CryptMethod(VAR_AES);
	
	/**
	 * Holds the CryptMethod instance for the NONE value. 
	 */
	public final static CryptMethod NONE = new CryptMethod(VAR_NONE);

	private static String[] names = new String[] {
		decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")),
		decodeStrings(toXorChars(""))
		};
	
	private CryptMethod(int value)
	{
		super(value);
	}

	/**
	 * This method returns the string representation of the value of the enum.
	 * 
	 * @return String representation of the char representation.
	 */
	public String getName()
	{
		switch(getValue())
		{
			case VAR_RC4:
				return names[1];
			case VAR_AES:
				return names[2];
			case VAR_NONE:
				return names[0];
			default:
				return String.valueOf(this.getValue());
		}
	}

	/**
	 * This method is used to compare the equality of the two objects.
	 * 
	 * @param value The object to test.
	 * 
	 * @return A Boolean value where true value means they are equal.
	 */
	public boolean equals(Object value)
	{
		if(value instanceof CryptMethod)
		{
			return ((CryptMethod)value).getValue() == this.getValue();	
		}
		return false;
	}

	/**
	 * Method used to return the display name of the algorithm instance.
	 * 
	 * @return String The display name of the algorithm instance.
	 */
	public String toString()
	{
		return getName();
	}
	
	private static char[] toXorChars(String s) 
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) 
		{
			chars[0] ^= 86;
		}
		return chars;
	}
	
	private static String decodeStrings(char[] chars) 
	{
		for (int i = 0, len = chars.length; i < len; i++) 
		{
			int mask;
			switch (i % 5) 
			{
			case 0:
				mask = 94;
				break;
			case 1:
				mask = 82;
				break;
			case 2:
				mask = 88;
				break;
			case 3:
				mask = 17;
				break;
			default:
				mask = 86;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
