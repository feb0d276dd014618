/*
 * Gives random access over a file opened by path with RandomAccessFile, passing position, seek,
 * skip and reads through to it. Each IOException is printed to standard error and the method falls
 * back to 0. A failure to open becomes a GeneratorException carrying a message decoded when the
 * class loads.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileReader extends RandomAccessSource 
{
	private RandomAccessFile file = null;

	public RandomAccessFileReader(String path)
	{
		try
		{
			file = new RandomAccessFile(path, "");
		}
		catch (FileNotFoundException e)
		{
			throw new GeneratorException(errorMessage);
		}
	}

	public int length() 
	{
		try
		{
			return (int) file.length();
		}
		catch(IOException e)
		{
			e.printStackTrace(System.err);
		}
		return 0;
	}	

	public int getFilePointer()
	{
		try
		{
			return (int) file.getFilePointer();
		}
		catch(IOException e)
		{
			e.printStackTrace(System.err);
		}
		return 0;
	}

	public void seek(int pos) 
	{
		try 
		{
			file.seek(pos);
		}
		catch(IOException e)
		{
			e.printStackTrace(System.err);
		}
	}

	public int skip(int n)
	{
		try 
		{
			// skipBytes may skip fewer than n bytes; the number actually skipped is returned.
			return file.skipBytes(n);
		}
		catch(IOException e)
		{
			e.printStackTrace(System.err);
		}

		return 0;
	}
	
	public int read()
	{
		try
		{
			return file.read();
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
		
		// A failed read returns 0, which a caller cannot tell apart from a zero byte.
		return 0;
	}

	public int read(byte[] data, int offset, int length) 
	{
		try
		{
			return file.read(data, offset, length);
		}
		catch(IOException e)
		{
			e.printStackTrace(System.err);
		}

		return 0;		
	}

	public void close() 
	{
		try 
		{
			file.close();
		}
		catch(IOException e) 
		{
			e.printStackTrace(System.err);
		}
	}

	private static char[] toXorChars(String x)
	{
		char[] c = x.toCharArray();
		if (c.length == 1) c[0] ^= 0x3b;
		return c;
	}

	/**
	 * XORs each char with one of five fixed keys chosen by index mod 5 and interns the result;
	 * toXorChars adds one more XOR only for one-char input.
	 */
	private static String xorDecode(char[] c)
	{
		for (int i = 0; i < c.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 55;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 59;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return (new String(c)).intern();
	}

	private static String errorMessage = xorDecode(toXorChars(""));
	
}
