package com.dravomex.dynamicpdf.merger;

/**
 * A page of a source document appended to a MergeDocument. It is an ImportedPage whose
 * annotations, form fields, other page data and logical structure are imported as the
 * merge's options say.
 */
public class AppendedPage extends ImportedPage
{
    AppendedPage(PdfPage sourcePage, DocumentMerger merger)
    {
        super(sourcePage);
        setImportAnnotations(merger.hasPageAnnotations());
        setImportFormFields(merger.hasFormFields());
        setImportAllOtherData(merger.hasAllOtherData());
        setLogicalStructure(merger.hasLogicalStructure());
        setStructureImported(true);
        // The form fields are made when the page is appended, so that they can be filled before the
        // document is drawn, and are entered in the field map for the calculation order.
        if (merger.hasFormFields() && sourcePage.getAnnotationList() != null)
            sourcePage.getAnnotationList().createResources(merger, true, false, merger.getFormFieldMap());
    }
}
