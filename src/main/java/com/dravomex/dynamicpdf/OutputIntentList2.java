/*
 * Holds the items of a parsed array as IndirectReference objects; draw5 writes them one after
 * another with no array brackets, so the caller supplies the delimiters.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.PdfArray;

import java.util.ArrayList;

public class OutputIntentList2 {
	ArrayList items = new ArrayList();
	OutputIntentList2() {
		
	}
	
	public void loadItems(PdfArray array, ObjectContext context){
		for (int i = 0; i < array.size(); i++) {
			// items starts non-empty, so this only rebuilds the list if it was set to null;
			// repeated loads append, which duplicates items.
			if (items == null) {
				items = new ArrayList();
			}
			items.add((IndirectReference)array.getItem(i));
		}
	}
	
	void draw5(DocumentWriter stream){
		
		int itemsCount = items.size();
		for (int i = 0; i < itemsCount; i++) {
			((IndirectReference)items.get(i)).draw(stream);
		}
	}
}
