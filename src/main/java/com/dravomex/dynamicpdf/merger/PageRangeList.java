/*
 * A growable list of cross-reference offset entries. adjustBounds sorts the entries by offset and
 * gives each one an end offset, taken from the next entry, from a source offset, or from the end
 * of the table.
 */
package com.dravomex.dynamicpdf.merger;

class PageRangeList
{
	private XrefOffsetEntry[] items;
	private int count=0;
	/**
	 * The minimum size used when the array grows; raiseCapacity only ever increases it. The
	 * initial array is always 8 slots.
	 */
	private int capacityLimit= 8;
	
	PageRangeList()
	{
		items= new XrefOffsetEntry[capacityLimit];
	}
	
	/**
	 * Null items are ignored. A full array grows to the larger of capacityLimit and twice its
	 * length.
	 */
	void add(XrefOffsetEntry item)
	{
		if(item==null)
			return;
		
		if(count==items.length)
		{
			XrefOffsetEntry[] old= items;
			items= new XrefOffsetEntry[Math.max(capacityLimit, old.length * 2)];
			System.arraycopy(old, 0, items, 0, old.length);
		}

		items[count++]= item;
	}
	
	/**
	 * Walks from the highest offset down, starting with endOfXref as the bound, and passes
	 * setLength an absolute end offset. sourceOffsets must be non-empty. Example: offsets 100 and
	 * 300, sources {250}, end 500 give 300→500 and 100→250.
	 */
	void adjustBounds(int[] sourceOffsets, int endOfXref)
	{
		quickSort(items, 0, count -1);
		int offsetIndex=sourceOffsets.length-1;
		int currentOffset=sourceOffsets[offsetIndex];
		int nextOffset=endOfXref;

		int listIndex=count-1;
		while(listIndex>=0)
		{
			if(
					items[listIndex].getOffset() <= currentOffset
						&&
					currentOffset <= nextOffset
						&&
					offsetIndex >=0
					)
			{
				nextOffset= currentOffset;
				offsetIndex--;
				if(offsetIndex>=0)
					currentOffset= sourceOffsets[offsetIndex];
			}
			items[listIndex].setLength(nextOffset);
			nextOffset= items[listIndex].getOffset();
			listIndex--;
		}
	}

	/**
	 * Sorts in place by ascending offset, partitioning around the middle element's offset.
	 */
	private void quickSort(XrefOffsetEntry[] items, int low, int high)
	{
		if ( high <= low )
			return;

		int i=low;
		int j=high;
		int pivot= items[(low + high)/2].getOffset();
		while(i<=j)
		{
			while(items[i].getOffset() < pivot && i<high)
				i++;

			while(pivot < items[j].getOffset() && j>low)
				j--;
		
			if(i<=j)
			{	
				//switch
				XrefOffsetEntry o= items[i];
				items[i]= items[j];
				items[j]= o;
				
				i++;
				j--;
			}
		}
		
		if(low < j)
			quickSort(items, low, j);

		if(i < high)
			quickSort(items, i, high);
	}
	
	void raiseCapacity(int capacity)
	{
		if(capacity > this.capacityLimit)
		{
			this.capacityLimit= capacity;
		}
	}
}
