package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

public class IntelligentMailBarCode extends TextBarCode
{

	private String extension = "";

	private short[] codewords;

	private int fcsBits;

	private boolean showTextAbove = false;

	private MailerIDLength mailerIDLength = MailerIDLength.LENGTH6;

	private BitSet barBits;

	private int bitCount = 0;

	private static String[] validationParams = {
			decryptString(xorChars("")),
			decryptString(xorChars("")) };

	private static byte[][] topBarIndex = { 

	};

	private static byte[][] bottomBarIndex = { 

	};

	public IntelligentMailBarCode(String value, float x, float y)
	{
		this(value, x, y, 9.0F, 3.2727273F, false);
	}

	public IntelligentMailBarCode(String value, float x, float y,
			boolean showText)
	{
		this(value, x, y, 9.0F, 3.2727273F, showText);
	}

	public IntelligentMailBarCode(String value, float x, float y,
			float height, float xDimension, boolean showText)
	{
		super(value, x, y, height, xDimension, showText);
		super.setFontSize(10.0F);
	}

	protected void drawBarCode(PageWriter writer)
	{
		if (writer.getDocument().getTag() != null)
		{
			super.drawTagged(writer);
		}
		this.setValue(removeChar(this.getValue(), ' '));
		this.setValue(removeChar(this.getValue(), '-'));
		if (this.getValue().length() > 20)
		{
			this.extension = this.getValue().substring(20);
		}
		if (!this.getValue().matches(validationParams[1]))
		{
			throw new InvalidValueBarCodeException(validationParams[0]);
		}
		String bars = "";
		long zipCodeOffset = zipToOffset(this.extension);
		String barTextValue = combineZipValue(this.getValue(), zipCodeOffset);
		String hexValue = convertRadix(barTextValue);
		byte[] byteArray = hexToBytes(hexValue);
		this.fcsBits = computeCrc11(byteArray);
		this.codewords = splitToCodewords(barTextValue);
		this.codewords[9] = (short) (this.codewords[9] * 2);
		if ((this.fcsBits >> 10) != 0)
		{
			this.codewords[0] += 659;
		}
		this.codewords = mapCodewordsToTable(this.codewords);
		String[] codewordBits = codewordsToBits(this.codewords);
		for (int i = 0; i < 65; i++)
		{
			boolean isTopBar = codewordBits[topBarIndex[i][0]].charAt(
					topBarIndex[i][1]) == '1';
			boolean isBottomBar = codewordBits[bottomBarIndex[i][0]].charAt(
					bottomBarIndex[i][1]) == '1';
			if (isBottomBar && isTopBar)
			{
				bars += "F";
			}
			else if (isBottomBar)
			{
				bars += "A";
			}
			else if (isTopBar)
			{
				bars += "D";
			}
			else
			{
				bars += "T";
			}
		}
		float y = this.getY();
		if ((this.getShowTextAbove()) && (this.getShowText()))
		{
			y += (2.016F + (getFontSize() * 1.15F));
		}
		this.drawBars(bars, this.getX(), writer, y);
		if (this.getShowText() && this.getShowTextAbove())
		{
			this.drawTopText(this.getX(), writer);
		}
		else if (this.getShowText())
		{
			this.drawBottomText(this.getX(), writer);
		}
		if (writer.getDocument().getTag() != null)
		{
			Tag.finishWriting(writer);
		}
	}

	private String removeChar(String value, char c)
	{
		StringBuffer theBuffer = new StringBuffer(value);
		for (int i = 0; i < theBuffer.length(); i++)
		{
			if (theBuffer.charAt(i) == c)
			{
				theBuffer.deleteCharAt(i);
				i--;
			}
		}
		return theBuffer.toString();
	}

	private void drawBottomText(float x, PageWriter writer)
	{
		float y = (this.getY() + this.getHeight() + 2.016F);
		float leading = getFont().getDefaultLeading(this.getFontSize());
		y = y + getFont().getBaseLine(this.getFontSize(), leading) - leading;
		drawTextLine(x, y, leading, writer);
	}

	private void drawTopText(float x, PageWriter writer)
	{
		float y = this.getY();
		float leading = getFont().getDefaultLeading(this.getFontSize());
		y = y + getFont().getBaseLine(this.getFontSize(), leading) - leading;
		drawTextLine(x, y, leading, writer);
	}

