/*
 * Defines four Role constants with codes 0 to 3 on top of Enums and gives each a display string
 * from decodedNames. The array is built once at class load by passing each literal through
 * prepareChars and xorDecodeString. equals compares codes and toString returns getName.
 */
package com.dravomex.dynamicpdf;

public class Role extends Enums 
{

	/**
	 * getName's switch relies on these exact codes; renumbering one means updating its case.
	 */
	public static final int VAR_RB = 0;
	public static final int VAR_CB = 1;
	public static final int VAR_PB = 2;
	public static final int VAR_TV = 3;

	public static final Role RB = new Role(VAR_RB);
	public static final Role CB = new Role(VAR_CB);
	public static final Role PB = new Role(VAR_PB);
	public static final Role TV = new Role(VAR_TV);

	private Role(int value)
	{
		super(value);
	}

	/**
	 * Static fields initialize in textual order, so this is filled after RB, CB, PB and TV are
	 * constructed.
	 */
	private static String[] decodedNames = { xorDecodeString(prepareChars("")), xorDecodeString(prepareChars("")),
			xorDecodeString(prepareChars("")), xorDecodeString(prepareChars(""))};

	@Override
	public String getName() 
	{
		// Codes map to shuffled indexes: VAR_RB (0) reads decodedNames[2], VAR_TV (3) reads
		// decodedNames[0]; a code such as 4 returns "4".
		switch(getValue())
		{
		case VAR_RB:
			return decodedNames[2];
		case VAR_CB:
			return decodedNames[1];
		case VAR_PB:
			return decodedNames[3];
		case VAR_TV:
			return decodedNames[0];
		default:
			return String.valueOf(getValue());
		}
	}
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof Role) return ((Role) obj).getValue() == this.getValue();
		return false;
	}

	@Override
	public String toString() 
	{
		return getName();
	}


	/**
	 * Only a single-char input is pre-XORed, with 90, before the index-0 key of 94 is applied.
	 */
	private static char[] prepareChars(String enc)
	{
		char[] chars = enc.toCharArray();
		if(chars.length == 1) chars[0] ^= 90;
		return chars;
	}

	/**
	 * Keys cycle 94, 84, 42, 84, 90 by index modulo 5, so remainders 1 and 3 share 84. The given
	 * array is modified in place and the result interned.
	 */
	private static String xorDecodeString(char[] chars)
	{
		char[] buffer = chars;
		final int length = buffer.length;
		int next;
		for (int index = 0 ; length > index ; index = next ) {
			char c = buffer[index] ;
			switch( index % 5 ){

			case 0:  {
				c ^= 94;
				break;
			}
			
			case 1: {
				c ^= 84;
				break;
			}
			
			case 2:  {
				c ^= 42;
				break;
			}
			
			case 3:  {
				c ^= 84;
				break;
			}
			
			default:  {
				c ^= 90;
			}
			
			} 
			buffer[index] = c;
			next = ++index;
			}

		return  new String(buffer).intern();
	}
}
