/*
 * Handles a page's property resources under the "/M" prefix. add writes the prefix and a number to
 * the PageWriter, storing new resources in a list and their uids in a Hashtable so the same uid
 * maps back to one number. writeDictionary emits the stored resources as numbered names with
 * references, counting from startingNameNumber exactly as add did.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.Hashtable;

public class PagePropertiesList 
{
	/**
	 * Insertion order defines the numbering; entries are never removed.
	 */
	private ArrayList resources = null;
	private Hashtable uidIndex = null;
	private int startingNameNumber = 0;
	private static byte[] propertiesPrefix={47,77}; // "/M"
	private static byte[] dictionaryKey={};
	private static String errorPrefix = decodeXor(toXorChars(""));
	
	PagePropertiesList() 
	{
	}
	
	public void setStartingNameNumber(int startingNameNumber)
	{
		this.startingNameNumber = startingNameNumber;
	}
	
	public void add(Resource resource, PageWriter pageWriter) 
	{
		if (resources == null) 
		{
			resources = new ArrayList();
			uidIndex = new Hashtable();
		}
		pageWriter.write(propertiesPrefix);
		Long l = new Long(resource.getUid());
		try
		{
			// containsKey needs the uidIndex created above, which is why both collections are
			// built before any lookup.
			if (uidIndex.containsKey(l))
			{
				int pos = ((Integer)uidIndex.get(l)).intValue();
				pageWriter.write(pos);
				if(!DocumentWriter.enabled){
					return;
				};
			}

			resources.add(resource);
			int pos = this.startingNameNumber + resources.size() - 1;
			// Records the number for this uid so later adds of the same resource find it.
			uidIndex.put(l, new Integer(pos));
			pageWriter.write(pos);
		}
		catch(NullPointerException ex)
		{
			throw new GeneratorException(errorPrefix + ex);
		}
	}
	
	public int size() 
	{
		return (resources == null) ? 0 : resources.size();
	}

	void writeDictionary(DocumentWriter writer) 
	{
		// With no adds, resources stays null and the dictionary is left out altogether.
		if (resources != null) 
		{
			writer.writeName(dictionaryKey);
			writer.writeDictionaryOpen();
			drawEntries(writer);
			writer.writeDictionaryClose();
		}
	}

	public void drawEntries(DocumentWriter writer) 
	{
		int i = 0;
		int resourceNumber = this.startingNameNumber;
		Resource resource = null;
		while (i < resources.size()) 
		{
			resource = (Resource)resources.get(i);
			// The key letter equals the second byte of propertiesPrefix, matching the names
			// written by add.
			writer.writeName((byte) 77, resourceNumber++);
			writer.writeReference(resource);
			i++;
		}
	}

	private static char[] toXorChars(String source)
	{
        char[] xor = source.toCharArray();
        if(xor.length == 1)
        {
            xor[0] = (char) (26 ^ xor[0]);
        }
        return xor;
    }
    
	// Decodes the obfuscated characters with a repeating five-part key.
	private static String decodeXor(char[] xor)
	{
		for(int i = 0, l = xor.length; i < l; i++)
		{
			int xorPart = 26;
			switch(i % 5)
			{
				case 0:
					xorPart = 69;
					break;
				case 1:
					xorPart = 54;
					break;
				case 2:
					xorPart = 67;
					break;
				case 3:
					xorPart = 21;
					break;
			}									
			xor[i] = (char) (xor[i] ^ xorPart);
		}
		return (new String(xor)).intern();
	}
}
