/*
 * Holds the ordered child entries of one outline and drives output for each of them. Adding an
 * entry calls init with this list and the entry's position, which Outline.writeObject later uses
 * to link the Prev and Next neighbours. assignIds must run before writeObjects, because each entry
 * writes references to its own ids, its siblings' ids and this list's id. Entries taken from an
 * existing PDF are wrapped as MergedOutline objects, and their children can be copied with them.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PdfDocumentWriter;
import com.dravomex.dynamicpdf.merger.MergedOutline;
import com.dravomex.dynamicpdf.merger.OutlineItem;
import com.dravomex.dynamicpdf.merger.PdfOutline;
import com.dravomex.dynamicpdf.merger.PdfOutlineList;

import java.util.ArrayList;
import java.util.Iterator;

public class OutlineList{
  
  private boolean modified=false;
  
  private ArrayList outlines=new ArrayList();
  
  private Outline owner=null;
  
  private int objectId=0;
  
  OutlineList(Outline owner){
    this.owner=owner;
    }
  
  public int size(){
    return outlines.size();
    }
  
  public Outline getOutline(int index){
    return (Outline)outlines.get(index);
    }
  
  public Outline add(String text,Action action){
    Outline o=new Outline(text,action);
    addOutline(o);
    return o;
    }
  
  public Outline add(PdfOutline pdfOutline){
    return add(pdfOutline,true);
    }

  public Outline add(PdfOutline pdfOutline,boolean includeChildren){
    this.modified=true;
    OutlineItem item=pdfOutline.getItem();
    MergedOutline o=new MergedOutline(item);
    addOutline(o);
    // Children are copied only when requested and the source item has a child.
    if(includeChildren && item.getChild()!=null){
      o.getChildOutlines().add(pdfOutline.getChildOutlines());
      }
    return o;
    }

  public void add(PdfOutlineList pdfOutlineList){
    
    this.modified=true;
    
		boolean skipCheck=Enums.flag;
		
     int index=0;
		 // Adds entries from index 0 upward while index is below the source size. When Enums.flag
		 // is set, the first pass skips that check.
		 while(skipCheck || index<pdfOutlineList.size()){
		   skipCheck=false;
		   add(pdfOutlineList.getPdfOutline(index),true);
			 ++index;
		   }
    }
  
  private void addOutline(Outline outline){
    this.modified=true;
    // The index is the current size, so the first entry gets 0. Writing treats index 0 as having
    // no Prev and size()-1 as having no Next.
    outline.init(this,outlines.size());
    outlines.add(outline);
    }
  
  /**
   * Chosen whenever the static type is MergedOutline. Unlike the other overload it leaves modified
   * unchanged, so add(OutlineItem) does not mark the list modified.
   */
  private void addOutline(MergedOutline newOutline){
    newOutline.init(this,outlines.size());
    outlines.add(newOutline);
    }
  
  /**
   * Adds the item and then each item after it in its getNext chain, so a chain A→B→C gets indexes
   * 0, 1 and 2. Each item's children go into its own child list.
   */
  public void add(OutlineItem pdfOutlineItem){
    MergedOutline o=new MergedOutline(pdfOutlineItem);
    addOutline(o);
    if(pdfOutlineItem.getChild()!=null)
    o.getChildOutlines().add(pdfOutlineItem.getChild());
    OutlineItem item=pdfOutlineItem.getNext();
    MergedOutline outline=null;
    while(item!=null){
      outline=new MergedOutline(item);
      addOutline(outline);
      if(item.getChild()!=null)
      outline.getChildOutlines().add(item.getChild());
      item=item.getNext();
      }
    }
  
   public Outline add(String text){
    return this.add(text,null);
    }
  
  public Iterator getEnumerator(){
    return outlines.iterator();
    }
  
  boolean isModified(){
    return modified;
    }
  
  public int getObjectId(){
    return objectId;
    }
  
  public void writeObjects(DocumentWriter writer){
    for(int i=0;i<outlines.size();++i)
    ((Outline)outlines.get(i)).writeObject(writer);
    }
  
  public void assignIds(OffsetCursor currentObjectIdCount){
    // This takes the counter without incrementing it, so it equals the owning outline's id. If the
    // owner gets 5, this list's id is also 5 and its entries get 6 and 7.
    objectId=currentObjectIdCount.value;
    for(int i=0;i<outlines.size();++i){
      ((Outline)outlines.get(i)).assignIds(currentObjectIdCount);
      }
    }
  
  /**
   * Sums only the entries' descendants, not the entries themselves; Outline.countDescendants adds
   * size() on top. For two entries where the first has three leaf children, this returns 3 and the
   * owner reports 5.
   */
  public int countDescendants(){
    
    int count=0;
    
    for(int i=0;i<outlines.size();++i){
      count+=((Outline)outlines.get(i)).countDescendants();
      }
    return count;
    }
  
  /**
   * Each entry lowers its priority and descends only into expanded children.
   */
  public void writeXrefEntries(PdfDocumentWriter writer){
    for(int i=0;i<outlines.size();++i){
      ((Outline)outlines.get(i)).writeXrefEntries(writer);
      }
    }
  }
