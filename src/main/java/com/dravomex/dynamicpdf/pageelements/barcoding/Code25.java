package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

/** 
 * <div>Represents Code25 (Code25) BarCode element&#46;</div>
 *	<div>&nbsp;</div>
 */
public class Code25 extends TextBarCode
{
	private BitSet bars;
	private int bitIndex = 0;
	private boolean first = true;
	private float lastEdge = 0f;

	private static String errorMessage = decodeString(decodeChars(""));

	/** 
	 * <div>Initializes a new instance of Code25 class&#46;</div>
	 * @param value [string]<div>Value to be represented by Code25&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode on page&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode on page&#46;</div>
	 * @param height [float]<div>Height of BarCode on page&#46;</div>
	 */	
	public Code25(String value, float XCoordinate, float YCoordinate, float height)
	{
		super( value, XCoordinate, YCoordinate, height, 1f );
	}

	/** 
	 * <div>Initializes a new instance of Code25 class&#46;</div>
	 * @param value [string]<div>Value to be represented by Code25&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode on page&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode on page&#46;</div>
	 * @param height [float]<div>Height of BarCode on page&#46;</div>
	 * @param showText [boolean]<div>Specifies whether text used to generate BarCode should be displayed under
	 * the BarCode&#46;</div>
	 */	
	public Code25(String value, float XCoordinate, float YCoordinate, float height, boolean showText)
	{
		super( value, XCoordinate, YCoordinate, height, 1f, showText );

	}

	/** 
	 * <div>Initializes a new instance of Code25 class&#46;</div>
	 * @param value [string]<div>Value to be represented by Code25&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode on page&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode on page&#46;</div>
	 * @param height [float]<div>Height of BarCode on page&#46;</div>
	 * @param font [Font]<div>Font used for displaying text under BarCode&#46;</div>
	 * @param fontSize [float]<div>Font size used for displaying text under BarCode&#46;</div>
	 */	
	public Code25(String value, float XCoordinate, float YCoordinate, float height, Font font, float fontSize)
	{
		super( value, XCoordinate, YCoordinate, height, 1f, true, font, fontSize );

	}

	/** 
	 * <div>Initializes a new instance of Code25 class&#46;</div>
	 * @param value [string]<div>Value to be represented by Code25&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode on page&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode on page&#46;</div>
	 * @param height [float]<div>Height of BarCode on page&#46;</div>
	 * @param xDimension [float]<div>Narrow bar width&#46;</div>
	 */	
	public Code25(String value, float XCoordinate, float YCoordinate, float height, float xDimension)
	{
		super( value, XCoordinate, YCoordinate, height, xDimension );
	}

	/** 
	 * <div>Initializes a new instance of Code25 class&#46;</div>
	 * @param value [string]<div>Value to be represented by Code25&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode on page&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode on page&#46;</div>
	 * @param height [float]<div>Height of BarCode on page&#46;</div>
	 * @param xDimension [float]<div>Narrow bar width&#46;</div>
	 * @param showText [boolean]<div>Specifies whether text used to generate BarCode should be displayed under
	 * the BarCode&#46;</div>
	 */	
	public Code25(String value, float XCoordinate, float YCoordinate, float height, float xDimension, boolean showText)
	{
		super( value, XCoordinate, YCoordinate, height, xDimension, showText );
	}

	/** 
	 * <div>Initializes a new instance of Code25 class&#46;</div>
	 * @param value [string]<div>Value to be represented by Code25&#46;</div>
	 * @param XCoordinate [float]<div>X coordinate of BarCode on page&#46;</div>
	 * @param YCoordinate [float]<div>Y coordinate of BarCode on page&#46;</div>
	 * @param height [float]<div>Height of BarCode on page&#46;</div>
	 * @param xDimension [float]<div>Narrow bar width&#46;</div>
	 * @param font [Font]<div>Font used for displaying text under BarCode&#46;</div>
	 * @param fontSize [float]<div>Font size used for displaying text under BarCode&#46;</div>
	 */	
	public Code25(String value, float XCoordinate, float YCoordinate, float height, float xDimension, Font font, float fontSize)
	{
		super( value, XCoordinate, YCoordinate, height, xDimension, true, font, fontSize );
	}


