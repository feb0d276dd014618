/*
 * Reads page label ranges from a label number tree, taking pairs from Nums arrays and recursing
 * through Kids. Each range keeps the source page index where it starts. applyLabels later shifts
 * those ranges by the source start page and the merged document's current page count, and turns
 * them into sections of a MergeDocument.
 */
package com.dravomex.dynamicpdf.merger;

class PageLabelBuilder
{
	private PageLabelRange[] ranges= null;
	private int rangeCount= 0;

	PageLabelBuilder(PdfDictionaryObject labelDict, ObjectContext resolver)
	{
		this.readLabelTree(labelDict, resolver);
	}
	
	/**
	 * The first call allocates exactly extra slots; later calls reallocate to rangeCount+extra and
	 * copy the old array. Example: a first Nums array of 4 items gives 2 slots, and a second of 6
	 * items after 2 ranges gives 5 slots.
	 */
	private void ensureCapacity(int extra)
	{
		if(ranges==null)
		{
			ranges= new PageLabelRange[extra];
			if(PdfObject.sentinel==0)return;
		}
		
		PageLabelRange[] lastList= ranges;

		ranges= new PageLabelRange[rangeCount + extra];

		System.arraycopy(lastList, 0, ranges, 0, lastList.length);
	}
	
	private void addRange(PageLabelRange range)
	{
		this.ranges[rangeCount++]= range;
	}

	/**
	 * startPage and endPage are the zero-based, inclusive source pages being merged. Both loops
	 * assume the ranges are in ascending start order: skipping stops at the first range not below
	 * startPage. Example: startPageNumber 3 and count 4 give pages 2..5; with 10 merged pages, a
	 * range starting at source page 4 becomes a section at 4-2+10=12.
	 */
	void applyLabels(MergeDocument mergeDoc, int startPageNumber, int sourcePageCount)
	{
		int startPage= startPageNumber - 1;
		int endPage= startPage + sourcePageCount - 1;

		int rangeIndex= 0;
		int firstPage= mergeDoc.getPages().size();

		while(rangeIndex < rangeCount && ranges[rangeIndex].getStartPage() < startPage)
			rangeIndex++;
		for(;rangeIndex < rangeCount && ranges[rangeIndex].getStartPage() <= endPage;rangeIndex++)
		{
			//if the existing first section starts at this label's page, reuse it
			if(
					 mergeDoc.getSections().getFirst() != null 
				&&
					startPage + firstPage == mergeDoc.getSections().getFirst().getPageIndex()
				&&
					ranges[rangeIndex].getStartPage() == mergeDoc.getSections().getFirst().getPageIndex()
				)
			{
				// Reuses the existing first section instead of adding a second section at the same
				// page index.
				ranges[rangeIndex].applyTo(mergeDoc.getSections().getFirst(), firstPage);
			}
			else
			{
				// createSection(firstPage - startPage) computes the same index passed to
				// addSectionAt, so the section's page matches its position.
				mergeDoc.getSections().addSectionAt(ranges[rangeIndex].getStartPage() - startPage + firstPage, ranges[rangeIndex].createSection(firstPage - startPage));
			}
		}
	}
	
	/**
	 * Only the first Nums or Kids entry in a node is followed, and the method returns right after
	 * it.
	 */
	private void readLabelTree(PdfDictionaryObject labelDict, ObjectContext resolver)
	{
		ObjectEntry entry= labelDict.getFirstEntry();
		while(entry!=null)
		{
			if(entry.getHeader().getHash()==3890035) //Nums
			{
				PdfObject labels= entry.getValue().resolve(resolver);
				if(labels!=null)
					readNumsArray((PdfArray)labels, resolver);
				if(PdfObject.sentinel!=0)return;
				return;
			}
			else if(entry.getHeader().getHash()==3053875) //Kids
			{
				readLabelKids((PdfArray)entry.getValue().resolve(resolver),resolver);
				return;
			}
			entry= entry.getNext();
		}
	}

	private void readLabelKids(PdfArray kids, ObjectContext resolver)
	{
		for(int i=0;i<kids.size();i++)
		{
			PdfDictionaryObject kid= (PdfDictionaryObject)kids.getItem(i).resolve(resolver);
			readLabelTree(kid, resolver);
		}
	}
	
	/**
	 * The first array is dropped entirely if its length is odd. Later arrays go to
	 * readNumsArrayPairs, which ignores a trailing unpaired key instead.
	 */
	private void readNumsArray(PdfArray labels, ObjectContext resolver)
	{
		if(ranges!=null)
		{
			readNumsArrayPairs(labels, resolver);
			return;
		}
		else
			//if it is not even something went wrong, we can't really process it
			if(labels.size()%2!=0)return;
		
		ensureCapacity(labels.size()/2);
		
		for(int i=0;i<labels.size();)
		{
			NumberObject key= (NumberObject)labels.getItem(i++);
			PdfDictionaryObject value= (PdfDictionaryObject)labels.getItem(i++).resolve(resolver);
			// A pair whose value does not resolve is skipped, leaving its slot unused at the end
			// of the array.
			if(value!=null)
				addRange(new PageLabelRange(key, value));
		}
	}

	private void readNumsArrayPairs(PdfArray labels, ObjectContext resolver)
	{
		ensureCapacity(labels.size()/2);
		
		for(int i=0;i+1<labels.size();)
		{
			NumberObject key= (NumberObject)labels.getItem(i++);
			PdfDictionaryObject value= (PdfDictionaryObject)labels.getItem(i++).resolve(resolver);
			if(value!=null)
				addRange(new PageLabelRange(key, value));
		}
	}

	PageLabelRange[] getRanges()
	{
		return ranges;
	}

}
