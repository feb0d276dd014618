/*
 * Holds a PdfDocument for the reader and exposes its cross-reference table, which getTrailer
 * returns as the trailer.
 */
package com.dravomex.dynamicpdf.merger;

// Handles decryption of a source document;
// this implementation performs none.
public class DocumentSource {

    private PdfDocument document;

    DocumentSource(PdfDocument document) {
        this.document = document;
    }

    public PdfDocument getDocument() {
        return this.document;
    }

    public CrossRefTable getTrailer() {
        return this.document.getXrefTable();
    }

    public void decrypt(byte[] streamBuffer, int length, int objectNumber) {
        return;
    }

    /**
     * Reports false whatever the wrapped document contains.
     */
    boolean isEncrypted() {
        return false;
    }
}
