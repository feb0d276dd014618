/*
 * Area with its origin at 0,0 and the given width and height that adds no graphics state.
 * writeBegin and writeEnd emit nothing, and local coordinates map straight to PDF coordinates
 * through the inherited getPdfX and getPdfY. copy always throws, and both available extents report
 * a fixed 1.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;

class PlainAreaDimensions extends AreaDimensions
{
	private static String errorPrefix = decodeString(decodeChars(""));
	
	/**
	 * The body starts at 0,0, so only width and height define the area.
	 */
	public PlainAreaDimensions(float width,float height)
	{
		super(new Dimensions(0,0,width,height));
	}
	
	/**
	 * Copying is not supported; every call throws GeneratorException.
	 */
	public AreaDimensions copy()
	{
		throw new GeneratorException(PlainAreaDimensions.errorPrefix);
	}
	
	public float getAvailableWidth()
	{
		return 1;
	}

	public float getAvailableHeight()
	{
		return 1;
	}

	public float toLocalX(float globalX)
	{
		return getPdfX(globalX);
	}
	
	public float toLocalY(float globalY)
	{
		return getPdfY(globalY);
	}

	public void writeBegin(OperatorWriter ops)
	{
		// nothing to write
	}

	public void writeEnd(OperatorWriter ops)
	{
		// nothing to write
	}
	
	private static char[] decodeChars(String encoded)
	{
		char[] decoded=encoded.toCharArray();
		
		if (decoded.length==1)
		{
			decoded[0]^=31;
		}
		return decoded;
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5 and returns the interned
	 * string.
	 */
	private static String decodeString(char[] d)
	{
		char c;
		int length=d.length;
		
		for (int d_index=0;length>d_index;d_index++)
		{
			c=d[d_index];
			switch (d_index%5)
			{
				case 0:
					d[d_index]=(char)(c^97);
					break;
				case 1:
					d[d_index]=(char)(c^65);
					break;
				case 2:
					d[d_index]=(char)(c^3);
					break;
				case 3:
					d[d_index]=(char)(c^81);
					break;
				default:
					d[d_index]=(char)(c^31);
					break;
			}
		}
		return new String(d).intern();
	}
}
