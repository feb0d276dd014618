/*
 * Wraps the items of a page-level PDF array as PdfContent entries and turns them into resources
 * for the merged document. The constructor resolves each item, splitting entries into
 * PageFormEntry objects (counted in dictionaryCount) and all others (referenceCount), and collects
 * the form fields of registered PageFormEntry objects. createResources, writeResources and
 * writeToPage each walk the entries in array order and ask every entry for its resource. The
 * inherit and embed flags decide which of the two counts matter. The form's output settings decide
 * whether each field is written as a reference or drawn flat onto the page.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.forms.SignatureField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;
import com.dravomex.dynamicpdf.merger.forms.PdfSignatureField;

import java.util.ArrayList;

/**
 * ResourceList is used to create an array of resources from the entries of
 * a pdf array.
 */

public class ResourceList {
    /**
     * One slot per array item, in array order; a slot stays null when the item is neither a
     * reference nor a dictionary.
     */
    private PdfContent[] entries; // Array of entries read from the pdf array

    private int referenceCount; // number of entries that are not PageFormEntry objects

    private int dictionaryCount; // number of PageFormEntry entries

    /**
     * Filled only in the constructor; writeToPage reads it back as PdfFormField objects when the
     * form is flattened.
     */
    private ArrayList formFields; // form fields found on this page

    ResourceList(CrossRefTable crossRefTable, PdfArray array, ObjectContext source, PdfPage page) {
        boolean branchFlag = PdfDocument.branchFlag != 0;
        this.referenceCount = 0;
        this.dictionaryCount = 0;
        this.formFields = new ArrayList();
        this.entries = new PdfContent[array.size()];
        int index = 0;
        
        for (boolean checkBounds = !branchFlag; ; checkBounds = true) {
            if (checkBounds && index >= this.entries.length) {
                return;
            }

            entryCreated:
            {
                // An indirect item is resolved through the cross-reference table, and the target
                // object builds the entry for this list, position and page.
                if (array.getItem(index).getType() == ObjectType.REFERENCEOBJECT) {
                    this.entries[index] = crossRefTable.getIndirectObject((IndirectReference)array.getItem(index)).getPageContent(this, index, source, page);
                    if (this.entries[index] instanceof PageFormEntry) {
                        ++this.dictionaryCount;
                        if (!branchFlag) {
                            break entryCreated;
                        }
                    }

                    ++this.referenceCount;
                    if (!branchFlag) {
                        break entryCreated;
                    }
                }

                // A direct dictionary in the array always becomes a PageFormEntry, so it only adds
                // to dictionaryCount.
                if (array.getItem(index).getType() == ObjectType.DICTIONARYOBJECT) {
                	this.entries[index] = new PageFormEntry(this, index, (PdfDictionaryObject)array.getItem(index), page);
                	++this.dictionaryCount;
                }
            }

            if (this.entries[index] instanceof PageFormEntry) {
                if (((PageFormEntry)this.entries[index]).isRegistered()) {
                    // The field is looked up through the cross-reference table with the array item
                    // as the indirect reference, against the target document's form.
                    this.formFields.add(crossRefTable.getIndirectObject((IndirectReference)array.getItem(index)).getFormField((IndirectReference)array.getItem(index), crossRefTable.getDocument().getForm(), source));
                }
            }

            ++index;
        }
    }

    /**
     * Property to return the list of forms found in this page
     */
    public boolean contains(PdfFormField field) {
        // Uses ArrayList.contains, so the match is by equals rather than identity as in
        // containsField.
        return this.formFields.contains(field);
    }

    public ArrayList getFormFields() {
        return this.formFields;
    }

