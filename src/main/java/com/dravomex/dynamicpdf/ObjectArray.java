package com.dravomex.dynamicpdf;

/**
 * The ObjectArray class is an array that automatically grows to accommodate
 * any size.  Use this class anywhere instead of a normal array, if the
 * number of elements is not known.  All elements are null until they are
 * explicitly set.
 */
public class ObjectArray
{
	/** The array of StructureNode objects. */
	private StructureNode[] items = null; /// array holding elements
	
	/** The number of times an element has been put into the ObjectArray. */
	private int size = 0;
	
    /**
     * Constructs a new ObjectArray initialized to the default size of 1.
     */
	public ObjectArray()
	{
		// set default array size to 1
		items = new StructureNode[1];
	}

    /**
     * Constructs a new ObjectArray initialized to the size passed as
     * an argument.
     */
	public ObjectArray(int arraySize)
	{
		// initializes the array to a preset size
		items = new StructureNode[arraySize];
	}

 	/**
 	 * Puts a StructureNode at the specified index.
 	 * If the array was not large enough it will be automatically resized
 	 * to accommodate the element. 
  	 */ 	
 	public void putAt(StructureNode node, int pos) 
 	{
 	    // if the array is at max capacity, double in capacity
 		if (size == items.length) 
 		{
			StructureNode temp[] = new StructureNode[items.length * 2];
			System.arraycopy(items, 0, temp, 0, items.length);
			items = temp;
 		}
 		if (pos < items.length) 
 		{
 		    // replace the current object at the specified position
 			items[pos] = node;
 			if (!Enums.legacyMode)
 			{
 				size++;
 				return;
 			}
 		}
 		// increase the size of the array as required
		StructureNode temp[] = new StructureNode[pos+1];
		System.arraycopy(items, 0, temp, 0, items.length);
		items = temp;
		items[pos] = node;
 		size++;
	}

 	/**
 	 * Get the StructureNode at the specified index.
 	 */
 	public StructureNode getAt(int position) 
 	{
 		return items[position];
	}

	/**
	 * Returns the number of times an element has been put into the ObjectArray.
	 * 
	 * @return the number of put elements.
	 */
	public int getSize()
	{
	    return size;
	}

	
	/**
	 * Gets the capacity of this ObjectArray - the number of currently allocated slots
	 * 
	 * @return capacity
	 */
	int getCapacity()
	{
		return items.length;
	}
}
