/*
 * Writes a merged-in dictionary as its own indirect object, placing the dictionary's own output
 * between the writer's begin-object and end-object markers.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;

class DictionaryResource extends Resource {
    private PdfDictionaryObject dictionary;

    DictionaryResource(PdfDictionaryObject dict) {
        this.dictionary = dict;
    }

    public void draw(DocumentWriter w) {
        w.writeBeginObject();
        this.dictionary.draw(w);
        w.writeEndObject();
    }
}
