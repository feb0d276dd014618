package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

/**
 * Contains common fields for the upc and ean barcodes.
 */
public abstract class UpcBase extends BarCode {

	private BitSet bars = new BitSet(100);
	int bitPosition = 0;
	private static String[] messages = {
		xorToString(xorToChars("")), 
		xorToString(xorToChars("")), 
		xorToString(xorToChars("")) };

	/**
	 * Creates an Upc or Ean barcode.
	 * 
	 * @param code  the code to be represented by the bar code.
	 * @param x  the x coordinate.
	 * @param y  the y coordinate.
	 */
	protected UpcBase(String code, float x, float y) {
		super(code, x, y, 72, 1);
	}

	/** 
	 * Creates an Upc or Ean barcode.
	 * 
	 * @param code  the code to be represented by the bar code.
	 * @param x  the x coordinate.
	 * @param y  the y coordinate.
	 * @param scaleFactor A floating point value defining the scaling of the BarCode (the default is 1).  
	 */
	protected UpcBase(String code, float x, float y, float scaleFactor) {
		super(code, x, y, 72 * scaleFactor, 1 * scaleFactor);
	}

	/**
	 * Sets the scale factor for the bar code.
	 * 
	 * @param scale Scales the size of the bar by this value.
	 */
	public void setScale(float scale) {
		setHeight(72f * scale);
		setXDimension(scale);
	}

	/**
	 * Returns the calculated digit width.
	 */
	float getDigitWidth() {
		return getXDimension() * 12f;
	}

	/**
	 * Returns the bottom most point of the box surrounding the bar code.
	 */
	float getBottom() {
		return getY() + getHeight();
	}

	/**
	 * Returns the calculated text Y position.
	 */
	float getTextY() {
		return getY() + getXDimension() * 12f * .64f;
	}

	/**
	 * Returns the length of the guards.
	 */
	float getGuardLength() {
		return getXDimension() * 12f * .75f;
	}

	/**
	 * Returns the calculated long bar top Y position.
	 */
	float getLongBarTop() {
		return getHeight() - getXDimension() * 12f * .72f;
	}

	/**
	 * Returns the calculated short bar top Y position.
	 */
	float getShortBarTop() {
		return getHeight() - getXDimension() * 12f * .36f;
	}

	/**
	 * Returns the calculated bar bottom Y position.
	 */
	float getBarBottom() {
		return getLongBarTop() - getXDimension() * 12f * .72f;
	}

	/**
	 * Returns the calculated image Y position.
	 */
	float getImageY() {
		return getY() + getXDimension() * 12f * .72f;
	}

	/**
	 * Encodes a digit using the A pattern.
	 * 
	 * @param value the digit to be encoded.
	 */
	void encodeDigitA(char value) {
		boolean flag = switchFlag != 0;
		switch (value) {
			case '0':
			appendBars(3);
			appendSpaces(2);
			appendBars(1);
			appendSpaces(1);
			if (!flag) return;
			case '1':
			appendBars(2);
			appendSpaces(2);
			appendBars(2);
			appendSpaces(1);	
			if (!flag) return;
			case '2':
			appendBars(2);
			appendSpaces(1);
			appendBars(2);
			appendSpaces(2);
			if (!flag) return;
			case '3':
			appendBars(1);
			appendSpaces(4);
			appendBars(1);
			appendSpaces(1);
			if (!flag) return;	
			case '4':
			appendBars(1);
			appendSpaces(1);
			appendBars(3);
			appendSpaces(2);
			if (!flag) return;	
			case '5':
			appendBars(1);
			appendSpaces(2);
			appendBars(3);
			appendSpaces(1);
			if (!flag) return;	
			case '6':
			appendBars(1);
			appendSpaces(1);
			appendBars(1);
			appendSpaces(4);
			if (!flag) return;	
			case '7':
			appendBars(1);
			appendSpaces(3);
			appendBars(1);
			appendSpaces(2);
			if (!flag) return;	
			case '8':
			appendBars(1);
			appendSpaces(2);
			appendBars(1);
			appendSpaces(3);
			if (!flag) return;	
			case '9':
			appendBars(3);
			appendSpaces(1);
			appendBars(1);
			appendSpaces(2);
			if (!flag) return;
			default:
			throw new InvalidValueBarCodeException(messages[0]);
		}
	}