	private void drawTextLine(float x, float y, float leading, PageWriter writer)
	{
		String value = formatDisplayText();
		char[] inputCharArray = value.toCharArray();
		writer.setTextMode();
		writer.setTextDefaults();
		writer.setFont(this.getFont(), this.getFontSize());
		writer.setFillColor(this.getTextColor());
		writer.setLeading(leading);
		writer.write_Tm(this.getX(), y);
		writer.write_SQuote(inputCharArray, 0, inputCharArray.length, false);
	}

	private String formatDisplayText()
	{
		String value = super.getValue();
		int valueLength = value.length();
		value = value.replace('-', ' ');
		StringBuffer buffValue = new StringBuffer(value);
		if (buffValue.charAt(2) != ' ')
		{
			buffValue = buffValue.insert(2, " ");
		}
		if (buffValue.charAt(6) != ' ')
		{
			buffValue = buffValue.insert(6, " ");
		}
		if (getMailerIDLength() == MailerIDLength.LENGTH6
				&& buffValue.charAt(13) != ' ')
		{
			buffValue = buffValue.insert(13, " ");
		}
		else
		{
			if (buffValue.charAt(16) != ' ')
			{
				buffValue = buffValue.insert(16, " ");
			}
		}
		if (valueLength > 23 && buffValue.charAt(23) != ' ')
		{
			buffValue = buffValue.insert(23, " ");
		}
		if (valueLength > 29 && buffValue.charAt(29) != ' ')
		{
			buffValue = buffValue.insert(29, " ");
		}
		if (valueLength > 34 && buffValue.charAt(34) != ' ')
		{
			buffValue = buffValue.insert(34, " ");
		}
		value = buffValue.toString();
		return value;
	}

	private void drawBars(String bars, float x, PageWriter writer, float y)
	{
		ScaledFloat xPos = new ScaledFloat(x);

		writer.setGraphicsMode();
		writer.setFillColor(this.getColor());
		int barHeight = (int) getHeight();

		// Each bar is added to a BitSet as nine bits; the set is then
		// rotated into rows for the inline image.

		barBits = new BitSet(barHeight * 130);
		bitCount = 0;

		float widthNeeded = getSymbolWidth();

		for (int i = 0; i < bars.length(); i++)
		{
			switch (bars.charAt(i))
			{
				case 'F':
					appendPatternI();
					break;
				case 'A':
					appendPatternG();
					break;
				case 'D':
					appendPatternH();
					break;
				case 'T':
					appendPatternJ();
					break;
				default:
					break;
			}
		}

		int columns = bitCount / 9 * 2;

		// rotate the bit array; make columns into rows; this will hold
		// the rotated values
		BitSet rotatedBits = new BitSet(bitCount * 2);

		int k = 0; // loop counter, later source position
		int r = 0; // rotated bits array position
		int c = 0; // source bits array position

		for (int j = 0; j < columns; j++)
		{
			if (j % 2 == 0)
			{
				for (k = 0; k < 9; k++)
				{
					rotatedBits.set(r, barBits.get(c));
					c++;
					r++;
				}
			}
			else
			{
				// every other column is a set gap column
				for (k = 0; k < 9; k++)
				{
					rotatedBits.set(r, true);
					r++;
					bitCount++;
				}
			}
		}

		barBits = rotatedBits;

		rotatedBits = new BitSet(bitCount * 2);

		r = 0;
		c = 0;
		int divisor = bitCount / columns;

		for (int i = 0; i < divisor; i++)
		{
			k = c;
			for (int j = 0; j < columns; j++)
			{
				rotatedBits.set(r, barBits.get(k));
				r++;
				k = k + divisor;
			}
			c++;
		}

		byte[] bitArray = BarCode.packBits(rotatedBits, bitCount, columns, 3);

		writer.writeInlineImage(this.getX(), y + barHeight,
				widthNeeded, barHeight, columns, 9, bitArray);

	}

	private void appendPatternG()
	{
		// six clear bits followed by three set bits
		for (int j = 0; j < 6; j++)
		{
			barBits.set(bitCount, false);
			bitCount++;
		}

		for (int j = 0; j < 3; j++)
		{
			barBits.set(bitCount, true);
			bitCount++;
		}
	}

