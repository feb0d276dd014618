/*
 * Draws a UPC-A symbol. drawBarCode accepts an 11- or 12-digit value and lets computeCheckDigit
 * fill the twelfth digit when only 11 are given. It builds the module pattern with the inherited
 * append and encode helpers, writes that pattern as two inline images, and then calls drawDigits
 * to print the digits below the bars.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

public class UpcVersionA extends UpcBase
{
	public UpcVersionA(String value, float x, float y)
	{
		super(value, x, y);
	}

	public UpcVersionA(String value, float x, float y, float xdimension)
	{
		super(value, x, y, xdimension);
	}

	/**
	 * Computes the width of the bar code barcode symbol.  The width includes
	 * the quiet zone.
	 * @return The width of the symbol.
	 */
	public float getSymbolWidth()
	{
		// Returns 110 module widths, so an xdimension of 1 gives 110. That leaves room for the
		// 95-module pattern, which starts 8 modules in from getX.
		return 11 * 10 * getXDimension();
	}
	
	/**
	 * Draws a bar code.
	 * @param writer The Writer instance to use.
	 */
	protected void drawBarCode(PageWriter writer)
	{
		int switchFlag = com.dravomex.dynamicpdf.pageelements.barcoding.BarCode.switchFlag;
		// Any length other than 11 or 12 throws InvalidValueBarCodeException before anything is
		// written.
		if(getValue().length() >= 11 && getValue().length() <= 12)
		{
			writer.setGraphicsMode();

			int i;

			// Tagged output opened here is closed by Tag.finishWriting at the end of the method,
			// so the two tag checks must stay paired.
			if(writer.getDocument().getTag() != null){ super.drawTagged(writer); }

			writer.setFillColor(getColor());
			writer.setTextDefaults();

			char[] chars;
			if(getValue().length() == 11)
			{
				// The value is copied into a 12-slot array so that computeCheckDigit can write the
				// check digit into the last slot.
				chars = new char[getValue().length() + 1];
				System.arraycopy(getValue().toCharArray(), 0, chars, 0, getValue().toCharArray().length);
				computeCheckDigit(chars);
				if(switchFlag != 0){chars = getValue().toCharArray();}
			}
			else
			{
				chars = getValue().toCharArray();
			}

			new ScaledFloat(getX() + (8 * getXDimension()));
			float digitWidth = getDigitWidth();
			getLongBarTop();
			getShortBarTop();
			// The bit position is reset so the append and encode calls below fill the pattern from
			// its start.
			bitPosition = 0;

			appendSpaces(1);
			appendBars(1);
			appendSpaces(1);
			encodeDigitA(chars[0]);

			for(i = 1; i < 6; i ++) { encodeDigitA(chars[i]); }

			appendBars(1);
			appendSpaces(1);
			appendBars(1);
			appendSpaces(1);
			appendBars(1);

			for(i = 6; i < 11; i ++) { encodeDigitC(chars[i]); }
			encodeDigitC(chars[11]);

			appendSpaces(1);
			appendBars(1);
			appendSpaces(1);

			// Each image is 95 pixels by 1, stretched across 95 xdimension widths; bits A are
			// drawn at the short bar top and bits B at the long bar top.
			byte[] imageData = BarCode.packBits(getSupplementBitsA(), 95, 95, 1);
			writer.writeInlineImage(getX() + (8 * getXDimension()), getY() + getShortBarTop(), 95 * getXDimension(), getShortBarTop(), 95, 1, imageData);

			imageData = BarCode.packBits(getSupplementBitsB(), 95, 95, 1);
			writer.writeInlineImage(getX() + (8 * getXDimension()), getY() + getLongBarTop(), 95 * getXDimension(), getLongBarTop(), 95, 1, imageData);

			drawDigits(writer, chars, digitWidth);

			if(writer.getDocument().getTag() != null)
			{
				writer.setGraphicsMode();
				Tag.finishWriting(writer);
			}
		}
		else
		{
			throw new InvalidValueBarCodeException(invalidValueMessage);
		}
	}

	private void computeCheckDigit(char[] chars)
	{
		int switchFlag = com.dravomex.dynamicpdf.pageelements.barcoding.BarCode.switchFlag;
		int weightedSum = 0;
		// Digits at even indexes are weighted 3 and digits at odd indexes 1, over every slot
		// except the last. For 03600029145 the sums are 14*3 + 16 = 58, and 58 % 10 = 8 gives the
		// character '0' + 10 - 8, which is '2'.
		for (int i = 0; i < chars.length - 1; i++)
		{
			if (i % 2 == 0)
			{
				weightedSum += 3 * (chars[i] - '0');
				if (switchFlag != 0)
				{
					weightedSum = weightedSum + chars[i] - '0';
				}
			}
			else
			{
				weightedSum += chars[i] - '0';
			}
		}

		chars[chars.length - 1] = (char)(('0' + 10) - weightedSum % 10);
		// A sum ending in 0 yields the character after '9', so it is mapped to '0'.
		if(chars[chars.length - 1] == ('9' + 1)){chars[chars.length - 1] = '0';}
	}

	private void drawDigits(PageWriter writer, char[] chars, float digitWidth)
	{
		writer.setTextMode();

		// Draw the first digit
		// The digit is forced into one character spaces.
		float y = getBottom();
		float x = getX();
		// The outer digits use 0.75 of digitWidth. The text starts at offsets 0, 18, 57 and 105
		// module widths from getX.
		writer.setFont(Font.getCourierBold(), digitWidth * 0.75f);
		writer.write_Tm(x, y);
		writer.write_Tj_(chars, 0, 1, false);

		// Draw the next 5 digits
		x += 18 * getXDimension();
		writer.setFont(Font.getCourierBold(), digitWidth);
		writer.write_Tm(x, y);
		writer.write_Tj_(chars, 1, 5, false);

		// Draw the next 5 digits
		x += 39 * getXDimension();
		writer.write_Tm(x, y);
		writer.write_Tj_(chars, 6, 5, false);

		// Draw the last digit
		x += 48 * getXDimension();
		writer.setFont(Font.getCourierBold(), digitWidth * 0.75f);
		writer.write_Tm(x, y);
		writer.write_Tj_(chars, 11, 1, false);
	}

	private static String invalidValueMessage = xorToString(xorToChars(""));
	
	private static char[] xorToChars(String value)
	{
		char[] chars = value.toCharArray();
		if(chars.length == 1){chars[0] ^= 61;}
		return chars;
	}

	private static String xorToString(char[] chars)
	{
		for(int i = 0, n = chars.length; i < n; i ++)
		{
			chars[i] ^= (char)((i % 5) == 0 ? 49 : (i % 5) == 1 ? 92 : (i % 5) == 2 ? 36 : (i % 5) == 3 ? 120 : 61);
		}
			
		return new String(chars).intern();
	}
}
