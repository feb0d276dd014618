/*
 * Reads a cross-reference stream and the object layout of a document into a CrossRefTable, keeping
 * the entry count and the trailer bounds. readIndex must be called first, because start, end and
 * count stay at -1 until it runs.
 */
package com.dravomex.dynamicpdf.merger;

class StreamLocator {
	private CrossRefTable document;
	private int start = -1;
	private int end = -1;
	private int count = -1;
	
	StreamLocator(CrossRefTable document) {
		this.document = document;		
	}
	
	/**
	 * Entries are read before the objects are parsed. The return value is whatever
	 * PdfTokenizer.parseObjects returns, and the trailer bounds come from that same tokenizer.
	 */
	int readIndex(RandomAccessSource data, DocumentSource source) {
		XrefStreamReader reader = new XrefStreamReader(data);
		reader.readEntries(document);
		count = reader.getCount();
		PdfTokenizer tokenizer = new PdfTokenizer(data);
		int result = tokenizer.parseObjects(document, source);
		start = tokenizer.getTrailerStart();
		end = tokenizer.getTrailerEnd();
		return result;
	}
	
	int getStart() {
		return start;
	}
	
	int getEnd() {
		return end;
	}

	int getCount() {
		return count;
	}
}
