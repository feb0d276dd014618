/*
 * Collects four indirect references, an array and a type flag from a parsed dictionary, and writes
 * them back out as one new indirect object. The constructor walks every entry once and matches it
 * by header hash. draw then writes the values under single-byte names in a fixed order; tRef is
 * optional.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class ResourceObject extends Resource
{
	private PdfDictionaryObject resourceDict;
	private LazyObject indirectObject;

	private static byte[] typeValue;
	
	private IndirectReference nRef;
	private IndirectReference tRef;
	private IndirectReference vRef;
	private IndirectReference pRef;
	
	private PdfArray rDrawable;

	boolean hasType;
	
	static
	{
		typeValue = new byte[] {};
	}

	public ResourceObject(ObjectContext resolver, PdfDictionaryObject resDict, LazyObject obj)
	{		
		indirectObject = null;
		nRef = null;
		tRef = null;
		vRef = null;
		pRef = null;
		rDrawable = null;		
		hasType = false;

		resourceDict = resDict;
		indirectObject = obj;
		
		// A matching value is cast to the expected type, and a later duplicate overwrites an
		// earlier one.
		for(ObjectEntry entry = resDict.getFirstEntry(); entry != null; entry = entry.getNext())
		{
			switch(entry.getHeader().getHash())
			{
				case 14:
					nRef = (IndirectReference)entry.getValue(); 
					break;

				case 20:
					tRef = (IndirectReference)entry.getValue(); 
					break;

				case 22:
					vRef = (IndirectReference)entry.getValue(); 
					break;

				case 16:
					pRef = (IndirectReference)entry.getValue();
					break;

				case 18:
					rDrawable = (PdfArray)entry.getValue();
					break;

				case 5479461:
					hasType = true;
					break;

			}
		}		
	}

	LazyObject getIndirectObject()
	{
		return indirectObject;
	}

	@Override
	public void draw(DocumentWriter writer)
	{		
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		
		// The type pair is written only when the source dictionary had the key with hash 5479461.
		if(hasType)
		{
			writer.writeName(text_Type);
			writer.writeName(typeValue);		
		}

		// nRef, pRef, rDrawable and vRef are used without a null check, so draw needs all four to
		// have been found.
		writer.writeName((byte) 78);		
		
		nRef.writeObject(writer);

		writer.writeName((byte) 80);
		
		pRef.writeObject(writer);

		writer.writeName((byte) 82);
		
		rDrawable.draw(writer);

		if(tRef != null)
		{
			writer.writeName((byte) 84);			
			tRef.writeObject(writer);
		}
		
		writer.writeName((byte) 86);		
		vRef.writeObject(writer);
		writer.writeDictionaryClose();		
		writer.writeEndObject();
	}
}// ResourceObject
