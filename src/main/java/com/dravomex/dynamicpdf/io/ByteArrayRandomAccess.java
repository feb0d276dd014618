/*
 * Gives random-access reads over an in-memory byte array through a ByteArrayInputStream whose mark
 * sits at offset 0, so seeking rewinds and skips forward, and the position is worked out from the
 * bytes remaining.
 */
package com.dravomex.dynamicpdf.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ByteArrayRandomAccess extends RandomAccessSource 
{
	private ByteArrayInputStream stream = null;
    private int totalLength = 0;

	public ByteArrayRandomAccess(byte[] input)
	{
		stream = new ByteArrayInputStream(input);
        totalLength = stream.available();
        // Marks offset 0 so that seek can get back to the start with reset.
        stream.mark(0);
	}

	public int read() 
	{
		try 
		{
		    return stream.read();
		}
		catch(Exception e)
		{
		    e.printStackTrace(System.err);
		}
		return -1;
	}

    /**
     * @see RandomAccessSource#getFilePointer()
     */
    public int getFilePointer() 
    {
        // Example: a 100-byte input with 30 bytes still available gives a pointer of 70.
        return totalLength - stream.available();
    }
	
	/**
	 * @see RandomAccessSource#seek(int)
 	 */	
	public void seek(int offset) 
	{
		stream.reset();
		stream.skip(offset);
	}

	/**
	 * @see RandomAccessSource#skip(int)
	 */	
	public int skip(int n)
	{
		return (int) stream.skip(n);
	}
	
	/**
	 * @see RandomAccessSource#length()
	 */	
	public int length() 
	{
		return totalLength;
	}

	public int available()
	{
		return stream.available();
	}
	
	/**
	 * @see RandomAccessSource#read(byte[], int, int)
	 */	
	public int read(byte[] data, int offset, int length) 
	{
		return stream.read(data, offset, length);
	}
	
	
	public void close()
	{
		try
		{
			stream.close();
			// The field is null after this, so no further call may be made on this instance.
			stream = null;
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
	}
	
}
