/*
 * Collects known entries of a parsed dictionary into typed fields and lists, then writes them back
 * as key/value pairs. parseEntries must run before draw4: it resolves each recognised value
 * through the context, keeps it, and marks the entry not visible so that draw4 is the one that
 * writes it. A non-null array set through setPageTree takes over draw4 and replaces all parsed
 * output. The lists are never cleared, so parsing a second dictionary appends to them, while
 * single-valued fields are overwritten.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.MergeDocument;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfNameObject;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.StringObject;

import java.util.ArrayList;

public class DocumentCatalog {
	
	private StringObject name = null;
	
	private StringObject creator = null;
	
	private PdfNameObject baseState = null;
	
	private PdfObject intent = null;
	
	private PdfNameObject listMode = null;
	
	/**
	 * onList, offList, rbGroupsList and lockedList keep array items exactly as getItem returns
	 * them, without resolving; asList keeps resolved dictionaries; orderList keeps either array
	 * items or one unresolved dictionary value.
	 */
	private ArrayList onList = new ArrayList();
	
	private ArrayList offList = new ArrayList(); 
	
	private ArrayList asList = new ArrayList();
	
	private ArrayList orderList = new ArrayList();
	
	private ArrayList rbGroupsList = new ArrayList();
	
	private ArrayList lockedList = new ArrayList();
	
	private PdfArray pageTree = null;
	
	/**
	 * Key names written by draw4 before each value; each array pairs with one field, so a new
	 * field needs both a key here and a branch in draw4.
	 */
	private final static byte[] nameKey = {78, 97, 109, 101};
	private final static byte[] creatorKey = {67, 114, 101, 97, 116, 111, 114};
	private final static byte[] baseStateKey = {66, 97, 115, 101, 83, 116, 97, 116, 101};
	private final static byte[] onKey = {79, 78};
	private final static byte[] offKey = {79, 70, 70};
	private final static byte[] intentKey = {73, 110, 116, 101, 110, 116};
	private final static byte[] listModeKey = {76, 105, 115, 116, 77, 111, 100, 101};
	private final static byte[] asKey = {65, 83};
	private final static byte[] orderKey = {79, 114, 100, 101, 114};
	private final static byte[] rbGroupsKey = {82, 66, 71, 114, 111, 117, 112, 115};
	private final static byte[] lockedKey = {76, 111, 99, 107, 101, 100};
	
	public DocumentCatalog() {
		
	}
	
	/**
	 * Walks the linked entry list once. Each matched case casts the resolved value to the type its
	 * field needs, so a value of another type throws ClassCastException. Entries whose hash
	 * matches no case stay visible and untouched.
	 */
	public void parseEntries(PdfDictionaryObject catalog, ObjectContext context) {
		ObjectEntry entry = catalog.getFirstEntry();
		while(entry != null) {
			// entries are matched by the hash of their key name
			switch (entry.getHeader().getHash()) {
				case 3808101:
					
						name = (StringObject)entry.getValue().resolve(context);
						entry.setVisible(false);
					
						break;
						
				case 63591302:
					
						creator = (StringObject)entry.getValue().resolve(context);
						entry.setVisible(false);
						
						break;
						
				case 39134326:
					
						baseState = (PdfNameObject)entry.getValue().resolve(context);
						entry.setVisible(false);
						
						break;
						
				case 974:
					
						// The resolved value must be an array; its items are copied without
						// resolving them.
						loadOnEntries((PdfArray)entry.getValue().resolve(context), context);
						entry.setVisible(false);
					
						break;
						
				case 61830:
					
						loadOffEntries((PdfArray)entry.getValue().resolve(context), context);
						entry.setVisible(false);
					
						break;
						
				case 163268954:
					
						intent = entry.getValue().resolve(context);
						entry.setVisible(false);
					
						break;
						
				case 302719132:
					
						loadRbGroups((PdfArray)entry.getValue().resolve(context), context);
						entry.setVisible(false);
					
						break;
						
				case 264915314:
					
						// Order is either a single dictionary or an array of entries
						PdfObject orderValue = entry.getValue().resolve(context);
						// A dictionary value is stored unresolved and its entry is hidden.
						// The array form is also hidden and copied item by item into orderList.
						if(orderValue.getType() == ObjectType.DICTIONARYOBJECT) {
							entry.setVisible(false);
							// Only this one value goes into orderList, and draw4 still writes it
							// inside array brackets.
							orderList.add(entry.getValue());														
						}else{
							// Any value that is not a dictionary is cast to PdfArray inside
							// loadOrderEntries.
							loadOrderEntries(orderValue, context);
							entry.setVisible(false);
						}
					
						break;
						
				case 212190248:
					
						listMode = (PdfNameObject)entry.getValue().resolve(context);
						entry.setVisible(false);
					
						break;
						
				case 83:
					
						loadAsEntries((PdfArray)entry.getValue().resolve(context), context);
						entry.setVisible(false);
					
						break;
						
				case 213793473:
					
						loadLockedEntries((PdfArray)entry.getValue().resolve(context), context);
						entry.setVisible(false);
					
						break;
						
				default:
					
						break;
			}
			entry = entry.getNext();	
		}
	}
	
	/**
	 * The count is read once and each item is appended in array order; the context is not used for
	 * these items.
	 */
	private void loadOnEntries(PdfArray onEntries, ObjectContext context) {
		int count = onEntries.size();
		
		for (int i = 0; i < count; i++) {
			onList.add(onEntries.getItem(i));
		}
	}
	
	private void loadOffEntries(PdfArray offEntries, ObjectContext context) {
		int count = offEntries.size();
		
		for (int i = 0; i < count; i++) {
			offList.add(offEntries.getItem(i));
		}
	}
	
	private void loadOrderEntries(PdfObject order, ObjectContext context) {

		PdfArray orderEntries = (PdfArray)order;
		int count = orderEntries.size();
		
		for (int i = 0; i < count; i++) {
			orderList.add(orderEntries.getItem(i));
		}
	}
	
	private void loadRbGroups(PdfArray rbGroupsEntries, ObjectContext context) {
		int count = rbGroupsEntries.size();
		
		for (int i = 0; i < count; i++) {
			// Like onList and offList, these items are stored unresolved.
			rbGroupsList.add(rbGroupsEntries.getItem(i));
		}
	}
	
	private void loadAsEntries(PdfArray asEntries, ObjectContext context) {
		int count = asEntries.size();
		
		for (int i = 0; i < count; i++) {
			// Unlike the other lists, each item is resolved and cast to a dictionary, so draw4
			// writes the dictionaries inline rather than as references.
			asList.add((PdfDictionaryObject)asEntries.getItem(i).resolve(context));
		}
	}
	
	private void loadLockedEntries(PdfArray lockedEntries, ObjectContext context) {
		int count = lockedEntries.size();
		
		for (int i = 0; i < count; i++) {
			lockedList.add(lockedEntries.getItem(i));
		}
	}
	
	/**
	 * Once refs is non-null, draw4 writes only this array and ignores every parsed field; passing
	 * null brings the parsed output back.
	 */
	public void setPageTree(MergeDocument outputDoc, PdfArray refs) {
		pageTree = refs;
	}
	
	/**
	 * Writes only key/value pairs with no dictionary delimiters, so the caller opens and closes
	 * the dictionary. Null fields and empty lists are skipped; for example, with only creator and
	 * two on items set, the output is the creator key and value, then the on key and a two-item
	 * array.
	 */
	void draw4(DocumentWriter writer) {
	
		// a set replacement array is written instead of the parsed entries
		if(pageTree != null) {
			pageTree.draw(writer);
			return;
		}
		if(name != null) {
			writer.writeName(nameKey);
			name.draw(writer);
		}
		if(creator != null) {
			writer.writeName(creatorKey);
			creator.draw(writer);
		}
		if(baseState != null) {
			writer.writeName(baseStateKey);
			baseState.draw(writer);
		}
		int onCount = onList.size();
		if(onCount > 0) {
			writer.writeName(onKey);
			writer.writeArrayOpen();
			
			for (int i = 0; i < onCount; i++) {
				((IndirectReference)onList.get(i)).draw(writer);
			}
			
			writer.writeArrayClose();
		}
		int offCount = offList.size();
		if(offCount > 0) {
			writer.writeName(offKey);
			writer.writeArrayOpen();
			
			for (int i = 0; i < offCount; i++) {
				((IndirectReference)offList.get(i)).draw(writer);
			}
			
			writer.writeArrayClose();
		}
		if(intent != null) {
			writer.writeName(intentKey);
			intent.draw(writer);
		}
		int asCount = asList.size();
		if(asCount > 0) {
			writer.writeName(asKey);
			writer.writeArrayOpen();
			
			for (int i = 0; i < asCount; i++) {
				((PdfDictionaryObject)asList.get(i)).draw(writer);
			}
			
			writer.writeArrayClose();
		}
		int orderListCount = orderList.size();
		if(orderListCount > 0) {
			writer.writeName(orderKey);		
			writer.writeArrayOpen();
			for (int i = 0; i < orderListCount; i++) {
				((PdfObject)orderList.get(i)).draw(writer);
			}
			writer.writeArrayClose();
		}
		if(listMode != null) {
			writer.writeName(listModeKey);
			listMode.draw(writer);
		}
		
		int rbGroupsCount = rbGroupsList.size();
		if(rbGroupsCount > 0) {
			writer.writeName(rbGroupsKey);
			writer.writeArrayOpen();
			for (int i = 0; i < rbGroupsCount; i++) {
				((PdfObject)rbGroupsList.get(i)).draw(writer);
			}
			
			writer.writeArrayClose();
		}
		
		int lockedCount = lockedList.size();
		if(lockedCount > 0) {
			writer.writeName(lockedKey);
			writer.writeArrayOpen();
			for (int i = 0; i < lockedCount; i++) {
				((PdfObject)lockedList.get(i)).draw(writer);
			}
			writer.writeArrayClose();
		}	
	}
	
}