    /**
     * Creates the resources of the entries and adds each one to the field map
     * under its original object number
     */
    Resource[] createResources(DocumentMerger merger, boolean inherit,
            boolean embed, FormFieldMap fieldMap) {
        
        // The array is sized from the counts, for example 3 references and 2 dictionaries with
        // inherit true and embed false give 3 slots. Null resources are skipped, so later slots
        // stay null when fewer resources come back.
        int size = 0;
        if (inherit) size += this.referenceCount;
        if (embed) size += this.dictionaryCount;

        Resource[] resources = new Resource[size];
        int index = 0;
        int resourceIndex = 0;
        for(boolean checkBounds = PdfDocument.branchFlag == 0; ; checkBounds = true) {
            if (checkBounds && index >= this.entries.length) {
                break;
            }
            
            // The page number passed is one past the current page count, the number the next added
            // page would take.
            Resource resource = this.entries[index].createResource(
                    merger.getDocument(), merger.getRootFormFields(), inherit,
                    embed, merger.getDocument().getPages().size() + 1,
                    merger.hasLogicalStructure());

            // Add resource to hashMap so page content can get it
            if (fieldMap != null) {
                // The map entry is put before the null check below, so an entry with a positive
                // original object number is mapped even when its resource is null.
                if (this.entries[index].getOriginalObjectNumber() > 0) {
                    fieldMap.putField(this.entries[index].getOriginalObjectNumber(), resource);
                }
            }
            
            if (resource != null) {
                resources[resourceIndex++] = resource;
            }

            ++index;
        }

        return resources;
    }

    /**
     * Writes references to the resources created from the entries
     * @param writer DocumentWriter
     * @param fieldList FormFieldList
     * @param inherit boolean
     * @param embed boolean
     * @param pageNumber int
     * @param logicalStructure boolean
     */
    void writeResources(DocumentWriter writer, FormFieldList fieldList, boolean inherit,
            boolean embed, int pageNumber, boolean logicalStructure) {
        boolean branchFlag = PdfDocument.branchFlag != 0;

        int index = 0;
        for(boolean checkBounds = !branchFlag; ; checkBounds = true) {
            if (checkBounds && index >= this.entries.length) {
                return;
            }

            Resource resource = this.entries[index].createResource(
                    writer.getDocument(), fieldList, inherit, embed, pageNumber, logicalStructure);
            written: {
                if (resource != null) {
                    // A field's own output setting wins: anything other than INHERIT writes the
                    // reference only for RETAIN and skips it otherwise.
                    if (resource instanceof FormField) {
                        // a field's own output setting comes before the form's, as in PageAnnotationList
                        if (resource.getFormFieldOutput() != FormFieldOutput.INHERIT) {
                            if (resource.getFormFieldOutput() == FormFieldOutput.RETAIN) {
                                writer.writeReference(resource);
                            }
                            break written;
                        }

                        // A signature field is referenced when signature output is RETAIN, or when
                        // it is INHERIT and the form output is RETAIN.
                        if (resource instanceof SignatureField) {
                            if (writer.getDocument().ensureForm().getSignatureFieldsOutput() != FormFieldOutput.RETAIN
                                    && (writer.getDocument().ensureForm().getSignatureFieldsOutput() != FormFieldOutput.INHERIT
                                    || writer.getDocument().ensureForm().getOutput() != FormOutput.RETAIN)) {
                                break written;
                            }

                            writer.writeReference(resource);
                            if (!branchFlag) {
                                break written;
                            }
                        }

                        // Other form fields follow the form output and are referenced only when it
                        // is RETAIN.
                        if (writer.getDocument().ensureForm().getOutput() != FormOutput.RETAIN) {
                            break written;
                        }

                        writer.writeReference(resource);
                        if (!branchFlag) {
                            break written;
                        }
                    }

                    // For a non-field resource under FLATTEN only non-inline resources get a
                    // reference; under any other form output every resource gets one.
                    if (writer.getDocument().ensureForm().getOutput() == FormOutput.FLATTEN) {
                        if (!resource.isInline()) {
                            writer.writeReference(resource);
                            if (branchFlag) {
                                writer.writeReference(resource);
                            }
                        }
                    } else {
                        writer.writeReference(resource);
                    }
                }
            }

            ++index;
        }
    }

