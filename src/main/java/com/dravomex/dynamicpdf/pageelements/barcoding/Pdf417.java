package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/**
 * <p>Creates a PDF417 barcode which can be added to a page,area, template
 * or tiling pattern.</p>
 */
public class Pdf417 extends Dim2Barcode {
	private boolean generated = false;

	protected Pdf417Encoder pdf417Encoder;

	protected int rows = -1;
	protected int cols = -1;
	protected byte[] value;


	protected int[] codeWords = new int[1024];

	protected int[] codeWordss = new int[1024];
	protected float yDimension;

	protected int paddingCodewords;

	protected float aspectRatio = -1;
	protected ErrorCorrection errorCorrectionLevel = ErrorCorrection.AUTO;
	protected int[] errorCorrections;
	private boolean compactMode = false;
	protected Compaction compaction = Compaction.AUTOMATIC;

	protected int dataCount;

	protected int eccCount;

	protected int eccLevel;


	protected int symbolLengthDescriptor;

	protected float width;

	protected float height;
	protected float x1;
	protected float y1;

	private int clusterIndex;
	private String textValue;
	private boolean validated = false;
	private BitSet moduleBits;
	private int bitIndex = 0;


	/**
	 * Creates an PDF417  Symbol.
	 * @param barcodeData The symbol data as a String. This string will be converted to a byte array.
	 * @param originX The x coordinate for the barcode's position in the container.
	 * @param originY The y coordinate for the barcode's position in the container.
	 * @param nCols The number of columns in the barcode.
	 * @param nRows The number of rows in the barcode.
	 * @param xDimension The width of the thinest element in the barcode. Expressed in points. (72 dpi) The default is 1/72 inch.
	 */
	Pdf417(String barcodeData, float originX, float originY, int nCols, int nRows, float xDimension) {
		super(originX, originY);
		this.textValue = barcodeData;
		try {
			this.value = barcodeData.getBytes(messages[6]);
		} catch (UnsupportedEncodingException e) {
			throw new GeneratorException(messages[5] + e);
		}


		this.cols = nCols;
		this.rows = nRows;
		super.setXDimension(xDimension);
	}

	/**
	 * Creates an PDF417  Symbol.
	 * @param barcodeData The symbol data as a byte array.
	 * @param originX The x coordinate for the barcode's position in the container.
	 * @param originY The y coordinate for the barcode's position in the container.
	 * @param nCols The number of columns in the barcode.
	 * @param nRows The number of rows in the barcode.
	 * @param xDimension The width of the thinest element in the barcode. Expressed in points. (72 dpi) The default is 1/72 inch.
	 */
	Pdf417(byte[] barcodeData, float originX, float originY, int nCols, int nRows, float xDimension) {
		super(originX, originY);
		this.value = barcodeData;
		this.cols = nCols;
		this.rows = nRows;
		super.setXDimension(xDimension);
	}

	/**
	 * Creates an PDF417  Symbol.
	 * @param barcodeData The symbol data as a String. This string will be converted to a byte array.
	 * @param originX The x coordinate for the barcode's position in the container.
	 * @param originY The y coordinate for the barcode's position in the container.
	 * @param nCols The number of columns in the barcode.
	 * @param xDimension The width of the thinest element in the barcode. Expressed in points. (72 dpi) The default is 1/72 inch.
	 */
	public Pdf417(String barcodeData, float originX, float originY, int nCols, float xDimension) {
		super(originX, originY);
		this.textValue = barcodeData;
		try {
			this.value = barcodeData.getBytes(messages[6]);
		} catch (UnsupportedEncodingException e) {
			throw new GeneratorException(messages[5] + e);
		}
		this.cols = nCols;
		super.setXDimension(xDimension);
	}

