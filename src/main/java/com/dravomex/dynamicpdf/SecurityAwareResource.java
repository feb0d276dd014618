/*
 * Chooses how to write a merged dictionary from the encryption of its source document and the
 * security settings of the output document. When the source encryption uses crypt filters, or the
 * output uses AES with crypt filters, the dictionary is rebuilt entry by entry. In every other
 * case it is written unchanged as one indirect object.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.CryptFilterResource;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.LazyObject;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfObject;

// SecurityAwareResource wraps a pre-existing PdfDictionaryObject from the merger layer. When the
// source or the output document requires it, it walks the dictionary and re-emits it, writing the
// dictionaries referenced from the matching entries of the sub-dictionary under key 326 as
// CryptFilterResource objects. Otherwise it writes the dictionary unchanged.
class SecurityAwareResource extends Resource {

    private PdfDictionaryObject dictionary;

    SecurityAwareResource(PdfDictionaryObject dict) {
        this.dictionary = dict;
    }

    public void draw(DocumentWriter w) {
        // Example: a source with no encryption and an output without security takes this early
        // path, and so does an output using AES without crypt filters.
        if (this.dictionary.getOwner().getTrailer().getEncryption() == null &&
            (w.getDocument().getSecurity() == null || w.getDocument().getSecurity().getCryptMethod() != CryptMethod.AES || !w.getDocument().getSecurity().usesCryptFilters())) {
            // Nothing to rewrite: emit the dictionary as it is
            w.writeBeginObject();
            this.dictionary.draw(w);
            w.writeEndObject();
            return;
        }
        // If the source's encryption uses no crypt filters and the output does not use AES with
        // crypt filters, this test fails and the last branch writes the dictionary unchanged.
        if ((this.dictionary.getOwner().getTrailer().getEncryption() != null && this.dictionary.getOwner().getTrailer().getEncryption().usesCryptFilters()) ||
            (w.getDocument().getSecurity() != null && w.getDocument().getSecurity().getCryptMethod() == CryptMethod.AES && w.getDocument().getSecurity().usesCryptFilters())) {
            w.writeBeginObject();
            w.writeDictionaryOpen();
            ObjectEntry entry = this.dictionary.getFirstEntry();
            while (entry != null) {
                // Only the entry with header id 326 is rebuilt; every other entry is written by
                // its own draw method.
                switch(entry.getHeader().getId()) {
                    case 326:
                        // A non-dictionary value under this key is left out
                        if (entry.getValue().getType() == ObjectType.DICTIONARYOBJECT) {
                            entry.getHeader().draw(w);
                            w.writeDictionaryOpen();
                            ObjectEntry secEntry = ((PdfDictionaryObject)entry.getValue()).getFirstEntry();
                            while (secEntry != null) {
                                // Only entries whose header name matches the compared value get
                                // their value checked for rewriting; the rest are copied whole
                                // with their key.
                                if (secEntry.getHeader().getName().equals("")) {
                                    secEntry.getHeader().draw(w);
                                    boolean valueDrawn = false;
                                    if (secEntry.getValue().getType() == ObjectType.REFERENCEOBJECT) {
                                        IndirectReference secRef = (IndirectReference)secEntry.getValue();
                                        // The reference is resolved through the xref table of its
                                        // own document, and an unknown object number leaves the
                                        // original reference to be written.
                                        LazyObject secLazyObj = secRef.getDocument().getXrefTable().getIndirectObject(secRef.getObjectNumber());
                                        if (secLazyObj != null) {
                                            PdfObject secObj = secLazyObj.getOrLoad(secRef.getDocument().getDataSource().createReader());
                                            if (secObj.getType() == ObjectType.DICTIONARYOBJECT) {
                                                // The loaded dictionary is wrapped in a new
                                                // CryptFilterResource and written by reference in
                                                // place of the source's reference.
                                                w.writeReferenceUnique(new CryptFilterResource((PdfDictionaryObject)secObj, w));
                                                valueDrawn = true;
                                            }
                                        }
                                    }
                                    // Falls back to the original value when it is not a reference,
                                    // cannot be resolved, or resolves to something other than a
                                    // dictionary.
                                    if (!valueDrawn) {
                                        secEntry.getValue().draw(w);
                                    }
                                } else {
                                    secEntry.draw(w);
                                }

                                secEntry = secEntry.getNext();
                            }
                            w.writeDictionaryClose();
                        }
                        break;
                    default:
                        entry.draw(w);
                        break;
                }

                entry = entry.getNext();
            }
            w.writeDictionaryClose();
            w.writeEndObject();
            return;
        }
        // Otherwise emit the dictionary unchanged
        w.writeBeginObject();
        this.dictionary.draw(w);
        w.writeEndObject();
    }
}