    public boolean containsField(PdfFormField field) {
        // With no reference entries the method returns false without scanning.
        if (this.referenceCount == 0) {
            return false;
        }

        int index = 0;
        for (boolean checkBounds = PdfDocument.branchFlag == 0; ; checkBounds = true) {
            if (checkBounds && index >= this.entries.length) {
                return false;
            }

            if (this.entries[index] instanceof FormFieldResource) {
                // Compares by reference identity, so an equal but distinct field object does not
                // match.
                if (field == ((FormFieldResource)this.entries[index]).getFormField()) {
                    return true;
                }
            }

            ++index;
        }
    }

    /**
     * Checks to make sure combining inherited and embedded entry counts is greater than 0
     * @return boolean
     */
    boolean hasEntries(boolean inherit, boolean embed) {
        // & binds tighter than |, so this reads (inherit and references > 0) or (embed and
        // dictionaries > 0). For example inherit false, embed true, 2 dictionaries gives true.
        return inherit & this.referenceCount > 0 | embed & this.dictionaryCount > 0;
    }

    void writeToPage(PageWriter writer, FormFieldList fieldList, boolean inherit,
            boolean embed, int pageNumber, boolean logicalStructure) {
        boolean branchFlag = PdfDocument.branchFlag != 0;

        int index = 0;
        
        for (boolean checkBounds = !branchFlag; ; checkBounds = true) {
            if (checkBounds && index >= this.entries.length) {
                // Once every entry is processed, a flattened form also draws each collected field
                // from formFields, through newFormField for this page number; null slots are
                // skipped.
                if (writer.getDocument().ensureForm().getOutput() == FormOutput.FLATTEN) {
                	int fieldIndex = 0;
                    
                    for(boolean checkFields = !branchFlag; ; checkFields = true) {
                        if (checkFields && fieldIndex >= this.formFields.size()) {
                            return;
                        }

                        PdfFormField field = (PdfFormField)this.formFields.get(fieldIndex);
                        if (field != null) {
                            field.newFormField(pageNumber).drawOnPageIndex(writer, pageNumber);
                        }

                        ++fieldIndex;
                    }
                }

                return;
            }

            drawn:
            {
                // Only FormFieldResource entries are drawn here; other entries put nothing on the
                // page.
                if (this.entries[index] instanceof FormFieldResource) {
                    Resource field = this.entries[index].createResource(
                            writer.getDocument(), fieldList, inherit, embed, pageNumber, logicalStructure);
                    // A field's own output setting wins: FLATTEN draws it, and any other
                    // non-INHERIT value leaves it off the page.
                    if (field instanceof FormField && field.getFormFieldOutput() != FormFieldOutput.INHERIT) {
                        if (field.getFormFieldOutput() == FormFieldOutput.FLATTEN) {
                            ((FormField)field).drawOnPageIndex(writer, pageNumber);
                        }
                        break drawn;
                    }

                    if (((FormFieldResource)this.entries[index]).getFormField() instanceof PdfSignatureField) {
                        // A signature field is drawn when signature output is FLATTEN, or when it
                        // is INHERIT and the form output is FLATTEN; it is created again here for
                        // drawing.
                        if (writer.getDocument().ensureForm().getSignatureFieldsOutput() != FormFieldOutput.FLATTEN
                                && (writer.getDocument().ensureForm().getOutput() != FormOutput.FLATTEN
                                || writer.getDocument().ensureForm().getSignatureFieldsOutput() != FormFieldOutput.INHERIT)) {
                            break drawn;
                        }

                        Resource resource = this.entries[index].createResource(
                                writer.getDocument(), fieldList, inherit, embed, pageNumber, logicalStructure);
                        if (!(resource instanceof FormField)) {
                            break drawn;
                        }

                        ((FormField)resource).drawOnPageIndex(writer, pageNumber);
                        if (!branchFlag) {
                            break drawn;
                        }
                    }

                    // Non-signature fields that inherit are drawn only when the whole form is
                    // flattened.
                    if (writer.getDocument().ensureForm().getOutput() == FormOutput.FLATTEN) {
                        Resource resource = this.entries[index].createResource(
                                writer.getDocument(), fieldList, inherit, embed, pageNumber, logicalStructure);
                        if (resource instanceof FormField) {
                            ((FormField)resource).drawOnPageIndex(writer, pageNumber);
                        }
                    }
                }
            }

            ++index;
        }
    }
}
