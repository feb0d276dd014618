package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/** Represents a Codabar bar code.
*/
public class Codabar extends TextBarCode {

	/** Constructs a Codabar bar code. Initializes the X Dimension to <code>1pt</code>.
	* @param value A <code>String</code> value representing the data to encode in the bar code.
	* @param x A <code>float</code> representing the x-coordinate of the bar code.
	* @param y A <code>float</code> representing the y-coordinate of the bar code.
	* @param height A <code>float</code> representing the height of the bar code in points.
	*/
	public Codabar(String value, float x, float y, float height) {
		super(value, x, y, height, 1F);
	}

	/** Constructs a Codabar bar code. Initializes the X Dimension to <code>1pt</code>.
	* @param value A <code>String</code> value representing the data to encode in the bar code.
	* @param x A <code>float</code> representing the x-coordinate of the bar code.
	* @param y A <code>float</code> representing the y-coordinate of the bar code.
	* @param height A <code>float</code> representing the height of the bar code in points.
	* @param showText A <code>boolean</code> indicating if the value is displayed below the bar 
	* code.
	*/
	public Codabar(String value, float x, float y, float height, boolean showText) {
		super(value, x, y, height, 1f, showText);
	}

	/** Constructs a Codabar bar code. Initializes the X Dimension to <code>1pt</code>, and 
	* displays the value encoded in the bar code below the bar code. 
	* @param value A <code>String</code> value representing the data to encode in the bar code.
	* @param x A <code>float</code> representing the x-coordinate of the bar code.
	* @param y A <code>float</code> representing the y-coordinate of the bar code.
	* @param height A <code>float</code> representing the height of the bar code in points. The 
	* value that you specify must account for the height of the font.
	* @param displayFont A {@link com.dravomex.dynamicpdf.Font Font} to use when displaying the value 
	* encoded in the bar code.
	* @param displayFontSize A <code>float</code> representing the size in points of the font to use 
	* when displaying the value encoded in the bar code.
	*/
	public Codabar(String value, float x, float y, float height, Font displayFont,
			float displayFontSize) {
		super(value, x, y, height, 1f, true, displayFont, displayFontSize);
	}

	/** Constructs a Codabar bar code.
	* @param value A <code>String</code> value representing the data to encode in the bar code.
	* @param x A <code>float</code> representing the x-coordinate of the bar code.
	* @param y A <code>float</code> representing the y-coordinate of the bar code.
	* @param height A <code>float</code> representing the height of the bar code in points.
	* @param xDimension A <code>float</code> representing the width of the narrowest bar element in 
	* points.
	*/
	public Codabar(String value, float x, float y, float height, float xDimension) {
		super(value, x, y, height, xDimension);
	}

	/** Constructs a Codabar bar code.
	* @param value A <code>String</code> value representing the data to encode in the bar code.
	* @param x A <code>float</code> representing the x-coordinate of the bar code.
	* @param y A <code>float</code> representing the y-coordinate of the bar code.
	* @param height A <code>float</code> representing the height of the bar code in points.
	* @param xDimension A <code>float</code> representing the width of the narrowest bar element in 
	* points.
	* @param showText A <code>boolean</code> indicating if the value is displayed below the bar 
	* code.
	*/
	public Codabar(String value, float x, float y, float height, float xDimension, boolean showText) {
		super(value, x, y, height, xDimension, showText);
	}

	/** Constructs a Codabar bar code. Displays the value encoded in the bar code below the bar 
	* code. 
	* @param value A <code>String</code> value representing the data to encode in the bar code.
	* @param x A <code>float</code> representing the x-coordinate of the bar code.
	* @param y A <code>float</code> representing the y-coordinate of the bar code.
	* @param height A <code>float</code> representing the height of the bar code in points. The 
	* value that you specify must account for the height of the font.
	* @param xDimension A <code>float</code> representing the width of the narrowest bar element in 
	* points.
	* @param displayFont A {@link com.dravomex.dynamicpdf.Font Font} to use when displaying the value 
	* encoded in the bar code.
	* @param displayFontSize A <code>float</code> representing the size in points of the font to use 
	* when displaying the value encoded in the bar code.
	*/
	public Codabar(String value, float x, float y, float height, float xDimension, Font displayFont,
			float displayFontSize) {
		super(value, x, y, height, xDimension, true, displayFont, displayFontSize);
	}

