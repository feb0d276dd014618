/*
 * Wraps a PdfPage as a writable element built on its page dictionary, so that writing it emits a
 * reference to the page.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class PageEntry extends PdfWritableElement {
		 private PdfPage page;
			
			PageEntry(PdfPage p) {
				super(p.getPageDict());
				page = p;
			}
				
			PdfPage getPage() {return page;}
				
			void writeExtras(DocumentWriter writer) {
				writer.writePageReference(page);
			}
				
			/**
			 * Writes the same page reference as writeExtras.
			 */
			public void write(DocumentWriter writer) {
				writer.writePageReference(page);
			}
}
