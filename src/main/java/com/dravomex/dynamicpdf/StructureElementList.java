/*
 * Keeps structure elements in a growable array indexed by position, with size one past the highest
 * index ever set.
 */
package com.dravomex.dynamicpdf;

public class StructureElementList
{
	protected StructureElement[] strElementList = null;
	private int size = 0;

	public StructureElementList()
	{
		strElementList = new StructureElement[1];
	}

	public StructureElementList(int capacity)
	{
		strElementList = new StructureElement[capacity];
	}
	
	public void setElement(int index, StructureElement strElement)
	{
		if(index >= strElementList.length)
		{
			StructureElement[] oldArray = strElementList;
			// Grows the array to index plus 5. From the default length 1, setting index 3 gives
			// length 8 and size 4, and leaves indexes 1 and 2 null.
			strElementList = new StructureElement[index + 5];
			System.arraycopy(oldArray, 0, strElementList, 0, oldArray.length);
		}

		strElementList[index] = strElement;

		if(size <= index)
		{
			size = index + 1;
		}
	}

	public StructureElement getElement(int index)
	{
		return strElementList[index];
	}

	public int getSize()
	{
		return size;
	}
	
	/**
	 * Returns the backing array itself, which can be longer than getSize and can contain null
	 * gaps.
	 */
	public StructureElement[] getElements()
	{
		if (strElementList == null)
		{
			return null;
		}
		
		return strElementList;
	}
}
