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

/**
 * Holds the known entries of a parsed catalog dictionary so that draw4 can write them back.
 * Entries with other keys are left untouched.
 */
public class DocumentCatalog {
	
	private StringObject name = null;
	
	private StringObject creator = null;
	
	private PdfNameObject baseState = null;
	
	private PdfObject intent = null;
	
	private PdfNameObject listMode = null;
	
	private ArrayList onList = new ArrayList();
	
	private ArrayList offList = new ArrayList(); 
	
	private ArrayList asList = new ArrayList();
	
	private ArrayList orderList = new ArrayList();
	
	private ArrayList rbGroupsList = new ArrayList();
	
	private ArrayList lockedList = new ArrayList();
	
	private PdfArray pageTree = null;
	
	/**
	 * Key names written before each collected value in draw4; each array holds the bytes of one
	 * key.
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
	 * Walks every entry once. Each matched key is resolved, stored and marked not visible, and
	 * draw4 writes its value instead. A value of an unexpected type makes the cast throw
	 * ClassCastException. A repeated array key appends again to the same list.
	 */
	public void parseEntries(PdfDictionaryObject catalog, ObjectContext context) {
		ObjectEntry diff = catalog.getFirstEntry();
		while(diff != null) {
			// entries are matched by the hash of their key name
			switch (diff.getHeader().getHash()) {
				case 3808101:
					
						name = (StringObject)diff.getValue().resolve(context);
						diff.setVisible(false);
					
						break;
						
				case 63591302:
					
						creator = (StringObject)diff.getValue().resolve(context);
						diff.setVisible(false);
						
						break;
						
				case 39134326:
					
						baseState = (PdfNameObject)diff.getValue().resolve(context);
						diff.setVisible(false);
						
						break;
						
				case 974:
					
						loadOnEntries((PdfArray)diff.getValue().resolve(context), context);
						diff.setVisible(false);
					
						break;
						
				case 61830:
					
						loadOffEntries((PdfArray)diff.getValue().resolve(context), context);
						diff.setVisible(false);
					
						break;
						
				case 163268954:
					
						intent = diff.getValue().resolve(context);
						diff.setVisible(false);
					
						break;
						
				case 302719132:
					
						loadRbGroups((PdfArray)diff.getValue().resolve(context), context);
						diff.setVisible(false);
					
						break;
						
				case 264915314:
					
						// Order is either a single dictionary or an array of entries
						PdfObject arr = diff.getValue().resolve(context);
						// A dictionary value is stored unresolved and its entry is hidden.
						// The array form is also hidden and copied item by item into orderList.
						if(arr.getType() == ObjectType.DICTIONARYOBJECT) {
							diff.setVisible(false);
							orderList.add(diff.getValue());														
						}else{
							loadOrderEntries(arr, context);
							diff.setVisible(false);
						}
					
						break;
						
				case 212190248:
					
						listMode = (PdfNameObject)diff.getValue().resolve(context);
						diff.setVisible(false);
					
						break;
						
				case 83:
					
						loadAsEntries((PdfArray)diff.getValue().resolve(context), context);
						diff.setVisible(false);
					
						break;
						
				case 213793473:
					
						loadLockedEntries((PdfArray)diff.getValue().resolve(context), context);
						diff.setVisible(false);
					
						break;
						
				default:
					
						break;
			}
			diff = diff.getNext();	
		}
	}
	
	/**
	 * Items are stored unresolved and in order; draw4 casts each one to IndirectReference.
	 */
	private void loadOnEntries(PdfArray onEntries, ObjectContext context) {
		int fcount = onEntries.size();
		
		for (int lastUpdate = 0; lastUpdate < fcount; lastUpdate++) {
			onList.add(onEntries.getItem(lastUpdate));
		}
	}
	
	private void loadOffEntries(PdfArray onEntries, ObjectContext context) {
		int fcount = onEntries.size();
		
		for (int lastUpdate = 0; lastUpdate < fcount; lastUpdate++) {
			offList.add(onEntries.getItem(lastUpdate));
		}
	}
	
	private void loadOrderEntries(PdfObject order, ObjectContext context) {

		PdfArray onEntries = (PdfArray)order;
		int fcount = onEntries.size();
		
		for (int lastUpdate = 0; lastUpdate < fcount; lastUpdate++) {
			orderList.add(onEntries.getItem(lastUpdate));
		}
	}
	
