/*
 * Resolves each indirect reference in a page's bead array into a resource object through the
 * reference's target, and later writes those beads out as an array under the name B, in the same
 * index order the constructor filled.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class PdfBeadList
{
    private ResourceObject[] beads;

    PdfBeadList(PdfArray beadTable, ObjectContext resolver, PdfPage pdfPage)
    {
        // Sized to the source array so that output slot i always corresponds to source item i.
        this.beads = new ResourceObject[beadTable.size()];
        for(int i = 0; i < beadTable.size(); i++)
        {
            if(beadTable.getItem(i).getType() == ObjectType.REFERENCEOBJECT)
            {
                LazyObject thread = ((IndirectReference)beadTable.getItem(i)).fetchTarget();
                this.beads[i] = thread.getPdfBead((IndirectReference)beadTable.getItem(i), resolver);
            }
        }
    }

    void writeBeads(DocumentWriter writer)
    {
      writer.writeName((byte)'B');
      writer.writeArrayOpen();
      for(int i = 0; i < this.beads.length; i++)
      {
        this.beads[i].getIndirectObject().writeObject(writer);
      }
      writer.writeArrayClose();
    }
}
