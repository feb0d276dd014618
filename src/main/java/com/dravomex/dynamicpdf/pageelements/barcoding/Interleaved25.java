package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

/**
 * Represents a 2 of 5 Interleaved bar code which encodes digits in pairs. A value
 * with an odd number of digits is padded with a leading zero. This bar code type does
 * not support alphabetical (A-Z) and non-alphanumeric (\ $ % / + etc) characters.
 *
 */
public class Interleaved25 extends TextBarCode {
	
	private BitSet barBits;
	private int bitIndex = 0;
	private boolean atStart = true;
	private float lastEdge = 0;
	private float lastElementUnits = 0;
	
	/**
	 * Class constructor. 
	 * 
	 * @param value The data to be bar coded.
	 * @param x The x co-ordinate of the bar code.
	 * @param y The y co-ordinate of the bar code.
	 * @param height The height of the bar code.
	 */
	public Interleaved25(String value, float x, float y, float height){
		super(value, x, y, height, 1);
		
		

	}
	
	/**
	 * Class constructor. 
	 * 
	 * @param value The data to be bar coded.
	 * @param x The x co-ordinate of the bar code.
	 * @param y The y co-ordinate of the bar code.
	 * @param height The height of the bar code.
	 * @param showText Indicates if the value is printed in numeric format.
	 */
	public Interleaved25(String value, float x, float y, float height, boolean showText){
		super(value, x, y, height, 1, showText);
		
		

	}
	
	/**
	 * Class constructor. 
	 * 
	 * @param value The data to be bar coded.
	 * @param x The x co-ordinate of the bar code.
	 * @param y The y co-ordinate of the bar code.
	 * @param height The height of the bar code.
	 * @param font The font which is printed in numeric format.
	 * @param fontSize The font size.
	 */
	public Interleaved25(String value, float x, float y, float height, Font font, float fontSize){
		super(value, x, y, height, 1, true, font, fontSize);
		
		

	}
	
	/**
	 * Class constructor.
	 * 
	 * @param value The data to be bar coded.
	 * @param x The x co-ordinate of the bar code.
	 * @param y The y co-ordinate of the bar code.
	 * @param height The height of the bar code.
	 * @param xDimension The width of a narrow bar in the bar code.
	 */
	public Interleaved25(String value, float x, float y, float height, float xDimension) {
		super(value, x, y, height, xDimension);
		
		
	}
	
	/**
	 * Class constructor.
	 * 
	 * @param value The data to be bar coded.
	 * @param x The x co-ordinate of the bar code.
	 * @param y The y co-ordinate of the bar code.
	 * @param height The height of the bar code.
	 * @param xDimension The width of a narrow bar in the bar code.
	 * @param showText Indicates if the value is printed in numeric format.
	 * 
	 */
	public Interleaved25(String value, float x, float y, float height, float xDimension, boolean showText) {
		super(value, x, y, height, xDimension, showText);
		
		
	}
	
	/**
	 * Class constructor.
	 * 
	 * @param value The data to be bar coded.
	 * @param x The x co-ordinate of the bar code.
	 * @param y The y co-ordinate of the bar code.
	 * @param height The height of the bar code.
	 * @param xDimension The width of a narrow bar in the bar code.
	 * @param font The font which is printed in numeric format.
	 * @param fontSize The font size.
	 */
	public Interleaved25(String value, float x, float y, float height, float xDimension, Font font, float fontSize) {
		super(value, x, y, height, xDimension, true, font, fontSize);
		
		
	}

	
	/**
	 * Gets the width of the bar code symbol.
	 * 
	 * @return The width of the bar code symbol.
	 */
	public float getSymbolWidth() {
	
		return (((getValue().length() + 1) / 2) * 18 + 9) * getXDimension();

	}

	/**
	 * Draws the bar code as an inline image using the given PageWriter.
	 * 
	 * @param writer The PageWriter which will draw the bar code.
	 */
	protected void drawBarCode(PageWriter writer) {

int dummy = BarCode.switchFlag;
	
		writer.setGraphicsMode();
		
			
		if (writer.getDocument().getTag() != null)
			super.drawTagged(writer);
			
		writer.setFillColor(getColor());

		char[] otherText;
		int i = 0;
		float y = 0;

		if (getValue().length() % 2 == 0) {

			otherText = getValue().toCharArray();

			if (dummy != 0 )
			{

				i = getValue().length() + 1;

				otherText = new char[i];
				otherText[0] = '0';
				System.arraycopy(getValue()
						.toCharArray(), 0, otherText, 1, getValue()
						.length());

			}

		}
			
		else {

			// An odd number of digits is padded with a leading zero.
			i = getValue().length() + 1;

			otherText = new char[i];
			otherText[0] = '0';

			System.arraycopy(getValue().toCharArray(), 0, otherText, 1,
					getValue().length());

		}

		ScaledFloat x = new ScaledFloat(this.getX());
		y = this.getHeight();

		if (this.getShowText())
			y -= this.getFontSize();

		barBits = new BitSet((int) this.getSymbolWidth() * (int) y);

		atStart = true;
		bitIndex = 0;

		float width = this.getSymbolWidth();

		this.drawNarrowBar(x);
		this.advanceNarrow(x);
		this.drawNarrowBar(x);
		this.advanceNarrow(x);

		int index = 0;

		while (true) {

			if (index < otherText.length) {

				byte val1 = (byte) (otherText[index] - 48);
				byte val2 = (byte) (otherText[index + 1] - 48);

				this.encodePair(x, val1, val2);

				index += 2;

				continue;

			}

			break;

		}

		this.drawWideBar(x);
		this.advanceNarrow(x);
		this.drawNarrowBar(x);

		byte[] stencilData = BarCode.packBits(barBits, bitIndex, bitIndex, 1);

		writer.writeInlineImage(this.getX(), this.getY() + y, width, y,
				bitIndex, 1, stencilData);

		if (this.getShowText()) {

			drawText(writer, otherText, x.value - this.getX());

		}

		if (writer.getDocument().getTag() != null) {
			writer.setGraphicsMode();

			this.getTag().finishWriting(writer);
		}

	}

