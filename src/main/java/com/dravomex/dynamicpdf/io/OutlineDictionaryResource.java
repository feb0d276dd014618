/*
 * Writes the outline dictionary object for a document, with a type entry, references to the first
 * and last top-level outline items and a count, and then the outline item objects. The constructor
 * counts the items and assigns their object ids from a cursor that starts at the given value; draw
 * relies on those ids. When writing through a PdfDocumentWriter, it also sets object order, flags
 * and priority around the write and emits cross-reference entries for the outlines.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.OutlineList;
import com.dravomex.dynamicpdf.PageMode;
import com.dravomex.dynamicpdf.Resource;

/**
 * Generates the document outlines dictionary for the document catalog.
 */
public class OutlineDictionaryResource extends Resource
{   
    
    // =========================================================_
    // ================================== INSTANCE FIELDS -----+----
    // ========================================================- 
    
    private OutlineList outlines;
    /**
     * Top-level items plus all their descendants; this is also the number written as the count
     * entry.
     */
    private int objectCount;
    
    private static byte[] firstKey;
    private static byte[] lastKey;
    private static byte[] countKey;
    private static byte[] typeKey;
    
    static {
        firstKey = new byte[] {};
        lastKey = new byte[] {};
        countKey = new byte[] {};
        typeKey = new byte[] {};
    }
    
    // ========================================================= _
    // =============================== CONSTRUCTORS & INIT -----+----
    // ========================================================- 

    /**
     * Creates a new outline collection resource.
     * @param c the collection to generate the outline for.
     * @param dy the initial value used when assigning the outline ids.
     */
    public OutlineDictionaryResource( OutlineList c, int dy ) {
        outlines = c;
        // For example, 3 top-level items with 4 descendants give 7; the count is taken before ids
        // are assigned.
        objectCount = outlines.countDescendants() + outlines.size();
        outlines.assignIds( new OffsetCursor( dy ) );
    }
    
    // ========================================================= _
    // ============================== ABSTRACT IMPLEMENTATIONS -----+----
    // ========================================================- 

    public int getRequiredPdfObjects() {
        // One object per outline item plus one for this dictionary, so 8 for the example of 7
        // items.
        return objectCount + 1;
    }

    public void draw( DocumentWriter p ) {
        PdfDocumentWriter pdfWriter = null;
        // Order, flags, priority and cross-reference entries are handled only for
        // PdfDocumentWriter; other writers receive only the dictionary and the item objects.
        if ( p instanceof PdfDocumentWriter ) {
            pdfWriter = ( PdfDocumentWriter ) p;
            // The order value is raised to Integer.MAX_VALUE only when the initial page mode is
            // SHOW_OUTLINES or AUTO.
            if(
                p.getDocument().getInitialPageMode() == PageMode.SHOW_OUTLINES  
                || p.getDocument().getInitialPageMode() == PageMode.AUTO 
               )
            {
                pdfWriter.setObjectOrder( 2147483647 );
            }        
            pdfWriter.setObjectFlags( ( byte ) 17 );
        }

        p.writeBeginObject();
        p.writeDictionaryOpen();
        p.writeName( Resource.text_Type );
        p.writeName( typeKey );
        p.writeName( firstKey );
        // The first and last references use the ids assigned in the constructor, taken from the
        // items at index 0 and size() - 1.
        p.writeReference( outlines.getOutline( 0 ).getObjectId() );
        p.writeName( lastKey );
        p.writeReference( outlines.getOutline( outlines.size() - 1 ).getObjectId() );
        p.writeName( countKey );
        p.writeNumber( objectCount );

        p.writeDictionaryClose();
        p.writeEndObject();
        // The item objects are written only after the dictionary object has been closed.
        outlines.writeObjects( p );
        
        if ( pdfWriter != null ) {
            // Lowers by one the priority stored in the object table for the outlines' id, then
            // writes their cross-reference entries and sets the order to 2147483645 for objects
            // written afterwards.
            pdfWriter.getObjectTable().getObject( outlines.getObjectId() ).setPriority( 
                ( byte ) ( pdfWriter.getObjectTable().getObject( outlines.getObjectId() ).getPriority() - 1 ) );
            outlines.writeXrefEntries( pdfWriter );
        
            pdfWriter.setObjectOrder( 2147483645 );
        }        
    }    
}
