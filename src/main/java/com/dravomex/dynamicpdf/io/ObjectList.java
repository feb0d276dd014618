/*
 * Collects pieces of writable content in insertion order and keeps a second list of those added
 * through addIndirect. Most of the remaining methods walk that second list's bodies to set
 * offsets, mark them, count references and write them, while applyEncrypter and length walk every
 * piece. writeTo emits every piece in the order it was added.
 */
package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;

class ObjectList 
{
	private WritableContent[] objects = new WritableContent[1];
	private int objectCount = 0;

	private IndirectObjectContent[] indirectObjects = null;
	private int indirectCount = 0;

	ObjectList()
	{
	}
	
	void add(WritableContent content)
	{
		if (objectCount == objects.length)
		{
			// Capacity triples from the current count, going 1, 3, 9, 27 as items arrive.
			WritableContent[] newArray = new WritableContent[3 * objectCount];
			System.arraycopy(objects, 0, newArray, 0, objects.length);
			objects = newArray;
		}

		objects[objectCount ++] = content;
	}
	
	int length()
	{
		int length = 0;

		for (int i = 0; i < objectCount; i ++)
		{
			length += objects[i].getLength();
		}
		
		return length;
		
	}

	void applyEncrypter(PdfDocumentWriter encrypter, int refNum)
	{
		for (int i = 0; i < objectCount; i ++)
		{
			// Only content that is an EncryptableObject gets the encrypter and reference number;
			// the rest is left as it is.
			if (objects[i] instanceof EncryptableObject)
			{
				((EncryptableObject) objects[i]).setEncrypter(encrypter, refNum);
			}
		}

	}


	void setIndirectOffset(int offset)
	{
		for (int i = 0; i < indirectCount; i ++)
		{
			indirectObjects[i].getBody().lowerLevel(offset);
		}
	}
	

	
	void finalizeIndirect()
	{
		for (int i = 0; i < indirectCount; i ++)
		{
			indirectObjects[i].getBody().markUnreachable();
		}
	}
	
	int computeIndirectLength()
	{
		if (indirectCount == 0)
		{
			// The count starts at 1, so an empty indirect list also gives 1.
			return 1;
		}

		int length = 1;

		for (int i = 0; i < indirectCount; i ++)
		{
			// Bodies at level 2147483544 or above are left out of the reference count.
			if (indirectObjects[i].getBody().getLevel() >= 2147483544) continue;
			length += indirectObjects[i].getBody().countReferences();
		}

		return length;
	}

	int computeIndirectSize()
	{
		if (indirectCount == 0)
		{
			return 0;
		}

		int size = 0;

		for (int i = 0; i < indirectCount; i ++)
		{
			size += indirectObjects[i].getBody().countReferencesWithHeader();
		}

		return size;
	}


	void writeIndirect(PdfWriter target, int revNum, WidthTable widthTable)
	{
		for (int i = 0; i < indirectCount; i ++)
		{
			indirectObjects[i].getBody().writeIndirect(target, revNum, widthTable);
		}
	}
	
	void prepareIndirect(PdfWriter target)
	{
		for (int i = 0; i < indirectCount; i ++)
		{
			indirectObjects[i].getBody().writeReferencesTo(target);
		}
	}

	int computeObjectCount()
	{
		if (indirectCount == 0) return 1;

		int count = 1;

		for (int i = 0; i < indirectCount; i ++)
		{
			// Only bodies at level Integer.MAX_VALUE add their inner reference counts.
			if (indirectObjects[i].getBody().getLevel() >= Integer.MAX_VALUE)
			{
				count += indirectObjects[i].getBody().countInnerRefs();
			}
		}

		return count;
	}
	
	void addIndirect(IndirectObjectContent content)
	{
		if (objectCount == objects.length)
		{
			WritableContent[] newArray = new WritableContent[3 * objectCount];
			System.arraycopy(objects, 0, newArray, 0, objects.length);
			objects = newArray;
		}

		if (indirectObjects == null)
		{
			// The first indirect item makes room for three; later growth triples, as with the
			// writable list.
			indirectObjects = new IndirectObjectContent[3];

			objects[objectCount ++] = content;
			indirectObjects[indirectCount ++] = content;
			return;
		}

		if (indirectCount == indirectObjects.length)
		{
			IndirectObjectContent[] newArray = new IndirectObjectContent[3 * indirectCount];
			System.arraycopy(indirectObjects, 0, newArray, 0, indirectObjects.length);
			indirectObjects = newArray;
		}

		objects[objectCount ++] = content;
		indirectObjects[indirectCount ++] = content;
	}

	/**
	 * Appends to the writable list only, so this content is written but skipped by every walk over
	 * the indirect list.
	 */
	void addObject(IndirectObjectContent content)
	{
		if (objectCount == objects.length)
		{
			WritableContent[] newArray = new WritableContent[3 * objectCount];
			System.arraycopy(objects, 0, newArray, 0, objects.length);
			objects = newArray;
		}

		objects[objectCount  ++] = content;
	}

	void writeTo(OutputStream target)
	{
		for (int i = 0; i < objectCount; i ++)
		{
			objects[i].writeTo(target);
		}
	}
	
	
}
