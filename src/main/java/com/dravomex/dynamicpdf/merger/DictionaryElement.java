/*
 * Rebuilds a structure element from a merged PDF dictionary and writes it back out. parseEntries
 * walks the source dictionary once, hides the entries it will rewrite, and records the page
 * reference, value object, identifier and type name. It also marks the element invalid when its
 * page falls outside the imported range. addEntry then collects child objects. draw writes the
 * dictionary with fresh parent, page and child references in place of the hidden entries,
 * interleaving marked-content items and entries by offset. widths, filled by collectItems, holds
 * object numbers that isOnPageRange compares against.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.NumberReference;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceReference;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureReference;
import com.dravomex.dynamicpdf.StructureTreeRoot;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class DictionaryElement extends StructureElement{

	private PdfDictionaryObject dictionary = null;
	private ObjectContext context = null;
	private boolean hasAction = false;
	private ArrayList entries = null;
	private PdfObject valueObject = null;
	private IndirectReference pageReference = null;
	/**
	 * Page indices given to parseEntries; isOnPage and isOnPageRange match their index argument
	 * against them, so parseEntries must run first.
	 */
	private int[] indices=null;
	/**
	 * Cleared by parseEntries when the page lies outside the imported range; isRoot returns it.
	 */
	boolean valid=true;
	/**
	 * Zero-based position of this element's page among the output pages, found during draw and
	 * passed to every child written; -1 until then.
	 */
	private int pageIndex=-1;
	private boolean flagged=false;
	/**
	 * Key bytes that draw writes in place of entries that parseEntries or stripMarker hid.
	 */
	private static byte parentKey = 80;
	private static byte kidsKey = 75;
	private static byte[] pageRefKey = new byte[]{80, 103};
	private int value=-1;
	/**
	 * Object numbers gathered by collectWidths; it starts with two slots and grows by one when
	 * full, so unused slots hold 0.
	 */
	private int[] widths=new int[2];
	private boolean visible=true;
	private String typeName=null;
	private int index=0;
	private static byte subtypeKey = 83;
	private static byte[] emptyName=new byte[]{};
	/**
	 * Computed once from a literal through decodeString and decodeChars; stripMarker compares
	 * typeName against it.
	 */
	private static String typeNameValue= decodeChars(decodeString(""));

	public DictionaryElement(PdfDictionaryObject dict,ObjectContext c, int index){
		dictionary=dict;
		context=c;
		this.index=index;
	}
	

	public void draw(DocumentWriter writer) {
		
		if(dictionary!=null){
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			dictionary.drawEntries(writer);
			
			// After stripMarker hid the original entry, a replacement with an empty name value is
			// written under subtypeKey.
			if(visible==false){
				writer.writeName(subtypeKey);
				writer.writeName(emptyName);
			}
			
			// With no parent, the reference number is derived from the last reference number plus
			// index plus one, e.g. 40 and index 2 give 43; otherwise it is read from the
			// element-reference map entry for the parent.
			if(hasAction==true){
				writer.writeName(parentKey);
				if(super.getParent()==null){
					writer.writeReferenceShallow(writer.getDocument().getTagSettings().getLastRefNumber()+index+1);
				}
				else writer.writeReferenceShallow(Integer.parseInt(writer.getDocument().getTagSettings().getElementRefs().get(super.getParent()).toString()));
			}
			// The page reference is written only when its target resolves to a page that already
			// has an output object number. The loop then finds that page's zero-based position,
			// since getPageObject counts pages from 1.
			if(pageReference!=null&&pageReference.fetchTarget()!=null){
				PdfPage page=pageReference.fetchTarget().getCurrentPage();
				
				if(page!=null){
					
					int pageObj = writer.getPageObjectNumber(page);
					
					if(pageObj>=0){
						writer.writeName(pageRefKey);
						getPageReference().draw(writer);
						for(int f=0;f<writer.getDocument().getPages().size();f++){
							if (pageObj == writer.getPageObject(f + 1)) {
								pageIndex=f; break;
							}
						}
					}
					
				}
			}
			if(entries!=null){
				
				// A single entry with no marked content is written as a bare value, not an array,
				// and the child key is written only when that entry is a reference.
				if((entries.size()==1)&&(super.getMarkedContents().size()==0)){
					
					if(entries.get(0)!=null){
					
						if(((com.dravomex.dynamicpdf.PdfObject)entries.get(0)).isReference())
							{writer.writeName(kidsKey );
						((com.dravomex.dynamicpdf.PdfObject) entries.get(0)).write(writer,pageIndex);}
						
						// Non-dictionary, non-embedded entries are registered with the tag
						// settings under their page's struct-parent id and their number value, but
						// only when that id is zero or more; the same check repeats in each branch
						// below and in writeEntries.
						if(!(((com.dravomex.dynamicpdf.PdfObject) entries.get(0)).isDictionary())&&!(((com.dravomex.dynamicpdf.PdfObject) entries.get(0)).isEmbedded())&&writer.getDocument().getPages().getPage(((com.dravomex.dynamicpdf.PdfObject)entries.get(0)).getIndex()).getStructParentId()>=0){
							writer.getDocument().getTagSettings().setElementAt(writer.getDocument().getPages().getPage(((com.dravomex.dynamicpdf.PdfObject)entries.get(0)).getIndex()).getStructParentId(), ((NumberReference)entries.get(0)).getValue(),this);
						}
					}
					
				}
				
				else if(super.getMarkedContents()!=null&&super.getMarkedContents().size()>0&&entries.size()>0){
					
					writer.writeName(kidsKey );
					writer.writeArrayOpen();
					
					// marked contents and kids are written in order of their offsets
					int k=0,e=0;
					// Merge by offset: on a tie the entry goes first, e.g. marked offsets 5 and 20
					// with entry offset 10 give 5, 10, 20. Non-reference entries are not written
					// but still advance e.
					while(k<super.getMarkedContents().size()&&e<entries.size()){
						if(super.getMarkedContents().get(k).getOffset()<((com.dravomex.dynamicpdf.PdfObject)entries.get(e)).getOffset()){

							super.getMarkedContents().get(k).write(writer,pageIndex);
							k++;
							continue;
						}

						if(((com.dravomex.dynamicpdf.PdfObject)entries.get(e)).isReference())
							((com.dravomex.dynamicpdf.PdfObject)entries.get(e)).write(writer,pageIndex);
						
						if(!(((com.dravomex.dynamicpdf.PdfObject) entries.get(e)).isDictionary())&&!(((com.dravomex.dynamicpdf.PdfObject) entries.get(e)).isEmbedded())&&writer.getDocument().getPages().getPage(((com.dravomex.dynamicpdf.PdfObject)entries.get(e)).getIndex()).getStructParentId()>=0){
							writer.getDocument().getTagSettings().setElementAt(writer.getDocument().getPages().getPage(((com.dravomex.dynamicpdf.PdfObject)entries.get(e)).getIndex()).getStructParentId(), ((NumberReference)entries.get(e)).getValue(),this);
						}

						e++;
					}
					
					// Whatever remains in either list after the merge is appended in order.
					while(k<super.getMarkedContents().size()){
						super.getMarkedContents().get(k).write(writer,pageIndex);
						k++;
					}
					while(e<entries.size()){
						if(((com.dravomex.dynamicpdf.PdfObject) entries.get(e)).isReference())
							((com.dravomex.dynamicpdf.PdfObject) entries.get(e)).write(writer,pageIndex);
						
						if(!(((com.dravomex.dynamicpdf.PdfObject) entries.get(e)).isDictionary())&&!(((com.dravomex.dynamicpdf.PdfObject) entries.get(e)).isEmbedded())&&writer.getDocument().getPages().getPage(((com.dravomex.dynamicpdf.PdfObject)entries.get(e)).getIndex()).getStructParentId()>=0){
							writer.getDocument().getTagSettings().setElementAt(writer.getDocument().getPages().getPage(((com.dravomex.dynamicpdf.PdfObject)entries.get(e)).getIndex()).getStructParentId(), ((NumberReference)entries.get(e)).getValue(),this);
						}
						
						e++;
					}

					writer.writeArrayClose();
				}
				
				else if(entries.size()>0){
					// Reached with entries but no marked content to interleave; entries are
					// written in list order.
					writer.writeName((byte)75);
					writer.writeArrayOpen();
					writeEntries(writer);
					writer.writeArrayClose();
				}
					
			}
			else if(super.getMarkedContents()!=null){
				
				// Without entries, marked content alone forms the children: one item is written
				// bare, any other count as an array.
				writer.writeName(kidsKey );
				
				if(super.getMarkedContents().size()==1){
					super.getMarkedContents().get(0).write(writer,pageIndex);
					
				}
				else {
					writer.writeArrayOpen();
					for(int k=0;k<super.getMarkedContents().size();k++){
						super.getMarkedContents().get(k).write(writer,pageIndex);
					}
					writer.writeArrayClose();
				}
			}
				
			}
		
		writer.writeDictionaryClose();
		writer.writeEndObject();
		
	}
	/**
	 * Writes only reference entries but still registers every non-dictionary, non-embedded entry;
	 * pageIndex must already be set by draw.
	 */
	private void writeEntries(DocumentWriter writer) {
		for(int k=0;k<entries.size();k++){
			if(((com.dravomex.dynamicpdf.PdfObject) entries.get(k)).isReference()) 
				((com.dravomex.dynamicpdf.PdfObject) entries.get(k)).write(writer,pageIndex);
			
			if(!(((com.dravomex.dynamicpdf.PdfObject) entries.get(k)).isDictionary())&&!(((com.dravomex.dynamicpdf.PdfObject) entries.get(k)).isEmbedded())&&writer.getDocument().getPages().getPage(((com.dravomex.dynamicpdf.PdfObject)entries.get(k)).getIndex()).getStructParentId()>=0){
				writer.getDocument().getTagSettings().setElementAt(writer.getDocument().getPages().getPage(((com.dravomex.dynamicpdf.PdfObject)entries.get(k)).getIndex()).getStructParentId(), ((NumberReference)entries.get(k)).getValue(),this);
			}

		}
		
	}
	
	/**
	 * For an array, each non-null, non-number item is resolved to a dictionary and scanned with a
	 * running counter. A single non-number value is scanned once, and a number adds nothing.
	 */
	private void collectItems() {
		PdfObject obj=null;

		int counter=0;
		if(valueObject.getType()==ObjectType.ARRAYOBJECT){
			for(int k=0;k<((PdfArray)valueObject).getitems().length; k++){
				obj = ((PdfArray)valueObject).getitems()[k];
				if(obj==null) continue;
				if(obj.getType()!=ObjectType.NUMBEROBJECT)
					counter=collectWidths((PdfDictionaryObject) obj.resolve(context),counter);
			}
		}
		else if(valueObject.getType()!=ObjectType.NUMBEROBJECT) {
			collectWidths((PdfDictionaryObject) valueObject.resolve(context),counter);
		}
	}
	/**
	 * Appends the object number of each entry hashing to 63658, growing widths by one slot when
	 * full; null values are skipped without advancing. With counter 2 on a two-slot array, the
	 * array grows to three before storing. The returned counter lets successive dictionaries
	 * append after each other.
	 */
	private int collectWidths(PdfDictionaryObject d,int counter){
		ObjectEntry e = d.getFirstEntry();
		
		while (e != null) {
			
			// entries are matched by the hash code of their key
			switch (e.getHeader().getHash()) {
			case 63658:
				{
					if(counter>=widths.length){
						int[] temp=widths;
						widths=new int[widths.length+1];
						System.arraycopy(temp, 0, widths, 0, temp.length);
					}
					if(e.getValue().getType()!=ObjectType.NULLOBJECT)
						{	widths[counter]=((IndirectReference)e.getValue()).getObjectNumber();
					counter++;
					}
				}
				break;

			}		
			
			e=e.getNext();
		}

		return counter;
		
	}
	
	/**
	 * Must run before draw and the page queries, since it sets indices, the parent, valueObject,
	 * widths, pageReference and typeName; entries that draw rewrites are hidden so drawEntries
	 * skips them.
	 */
	boolean parseEntries(StructureElement parent, int[] indices, int firstPageRef, int lastPageRef, StructureTreeRoot check){
		this.indices=indices;
		if(parent!=null)super.setParent(parent);
		
		ObjectEntry e = dictionary.getFirstEntry();
		while (e != null) {
			
			// entries are matched by the hash code of their key
			switch (e.getHeader().getHash()) {
			// Kept as valueObject, scanned by collectItems, then hidden.
			case 11:
			{
				valueObject=e.getValue();
				this.collectItems();
				e.setVisible(false);
			}
				break;
			
			case 16:{
				// Only sets the flag; draw writes its own parent reference instead.
				hasAction=true;
				e.setVisible(false);
			}
			break;
			
			case 1063:{
				// A non-reference value is dropped but the entry is still hidden.
				if(e.getValue().getType()==ObjectType.REFERENCEOBJECT)pageReference=(IndirectReference) e.getValue();
				e.setVisible(false);
			}
			break;
			
			case 580:{
				// The identifier comes from a direct string or a reference resolving to one; other
				// values are ignored and the entry stays visible.
				if(e.getValue().getType()==ObjectType.STRINGOBJECT){
					super.setIdentifier(((StringObject)e.getValue()).getText());
				}
				if(e.getValue().getType()==ObjectType.REFERENCEOBJECT&&e.getValue().resolve(context).getType()==ObjectType.STRINGOBJECT){
					super.setIdentifier(((StringObject)e.getValue().resolve(context)).getText());
				}
			}
			break;
			case 1:{
				
				// flagged is computed only when check.isCheckMarked() is true and
				// check.isMarkedContent() is false.
				if(check.isCheckMarked()&&!check.isMarkedContent()){
					flagged=StructureTreeRoot.containsMcid(e.getValue(), context);
					
				}
				
			}
			
			break;
			case 19:{
				if(e.getValue().getType()==ObjectType.NAMEOBJECT){
					typeName=((PdfNameObject)e.getValue()).getName();
				}
				
			}
			break;
			
			default:{
			}
			}

			e = e.getNext();
		}
		
		// Applies only when valueObject is a number. A zero-based page index is compared with a
		// one-based first page: with firstPageRef 3 and lastPageRef 2, indices 2 and 3 pass, and
		// anything below 2 or from 4 up marks the element invalid.
		if(pageReference!=null&&pageReference.fetchTarget()!=null&&pageReference.fetchTarget().getCurrentPage()!=null&&this.getValueObject().getType()==ObjectType.NUMBEROBJECT){
			int value=pageReference.fetchTarget().getCurrentPage().getPageIndex();
			if((value<firstPageRef-1)||(value>=lastPageRef+firstPageRef-1)) valid=false;
		}
		return valid;
		
	}
	
	void stripMarker(){
		// When the type name matches, every entry hashing to 19 is hidden and visible is cleared,
		// so draw writes its replacement entry.
		if((typeName!=null)&&typeName.equals(typeNameValue)){
			ObjectEntry e =  dictionary.getFirstEntry();
			
			while (e != null) {
				
				switch (e.getHeader().getHash()) {
				
				case 19:
				{
					e.setVisible(false);
					visible=false;
				}
				break;
				default:{
				}
				}
				e=e.getNext();
			}
		
		}
	}
	
	PdfObject getValueObject(){
		return valueObject;
	}
	
	IndirectReference getPageReference(){
		return pageReference;
	}
	
	void addEntry(Object obj){
		// Every reader casts entries to com.dravomex.dynamicpdf.PdfObject, so anything else added
		// here fails there.
		if(entries==null) entries=new ArrayList();
		entries.add(obj);
		
	}

	/**
	 * True when some dictionary entry's merger source resolves to page p and index appears in
	 * indices.
	 */
	public boolean isOnPage(PdfPage p, int index) {
		com.dravomex.dynamicpdf.PdfObject obj=null;
		if(entries!=null){
		for(int k=0;k<entries.size();k++){
			
			obj=((com.dravomex.dynamicpdf.PdfObject)entries.get(k));
			if(obj!=null)
				if(obj.getMergerSource()!=null&&obj.getMergerSource().fetchTarget()!=null&&((com.dravomex.dynamicpdf.PdfObject)entries.get(k)).getMergerSource().fetchTarget().getCurrentPage()==p){
					
					for(int f=0;f<indices.length;f++){
						if(indices[f]==index&&((com.dravomex.dynamicpdf.PdfObject)entries.get(k)).isDictionary())
							return true;
					}
				}
		}
		
		}
	return false;
		
	}
	/**
	 * Same test as isOnPage, further requiring objectNumber to be among the collected widths.
	 */
	public boolean isOnPageRange(PdfPage p, int index, int objectNumber) {
		com.dravomex.dynamicpdf.PdfObject obj=null;
		if(entries!=null){
		for(int k=0;k<entries.size();k++){
			obj=(com.dravomex.dynamicpdf.PdfObject)entries.get(k);
			if(obj!=null)
				if(obj.getMergerSource()!=null&&obj.getMergerSource().fetchTarget()!=null&&((com.dravomex.dynamicpdf.PdfObject)entries.get(k)).getMergerSource().fetchTarget().getCurrentPage()==p){
					
					for(int f=0;f<indices.length;f++){
						if(indices[f]==index&&((com.dravomex.dynamicpdf.PdfObject)entries.get(k)).isDictionary()){
							for(int g=0;g<widths.length;g++){
								if(widths[g]==objectNumber)
									return true;
							}
							
						}
					}
				}
		}
		
		}
		return false;
		
	}

	/**
	 * Binds resource to the first dictionary entry that has none and matches index, then marks it
	 * as a reference so draw writes it. Later calls fill the next free entry.
	 */
	public void onResource(Resource resource, int index) {
		com.dravomex.dynamicpdf.PdfObject obj=null;
		if(entries!=null){
			for(int k=0;k<entries.size();k++){
				obj=(com.dravomex.dynamicpdf.PdfObject) entries.get(k);
				if((obj.isDictionary())&&((ResourceReference)obj).getResource()==null&&((ResourceReference)obj).matchesIndex(index)){
					((ResourceReference)obj).setResource(resource);
					((ResourceReference)obj).setReference(true);
					return;
				}
			}
		}
		
	}
	
	/**
	 * No entries gives false. With one entry, null gives false and a non-reference gives true.
	 * Otherwise the result is false if any entry is a reference, else true.
	 */
	public boolean canHaveChildren(){
		if(entries!=null){
			if(entries.size()==1){
				if(entries.get(0)==null&&(super.getMarkedContents()==null||(super.getMarkedContents()!=null&&super.getMarkedContents().size()>=0))) return false;
				if(!((com.dravomex.dynamicpdf.PdfObject) entries.get(0)).isReference())
					return true;
			}
			for(int k=0;k<entries.size();k++){
				if(((com.dravomex.dynamicpdf.PdfObject) entries.get(k)).isReference())
					return false;
			}
		}
		else if(super.getMarkedContents()==null||(super.getMarkedContents()!=null&&super.getMarkedContents().size()>=0))
			return false;
		return true;
		
	}

	/**
	 * True when there is no marked-content list or it is empty.
	 */
	public boolean isInline2(){
		if(super.getMarkedContents()==null||(super.getMarkedContents()!=null&&super.getMarkedContents().size()<=0))
			return true;
	return false;
	}

	public void onChildAdded(StructureElement element) {
		
		// Drops non-indirect marked-content items whose structure is element; the cast assumes
		// such items are StructureReferences.
		for(int k=0;k<super.getMarkedContents().size();k++){
			if(super.getMarkedContents().get(k)!=null&&!super.getMarkedContents().get(k).isIndirect()&&((StructureReference)super.getMarkedContents().get(k)).getStructure()==element)
				super.getMarkedContents().remove(super.getMarkedContents().get(k));
		}
	}

	/**
	 * Reports the page-range validity from parseEntries.
	 */
	public boolean isRoot() {
		return valid;
	}

	public boolean isFlagged() {
	
		return flagged;
	}

	public boolean isBlockLevel() {
		// True as soon as any entry is indirect.
		if(entries!=null){
			for(int k=0;k<entries.size();k++){
				if(((com.dravomex.dynamicpdf.PdfObject) entries.get(k)).isIndirect())
					return true;
			}
		}
		return false;
	}

	public int getValue2() {
		return value;
	}

	public void setValue(int value) {
		this.value=value;
		
	}
	private static char[] decodeString(String s){
		// Applies XOR to the single character only when the string has length one; any other
		// length comes back unchanged.
		char[] t=s.toCharArray();
		if(t.length==1)t[0]^=0x54;
		return t;
	}
	// XOR with a key that repeats every five characters
	private static String decodeChars(char[] chars){
		// chars is changed in place; the key cycles 59, 39, 93, 112, 84 by position, and the
		// result is interned.
		int key = -1;
		for(int f=0,length=chars.length;f<length;f++){
			switch(f%5){
			case(0):{
				key=59;
			}break;
			
			case(1):{
				key=39;
			}break;
			case(2):{
				key=93;
			}
			break;
			case(3):{
				key=112;
			}break;
			default:{
				key=84;
			}break;
			}
			
			chars[f]^=key;
		}
		return new String(chars).intern();
	}

}
