package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.PdfVersion;
import com.dravomex.dynamicpdf.Trapped;
import com.dravomex.dynamicpdf.merger.forms.PdfForm;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

/**
 * Represents a PDF source document.
 */
public class PdfDocument {
	private String title = "";
	private String author = "";
	private String subject = "";
	private String keywords = "";
	private String creator = "";
	private String producer = "";
	private Trapped trapped = Trapped.UNKNOWN;
	private boolean infoLoaded = false;

	private String path;
	private EncryptionHandler securityHandler = null;
	private int pdfVersionMinor = 14;
	private com.dravomex.dynamicpdf.merger.StringObject creationDate = null;
	private com.dravomex.dynamicpdf.merger.StringObject modificationDate = null;

	private PdfForm form = null;
	private boolean formLoaded = false;

	private OutlineLoader outlineRoot = null;
	private boolean outlinesLoaded = false;

	private DataSource source;
	private CrossRefTable xref;
	private PdfPageList pageList;
	private DocumentCatalog catalog;
	private PdfOutlineList outlineList = null;
	private boolean tagged = false;

	public static int branchFlag = 0;
	public static int okFlag = 0;
	public static int controlFlag = 0;
	public static int sentinel = 0;

	private static String[] lookupStrings = {
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")), };

	/**
	 * Initializes a new instance of PdfDocument from a FileInputStream.
	 * 
	 * @param inputStream
	 *            The FileInputStream to convert to a PdfDocument.
	 */
	public PdfDocument(FileInputStream inputStream) {
		this(new FileSource(inputStream), "");
	}

	/**
	 * Initializes a new instance of PdfDocument.
	 * 
	 * @param pdfPath
	 *            the path to the PDF document to convert.
	 */
	public PdfDocument(String pdfPath) {
		this(new StringSource(pdfPath), "");
	}

	/**
	 * Initializes a new instance of PdfDocument.
	 * 
	 * @param pdfByteArray
	 *            the byte[] to convert to a PdfDocument.
	 */
	public PdfDocument(byte[] pdfByteArray) {
		this(new ByteArraySource2(pdfByteArray), "");
	}

	/**
	 * Initializes a new instance of PdfDocument.
	 * 
	 * @param inputStream
	 *            the ByteArrayInputStream to convert to a PdfDocument.
	 */
	public PdfDocument(ByteArrayInputStream inputStream) {
		this(new InputStreamSource(inputStream), "");
	}

	/**
	 * Initializes a new instance of PdfDocument.
	 * 
	 * @param inputStream
	 *            The FileInputStream to convert to a PdfDocument.
	 * @param path
	 *            The path or file name to identify the document.
	 */
	public PdfDocument(FileInputStream inputStream, String path) {
		this(new FileSource(inputStream), path);
	}

	/**
	 * Initializes a new instance of PdfDocument.
	 * 
	 * @param pdfByteArray
	 *            The byte[] to convert to a PdfDocument.
	 * @param path
	 *            The path or file name to identify the document.
	 */
	public PdfDocument(byte[] pdfByteArray, String path) {
		this(new ByteArraySource2(pdfByteArray), path);
	}

	/**
	 * Initializes a new instance of PdfDocument.
	 * 
	 * @param pdfPath
	 *            the path to the PDF document to convert.
	 * @param path
	 *            the path to identify the document.
	 */
	public PdfDocument(String pdfPath, String path) {
		this(new StringSource(pdfPath), path);
	}

	/**
	 * Initializes a new instance of PdfDocument.
	 * 
	 * @param inputStream
	 *            the ByteArrayInputStream to convert to a PdfDocument.
	 * @param path
	 *            the path to identify the document.
	 */
	public PdfDocument(ByteArrayInputStream inputStream, String path) {
		this(new InputStreamSource(inputStream), path);
	}

	/**
	 * Constructs a PdfDocument from a DataSource object.
	 * 
	 * @param dataSource
	 *            The DataSource to construct the PdfDocument from.
	 * @param pathName
	 *            The path to identify the document.
	 */
	PdfDocument(DataSource dataSource, String pathName) {
		source = dataSource;
		path = pathName;
		loadDocument();
	}

	/**
	 * Gets the PdfPage from a document at a specified index.
	 * 
	 * @param pageNumber
	 *            the pageNumber of the PdfPage where 1 = first page, 2 = second
	 *            page, etc.
	 * @return a PdfPage object
	 */
	public com.dravomex.dynamicpdf.merger.PdfPage getPage(int pageNumber) {
		return this.pageList.getPdfPage(pageNumber - 1);
	}

	/**
	 * Gets the title of the document.
	 * 
	 * @return the title of the document.
	 */
	public String getTitle() {
		ensureInfoLoaded();
		return title;
	}

	/**
	 * Gets the author of the document.
	 * @return the author of the document.
	 */
	public String getAuthor() {
		ensureInfoLoaded();
		return author;
	}

	/**
	 * Gets the subject of the document.
	 * @return the subject of the document.
	 */
	public String getSubject() {
		ensureInfoLoaded();
		return subject;
	}

	/**
	 * Gets the keywords of the document.
	 * @return the keywords of the document.
	 */
	public String getKeywords() {
		ensureInfoLoaded();
		return keywords;
	}

	/**
	 * Gets the creator of the document.
	 * @return the creator of the document.
	 */
	public String getCreator() {
		ensureInfoLoaded();
		return creator;
	}

	/**
	 * Gets the path given to identify the document.
	 * @return the path of the document.
	 */
	public String getPath() {
		return this.path;
	}

	public boolean getTagged() {
		return this.tagged;
	}

	/**
	 * Returns a SecurityInfo object containing properties of the PdfDocument
	 * object's permissions.
	 * @return a SecurityInfo object
	 */
	public com.dravomex.dynamicpdf.merger.SecurityInfo getSecurityInfo() {
		if (this.securityHandler == null)
			return com.dravomex.dynamicpdf.merger.SecurityInfo.None;

		return this.securityHandler.getSecurityInfo();
	}

	/**
	 * Gets the producer of the document.
	 * @return the producer of the document.
	 */
	public String getProducer() {
		ensureInfoLoaded();
		return producer;
	}

	/**
	 * Gets the data source of the PdfDocument.
	 * @return a DataSource object.
	 */
	public DataSource getDataSource() {
		ensureInfoLoaded();
		return source;
	}

	/**
	 * Sets the EncryptionHandler used to read the PdfDocument.
	 * @param handler the EncryptionHandler to read the document with.
	 */
	public void setSecurityHandler(EncryptionHandler handler) {
		this.securityHandler = handler;
	}

	/**
	 * The current EncryptionHandler being used to read the PdfDocument.
	 * @return returns the associated EncryptionHandler, otherwise null.
	 */
	public EncryptionHandler getSecurityHandler() {
		return securityHandler;
	}

	private void loadForm(com.dravomex.dynamicpdf.merger.ObjectContext context) {
		if (formLoaded)
			return;

		if (catalog.getInfo() != null) {
			com.dravomex.dynamicpdf.merger.PdfObject object = catalog.getInfo()
					.resolve(context);
			if (object != null && object.getType() != ObjectType.NULLOBJECT)
				this.form = new PdfForm(context,
						(com.dravomex.dynamicpdf.merger.PdfDictionaryObject) object);
		}
		formLoaded = true;
	}

	/**
	 * Gets the outlines of a document.
	 * @return a PdfOutlineList object.
	 */
	public PdfOutlineList getOutlines() {
		if (this.outlineRoot == null)
			return null;
		else {
			if (this.outlineList == null)
				this.outlineList = new PdfOutlineList(this,
						this.outlineRoot.getFirst());
			return this.outlineList;
		}
	}

	private void ensureOutlinesLoaded() {
		if (outlinesLoaded)
			return;
		if (this.catalog.getPageTree() != null) {
			com.dravomex.dynamicpdf.merger.ObjectContext context = source
					.createReader();
			this.outlineRoot = new OutlineLoader(context,
					(PdfDictionaryObject) catalog.getPageTree()
							.resolve(context));
			context.close();
		}
		outlinesLoaded = true;
	}

	/**
	 * Gets the acrobat form object of a document.
	 * @return a PdfForm object
	 */
	public PdfForm getForm() {
		return this.form;
	}

	OutlineLoader getOutlineRoot() {
		ensureOutlinesLoaded();
		return this.outlineRoot;
	}

	private void ensureInfoLoaded() {
		if (infoLoaded)
			return;
		com.dravomex.dynamicpdf.merger.ObjectContext context = source
				.createReader();

		readInfoDictionary(context);

		context.close();
	}

	public void setDocumentInfo(Document document) {
		ensureInfoLoaded();
		document.setTitle(title);
		document.setAuthor(author);
		document.setSubject(subject);
		document.setKeywords(keywords);
		document.setCreator(creator);
	}

	private void readInfoDictionary(
			com.dravomex.dynamicpdf.merger.ObjectContext context) {
		if (this.xref.getInfoRef() == null)
			return;

		PdfDictionaryObject infoObject = (PdfDictionaryObject) this.xref
				.getInfoRef().resolve(context);

		if (infoObject != null) {
			ObjectEntry entry = infoObject.getFirstEntry();
			PdfObject entryObject = null;

			while ((entry != null)) {
				switch (entry.getHeader().getHash()) {
				case 346508069:
					entryObject = entry.getValue().resolve(context);
					if (entryObject != null) {
						if (entryObject.getType() == ObjectType.STRINGOBJECT)
							this.title = ((StringObject) entryObject).getText();
						else
							this.title = ((com.dravomex.dynamicpdf.merger.PdfNameObject) entryObject)
									.getName();
					}
					break;
				case 30886429:
					entryObject = entry.getValue().resolve(context);
					if (entryObject != null)
						author = ((StringObject) entryObject).getText();
					break;
				case 332800593:
					entryObject = entry.getValue().resolve(context);
					if (entryObject != null) {
						subject = ((StringObject) entryObject).getText();
					}
					break;
				case 194295004:
					entryObject = entry.getValue().resolve(context);
					if (entryObject != null) {
						keywords = ((StringObject) entryObject).getText();
					}
					break;
				case 63591302:
					entryObject = entry.getValue().resolve(context);
					if (entryObject != null) {
						creator = ((StringObject) entryObject).getText();
					}
					break;
				case 281591879:
					entryObject = entry.getValue().resolve(context);
					if (entryObject != null
							&& entryObject.getType() == ObjectType.STRINGOBJECT)
						producer = ((StringObject) entryObject).getText();
					break;
				case 348788052:
					this.trapped = this.parseTrapped(entry.getValue().resolve(
							context));
					break;
				case 830876059:
					this.creationDate = (com.dravomex.dynamicpdf.merger.StringObject) entry
							.getValue().resolve(context);
					break;
				case 760521591:
					this.modificationDate = (com.dravomex.dynamicpdf.merger.StringObject) entry
							.getValue().resolve(context);
					break;

				}
				entry = entry.getNext();
			}
		}
		infoLoaded = true;
	}

	private Trapped parseTrapped(com.dravomex.dynamicpdf.merger.PdfObject token) {
		if (token.getType() == ObjectType.NAMEOBJECT) {
			switch (((PdfNameObject) token).getHash()) {
			case 5451109:
				return Trapped.TRUE;

			case 109497573:
				return Trapped.FALSE;
			}
		} else if (token.getType() == ObjectType.STRINGOBJECT) {
			String s = ((StringObject) token).getText().toLowerCase();
			if (s.equals(lookupStrings[0]))
				return Trapped.FALSE;
			else if (s.equals(lookupStrings[1]))
				return Trapped.TRUE;
		}

		return Trapped.UNKNOWN;
	}

	void applyDocumentProperties(MergeDocument mergeDocument,
			com.dravomex.dynamicpdf.merger.ObjectContext context) {
		if (pdfVersionMinor < 14)
			mergeDocument.setPdfVersion(PdfVersion.v1_3);
		else if (pdfVersionMinor > 16)
			mergeDocument.setPdfVersion(PdfVersion.v1_7);
		else {
			switch (pdfVersionMinor) {
			case 13:
				mergeDocument.setPdfVersion(PdfVersion.v1_3);
				break;
			case 14:
				mergeDocument.setPdfVersion(PdfVersion.v1_4);
				break;
			case 15:
				mergeDocument.setPdfVersion(PdfVersion.v1_5);
				break;
			case 16:
				mergeDocument.setPdfVersion(PdfVersion.v1_6);
				break;
			case 17:
				mergeDocument.setPdfVersion(PdfVersion.v1_7);
				break;
			}
		}

		catalog.applyViewerSettings(mergeDocument, context);
	}

	void applyOutputIntent(
			MergeDocument mergeDocument,
			com.dravomex.dynamicpdf.merger.ObjectContext context) {
		mergeDocument.setTrapped(this.trapped);
		this.catalog.applyArticles(mergeDocument, context, this.creationDate,
				this.modificationDate);
	}

	void loadDocument() {
		com.dravomex.dynamicpdf.merger.ObjectContext reader = this.source
				.createReader();
		readVersionHeader(reader.getReader());

		this.xref = new CrossRefTable(this);

		// Read the cross-reference table and trailer.
		this.xref.load(reader);

		// Rebase the object numbers by the lowest one and register each
		// object again under its new number.
		if ((this.xref.getObjectCount() - 1 > this.xref.getHighestGen())
				&& (this.xref.getXrefCount() == 1)) {
			int offset = this.xref.getLowestOffset();
			for (int i = 0; i < this.xref.getObjectCount(); i++) {
				if (this.xref.getIndirectObject(i) != null) {
					LazyObject entry = this.xref.getIndirectObject(i);
					entry.setObjectNumber(entry.getObjectNumber() - offset);
					this.xref.setIndirectObject(entry.getObjectNumber(), entry);

				}
			}
		}

		// All PDFs must have a Root attribute in the Trailer.
		// It points to the DocCatalog in the OBJECT tree.
		this.catalog = new DocumentCatalog(reader, this.xref.getRoot());

		PdfDictionaryObject acroFormObject = this.catalog.getAcroForm();
		if (acroFormObject != null) {
			ObjectEntry entry = acroFormObject.getFirstEntry();
			while ((entry != null)) {
				switch (entry.getHeader().getHash()) {
				case 226962113:
					if (((PdfBooleanObject) entry.getValue()).getValue()) {
						if (this.catalog.getOpenAction() != null)
							tagged = true;
					}
					break;
				}
				entry = entry.getNext();
			}
		}

		this.pageList = new PdfPageList(this, reader);

		readInfoDictionary(reader);

		ensureOutlinesLoaded();

		loadForm(reader);

		if (reader != null)
			reader.close();
	}

	private void readVersionHeader(
			com.dravomex.dynamicpdf.merger.RandomAccessSource inputfileread) {
		byte[] bytes = new byte[8];
		inputfileread.read(bytes, 0, bytes.length);
		// A header of the form "%PDF-M.m" is stored as M * 10 + m.
		if ((bytes[0] == 37) && (bytes[1] == 80) && (bytes[2] == 68)
				&& (bytes[3] == 70) && (bytes[4] == 45) && (bytes[6] == 46))
			this.pdfVersionMinor = (bytes[5] - 48) * 10 + bytes[7] - 48;
	}

	public CrossRefTable getXrefTable() {
		return this.xref;
	}

	DocumentCatalog getCatalog() {
		return catalog;
	}

	/**
	 * Gets a collection of pages on the PdfDocument.
	 * @return a PdfPageList object
	 */
	public PdfPageList getPages() {
		return this.pageList;
	}

	public String getText() {
		StringBuffer buffer = new StringBuffer();
		TextBlockBuilder blockBuilder = new TextBlockBuilder(this.pageList
				.size());

		/* iterate through all pages */
		for (int i = 0; i < pageList.size(); i++) {
			pageList.getPdfPage(i).readContents(
					blockBuilder.getLine(i));
			String[] contentOps = pageList.getPdfPage(i).getTextOps();
			blockBuilder.setReferences(contentOps, pageList.getPdfPage(i)
					.getResources().getFonts(), pageList
					.getPdfPage(i).getTreeRoot(), i);

			// iterate through the FormXObjects IF it exists and has a
			// resource dictionary
			if (pageList.getPdfPage(i).getFormXObject() != null && pageList.getPdfPage(i).getFormXObject().getFonts() != null)
				if (pageList.getPdfPage(i).getTextArgs() != null)
					blockBuilder.setReferences(pageList.getPdfPage(i).getTextArgs(), pageList
							.getPdfPage(i).getFormXObject()
							.getFonts(), pageList.getPdfPage(i)
							.getTreeRoot(), i);
				else
					blockBuilder.setReferences(contentOps, pageList
							.getPdfPage(i).getFormXObject()
							.getFonts(), pageList.getPdfPage(i)
							.getTreeRoot(), i);
		}

		for (int j = 0; j < pageList.size(); j++) {
			buffer.append(blockBuilder.buildText(j));
			buffer.append("\n");

		}

		if (com.dravomex.dynamicpdf.License
				.isProductLicensed(13)) return buffer.toString();

		// Without the product license the text is wrapped in the stored
		// strings and shortened when long.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(lookupStrings[2]);
		if (buffer.length() < 256) {
			stringBuffer.append(buffer);
			stringBuffer.append(lookupStrings[3]);
			return stringBuffer.toString();
		}

		stringBuffer.append(buffer.substring(0, Math.min(280, buffer.length())));
		stringBuffer.append(lookupStrings[4]);

		return stringBuffer.toString();
	}

	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 105;
		return chars;
	}

	private static String xorDecode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 55 + 50;
				break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