	/**
	 * Creates an PDF417  Symbol.
	 * @param barcodeData The symbol data as a byte array.
	 * @param nCols The number of columns in the barcode.
	 * @param originX The x coordinate for the barcode's position in the container.
	 * @param originY The y coordinate for the barcode's position in the container.
	 * @param xDimension The width of the thinest element in the barcode. Expressed in points. (72 dpi) The default is 1/72 inch.
	 */
	public Pdf417(byte[] barcodeData, float originX, float originY, int nCols, float xDimension) {
		super(originX, originY);
		this.value = barcodeData;
		this.cols = nCols;
		super.setXDimension(xDimension);
	}

	/**
	 * Gets an <code>ErrorCorrection</code> object representing the error correction level.
	 * @return An <code>ErrorCorrection</code> object representing the error correction level.
	 */
	public ErrorCorrection getErrorCorrectionLevel() {
		return this.errorCorrectionLevel;
	}

	/**
	 * Sets an <code>ErrorCorrection</code> object representing the error correction level.
	 * Default is ErrorCorrection.AUTO.
	 * @param errorCorrectionLevel An <code>ErrorCorrection</code> object representing the error correction level.
	 */
	public void setErrorCorrection(ErrorCorrection errorCorrectionLevel) {
		boolean throwException1 = dataCount >= 415 && errorCorrectionLevel == ErrorCorrection.LEVEL8;
		boolean throwException2 = dataCount >= 671 && (errorCorrectionLevel == ErrorCorrection.LEVEL7 || errorCorrectionLevel == ErrorCorrection.LEVEL8);
		boolean throwException3 = dataCount >= 799 && (errorCorrectionLevel == ErrorCorrection.LEVEL6 || errorCorrectionLevel == ErrorCorrection.LEVEL7 || errorCorrectionLevel == ErrorCorrection.LEVEL8);

		if (throwException1) {
			throw new GeneratorException(messages[4]);
		}

		if (throwException2) {
			throw new GeneratorException(messages[3]);
		}

		if (throwException3) {
			throw new GeneratorException(messages[2]);
		}
		this.errorCorrectionLevel = errorCorrectionLevel;

	}


	/**
	 * Chooses an error correction level from the number of data codewords.
	 * @param dataSize The number of data codewords.
	 */
	ErrorCorrection selectErrorCorrection(int dataSize) {
		ErrorCorrection ec = ErrorCorrection.LEVEL1;
		if (dataSize >= 1 && dataSize <= 10) {
			return ErrorCorrection.LEVEL1;
		}
		if (dataSize >= 11 && dataSize <= 40) {
			return ErrorCorrection.LEVEL2;
		}
		if (dataSize >= 41 && dataSize <= 160) {
			return ErrorCorrection.LEVEL3;
		}
		if (dataSize >= 161 && dataSize <= 320) {
			return ErrorCorrection.LEVEL4;
		}
		if (dataSize >= 321 && dataSize <= 863) {
			return ErrorCorrection.LEVEL5;
		}
		return ec;
	}


	/**
	 * Computes the columns and rows from the aspect ratio.
	 */
	void layoutFromAspectRatio() {

		yDimension = getXDimension() * 3;
		if (aspectRatio >= 1) {
			throw new GeneratorException(messages[12]);
		}

		float colsSqrt = (float) Math.pow(4 * (17 * aspectRatio)
		* ((dataCount + 1 + eccCount) * (yDimension / getXDimension()))
		+ (float) Math.pow(73 * aspectRatio - 4, 2), 0.5);
		float colsNumerator = -(73 * aspectRatio - 4) + colsSqrt;
		float colsDenominator = 2 * (17 * aspectRatio);
		float quietZoneWidth = 2 * getXDimension();
		float quietZoneHeight = 2 * getXDimension();
		cols = (int) (colsNumerator / colsDenominator);
		rows = 1 + (dataCount + 1 + eccCount) / cols;

		if (cols * rows >= (dataCount + 1 + eccCount + cols)) {
			rows--;
		}

		if (dataCount + 1 + eccCount <= cols * rows && cols * rows < 929) {
			paddingCodewords = (cols * rows) - (dataCount + 1 + eccCount);
		}

		if (compactMode) {
			width = (35 + 17 * cols) * getXDimension();
		} else {
			width = ((17 * cols + 52) + 17) * getXDimension();
		}
		height = yDimension * rows;

		if (cols > 30) {
			throw new GeneratorException(messages[14]);
		}
		if (rows > 90) {
			throw new GeneratorException(messages[13]);
		}
	}