	private void loadRbGroups(PdfArray onEntries, ObjectContext context) {
		int fcount = onEntries.size();
		
		for (int lastUpdate = 0; lastUpdate < fcount; lastUpdate++) {
			// Like onList and offList, these items are stored unresolved.
			rbGroupsList.add(onEntries.getItem(lastUpdate));
		}
	}
	
	private void loadAsEntries(PdfArray asEntries, ObjectContext context) {
		int fcount = asEntries.size();
		
		for (int lastUpdate = 0; lastUpdate < fcount; lastUpdate++) {
			asList.add((PdfDictionaryObject)asEntries.getItem(lastUpdate).resolve(context));
		}
	}
	
	private void loadLockedEntries(PdfArray asEntries, ObjectContext context) {
		int fcount = asEntries.size();
		
		for (int lastUpdate = 0; lastUpdate < fcount; lastUpdate++) {
			lockedList.add(asEntries.getItem(lastUpdate));
		}
	}
	
	/**
	 * A non-null array makes draw4 write only that array. Passing null restores the normal output.
	 */
	public void setPageTree(MergeDocument outputDoc, PdfArray refs) {
		pageTree = refs;
	}
	
	/**
	 * Writes key/value pairs without dictionary brackets, so the caller opens and closes the
	 * enclosing dictionary. Null fields and empty lists add no key.
	 */
	void draw4(DocumentWriter writer) {
	
		// a set replacement array is written instead of the parsed entries
		if(pageTree != null) {
			pageTree.draw(writer);
			// Returning here skips every collected entry, even those already parsed.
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
		int lastUpdate = onList.size();
		if(lastUpdate > 0) {
			writer.writeName(onKey);
			writer.writeArrayOpen();
			
			for (int intent = 0; intent < lastUpdate; intent++) {
				((IndirectReference)onList.get(intent)).draw(writer);
			}
			
			writer.writeArrayClose();
		}
		int asObject = offList.size();
		if(asObject > 0) {
			writer.writeName(offKey);
			writer.writeArrayOpen();
			
			for (int intent = 0; intent < asObject; intent++) {
				((IndirectReference)offList.get(intent)).draw(writer);
			}
			
			writer.writeArrayClose();
		}
		if(intent != null) {
			writer.writeName(intentKey);
			intent.draw(writer);
		}
		int listModeList = asList.size();
		if(listModeList > 0) {
			writer.writeName(asKey);
			writer.writeArrayOpen();
			
			for (int intent = 0; intent < listModeList; intent++) {
				((PdfDictionaryObject)asList.get(intent)).draw(writer);
			}
			
			writer.writeArrayClose();
		}
		int orderListCount = orderList.size();
		if(orderListCount > 0) {
			writer.writeName(orderKey);		
			
			// Order items are always wrapped in an array. For
			// example, 1 item gives [a] and 3 give [a b c].
			if(orderListCount > 0) {
				
				writer.writeArrayOpen();				
			}
			for (int intent = 0; intent < orderListCount; intent++) {
				((PdfObject)orderList.get(intent)).draw(writer);
			}
			// Must use the same test as the opening bracket so the brackets stay balanced.
			if(orderList.size() > 0) {
				writer.writeArrayClose();
			}							
		}
		if(listMode != null) {
			writer.writeName(listModeKey);
			listMode.draw(writer);
		}
		
		int rbGroupsCount = rbGroupsList.size();
		if(rbGroupsCount > 0) {
			writer.writeName(rbGroupsKey);
			writer.writeArrayOpen();
			for (int intent = 0; intent < rbGroupsCount; intent++) {
				((PdfObject)rbGroupsList.get(intent)).draw(writer);
			}
			
			writer.writeArrayClose();
		}
		
		int lockedCount = lockedList.size();
		if(lockedCount > 0) {
			writer.writeName(lockedKey);
			writer.writeArrayOpen();
			for (int intent = 0; intent < lockedCount; intent++) {
				((PdfObject)lockedList.get(intent)).draw(writer);
			}
			writer.writeArrayClose();
		}	
	}
	
}
