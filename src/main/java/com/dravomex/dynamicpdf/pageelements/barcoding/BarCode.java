package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;
import com.dravomex.dynamicpdf.pageelements.RotatingPageElement;

import java.util.BitSet;

/** Abstract base for all bar codes.
*/
public abstract class BarCode extends RotatingPageElement implements ICoordinate {

	/** Base constructor for {@link com.dravomex.dynamicpdf.pageelements.barcoding.BarCode BarCode} 
	* classes. Establishes the value, location, and dimensions of the bar code.
	* @param value A <code>String</code> value representing the data to encode in a bar code.
	* @param x A <code>float</code> representing the x-coordinate of the bar code.
	* @param y A <code>float</code> representing the y-coordinate of the bar code.
	* @param height A <code>float</code> representing the height of the bar code in points.
	* @param xDimension A <code>float</code> representing the width of the narrowest bar element 
	* in points.
	*/
	protected BarCode(String value, float x, float y, float height, float xDimension) {
		super(x, y, height);
		this.value = value;
		this.xDimension = xDimension;
		super.setRequiredLicenseLevel(3);
	}

	/** Gets the value encoded in the bar code.
	* @return A <code>String</code> containing the value encoded in the bar code.
	*/
	public String getValue() {
		return this.value;
	}

	/** Sets the value to encode in a bar code.
	* @param value A <code>String</code> value representing the data to encode in a bar code.
	*/
	public void setValue(String value) {
		this.value = value;
	}

	/** Gets the width of the narrowest bar element in the bar code in points.
	* @return A <code>float</code> containing the width of the narrowest bar element in points.
	*/
	public float getXDimension() {
		return this.xDimension;
	}

	/** Sets the width of the narrowest bar element in the bar code in points.
	* @param value A <code>float</code> representing the width of the narrowest bar element in 
	* points.
	*/
	public void setXDimension(float value) {
		this.xDimension = value;
	}

	/** Gets the number of narrowest bar elements per inch in the bar code.
	* @return A <code>float</code> containing the value of the X Dimensions Per Inch.
	*/
	public float getXDimensionsPerInch() {
		return 72.0F / this.xDimension;
	}

	/** Sets the X Dimensions Per Inch.
	* @param value A <code>float</code> representing the X Dimensions Per Inch.
	*/
	public void setXDimensionsPerInch(float value) {
		this.xDimension = 72.0F / value;
	}

	/** Gets the number of narrowest bar elements per centimeter in the bar code.
	* @return A <code>float</code> containing the value of the number of narrowest bar elements 
	* per centimeter in the bar code.
	*/
	public float getXDimensionsPerCentiMeter() {
		return 28.346457F / this.xDimension;
	}

	/** Sets the X Dimensions Per Centimeter.
	* @param value A <code>float</code> representing the X Dimensions Per Centimeter.
	*/
	public void setXDimensionsPerCentiMeter(float value) {
		this.xDimension = 28.346457F / value;
	}

	/** Gets the X dimension in mils. One <code>mil</code> is one thousandth of an inch.
	* @return A <code>float</code> containing the X dimension in mils.
	*/
	public float getXDimensionMils() {
		return this.getXDimension() * 13.888889F;
	}

	/** Sets the X Dimension using a value in mils. One <code>mil</code> is one thousandth of an 
	* inch.
	* @param value A <code>float</code> representing the X Dimension in mils.
	*/
	public void setXDimensionMils(float value) {
		this.setXDimension(value / 13.888889F);
	}

	/** Gets the X dimension in Millimeters. 
	* @return A <code>float</code> containing the X dimension in millimeters.
	*/
	public float getXDimensionMilliMeters() {
		return this.getXDimension() * 0.35277778F;
	}

	/** Sets the X Dimension using a value in millimeters. 
	* @param value A <code>float</code> representing the X Dimension in millimeters.
	*/
	public void setXDimensionMilliMeters(float value) {
		this.setXDimension(value / 0.35277778F);
	}

