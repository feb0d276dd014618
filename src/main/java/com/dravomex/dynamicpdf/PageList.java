/*
 * Keeps pages in insertion order and writes them out as a PDF page tree through DocumentWriter. Up
 * to 16 pages go under a single Pages node. More pages are split into a root plus one intermediate
 * node per 16 pages. getNodeCount gives the number of node objects drawPageTree writes for the
 * whole list.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;
import java.util.Iterator;

public class PageList
{
	private ArrayList pages = new ArrayList();
	private static byte[] typeKey = {}, pagesType = {}, kidsKey = {}, parentKey = {}, countKey = {};
	private boolean complete = false;

	public PageList()
	{
	}

	public Page getPage(int index)
	{
		return (Page)pages.get(index);
	}

	public int size()
	{
		return pages.size();
	}

	/**
	 * Appends the page and returns its zero-based index, so the first add returns 0.
	 */
	public int add(Page page)
	{
		pages.add(page);
		return pages.size() - 1;
	}

	/**
	 * Inserts before index and shifts later pages up; index must be from 0 to size().
	 */
	public void add(int index, Page page)
	{
		pages.add(index, page);
	}

	public Iterator getIterator()
	{
		return pages.iterator();
	}

	public boolean isComplete()
	{
		return complete;
	}

	/**
	 * Example: 40 pages give 2 + 39 / 16 = 4, which is the root plus three intermediate nodes.
	 */
	public int getNodeCount()
	{
		if (pages.size() <= 16)
		{
			return 1;
		}
		else
		{
			return 2 + (pages.size() - 1) / 16;
		}
	}

	/**
	 * Count values and the root's kids come from size(), while page references run from firstPage
	 * to lastPage, so the range should cover size() pages.
	 */
	public void drawPageTree(DocumentWriter writer, int firstPage, int lastPage)
	{
		if (pages.size() > 16)
		{
			// Root node referencing one intermediate node per 16 pages
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName(typeKey);
			writer.writeName(pagesType);
			writer.writeName(kidsKey);
			writer.writeArrayOpen();
			// The root's kids are object numbers root + 1 through root + ceil(size / 16), which
			// are the intermediate nodes written next in this method.
			int root = writer.getObjectNumber(), first = root + 1, last = first + (pages.size() - 1) / 16;
			for (int i = first; i <= last; ++i)
			{
				writer.writeReference(i);
			}
			writer.writeArrayClose();
			writer.writeName(countKey);
			writer.writeNumber(pages.size());
			writer.writeDictionaryClose();
			writer.writeEndObject();
			int count = 0, pageNumber = firstPage;
			for (int i = first + 1; pageNumber <= lastPage; ++i)
			{
				count = 0;
				writer.writeBeginObject();
				writer.writeDictionaryOpen();
				writer.writeName(typeKey);
				writer.writeName(pagesType);
				writer.writeName(parentKey);
				writer.writeReference(root);
				writer.writeName(kidsKey);
				writer.writeArrayOpen();
				// Each pass writes one intermediate node of at most 16 pages and stops early after
				// lastPage; with 40 pages the nodes hold 16, 16 and 8.
				for (int j = 0; j < pages.size(); ++j)
				{
					writer.writeReference(pageNumber);
					pageNumber += 1;
					count += 1;
					if (count % 16 == 0 || pageNumber > lastPage)
					{
						break;
					}
				}
				writer.writeArrayClose();
				writer.writeName(countKey);
				writer.writeNumber(count);
				writer.writeDictionaryClose();
				writer.writeEndObject();
			}
		}
		else
		{
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName(typeKey);
			writer.writeName(pagesType);
			writer.writeName(kidsKey);
			writer.writeArrayOpen();
			for (int pageNumber = firstPage; pageNumber <= lastPage; ++pageNumber)
			{
				writer.writeReference(pageNumber);
			}
			writer.writeArrayClose();
			writer.writeName(countKey);
			writer.writeNumber(pages.size());
			writer.writeDictionaryClose();
			writer.writeEndObject();
		}
	}
}
