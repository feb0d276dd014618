/*
 * Holds a slice of a byte array as writable content and, once an encrypter is set, re-emits that
 * slice encrypted into a PdfDocumentWriter buffer. setEncrypter reserves room in the writer,
 * points data and offset at the writer's current position, then feeds each encrypted byte through
 * mapExtendedChar. writeTo later copies length bytes from wherever data and offset point at that
 * time.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptableBytes extends WritableContent implements EncryptableObject
{
	private byte[] data;
	private int offset;
	private int length;

	EncryptableBytes(byte[] bytes,int offset,int length)
	{
		data=bytes;
		this.offset=offset;
		this.length=length;
	}
	
	public void setEncrypter(PdfDocumentWriter writer,int objectNumber)
	{
		boolean strict=ObjectEntry.strictMode;
		byte[] oldData=data;
		int oldOffset=offset;
		
		Encrypter encrypter=writer.getEncrypter();
		if(encrypter.getAlgorithm()==CryptMethod.AES)
		{
			// AES reserve is twice the length plus 16, rounded up to the next multiple of 16, plus
			// 2. A length of 10 gives 20+16=36, then 36+12=48, then 50; a sum that is already a
			// multiple of 16 still gains a full 16.
			int tempPadding=length*2;
			tempPadding+=16;
			tempPadding+=16-(tempPadding%16);
			tempPadding+=2;
			writer.ensureCapacity(tempPadding);
			if(strict)
			{
				writer.ensureCapacity(length*2+2);
			}
		}
		else
		{
			writer.ensureCapacity(length*2+2);
		}
		
		// Captured only after the capacity calls; the source bytes stay reachable through oldData
		// and oldOffset.
		data=writer.getBuffer();
		offset=writer.getPosition2();
		
		// The encrypter is reset with the object number before any byte of this object is
		// encrypted.
		encrypter.reset(objectNumber);
		if(encrypter.getAlgorithm()==CryptMethod.AES)
		{
			// AES encrypts a copy of the whole slice in one call; other algorithms encrypt byte by
			// byte from oldOffset below.
			byte[] biff=new byte[length];
			System.arraycopy(oldData,oldOffset,biff,0,length);
			biff=encrypter.encrypt(biff);
			int i=0;
			//in strict mode the first byte is written before the bounds check
			if(strict)
			{
				writer.mapExtendedChar(biff[i]);
				i++;
			}
			for(;i<biff.length;i++)
			{
				writer.mapExtendedChar(biff[i]);
			}
			return;
		}
		int i=0;
		if(strict)
		{
			byte temp=encrypter.encrypt(oldData[oldOffset++]);
			writer.mapExtendedChar(temp);
			i++;
		}
		for(;i < length;i++)
		{
			byte temp=encrypter.encrypt(oldData[oldOffset++]);
			writer.mapExtendedChar(temp);
		}
	}
   
	void writeTo(OutputStream stream)
	{
		try
		{
			stream.write(data,offset,length);
		}
		catch(IOException e)
		{
			throw new GeneratorException(errorPrefix+e);
		}
	}
	
	int getLength()
	{
		return length;
	}
	
	private static String errorPrefix=decodeChars(toCharsForDecode(""));

	private static char[] toCharsForDecode(String s)
	{
		char[] c =  s.toCharArray();
		if(c.length== 1)
		{
			c[0] ^=0x47;
		}
		return c;
	}

	/**
	 * XORs each char with a key chosen by its index modulo 5 and interns the result;
	 * toCharsForDecode applies an extra XOR only to one-char input.
	 */
	private static String decodeChars(char[] temp) 
	{
		int p=0;

		for (int i=0,len=temp.length;i<len;i++) 
		{
			switch (i % 5) 
			{
				case 0:
					p=6;
					break;
				case 1:
					p=115;
					break;
				case 2:
					p=74;
					break;
				case 3:
					p=83;
					break;
				default:
					p=71;
					break;
			}
			temp[i] = (char) (temp[i] ^p);
		}
		return new String(temp).intern();
	}
	
}