	/** Gets the color of the bars.
	* @return A <code>Color</code> containing the color of the bars.
	*/
	public Color getColor() {
		return this.color;
	}

	/** Sets the color of the bars.
	* @param value A <code>Color</code> representing the color of the bars.
	*/
	public void setColor(Color value) {
		this.color = value;
	}

	/** Gets the symbol width.
	* @return A <code>float</code> containing the symbol width.
	*/
	public abstract float getSymbolWidth();

	/** Draws the bar code using the supplied {@link com.dravomex.dynamicpdf.io.PageWriter PageWriter}.
	* @param writer A <code>PageWriter</code> to use.
	*/
	protected abstract void drawBarCode(PageWriter writer);

	/** Draws the bar code using the supplied {@link com.dravomex.dynamicpdf.io.PageWriter PageWriter}
	* in areas where rotation is supported.
	* @param writer A Page Writer to use.
	*/
	protected void drawRotated(PageWriter writer) {
		this.drawBarCode(writer);
	}

	/** Packs a <code>BitSet</code> into an array of bytes.
	* This is a convenience for symbologies that use 1 bit per bar.
	* Unused bits at the end of a row are set.
	* @param bits The bits to pack.
	* @param actualWidth The actual width of the area to pack.
	* @param paddedWidth The padded width of the area to pack.
	* @param height The height of the area to pack, used to size the output.
	* @return An array of <code>byte</code> containing the packed bit values.
	*/
	static byte[] packBits(BitSet bits, int actualWidth, int paddedWidth, int height) {
		int bytesPerRow = paddedWidth / Byte.SIZE;
		int remainder = paddedWidth % Byte.SIZE;
		if (remainder != 0) {
			bytesPerRow++;
		}
		int neededBytes = bytesPerRow * height;
		ByteStream result = new ByteStream(neededBytes);
		int bitCount = 0;
		for (int x = 0; x < actualWidth; x += paddedWidth) {
			int remaining = paddedWidth;
			while (remaining >= Byte.SIZE) {
				int newByte = 0;
				for (int i = 0; i < Byte.SIZE; i++) {
					if (bits.get(bitCount)) {
						newByte |= 1 << (Byte.SIZE - 1 - i);
					}
					bitCount++;
				}
				result.append( (byte) newByte);
				remaining -= Byte.SIZE;
			}
			if (remaining != 0) {
				int newByte = 0;
				for (int i = 0; i < Byte.SIZE; i++) {
					if (i < remaining) {
						if (bits.get(bitCount)) {
							newByte |= 1 << (Byte.SIZE - 1 - i);
						}
						bitCount++;
					}
					else {
						newByte |= 1 << (Byte.SIZE - 1 - i);
					}
				}
				result.append( (byte) newByte);
			}
		}
		return result.getData();
	}

	/** Indicates if the barcode is tagged for accessibility.
	*/
	boolean isTagged() {
		return this.tagged;
	}

	/** Sets whether or not the barcode is tagged for accessibility.
	* @param value A <code>boolean</code> indicating if the barcode is tagged for accessibility.
	*/
	void setTagged(boolean value) {
		this.tagged = value;
	}

	/** Draws the barcode in a "tagged" way for accessibility.
	* @param writer A <code>PageWriter</code> to use for drawing.
	*/
	void drawTagged(PageWriter writer) {
		if (this.getTag() == null) {
			this.setTag(new StructureElement(TagType.getFigure(), true));
			( (StructureElement) this.getTag()).setOrder(this.getTagOrder());
		}
		this.getTag().writeElement(writer, this);
	}

	/** Gets the BarCode Kind field value for binary file format.
	* @return A <code>byte</code> containing the kind field for binary file format.
	*/
	public byte getKind() {
		return 32;
	}

	/** Does nothing for bar codes.
	 * @param value1 Ignored.
	 */
	protected void verifyLicense(long value1) {
	}

	private String value;
	private float xDimension;
	private Color color = Grayscale.getBlack();
	private boolean tagged = false;
	public static int switchFlag;
}
