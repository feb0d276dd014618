/*
 * Represents a signature field read from a source form: the base class parses its dictionary, and
 * newFormField turns it into a SignatureFieldWidget for the document being built.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;

/** 
 * The PdfSignatureField is a specific type of PdfFormField for signatures.
 */
public class PdfSignatureField extends PdfFormField
{
    PdfSignatureField(ObjectContext resolver, PdfForm form, int index, PdfFormField parent, PdfDictionaryObject formDict)
    {
        super(resolver, form, index, parent, formDict);
    }

    public FormField newFormField(int newDocumentIndex)
    {
    	return new SignatureFieldWidget(this, newDocumentIndex);
    }
}
