/*
 * Writes a fixed-size indirect object whose dictionary gathers document-wide values: the page
 * count, an encoded body copied from the page-offset tree root's writer, and offsets and lengths
 * from the layout context, such as the trailer, xref and cross-reference values. The constructor
 * reserves totalLength up front from digit counts and the body length. writeTo fills a buffer of
 * that size and pads it with spaces before a final newline. Because writeTo reads its offsets from
 * the context, it must run after those values are set there.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class PagesTreeObject extends PostTable
{
	private int totalLength;
	private int pagesObjectNumber;
	private int objectNumber;
	private ObjectEntry encodedBody;
	private int pageCount;
	private DocumentLayout context;
	private static String errorPrefix=decodeXor(toXorChars(""));
	
	PagesTreeObject(DocumentLayout context,int objectNumber)
	{
		this.context=context;
		encodedBody=context.getEncrypter().getPageOffsets().getRoot().getWriter();
		this.objectNumber=objectNumber;
		pageCount=context.getEncrypter().getDocument().getPages().size();
		// Width reserved per number: digitCount of the encrypter's total length plus one; five
		// such slots go into totalLength, matching the five context offsets and lengths written in
		// writeTo.
		pagesObjectNumber=digitCount(context.getEncrypter().getTotalLength())+1;
		// Example: with digitCount(objectNumber) 1, slot width 6, a 40-byte body and
		// digitCount(pageCount) 2, totalLength is 1+30+40+2+53 = 126.
		totalLength=digitCount(objectNumber)+(pagesObjectNumber*5)+encodedBody.getDataLength();
		totalLength=totalLength+digitCount(pageCount)+53 ;
	}
	
	void writeTo(OutputStream stream)
	{
		// Allocated on each call at the size reserved by the constructor.
		buffer=new byte[totalLength];
		writeReference(objectNumber);
		writeSpace();
		writeDictOpen();
		writeName(headerBytes);
		writeSpace();
		buffer[position++] = (byte)'1';
		writeNameChar((byte)'L');
		writeSpace();
		writeInt(context.getTrailerOffset());
		writeNameChar((byte)'O');
		writeSpace();
		// The encoded body is copied raw, and position is then moved past it by its data length.
		encodedBody.copyTo(buffer,position);
		position+=encodedBody.getDataLength();
		writeNameChar((byte)'E');
		writeSpace();
		writeInt(context.getXrefOffset());
		writeNameChar((byte)'N');
		writeSpace();
		writeInt(pageCount);
		writeNameChar((byte)'T');
		writeSpace();
		writeInt(context.getTrailer().getEndOffset());
		writeNameChar((byte)'H');
		writeSpace();
		writeArrayOpen();
		writeSpace();
		writeInt(context.getCrossReference().getObjectNumber());
		writeSpace();
		writeInt(context.getCrossReference().getLength());
		writeArrayClose();
		
		writeDictClose();
		writeEndobj();
		
		// pad with spaces up to the reserved length
		boolean checkBound=!ObjectEntry.strictMode;
		
		// Pads with spaces until position reaches totalLength-1, leaving the last byte for the
		// newline.
		while (true)
		{
			if (checkBound && position>=totalLength-1)
			{
				break;
			}
			writeSpace();
			checkBound=true;
		}
		writeNewline();

		try
		{
			// Only the filled part of the buffer, up to position, is written.
			stream.write(buffer,0,position);
		}
		catch (IOException ex)
		{
			throw new GeneratorException(PagesTreeObject.errorPrefix+ex);
		}
	}
	
	int getFixedLength()
	{
		return 15;
	}
	
	int getLength()
	{
		return totalLength;
	}
	
	private static char[] toXorChars(String s)
	{
		char[] chars=s.toCharArray();
		if (chars.length==1)
		{
			chars[0] ^= 99;
		}
		return chars;
	}
	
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
					chars[i]=(char)(n^32);
					break;
				case 1:
					chars[i]=(char)(n^58);
					break;
				case 2:
					chars[i]=(char)(n^79);
					break;
				case 3:
					chars[i]=(char)(n^123);
					break;
				default:
					chars[i]=(char)(n^99);
					break;
			}
		}
		return new String(chars).intern();
	}
}
