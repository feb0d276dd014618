package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/** 
 * <div>Displays properties for Datamatrix encoding types&#46;</div>
 *	<div>&nbsp;</div>
 */
public final class DataMatrixEncodingType extends Enums
{
	/** 
	 * <div>Automatic encoding method&#46;</div>
	 */	
	public static final int VAR_AUTO = 0;
	/** 
	 * <div>AutoASCII encoding method&#46;</div>
	 */	
	public static final int VAR_AUTOASCII = 1;
	/** 
	 * <div>ASCII encoding method&#46;</div>
	 */	
	public static final int VAR_ASCII = 2;
	/** 
	 * <div>Extended ASCII encoding method&#46;</div>
	 */	
	public static final int VAR_EXTENDEDASCII = 3;
	/** 
	 * <div>Double digit encoding method&#46;</div>
	 */	
	public static final int VAR_DOUBLEDIGIT = 4;
	/** 
	 * <div>C40 encoding method&#46;</div>
	 */	
	public static final int VAR_C40 = 5;
	/** 
	 * <div>Text encoding method&#46;</div>
	 */	
	public static final int VAR_TEXT = 6;
	/** 
	 * <div>ANSIX12 encoding method&#46;</div>
	 */	
	public static final int VAR_ANSIX12 = 7;
	/** 
	 * <div>Edifact encoding method&#46;</div>
	 */	
	public static final int VAR_EDIFACT = 8;
	/** 
	 * <div>Base 256 encoding method&#46;</div>
	 */	
	public static final int VAR_BASE256 = 9;

	/** 
	 * <div>Indicates Automatic encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType AUTO = new DataMatrixEncodingType(VAR_AUTO);
	
	/** 
	 * <div>Indicates AutoAscii encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType AUTOASCII = new DataMatrixEncodingType(VAR_AUTOASCII);
	
	/** 
	 * <div>Indicates Ascii encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType ASCII = new DataMatrixEncodingType(VAR_ASCII);
	
	/** 
	 * <div>Indicates Extended Ascii encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType EXTENDEDASCII = new DataMatrixEncodingType(VAR_EXTENDEDASCII);
	
	/** 
	 * <div>Indicates Double digit encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType DOUBLEDIGIT = new DataMatrixEncodingType(VAR_DOUBLEDIGIT);
	
	/** 
	 * <div>Indicates C40 encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType C40 = new DataMatrixEncodingType(VAR_C40);
	
	/** 
	 * <div>Indicates Text encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType TEXT = new DataMatrixEncodingType(VAR_TEXT);
	
	/** 
	 * <div>Indicates ANSIX12 encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType ANSIX12 = new DataMatrixEncodingType(VAR_ANSIX12);
	
	/** 
	 * <div>Indicates Edifact encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType EDIFACT = new DataMatrixEncodingType(VAR_EDIFACT);
	
	/** 
	 * <div>Indicates Base 256 encoding type&#46;</div>
	 */	
	public static final DataMatrixEncodingType BASE256 = new DataMatrixEncodingType(VAR_BASE256);
	


	private static String[] names = {
		decodeString(decodeChars("")), 
		decodeString(decodeChars("")), 
		decodeString(decodeChars("")), 
		decodeString(decodeChars("")), 
		decodeString(decodeChars("")), 
		decodeString(decodeChars("")), 
		decodeString(decodeChars("")), 
		decodeString(decodeChars("")), 
		decodeString(decodeChars("")), 
		decodeString(decodeChars("")),  
		};


	// Constructor
	private DataMatrixEncodingType(int value)
	

	{
		super(value);
	}

	/** 
	 * <div>Gets the name of this object&#46;</div>
	 * @return [string]<div>The name of this object&#46;</div>
	 */	
	public String getName()
	{
		switch (this.getValue())
		{
			case VAR_AUTO:
				return names[2];
			case VAR_AUTOASCII:
				return names[0];
			case VAR_ASCII:
				return names[6];
			case VAR_EXTENDEDASCII:
				return names[9];
			case VAR_DOUBLEDIGIT:
				return names[7];
			case VAR_C40:
				return names[5];
			case VAR_TEXT:
				return names[8];
			case VAR_ANSIX12:
				return names[1];
			case VAR_EDIFACT:
				return names[3];
			case VAR_BASE256:
				return names[4];
			default:
				return String.valueOf(this.getValue());		
		}
	}

	/** 
	 * <div>Returns a value indicating whether a specified object represents the
	 * same enumeration value as the current&#46;</div>
	 * @param enumObject [object]<div>The object to compare&#46;</div>
	 * @return [boolean] 
	 */	
	public boolean equals(Object enumObject)
	{
		
		if (enumObject instanceof DataMatrixEncodingType)
		{
			return ((DataMatrixEncodingType) enumObject).getValue() == this.getValue();
		}
		return false;
	}

	/** 
	 * <div>Gets the name of this object&#46;</div>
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
			charArray[0] ^= (char)0x5F;

		return charArray;
	}

	private static String decodeString(char[] charArray)
	{
		for (int cIndex = 0, len = charArray.length; cIndex < len; cIndex++)
		{
			switch (cIndex % 5)
			{
				case 0:
					charArray[cIndex] ^= 117;
					break;
				case 1:
					charArray[cIndex] ^= 39;
					break;
				case 2:
					charArray[cIndex] ^= 126;
					break;
				case 3:
					charArray[cIndex] ^= 54;
					break;
				default:
					charArray[cIndex] ^= 95;
					break;
			}
		}

		return new String(charArray).intern();
	}
	//END: Encoding and decoding strings and string arrays
	
	
}
