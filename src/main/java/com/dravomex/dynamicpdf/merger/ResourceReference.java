/*
 * Writes a Resource into the output as an indirect reference: write emits the reference itself,
 * and writeExtras uses writeReferenceShallow for the same resource.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

//writes ResourceObjects as indirect references
public class ResourceReference extends PdfWritableElement {

	private Resource resource = null;
	
	ResourceReference(ObjectContext context, ResourceObject resource) {
		super(null);		
		this.resource = resource;
	}
	
	void writeExtras(DocumentWriter writer) {
		writer.writeReferenceShallow(this.resource);	
	}
	
	public void write(DocumentWriter writer) {
		writer.writeReference(this.resource);
	}

	
}
