package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.PageZoom;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.xmp.XmpMetadata;

/**
 * Represents the document that will hold the merged contents of all source
 * documents as modified by the corresponding merge options.
 */
public class MergeDocument extends Document {
	private com.dravomex.dynamicpdf.merger.PdfObject initialPageEntry = null;
	private com.dravomex.dynamicpdf.merger.IndirectReference metadataEntry = null;
	private PdfDictionaryObject rootEntries = null;

	/**
	 * Initializes a new instance of the MergeDocument class.
	 */
	public MergeDocument() {
		super.requireLicense(4);
	}

	/**
	 * Initializes a new instance of the MergeDocument class and appends all
	 * pages of a PDF file. The file will be appended using the default
	 * MergeOptions All.
	 * @param pdfPath The path of the source file to merge.
	 */
	public MergeDocument(String pdfPath) {
		this(new PdfDocument(pdfPath), MergeOptions.getAll());
	}

	/**
	 * Initializes a new instance of the MergeDocument class and adds the pages
	 * of an existing document. The pages will be appended using the default
	 * MergeOptions All.
	 * @param sourceDoc The existing source PDF file.
	 */
	public MergeDocument(PdfDocument sourceDoc) {
		this(sourceDoc, MergeOptions.getAll());
	}

	/**
	 * Initializes a new instance of the MergeDocument class and appends all
	 * pages with the specified MergeOptions.
	 * @param pdfPath The path of the source file to merge.
	 * @param options The MergeOptions to apply to the merge.
	 */
	public MergeDocument(String pdfPath, MergeOptions options) {
		this(new PdfDocument(pdfPath), options);
	}

	/**
	 * Initializes a new instance of the MergeDocument class and appends all
	 * pages of an existing document. The pages will be appended using the
	 * specified MergeOptions.
	 * @param sourceDoc The existing source PDF file.
	 * @param options The MergeOptions to apply to the merge.
	 */
	public MergeDocument(PdfDocument sourceDoc, MergeOptions options) {
		super.requireLicense(4);
		DocumentMerger appender = createPageAppender(options, this, sourceDoc);
		appendAllPages(sourceDoc, appender, true);
	}

	/**
	 * Initializes a new instance of the MergeDocument class and appends a
	 * subset of pages of a PDF file using the default MergeOptions All.
	 * @param pdfPath The path of the source file to merge.
	 * @param startPage The 1 based index of the page to merge from.
	 * @param endPage The 1 based index of the last page to merge.
	 */
	public MergeDocument(String pdfPath, int startPage, int endPage) {
		this(new PdfDocument(pdfPath), startPage, endPage,
				MergeOptions.getAll());
	}

	/**
	 * Initializes a new instance of the MergeDocument class and appends a
	 * subset of pages of an existing PDF file using the default MergeOptions
	 * All.
	 * @param sourceDoc The existing source file.
	 * @param startPage The 1 based index of the page to merge from.
	 * @param endPage The 1 based index of the last page to merge.
	 */
	public MergeDocument(PdfDocument sourceDoc, int startPage, int endPage) {
		this(sourceDoc, startPage, endPage, MergeOptions.getAll());
	}

	/**
	 * Initializes a new instance of the MergeDocument class and appends a
	 * subset of pages of a PDF file using the specified MergeOptions.
	 * @param pdfPath The path of the source file to merge.
	 * @param startPage The 1 based index of the page to merge from.
	 * @param endPage The 1 based index of the last page to merge.
	 * @param options The MergeOptions to apply to the merge.
	 */
	public MergeDocument(String pdfPath, int startPage, int endPage,
			MergeOptions options) {
		this(new PdfDocument(pdfPath), startPage, endPage, options);
	}

	/**
	 * Initializes a new instance of the MergeDocument class and appends a
	 * subset of pages of an existing PDF file using the specified MergeOptions.
	 * @param sourceDoc The existing source file.
	 * @param startPage The 1 based index of the page to merge from.
	 * @param endPage The 1 based index of the last page to merge.
	 * @param options The MergeOptions to apply to the merge.
	 */
	public MergeDocument(PdfDocument sourceDoc, int startPage, int endPage,
			MergeOptions options) {
		super.requireLicense(4);
		DocumentMerger appender = createPageAppender(options, this, sourceDoc);
		appendPageRange(sourceDoc, startPage, endPage, appender, true);
	}

	/**
	 * Merges all pages of the source file to the end of the merge document
	 * using the default MergeOptions Append.
	 * @param pdfPath The path of the source file to append to the end of the
	 * merge document.
	 * @return An array of the appended pages.
	 */
	public AppendedPage[] append(String pdfPath) {
		PdfDocument sourceDoc = new PdfDocument(pdfPath);
		return append(sourceDoc, MergeOptions.getAppend());
	}

	/**
	 * Merges all pages of the source file to the end of the merge document
	 * using the default MergeOptions Append.
	 * @param sourceDoc The merge source.
	 * @return An array of the appended pages.
	 */
	public AppendedPage[] append(PdfDocument sourceDoc) {
		DocumentMerger appender = createPageAppender(MergeOptions.getAppend(),
				this, sourceDoc);
		return appendPageRange(sourceDoc, 1, sourceDoc.getPages().size(),
				appender, false);
	}

