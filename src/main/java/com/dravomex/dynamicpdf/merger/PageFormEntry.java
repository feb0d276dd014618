/*
 * Wraps a dictionary from a merged page and rewrites it into the output. The constructor scans the
 * entries once, hiding those that draw regenerates and noting the structure index, inline and
 * registration flags. createResource must run before draw, since draw and writeResourceReference
 * use the resource it creates, and it creates one only for isType1. draw links that resource to
 * its structure element, writes the remaining entries with the owner list installed as merger, and
 * appends fresh page and parent references.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTreeRoot;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class PageFormEntry implements PdfContent {
 private ResourceList owner;
 private int objectNumber;
 private PdfDictionaryObject content;
 private boolean hasReference = false;
 private boolean hasStructure = false;
 private int structureIndex = -1;
 private PdfPage page = null;
 ContentStreamResource resource = null;
 private boolean hasInline = false;
 private boolean hasRegistered = false;

 public PageFormEntry(ResourceList owner, int objectNumber, PdfDictionaryObject content, PdfPage page) {
        this.content = content;
        this.owner = owner;
        this.objectNumber = objectNumber;
        this.page = page;

        ObjectEntry ObjectEntry = content.getFirstEntry();

        while (ObjectEntry != null) {
            // entries are matched by the hash code of their key
            switch (ObjectEntry.getHeader().getHash()) {
                // Hidden because draw writes a reference to the page object instead.
                case 16:
                    this.hasReference = true;
                    ObjectEntry.setVisible(false);
                    break;
                // The value is cast to a number; its int value is the structure index looked up in
                // draw.
                case 663829106:
                    this.hasStructure = true;
                    this.structureIndex = ((NumberObject) ObjectEntry.getValue()).getIntValue();
                    ObjectEntry.setVisible(false);
                    break;
                // The next two cases only set flags; these entries stay visible and are written as
                // they are.
                case 277293402:
                    this.hasInline = true;
                    break;
                case 404:
                    this.hasRegistered = true;
                    break;
            }

            ObjectEntry = ObjectEntry.getNext();
        }

    }

    public boolean isRegistered() {
        return this.hasRegistered;
    }

    public int getOriginalObjectNumber() {
        return -1;
    }

    public Resource createResource(Document document, FormFieldList fields, boolean fullCompression, boolean isType1, int index, boolean tagged) {
        // Tagging is enabled only when the dictionary carried a structure index and tagged is
        // requested.
        if (isType1) {
            this.resource = new ContentStreamResource(this, index);
            if (this.hasStructure && tagged) {
                this.resource.setTagged(true);
            }

            return this.resource;
        } else {
            return null;
        }
    }

    public void draw(DocumentWriter writer) {
    	StructureElement ref = null;
    	StructureTreeRoot rt = writer.getDocument().getTagSettings();
        // The element is found by page and the constructor's index; when found, it is attached to
        // the resource and registered with the tag root before anything is written.
        if (this.hasStructure && rt != null) {
            ref = rt.findElement(this.page, this.structureIndex);
        }

        if (ref != null) {
            this.resource.setStructureElement(ref);
            ref.onResource(this.resource, this.page.getPageNumber());
            rt.registerElement(ref);
        }

        writer.writeDictionaryOpen();
        // The owner list is installed as merger, with objectNumber pending, only while entries are
        // drawn, then cleared so later writes are unaffected.
        writer.setMerger(this.owner);
        writer.setPendingObjectNumber(this.objectNumber);
        this.content.drawEntries(writer);
        writer.setMerger((ResourceList)null);
        if (this.hasReference) {
            writer.writeName((byte)80);
            writer.writeReferenceShallow(this.page.getObjectIndex());
        }

        // A parent reference is written only when the resource has both a slot index and a
        // structure element.
        if (this.resource.getSlotIndex() != -1 && this.resource.getStructureElement() != null) {
            this.resource.getStructureElement().writeParentReference(writer, this.resource.getSlotIndex());
        }

        writer.writeDictionaryClose();
    }

    public void writeReference(DocumentWriter writer) {
        // Subtracts the writer's pending number first, e.g. 12 with pending 10 passes 2 to
        // getObjectNumber.
        int objectNumber = writer.getObjectNumber(this.objectNumber - writer.getPendingObjectNumber());
        writer.writeReferenceShallow(objectNumber);
    }

    public void writeResourceReference(DocumentWriter writer) {
        // Writes a reference when the writer's map already holds a number for the resource uid,
        // and null otherwise.
        Long key = new Long(this.resource.getUid());
        if (writer.getResources().getObjectNumberMap().containsKey(key)) {
            int number = ((Integer)writer.getResources().getObjectNumberMap().get(key)).intValue();
            writer.writeReferenceShallow(number);
        } else {
            writer.writeNull();
        }

    }

    public PdfDictionaryObject getContent() {
        return this.content;
    }

    public boolean hasInlineContent() {
        return this.hasInline;
    }

}