	/**
	 * Computes the rows for the given number of columns.
	 */
	void layoutFixedColumns() {
		yDimension = getXDimension() * 3;
		float emptySpaceWidth = getXDimension() * 2;
		float emptySpaceHeight = getXDimension() * 2;


		if (cols > 30) {
			throw new GeneratorException(messages[0]);
		}

		rows = 1 + (dataCount + 1 + eccCount) / cols;

		if (cols * rows >= (dataCount + 1 + eccCount + cols)) {
			rows--;
		}
		if (rows < 3) {
			rows = 3;
		}

		if (dataCount + 1 + eccCount <= cols * rows && cols * rows < 929) {
			paddingCodewords = (cols * rows) - (dataCount + 1 + eccCount);
		}

		if (compactMode) {
			width = (35 + 17 * cols) * getXDimension();
		} else {
			width = ((17 * cols + 52) + 17) * getXDimension();
		}
		height = yDimension * rows;

		if (rows > 90) {
			throw new GeneratorException(messages[1]);
		}
	}


	/**
	 * Checks the given columns and rows against the symbol limits and computes the size.
	 */
	void validateLayout() {
		if (rows < 3) {
			throw new GeneratorException(messages[8]);
		}
		yDimension = getXDimension() * 3;
		float emptySpaceWidth = getXDimension() * 2;
		float emptySpaceHeight = getXDimension() * 2;

		if (cols > 30 || rows > 90) {
			throw new GeneratorException(messages[10]);
		}

		if (cols * rows > 929) {
			throw new GeneratorException(messages[9]);
		}

		if (this.compaction == Compaction.AUTOMATIC) {
			if (cols * rows <= (dataCount + 1 + eccCount + 2)) {
				throw new GeneratorException(messages[7]);
			}
		} else {
			if (cols * rows <= (dataCount + 1 + eccCount)) {
				throw new GeneratorException(messages[7]);
			}
		}

		if (compactMode) {
			width = (35 + 17 * cols) * getXDimension();
		} else {
			width = ((17 * cols + 52) + 17) * getXDimension();
		}
		height = yDimension * rows;

		validated = true;
	}

	boolean isGenerated() {
		return generated;
	}

	void setGenerated(boolean b) {
		generated = b;
	}

	boolean isValidated() {
		return validated;
	}

	void setValidated(boolean b) {
		validated = b;
	}

	// Each digit is a run length; runs at even positions clear bits, runs at odd positions set them.
	private void appendDigitPattern(String pattern) {
		for (int c = 0; c < pattern.length(); c++) {
			int digit = Character.digit(pattern.charAt(c), 10);
			if (c % 2 == 0) {
				for (int i = 0; i < digit; i++) {
					moduleBits.set(bitIndex++, false);
				}
			} else {
				for (int i = 0; i < digit; i++) {
					moduleBits.set(bitIndex++, true);
				}
			}
		}
	}


	private void renderFullRows(PageWriter pw) {
		int k = 0;
		pw.setGraphicsMode();
		pw.setFillColor(super.getColor());
		moduleBits = new BitSet((17 * cols + 52 + 17) * rows);
		bitIndex = 0;
		float scaleX = getSymbolWidth();
		for (int r = 1; r <= rows; r++) {
			appendDigitPattern(Pdf417Codewords.getDecodedString0());
			appendDigitPattern(leftRowIndicator(r));
			for (int i = 1; i <= cols; i++) {
				appendDigitPattern(Pdf417Codewords.getCodeword(codeWordss[k++], r));
			}
			appendDigitPattern(rightRowIndicator(r));
			appendDigitPattern(Pdf417Codewords.getDecodedString1());
		}
		byte[] bitMapData = BarCode.packBits(moduleBits, bitIndex, bitIndex / rows, rows);
		pw.writeInlineImage(getX(), getY() + getSymbolHeight(), scaleX, getSymbolHeight(), bitIndex / rows, rows, bitMapData);
	}