	protected void drawBarCode(PageWriter writer) {
		writer.setGraphicsMode();
		if (writer.getDocument().getTag() != null) {
			super.drawTagged(writer);
		}
		writer.setFillColor(this.getColor());
		char[] chars = this.getValue().toCharArray();
		float elementHeight = this.getHeight();
		ScaledFloat currentPosition = new ScaledFloat(this.getX());
		if (this.getShowText()) {
			elementHeight -= this.getFontSize();
		}
		this.barPattern = new BitSet( (int) this.getSymbolWidth() * (int) elementHeight);
		this.bitIndex = 0;
		this.leadingSpace = true;
		this.getSymbolWidth();
		for (int i = 0; i < chars.length; i++) {
			this.encodeChar( (byte) chars[i], currentPosition);
		}
		byte[] barData = BarCode.packBits(this.barPattern, this.bitIndex, this.bitIndex, 1);
		writer.writeInlineImage(this.getX(), this.getY() + elementHeight, this.getSymbolWidth(),
				elementHeight, this.bitIndex, 1, barData);
		if (this.getShowText()) {
			this.drawText(writer, chars, currentPosition.value - this.getXDimension() - this.getX());
		}
		if (writer.getDocument().getTag() != null) {
			writer.setGraphicsMode();
			Tag.finishWriting(writer);
		}
	}

	/** Gets the symbol width in points, based on the value and the X dimension.
	* @return A <code>float</code> containing the symbol width.
	*/
	public float getSymbolWidth() {
		byte[] translatedValue = null;
		try {
			translatedValue = this.getValue().getBytes(messages[2]);
		}
		catch (UnsupportedEncodingException e) {
			throw new GeneratorException(new StringBuffer().append(messages[1]).append(e).toString());
		}
		int symbolWidth = translatedValue.length - 1;
		for (int i = 0; i < translatedValue.length; i++) {
			symbolWidth += this.charWidthUnits(translatedValue[i]);
		}
		return symbolWidth * this.getXDimension();
	}

	/** Displays the value encoded in the bar code below the bar code, aligned according to the 
	* text alignment.
	* @param writer A <code>PageWriter</code> to use for drawing.
	* @param chars A <code>char</code> array of characters to display below the bar code.
	* @param widthTrue A <code>float</code> representing the width of the drawn barcode.
	*/
	private void drawText(PageWriter writer, char[] chars, float widthTrue) {
		int switchFlag = BarCode.switchFlag;
		writer.setTextMode();
		writer.setTextDefaults();
		writer.setFont(this.getFont(), this.getFontSize());
		writer.setFillColor(this.getTextColor());
		switch (this.getTextAlign().getValue()) {
		default:
			writer.write_Tm(this.getX() + widthTrue - this.getFont().getTextWidth(chars, this.getFontSize()), 
					this.getY()
					+ this.getHeight());
			writer.write_Tj_(chars, false);
			break;
		case 1:
			writer.write_Tm(this.getX() + (widthTrue - this.getFont().getTextWidth(chars, this.getFontSize())) / 2,
					this.getY() + this.getHeight());
			if (switchFlag == 0) {
				writer.write_Tj_(chars, false);
				break;
			}
			// falls through to the left-aligned case
		case 0:
			writer.write_Tm(this.getX(), this.getY() + this.getHeight());
			if (switchFlag != 0) {
				writer.write_Tm(this.getX() + widthTrue - this.getFont().getTextWidth(chars, this.getFontSize()), 
						this.getY()
						+ this.getHeight());
				writer.write_Tj_(chars, false);
				break;
			}
			writer.write_Tj_(chars, false);
			break;
		}
	}

	/** Gets the character width in units.
	* @param character A character.
	* @return An <code>int</code> containing the character width in units.
	*/
	private int charWidthUnits(byte character) {
		switch (character) {
		case 47: //'/'
		case 65: //'A'
		case 66: //'B'
		case 67: //'C'
		case 68: //'D'
		case 69: //'E'
		case 84: //'T'
		case 97: //'a'
		case 98: //'b'
		case 99: //'c'
		case 100: //'d'
		case 101: //'e'
		case 110: //'n'
		case 116: //'t'
			return 13;

		case 36: //'$'
		case 45: //'-'
		case 48: //'0'
		case 49: //'1'
		case 50: //'2'
		case 51: //'3'
		case 52: //'4'
		case 53: //'5'
		case 54: //'6'
		case 55: //'7'
		case 56: //'8'
		case 57: //'9'
			return 11;

		case 43: //'+'
			return 13;

		case 58: //':'
		case 78: //'N'
			return 13;

		case 42: //'*'
		case 46: //'.'
			return 13;

		default:
			throw new InvalidValueBarCodeException(messages[0]);
		}
	}

