/*
 * Decodes LZW data laid out as a code-size byte followed by length-prefixed sub-blocks of codes
 * packed least significant bit first. The constructor seeds entries 0 to 255 and derives the clear
 * and end codes. decode pulls codes through readCode, grows the string table with addEntry and
 * copies entry bytes into the caller's array until it is full, an end code appears or input runs
 * out.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

public class LzwDecoder2 extends LzwDecoderBase
{
	private byte[] input;
	private int initialCodeSize;
	private int initialMask;
	private int codeSize;
	private int codeMask;
	private int inputPos=0;
	private int bitBuffer=0;
	private int bitCount=0;
	private byte[] output;
	private int outputPos;
	private byte[][] table2=copyTable();
	private int nextCode;
	private int tableSize;
	private int endCode;
	private int clearCode;
	private int initialThreshold;
	private int threshold;
	private int blockEnd;
	
	public LzwDecoder2(byte[] input)
	{
		super();
		int flag=LzwDecoderBase.flowFlag;
		this.input=input;
		if(flag!=0)
		{
			Resource.resourceCount++;
		}
		for(int i=0;i < 256;i++)
		{
			table2[i]=new byte[]{(byte)i};
		}
		// Codes start one bit wider than the stored size, so a stored 8 gives 9-bit codes.
		initialCodeSize=codeSize=toUnsigned(input[inputPos++])+1;
		//read the size of the block
		blockEnd=toUnsigned(input[inputPos++])+inputPos;
		
		initialMask=1;

		nextCode=1;
		int i=1;
		if(flag!=0)
		{
			initialMask=(initialMask << 1) | 1;
			nextCode*=2;
			i++;
		}
		for(;i < initialCodeSize;i++)
		{
			initialMask=(initialMask << 1) | 1;
			nextCode*=2;
		}
		codeMask=initialMask;
		
		// For initialCodeSize 9 the loops leave nextCode 256 and mask 511, so clear is 256, end is
		// 257, the first free code is 258, and codes widen at 512 entries.
		initialThreshold=nextCode*2;
		clearCode=nextCode++;
		endCode=nextCode++;

	}
	
	/**
	 * tableSize and threshold stay zero until a clear code is read, so decoding expects the stream
	 * to begin with one.
	 */
	public void decode(byte[] output,int outputPos)
	{
		int flag=LzwDecoderBase.flowFlag;
		this.output=output;
		this.outputPos=outputPos;
		int prevCode=0;
		while(this.outputPos<output.length)
		{
			int code=readCode();

			if(code==endCode)
			{
				break;
			}

			if(code==clearCode)
			{
				resetTable();
				code=readCode();
				// The first code after a clear is written out but adds no entry, since no previous
				// string exists yet.
				if(code==endCode || !isDefined(code))
				{
					break;
				}
				writeOutput(getEntry(code));
				prevCode=code;
				if(flag==0)
				{
					continue;
				}
			}
			if(isDefined(code))
			{
				writeOutput(getEntry(code));
				addEntry(appendByte(getEntry(prevCode),getEntry(code)[0]));
				prevCode=code;
				if(flag==0)
				{
					continue;
				}
			}
			// An undefined code is accepted only when it equals the code about to be created,
			// whose string is the previous string plus that string's own first byte; anything else
			// stops decoding.
			if(!isDefined(code) && (code!=tableSize || tableSize>=table2.length))
			{
				break;
			}
			byte[] prev=getEntry(prevCode);
			byte[] mix=appendByte(prev,prev[0]);
			writeOutput(mix);
			addEntry(mix);
			prevCode=code;
		}
	}
	
	private int readCode()
	{
		while(bitCount < codeSize)
		{
			// At a block boundary the next byte is the following block's length rather than data;
			// running out of input there or mid-block yields endCode.
			if(inputPos==blockEnd)
			{
				if(inputPos>=input.length)
				{
					return endCode;
				}
				//read the size of the next block
				blockEnd=toUnsigned(input[inputPos++])+inputPos;
			}

			if(inputPos>=input.length)
			{
				return endCode;
			}
			// New bytes go above the bits already held, so codes are taken from the low end of
			// bitBuffer.
			bitBuffer|=toUnsigned(input[inputPos++]) << bitCount;
			bitCount+=8;
		}
		int code=bitBuffer & codeMask;
		bitCount-=codeSize;
		bitBuffer>>=codeSize;
		return code;
	}
  
	private void increaseCodeSize()
	{
		codeSize++;
		codeMask=(codeMask << 1) | 1;
		threshold*=2;
	}
	
	private void writeOutput(byte[] value)
	{
		// Bytes beyond the end of the caller's array are dropped; decode's loop then ends because
		// outputPos has reached output.length.
		int count=Math.min(value.length,output.length-outputPos);
		if(count<=0)
		{
			return;
		}
		System.arraycopy(value,0,output,outputPos,count);
		outputPos+=count;
	}

	private void resetTable()
	{
		tableSize=nextCode;
		codeSize=initialCodeSize;
		codeMask=initialMask;
		threshold=initialThreshold;
	}
	
	private void addEntry(byte[] value)
	{
		if(tableSize < 0 || tableSize>=table2.length)
		{
			return;
		}
		table2[tableSize++]=value;
		// Reaching the threshold widens codes by one bit and doubles the threshold, e.g. 512
		// entries switch to 10-bit codes; no widening happens at 4096, and a full table ignores
		// further entries.
		if(tableSize==threshold)
		{
			if(tableSize < 4096)
			{
				increaseCodeSize();
			}
		}
	}
	
	private byte[] appendByte(byte[] input,byte value)
	{
		byte[] output=new byte[input.length+1];
		System.arraycopy(input,0,output,0,input.length);
		output[input.length]=value;
		return output;
	}
	
	private byte[] getEntry(int code)
	{
		return table2[code];
	}
	
	private boolean isDefined(int code)
	{
		return code >= 0 && code < tableSize && code < table2.length && table2[code]!=null;
	}

	private static int toUnsigned(byte value)
	{
		// -1 becomes 255.
		int n=value;
		if(n < 0)
		 {
		  n=256+n;
		 }
		return n;
	}
	
}
