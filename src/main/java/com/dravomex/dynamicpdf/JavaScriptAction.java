package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/*
 * Represents a JavaScript action.
 */
public class JavaScriptAction extends Action {
    private String script;

    /**
     * Initializes a new instance of JavaScriptAction with a JavaScript string.
     * @param script The JavaScript string.
     */
    public JavaScriptAction(String script) {
        this.script = script;
    }

    /**
     * Writes the JavaScript string to the PDF document.
     * @param writer The DocumentWriter to which the JavaScript is written.
     */
    public void draw(DocumentWriter writer) {
        writer.getDocument().requireLicense(3);
        writer.writeName((byte) 'A');
        writer.writeReferenceUnique(new JavaScriptResource(this.script));
    }
}