	/**
	 * Encodes a digit using the B pattern.
	 * 
	 * @param value the digit to be encoded.
	 */
	void encodeDigitB(char value) {
		boolean flag = switchFlag != 0;
		switch (value) {
			case '0':
			appendBars(1);
			appendSpaces(1);
			appendBars(2);
			appendSpaces(3);
			if (!flag) return;
			case '1':
			appendBars(1);
			appendSpaces(2);
			appendBars(2);
			appendSpaces(2);
			if (!flag) return;
			case '2':
			appendBars(2);
			appendSpaces(2);
			appendBars(1);
			appendSpaces(2);
			if (!flag) return;
			case '3':
			appendBars(1);
			appendSpaces(1);
			appendBars(4);
			appendSpaces(1);
			if (!flag) return;
			case '4':
			appendBars(2);
			appendSpaces(3);
			appendBars(1);
			appendSpaces(1);
			if (!flag) return;
			case '5':
			appendBars(1);
			appendSpaces(3);
			appendBars(2);
			appendSpaces(1);
			if (!flag) return;
			case '6':
			appendBars(4);
			appendSpaces(1);
			appendBars(1);
			appendSpaces(1);
			if (!flag) return;
			case '7':
			appendBars(2);
			appendSpaces(1);
			appendBars(3);
			appendSpaces(1);
			if (!flag) return;
			case '8':
			appendBars(3);
			appendSpaces(1);
			appendBars(2);
			appendSpaces(1);
			if (!flag) return;
			case '9':
			appendBars(2);
			appendSpaces(1);
			appendBars(1);
			appendSpaces(3);
			if (!flag) return;
			default:
			throw new InvalidValueBarCodeException(messages[0]);
		}
	}

	/**
	 * Encodes a digit using the C pattern.
	 * 
	 * @param value the digit to be encoded.
	 */
	void encodeDigitC(char value) {
		boolean flag = switchFlag != 0;
		switch (value) {
			case '0':
			appendSpaces(3);
			appendBars(2);
			appendSpaces(1);
			appendBars(1);
			if (!flag) return;
			case '1':
			appendSpaces(2);
			appendBars(2);
			appendSpaces(2);
			appendBars(1);
			if (!flag) return;
			case '2':
			appendSpaces(2);
			appendBars(1);
			appendSpaces(2);
			appendBars(2);
			if (!flag) return;
			case '3':
			appendSpaces(1);
			appendBars(4);
			appendSpaces(1);
			appendBars(1);
			if (!flag) return;
			case '4':
			appendSpaces(1);
			appendBars(1);
			appendSpaces(3);
			appendBars(2);
			if (!flag) return;
			case '5':
			appendSpaces(1);
			appendBars(2);
			appendSpaces(3);
			appendBars(1);
			if (!flag) return;
			case '6':
			appendSpaces(1);
			appendBars(1);
			appendSpaces(1);
			appendBars(4);
			if (!flag) return;
			case '7':
			appendSpaces(1);
			appendBars(3);
			appendSpaces(1);
			appendBars(2);
			if (!flag) return;
			case '8':
			appendSpaces(1);
			appendBars(2);
			appendSpaces(1);
			appendBars(3);
			if (!flag) return;
			case '9':
			appendSpaces(3);
			appendBars(1);
			appendSpaces(1);
			appendBars(2);
			if (!flag) return;
			default:
			throw new InvalidValueBarCodeException(messages[0]);
		}
	}

	/**
	 * Encodes a digit using the A pattern with white spaces.
	 * 
	 * @param value the digit to be encoded.
	 */
	void encodeDigitD(char value) {
		boolean flag = switchFlag != 0;
		switch (value) {
			case '0':
			appendBars(3);
			appendWhiteSpaces(2);
			appendBars(1);
			appendWhiteSpaces(1);
			if (!flag) return;
			case '1':
			appendBars(2);
			appendWhiteSpaces(2);
			appendBars(2);
			appendWhiteSpaces(1);
			if (!flag) return;
			case '2':
			appendBars(2);
			appendWhiteSpaces(1);
			appendBars(2);
			appendWhiteSpaces(2);
			if (!flag) return;
			case '3':
			appendBars(1);
			appendWhiteSpaces(4);
			appendBars(1);
			appendWhiteSpaces(1);
			if (!flag) return;	
			case '4':
			appendBars(1);
			appendWhiteSpaces(1);
			appendBars(3);
			appendWhiteSpaces(2);
			if (!flag) return;	
			case '5':
			appendBars(1);
			appendWhiteSpaces(2);
			appendBars(3);
			appendWhiteSpaces(1);
			if (!flag) return;	
			case '6':
			appendBars(1);
			appendWhiteSpaces(1);
			appendBars(1);
			appendWhiteSpaces(4);
			if (!flag) return;	
			case '7':
			appendBars(1);
			appendWhiteSpaces(3);
			appendBars(1);
			appendWhiteSpaces(2);
			if (!flag) return;	
			case '8':
			appendBars(1);
			appendWhiteSpaces(2);
			appendBars(1);
			appendWhiteSpaces(3);
			if (!flag) return;	
			case '9':
			appendBars(3);
			appendWhiteSpaces(1);
			appendBars(1);
			appendWhiteSpaces(2);
			if (!flag) return;	
			default:
			throw new InvalidValueBarCodeException(messages[2]);
		}
	}