	private void renderLeftIndicator(PageWriter pw) {
		int k = 0;
		pw.setGraphicsMode();
		pw.setFillColor(super.getColor());
		moduleBits = new BitSet((17 * cols + 52 + 17) * rows);
		bitIndex = 0;
		float scaleX = getSymbolWidth();
		for (int r = 1; r <= rows; r++) {
			appendDigitPattern(Pdf417Codewords.getDecodedString0());
			appendDigitPattern(leftRowIndicator(r));
			for (int i = 1; i <= cols; i++) {
				appendDigitPattern(Pdf417Codewords.getCodeword(codeWordss[k++], r));
			}
			appendDigitPattern(Pdf417Codewords.getDecodedString1());
		}
		byte bitMapData[] = BarCode.packBits(moduleBits, bitIndex, bitIndex / rows, rows);
		pw.writeInlineImage(getX(), getY() + getSymbolHeight(), scaleX, getSymbolHeight(), bitIndex / rows, rows, bitMapData);
	}

	public boolean getCompactPdf417() {
		return this.compactMode;
	}

	public void setCompactPdf417(boolean compactMode) {
		this.compactMode = compactMode;
	}

	public void writeSymbol(PageWriter pw) {
		if (pw.getDocument().getTag() != null) {
			pw.setGraphicsMode();
			super.drawTagged(pw);
		}
		if (!compactMode) {
			renderFullRows(pw);
		} else {
			renderPlainRows(pw);

		}
		if (pw.getDocument().getTag() != null) {
			Tag.finishWriting(pw);
		}
	}


	private void renderPlainRows(PageWriter pw) {
		int k = 0;
		pw.setGraphicsMode();
		pw.setFillColor(super.getColor());
		moduleBits = new BitSet((17 * cols + 52 + 17) * rows);
		bitIndex = 0;
		float scaleX = getSymbolWidth();
		for (int r = 1; r <= rows; r++) {
			appendDigitPattern(Pdf417Codewords.getDecodedString0());
			appendDigitPattern(leftRowIndicator(r));
			for (int i = 1; i <= cols; i++) {
				appendDigitPattern(Pdf417Codewords.getCodeword(codeWordss[k++], r));
			}
			appendDigitPattern(Pdf417Codewords.getDecodedString1());
		}
		byte bitMapData[] = BarCode.packBits(moduleBits, bitIndex, bitIndex / rows, rows);
		pw.writeInlineImage(getX(), getY() + getSymbolHeight(), scaleX, getSymbolHeight(), bitIndex / rows, rows, bitMapData);
	}



	void drawRotated(PageWriter pw) {
		float angle = getAngle();
		if (angle != 0.0f) {
			pw.setDimensionsSimpleRotate(getX(), getY(), angle);
			writeSymbol(pw);
			pw.resetDimensions();
			return;
		}
		writeSymbol(pw);
	}

	public void draw(PageWriter pw) {
		if (!generated) {
			this.encode();
		}

		this.drawRotated(pw);
	}

	public Compaction getCompaction() {
		return compaction;
	}

	public void setCompaction(Compaction compaction) {
		this.compaction = compaction;
	}



