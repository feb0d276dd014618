/*
 * Copies one source PDF into a MergeDocument in a fixed order. appendPages opens a reader context
 * and applies each document-level part that the MergeOptions flags enable. It then appends the
 * requested pages, imports form fields and attaches outlines last, closing the context in a
 * finally block even when a step throws. Each AppendedPage is built with this merger, and the has*
 * methods, getDocument and getFormFieldMap expose the options and state it can query.
 * getRootFormFields is separate: it lazily creates the root field list and imports the source form
 * at most once.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.PageZoom;
import com.dravomex.dynamicpdf.TagOptions;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * Imports pages and document-level data from a source PDF into a merge document.
 */
public class DocumentMerger {
    private MergeDocument document;
    private PdfDocument pdfDocument;
    private MergeOptions options;
    private FormFieldList rootFormFields;
    /**
     * Stays null unless appendPages runs with form fields enabled and the source form has a field
     * dictionary, so callers of getFormFieldMap must handle null.
     */
    private FormFieldMap formFieldMap = null;

    DocumentMerger(MergeDocument document, PdfDocument pdfDocument, MergeOptions options) {
        this.document = document;
        this.pdfDocument = pdfDocument;
        this.options = options;
    }

    /**
     * startPage is one-based: startPage 3 with pageCount 2 fetches source page indexes 2 and 3 and
     * returns them in that order. pageCount 0 appends nothing but still applies the document-level
     * data, and a negative count throws NegativeArraySizeException when the array is allocated.
     */
    AppendedPage[] appendPages(int startPage, int pageCount) {
        int iPgNo;
        int iLocalPgNo;
        // One reader context is shared by every apply call below; the finally block closes it once
        // the method returns or throws.
        ObjectContext oContext =
            pdfDocument.getDataSource().createReader();
        try {

        //Check the source document
        //to see if it is encrypted.
        if (this.pdfDocument.getSecurityHandler() != null) {
            this.document.requireLicense(31);
        }
        //Set the document info.
        if (this.options.getDocumentInfo()) {
            this.pdfDocument.setDocumentInfo(this.document);
        }

        //Set the document properties.
        if (this.options.getDocumentProperties()) {
            this.pdfDocument.applyDocumentProperties(
                this.document,
                oContext);
        }

        //Set the open action
        if (this.options.getOpenAction()) {
            this.pdfDocument.getCatalog().
                applyFlags(this.document);
        } else {
            // Without the source open action, the destination's initial zoom is explicitly set to
            // NONE.
            this.document.
                setInitialPageZoom(
                    com.dravomex.dynamicpdf.PageZoom.NONE);
        }

        //Set the page labels and sections.
        if (this.options.getPageLabelsAndSections()) {
            this.pdfDocument.getCatalog().applyPageLabels(
                this.document,
                oContext,
                startPage,
                pageCount);
        }

        //Set the XMP metadata.
        if (this.options.getXmpMetadata()) {
            this.pdfDocument.getCatalog().
                applyPrefsDict(this.document, oContext);
        }

        //Set the document-level
        //Java-Script.
        if (this.options.getDocumentJavaScript()) {
            this.pdfDocument.getCatalog().applyJavaScripts(
                this.document,
                oContext);
        }

        //Set the embedded files.
        if (this.options.getEmbeddedFiles()) {
            this.pdfDocument.getCatalog().applyEmbeddedFiles(
                this.document,
                oContext);
        }

        //Set the output intent.
        if (this.options.getOutputIntent()) {
            this.pdfDocument.applyOutputIntent(
                this.document,
                oContext);
        }

        //Set the other catalog entries.
        if (this.options.getAllOtherData()) {
            this.pdfDocument.getCatalog().applyCatalogSettings(
                this.document);
        }

        //Set the optional-content information.
        if (this.options.getOptionalContentInfo()) {
            this.pdfDocument.getCatalog().applyNameTrees(
                this.document,
                oContext);
        }

        //Set the logical structure.
        if (this.options.getLogicalStructure()) {
            this.pdfDocument.getCatalog().applyOpenAction(
                this.document,
                oContext,
                startPage,
                pageCount);

            // A default TagOptions is created only when the source has a structure tree, tag
            // settings exist and no tag is set yet, so an existing tag is never replaced.
            if (this.pdfDocument.getCatalog().hasStructureTree()) {
                if ((this.document.getTagSettings() != null) &&
                    (this.document.getTag() == null)) {
                    this.document.setTag(
                        new TagOptions());
                }
            }
        }

        AppendedPage[] oAppendedPages =
            new AppendedPage[pageCount];

        // The map is created before the page loop, so it already exists while each AppendedPage is
        // constructed with a reference to this merger.
        if (this.options.getFormFields()) {
            if (this.pdfDocument.getForm() !=
                null) {
                if (this.pdfDocument.getForm().getFieldDictionary() !=
                    null) {
                    this.formFieldMap =
                        new FormFieldMap();
                }
            }
        }

        iPgNo = startPage - 1;
        iLocalPgNo = 0;

        // Each page is added to the destination as soon as it is built, so if a later page throws,
        // the pages added so far stay in the document.
        while (iLocalPgNo < pageCount) {
            oAppendedPages[iLocalPgNo] =
                new AppendedPage(
                        this.pdfDocument.getPages().getPdfPage(iPgNo++),
                        this);

            document.getPages().add(oAppendedPages[iLocalPgNo]);
            iLocalPgNo++;
        }

        // Form fields are imported once all pages have been appended.
        if (this.options.getFormFields()) {
            if ((this.pdfDocument.getForm() !=
                null)) {
                // Receives the same map instance the pages could reach, or null when the source
                // form had no field dictionary.
                this.pdfDocument.getForm().applyToDocument(
                    this.document,
                    this.formFieldMap,
                    this.options.getFormsXfaData());
            }
        }

        this.applyOutlines();

        return oAppendedPages;
        } finally {
            oContext.close();
        }
    }

