/*
 * Exposes a PdfFormField as writable content backed by the field's dictionary, so it can be
 * emitted either directly or as a document resource. write builds a child FormField in the
 * writer's document form fields with page index 0 and writes a reference to it. createResource
 * builds the same kind of child for a given list and page and remembers the last one, reusing it
 * when called again with the same list and page.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;

public class FormFieldResource extends PdfWritableElement implements PdfContent {
    private PdfFormField formField;
    private FormField createdField;
    private FormFieldList createdIn;
    private int createdPage;

	FormFieldResource(PdfFormField field) {
		super(field.getDictionary());
		
		formField = field;
	}

	PdfContent getDictionary() {
		return this;
	}
	
	public void write(DocumentWriter w)
	{
		// A new child field is created on each write call; the createResource cache is not
		// consulted.
		w.writeReference(formField.createChildFormField(w.getDocument().getForm().getFields(), w.getDocument(),0));
	}
	
	@Override
	public PdfFormField getFormField() {
		return formField;
	}

	@Override
	public int getOriginalObjectNumber() {
		return this.formField.getIndex();
	}

	@Override
	public Resource createResource(Document doc,FormFieldList fields,boolean parentVisisble,boolean parentEnabled,int pageIndex,boolean includePageIndex) {
		
		Resource resource=null; 
		
		// The field made for the same list and page (when the page was appended) is used again.
		FormField field = (fields == createdIn && pageIndex == createdPage) ? createdField : formField.createChildFormField(fields, doc,pageIndex);
		// Only the most recent list and page are remembered, so alternating pages creates a new
		// field each time.
		createdField = field;
		createdIn = fields;
		createdPage = pageIndex;
		
		formField.setIncluded(parentVisisble);
		
		// The field is made non-printable unless the caller asked for the page index and the field
		// knows its page.
		if((includePageIndex==false) || (field.toPdfFormField().isPageIndexKnown()==false))
			field.setPrintable(false);
		
		// Returns null when the parent is not visible, although the field has already been created
		// and cached.
		if(parentVisisble==true)
			resource=field;

        return resource;
	}
}
