package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An action read from an existing PDF (an outline's /A dictionary), written back as it was read.
 */
public class ImportedAction extends Action
{
    private PdfDictionaryObject action;

    public ImportedAction(PdfDictionaryObject action)
    {
        this.action = action;
    }

    public void draw(DocumentWriter writer)
    {
        writer.writeName((byte) 65);
        this.action.draw(writer);
    }
}
