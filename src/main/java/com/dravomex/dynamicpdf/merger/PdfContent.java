package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;

/**
 * An entry of a source page's resource list (an annotation or a form field widget) that is
 * turned into a resource of the output page.
 */
public interface PdfContent {

	/**
	 * The object number the entry had in the source document, or 0 when it was a direct object.
	 */
	int getOriginalObjectNumber();

	Resource createResource(Document document, FormFieldList fields, boolean flag1, boolean flag2, int index, boolean flag3);

	/**
	 * The form field the entry stands for; entries that are not form fields have none.
	 */
	default PdfFormField getFormField() {
		return null;
	}
}