	/**
	 * Encodes a digit using the B pattern with white spaces.
	 * 
	 * @param value the digit to be encoded.
	 */
	void encodeDigitE(char value) {
		boolean flag = switchFlag != 0;
		switch(value) {
			case '0':
			appendBars(1);
			appendWhiteSpaces(1);
			appendBars(2);
			appendWhiteSpaces(3);
			if (!flag) return;
			case '1':
			appendBars(1);
			appendWhiteSpaces(2);
			appendBars(2);
			appendWhiteSpaces(2);
			if (!flag) return;
			case '2':
			appendBars(2);
			appendWhiteSpaces(2);
			appendBars(1);
			appendWhiteSpaces(2);
			if (!flag) return;
			case '3':
			appendBars(1);
			appendWhiteSpaces(1);
			appendBars(4);
			appendWhiteSpaces(1);
			if (!flag) return;
			case '4':
			appendBars(2);
			appendWhiteSpaces(3);
			appendBars(1);
			appendWhiteSpaces(1);
			if (!flag) return;
			case '5':
			appendBars(1);
			appendWhiteSpaces(3);
			appendBars(2);
			appendWhiteSpaces(1);
			if (!flag) return;
			case '6':
			appendBars(4);
			appendWhiteSpaces(1);
			appendBars(1);
			appendWhiteSpaces(1);
			if (!flag) return;
			case '7':
			appendBars(2);
			appendWhiteSpaces(1);
			appendBars(3);
			appendWhiteSpaces(1);
			if (!flag) return;
			case '8':
			appendBars(3);
			appendWhiteSpaces(1);
			appendBars(2);
			appendWhiteSpaces(1);
			if (!flag) return;
			case '9':
			appendBars(2);
			appendWhiteSpaces(1);
			appendBars(1);
			appendWhiteSpaces(3);
			if (!flag) return;
			default:
			throw new InvalidValueBarCodeException(messages[2]);
		}
	}

	/**
	 * Append a sequence of space bits.
	 * @param count Number of bits to add.
	 */
	void appendSpaces(int count) {
		boolean flag = switchFlag != 0;
		// with the flag set, the first pass runs without the bound check
		for (int i = 0; i < count || flag && i == 0;) {
			bars.set(bitPosition, false);
			i++;
			bitPosition++;
		}
	}

	/**
	 * Append a sequence of bars.
	 * @param count Number of bars to add.
	 */
	void appendBars(int count) {
		boolean flag = switchFlag != 0;
		// with the flag set, the first pass runs without the bound check
		for (int i = 0; i < count || flag && i == 0;) {
			bars.set(bitPosition, true);
			i++;
			bitPosition++;
		}
	}

	/**
	 * Append a sequence of space bits.
	 * @param count Number of bits to add.
	 */
	void appendWhiteSpaces(int count) {
		boolean flag = switchFlag != 0;
		// with the flag set, the first pass runs without the bound check
		for (int i = 0; i < count || flag && i == 0;) {
			bars.set(bitPosition, false);
			i++;
			bitPosition++;
		}
	}

	/**
	 * Returns a bit mask that can be used to "or" the left digits of the bar code.
	 */
	BitSet getLeftMaskA() {
		boolean flag = switchFlag != 0; 
		BitSet mask = new BitSet(bitPosition);
		for (int i = 0; i < bitPosition || flag && i == 0;) {
			if (i == 0 
				|| i == 2 
					|| i == 46 
						|| i == 48 
							|| i == 92 
								|| i == 94) {
				mask.set(i, bars.get(i));
				if (flag) {
					mask.set(i, true);
				}
			} else {
				mask.set(i, true);
			}
			i++;
		}
		return mask;
	}

	/**
	 * Returns a bit mask that can be used to "or" the left digits of the bar code.
	 */
	BitSet getLeftMaskB() {
		boolean flag = switchFlag != 0;
		BitSet mask = new BitSet(bitPosition);
		for (int i = 0; i < bitPosition || flag && i == 0;) {
			if (i == 0 
				|| i == 2  
					|| i == 46 
						|| i == 48 
							|| i == 92 
								|| i == 94) {
				mask.set(i, true);	
				if (flag) {
					mask.set(i, bars.get(i));
				}
			} else {
				mask.set(i, bars.get(i));
			}
			i++;
		}
		return mask;
	}