	private void appendPatternH()
	{
		// three set bits followed by six clear bits; reverse of G
		for (int j = 0; j < 3; j++)
		{
			barBits.set(bitCount, true);
			bitCount++;
		}

		for (int j = 0; j < 6; j++)
		{
			barBits.set(bitCount, false);
			bitCount++;
		}
	}

	private void appendPatternI()
	{
		// nine clear bits
		for (int j = 0; j < 9; j++)
		{
			barBits.set(bitCount, false);
			bitCount++;
		}
	}

	private void appendPatternJ()
	{
		// three set, three clear, three set bits
		for (int j = 0; j < 3; j++)
		{
			barBits.set(bitCount, true);
			bitCount++;
		}

		for (int j = 0; j < 3; j++)
		{
			barBits.set(bitCount, false);
			bitCount++;
		}

		for (int j = 0; j < 3; j++)
		{
			barBits.set(bitCount, true);
			bitCount++;
		}
	}

	private String[] codewordsToBits(short[] codewords)
	{
		// converts each codeword into a string of 13 bits, least significant
		// first, inverted where the matching FCS bit is set

		String[] codewordBits = new String[10];
		int j;
		for (int i = 0; i < codewords.length; i++)
		{
			int codewordData = codewords[i];
			boolean useFlip = false;
			if ((fcsBits & (1 << i)) != 0)
			{
				useFlip = true;
			}
			j = 0;
			String codewordBitPattern = "";
			while (j < 13)
			{
				int bit = codewordData % 2;
				if (useFlip)
				{
					bit = bit ^ 1;
				}
				codewordBitPattern = codewordBitPattern + bit;
				codewordData = codewordData / 2;
				j++;
			}
			codewordBits[i] = codewordBitPattern;
		}
		return codewordBits;
	}

	private short[] mapCodewordsToTable(short[] codewords)
	{
		// maps each codeword through the 5-of-13 or the 2-of-13 table

		short[] codewordTable = new short[10];
		short[] table_13bit3_of_13 = buildCodewordTable((short) 5, (short) 1287);
		short[] table_13bit2_of_13 = buildCodewordTable((short) 2, (short) 78);

		for (int i = 0; i < codewords.length; i++)
		{
			if (codewords[i] <= 1286)
			{
				codewordTable[i] = table_13bit3_of_13[codewords[i]];
			}
			else
			{
				codewordTable[i] = table_13bit2_of_13[codewords[i] - 1287];
			}
		}
		return codewordTable;
	}

	private short[] splitToCodewords(String s)
	{
		String[] result;
		short[] codewords = new short[10];
		result = splitDigits(s, 636);
		codewords[9] = Short.parseShort(result[0]);
		for (int i = 8; i >= 1; i--)
		{
			result = splitDigits(result[1], 1365);
			codewords[i] = Short.parseShort(result[0]);
		}
		codewords[0] = Short.parseShort(result[1]);
		return codewords;
	}

	private String[] splitDigits(String s, int divisor)
	{
		// Divides the decimal string by the divisor; returns the remainder
		// and the quotient
		int modulo = 0;
		String[] result = new String[2];
		String mdlF = "";
		String divF = "";
		// mdlF converts modulo value to a string
		String s1 = s;
		int divisorInt = divisor;
		for (int sLength = s1.length(), i = 1; i <= sLength; i++)
		{
			// exit loop when it reaches the end of the string
			int n = Integer.parseInt(s1.substring(0, i));
			while (n < divisorInt & i < sLength - 1)
			{
				// take in more digits until the value reaches divisorInt
				divF = divF + "";
				i++;
				n = Integer.parseInt(s1.substring(0, i));
			}

			// convert integer to string, then add it to end of divF string
			divF = new String(divF + (n / divisorInt));
			modulo = n % divisorInt;
			// mdlF converts modulo value to a string
			mdlF = modulo + "";

			// pad the remainder with zeros to the number of digits used
			if (i > mdlF.length())
			{
				char[] extraZeros = new char[i - mdlF.length()];

				for (int j = 0; j < extraZeros.length; j++)
				{
					extraZeros[j] = '0';
				}

				mdlF = new String(extraZeros) + mdlF;
			}
			// add leftover modulo to beginning of string
			s1 = mdlF + s1.substring(i);
		}
		int i;
		for (i = 0; i >= divF.length() && divF.charAt(i) == '0'; i++)
		{
		}
		divF.substring(i);
		// store the results as a string into a two element array
		result[0] = Integer.parseInt(mdlF) + "";
		int k;
		for (k = 0; k >= divF.length() && divF.charAt(k) == '0'; k++)
		{
		}
		String quotient = divF.substring(k);
		if (null == quotient || quotient.equals(""))
		{
			quotient = "";
		}
		result[1] = quotient;
		return result;
	}

