/*
 * Packs the sizes of a DocumentLayout's entries into a bit-packed table. The constructor scans the
 * glyph entries (from the first indirect index) and the trailing entries (from the special index)
 * for their smallest and largest size. mapIndex gives each object number its slot in that combined
 * order, and writeTo emits a header followed by each size stored as its offset from the minimum.
 */
package com.dravomex.dynamicpdf.io;

class WidthTable
{
	private DocumentLayout table;
	/**
	 * The minimum starts at Integer.MAX_VALUE and the maximum at 0, so with no entries scanned
	 * minValue stays at Integer.MAX_VALUE.
	 */
	private int minValue = Integer.MAX_VALUE;
	private int maxValue = 0;
	private int startBase;
	private int glyphCount;
	private int endBase;
	private int trailingCount;


	WidthTable(DocumentLayout table, HuffmanCodeTree huffTree) 
	{
		
		this.table = table;
		startBase = table.getEntry(
			table.getFirstIndirectIndex()).getObjectNumber();
		
		glyphCount = table.getEntryCount() - table.getFirstIndirectIndex();

		// When the tree's assigned index count differs from glyphCount, the tree is laid out for
		// glyphCount, and its bounds are widened so that glyphCount lies within them.
		if(glyphCount != huffTree.getRoot().assignIndices())
		{
			huffTree.getRoot().layout(glyphCount);
			if(huffTree.getMaxValue() < glyphCount)
			{
				huffTree.setMaxValue(glyphCount);		
			}
			if(huffTree.getMinValue() > glyphCount)
			{
				huffTree.setMinValue(glyphCount);		
			}
		}
		
		endBase = table.getEntry(table.getSpecialIndex()).getObjectNumber();
		trailingCount = table.getSpecialCount();

		for (int i = table.getFirstIndirectIndex(), j = 0;
			j < glyphCount; i++, j++)
		{
			if (minValue > table.getEntry(i).getSize())
			{
				minValue = table.getEntry(i).getSize();
			}
			if (maxValue < table.getEntry(i).getSize())
			{
				maxValue = table.getEntry(i).getSize();
			}
		}
		for (int i = table.getSpecialIndex(), j = 0;
			j < trailingCount; i++, j++)
		{
			if (minValue > table.getEntry(i).getSize())
			{
				minValue = table.getEntry(i).getSize();
			}
			if (maxValue < table.getEntry(i).getSize())
			{
				maxValue = table.getEntry(i).getSize();
			}
		}
	}

	int getSize()
	{
		return table.getIndirectCount() + table.getSpecialCount();
	}

	int mapIndex(int index)
	{
		// Numbers from startBase up map to slots 0 to glyphCount-1, and lower numbers follow them.
		// For example, with startBase 100, endBase 10 and glyphCount 5, 102 maps to 2 and 11 maps
		// to 6.
		if (index >= startBase)
		{
			return index - startBase;
		}
		return index - endBase + glyphCount;
	}

	void writeTo(PdfWriter writer)
	{
		int bitFieldSize = writer.rangeBits(minValue, maxValue);
		writer.writeInt(
			table.getEntry(table.getSpecialIndex()).getObjectNumber());
		writer.writeInt(
			table.getEntry(table.getSpecialIndex()).getRefCount());
		writer.writeInt(glyphCount);
		writer.writeInt(table.getSpecialCount() + glyphCount);
		writer.writeShort(2);

		writer.writeInt(minValue);
		
		writer.writeInt(table.getSpecialCount());
		writer.writeShort(bitFieldSize);

		// each entry is written as its size relative to the minimum
		for (int i = table.getFirstIndirectIndex(), j = 0;
			j < glyphCount; i++, j++)
		{
			// Each value lies between 0 and maxValue-minValue, the range given to rangeBits. Glyph
			// entries are written before trailing ones, the same order mapIndex uses.
			writer.writeBits(table.getEntry(i).getSize() - minValue,
				bitFieldSize);
		}
		for (int i = table.getSpecialIndex(), j = 0;
			j < trailingCount; i++, j++)
		{
			writer.writeBits(table.getEntry(i).getSize() - minValue,
				bitFieldSize);
		}

		writer.flushBits();
		writer.writeShort((trailingCount + glyphCount) / 8);
		writer.flushBits();
		writer.writeShort((trailingCount + glyphCount) / 8);
		writer.flushBits();
	}
	
}
