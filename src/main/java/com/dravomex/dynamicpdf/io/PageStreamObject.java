/*
 * Builds a PDF indirect object whose stream body, held in contentBuffer, is written from the
 * encrypter's page-offset tree and a width table, and whose dictionary records the body length and
 * two offsets within it. build must run before writeTo or getLength, because it fills
 * contentBuffer and sizes and fills the header buffer. writeTo emits the header bytes up to
 * trailerStart, then the buffered body, then the rest of the header buffer.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.io.IOException;
import java.io.OutputStream;

class PageStreamObject extends PostTable
{
	/**
	 * Number kept only for the accessors; build writes objectIndex into the header instead.
	 */
	private int objectNumber=0;
	private int objectIndex;
	private DocumentLayout context;
	private PdfWriter contentBuffer;
	private int headerLength;
	/**
	 * Position in buffer where the bytes that follow the stream body begin; writeTo splits buffer
	 * here around contentBuffer.
	 */
	private int trailerStart;
	private int resourceOffset = 0;
	private int endOffset = 0;
	private static byte[] prefixBytes;
	private static byte[] suffixBytes;
	private static byte[] trailerBytes;
	private static String errorPrefix=decodeXor(toXorChars(""));
	
	static
	{
		prefixBytes=new byte[]{};
		suffixBytes=new byte[]{};
		trailerBytes=new byte[]{};
	}
	
	PageStreamObject(DocumentLayout context, int objectIndex)
	{
		this.objectIndex=objectIndex;
		this.context=context;
		contentBuffer=new PdfWriter(this);
	}
	
	void build(int keyStart)
	{
		boolean strict=ObjectEntry.strictMode;

		HuffmanCodeTree tree=context.getEncrypter().getPageOffsets();
		// The tree is laid out from keyStart before the width table is built from it and before
		// the tree is written.
		tree.layout(keyStart);
		
		WidthTable widths=new WidthTable(context,tree);
		
		tree.write(contentBuffer,widths);
		// Offset within the body where the width table begins, taken before the table is written.
		resourceOffset=contentBuffer.getLength();
		widths.writeTo(contentBuffer);
		// Offset just after the width table, before the four trailing ints are appended.
		endOffset=contentBuffer.getLength();
		
		contentBuffer.writeInt(context.getEncrypter().getLayoutValues().getFirstValue());
		contentBuffer.writeInt(context.getEncrypter().getLayoutValues().getSecondValue());
		contentBuffer.writeInt(1);
		contentBuffer.writeInt(context.getEncrypter().getLayoutValues().getThirdValue());
		
		// Header size is a fixed 50 plus super.digitCount of each of the four numbers written into
		// it; with digitCount values 1, 4, 3 and 4 the buffer holds 62 bytes.
		headerLength=50 + super.digitCount(objectIndex);
		headerLength = headerLength + super.digitCount(contentBuffer.getLength()) ;
		headerLength = headerLength + super.digitCount(resourceOffset);
		headerLength = headerLength + super.digitCount(endOffset);
		buffer=new byte[headerLength];
		writeReference(objectIndex);
		writeDictOpen();
		writeName(prefixBytes);
		writeSpace();
		writeInt(contentBuffer.getLength());
		writeNameChar((byte)83);
		writeSpace();
		writeInt(resourceOffset);
		writeNameChar((byte)73);
		writeSpace();
		writeInt(endOffset);
		writeDictClose();
		writeBytes(suffixBytes);
		// Bytes before this point go out ahead of the body in writeTo; the newline, trailer bytes
		// and endobj go after it.
		trailerStart=position;
		writeNewline();
		writeBytes(trailerBytes);
		writeEndobj();

		if (Resource.resourceCount!=0)
		{
			ObjectEntry.strictMode=!strict;
		}
	}
	
	/**
	 * Keeps the header, body, tail order set by trailerStart; an IOException is rethrown as
	 * GeneratorException with the class's message prefix.
	 */
	void writeTo(OutputStream output)
	{
		try
		{
			output.write(buffer,0,trailerStart);
			contentBuffer.writeTo(output);
			output.write(buffer,trailerStart,position-trailerStart);
		}
		catch (IOException ex)
		{
			throw new GeneratorException(PageStreamObject.errorPrefix+ex);
		}
	}
	
	int getObjectNumber()
	{
		return objectNumber;
	}
	
	void setObjectNumber(int objectNumber)
	{
		this.objectNumber=objectNumber;
	}
	
	DocumentLayout getContext() 
	{
		return this.context;
	}
	
	/**
	 * Total output size, meaningful only after build has set headerLength.
	 */
	int getLength(){
		return headerLength+contentBuffer.getLength();
	}
	
	private static char[] toXorChars(String s)
	{
		char[] chars=s.toCharArray();
		if (chars.length==1)
		{
			chars[0] ^= 93;
		}
		return chars;
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5 and returns the interned
	 * result.
	 */
	private static String decodeXor(char[] chars)
	{
		char n;
		int length=chars.length;
		
		for (int i=0;length>i;i++)
		{
			n=chars[i];
			
			switch (i%5)
			{
				case 0:
					chars[i]=(char)(n^40);
					break;
				case 1:
					chars[i]=(char)(n^107);
					break;
				case 2:
					chars[i]=(char)(n^120);
					break;
				case 3:
					chars[i]=(char)(n^60);
					break;
				default:
					chars[i]=(char)(n^93);
					break;
			}
		}
		return new String(chars).intern();
	}
}
