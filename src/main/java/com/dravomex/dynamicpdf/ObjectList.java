package com.dravomex.dynamicpdf;

import java.util.ArrayList;

/**
 * Wraps a list of items.
 */
public class ObjectList {
	private ArrayList items;
	private final StructureTreeRoot owner;
	
	/**
	*	Initializes a new ObjectList instance. 
	*/
	public ObjectList(StructureTreeRoot owner) {
		this.owner = owner;

		items = new ArrayList();
	}
	
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList arraylist) {
		this.items = arraylist;
	}
}
