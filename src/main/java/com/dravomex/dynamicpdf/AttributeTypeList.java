package com.dravomex.dynamicpdf;

/**
 * The AttributeTypeList class contains the list of AttributeType objects.
 */
public class AttributeTypeList
{
	private AttributeType[] items = null;
	private int count = 0;

    public AttributeTypeList() {
    	this.items = new AttributeType[3];
    }

    public AttributeTypeList(int initialCapacity) {
    	this.items = new AttributeType[initialCapacity];
    }

    public void add(AttributeType attributeType) {
        if (count == items.length) {
        	AttributeType[] temp = new AttributeType[items.length * 2];
        	System.arraycopy(items, 0, temp, 0, items.length);
            items = temp;
        }

        items[count++] = attributeType;
    }

    /**
     * @param i The index of the AttributeType instance in the AttributeTypeList to return.
     * @return The AttributeType instance at the specified index.
     */
    public AttributeType getAttributeType(int i)
    {
        return items[i];
    }
    
    /**
     * @param i The index of the AttributeType instance in the AttributeTypeList to replace.
     * @param newType The new AttributeType instance to replace the original at the specified index.
     */
    public void setAttributeType(int i, AttributeType newType)
    {
        items[i] = newType;
    }

    /**
     * @return The integer number that represents the number of AttributeType objects in the AttributeTypeList.
     */
    public int size()
    {
        return count;
    }

    public AttributeTypeList copy() {
        AttributeTypeList list = new AttributeTypeList(items.length);
        System.arraycopy(items, 0, list.items, 0, items.length);
        list.count = count;
        return list;
    }
	
    /**
     * Replaces every entry that is not a user property with a copy of itself.
     */
    public void cloneObjects() {
        boolean debug = Enums.debug;
        for (int i = 0; i < count; ++i) {
        	if (items[i].getOwner().getValue() == AttributeOwner.VAR_USERPROPERTIES) {
        		items[i] = items[i];
        		if (debug) {
        			items[i] = ((AttributeObject)items[i]).copy();
        		}
        	} else {
        		items[i] = ((AttributeObject)items[i]).copy();
        	}
        }
    }
}
