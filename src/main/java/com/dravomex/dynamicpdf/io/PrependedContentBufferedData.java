/*
 * Buffered output made of length bytes that start at offset in a linked chain of ContentSegments,
 * followed by a BufferChunk suffix. writeTo streams those bytes segment by segment and then the
 * suffix. writeEncrypted does the same through an Encrypter, but for the AES encrypter types it
 * first gathers the bytes and the suffix into one array and encrypts that array in a single call.
 * size reports length plus the suffix size.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.OutputStream;

public class PrependedContentBufferedData extends BufferedData
{
	/**
	 * First segment holding the bytes; they begin at offset in its buffer and may continue into
	 * later segments through getNext.
	 */
	private ContentSegment chunk;
	private int offset;
	private int length;
	private BufferChunk suffix;
	private static String errorPrefix = decodeString(decodeChars(""));
	
	PrependedContentBufferedData(ContentSegment chunk,int offset,int length,BufferChunk suffix)
	{
		this.chunk=chunk;
		this.offset=offset;
		this.length=length;
		this.suffix=suffix;
	}
	
	/**
	 * Always reports non-empty.
	 */
	public boolean isEmpty()
	{
		return false;
	}
	
	public void writeTo(OutputStream stream)
	{
		try
		{
			writeBody:
			{
				// When the first segment holds all length bytes, they are written in one call.
				if (chunk.getLength()-offset>=length)
				{
					stream.write(chunk.getBuffer(),offset,length);
					
					if (!DocumentWriter.enabled)
					{
						break writeBody;
					}
				}
				
				// Otherwise the rest of the first segment goes out and later segments supply the
				// remainder; a 100-byte segment with offset 80 and length 50 writes 20 bytes, then
				// 30 from the next segment.
				int written=chunk.getLength()-offset;
				int partLength;
				stream.write(chunk.getBuffer(),offset,written);
				ContentSegment seg=chunk.getNext();
				
				do 
				{
					// Each later segment is written whole except the last, which is cut to the
					// bytes still needed.
					partLength=length-written;
					
					if (seg.getLength()<partLength)
					{
						partLength=seg.getLength();
					}
					stream.write(seg.getBuffer(),0,partLength);
					written+=partLength;
					seg=seg.getNext();
				}
				while(written<length);
			}
			suffix.writeTo(stream);
		}
		catch (Exception ex)
		{
			// Any exception while writing is rethrown as GeneratorException with the class's
			// message prefix.
			throw new GeneratorException(PrependedContentBufferedData.errorPrefix+ex);
		}
	}
	
	public void writeEncrypted(OutputStream out,Encrypter encrypter)
	{
		boolean enabled=DocumentWriter.enabled;
		
		// For the AES types, the content and the suffix reach the encrypter as one contiguous
		// array.
		if ((encrypter instanceof AesEncrypter) || (encrypter instanceof Aes256Encrypter))
		{
			// the content and the suffix are gathered into one buffer
			byte[] buffer=new byte[suffix.size()+length];
			// The first segment contributes at most length bytes.
			int written=chunk.getLength()-offset;
			
			if (written>length)
			{
				written=length;
			}
			System.arraycopy(chunk.getBuffer(),offset,buffer,0,written);
			ContentSegment seg=chunk.getNext();
			boolean checkBound=!enabled;
			
			while (true)
			{
				if (checkBound && written>=length)
				{
					// The suffix is gathered the same way from its own chunk and offset, capped at
					// suffix.size(); length 50 with a suffix size of 10 fills a 60-byte array.
					int partLength=suffix.getChunk().getLength()-suffix.getOffset();
					if (partLength>suffix.size())
					{
						partLength=suffix.size();
					}
					System.arraycopy(suffix.getChunk().getBuffer(),suffix.getOffset(),buffer,written,partLength);
					written+=partLength;
					ContentSegment suffixSegment=suffix.getChunk().getNext();
					boolean checkSuffixBound=!enabled;
					
					while (true)
					{
						if (checkSuffixBound && written>=suffix.size()+length)
						{
							// One encrypt call covers the whole gathered array.
							encrypter.encrypt(out,buffer,0,suffix.size()+length);
							
							if (enabled)
							{
								break;
							}
							return;
						}
						if (!checkSuffixBound || written<suffix.size()+length)
						{
							partLength=suffix.size()+length-written;
							if (suffixSegment.getLength()<partLength)
							{
								partLength=suffixSegment.getLength();
							}
							System.arraycopy(suffixSegment.getBuffer(),0,buffer,written,partLength);
							written+=partLength;
							suffixSegment=suffixSegment.getNext();
						}
						checkSuffixBound=true;
					}
					break;
				}
				int partLength=length-written;
				if (seg.getLength()<partLength)
				{
					partLength=seg.getLength();
				}
				System.arraycopy(seg.getBuffer(),0,buffer,written,partLength);
				written+=partLength;
				seg=seg.getNext();
				checkBound=true;
			}
		}
		
		// Here each piece goes to the encrypter in its own call, in order, and the suffix encrypts
		// itself afterwards.
		int written=chunk.getLength()-offset;
		if (written>length)
		{
			written=length;
		}
		encrypter.encrypt(out,chunk.getBuffer(),offset,written);
		ContentSegment seg=chunk.getNext();
		
		while(written<length)
		{
			int partLength=length-written;
			if (seg.getLength()<partLength)
			{
				partLength=seg.getLength();
			}
			encrypter.encrypt(out,seg.getBuffer(),0,partLength);
			written+=partLength;
			seg=seg.getNext();
		}
		suffix.writeEncrypted(out,encrypter);
	}
	
	public ContentSegment getChunk()
	{
		return chunk;
	}
	
	public int getOffset()
	{
		return offset;
	}
	
	public int size()
	{
		// Bytes this object emits: the content length plus the suffix size.
		return length+suffix.size();
	}
	
	private static char[] decodeChars(String encoded)
	{
		char[] decoded=encoded.toCharArray();
		
		if (decoded.length==1)
		{
			decoded[0]^=118;
		}
		return decoded;
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5 and returns the interned
	 * string.
	 */
	private static String decodeString(char[] d)
	{
		char c;
		int length=d.length;
		
		for (int d_index=0;length>d_index;d_index++)
		{
			c=d[d_index];
			switch (d_index%5)
			{
				case 0:
					d[d_index]=(char)(c^88);
					break;
				case 1:
					d[d_index]=(char)(c^4);
					break;
				case 2:
					d[d_index]=(char)(c^28);
					break;
				case 3:
					d[d_index]=(char)(c^43);
					break;
				default:
					d[d_index]=(char)(c^118);
					break;
			}
		}
		return new String(d).intern();
	}
}
