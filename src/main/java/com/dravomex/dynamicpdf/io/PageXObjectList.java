/*
 * Gives page resources numbered names, so that each distinct uid gets startingNameNumber plus its
 * position in the list. add writes a key and that number into an operator stream, and
 * getOrAddIndex returns the number without writing. draw later emits a dictionary that maps each
 * numbered name to a reference to its resource in insertion order, so the numbering in add and in
 * drawEntries must stay in step. The list and the uid table are created lazily on first use.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.Hashtable;

public class PageXObjectList
{
	private ArrayList resources = null;
	private Hashtable uidIndex = null;
	/**
	 * Offset added to every entry number; drawEntries reads its current value, so setting it after
	 * numbers were handed out makes the names drawn differ from the ones written.
	 */
	private int startingNameNumber = 0;
	private static byte[] xobjectKeyBytes;
	private static byte[] resourceNameBytes;
	private static String errorPrefix = decodeString(decodeChars(""));
	
	static {
		xobjectKeyBytes=new byte[] {47,88};
		resourceNameBytes=new byte[] {};
	}

	public void setStartingNameNumber(int startingNameNumber)
	{
		this.startingNameNumber=startingNameNumber;
	}
	
	/**
	 * Writes the key bytes and then the entry number; a uid seen before writes its stored number
	 * and returns while DocumentWriter.enabled is false.
	 */
	public void add(Resource resource,OperatorWriter writer)
	{
		if (resources==null)
		{
			resources=new ArrayList();
			uidIndex=new Hashtable();
		}
		writer.write(PageXObjectList.xobjectKeyBytes);
		
		Long longUid=new Long(resource.getUid());
		
		try
		{
			if (uidIndex.containsKey(longUid))
			{
				writer.write(((Integer)uidIndex.get(longUid)).intValue());
				
				if (!DocumentWriter.enabled)
				{
					return;
				}
			}
			resources.add(resource);
			// Example: with startingNameNumber 10, the third distinct resource gets 3-1+10 = 12.
			int ct=resources.size()-1+startingNameNumber;
			uidIndex.put(longUid,new Integer(ct));
			writer.write(ct);
		}
		catch(NullPointerException ex)
		{
			// A NullPointerException inside the try is rethrown as GeneratorException with the
			// class's message prefix.
			throw new GeneratorException(PageXObjectList.errorPrefix+ex);
		}
	}

	/**
	 * Uses the same numbering as add but returns the number instead of writing it.
	 */
	int getOrAddIndex(Resource resource)
	{
		if (resources==null)
		{
			resources=new ArrayList();
			uidIndex=new Hashtable();
		}
			
		Long longUid=new Long(resource.getUid());
		
		try
		{
			if (uidIndex.containsKey(longUid))
			{
				int templateIndex=((Integer)uidIndex.get(longUid)).intValue();
				
				if (!DocumentWriter.enabled)
				{
					return templateIndex;
				}
			}
			resources.add(resource);
			int ct=resources.size()-1+startingNameNumber;
			uidIndex.put(longUid,new Integer(ct));
			return ct;
		}
		catch(NullPointerException ex)
		{
			throw new GeneratorException(PageXObjectList.errorPrefix+ex);
		}
	}
	
	public int size()
	{
		// Reports 0 before the first resource is added.
		return resources==null ? 0 : resources.size();
	}
	
	public void draw(DocumentWriter writer)
	{
		// Writes nothing at all when no resource was ever added.
		if (resources!=null)
		{
			writer.writeName(PageXObjectList.resourceNameBytes);
			writer.writeDictionaryOpen();
			drawEntries(writer);
			writer.writeDictionaryClose();
		}
	}

	/**
	 * Needs at least one earlier add or getOrAddIndex, since it reads resources without a null
	 * check.
	 */
	public void drawEntries(DocumentWriter writer)
	{
		// Counting up from startingNameNumber in list order reproduces the numbers assigned when
		// the resources were added.
		int ctr=this.startingNameNumber;
		Resource resource=null;
		
		for (int index=0;index<resources.size();index++)
		{
			resource=(Resource)resources.get(index);
			
			writer.writeName((byte)88,ctr++);//"/X"
			writer.writeReference(resource);
		}
	}
	
	private static char[] decodeChars(String encoded)
	{
		char[] decoded=encoded.toCharArray();
		
		if (decoded.length==1)
		{
			decoded[0]^=12;
		}
		return decoded;
	}
	
	private static String decodeString(char[] d)
	{
		char c;
		int length=d.length;
		
		for (int d_index=0;length>d_index;d_index++)
		{
			c=d[d_index];
			switch (d_index%5)
			{
				case 0:
					d[d_index]=(char)(c^34);
					break;
				case 1:
					d[d_index]=(char)(c^114);
					break;
				case 2:
					d[d_index]=(char)(c^24);
					break;
				case 3:
					d[d_index]=(char)(c^91);
					break;
				default:
					d[d_index]=(char)(c^12);
					break;
			}
		}
		return new String(d).intern();
	}
}