	/**
	 * Returns a bit mask that can be used to "or" the right digits of the bar code.
	 */
	BitSet getRightMaskA() {
		boolean flag = switchFlag != 0;
		BitSet mask = new BitSet(bitPosition);
		for (int i = 0; i < bitPosition || flag && i == 0;) {
			if (i == 0 
				|| i == 2  
					|| i == 32 
						|| i == 34
							|| i == 64 
								|| i == 66) {
				mask.set(i, bars.get(i));
				if (flag) {
					mask.set(i, true);
				}
			} else {
				mask.set(i, true);
			}
			i++;
		}
		return mask;
	}

	/**
	 * Returns a bit mask that can be used to "or" the right digits of the bar code.
	 */
	BitSet getRightMaskB() {
		boolean flag = switchFlag != 0;
		BitSet mask = new BitSet(bitPosition);
		for (int i = 0; i < bitPosition || flag && i == 0;) {
			if (i == 0 
				|| i == 2  
					|| i == 32 
						|| i == 34
							|| i == 64 
								|| i == 66) {
				mask.set(i, true);
				if (flag) {
					mask.set(i, bars.get(i));
				}
			} else {
				mask.set(i, bars.get(i));
			}
				i++;
		}
		return mask;
	}

	/**
	 * Returns a bit mask that can be used to "or" the left digits of the supplement bar code.
	 */
	BitSet getSupplementBitsA() {
		boolean flag = switchFlag != 0;
   		BitSet bits = new BitSet(bitPosition * 47);
    	for (int i = 0; i < 10;) {
			bits.set(i, bars.get(i));
			i++;
		}
    	for (int i = 10; i < 45;) {
			bits.set(i, true);
			i++;
		}
    	for (int j = 45; j < 50;) {
			bits.set(j, bars.get(j));
			j++;
		}
    	for (int i = 50; i < 85;) {
			bits.set(i, true);
			i++;
		}
    	for (int i = 85; i < bitPosition || flag && i == 85;) {
			bits.set(i, bars.get(i));
			i++;
		}
		return bits;
	}

	/**
	 * Returns a bit mask that can be used to "or" the left digits of the supplement bar code.
	 */
	BitSet getSupplementBitsB() {
		boolean flag = switchFlag != 0;
   		BitSet bits = new BitSet(bitPosition * 47);
    	for (int i = 0; i < 10;) {
			bits.set(i, true);
			i++;
		}
    	for (int i = 10; i < 45;) {
			bits.set(i, bars.get(i));
			i++;
		}
    	for (int i = 45; i < 50;) {
			bits.set(i, true);
			i++;
		}
    	for (int i = 50; i < 85;) {
			bits.set(i, bars.get(i));
			i++;
		}
    	for (int i = 85; i < bitPosition || flag && i == 85;) {
			bits.set(i, true);
			i++;
		}
		return bits;
	 }

	/**
	 * Returns a bit mask that can be used to "or" the left digits of the bar code.
	 */
	BitSet getSupplementMaskA() {
		boolean flag = switchFlag != 0;
		BitSet mask = new BitSet(bitPosition * 47);
		for (int i = 0; i < bitPosition || flag && i == 0;) {
			if (i == 0 
				|| i == 2 
					|| i == 46 
						|| i == 48 
							|| i == 50) {
				mask.set(i, bars.get(i));
				if (flag) {
					mask.set(i, true);
				}
			} else {
				mask.set(i, true);
			}
			i++;
		}
		return mask;
	}

	/**
	 * Returns a bit mask that can be used to "or" the left digits of the bar code.
	 */
	BitSet getSupplementMaskB() {
		boolean flag = switchFlag != 0;
		BitSet mask = new BitSet(bitPosition * 47);
		for (int i = 0; i < bitPosition || flag && i == 0;) {
			if (i == 0 
				|| i == 2 
					|| i == 46 
						|| i == 48 
							|| i == 50) {
				mask.set(i, true);
				if (flag) {
					mask.set(i, bars.get(i));
				}
			} else {
				mask.set(i, bars.get(i));
			}
			i++;
		}
		return mask;
	}

