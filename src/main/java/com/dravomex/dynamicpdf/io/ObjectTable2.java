package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Resource list for linearized output. It remembers which page first used each resource, so that the resources
 * can be written with the order of that page: the first page's resources go with the first page section, the
 * others with the page that uses them.
 */
public class ObjectTable2 extends DocumentResourceList
{
	private int[] pageEnds;
	private int pageCount;

	public ObjectTable2(int currentObjectNumber)
	{
		this(currentObjectNumber, 1);
	}

	public ObjectTable2(int currentObjectNumber, int pages)
	{
		super(currentObjectNumber);
		pageEnds = new int[pages > 0 ? pages : 1];
	}

	/**
	 * Returns the map from resource uid to object number.
	 */
	public Hashtable getIndexMap()
	{
		return getUidMap();
	}

	/**
	 * Marks the end of the resources added while the current page was drawn. Called once per page.
	 */
	public void finalizePage()
	{
		if (pageCount == pageEnds.length)
		{
			int[] grown = new int[pageEnds.length * 2];
			System.arraycopy(pageEnds, 0, grown, 0, pageEnds.length);
			pageEnds = grown;
		}
		pageEnds[pageCount++] = getResourceCount();
	}

	/**
	 * Writes the resources, each with the object order of the page that first used it.
	 */
	public void draw(PdfDocumentWriter writer)
	{
		ArrayList resources = getResources();
		int page = 0;
		for (int i = 0; i < resources.size(); i++)
		{
			while (page < pageCount && i >= pageEnds[page])
			{
				page++;
			}
			if (page == 0)
			{
				writer.setObjectOrder(Integer.MAX_VALUE);
			}
			else if (page < pageCount)
			{
				writer.setObjectOrder(Integer.MIN_VALUE + page - 1);
			}
			else
			{
				writer.setObjectOrder(Integer.MAX_VALUE - 2);
			}
			((Resource)resources.get(i)).draw(writer);
		}
		writer.setObjectOrder(Integer.MAX_VALUE - 2);
	}
}