	/**
	 * Merges all pages of the source file to the end of the merge document
	 * using the specified MergeOptions.
	 * @param pdfPath The path of the source file to append to the end of the
	 * merge document.
	 * @param options The MergeOptions to apply to the merge.
	 * @return An array of the appended pages.
	 */
	public AppendedPage[] append(String pdfPath, MergeOptions options) {
		PdfDocument sourceDoc = new PdfDocument(pdfPath);
		DocumentMerger appender = createPageAppender(options, this, sourceDoc);
		return appendAllPages(sourceDoc, appender, false);
	}

	/**
	 * Merges all pages of the source file to the end of the merge document
	 * using the specified MergeOptions.
	 * @param sourceDoc The merge source.
	 * @param options The MergeOptions to apply to the merge.
	 * @return An array of the appended pages.
	 */
	public AppendedPage[] append(PdfDocument sourceDoc, MergeOptions options) {
		DocumentMerger appender = createPageAppender(options, this, sourceDoc);
		return appendPageRange(sourceDoc, 1, sourceDoc.getPages().size(),
				appender, false);
	}

	/**
	 * Merges a range of pages of the source file to the end of the merge
	 * document using the default MergeOptions Append.
	 * @param pdfPath The path of the source file to append to the end of the
	 * merge document.
	 * @param startPage The 1 based index of the first page to append.
	 * @param endPage The 1 based index of the last page to append.
	 * @return An array of the appended pages.
	 */
	public AppendedPage[] append(String pdfPath, int startPage, int endPage) {
		return append(new PdfDocument(pdfPath), startPage, endPage,
				MergeOptions.getAppend());
	}

	/**
	 * Merges a range of pages of the source file to the end of the merge
	 * document using the default MergeOptions Append.
	 * @param sourceDoc The merge source.
	 * @param startPage The 1 based index of the first page to append.
	 * @param endPage The 1 based index of the last page to append.
	 * @return An array of the appended pages.
	 */
	public AppendedPage[] append(PdfDocument sourceDoc, int startPage,
			int endPage) {
		DocumentMerger appender = createPageAppender(MergeOptions.getAppend(),
				this, sourceDoc);
		return appendPageRange(sourceDoc, startPage, endPage, appender, false);
	}

	/**
	 * Merges a range of pages of the source file to the end of the merge
	 * document using the specified MergeOptions.
	 * @param pdfPath The path of the source file to append to the end of the
	 * merge document.
	 * @param startPage The 1 based index of the first page to append.
	 * @param endPage The 1 based index of the last page to append.
	 * @param options The MergeOptions to apply to the merge.
	 * @return An array of the appended pages.
	 */
	public AppendedPage[] append(String pdfPath, int startPage, int endPage,
			MergeOptions options) {
		PdfDocument doc = new PdfDocument(pdfPath);
		DocumentMerger appender = createPageAppender(options, this, doc);
		return appendPageRange(doc, startPage, endPage, appender, false);
	}

	/**
	 * Merges a range of pages of the source file to the end of the merge
	 * document using the specified MergeOptions.
	 * @param sourceDoc The merge source.
	 * @param startPage The 1 based index of the first page to append.
	 * @param endPage The 1 based index of the last page to append.
	 * @param options The MergeOptions to apply to the merge.
	 * @return An array of the appended pages.
	 */
	public AppendedPage[] append(PdfDocument sourceDoc, int startPage,
			int endPage, MergeOptions options) {
		DocumentMerger appender = createPageAppender(options, this, sourceDoc);
		return appendPageRange(sourceDoc, startPage, endPage, appender, false);
	}

	private AppendedPage[] appendAllPages(PdfDocument sourceDoc,
			DocumentMerger appender, boolean firstAppend) {
		return appendPageRange(sourceDoc, 1, sourceDoc.getPages().size(),
				appender, firstAppend);
	}

	private AppendedPage[] appendPageRange(PdfDocument sourceDoc, int startPage,
			int endPage, DocumentMerger appender, boolean firstAppend) {
		return appender.appendPages(startPage, endPage - startPage + 1);
	}

	/**
	 * The list that imported form fields are added to: the form's fields, or the children of the
	 * given root field (which is added to the form when it is not attached yet).
	 */
	FormFieldList createFormFieldList(FormField root) {
		if (root == null)
			return getForm().getFields();
		if (root.getChildFields() == null)
			getForm().getFields().add(root);
		return root.getChildFields();
	}

	static DocumentMerger createPageAppender(MergeOptions options,
			MergeDocument mergeDoc, PdfDocument inputDoc) {
		return options.createAppender(mergeDoc, inputDoc);
	}

