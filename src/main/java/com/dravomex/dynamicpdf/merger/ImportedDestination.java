/*
 * Wraps a destination taken from an imported document as an action: draw writes the text_Dest
 * name, then has the stored PdfObject write itself as that entry's value.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class ImportedDestination extends Action
{
    protected static byte[] text_Dest = {};
    private PdfObject destination;

    public ImportedDestination(PdfObject destination)
    {
        this.destination = destination;
    }
    
    public void draw(DocumentWriter writer)
    {
        writer.writeName(ImportedDestination.text_Dest);
        destination.draw(writer);
    }
}
