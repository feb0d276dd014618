package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class UpcVersionASup2 extends UpcVersionA
{
	private String supplementalValue;
	
	public UpcVersionASup2(String value, float x, float y)
	{
		this(value, x, y, 1);
	}

	public UpcVersionASup2(String value, float x, float y, float xdimension)
	{
		this(value.substring(0, value.length() - 2), value.substring(value.length() - 2), x, y, xdimension);
	}

	public UpcVersionASup2(String value, String supplementalValue, float x, float y)
	{
		this(value, supplementalValue, x, y, 1);
	}

	public UpcVersionASup2(String value, String supplementalValue, float x, float y, float xdimension)
	{
		super(value, x, y, xdimension);
		this.supplementalValue = supplementalValue;
	}
	
	/**
	 * Sets the supplemental value of the bar code.  The supplemental barcode
	 * extends the primary barcode horizontally and additional data can be 
	 * present.
	 * @param value The supplemental value.
	 */
	public void setSupplementalValue(String value)
	{
		supplementalValue = value;
	}
	

	/**
	 * Gets the supplemental value of the bar code.  The supplemental barcode
	 * extends the primary barcode horizontally and additional data can be 
	 * present.
	 * @return The supplemental value.
	 */
	public String getSupplementalValue()
	{
		return supplementalValue;
	}
	
	/**
	 * Computes the width of the bar code barcode symbol.  The width includes
	 * the quiet zone.
	 * @return The width of the symbol.
	 */
	public float getSymbolWidth()
	{
		return 133 * getXDimension();
	}
	
	/**
	 * Draws a bar code.
	 * @param writer The Writer instance to use.
	 */
	protected void drawBarCode(PageWriter writer)
	{
		if(supplementalValue.length() != 2) throw new InvalidValueBarCodeException(invalidValueMessage);
		
		char[] chars = supplementalValue.toCharArray();
		
		super.drawBarCode(writer);
		
		float barcodeLeft = getX() + (113 * getXDimension());
		
		super.drawAddOn2Barcode(writer, chars, barcodeLeft);
		super.drawAddOn2Text(writer, chars, getX() + (120 * getXDimension()));
	}
	
	private static String invalidValueMessage = xorToString(xorToChars(""));
	
	private static char[] xorToChars(String value)
	{
		char[] chars = value.toCharArray();
		if(chars.length == 1){chars[0] ^= 83;}
		return chars;
	}

	private static String xorToString(char[] chars)
	{
		for(int i = 0, n = chars.length; i < n; i ++)
		{
			chars[i] ^= (char)((i % 5) == 0 ? 103 : (i % 5) == 1 ? 127 : (i % 5) == 2 ? 22 : (i % 5) == 3 ? 65 : 83);
		}
			
		return new String(chars).intern();
	}
}
