package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Outline;
import com.dravomex.dynamicpdf.forms.FormField;
/**
 * Says which parts of a PDF document are taken over when it is opened in, or appended to, a MergeDocument.
 */
public class MergeOptions {
	private boolean documentInfo;
	private boolean documentProperties;
	private boolean openAction;
	private boolean pageLabelsAndSections;
	private boolean xmpMetadata;
	private boolean documentJavaScript;
	private boolean embeddedFiles;
	private boolean outputIntent;
	private boolean allOtherData;
	private boolean optionalContentInfo;
	private boolean logicalStructure;
	private boolean formFields;
	private boolean formsXfaData;
	private boolean pageAnnotations;
	private boolean outlines;
	private Outline rootOutline;
	private FormField rootFormField;

	/**
	 * Creates options that take over all parts of the document, or none of them.
	 *
	 * @param all Whether every part is taken over.
	 */
	public MergeOptions(boolean all) {
		documentInfo = all;
		documentProperties = all;
		openAction = all;
		pageLabelsAndSections = all;
		xmpMetadata = all;
		documentJavaScript = all;
		embeddedFiles = all;
		outputIntent = all;
		allOtherData = all;
		optionalContentInfo = all;
		logicalStructure = all;
		formFields = all;
		formsXfaData = all;
		pageAnnotations = all;
		outlines = all;
	}

	/**
	 * Creates options that take over all parts of the document.
	 */
	public MergeOptions() {
		this(true);
	}

	/**
	 * Options that take over every part of the first document of a merge.
	 *
	 * @return New options with every part set.
	 */
	public static MergeOptions getAll() {
		return new MergeOptions(true);
	}

	/**
	 * Options for a document appended to a merge: its pages with their annotations, form fields, outlines,
	 * logical structure, embedded files and optional content, without the document-level settings that the
	 * first document already gave.
	 *
	 * @return New options for appending.
	 */
	public static MergeOptions getAppend() {
		MergeOptions options = new MergeOptions(false);
		options.embeddedFiles = true;
		options.optionalContentInfo = true;
		options.logicalStructure = true;
		options.formFields = true;
		options.pageAnnotations = true;
		options.outlines = true;
		return options;
	}

	DocumentMerger createAppender(MergeDocument document, PdfDocument pdfDocument) {
		return new DocumentMerger(document, pdfDocument, this);
	}

	/** @return Whether the document information (title, author, subject, keywords, creator) is taken over. */
	public boolean getDocumentInfo() {
		return documentInfo;
	}

	/** @param value Whether the document information (title, author, subject, keywords, creator) is taken over. */
	public void setDocumentInfo(boolean value) {
		documentInfo = value;
	}

	/** @return Whether the document properties (viewer preferences, page mode and layout) is taken over. */
	public boolean getDocumentProperties() {
		return documentProperties;
	}

	/** @param value Whether the document properties (viewer preferences, page mode and layout) is taken over. */
	public void setDocumentProperties(boolean value) {
		documentProperties = value;
	}

	/** @return Whether the open action is taken over. */
	public boolean getOpenAction() {
		return openAction;
	}

	/** @param value Whether the open action is taken over. */
	public void setOpenAction(boolean value) {
		openAction = value;
	}

	/** @return Whether the page labels and sections is taken over. */
	public boolean getPageLabelsAndSections() {
		return pageLabelsAndSections;
	}

	/** @param value Whether the page labels and sections is taken over. */
	public void setPageLabelsAndSections(boolean value) {
		pageLabelsAndSections = value;
	}

	/** @return Whether the XMP metadata is taken over. */
	public boolean getXmpMetadata() {
		return xmpMetadata;
	}

	/** @param value Whether the XMP metadata is taken over. */
	public void setXmpMetadata(boolean value) {
		xmpMetadata = value;
	}

	/** @return Whether the document JavaScript is taken over. */
	public boolean getDocumentJavaScript() {
		return documentJavaScript;
	}

	/** @param value Whether the document JavaScript is taken over. */
	public void setDocumentJavaScript(boolean value) {
		documentJavaScript = value;
	}

	/** @return Whether the embedded files is taken over. */
	public boolean getEmbeddedFiles() {
		return embeddedFiles;
	}

	/** @param value Whether the embedded files is taken over. */
	public void setEmbeddedFiles(boolean value) {
		embeddedFiles = value;
	}

	/** @return Whether the output intent is taken over. */
	public boolean getOutputIntent() {
		return outputIntent;
	}

	/** @param value Whether the output intent is taken over. */
	public void setOutputIntent(boolean value) {
		outputIntent = value;
	}

	/** @return Whether the all other document-level data is taken over. */
	public boolean getAllOtherData() {
		return allOtherData;
	}

	/** @param value Whether the all other document-level data is taken over. */
	public void setAllOtherData(boolean value) {
		allOtherData = value;
	}

	/** @return Whether the optional content (layer) information is taken over. */
	public boolean getOptionalContentInfo() {
		return optionalContentInfo;
	}

	/** @param value Whether the optional content (layer) information is taken over. */
	public void setOptionalContentInfo(boolean value) {
		optionalContentInfo = value;
	}

	/** @return Whether the logical structure (tagging) is taken over. */
	public boolean getLogicalStructure() {
		return logicalStructure;
	}

	/** @param value Whether the logical structure (tagging) is taken over. */
	public void setLogicalStructure(boolean value) {
		logicalStructure = value;
	}

	/** @return Whether the form fields is taken over. */
	public boolean getFormFields() {
		return formFields;
	}

	/** @param value Whether the form fields is taken over. */
	public void setFormFields(boolean value) {
		formFields = value;
	}

	/** @return Whether the the forms' XFA data is taken over. */
	public boolean getFormsXfaData() {
		return formsXfaData;
	}

	/** @param value Whether the the forms' XFA data is taken over. */
	public void setFormsXfaData(boolean value) {
		formsXfaData = value;
	}

	/** @return Whether the page annotations is taken over. */
	public boolean getPageAnnotations() {
		return pageAnnotations;
	}

	/** @param value Whether the page annotations is taken over. */
	public void setPageAnnotations(boolean value) {
		pageAnnotations = value;
	}

	/** @return Whether the outlines (bookmarks) is taken over. */
	public boolean getOutlines() {
		return outlines;
	}

	/** @param value Whether the outlines (bookmarks) is taken over. */
	public void setOutlines(boolean value) {
		outlines = value;
	}

	/** @return The outline under which the document's outlines are placed, or null for the top level. */
	public Outline getRootOutline() {
		return rootOutline;
	}

	/** @param outline The outline under which the document's outlines are placed. */
	public void setRootOutline(Outline outline) {
		rootOutline = outline;
	}

	/** @return The form field under which the document's fields are placed, or null for the top level. */
	public FormField getRootFormField() {
		return rootFormField;
	}

	/** @param field The form field under which the document's fields are placed. */
	public void setRootFormField(FormField field) {
		rootFormField = field;
	}
}
