package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class UpcVersionASup5 extends UpcVersionA
{
	private String supplementalValue;
	
	public UpcVersionASup5(String value, float x, float y)
	{
		this(value, x, y, 1);
	}

	public UpcVersionASup5(String value, float x, float y, float xdimension)
	{
		this(value.substring(0, value.length() - 5), value.substring(value.length() - 5), x, y, xdimension);
	}

	public UpcVersionASup5(String value, String supplementalValue, float x, float y)
	{
		this(value, supplementalValue, x, y, 1);
	}

	public UpcVersionASup5(String value, String supplementalValue, float x, float y, float xdimension)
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
		return 160 * getXDimension();
	}
	
	/**
	 * Draws a bar code.
	 * @param writer The Writer instance to use.
	 */
	protected void drawBarCode(PageWriter writer)
	{
		if(supplementalValue.length() != 5) throw new InvalidValueBarCodeException(invalidValueMessage);
		
		char[] chars = supplementalValue.toCharArray();
		
		super.drawBarCode(writer);

		float barcodeLeft = getX() + (113 * getXDimension());
				
		super.drawAddOn5Barcode(writer, chars, barcodeLeft);
		super.drawAddOn5Text(writer, chars, getX() + (125 * getXDimension()));
	}
	
	private static String invalidValueMessage = xorToString(xorToChars(""));
	
	private static char[] xorToChars(String value)
	{
		char[] chars = value.toCharArray();
		if(chars.length == 1){chars[0] ^= 88;}
		return chars;
	}

	private static String xorToString(char[] chars)
	{
		for(int i = 0, n = chars.length; i < n; i ++)
		{
			chars[i] ^= (char)((i % 5) == 0 ? 19 : (i % 5) == 1 ? 120 : (i % 5) == 2 ? 26 : (i % 5) == 3 ? 20 : 88);
		}
			
		return new String(chars).intern();
	}
}
