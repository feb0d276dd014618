package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;

/**
 * Represents a generic form field within a merged document.
 * 
 */
public class MergedFormField extends FormField
{

    private PdfFormField pdfField; //the pdf object corresponding to this field - its appearance will be used to draw the field

    MergedFormField(PdfFormField field)
    {
        super(field.getName(), field.getFlags());
        pdfField = field;
        super.setAnnotation(field.isOtherType());
    }

    /**
     * Gets the corresponding PdfFormField.
     * 
     * @return A PdfFormField
     */
    public PdfFormField toPdfFormField()
    {
        return pdfField;
    }

}
