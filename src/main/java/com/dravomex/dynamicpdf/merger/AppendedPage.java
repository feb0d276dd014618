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
    }
}
