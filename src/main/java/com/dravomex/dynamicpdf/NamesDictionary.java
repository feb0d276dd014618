/*
 * Writes one indirect object holding a dictionary built in a fixed order: the script list entry,
 * then the embedded file entry, then the entries copied from a merged dictionary. Each part is
 * left out when its field is null, so with all three null the output is an empty dictionary.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;

// NamesDictionary emits an indirect object whose dictionary references the DocumentJavaScriptList
// and the EmbeddedFileList, followed by the entries of the given PdfDictionaryObject.
class NamesDictionary extends Resource {

    private DocumentJavaScriptList javaScriptList;
    private EmbeddedFileList embeddedFileList;
    private PdfDictionaryObject dictionary;

    private static byte[] javaScriptKey = new byte[0];
    private static byte[] embeddedFilesKey = new byte[0];

    NamesDictionary(DocumentJavaScriptList jsList, PdfDictionaryObject dict, EmbeddedFileList fileList) {
        this.javaScriptList = jsList;
        this.dictionary = dict;
        this.embeddedFileList = fileList;
    }

    public void draw(DocumentWriter w) {
        w.writeBeginObject();
        w.writeDictionaryOpen();
        if (this.javaScriptList != null) {
            w.writeName(javaScriptKey);
            w.writeReferenceUnique(this.javaScriptList);
        }
        if (this.embeddedFileList != null) {
            w.writeName(embeddedFilesKey);
            w.writeReferenceUnique(this.embeddedFileList);
        }
        if (this.dictionary != null) {
            // drawEntries writes only the key/value pairs, so they land inside the dictionary
            // opened above rather than as a nested dictionary.
            this.dictionary.drawEntries(w);
        }
        w.writeDictionaryClose();
        w.writeEndObject();
    }
}