	/** Encodes a character.
	* @param character The character to encode.
	*/
	private void encodeChar(byte character, ScaledFloat currentPosition) {
		int switchFlag = BarCode.switchFlag;
		switch (character) {
		case 48: //'0'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawBar(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 49: //'1'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 50: //'2'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 51: //'3'
			this.drawBar(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 52: //'4'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 53: //'5'
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 54: //'6'
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 55: //'7'
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 56: //'8'
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 57: //'9'
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 45: //'-'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 36: //'$'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 58: //':'
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 47: //'/'
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 46: //'.'
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 43: //'+'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 65: //'A'
		case 84: //'T'
		case 97: //'a'
		case 116: //'t'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 66: //'B'
		case 78: //'N'
		case 98: //'b'
		case 110: //'n'
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawBar(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 42: //'*'
		case 67: //'C'
		case 99: //'c'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawBar(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		case 68: //'D'
		case 69: //'E'
		case 100: //'d'
		case 101: //'e'
			this.drawSpace(currentPosition);
			this.advanceNarrow(currentPosition);
			this.drawSpace(currentPosition);
			this.advanceWide(currentPosition);
			this.drawBar(currentPosition);
			this.advanceWide(currentPosition);
			this.drawSpace(currentPosition);
			if (switchFlag == 0) {
				break;
			}
		default:
			throw new InvalidValueBarCodeException(messages[0]);
		}
		currentPosition.value += this.getXDimension();
		this.lastWidth = 1f;
	}

	/** Writes the pending gap as set bits, followed by three cleared bits for a wide element.
	*/
	private void drawBar(ScaledFloat currentPosition) {
		int switchFlag = BarCode.switchFlag;
		if (this.leadingSpace) {
			for (int i = 0; i < 3; i++) {
				this.barPattern.set(bitIndex++, false);
			}
			currentPosition.value += this.getXDimension() * 3;
			this.lastEdge = currentPosition.value;
			this.leadingSpace = false;
			if (switchFlag == 0) {
				return;
			}
		}
		if (currentPosition.value != this.lastEdge) {
			for (int i = 0; i < this.lastWidth; i++) {
				this.barPattern.set(bitIndex++, true);
			}
			for (int i = 0; i < 3; i++) {
				this.barPattern.set(bitIndex++, false);
			}
			currentPosition.value += this.getXDimension() * 3;
			this.lastEdge = currentPosition.value;
		}
	}

	/** Writes the pending gap as set bits, followed by one cleared bit for a narrow element.
	*/
	private void drawSpace(ScaledFloat currentPosition) {
		int switchFlag = BarCode.switchFlag;
		if (this.leadingSpace) {
			this.barPattern.set(bitIndex++, false);
			currentPosition.value += this.getXDimension();
			this.lastEdge = currentPosition.value;
			this.leadingSpace = false;
			if (switchFlag == 0) {
				return;
			}
		}
		if (currentPosition.value != this.lastEdge) {
			for (int i = 0; i < this.lastWidth; i++) {
				this.barPattern.set(bitIndex++, true);
			}
			this.barPattern.set(bitIndex++, false);
			currentPosition.value += this.getXDimension();
			this.lastEdge = currentPosition.value;
		}
	}

	/** Advances the position of the pen by a wide element.
	*/
	private void advanceWide(ScaledFloat currentPosition) {
		currentPosition.value += this.getXDimension() * 3;
		this.lastWidth = 3F;
	}

	/** Advances the position of the pen by a narrow element.
	*/
	private void advanceNarrow(ScaledFloat currentPosition) {
		currentPosition.value += this.getXDimension();
		this.lastWidth = 1F;
	}

	private BitSet barPattern;
	private int bitIndex = 0;
	private boolean leadingSpace = true;
	private float lastEdge = 0F;
	private float lastWidth = 0F;
	private static String messages[] = new String[] { unmaskString(toMaskedChars("")),
			unmaskString(toMaskedChars("")), unmaskString(toMaskedChars("")) };

	private static char[] toMaskedChars(String buffer) {
		char[] chars = buffer.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 38;
		return chars;
	}

	private static String unmaskString(char[] ca) {
		for (int i = 0, len = ca.length; i < len; i++) {
			ca[i] ^= (i % 5 == 0) ? 119
					: (i % 5 == 1) ? 106 : (i % 5 == 2) ? 10 : (i % 5 == 3) ? 77 : 38;
		}
		return new String(ca).intern();
	}
}
