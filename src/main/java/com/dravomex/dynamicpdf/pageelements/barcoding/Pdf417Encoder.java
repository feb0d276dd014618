/*
 * Turns a byte array into PDF417 codewords in one of four modes chosen by the Compaction value:
 * byte, text, numeric, or an automatic mix that splits the input into runs. Each mode passes the
 * bytes to a compactor built with this encoder and puts a latch or shift codeword in front of that
 * compactor's output. encode works on the whole array, while encodeRange starts at an offset and
 * works within a codeword budget. The compactors and encodeMixedRange report progress back through
 * the shared offset and remaining fields. Both automatic paths collect latches and segments in a
 * list and then flatten it into one array.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import java.util.ArrayList;

class Pdf417Encoder
{
	/**
	 * The array is kept by reference: getData returns this same array, and every path reads from
	 * it.
	 */
	private byte[] data;
	/**
	 * Set to the start index by encodeRange, then overwritten: compactors report how many bytes
	 * they consumed here, and encodeMixedRange finally stores the index of the first byte it did
	 * not encode.
	 */
	private int offset;
	/**
	 * Codeword budget given to encodeRange; encodeMixedRange copies it into remaining.
	 */
	private int limit;
	/**
	 * Codewords still allowed in the current range. It is shared with the compactors through
	 * getRemaining and setRemaining.
	 */
	private int remaining;
	/**
	 * Read only by the byte mode of encodeRange, so setLength must be called before that path
	 * runs.
	 */
	private int length;

	private Compaction compaction;
	private Pdf417Compaction byteCompaction;
	private ByteCompaction textCompaction;
	private NumericCompactor numericCompaction;

	Pdf417Encoder(byte[] data, Compaction compaction)
	{

		this.data = data;
		this.compaction = compaction;
	}

	/**
	 * Encodes all of data in the mode chosen at construction. Returns null if the compaction value
	 * matches no case.
	 */
	int[] encode()
	{

		int[] intData = null;

		switch(compaction.getValue())
		{
			case Compaction.BYTE_VALUE :
				byteCompaction = new Pdf417Compaction(this);
				int[] byteCodeWords = byteCompaction.encodeBytes(data);
				int byteCompactLatch = 0;
				// The latch depends on the byte count: 12 bytes gives 12 % 6 == 0 and uses
				// getByteCompactionLatch6, 1 byte uses getByteShift, and 7 bytes uses
				// getByteCompactionLatch. An empty array also takes the first branch, because 0 %
				// 6 == 0.
				if((data.length % 6) == 0)
				{
					byteCompactLatch = Pdf417Codewords.getByteCompactionLatch6();
				}
				else if(data.length == 1)
				{
					byteCompactLatch = Pdf417Codewords.getByteShift();
				}
				else if((data.length % 6) != 0)
				{
					byteCompactLatch = Pdf417Codewords.getByteCompactionLatch();
				}
				int[] byteSegment = new int[byteCodeWords.length+1];
				byteSegment[0] = byteCompactLatch;
				System.arraycopy(byteCodeWords, 0, byteSegment, 1,byteCodeWords.length);
				intData = byteSegment;
				break;
			case Compaction.TEXT_VALUE :
				textCompaction = new ByteCompaction(this);
				intData = textCompaction.encode(data);
				break;
			case Compaction.NUMERIC_VALUE :
				int numericLatch = Pdf417Codewords.getNumericCompactionLatch();
				numericCompaction = new NumericCompactor(this);
				int[] codeWords = numericCompaction.encodeNumeric(data);
				int[] numeric = new int[codeWords.length+1];
				numeric[0] = numericLatch;
				System.arraycopy(codeWords, 0, numeric, 1,codeWords.length);
				intData = numeric;
				break;
			case Compaction.AUTOMATIC_VALUE :
				intData = encodeMixed();
				break;

		}

		return intData;
	}

	/**
	 * Encodes from start under a budget of limit codewords. Apart from the automatic mode, every
	 * mode uses the compactors' no-argument methods, which read their range from this encoder.
	 */
	int[] encodeRange(int start, int limit)
	{
		int[] intData = null;

		this.offset = start;
		this.limit = limit;

		switch(compaction.getValue())
		{
			case Compaction.BYTE_VALUE :
				byteCompaction = new Pdf417Compaction(this);
				int[] byteCodeWords = byteCompaction.encodeSource();
				int byteCompactLatch = 0;
				// Unlike encode, the latch is chosen from the length field rather than
				// data.length.
				if((length % 6) == 0)
				{
					byteCompactLatch = Pdf417Codewords.getByteCompactionLatch6();
				}
				else if(length == 1)
				{
					byteCompactLatch = Pdf417Codewords.getByteShift();
				}
				else if((length % 6) != 0)
				{
					byteCompactLatch = Pdf417Codewords.getByteCompactionLatch();
				}
				int[] byteSegment = new int[byteCodeWords.length+1];
				byteSegment[0] = byteCompactLatch;
				System.arraycopy(byteCodeWords, 0, byteSegment, 1,byteCodeWords.length);
				intData = byteSegment;
				break;
			case Compaction.TEXT_VALUE :
				textCompaction = new ByteCompaction(this);
				intData = textCompaction.encode();
				break;
			case Compaction.NUMERIC_VALUE :
				int numericLatch = Pdf417Codewords.getNumericCompactionLatch();
				numericCompaction = new NumericCompactor(this);
				int[] codeWords = numericCompaction.encodeRemaining();
				int[] numeric = new int[codeWords.length+1];
				numeric[0] = numericLatch;
				System.arraycopy(codeWords, 0, numeric, 1,codeWords.length);
				intData = numeric;
				break;
			case Compaction.AUTOMATIC_VALUE :
				intData = encodeMixedRange();
				break;
		}
		return intData;
	}

	/**
	 * Splits data into runs and encodes each run with the compactor that suits it. A run of at
	 * least 13 digits is encoded as numeric, a run of at least 5 text characters as text, and
	 * anything else as bytes. A single stray byte gets a shift instead of a latch.
	 */
	private int[] encodeMixed()
	{
		int[] codeWords = new int[data.length];
		int[] unsignedData = new int[data.length];
		int codeWordCount = 0;

		int position = 0;
		int numericCount = 0;
		int textCount = 0;
		int byteCount = 0;

		this.numericCompaction = new NumericCompactor(this);
		this.textCompaction = new ByteCompaction(this);
		this.byteCompaction = new Pdf417Compaction(this);

		// bytes are handled as unsigned values
		for(int index = 0; index < data.length; index++)
		{
			// Java bytes are signed, so for example -1 becomes 255. This lets the range checks
			// below compare against 0 to 255.
			if(data[index] < 0)
			{
				unsignedData[index] = 256 + data[index];
			}
			else
			{
				unsignedData[index] = data[index];
			}
		}

		ArrayList toBeAppended = new ArrayList();
		// Every mixed result begins with a text latch, even when the first segment is numeric or
		// bytes.
		toBeAppended.add(new Integer(Pdf417Codewords.getTextCompactionLatch()));

		while(position < unsignedData.length)
		{
			// Counts the digits that start at position. The count is reset on every path below
			// before it is used again.
			for(int i = position; i < unsignedData.length; i++)
			{
				if(unsignedData[i] >= 48 && unsignedData[i] <= 57)
				{
					numericCount++;
				}
				else
				{
					break;
				}
			}

			// at least 13 digits in a row go to numeric compaction
			if(numericCount >= 13)
			{
				toBeAppended.add(new Integer(Pdf417Codewords.getNumericCompactionLatch()));
				byte[] num = new byte[numericCount];

				for(int j = 0; j < numericCount; j++)
				{
					num[j] = (byte)unsignedData[position + j];
				}

				int[] segmentCodeWords = numericCompaction.encodeNumeric(num);
				toBeAppended.add(segmentCodeWords);
				position += numericCount;
				numericCount = 0;
				continue;
			}

			numericCount = 0;
			textCount = 0;
			byteCount = 0;

			// Counts a run of printable ASCII, tab, LF and CR. If 13 digits in a row appear inside
			// the run, they are left for the numeric branch on the next pass.
			for(int i = position; i < unsignedData.length; i++)
			{
				if((unsignedData[i] >= 32 && unsignedData[i] <= 126) || unsignedData[i] == 9 || unsignedData[i] == 10 || unsignedData[i] == 13)
				{
					textCount++;
				}
				else
				{
					break;
				}

				if(unsignedData[i] >= 48 && unsignedData[i] <= 57)
				{
					numericCount++;
				}
				else
				{
					numericCount = 0;
				}

				if(numericCount >= 13)
				{
					// Example: "AB" followed by 13 digits gives textCount 15 - 13 = 2. That is
					// below 5, so these bytes fall through to the byte scan.
					textCount -= numericCount;
					numericCount = 0;
					break;
				}
			}

			// at least 5 printable characters go to text compaction
			if(textCount >= 5)
			{
				toBeAppended.add(new Integer(Pdf417Codewords.getTextCompactionLatch()));
				byte[] text = new byte[textCount];

				for(int j = 0; j < textCount; j++)
				{
					text[j] = (byte)unsignedData[position + j];
				}

				int[] segmentCodeWords = textCompaction.encode(text);
				toBeAppended.add(segmentCodeWords);
				position += textCount;
				textCount = 0;
				continue;
			}

			textCount = 0;
			numericCount = 0;
			byteCount = 0;

			// Every value in unsignedData is 0 to 255, so each byte is counted. The run stops where 5
			// text characters or 13 digits begin, and those are taken back out of byteCount.
			for(int i = position; i < unsignedData.length; i++)
			{
				// Continuing the example: A and B raise textCount to 2, and the 13 digits reset it
				// and bring numericCount to 13. byteCount is then 15 - 13 = 2, so "AB" becomes a
				// 2-byte segment with getByteCompactionLatch.
				if(unsignedData[i] >= 0 && unsignedData[i] <= 255)
				{
					byteCount++;

					if((unsignedData[i] >= 32 && unsignedData[i] <= 126) || unsignedData[i] == 9 ||
						unsignedData[i] == 10 || unsignedData[i] == 13)
					{
						if(unsignedData[i] >= 48 && unsignedData[i] <= 57)
						{
							numericCount++;
							textCount = 0;
						}
						else
						{
							textCount++;
							numericCount = 0;
						}
					}
					else
					{
						textCount = 0;
					}
				}
				if(textCount >= 5)
				{
					byteCount -= textCount;
					textCount = 0;
					numericCount = 0;
					break;
				}
				if(numericCount >= 13)
				{
					byteCount -= numericCount;
					numericCount = 0;
					textCount = 0;
					break;
				}
			}

			// One byte between text or numeric runs uses the byte shift rather than a full latch.
			if(byteCount == 1)
			{
				toBeAppended.add(new Integer(Pdf417Codewords.getByteShift()));
				byte[] bytes = new byte[1];
				bytes[0] = (byte)unsignedData[position];

				int[] segmentCodeWords = byteCompaction.encodeBytes(bytes);
				toBeAppended.add(segmentCodeWords);
				position += byteCount;
				byteCount = 0;
				continue;
			}

			if(byteCount > 1)
			{
				byte[] bytes = new byte[byteCount];

				for(int j = 0; j < byteCount; j++)
				{
					bytes[j] = (byte)unsignedData[position + j];
				}

				// The same rule as in encode: a multiple of 6 bytes takes getByteCompactionLatch6.
				if((bytes.length % 6) == 0)
				{
					toBeAppended.add(new Integer(Pdf417Codewords.getByteCompactionLatch6()));
				}
				else
				{
					toBeAppended.add(new Integer(Pdf417Codewords.getByteCompactionLatch()));
				}

				int[] segmentCodeWords = byteCompaction.encodeBytes(bytes);
				toBeAppended.add(segmentCodeWords);
				position += byteCount;
				byteCount = 0;
			}
		}

		// Flattens the list in order. Integer entries are single latches and int[] entries are
		// compacted segments. codeWords starts at data.length and doubles whenever it is full.
		int size = toBeAppended.size();
		for(int j = 0; j < size; j++)
		{
			Object o = toBeAppended.get(j);

			if(o instanceof Integer)
			{
				int k = ((Integer)o).intValue();

				if(codeWordCount < codeWords.length)
				{
					codeWords[codeWordCount] = k;
					codeWordCount++;
				}
				else
				{
					codeWords = growCodewords(codeWords);
					codeWords[codeWordCount] = k;
					codeWordCount++;
				}
			}
			else if(o instanceof int[])
			{
				int[] numbers = (int[])o;

				for(int k = 0; k < numbers.length; k++)
				{
					if(codeWordCount < codeWords.length)
					{
						codeWords[codeWordCount] = numbers[k];
						codeWordCount++;
					}
					else
					{
						codeWords = growCodewords(codeWords);
						codeWords[codeWordCount] = numbers[k];
						codeWordCount++;
					}
				}
			}
		}

		// Trims the array to the codewords actually written.
		int[] newData = new int[codeWordCount];
		System.arraycopy(codeWords, 0, newData,0,codeWordCount);
		return newData;
	}

	/**
	 * Works like encodeMixed but starts at offset and stops when remaining reaches zero. It passes
	 * the budget left to each compactor, which may consume fewer bytes than the run holds.
	 */
	private int[] encodeMixedRange()
	{

		int[] codeWords = new int[data.length];
		int[] unsignedData = new int[data.length];
		int codeWordCount = 0;

		int numericCount = 0;
		int textCount = 0;
		int byteCount = 0;

		this.numericCompaction = new NumericCompactor(this);
		this.textCompaction = new ByteCompaction(this);
		this.byteCompaction = new Pdf417Compaction(this);

		// One codeword of the budget goes to the leading text latch. With a limit of 1 or less,
		// the loop never runs and offset stays at the start.
		remaining = limit;
		int n = offset;

		// bytes are handled as unsigned values
		for(int index = 0; index < data.length; index++)
		{
			if(data[index] < 0)
			{
				unsignedData[index] = 256 + data[index];
			}
			else
			{
				unsignedData[index] = data[index];
			}
		}

		ArrayList toBeAppended = new ArrayList();
		toBeAppended.add(new Integer(Pdf417Codewords.getTextCompactionLatch()));
		remaining--;

		while(n < unsignedData.length && remaining > 0)
		{
			// The scans still look at the whole array from n, so a run may reach past the bytes
			// the budget can hold. The compactor's reported count then decides how far n moves.
			for(int i = n; i < unsignedData.length; i++)
			{
				if(unsignedData[i] >= 48 && unsignedData[i] <= 57)
				{
					numericCount++;
				}
				else
				{
					break;
				}
			}

			if(numericCount >= 13)
			{
				toBeAppended.add(new Integer(Pdf417Codewords.getNumericCompactionLatch()));
				// The latch is counted before the call, so the compactor receives only the budget
				// left after it.
				remaining--;
				byte[] num = new byte[numericCount];

				for(int j = 0; j < numericCount; j++)
				{
					num[j] = (byte)unsignedData[n + j];
				}

				int[] segmentCodeWords = numericCompaction.encodeByteCompaction(num,remaining);
				toBeAppended.add(segmentCodeWords);
				// the compactor stores the number of bytes it consumed as the offset
				if(numericCount == this.offset)
				{
					// Both branches advance n by the count the compactor reported. For example, 20
					// digits with room for only 15 gives an offset of 15, so n moves by 15.
					n += numericCount;
				}
				else
				{
					n += this.offset;
				}

				numericCount = 0;
				// Once the budget is spent, offset is set to the next unencoded index and the
				// while condition ends the loop. A caller can resume from getOffset.
				if(remaining == 0)
				{
					this.setOffset(n);
					continue;
				}

				// Reaching the end of data also records n as the final offset before leaving the
				// loop.
				if(n == data.length)
				{
					this.setOffset(n);
					break;
				}
				continue;
			}

			numericCount = 0;
			textCount = 0;
			byteCount = 0;

			for(int i = n; i < unsignedData.length; i++)
			{
				if((unsignedData[i] >= 32 && unsignedData[i] <= 126) || unsignedData[i] == 9 || unsignedData[i] == 10 || unsignedData[i] == 13)
				{
					textCount++;
				}
				else
				{
					break;
				}

				if(unsignedData[i] >= 48 && unsignedData[i] <= 57)
				{
					numericCount++;
				}
				else
				{
					numericCount = 0;
				}

				if(numericCount >= 13)
				{
					textCount -= numericCount;
					numericCount = 0;
					break;
				}
			}

			if(textCount >= 5)
			{
				toBeAppended.add(new Integer(Pdf417Codewords.getTextCompactionLatch()));
				remaining--;

				byte[] text = new byte[textCount];

				for(int j = 0; j < textCount; j++)
				{
					text[j] = (byte)unsignedData[n + j];
				}

				// The same budget passing as in the numeric branch: the text compactor receives
				// remaining after its latch and reports the bytes it used through offset.
				int[] segmentCodeWords = textCompaction.encode(text,remaining);
				toBeAppended.add(segmentCodeWords);
				if(this.offset == textCount)
				{
					n += textCount;
				}
				else
				{
					n += this.offset;
				}

				textCount = 0;
				if(remaining == 0)
				{
					this.setOffset(n);
					continue;
				}

				if(n == data.length)
				{
					this.setOffset(n);
					break;
				}
				continue;
			}

			textCount = 0;
			numericCount = 0;
			byteCount = 0;

			for(int i = n; i < unsignedData.length; i++)
			{
				if(unsignedData[i] >= 0 && unsignedData[i] <= 255)
				{
					byteCount++;

					if((unsignedData[i] >= 32 && unsignedData[i] <= 126) || unsignedData[i] == 9 ||
						unsignedData[i] == 10 || unsignedData[i] == 13)
					{
						if(unsignedData[i] >= 48 && unsignedData[i] <= 57)
						{
							numericCount++;
							textCount = 0;
						}
						else
						{
							textCount++;
							numericCount = 0;
						}
					}
					else
					{
						textCount = 0;
					}
				}

				if(textCount >= 5)
				{
					byteCount -= textCount;
					textCount = 0;
					numericCount = 0;
					break;
				}
				if(numericCount >= 13)
				{
					byteCount -= numericCount;
					numericCount = 0;
					textCount = 0;
					break;
				}
			}

			if(byteCount == 1)
			{
				// The shift is counted against the budget before encodeBytesLimited runs.
				toBeAppended.add(new Integer(Pdf417Codewords.getByteShift()));
				remaining--;

				byte[] bytes = new byte[1];
				bytes[0] = (byte)unsignedData[n];

				int[] segmentCodeWords = byteCompaction.encodeBytesLimited(bytes,remaining);
				toBeAppended.add(segmentCodeWords);
				if(this.offset == byteCount)
				{
					n += byteCount;
				}
				else
				{
					n += this.offset;
				}

				byteCount = 0;
				if(remaining == 0)
				{
					this.setOffset(n);
					continue;
				}
				if(n == data.length)
				{
					this.setOffset(n);
					break;
				}
				continue;
			}

			if(byteCount > 1)
			{
				byte[] bytes = new byte[byteCount];

				for(int j = 0; j < byteCount; j++)
				{
					bytes[j] = (byte)unsignedData[n + j];
				}

				// A slot is reserved for the latch, but the latch itself is added only after the
				// call. Its choice depends on how many bytes the compactor actually took.
				remaining--;
				int[] segmentCodeWords = byteCompaction.encodeBytesLimited(bytes,remaining);
				if(this.offset == byteCount)
				{
					n += byteCount;
					if((bytes.length % 6) == 0)
					{
						toBeAppended.add(new Integer(Pdf417Codewords.getByteCompactionLatch6()));
					}
					else
					{
						toBeAppended.add(new Integer(Pdf417Codewords.getByteCompactionLatch()));
					}
				}
				else
				{
					n += this.offset;
					// Example: 14 bytes with room for only 12 gives an offset of 12, and 12 % 6 ==
					// 0 selects getByteCompactionLatch6.
					if((this.offset % 6) == 0)
					{
						toBeAppended.add(new Integer(Pdf417Codewords.getByteCompactionLatch6()));
					}
					else
					{
						toBeAppended.add(new Integer(Pdf417Codewords.getByteCompactionLatch()));
					}
				}

				toBeAppended.add(segmentCodeWords);
				byteCount = 0;
				if(remaining == 0)
				{
					this.setOffset(n);
					continue;
				}

				if(n == data.length)
				{
					this.setOffset(n);
					break;
				}
				continue;
			}
		}

		// The same flattening as in encodeMixed, in list order, with the latch always ahead of its
		// segment.
		int size = toBeAppended.size();
		for(int j = 0; j < size; j++)
		{
			Object o = toBeAppended.get(j);

			if(o instanceof Integer)
			{
				int k = ((Integer)o).intValue();

				if(codeWordCount < codeWords.length)
				{
					codeWords[codeWordCount] = k;
					codeWordCount++;
				}
				else
				{
					codeWords = growCodewords(codeWords);
					codeWords[codeWordCount] = k;
					codeWordCount++;
				}
			}
			else if(o instanceof int[])
			{
				int[] numbers = (int[])o;

				for(int k = 0; k < numbers.length; k++)
				{
					if(codeWordCount < codeWords.length)
					{
						codeWords[codeWordCount] = numbers[k];
						codeWordCount++;
					}
					else
					{
						codeWords = growCodewords(codeWords);
						codeWords[codeWordCount] = numbers[k];
						codeWordCount++;
					}
				}
			}
		}

		int[] newData = new int[codeWordCount];
		System.arraycopy(codeWords, 0, newData,0,codeWordCount);
		return newData;
	}

	/**
	 * Lets a compactor given this encoder write back the budget it leaves after its call.
	 */
	void setRemaining(int remaining)
	{
		this.remaining = remaining;
	}

	int getRemaining()
	{
		return this.remaining;
	}

	byte[] getData()
	{
		return this.data;
	}

	/**
	 * After encodeMixedRange this returns the index of the first byte not yet encoded.
	 */
	int getOffset()
	{
		return this.offset;
	}
	void setOffset(int off)
	{
		this.offset = off;
	}

	int getLimit()
	{
		return this.limit;
	}

	/**
	 * Must be set before encodeRange runs in byte mode, which picks its latch from this value.
	 */
	void setLength(int length)
	{
		this.length = length;
	}

	/*
	 *Grows the array
	 */
	private int[] growCodewords(int[] codewords)
	{
		// Math.max keeps a zero-length array growing: empty data starts codeWords at length 0, and
		// the first latch grows it to 1.
		int[] newCodewords = new int[Math.max(1, codewords.length * 2)];
		System.arraycopy(codewords, 0, newCodewords,0,codewords.length);
		return newCodewords;
	}

	  /**
	   * Returns an array twice as long with the old bytes copied to the front.
	   */
	  private byte[] growBytes(byte[] buffer)
	  {

		byte[] newBuffer = new byte[buffer.length * 2];
		System.arraycopy(buffer, 0, newBuffer,0,buffer.length);
		return newBuffer;
	  }
}
