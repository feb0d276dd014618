package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This list handles generation of PDF Indirect objects. PDF supports resource-sharing for sequential page content.  If one content stream uses the resource, then the remaining use the same resource from the list.  To determine equality of page objects, this list uses the Resource object's uid - a number identifier associated with each Resource object.
 */
public class DocumentResourceList
{
	private ArrayList resources = new ArrayList();
	private Hashtable uidToObjectNumber = new Hashtable();
	private int currentObjectNumber;

	/**
	 *	Create a resource list with the given current object
	 *	number for our next resource.
	 */
	public DocumentResourceList(int currentObjectNumber)
	{
		this.currentObjectNumber = currentObjectNumber;
	}

	public int getCurrentObjectNumber()
	{
		return currentObjectNumber;
	}

	protected int getResourceCount()
	{
		return resources.size();
	}


	public void addDel(Resource resource, DocumentWriter writer) {
		writer.writeReference(add(resource));
	}

	/**
	 *	Add the given resource into this list
	 *	and return its object number.
	 */
	public int add(Resource resource)
	{
		Long uid = new Long(resource.getUid());
		try {

			if (uidToObjectNumber.containsKey(uid))
				return ((Integer)uidToObjectNumber.get(uid)).intValue();

			int objectNumber = currentObjectNumber;
			resources.add(resource);
			uidToObjectNumber.put(uid, new Integer(objectNumber));
			currentObjectNumber+=resource.getRequiredPdfObjects();
			return objectNumber;
		} catch(NullPointerException npe) {
 			throw new GeneratorException(strings[0]+npe);
		}
	}

	/**
	 * Add the given resource into this list and return its
	 * object number.  The resource is added without a uid
	 * lookup, so it always gets a new object number.
	 */
	public int addUnique(Resource resource)
	{
		int objectNumber = currentObjectNumber;
		resources.add(resource);
		currentObjectNumber += resource.getRequiredPdfObjects();
		return objectNumber;
	}

	/**
	 * Write all objects defined in this resource list.
	 */
	void drawResources(DocumentWriter writer)
	{
		for (int i = 0; i < resources.size(); i++)
		{
			try {
				Resource resource = (Resource)resources.get(i);
				resource.draw(writer);
			} catch(IndexOutOfBoundsException npe) {
				throw new com.dravomex.dynamicpdf.GeneratorException(strings[1]+npe);
			}
		}
	}

	/**
	 * Returns the array list of resources
	 */
	public ArrayList getResources() { return resources; }

	/**
	 * Get object number for specified resource
	 */
	int getObjectNumber(Resource resource)
	{
		Long uid = new Long(resource.getUid());
		return ((Integer)uidToObjectNumber.get(uid)).intValue();
	}

	/**
	 * Gives each indirect resource the document's next slot index.
	 */
	public void assignReferences(DocumentWriter writer) {
		for (int i = 0; i < resources.size(); i++) {
			if (((Resource)resources.get(i)).isIndirect()) {
				((Resource)resources.get(i)).setSlotIndex(writer.getDocument().getTagDepth());
				writer.getDocument().setTagDepth(writer.getDocument().getTagDepth()+1);
			}
		}
	}

	public Hashtable getUidMap() { return uidToObjectNumber; }
	public Hashtable getObjectNumberMap() { return uidToObjectNumber; }

	void clear() { }

	/**
	 * Called once the pages are written, before the document-level objects.
	 */
	public void prepare() { clear(); }

	public void setCurrentObjectNumber(int i) { currentObjectNumber = i; }

	private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

static private char[] toXorChars(String s){
char[] c = s.toCharArray();
if (c.length == 1)
c[0]=(char)((int)c[0] ^ 84);
return c;
}
static private String xorDecode(char[] array){
for(int i = 0, j=array.length; i < j; i++) {
int key;
switch (i % 5) {
case 0: key = 29; break;
case 1: key = 4; break;
case 2: key = 97; break;
case 3: key = 24; break;
default: key = 84; break;
}
array[i]=(char)((int)array[i] ^ key);
}
return (new String(array)).intern();
}



}
