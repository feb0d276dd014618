package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Action that resets form fields.
 */
public class ResetAction extends Action {
    private static byte[] emptyName = {};

    /**
     * Initializes a new instance of the ResetAction class.
     */
    public ResetAction() {
    }

    /**
     * Writes this object to the DocumentWriter specified.
     * 
     * @param writer The writer to which the object will be written.
     */
    public void draw(DocumentWriter writer) {
        writer.writeName((byte) 'A');
        writer.writeDictionaryOpen();
        writer.writeName((byte) 'S');
        writer.writeName(emptyName);
        writer.writeDictionaryClose();
    }
}
