package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.forms.SignatureField;

import java.util.ArrayList;

/**
 * The PageAnnotationList stores page annotations that have not yet
 * been written by the DocumentWriter.
 */
public class PageAnnotationList {

	private ArrayList annotations = null;

	PageAnnotationList() {
	}

	/**
	 * Adds a resource to the list.
	 * 
	 * @param value
	 *            The resource to add.
	 */
	public void add(Resource value) {
		if (annotations == null)
			annotations = new ArrayList();
		annotations.add(value);
	}

	/**
	 * Gets the count of resources in the list.
	 * 
	 * @return The count of resources in the list.
	 */
	public int getCount() {
		if (annotations == null)
			return 0;
		return annotations.size();
	}

	/**
	 * Writes the annotations for the page.
	 * 
	 * @param writer
	 *            The current DocumentWriter.
	 */
	public void writeAnnotations(DocumentWriter writer) {
		boolean genEnabled = DocumentWriter.enabled;
		if (annotations != null && annotations.size() > 0) {
			for (int index = 0; index < annotations.size(); index++) {
				Resource r = (Resource) annotations.get(index);
				if (r instanceof FormField) {
					if (r.getFormFieldOutput() == FormFieldOutput.RETAIN) {
						writer.writeReference(r);
						((FormField)r).writeAppearance(writer);
						if (!genEnabled)
							continue;
					}
					if (r.getFormFieldOutput() == FormFieldOutput.INHERIT) {
						if (r instanceof SignatureField) {
							if (writer.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.RETAIN) {
								writer.writeReference(r);
								((FormField)r).writeAppearance(writer);
								if (!genEnabled) 
									continue;
							}
							if (writer.getDocument().ensureForm().getSignatureFieldsOutput() != FormFieldOutput.INHERIT ||
								writer.getDocument().ensureForm().getOutput() != FormOutput.RETAIN)
								continue;
							writer.writeReference(r);
							((FormField)r).writeAppearance(writer);
							if (!genEnabled) 
								continue;
						} 
						if (writer.getDocument().ensureForm().getOutput() == FormOutput.RETAIN) {
							writer.writeReference(r);
							((FormField)r).writeAppearance(writer);
							if (genEnabled)
								writer.writeReference(r);
						}
					}
				} else {
					writer.writeReference(r);
				}
			}
		}
	}
}
