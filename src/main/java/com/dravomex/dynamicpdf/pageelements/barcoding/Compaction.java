package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/** 
 * <div>Displays properties for compaction modes&#46;</div>
 *	<div>&nbsp;</div>
 */
public final class Compaction extends Enums
{
	
	final static int BYTE_VALUE = 0;

	final static int TEXT_VALUE = 1;

	final static int NUMERIC_VALUE = 2;

	final static int AUTOMATIC_VALUE = 3;

	/** 
	 * <div>Indicates the BytePacked compaction mode for BarCodes that are comprised of
	 * random characters&#46;</div>
	 */	
	public static final Compaction BYTE = new Compaction(BYTE_VALUE);
	
	/** 
	 * <div>Indicates the Text compaction mode&#46;</div>
	 */	
	public static final Compaction TEXT = new Compaction(TEXT_VALUE);
	
	/** 
	 * <div>Indicates the Numeric compaction mode for BarCodes that are comprised
	 * of numbers&#46;</div>
	 */	
	public static final Compaction NUMERIC = new Compaction(NUMERIC_VALUE);
	
	/** 
	 * <div>Indicates the Automatic compaction mode which determines automatically which
	 * compaction mode is best&#46;</div>
	 */	
	public static final Compaction AUTOMATIC = new Compaction(AUTOMATIC_VALUE);
	

	private static String[] names = {
		decodeString(decodeChars("")), 
 		decodeString(decodeChars("")), 
		decodeString(decodeChars("")), 
		decodeString(decodeChars(""))};


	// Constructor
	Compaction(int value)
	{
		super(value);
	}

	/** 
	 * <div>Gets the string representation of this object&#46;</div>
	 * @return [string]<div>The string representation of this object&#46;</div>
	 */	
	public String getName()
	{
		switch (this.getValue()) 
		{
			case BYTE_VALUE:
				return names[0];
					
			case AUTOMATIC_VALUE:
				return names[1];
					
			case TEXT_VALUE:
				return names[2];
			
			case NUMERIC_VALUE:
				return names[3];
					
			default:
				return String.valueOf
				(this.getValue());
		}
	}

	/** 
	 * <div>Returns a value indicating whether a specified object represents
	 * the same enumeration value as the current&#46;</div>
	 * @param enumObject [object]<div>The object to compare&#46;</div>
	 * @return [boolean] 
	 */	
	public boolean equals(Object enumObject)
	{
		if (enumObject instanceof Compaction)
		{
			return ((Compaction) enumObject).getValue() == this.getValue();
		}
		return false;
	}

	/** 
	 * <div>Returns Compaction object&#39;s name&#46;</div>
	 * @return [string] 
	 */	
	public String toString()
	{
		return this.getName();
	}

	// Encoding and decoding strings and string arrays
	private static char[] decodeChars(String value)
	{
		char[] charArray = value.toCharArray();

		if (charArray.length == 1)
			charArray[0] ^= (char)0xF;

		return charArray;
	}

	private static String decodeString(char[] charArray)
	{
		for (int cIndex = 0, len = charArray.length; cIndex < len; cIndex++)
		{
			switch (cIndex % 5)
			{
				case 0:
					charArray[cIndex] ^= 66;
					break;
				case 1:
					charArray[cIndex] ^= 86;
					break;
				case 2:
					charArray[cIndex] ^= 78;
					break;
				case 3:
					charArray[cIndex] ^= 117;
					break;
				default:
					charArray[cIndex] ^= 15;
					break;
			}
		}

		return new String(charArray).intern();
	}
	//END: Encoding and decoding strings and string arrays

}
