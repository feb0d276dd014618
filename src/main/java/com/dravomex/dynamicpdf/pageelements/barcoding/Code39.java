package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

/** 
 * <div>Represents Code39 BarCode element&#46;</div>
 *	<div>&nbsp;</div>
 */
public class Code39 extends TextBarCode
{
	private static int[] patterns = {};
	private BitSet bars;
	private int bitIndex = 0;
	private boolean first = true;
	private float lastEdge = 0f;
	private float lastWidth = 0f;

	private static String errorMessage = decodeString(decodeChars(""));

	/** 
	 * <div>Initializes a new instance of Code39 class&#46;</div>
	 * @param value [string]<div>Value to be represented by BarCode&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode element&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode element&#46;</div>
	 * @param height [float]<div>Height of BarCode element&#46;</div>
	 */	
	public Code39(String value, float XCoordinate, float YCoordinate, float height)
	{
		super( value, XCoordinate, YCoordinate, height, 1f );
	}

	/** 
	 * <div>Initializes a new instance of Code39 class&#46;</div>
	 * @param value [string]<div>Value to be represented by BarCode&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode element&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode element&#46;</div>
	 * @param height [float]<div>Height of BarCode element&#46;</div>
	 * @param showText [boolean]<div>Specifies whether text used to generate BarCode should be displayed under
	 * the BarCode&#46;</div>
	 */	
	public Code39(String value, float XCoordinate, float YCoordinate, float height, boolean showText)
	{
		super( value, XCoordinate, YCoordinate, height, 1f, showText );
	}

	/** 
	 * <div>Initializes a new instance of Code39 class&#46;</div>
	 * @param value [string]<div>Value to be represented by BarCode&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode element&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode element&#46;</div>
	 * @param height [float]<div>Height of BarCode element&#46;</div>
	 * @param font [Font]<div>Font used for displaying text under BarCode&#46;</div>
	 * @param fontSize [float]<div>Font size used for displaying text under BarCode&#46;</div>
	 */	
	public Code39(String value, float XCoordinate, float YCoordinate, float height, Font font, float fontSize)
	{
		super( value, XCoordinate, YCoordinate, height, 1f, true, font, fontSize );
	}

	/** 
	 * <div>Initializes a new instance of Code39 class&#46;</div>
	 * @param value [string]<div>Value to be represented by Code39&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode element&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode element&#46;</div>
	 * @param height [float]<div>Height of BarCode element&#46;</div>
	 * @param xDimension [float]<div>Narrow bar width&#46;</div>
	 */	
	public Code39(String value, float XCoordinate, float YCoordinate, float height, float xDimension)
	{
		super( value, XCoordinate, YCoordinate, height, xDimension );
	}

	/** 
	 * <div>Initializes a new instance of Code39 class&#46;</div>
	 * @param value [string]<div>Value to be represented by Code39&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode element&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode element&#46;</div>
	 * @param height [float]<div>Height of BarCode element&#46;</div>
	 * @param xDimension [float]<div>Narrow bar width&#46;</div>
	 * @param showText [boolean]<div>Specifies whether text used to generate BarCode should be displayed under
	 * the BarCode&#46;</div>
	 */	
	public Code39(String value, float XCoordinate, float YCoordinate, float height, float xDimension, boolean showText)
	{
		super( value, XCoordinate, YCoordinate, height, xDimension, showText );
	}

	/** 
	 * <div>Initializes a new instance of Code39 class&#46;</div>
	 * @param value [string]<div>Value to be represented by Code39&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode element&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode element&#46;</div>
	 * @param height [float]<div>Height of BarCode element&#46;</div>
	 * @param xDimension [float]<div>Narrow bar width&#46;</div>
	 * @param font [Font]<div>Font used for displaying text under BarCode&#46;</div>
	 * @param fontSize [float]<div>Font size used for displaying text under BarCode&#46;</div>
	 */	
	public Code39(String value, float XCoordinate, float YCoordinate, float height, float xDimension, Font font, float fontSize)
	{
		super( value, XCoordinate, YCoordinate, height, xDimension, true, font, fontSize );
	}


	protected void drawBarCode(PageWriter writer)
	{
		int cIndex;
		writer.setGraphicsMode();
		if (writer.getDocument().getTag() != null)
			super.drawTagged( writer );
		writer.setFillColor(this.getColor());
		char[] valueOfCode = super.getValue().toCharArray();
 		
		float height = getHeight();
		ScaledFloat xValue = new ScaledFloat( getX() );

		if (getShowText())
			height -= getFontSize();

		bars = new BitSet((int)getSymbolWidth() * (int)height);

		this.first = true;
		this.bitIndex = 0;
		float endOfCode = getSymbolWidth();

		if ( valueOfCode[0] != (char)42 )
			this.encodeChar( (byte)42, xValue );

		for (cIndex = 0; cIndex < valueOfCode.length; cIndex++)
		{
			this.encodeChar( (byte)valueOfCode[cIndex], xValue );
		}

		if (valueOfCode[valueOfCode.length - 1] != (char)42 )
			this.encodeChar( (byte)42, xValue );

		byte[] imageData = (byte[])BarCode.packBits( bars, bitIndex, bitIndex, 1);		

		writer.writeInlineImage( getX(),(float)getY() + height, getSymbolWidth(),height, bitIndex, 1, imageData );

		if (getShowText() )
		{
			this.drawText(writer, valueOfCode, xValue.value - this.getXDimension() - this.getX() );
		}

		if (writer.getDocument().getTag() != null)
		{
			writer.setGraphicsMode();
			Tag.finishWriting(writer);
		}
	}


