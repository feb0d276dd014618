/*
 * Builds an indexed list of a document's pages by walking the page tree depth-first from the
 * catalog dictionary. A child reference is resolved through the ObjectContext. A node carrying the
 * entry whose header hash is 3053875 is treated as an inner node: it gets a new PageNode and its
 * children are visited. A leaf dictionary is stored as a PdfPage, created from its xref entry.
 * Pages are added in the order they are met, so each page's index is its position in the
 * depth-first walk.
 */
package com.dravomex.dynamicpdf.merger;

/** *
 * 
 * Represents a PDF page list.
 */

public class PdfPageList {
  private PdfDocument document;
  private PdfPage[] pages = null;
  private int count = 0;

  PdfPageList(PdfDocument document, ObjectContext resolver){
    this.document = document;
    PdfDictionaryObject catalog = document.getCatalog().getCatalog();
    loadPages(resolver, catalog);
  }

  /**
   * Entries are told apart by the hash of their header. The entry with hash 3053875 is resolved as
   * the root kids array, which the walk then descends.
   */
  private void loadPages(ObjectContext resolver, PdfDictionaryObject catalog){
    PdfArray kids = null;
    for(ObjectEntry entry = catalog.getFirstEntry(); entry != null; entry = entry.getNext()){
      switch(entry.getHeader().getHash()){
      case 3053875:
        PdfObject obj = entry.getValue().resolve(resolver);
        kids = (PdfArray)obj;
        if(PdfDocument.okFlag != 0)
          break;
        continue;
      case 62872500:
        break;
      default:
        continue;
      }
      NumberObject nmc = (NumberObject)entry.getValue().resolve(resolver);
    }
    // The catalog becomes the root PageNode, with no parent, so every page's chain of nodes ends
    // here.
    PageNode pageNode = new PageNode(document, catalog, null);
    visitPageTree(resolver, kids, pageNode);
  }

  private void visitPageTree(ObjectContext resolver, PdfArray kids, PageNode parentNode){
    // with the flag set, the first kid is visited before the bounds check
    boolean skipCheck = PdfDocument.okFlag != 0;
    // Children are visited in array order. This order fixes the index each page receives.
    for(int i = 0; skipCheck || i < kids.size(); i++){
      skipCheck = false;
      visitPageNode(resolver, parentNode, (IndirectReference)kids.getItem(i));      
    }
  }

  private void visitPageNode(ObjectContext resolver, PageNode parentNode, IndirectReference reference){
    int okFlag1 = PdfDocument.okFlag;
    PdfObject obj = reference.resolve(resolver);
    PdfDictionaryObject pageDesc = (PdfDictionaryObject)obj;
    boolean skipCheck = okFlag1 != 0;
    // The first entry with a recognized hash decides how the node is handled and ends the method.
    // Any other entry is passed over.
    for(ObjectEntry entry = pageDesc.getFirstEntry(); skipCheck || entry != null; entry = entry.getNext()){
      skipCheck = false;
      switch(entry.getHeader().getHash()){
      case 3053875:
        PdfArray kids = (PdfArray)entry.getValue();
        // The new node wraps this dictionary and links to parentNode, and it becomes the parent of
        // every child below it.
        PageNode pageNode = new PageNode(document, pageDesc, parentNode);
        visitPageTree(resolver, kids, pageNode);
        return;
      case 5479461:
        // The page is added only when the value's name hash is 4332005. With any other name, the
        // node's children are searched through visitPageKids.
        if(((PdfNameObject)entry.getValue()).getHash() == 4332005){
          addPage(pageDesc, parentNode, reference.getObjectNumber());
          if(okFlag1 == 0)
            return;
        }
        visitPageKids(resolver, pageDesc, parentNode);
        return;
      default:
        break;
      }
    }
    // A dictionary that matched neither hash is still added as a page when it has at least one
    // entry. An empty dictionary is skipped.
    if(pageDesc.getFirstEntry() != null){
      addPage(pageDesc, parentNode, reference.getObjectNumber());
    }
  }

  /**
   * Looks for the entry with hash 3053875 and descends into it. If no entry has that hash, nothing
   * is added.
   */
  private void visitPageKids(ObjectContext resolver, PdfDictionaryObject pageDesc, PageNode parentNode){
    int type = 3053875;
    boolean skipCheck = PdfDocument.okFlag != 0;
    for(ObjectEntry entry = pageDesc.getFirstEntry(); skipCheck || entry != null; entry = entry.getNext()){
      skipCheck = false;
      if(entry.getHeader().getHash() == type){
        PdfArray kids = (PdfArray)entry.getValue();
        PageNode pageNode = new PageNode(document, pageDesc, parentNode);
        visitPageTree(resolver, kids, pageNode);
        return;
      }
    }
  }

  private void addPage(PdfDictionaryObject pageDesc, PageNode parentNode, int objNumber){
    // count is both the zero-based index passed to createPage and the slot the page fills, so both
    // stay in walk order.
    PdfPage page = document.getXrefTable().getIndirectObject(objNumber).createPage(count, parentNode);
    if(pages == null){
      pages = new PdfPage[4];
    }
    // The array starts at 4 slots and doubles when full. Adding the fifth page, for example, grows
    // it from 4 to 8 slots.
    if(count == pages.length){
      PdfPage[] oldPages = pages;
      pages = new PdfPage[count * 2];
      System.arraycopy(oldPages, 0, pages, 0, oldPages.length);
    }
    pages[count++] = page;
  }

  /**
   * Gets the number of items in the PdfPageList. 
   */
  public int size(){
    return count;
  }

  /**
   * Gets a PDFPage at the specified index.
   */
  public PdfPage getPdfPage(int index){
    return pages[index];
  }

}
