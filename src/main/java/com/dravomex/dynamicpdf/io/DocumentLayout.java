/*
 * Assigns a byte offset to every PDF object before writing, then writes the objects in that order.
 * The constructor groups and numbers entries by level, hands the encrypter to each entry when one
 * is set, lays out offsets and builds the cross-reference object. It then redoes the offsets that
 * follow that object before placing the trailer.
 */
package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;

class DocumentLayout 
{
	private PagesTreeObject header;

	private PageStreamObject crossReference;

	private CrossReferenceWriter trailer;

	private GlyfTable objectIndex;
	private PdfDocumentWriter encrypter;

	private ObjectEntry[] entries;

	private int firstIndirectIndex;
	private int indirectCount;

	private int specialIndex;
	private int specialCount;

	private int firstSpecialIndex;
	private int trailerOffset = 0;
	private int xrefOffset = 0;

	DocumentLayout(PdfDocumentWriter encrypter, ObjectEntry[] entries)
	{
		this.encrypter = encrypter;

		this.entries = entries;

		classifyEntries();

		if (encrypter.getEncrypter() != null)
		{
			applyEncrypter(encrypter);
		}

		objectIndex = new GlyfTable(this);

		layout();

		// build gets the offset that layout stored for the entry at specialIndex, and it runs
		// before layoutTrailer, which uses the cross-reference object's length.
		crossReference.build(entries[specialIndex].getRefCount());

		layoutTrailer();
	}

	private void layout()
	{
		// The first object starts after the header's fixed and variable parts; each loop stores
		// the running offset on an entry, then adds that entry's computed size.
		int offset = header.getFixedLength() + header.getLength();

		objectIndex.setXrefOffset(offset);
		offset += objectIndex.getBufferSize();

		for (int i = firstSpecialIndex; i < firstIndirectIndex; i ++) 
		{
			entries[i].setRefCount(offset);
			offset += entries[i].computeSize();
		}

		// setObjectNumber stores the running byte offset here; layoutTrailer reads it back through
		// getObjectNumber.
		crossReference.setObjectNumber(offset);

		for (int i = firstIndirectIndex; i < entries.length; i ++)
		{
			entries[i].setRefCount(offset);
			offset += entries[i].computeSize();
		}

		xrefOffset = offset;
		for (int i = 0; i < firstSpecialIndex; i ++)
		{
			entries[i].setRefCount(offset);
			offset += entries[i].computeSize();
		}
	}

	private void layoutTrailer() 
	{
		// Recomputes offsets for the indirect and leading groups from the cross-reference object's
		// current length; the middle group keeps the values from layout.
		int offset = crossReference.getObjectNumber() + crossReference.getLength();

		for (int i = firstIndirectIndex; i < entries.length; i ++) 
		{
			entries[i].setRefCount(offset);
			offset += entries[i].computeSize();
		}

		xrefOffset = offset;
		for (int i = 0; i < firstSpecialIndex; i ++) 
		{
			entries[i].setRefCount(offset);
			offset += entries[i].computeSize();
		}
      
		trailer = new CrossReferenceWriter(this);
		trailer.setStartOffset(offset);

		trailerOffset = offset + trailer.getSize();
	}
	
	private void applyEncrypter(PdfDocumentWriter encrypter)
	{
		for (int i = 0; i < entries.length; i ++)
		{
			entries[i].loadFrom(encrypter);
		}
	}

	// Numbers the entries in order and records where each level range begins.
	private void classifyEntries()
	{
		// Assumes entries are ordered by ascending level: each of the first four loops stops only
		// at an entry at or above its threshold, and the last loop runs to the array end.
		int i = 0;

		int oCount = 1;

		while (entries[i].getLevel() < 2147483544)
		{
			entries[i ++].loadFrom(encrypter, oCount ++);
		}

		specialIndex = i;

		while (entries[i].getLevel() < 2147483645)
		{
			entries[i ++].loadFrom(encrypter, oCount ++);
		}

		specialCount = i - specialIndex;

		while (entries[i].getLevel() < 2147483646)
		{
			entries[i ++].loadFrom(encrypter, oCount ++);
		}

		firstSpecialIndex = i;
		// One number is kept for the header between groups: with five entries before
		// firstSpecialIndex they get 1 to 5, the header gets 6 and the next entry gets 7.
		int ipdfTreeNumber = oCount ++;

		while (entries[i].getLevel() < Integer.MAX_VALUE)
		{
			entries[i ++].loadFrom(encrypter, oCount ++);
		}

		firstIndirectIndex = i;
		indirectCount = entries.length - i;

		while (i < entries.length)
		{
			entries[i ++].loadFrom(encrypter, oCount ++);
		}

		header = new PagesTreeObject(this, ipdfTreeNumber);
		crossReference = new PageStreamObject(this, oCount ++);
	}

	PagesTreeObject getHeader()
	{
		return header;
	}

	PageStreamObject getCrossReference()
	{
		return crossReference;
	}

	CrossReferenceWriter getTrailer()
	{
		return trailer;
	}

	GlyfTable getObjectIndex()
	{
		return objectIndex;
	}

	PdfDocumentWriter getEncrypter()
	{
		return encrypter;
	}

	int getFirstIndirectIndex()
	{
		return firstIndirectIndex;
	}

	int getIndirectCount()
	{
		return indirectCount;
	}

	int getSpecialIndex()
	{
		return specialIndex;
	}
	
	int getSpecialCount()
	{
		return specialCount;
	}

	int getFirstSpecialIndex()
	{
		return firstSpecialIndex;
	}

	int getEntryCount()
	{
		return entries.length;
	}

	int getTrailerOffset()
	{
		return trailerOffset;
	}

	int getXrefOffset()
	{
		return xrefOffset;
	}

	ObjectEntry getEntry(int val)
	{
		return entries[val];
	}


	// writes all objects, indirect and direct.
	void writeTo(OutputStream buffer)
	{
		// Must keep the order in which layout and layoutTrailer sum sizes, or the stored offsets
		// will not match the bytes written.
		header.writeTo(buffer);

		objectIndex.writeTo(buffer);

		for (int i = firstSpecialIndex; i < firstIndirectIndex; i ++)
		{
			entries[i].writeTo(buffer);
		}

		crossReference.writeTo(buffer);

		for (int i = firstIndirectIndex; i < entries.length; i ++)
		{
			entries[i].writeTo(buffer);
		}

		for (int i = 0; i < firstSpecialIndex; i ++)
		{
			entries[i].writeTo(buffer);
		}

		trailer.writeTo(buffer);
	}
}