	/** 
	 * <div>Returns symbol&#39;s width&#46;</div>
	 * @return [float] 
	 */	
	public float getSymbolWidth()
	{
		int symbols = getValue().length();
	
		if (getValue().charAt(0) != (char)42 )
			symbols += 1;
		if (getValue().charAt(getValue().length() - 1) != (char)42 )
			symbols += 1;

		return ( ((float)(symbols * 16) * getXDimension()) - getXDimension() );	
	}

	private void drawText(PageWriter writer, char[] valueOfCode, float totalWidth)
	{
		writer.setTextMode();
		writer.setTextDefaults();
		writer.setFont( getFont(), getFontSize() );
		writer.setFillColor( getTextColor() );
		
		switch ( getTextAlign().getValue() )
		{
			case 0:
				writer.write_Tm(getX(), getY() + getHeight());
				writer.write_Tj_(valueOfCode, false);
				return;

			case 1:		
				writer.write_Tm(getX() + ((totalWidth - (getFont().getTextWidth(valueOfCode, getFontSize())))/2), getY() + getHeight());
				writer.write_Tj_(valueOfCode, false);
				return;

			default:
				writer.write_Tm(getX() + totalWidth - (getFont().getTextWidth(valueOfCode, getFontSize())), getY() + getHeight());
				writer.write_Tj_(valueOfCode, false);
				return;
		}
	}

	private void encodeChar(byte charC, ScaledFloat xValue)
	{
 		if ((int)charC >= 97){
				if ((int)charC <= 122){
	
					charC -= (byte)32; 
				}
		}
	
 		if ((int)charC > 90 || (int)charC < 32)
		{
			throw new InvalidValueBarCodeException(errorMessage);
		}

		int valueHolder = patterns[(int)charC - 32];
		if (valueHolder == 0)
		{
			  throw new InvalidValueBarCodeException(errorMessage);
		}

		// Walk the nine pattern bits from the highest: bars on even steps, gaps on odd steps.
		for (int cIndex = 256; ; )
		{	
			if ( (valueHolder & cIndex) == cIndex )
				writeWideElement( xValue );
			else
				this.writeNarrowElement( xValue );
			
			if ( cIndex == 1 )
				break;

			int tempInt = (cIndex/2);

			if ( (valueHolder & tempInt) == tempInt )
				addWideGap( xValue );
			else
				this.advanceNarrow( xValue );

			cIndex = (tempInt/2);
		}

		this.advanceNarrow( xValue );
	}
	
	private void addWideGap(ScaledFloat xValue)
	{
		xValue.value += getXDimension() *3f;
		this.lastWidth = 3f;
	}

	private void writeWideElement(ScaledFloat xValue)
	{
		if ( first )
		{
			for (int cIndex = 0; cIndex < 3; cIndex++)
			{	
				bars.set( bitIndex, false);
				bitIndex += 1;
			}
		
			xValue.value += (getXDimension()*3f);
			lastEdge = xValue.value;
			first = false;
			return;
		}

		if (  xValue.value == lastEdge )
			return;
		
		for (int cIndex = 0; cIndex < this.lastWidth; cIndex++)
		{	
 			bars.set( bitIndex, true);
			bitIndex += 1;
		}

		for (int cIndex = 0; cIndex < 3; cIndex++)
		{	
			bars.set( bitIndex, false);
			bitIndex += 1;
		}

		xValue.value += (getXDimension()*3f);
		lastEdge = xValue.value;
	}

	private void advanceNarrow(ScaledFloat xValue)
	{
		xValue.value += this.getXDimension();
		this.lastWidth = 1f;
	}

	private void writeNarrowElement(ScaledFloat xValue)
	{
		if ( first )
		{
			bars.set( bitIndex, false);
			bitIndex += 1;

			xValue.value += ((getXDimension()   ));
			lastEdge = xValue.value;
			first = false;
			return;
		}

		if ( xValue.value == lastEdge )
			return;

		for (int cIndex = 0; cIndex < this.lastWidth; cIndex++)
		{	
 			bars.set( bitIndex, true);
			bitIndex += 1;
		}

		bars.set( bitIndex, false);
		bitIndex += 1;
		
		xValue.value += ((getXDimension()   ));
		lastEdge = xValue.value;

		return;
	}
	
	// Encoding and decoding strings and string arrays
	private static char[] decodeChars(String value)
	{
		char[] charArray = value.toCharArray();

		if (charArray.length == 1)
			charArray[0] ^= (char)0x2B;

		return charArray;
	}

	private static String decodeString(char[] charArray)
	{
		for (int cIndex = 0, len = charArray.length; cIndex < len; cIndex++)
		{
			switch (cIndex % 5)
			{
				case 0:
					charArray[cIndex] ^= 10;
					break;
				case 1:
					charArray[cIndex] ^= 78;
					break;
				case 2:
					charArray[cIndex] ^= 96;
					break;
				case 3:
					charArray[cIndex] ^= 31;
					break;
				default:
					charArray[cIndex] ^= 43;
					break;
			}
		}

		return new String(charArray).intern();
	}
	//END: Encoding and decoding strings and string arrays

}
