/*
 * Gives random access over a FileInputStream, taking the position from its channel and seeking by
 * skipping back to the start and then forward. Every IOException is printed to standard error and
 * replaced by a fallback return value.
 */
package com.dravomex.dynamicpdf.io;

import java.io.FileInputStream;
import java.io.IOException;

public class FileStreamRandomAccess extends RandomAccessSource 
{
	private FileInputStream file = null;

	public FileStreamRandomAccess(FileInputStream file)
	{
		this.file = file;
	}

	public int read() 
	{
		try
		{
			return file.read();
		}
		catch(IOException e)
		{
			e.printStackTrace(System.err);
		}
		// An IOException yields -1, the same value as end of stream.
		return -1;	}

	/**
	 * @see RandomAccessSource#getFilePointer()
 	 */	
	public int getFilePointer() 
	{
		try
		{
			return (int) file.getChannel().position();
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
		return 0;
	}

	/**
	 * @see RandomAccessSource#seek(int)
 	 */	
	public void seek(int val) 
	{
		try
		{
			// rewind to the start, then move forward to the target
			file.skip(-file.getChannel().position());
			file.skip(val);
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
	}

	/**
	 * @see RandomAccessSource#skip(int)
	 */	
	public int skip(int val)
	{
		try 
		{
			return (int) file.skip(val);
		}
		catch(IOException e)
		{
			e.printStackTrace(System.err);
		}
		
		return 0;
	}
	
	/**
	 * @see RandomAccessSource#length()
	 */	
	public int length()
	{
		try
		{
			// The length is the current position plus the bytes still available, e.g. position 40
			// with 60 available gives 100.
			return getFilePointer() + file.available();
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
		return 0;
	}

	public int available()
	{
		try
		{
			return file.available();
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
		return 0;
	}
	
	/**
	 * @see RandomAccessSource#read(byte[], int, int)
	 */	
	public int read(byte[] b, int off, int len) 
	{
		try
		{
			return file.read(b, off, len);
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
		// Unlike read(), a failed bulk read returns 0, not -1.
		return 0;
	}

	public void close()
	{
		try
		{
			file.close();
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
	}
	
}
