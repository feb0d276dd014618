package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Represents a JavaScript that will be included in the document.
 **/
public class DocumentJavaScript {

    /**
     * Initialize a new JavaScript with the given name.
     * @param name Name for the javascript.
     * @param script JavaScript source code.
     **/
    public DocumentJavaScript(String name, String script) {
        scriptName = new PdfString(name);
        javaScript = script;
    }

    /**
     * Initialize a new JavaScript with the given name and no script.
     * @param name Name for the javascript.
     **/
    DocumentJavaScript(PdfString name) {
        scriptName = name;
        javaScript = null;
    }

    /**
     * Get the name of this Java Script object.
     * @return The name of this Java Script object.
     **/
    public String getName() {
        return scriptName.toText();
    }

    /**
     * Gets the javascript code.
     * @return The javascript code.
     **/
    public String getJavaScript() {
        return javaScript;
    }

    /**
     * Sets the javascript code.
     * @param javaScript The javascript code.
     **/
    public void setJavaScript(String javaScript) {
        this.javaScript = javaScript;
    }

    /**
     * Write the reference to this script's resource.
     * @param writer The writer the reference to the script resource is written to.
     **/
    public void drawReference(DocumentWriter writer) {
        writer.writeReferenceUnique(new JavaScriptResource(javaScript));
    }

    PdfString getScriptName() {
        return scriptName;
    }

    /**
     * Writes the named javascript to the output.
     * @param out Where to write the javascript.
     **/
    void drawNamed(DocumentWriter out) {
        scriptName.writeTo(out);
        drawReference(out);
    }

    /**
     * True if this javascript is considered to be less than the given javascript.
     * @param target Javascript to compare to this javascript.
     **/
    boolean sameName(DocumentJavaScript target) {
        return scriptName.isLessThan(target.scriptName);
    }

    private PdfString scriptName;
    private String javaScript;
}
