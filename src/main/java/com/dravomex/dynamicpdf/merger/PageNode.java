/*
 * Represents one node of the source page tree and resolves values a page inherits from its
 * ancestors. Every getter calls load, which runs once per node. load first takes the parent's form
 * info, page flags and boxes, which loads the parent in turn, then overrides them with matching
 * entries in this node's own dictionary. Boxes are handed out as the result of copy() rather than
 * the node's own PageBoxes instance.
 */
package com.dravomex.dynamicpdf.merger;

public class PageNode {
    private PdfDocument document;
    private PdfDictionaryObject dictionary;
    private PageNode parent;
    private boolean loaded = false;
    private FormInfo formInfo;
    private PageBoxes formFields;
    private int pageFlags = 0;

    PageNode(PdfDocument document, PdfDictionaryObject dictionary, PageNode parent) {
        this.document = document;
        this.dictionary = dictionary;
        this.parent = parent;
    }

    // Loads the node's entries once, starting from the values inherited from the parent.
    private void load(ObjectContext context) {
        PdfRectangle r;
        PdfArray array;
        if (this.loaded) {
            return;
        }

        // The root starts with new boxes and null form info, and its flags stay 0 unless its own
        // dictionary sets them.
        if (this.parent == null) {
            this.formFields = new PageBoxes();
        } else {
            this.formInfo = this.parent.getFormInfo(context);
            this.pageFlags = this.parent.getPageFlags(context);
            this.formFields = this.parent.getFormFields(context);
        }

        ObjectEntry entry = this.dictionary.getFirstEntry();

        while (entry != null) {
            switch (entry.getHeader().getHash()) {
                case 63633402:
                    array = (PdfArray) entry.getValue().resolve(context);
                    // A box entry that resolves to null leaves the inherited box in place.
                    if (array != null) {
                        r = new PdfRectangle(array);
                        this.formFields.setCropBox(r);
                    }

                    break;
                case 227959193:
                    array = (PdfArray) entry.getValue().resolve(context);
                    if (array != null) {
                        r = new PdfRectangle(array);
                        this.formFields.setMediaBox(r);
                    }

                    break;
                case 314525777:
                    this.pageFlags = ((NumberObject) entry.getValue()).getIntValue();

                    break;
                case 308085382:
                    this.formInfo = new FormInfo((PdfDictionaryObject) entry.getValue().resolve(context), context);

                    break;
            }

            entry = entry.getNext();
        }

        // The flag is set only after the whole dictionary has been read, so if reading throws
        // midway, the next call loads again from the parent.
        this.loaded = true;
    }

    FormInfo getFormInfo(ObjectContext context) {
        this.load(context);

        if (this.formInfo == null) {
            return null;
        }

        return this.formInfo;
    }

    PageBoxes getFormFields(ObjectContext context) {
        this.load(context);

        if (this.formFields == null) {
            return null;
        }

        return this.formFields.copy();
    }

    int getPageFlags(ObjectContext context) {
        this.load(context);

        return this.pageFlags;
    }

    PdfDocument getDocument() {
        return this.document;
    }

}