    public FormFieldMap getFormFieldMap() {
        return this.formFieldMap;
    }

    /**
     * Builds the list only on the first call; later calls return the cached list without importing
     * again. The source form is imported into the destination form only when its field collection
     * is non-null and non-empty.
     */
    public FormFieldList getRootFormFields() {
        if (this.rootFormFields == null) {
            this.rootFormFields =
                document.createFormFieldList(
                    this.options.getRootFormField());

            if (this.pdfDocument.getForm() !=
                null) {
                if (this.pdfDocument.getForm().getFields() !=
                    null) {
                    if (this.pdfDocument.getForm().getFields().size() > 0) {
                        document.getForm().importFromPdfForm(
                            this.pdfDocument.getForm());
                    }
                }
            }
        }
        return this.rootFormFields;
    }

    private void applyOutlines() {
        if (this.options.getOutlines()) {
            if (this.pdfDocument.getOutlineRoot() != null) {
                // With a configured root outline and a source first item, the source chain is
                // nested under that root and the document's own outline list is left untouched.
                if (this.options.getRootOutline() != null) {
                    if (this.pdfDocument.getOutlineRoot().getFirst() != null) {
                        this.options.getRootOutline().getChildOutlines().add(this.pdfDocument.getOutlineRoot().getFirst());
                        return;
                    }
                }

                // Reached when no root outline is configured, or when the source has no first
                // item, in which case this check fails too and nothing is added.
                if (this.pdfDocument.getOutlineRoot().getFirst() != null) {
                    this.document.getOutlines().add(this.pdfDocument.getOutlineRoot().getFirst());
                }
            }
        }
    }


    boolean hasFormFields() {
        return this.options.getFormFields();
    }

    boolean hasPageAnnotations() {
        return this.options.getPageAnnotations();
    }

    boolean hasAllOtherData() {
        return this.options.getAllOtherData();
    }

    MergeDocument getDocument() {
        return this.document;
    }

    boolean hasLogicalStructure() {
        return this.options.getLogicalStructure();
    }
}
