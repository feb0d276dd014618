package com.dravomex.dynamicpdf;

import java.util.ArrayList;

/**
 * <p>The CursorList class makes available a cursor that enables you to 
 * traverse the list and retrieve the element after the cursor.  You can
 * also get the length of the list, or test the list to see if it is
 * empty, etc.</p>
 */
public class CursorList implements Cloneable
{
	private ArrayList items;
	private int cursor;
	private int end;
	private static String encodedStrings;

	/**
	 * <p>Constructor.</p>
	 */
	public CursorList()
	{
		this.items = null;
		//Cursor, front is at -1
		this.cursor = -1;
		//End is also -1
		this.end = -1;
	}

	/**
	 * <p>Method will tell you if the cursor list is empty.</p>
	 * @return <i>true</i>if the list is empty.  <i>false</i> will be 
	 * returned if the list is not empty.
	 */
	public boolean isEmpty()
	{
		if (this.cursor == this.end)
		{
			return true;
		}
		return false;
	}

	/**
	 * <p>Adds an object to the cursor list. This method will initialize
	 * the cursor list and push the input object into the list if the list
	 * is empty.</p>
	 * @param item object to be added to the cursor list
	 */
	public void push(Object item)
	{
		if (this.items == null)
		{
			this.items = new ArrayList();
			this.items.add(item);
			this.end++;
			if (FlowCounter.value == 0)
			{
				return;
			}
		}
		this.items.add(item);
		this.end++;
	}

	/**
	 * <p>Returns the number of elements in the list.</p>
	 */
	public int length()
	{
		if (this.items != null) 
		{
			return this.items.size();
		}
		return 0;
	}

	/**
	 * <p>Resets the cursor to the front of the list.</p>
	 */
	public void reset()
	{
		this.cursor = -1;
	}

	/**
	 * <p>Returns the current position of the cursor.</p>
	 * @return The current position of the cursor
	 */
	public int getFront()
	{
		return this.cursor;
	}

	/**
	 * <p>Returns the next element in the list without moving the cursor.</p>
	 * @return The next element in the list
	 */
	public Object getNext()
	{
		return this.items.get(this.cursor + 1);
	}

	/**
	 * <p>Returns true if there is an element after the cursor.</p>
	 * @return <b>true</b> if the list has another element after 
	 * the cursor, otherwise <b>false</b>
	 */
	public boolean hasNext()
	{
		if (this.cursor == this.items.size() - 1)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * <p>Advances the cursor and returns the element it reaches.</p>
	 * @return The next element in the list, or <b>null</b> if there is none
	 */
	public Object pop()
	{
		if (this.cursor == this.end)
		{
			return null;
		}
		else
		{
			return this.items.get(++this.cursor);
		}
	}

	/**
	 * <p>Determines if there is at least one element in the list.</p>
	 * @return <b>true</b> if there is at least one element in the list, 
	 * otherwise returns <b>false</b>
	 */
	public boolean isNull()
	{
		if (this.items.size() >= 1)
		{
			return true;
		}
		return false;
	}

	public CursorList cloneMe()
	{
		try
		{
			CursorList result = (CursorList)super.clone();
			return result;
		}
		catch (CloneNotSupportedException cnse)
		{
			throw new GeneratorException(encodedStrings + cnse);
		}
	}
	
	private static char[] toXorChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 124;
		}
		return chars;
	}

	// decodes an obfuscated string constant
	private static String xorToString(char[] chars)
	{
		for (int i=0; chars.length > i; i++)
		{
			int xorByte;
			switch (i % 5)
			{
				case 0 : xorByte = 40;
						break;
				case 1 : xorByte = 35;
						break;
				case 2 : xorByte = 60;
						break;
				case 3 : xorByte = 82;
						break;
				default: xorByte = 124;
			}
			chars[i] = (char)(chars[i] ^ xorByte);
		}
		return new String(chars).intern();
	}
	
	static
	{
		CursorList();
	}
	
	private static void CursorList()
	{
		encodedStrings = xorToString(toXorChars(""));
	}
	

}
