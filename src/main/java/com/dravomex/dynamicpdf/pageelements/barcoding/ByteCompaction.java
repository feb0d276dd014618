package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * PDF417 text compaction. Each character becomes one or more values of 0 to 29 in the alpha,
 * lower, mixed or punctuation sub-mode, and each two values form one codeword (30 * high + low).
 * A text segment always starts in the alpha sub-mode.
 */
class ByteCompaction
{
	private static final int ALPHA = 0;
	private static final int LOWER = 1;
	private static final int MIXED = 2;
	private static final int PUNCTUATION = 3;

	private static final int PAD = 29;

	// characters of the mixed sub-mode at the values 0 to 24
	private static final String MIXED_SET = "0123456789&\r\t,:#-.$/+%*=^";
	// characters of the punctuation sub-mode at the values 0 to 28
	private static final String PUNCTUATION_SET = ";<>@[\\]_`~!\r\t,:\n-.$/\"|*()?{}'";

	private Pdf417Encoder source;

	ByteCompaction()
	{
	}

	ByteCompaction(Pdf417Encoder source)
	{
		this.source = source;
	}

	/**
	 * Encodes all of the bytes.
	 */
	int[] encode(byte[] data)
	{
		return encodeRange(data, 0, data.length, Integer.MAX_VALUE);
	}

	/**
	 * Encodes the bytes of the name, sender or address of a Macro PDF417 symbol.
	 */
	int[] encodeBytes(byte[] data)
	{
		return encode(data);
	}

	/**
	 * Encodes the encoder's data from its offset within its codeword limit, and moves the offset
	 * to the first byte not encoded.
	 */
	int[] encode()
	{
		byte[] data = source.getData();
		int start = source.getOffset();
		int[] codewords = encodeRange(data, start, data.length, source.getLimit());
		source.setOffset(start + consumed);
		source.setLength(consumed);
		return codewords;
	}

	/**
	 * Encodes as many of the bytes as fit in the remaining codewords. The encoder's offset is set to
	 * the number of bytes encoded and its remaining count is reduced by the codewords used.
	 */
	int[] encode(byte[] data, int remaining)
	{
		int[] codewords = encodeRange(data, 0, data.length, remaining);
		source.setOffset(consumed);
		source.setRemaining(remaining - codewords.length);
		return codewords;
	}

	private int consumed;

	private int[] encodeRange(byte[] data, int start, int end, int maxCodewords)
	{
		long maxValues = (long) maxCodewords * 2;
		int[] values = new int[Math.max(16, (end - start) * 2 + 2)];
		int count = 0;
		int mode = ALPHA;
		int[] pending = new int[3];
		int index = start;

		while (index < end)
		{
			int c = data[index] & 0xFF;
			int next = index + 1 < end ? data[index + 1] & 0xFF : -1;
			int n = 0;
			int newMode = mode;

			switch (mode)
			{
				case ALPHA:
					if (isUpper(c) || c == ' ')
					{
						pending[n++] = alphaValue(c);
					}
					else if (isLower(c))
					{
						pending[n++] = 27;
						pending[n++] = lowerValue(c);
						newMode = LOWER;
					}
					else if (MIXED_SET.indexOf(c) >= 0)
					{
						pending[n++] = 28;
						pending[n++] = MIXED_SET.indexOf(c);
						newMode = MIXED;
					}
					else
					{
						pending[n++] = 29;
						pending[n++] = punctuationValue(c);
					}
					break;
				case LOWER:
					if (isLower(c) || c == ' ')
					{
						pending[n++] = lowerValue(c);
					}
					else if (isUpper(c))
					{
						pending[n++] = 27;
						pending[n++] = alphaValue(c);
					}
					else if (MIXED_SET.indexOf(c) >= 0)
					{
						pending[n++] = 28;
						pending[n++] = MIXED_SET.indexOf(c);
						newMode = MIXED;
					}
					else
					{
						pending[n++] = 29;
						pending[n++] = punctuationValue(c);
					}
					break;
				case MIXED:
					if (c == ' ')
					{
						pending[n++] = 26;
					}
					else if (MIXED_SET.indexOf(c) >= 0)
					{
						pending[n++] = MIXED_SET.indexOf(c);
					}
					else if (isUpper(c))
					{
						pending[n++] = 28;
						pending[n++] = alphaValue(c);
						newMode = ALPHA;
					}
					else if (isLower(c))
					{
						pending[n++] = 27;
						pending[n++] = lowerValue(c);
						newMode = LOWER;
					}
					else if (next >= 0 && isPunctuationOnly(next))
					{
						pending[n++] = 25;
						pending[n++] = punctuationValue(c);
						newMode = PUNCTUATION;
					}
					else
					{
						pending[n++] = 29;
						pending[n++] = punctuationValue(c);
					}
					break;
				default:
					if (PUNCTUATION_SET.indexOf(c) >= 0)
					{
						pending[n++] = PUNCTUATION_SET.indexOf(c);
					}
					else
					{
						// latch back to alpha and take the character again from there
						pending[n++] = 29;
						if (isUpper(c) || c == ' ')
						{
							pending[n++] = alphaValue(c);
							newMode = ALPHA;
						}
						else if (isLower(c))
						{
							pending[n++] = 27;
							pending[n++] = lowerValue(c);
							newMode = LOWER;
						}
						else
						{
							pending[n++] = 28;
							pending[n++] = mixedValue(c);
							newMode = MIXED;
						}
					}
					break;
			}

			// the character is kept only when its values, padded to whole codewords, still fit
			if (count + n + ((count + n) % 2) > maxValues)
			{
				break;
			}
			if (count + n > values.length)
			{
				int[] grown = new int[values.length * 2];
				System.arraycopy(values, 0, grown, 0, count);
				values = grown;
			}
			System.arraycopy(pending, 0, values, count, n);
			count += n;
			mode = newMode;
			index++;
		}

		consumed = index - start;
		if (count % 2 != 0)
		{
			if (count == values.length)
			{
				int[] grown = new int[values.length + 1];
				System.arraycopy(values, 0, grown, 0, count);
				values = grown;
			}
			values[count++] = PAD;
		}

		int[] codewords = new int[count / 2];
		for (int i = 0; i < codewords.length; i++)
		{
			codewords[i] = values[2 * i] * 30 + values[2 * i + 1];
		}
		return codewords;
	}

	private static boolean isUpper(int c)
	{
		return c >= 'A' && c <= 'Z';
	}

	private static boolean isLower(int c)
	{
		return c >= 'a' && c <= 'z';
	}

	private static int alphaValue(int c)
	{
		return c == ' ' ? 26 : c - 'A';
	}

	private static int lowerValue(int c)
	{
		return c == ' ' ? 26 : c - 'a';
	}

	private static int mixedValue(int c)
	{
		int value = MIXED_SET.indexOf(c);
		if (value < 0)
		{
			throw new InvalidValueBarCodeException();
		}
		return value;
	}

	private static boolean isPunctuationOnly(int c)
	{
		return PUNCTUATION_SET.indexOf(c) >= 0 && MIXED_SET.indexOf(c) < 0 && c != ' ';
	}

	private static int punctuationValue(int c)
	{
		int value = PUNCTUATION_SET.indexOf(c);
		if (value < 0)
		{
			throw new InvalidValueBarCodeException();
		}
		return value;
	}
}