	protected void drawBarCode(PageWriter writer)
	{
		int cIndex;
		writer.setGraphicsMode();

		if (writer.getDocument().getTag() != null)
		{
			super.drawTagged(writer);
		}

		writer.setFillColor(getColor());
		float height = getHeight();		
		ScaledFloat xValue = new ScaledFloat( getX() );
		if (getShowText() )
		{
			height -= getFontSize();
		}

		bars = new BitSet((int)getSymbolWidth() * (int)height);

		this.first = true;
		this.bitIndex = 0;
		float endOfCode = getSymbolWidth();
		
		writeBarElement( xValue );
		writeBarElement( xValue );		
		writeSpaceElement( xValue );

		for (cIndex = 0; cIndex < getValue().length(); cIndex++)
		{
			encodeChar(getValue().charAt(cIndex), xValue );
		}

		writeBarElement( xValue );
		writeSpaceElement( xValue );
		writeBarElement( xValue );

		byte[] imageData = (byte[])BarCode.packBits( bars, bitIndex, bitIndex, 1);		
		
		writer.writeInlineImage( getX(),(float)getY() + height, getSymbolWidth(),height, bitIndex, 1, imageData );

		if (getShowText() )
		{
			this.drawText(writer, xValue.value - this.getXDimension() - this.getX() );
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
		float symbols = getValue().length();
		return ( (float)( (symbols * 14) + 19 ) * getXDimension() ); 
	}

	private void drawText(PageWriter writer, float width)
	{
		char[] value = super.getValue().toCharArray();
		writer.setTextMode();
		writer.setTextDefaults();
		writer.setFont( getFont(), getFontSize() );
		writer.setFillColor( getTextColor() );

		switch ( getTextAlign().getValue() ) 
		{
		  case 0:			
			  {
					writer.write_Tm(getX(), getY() + getHeight());
					writer.write_Tj_(value, false);
					return;
			  }
 			
		  case 1:	
			  {
					writer.write_Tm(getX() + ((width - (getFont().getTextWidth(value, getFontSize())))/2), getY() + getHeight());
					writer.write_Tj_(value, false);
					return;
			  }
			default:
			  {
					writer.write_Tm(getX() + width - (getFont().getTextWidth(value, getFontSize())), getY() + getHeight());
					writer.write_Tj_(value, false);
					return;
			  }
		}
	}

	private void encodeChar(char charC , ScaledFloat xValue)
	{
		switch ( charC % 256 ) 
		{
			case 48:
			  {
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					return;
			  }	
			case 49:
			  {	
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					return;
			  }
			case 50:
			  {	
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					return;
			  }
			case 51:
			  {	
					this.writeBarElement( xValue );
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					return;
			  }
			case 52:
			  {	
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					return;
			  }
			case 53:
			  {	
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					return;
			  }
			case 54:
			  {	
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					return;
			  }
			case 55:
			  {	
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					this.writeBarElement( xValue );
					return;
			  }
			case 56:
			  {	
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					return;
			  }
			case 57:
			  {	
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					this.writeBarElement( xValue );
					this.writeSpaceElement( xValue );
					return;
			  }
			default:
			  {	
					throw new InvalidValueBarCodeException(errorMessage);
			  }
		}
	}

	private void writeBarElement(ScaledFloat xValue)
	{
		if ( first )
		{
			for (int cIndex = 0; cIndex < 3; cIndex++)
			{	
				this.bars.set( bitIndex, false );
				bitIndex++;
			}

			xValue.value += (getXDimension()*4f);
			lastEdge = xValue.value + 1f;
			first = false;
			return;
		}

		if ( xValue.value == lastEdge )
			return;
				
		this.bars.set( bitIndex, true );
		this.bitIndex += 1;

		for (int cIndex = 0; cIndex < 3; cIndex++)
		{	
			this.bars.set( bitIndex, false );
			this.bitIndex += 1;
		}

		xValue.value += (getXDimension()*4f);
		lastEdge = xValue.value + 1f;
	}

	private void writeSpaceElement(ScaledFloat xValue)
	{
		if ( first )
		{
			bars.set( this.bitIndex, false );
			this.bitIndex += 1;

			xValue.value += (getXDimension()*2f);
			lastEdge = xValue.value + 1f;
			first = false;
			return;
		}

		if ( xValue.value != lastEdge )
		{	
			bars.set( this.bitIndex, true );
			this.bitIndex += 1;

			bars.set( this.bitIndex, false );
			this.bitIndex++;

			xValue.value += (getXDimension()*2f);
			lastEdge = xValue.value + 1f;
		}
	}
	
	
	// Encoding and decoding strings and string arrays
	private static char[] decodeChars(String value)
	{
		char[] charArray = value.toCharArray();

		if (charArray.length == 1)
			charArray[0] ^= (char)0x75;

		return charArray;
	}

	private static String decodeString(char[] charArray)
	{
		for (int cIndex = 0, len = charArray.length; cIndex < len; cIndex++)
		{
			switch (cIndex % 5)
			{
				case 0:
					charArray[cIndex] ^= 106;
					break;
				case 1:
					charArray[cIndex] ^= 38;
					break;
				case 2:
					charArray[cIndex] ^= 71;
					break;
				case 3:
					charArray[cIndex] ^= 42;
					break;
				default:
					charArray[cIndex] ^= 117;
					break;
			}
		}

		return new String(charArray).intern();
	}
	//END: Encoding and decoding strings and string arrays




}