	private void drawText(PageWriter writer, char[] text, float width) {

int dummy = BarCode.switchFlag;
	
		writer.setTextMode();
		writer.setTextDefaults();
		writer.setFont(this.getFont(), this.getFontSize());
		writer.setFillColor(this.getTextColor());
		float textWidth;

		switch (this.getTextAlign().getValue()) {

		case 0: // left
			break;

		case 1: // center
			textWidth = (width - this.getFont().getTextWidth(text,
					this.getFontSize())) / 2;
			writer.write_Tm(this.getX() + textWidth, this.getY()
					+ this.getHeight());

			if ( dummy != 0 )
				break;

			writer.write_Tj_(text, false);
			return;

		default: // right
			writer.write_Tm(this.getX() + width
					- this.getFont().getTextWidth(text, this.getFontSize()),
					this.getY() + this.getHeight());
			writer.write_Tj_(text, false);
			return;

		}

		writer.write_Tm(this.getX(), this.getY() + this.getHeight());

		if ( dummy == 0 ) {

			writer.write_Tj_(text, false);
			return;

		}

		writer.write_Tm(this.getX() + width
				- this.getFont().getTextWidth(text, this.getFontSize()),
				this.getY() + this.getHeight());
		writer.write_Tj_(text, false);

	}

	private void encodePair(ScaledFloat x, byte val1, byte val2) {

int dummy = BarCode.switchFlag;
	
		if (val1 < 0 || val2 < 0 || val1 > 9 || val2 > 9) {

			throw new InvalidValueBarCodeException(invalidValueMessage);

		}

		int cum = (digitEncoding[val1] * 2) + digitEncoding[val2];

		for (int i = 0x200; i > 1; i >>= 2) {

			if ((cum & i) == i) {

				this.drawWideBar(x);

				if ( dummy != 0 )
					this.drawNarrowBar(x);

			}

			else {

				this.drawNarrowBar(x);

			}

			int temp = i >> 1;

			if ((cum & temp) == temp) {

				this.advanceWide(x);

				if (dummy != 0 )
					this.advanceNarrow(x);

			}

			else {

				this.advanceNarrow(x);

			}

		}

	}

	private void advanceWide(ScaledFloat x) {

		x.value += 3 * this.getXDimension();
		lastElementUnits = 3;

	}

	private void advanceNarrow(ScaledFloat x) {

		x.value += this.getXDimension();
		lastElementUnits = 1;

	}

	private void drawWideBar(ScaledFloat x) {

int dummy = BarCode.switchFlag;
	
		int i = 0;

		if (atStart) {

			for (i = 0; i < 3; i++, bitIndex++) {

				barBits.set(bitIndex, false);

			}

			x.value += 3 * this.getXDimension();
			lastEdge = x.value;
			atStart = false;

			if ( dummy == 0)
				return;

		}

		if (x.value != lastEdge) {

			for (i = 0; i < lastElementUnits; i++, bitIndex++) {

				barBits.set(bitIndex, true);

			}

			for (i = 0; i < 3; i++, bitIndex++) {

				barBits.set(bitIndex, false);

			}

			x.value += 3 * this.getXDimension();
			lastEdge = x.value;

		}

	}

	private void drawNarrowBar(ScaledFloat x) {

int dummy = BarCode.switchFlag;
	
		int i = 0;

		if (atStart) {

			barBits.set(bitIndex, false);
			bitIndex++;
			x.value += this.getXDimension();
			lastEdge = x.value;
			atStart = false;

			if (dummy == 0)
				return;

		}

		if (x.value != lastEdge) {
			for (i = 0; i < lastElementUnits; i++, bitIndex++) {
				barBits.set(bitIndex, true);
			}

			barBits.set(bitIndex, false);
			bitIndex++;
			x.value += this.getXDimension();
			lastEdge = x.value;

		}

	}

	private static String invalidValueMessage;

	private static int[] digitEncoding = new int[] {};
	
	static private char[] xorChars (String value) {
		char[] arr = value.toCharArray();
		if (arr.length == 1)
			arr[0] ^= 15;
		return arr;
	}
	
	static private String xorString(char[] inArr) {
		char[] outArr = inArr;
		
		for (int i = 0, j = outArr.length; i < j; i++) {
			int v = (int) outArr[i];
			int key = 15;
			switch(i % 5) {
				
				case 0:
					key = 46;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 126;
					break;
			
			}
			v ^= key;
			outArr[i] = (char) v;
		}
		return new String(outArr).intern();
	}

	static {
		invalidValueMessage = xorString(xorChars(""));
	}
	

}
