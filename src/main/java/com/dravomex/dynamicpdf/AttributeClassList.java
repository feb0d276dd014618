package com.dravomex.dynamicpdf;

/**
 *  The AttributeClassList class contains the list of attributeClass objects.
 */
public class AttributeClassList
{
	private AttributeClass[] items = null;
	private int count = 0;

    public AttributeClassList() {
    	this.items = new AttributeClass[1];
    }

    public AttributeClassList(int initialCapacity) {
    	this.items = new AttributeClass[initialCapacity];
    }

    public void add(AttributeClass attributeClass) {
        if (count == items.length) {
        	AttributeClass[] temp = new AttributeClass[items.length * 2];
        	System.arraycopy(items, 0, temp, 0, items.length);
            items = temp;
        }

        items[count++] = attributeClass;
    }

    /**
     * @param i The index of the AttributeClass instance in the AttributeClassList to return.
     * @return The AttributeClass instance at the specified index.
     */
    public AttributeClass getAttributeClass(int i)
    {
        return items[i];
    }
    
    /**
     * @param i The index of the AttributeClass instance in the AttributeClassList to replace.
     * @param newClass The new AttributeClass instance to replace the original at the specified index.
     */
    public void setAttributeClass(int i, AttributeClass newClass)
    {
        items[i] = newClass;
    }

    /**
     * @return The integer number that represents the number of AttributeClass objects in the AttributeClassList.
     */
    public int size()
    {
        return count;
    }

    public AttributeClassList copy() {
        AttributeClassList list = new AttributeClassList(items.length);
        System.arraycopy(items, 0, list.items, 0, items.length);
        list.count = count;
        return list;
    }

    public void cloneObjects() {
        for (int i = 0; i < count; ++i) {
        	items[i].getAttributeObjects().cloneObjects();
        }
    }
}