	/**
	 * Gets the left row indicator pattern for a row.
	 * @param rowNumber The one-based row number.
	 * @return The pattern as run-length digits.
	 */
	private String leftRowIndicator(int rowNumber) {

		clusterIndex = ((rowNumber - 1) % 3) * 3;
		String clusterPattern = "";

		if (clusterIndex == 0) {
			int index = 30 * ((rowNumber - 1) / 3) + (rows - 1) / 3;
			clusterPattern =  "" + Pdf417Codewords.cluster0Table[index];
			return clusterPattern;
		}

		if (clusterIndex == 3) {
			int index = 30 * ((rowNumber - 1) / 3) + eccLevel * 3 + ((rows - 1) % 3);
			clusterPattern = "" + Pdf417Codewords.cluster1Table[index];
			return clusterPattern;
		}

		if (clusterIndex == 6) {
			int index = 30 * ((rowNumber - 1) / 3) + (cols - 1);
			clusterPattern = "" + Pdf417Codewords.cluster2Table[index];
		}
		return clusterPattern;
	}

	/**
	 * Gets the right row indicator pattern for a row.
	 * @param rowNumber The one-based row number.
	 * @return The pattern as run-length digits.
	 */
	private String rightRowIndicator(int rowNumber) {

		clusterIndex = ((rowNumber - 1) % 3) * 3;
		String clusterPattern = "";

		if (clusterIndex == 0) {
			int index = 30 * ((rowNumber - 1) / 3) + (cols - 1);
			clusterPattern = "" + Pdf417Codewords.cluster0Table[index];
			return clusterPattern;
		}

		if (clusterIndex == 3) {
			int index = 30 * ((rowNumber - 1) / 3) + (rows - 1) / 3;
			clusterPattern =  "" + Pdf417Codewords.cluster1Table[index];
			return clusterPattern;
		}

		if (clusterIndex == 6) {
			int index = 30 * ((rowNumber - 1) / 3) + eccLevel * 3 + ((rows - 1) % 3);
			clusterPattern =  "" + Pdf417Codewords.cluster2Table[index];
		}
		return clusterPattern;
	}


	/**
	 * Encodes the value into data, padding and error correction codewords and lays out the symbol.
	 */
	private void encode() {


		Pdf417Encoder e = new Pdf417Encoder(value, compaction);
		codeWords = e.encode();
		dataCount = codeWords.length;
		if (errorCorrectionLevel == ErrorCorrection.AUTO) {
			errorCorrectionLevel = selectErrorCorrection(codeWords.length);
			eccLevel = errorCorrectionLevel.getValue();
			eccCount = (int) Math.pow(2, eccLevel + 1);
		} else {
			eccLevel = errorCorrectionLevel.getValue();
			eccCount = (int) Math.pow(2, eccLevel + 1);
		}

		if (aspectRatio != -1) {
			layoutFromAspectRatio();
		} else if (cols != -1) {
			layoutFixedColumns();
		}


		generated = true;

		symbolLengthDescriptor = (1 + dataCount + paddingCodewords);
		codeWordss = new int[codeWords.length + 1 + paddingCodewords];
		codeWordss[0] = symbolLengthDescriptor;

		System.arraycopy(codeWords, 0, codeWordss, 1, codeWords.length);

		int count = codeWords.length + 1;
		for (int i = count; i < codeWordss.length; i++) {
			codeWordss[i] = 900;
		}
		errorCorrections = ErrorCorrectionEncoder.encode(
				codeWordss, errorCorrectionLevel);


		int errLength = errorCorrections.length;
		int[] encodedDataCodeWordsWithECC = new int[codeWordss.length + errLength];
		System.arraycopy(codeWordss, 0, encodedDataCodeWordsWithECC, 0, codeWordss.length);
		count = errorCorrections.length;
		// error correction codewords are appended in reverse order
		for (int i = codeWordss.length; i < encodedDataCodeWordsWithECC.length; i++) {
			encodedDataCodeWordsWithECC[i] = errorCorrections[count - 1];
			count--;
		}

		errLength = encodedDataCodeWordsWithECC.length;
		codeWordss = new int[errLength];
		System.arraycopy(encodedDataCodeWordsWithECC, 0, codeWordss, 0, errLength);
	}