	/**
	 * Creates a new MergeDocument from the source files using the default
	 * MergeOptions.
	 * @param firstPdfPath The source PDF used to create the new merge document.
	 * @param secondPdfPath The source PDF to append to first file.
	 * @return The new MergeDocument.
	 */
	public static MergeDocument merge(String firstPdfPath, String secondPdfPath) {
		return merge(new PdfDocument(firstPdfPath), MergeOptions.getAll(),
				new PdfDocument(secondPdfPath), MergeOptions.getAppend());
	}

	/**
	 * Creates a new MergeDocument from the source files using the default
	 * MergeOptions.
	 * @param sourceDoc1 The source PDF used to create the new merge document.
	 * @param sourceDoc2 The source PDF to append to first file.
	 * @return The new MergeDocument.
	 */
	public static MergeDocument merge(PdfDocument sourceDoc1,
			PdfDocument sourceDoc2) {
		return merge(sourceDoc1, MergeOptions.getAll(), sourceDoc2,
				MergeOptions.getAppend());
	}

	/**
	 * Creates a new MergeDocument from the source files using the specified
	 * MergeOptions.
	 * @param firstPdfPath The source PDF used to create the new merge document.
	 * @param firstOptions The MergeOptions for the first document.
	 * @param secondPdfPath The source PDF to append to first file.
	 * @param secondOptions The MergeOptions for the second document.
	 * @return The new MergeDocument.
	 */
	public static MergeDocument merge(String firstPdfPath,
			MergeOptions firstOptions, String secondPdfPath,
			MergeOptions secondOptions) {
		return merge(new PdfDocument(firstPdfPath), firstOptions,
				new PdfDocument(secondPdfPath), secondOptions);
	}

	/**
	 * Creates a new MergeDocument from the source files using the specified
	 * MergeOptions.
	 * @param sourceDoc1 The source PDF used to create the new merge document.
	 * @param firstOptions The MergeOptions for the first document.
	 * @param sourceDoc2 The source PDF to append to first file.
	 * @param secondOptions The MergeOptions for the second document.
	 * @return The new MergeDocument.
	 */
	public static MergeDocument merge(PdfDocument sourceDoc1,
			MergeOptions firstOptions, PdfDocument sourceDoc2,
			MergeOptions secondOptions) {
		MergeDocument outputDoc = new MergeDocument(sourceDoc1, firstOptions);
		outputDoc.append(sourceDoc2, secondOptions);
		return outputDoc;
	}

	/**
	 * Gets the page on which to open the document.
	 * @return The page on which to open the document.
	 */
	public int getInitialPage() {
		return super.getInitialPage();
	}

	/**
	 * Sets the page on which to open the document.
	 * @param pageToOpen The page on which to open the document.
	 */
	public void setInitialPage(int pageToOpen) {
		initialPageEntry = null;
		super.setInitialPage(pageToOpen);
	}

	/**
	 * Gets a PageZoom object specifying the zoom level to open the document
	 * with.
	 * @return The zoom level to open the document with.
	 */
	public PageZoom getInitialPageZoom() {
		return super.getInitialPageZoom();
	}

	/**
	 * Sets the PageZoom object specifying the zoom level to open the document
	 * with.
	 * @param pageZoom The zoom level to open the document with.
	 */
	public void setInitialPageZoom(PageZoom pageZoom) {
		initialPageEntry = null;
		super.setInitialPageZoom(pageZoom);
	}

	/**
	 * Gets an XmpMetadata object to be used as metadata for the document.
	 * @return An XmpMetadata object to be used as metadata for the document.
	 */
	public XmpMetadata getXmpMetadata() {
		return super.getXmpMetadata();
	}

	/**
	 * Sets an XmpMetadata object to be used as metadata for the document.
	 * @param xmpMetadata An XmpMetadata object to be used as metadata for the
	 * document.
	 */
	public void setXmpMetadata(XmpMetadata xmpMetadata) {
		metadataEntry = null;
		super.setXmpMetadata(xmpMetadata);
	}

	protected void drawRootEntries(DocumentWriter writer) {
		super.drawRootEntries(writer);
		if (rootEntries != null) {
			rootEntries.drawEntries(writer);
		}
	}

	protected void writeMetadata(DocumentWriter writer) {
		if (metadataEntry != null) {
			writer.writeName(Document.text_Metadata);
			writer.writeReference(new XmlContentStream(metadataEntry, this));
		} else {
			super.writeMetadata(writer);
		}
	}

	com.dravomex.dynamicpdf.merger.PdfObject getInitialPageEntry() {
		return initialPageEntry;
	}

	public void setInitialPageEntry(com.dravomex.dynamicpdf.merger.PdfObject value) {
		initialPageEntry = value;
	}

	PdfDictionaryObject getRootEntries() {
		return rootEntries;
	}

	public void setRootEntries(PdfDictionaryObject value) {
		rootEntries = value;
	}

	IndirectReference getMetadataEntry() {
		return metadataEntry;
	}

	public void setMetadataEntry(IndirectReference value) {
		metadataEntry = value;
	}

	protected void writePageDestination(DocumentWriter writer) {
		if (initialPageEntry == null) {
			super.writePageDestination(writer);
		} else {
			initialPageEntry.draw(writer);
		}
	}

}