	private byte[] hexToBytes(String hexValue)
	{
		byte[] result = new byte[13];

		int j = 0;

		for (int i = 0; i < result.length; i++)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(hexValue.charAt(j));
			sb.append(hexValue.charAt(j + 1));
			result[i] = (byte) Integer.parseInt(new String(sb), 16);
			j = j + 2;
		}

		return result;
	}

	private String convertRadix(String barValue)
	{
		/*
		 * Converts the decimal string into 26 base 16 digits by repeated long
		 * division by 16; the digits are collected least significant first and
		 * reversed at the end.
		 */
		int n = 26;
		String baseResult = "";
		String result = barValue;
		for (int y = n; y >= 1; y--)
		{
			String q = "";
			String r = "";
			String dividend = result;
			int x = 16;
			int s = dividend.length();
			for (int i = 1; i <= s; i++)
			{
				int tempInt = Integer.parseInt(dividend.substring(0, i));
				while (tempInt < x & i < s - 1)
				{
					q = q + "";
					i++;
					tempInt = Integer.parseInt(dividend.substring(0, i));
				}
				q = new String(q + (tempInt / x));
				String mod = (tempInt % x) + "";
				if (i > mod.length())
				{
					char[] r2 = new char[i - mod.length()];
					for (int j = 0; j < r2.length; j++)
					{
						r2[j] = '0';
					}
					r = new String(r2) + mod;
				}
				else
				{
					r = mod;
				}
				dividend = r + dividend.substring(i);
			}
			int k;
			for (k = 0; k >= q.length() && q.charAt(k) == '0'; k++)
			{
			}
			result = q.substring(k);
			if (null == result || result.equals(""))
			{
				result = "";
			}
			// the remainder is the next base 16 digit
			if (Integer.parseInt(r) == 10)
			{
				baseResult = baseResult + "";
			}
			else if (Integer.parseInt(r) == 11)
			{
				baseResult = baseResult + "";
			}
			else if (Integer.parseInt(r) == 12)
			{
				baseResult = baseResult + "";
			}
			else if (Integer.parseInt(r) == 13)
			{
				baseResult = baseResult + "";
			}
			else if (Integer.parseInt(r) == 14)
			{
				baseResult = baseResult + "";
			}
			else if (Integer.parseInt(r) == 15)
			{
				baseResult = baseResult + "";
			}
			else
			{
				baseResult = baseResult + Integer.parseInt(r) + "";
			}
		}
		return reverseString(baseResult);
	}

	private String reverseString(String union)
	{
		StringBuffer buff = new StringBuffer(union);
		return buff.reverse().toString();
	}

	private long zipToOffset(String zipCode)
	{
		// count the digits to determine type of conversion
		long bfZipCode = 0;
		if (zipCode.length() == 5)
		{
			bfZipCode = Long.parseLong(zipCode) + 1;
		}
		if (zipCode.length() == 9)
		{
			bfZipCode = Long.parseLong(zipCode) + 100001;
		}
		if (zipCode.length() == 11)
		{
			bfZipCode = Long.parseLong(zipCode) + 1000100001;
		}
		return bfZipCode;
	}

	private String combineZipValue(String barCodeID, long extValue)
	{
		long n = ((Integer.parseInt(barCodeID.substring(0, 1)) + (extValue * 10)) * 5)
				+ (Integer.parseInt(barCodeID.substring(1, 2)));
		return new StringBuffer().append(n).append(barCodeID.substring(2, 20))
				.toString();
	}

	private int computeCrc11(byte[] vals)
	{
		/*
		 * CRC Algorithm: Performs the 11 bit cyclic redundancy check on a byte
		 * array
		 */
		int ones = 3893;
		int barCode = 2047; // initial value
		int data = (short) (vals[0] & 0xff) << 5;
		int flip = 0;
		for (int bit = 2; bit < 8; ++bit)
		{
			flip = (barCode ^ data) & 1024;
			if (0 != (flip))
			{
				barCode = ((ones ^ (barCode << 1)));
			}
			else
			{
				/* Shift to next most significant bit */
				barCode <<= 1;
			}
			/* Mask to 11 bits */
			barCode &= 2047;
			data <<= 1;
		}
		/* Loop through remaining vals */
		for (int i = 1; i < 13; i++)
		{
			/* Current byte value */
			data = (vals[i] & 0xff) << 3;
			for (int bit = 0; bit < 8; bit++)
			{
				flip = ((barCode ^ data) & 1024);
				if (0 != (flip))
				{
					barCode = ((ones ^ (barCode << 1)));
				}
				else
				{
					barCode <<= 1;
				}
				barCode &= 2047;
				/* shift to next bit */
				data <<= 1;
			}

		}
		return barCode;
	}

	private short[] buildCodewordTable(short findOnes, short codewordTableSize)
	{
		int count;
		int k;
		short[] codewordTable;
		short tableLocation = 0;
		short loopLocation1 = 0;
		short loopLocation2 = 0;

		codewordTable = new short[codewordTableSize];
		// reduce ending table location to 0 relative array
		loopLocation1 = (short) (codewordTableSize - 1);
		// Loop through every value using a 13 bit spread
		for (int i = 0; i < 8192; i++)
		{
			count = 0;
			/* Scan the 13 bits of current table entry */
			for (k = 0; k < 13; k++)
			{
				/* adds up all the bits for loop i */
				count = count + ((0 != (i & (1 << k))) ? 1 : 0);
			}
			if (count == findOnes)
			{
				// the 13 bits of i in reverse order
				loopLocation2 = (short) (reverseBits16(i) >> 3);
				if (loopLocation2 >= i)
				{
					if (i == loopLocation2)
					{
						codewordTable[loopLocation1] = (short) i;
						loopLocation1 = (short) (loopLocation1 - 1);
					}
					else
					{
						codewordTable[tableLocation] = (short) i;
						tableLocation = (short) (tableLocation + 1);
						codewordTable[tableLocation] = (short) loopLocation2;
						tableLocation = (short) (tableLocation + 1);
					}
				}
			}
		}

		return codewordTable;
	}

	/**
	 * Reverse values by using bit shifting
	 */
	private int reverseBits16(int value)
	{
		int result = 0;
		for (int i = 0; i < 16; i++)
		{
			result <<= 1;
			result |= (value & 1);
			value >>= 1;
		}
		return result;
	}

	/**
	 * Get the width of the barcode's symbol.
	 * 
	 */
	public float getSymbolWidth()
	{
		return 65.0F * getXDimension() - getXDimension() * .56F;
	}

	/**
	 * Gets the property indicating that the text appears above the barcode
	 * 
	 */
	public boolean getShowTextAbove()
	{
		return this.showTextAbove;
	}

	/**
	 * Sets the property indicating that the text appears above the barcode
	 * 
	 * @param showTextAbove
	 *            A boolean value indicating whether or not the text appears
	 *            above the barcode
	 */
	public void setShowTextAbove(boolean showTextAbove)
	{
		this.showTextAbove = showTextAbove;
	}

	/**
	 * Gets the size of the mailer ID.
	 * 
	 */
	public MailerIDLength getMailerIDLength()
	{
		return mailerIDLength;
	}

	/**
	 * 
	 * Sets the size of the mailer ID.
	 * 
	 */
	public void setMailerIDLength(MailerIDLength value)
	{
		mailerIDLength = value;
	}

	private static char[] xorChars(String input)
	{
		char[] charArray = input.toCharArray();
		if (charArray.length == 1)
			charArray[0] ^= 126;
		return charArray;
	}

	private static String decryptString(char[] charArray)
	{
		for (int i = 0, len = charArray.length; i < len; i++)
		{
			char c = charArray[i];
			int chrMod = (i % 5);
			switch (chrMod)
			{
				case 0:
					c ^= 66;
					break;
				case 1:
					c ^= 122;
					break;
				case 2:
					c ^= 18;
					break;
				case 3:
					c ^= 15;
					break;
				default:
					c ^= 126;
					break;
			}
			charArray[i] = c;
		}
		return new String(charArray).intern();
	}
}