	public float getSymbolHeight() {
		if (!generated) {
			this.encode();
			generated = false;
		}
		return height;
	}

	public float getSymbolWidth() {
		if (!generated) {
			this.encode();
			generated = false;
		}
		return width;
	}

	public String getValue() {
		return textValue;
	}

	public void setValue(String value) {
		this.textValue = value;
		try {
			this.value = value.getBytes(messages[6]);
		} catch (UnsupportedEncodingException e) {
			throw new GeneratorException(messages[11] + e);
		}
	}

	public float getXDimensionMils() {
		return getXDimension() * 13.888889f;
	}

	/**
	 * Sets the X dimension in mils.
	 * @param value The X dimension.
	 */
	public void setXDimensionMils(float value) {
		setXDimension(value / 13.888889f);
	}

	/**
	 * Gets the X dimension in millimeters.
	 * @return The X dimension.
	 */
	public float getXDimensionMilliMeters() {
		return getXDimension() * 0.35277778f;
	}

	/**
	 * Sets the X dimension in millimeters.
	 * @param value The X dimension.
	 */
	public void setXDimensionMilliMeters(float value) {
		setXDimension(value / 0.35277778f);
	}

	/**
	 * Gets the Y dimension in points.
	 * @return The Y dimension.
	 */
	public float getYDimension() {
		return yDimension;
	}

	/**
	 * Sets the Y dimension in points.
	 * @param value The Y dimension.
	 */
	public void setYDimension(float value) {
		yDimension = value;
		setXDimension(yDimension / 3);
	}

	/**
	 * Gets the Y dimension in points per inch.
	 * @return The Y dimension.
	 */
	public float getYDimensionsPerInch() {
		return yDimension * 72f;
	}

	/**
	 * Sets the Y dimension in points per inch.
	 * @param value The Y dimension.
	 */
	public void setYDimensionsPerInch(float value) {
		yDimension = value / 72f;
		setXDimension(yDimension / 3);
	}

	/**
	 * Gets the Y dimension in points per centimeter.
	 * @return The Y dimension.
	 */
	public float getYDimensionsPerCentiMeter() {
		return yDimension * 28.346457f;
	}

	/**
	 * Sets the Y dimension in points per centimeter.
	 * @param value The Y dimension.
	 */
	public void setYDimensionsPerCentiMeter(float value) {
		yDimension = value / 28.346457f;
		setXDimension(yDimension / 3);
	}

	/**
	 * Gets the Y dimension in mils.
	 * @return The Y dimension.
	 */
	public float getYDimensionMils() {
		return getYDimension() * 13.888889f;
	}

	/**
	 * Sets the Y dimension in mils.
	 * @param value The Y dimension.
	 */
	public void setYDimensionMils(float value) {
		setYDimension(value / 13.888889f);
	}

	/**
	 * Gets the Y dimension in millimeters.
	 * @return The Y dimension.
	 */
	public float getYDimensionMilliMeters() {
		return getYDimension() * 0.35277778f;
	}

	/**
	 * Sets the Y dimension in millimeters.
	 * @param value The Y dimension.
	 */
	public void setYDimensionMilliMeters(float value) {
		setYDimension(value / 0.35277778f);
	}

	private static char[] stringToChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 16;
		}
		return c;
	}

	private static String decodeChars(final char[] chars) {
		char[] chars2 = chars;
		for (int counter = 0; counter < chars2.length; counter++) {
			char c = chars2[counter];
			switch (counter % 5) {
			case 0:
				chars2[counter] = (char) (c ^ 76);
				break;
			case 1:
				chars2[counter] = (char) (c ^ 59);
				break;
			case 2:
				chars2[counter] = (char) (c ^ 29);
				break;
			case 3:
				chars2[counter] = (char) (c ^ 60);
				break;
			default:
				chars2[counter] = (char) (c ^ 16);
				break;
			}
		}
		return new String(chars2).intern();
	}

	private static String[] messages = {
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")) };

}
