package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The UrlAction class is used to represent a Uniform Resource Locator (URL).
 */
public class UrlAction extends Action {

    private String url;
    private static byte[] actionValue = {};
    private static byte[] emptyValue = {};

    /**
     * Creates a new instance of the UrlAction.
     *
     * @param a_url the URL.
     */
    public UrlAction(String a_url) {
        super();
        url = a_url;
    }

    /**
     * Sets a URI in the UrlAction.
     *
     * @param a_url the URI.
     */
    public void setURL(String a_url) {
        url = a_url;
    }

    /**
     * Gets a URI in the UrlAction.
     *
     * @return Uri.
     */
    public String getURL() {
        return url;
    }

    /**
     * Writes the UrlAction to the document writer.
     *
     * @param a_writer the document writer.
     */
    public void draw(DocumentWriter a_writer) {
        a_writer.writeName((byte) 65);
        a_writer.writeDictionaryOpen();
        a_writer.writeName(Action.typeKey);
        a_writer.writeName(actionValue);
        a_writer.writeName((byte) 83);
        a_writer.writeName(emptyValue);
        a_writer.writeName(emptyValue);
        a_writer.writeText(url);
        a_writer.writeDictionaryClose();
    }
}