	/**
	 * Draw the 5 digit upc.
	 * @param codes Bar codes to be drawn.
	 * @param imageX X position of the image.
	 */
	void drawAddOn5Barcode(PageWriter writer, char[] codes, float imageX) {
		boolean flag = switchFlag != 0; 	
		if (codes.length != 5)
	
		{
			throw new InvalidValueBarCodeException(messages[1]);
		}
		writer.setGraphicsMode();
		bitPosition = 0;
		ScaledFloat scaledFloatX = new ScaledFloat(imageX);	
		int checksum = computeAddOn5Checksum(codes);
		float imageY = getImageY();
		float bottom = getBarBottom();
		appendWhiteSpaces(1);
		appendBars(1);
		appendWhiteSpaces(2);
		switch (checksum) {
			case 0:
			encodeDigitE(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[4]);
			if (!flag) break;
			case 1:
			encodeDigitE(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[4]);
			if (!flag) break;	
			case 2:
			encodeDigitE(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[4]);
			if (!flag) break;	
			case 3:
			encodeDigitE(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[4]);
			if (!flag) break;	
			case 4:
			encodeDigitD(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[4]);
			if (!flag) break;	
			case 5:
			encodeDigitD(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[4]);
			if (!flag) break;	
			case 6:
			encodeDigitD(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[4]);
			if (!flag) break;	
			case 7:
			encodeDigitD(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[4]);
			if (!flag) break;	
			case 8:
			encodeDigitD(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[4]);
			if (!flag) break;
			default:
			encodeDigitD(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[1]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[2]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[3]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[4]);
		}
		byte[] imageBytes = BarCode.packBits(bars, 47, 47, 1);
		writer.writeInlineImage(scaledFloatX.value, imageY + getBarBottom(), getXDimension() * 47, bottom, 47, 1, imageBytes);
	}

	/**
	 * Draw the text for the 5-digit supplement.
	 * @param textCodes Text to be drawn.
	 * @param textX X position of the text.
	 */
	void drawAddOn5Text(PageWriter writer, char[] textCodes, float textX) {
		writer.setTextMode();
		writer.setFont(Font.getCourierBold(), getDigitWidth());
		writer.write_Tm(textX, getTextY());
		writer.write_Tj_(textCodes, 0, 5, false);
	}

	/**
	 * Draw the 2 digit upc.
	 * @param codes Bar codes to be drawn.
	 * @param imageX X position of the image.
	 */
	void drawAddOn2Barcode(PageWriter writer, char[] codes, float imageX) {
		boolean flag = switchFlag != 0;
		writer.setGraphicsMode();
		bitPosition = 0;
		ScaledFloat scaledFloatX = new ScaledFloat(imageX);
		float imageY = getImageY();
		float bottom = getBarBottom();
		appendWhiteSpaces(1);
		appendBars(1);
		appendWhiteSpaces(2);
		int checksum = (((codes[0] - '0') * 10) 
			+ (codes[1] - '0')) 
				% 4;
		switch (checksum) {
			case 0:
			encodeDigitD(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[1]);
			if (!flag) break;
			case 1:
			encodeDigitD(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[1]);
			if (!flag) break;	
			case 2:
			encodeDigitE(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitD(codes[1]);
			if (!flag) break;	
			default:
			encodeDigitE(codes[0]);
			appendBars(1);
			appendWhiteSpaces(1);
			encodeDigitE(codes[1]);
		}
		byte[] imageBytes = BarCode.packBits(bars, bitPosition, bitPosition, 1);
		writer.writeInlineImage(scaledFloatX.value, imageY + getBarBottom(), bitPosition * getXDimension(), getBarBottom(), bitPosition, 1, imageBytes);
	}

	/**
	 * Draw the text for the 2 digit supplement.
	 * @param textCodes Text to be drawn.
	 * @param textX X position of the text.
	 */
	void drawAddOn2Text(PageWriter writer, char[] textCodes, float textX) {
		writer.setTextMode();
		writer.setFont(Font.getCourierBold(), getDigitWidth());
		writer.write_Tm(textX, getTextY());
		writer.write_Tj_(textCodes, 0, 2, false);
	}

	/**
	 * Computes the supplement checksum.
	 * @param codes Codes to be checksummed.
	 * @return the checksum digit.
	 */
	private int computeAddOn5Checksum(char[] codes) {
		int retval = 0;
		retval = retval + ((codes[0] - '0') * 3);
		retval = retval + ((codes[1] - '0') * 9);
		retval = retval + ((codes[2] - '0') * 3);
		retval = retval + ((codes[3] - '0') * 9);
		retval = retval + ((codes[4] - '0') * 3);
		retval = retval % 10;
		return retval;
	}

	private static char[] xorToChars(String source) {
		char[] chars = source.toCharArray();
		if (chars.length == 1) 
			chars[0] = (char)(chars[0] ^ 61);
		return chars;
	}

	private static String xorToString(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 93 : i % 5 == 1 ? 124 : i % 5 == 2 ? 20 : 61));
		}
		return new String(chars).intern();	
	}
}
