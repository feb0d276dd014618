/*
 * Wraps one page dictionary of a loaded PDF, reads its entries lazily and extracts the page's
 * text. Every accessor of page data first calls parsePageContent, which runs once: it takes
 * resources, rotation and boxes inherited through the PageNode, then lets the page's own entries
 * override them and hides each entry it handles. getText calls readContents, which scans the BT to
 * ET sections of the decoded content stream, and of form XObjects drawn with Do, into TextRun
 * objects carrying font, size, offsets and paragraph flags. readContents also fills textOps,
 * textArgs and formXObject, which getText then hands to the TextBlockBuilder, so readContents must
 * run first.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.BooleanHolder;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.InheritableHolder;
import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
* <p>Represents a <b>Page</b> in PDF document</p>
**/

public class PdfPage {

	/**
	 * Source of every entry walked by parsePageContent and getDictionaryValue; its owner leads to
	 * the document, its data source, xref table and security handler.
	 */
	private PdfDictionaryObject pageDict;
	private PdfObject contentObject;
	/**
	 * Starts as the resources inherited from pageTree and is replaced when the page dictionary has
	 * its own entry; readContents reads fonts and XObjects from it.
	 */
	private FormInfo resources;
	private PageBoxes pageInfo;
	private ResourceList annotationList;
	/**
	 * Stays -1 until a setter assigns it; getObjectIndexCopy and resetObjectIndex read and write
	 * this same field.
	 */
	private int objectIndex = -1;
	private int index;
	private PageNode pageTree;
	private int rotate = 0;
	/**
	 * Set only at the end of parsePageContent, so after a successful parse the dictionary is never
	 * walked again.
	 */
	private boolean loaded = false;
	/**
	 * Created on first request by getContentStream and reused afterwards.
	 */
	private PageContentStream contentStream = null;
	private int pageNumber = -1;
	/**
	 * Set when parsePageContent meets the entry of the 664001781 hash case.
	 */
	private boolean extrasFound = false;
	private PdfBeadList formFields = null;
	/**
	 * Filled by the first parseTextOps call; later calls, such as those for form XObject fonts,
	 * fill textArgs instead.
	 */
	private String[] textOps = null;
	private String[] textArgs = null;
	/**
	 * Set by readContents from parseFormObject; null when the page has no XObjects or none of the
	 * drawn forms has resources.
	 */
	private FormInfo formXObject = null;
	/**
	 * Set when parsePageContent meets the entry with hash 5380275; unlike the other handled
	 * entries, that one is not hidden.
	 */
	private boolean parsed = false;
	private int maxMcid = -1;
	int position = 0;


	/**
	 * Creates a page.
	 * @param pageDict is the page dictionary object
	 * @param index is the page index
	 * @param pageTree is the page node.
	 */
	public PdfPage(PdfDictionaryObject pageDict, int index, PageNode pageTree){
		this.pageDict = pageDict;
		this.index = index;
		this.pageTree = pageTree;
	}

	/**
	 * @exclude
	 * @return 31 when the document has a security handler, otherwise 4.
	 */
	int resolveVersion(){
		// Only whether the owning document has a security handler matters; the handler itself is
		// not inspected.
		int version = 4;

		if(pageDict.getOwner().getDocument().getSecurityHandler() != null)
			version = 31;
		return version;
	}

	/**
	 * @exclude
	 * Get page dictionary object.
	 * @return a PdfDictionaryObject containing the page dictionary.
	 */
	public PdfDictionaryObject getPageDict(){
		return pageDict;
	}

	/**
	 * Looks up a page-dictionary entry by name and returns its value as text, trimmed and taken
	 * straight from the value's data slice between getStart and getEnd, without resolving it. The
	 * precomputed hash is compared first, so the string comparison runs only for entries whose
	 * hash matches; when the chain ends with no match an empty string is returned. Decoding uses
	 * the charset named by lookupStrings[14], and an unsupported one becomes a GeneratorException.
	 */
	public String getDictionaryValue(String name){
		int 					hash = PdfNameObject.hashString(name);
		ObjectEntry 			current;
		boolean					skipTest = PdfDocument.branchFlag != 0;

		current = pageDict.getFirstEntry();
		while (true)
		{
			if (!skipTest && current == null)
				return "";
			skipTest = false;

			if (current.getHeader().getHash() == hash)
				if (current.getHeader().getName().equals(name))
				{
					PdfObject o = current.getValue();
					try
					{
						return new String(o.getData(),o.getStart(),o.getEnd() - o.getStart(),lookupStrings[14]).trim();
					}
					catch (UnsupportedEncodingException e)
					{
						throw new GeneratorException(lookupStrings[29] + e);
					}
				}

			current = current.getNext();
		}
	}

	/**
	 * @exclude
	 * @see com.dravomex.dynamicpdf.merger.PageContentStream
	 * @return the content stream of the page.
	 */
	PageContentStream getContentStream(){
		// Parsing first makes sure contentObject has been read from the dictionary before the
		// stream wrapper is built; the wrapper is cached, so repeated calls from getContents and
		// readContents share one instance.
		parsePageContent();
		if(contentStream == null)
			contentStream = new PageContentStream(contentObject, pageDict.getOwner().getDocument().getDataSource());

		return contentStream;
	}
	/**
	 * @exclude
	 * Get stream of content of the page.
	 * @return a byte array containing page content stream.
	 */
	public byte[] getContents(){
		// The first call builds and caches the stream; the call in the return reuses the cached
		// one.
		if(getContentStream() != null)
			return getContentStream().getBytes();
		else
			return null;
	}

	/**
	 * @exclude
	 * Get page index.
	 * @return page index as int.
	 */
	public int getIndex(){
		return index;
	}

	/**
	 * @exclude
	 * @return a PdfBeadList read from the page dictionary.
	 */
	PdfBeadList getFormFields(){
		// formFields is built from the entry of the hash-2 case and stays null when the page has
		// no such entry.
		parsePageContent();
		return this.formFields;
	}

	/**
	 * @exclude
	 * Get the page rotation.
	 * @return an integer containing the rotation.
	 */
	public int getRotate(){
		parsePageContent();
		return this.rotate;
	}

	/**
	 * @exclude
	 * Get page index.
	 * @return an integer containing page index.
	 */
	int getPageIndex()
	{
		return index;
	}

	/**
	 * @exclude
	 * Get content object of the page.
	 * @return a PdfObject containing the content of the current page.
	 */
	PdfObject getContentObject(){
		parsePageContent();
		return contentObject;
	}

	/**
	 * @exclude
	 * Get page box object of the current page.
	 * @return a PageBoxes containing information about the page boxes.
	 */
	public PageBoxes getPageInfo(){
		parsePageContent();
		return pageInfo;
	}

	/**
	 * @exclude
	 * Get dimensions of the page.
	 * @return a PageDimensions representing the Page dimensions.
	 * @see PageDimensions
	 */
	public PageDimensions getDimensions(){
		parsePageContent();
		// pageInfo is never null here, because parsePageContent substitutes an empty PageBoxes
		// when the page tree supplies none.
		return pageInfo.toPageDimensions();
	}

	/**
	 * @exclude
	 * Get annotation list.
	 * @return a ResourceList containing the annotations.
	 * @see ResourceList
	 */
	public ResourceList getAnnotationList(){
		parsePageContent();
		return this.annotationList;
	}

	/**
	 * @exclude
	 * Get resources of the Page
	 * @return the resources of the Page.
	 */
	FormInfo getResources(){
		parsePageContent();
		return this.resources;
	}

	/**
	 * @exclude
	 * Get annotations.
	 * @return the Annotations of Page
	 */
	ResourceList ensureAnnotationList(){
		parsePageContent();
		return annotationList;
	}

	/**
	 * @exclude
	 * Reads the page dictionary once.
	 */
	private void parsePageContent(){
		// The flag is read once per call; when it is zero each switch case breaks after handling
		// its own entry, otherwise control runs on into the following cases.
		int flag = PdfDocument.branchFlag;

		if(loaded)
			return;

		// A fresh reader resolves indirect values during the walk and is closed once the walk has
		// finished.
		ObjectContext tree = pageDict.getOwner().getDocument().getDataSource().createReader();
		// Inherited values are read first so that entries found on the page itself, handled in the
		// switch, overwrite them.
		resources = pageTree.getFormInfo(tree);
		this.rotate = pageTree.getPageFlags(tree);
		pageInfo = pageTree.getFormFields(tree);
		// An empty PageBoxes gives the box setters below a target when the page tree supplies
		// nothing.
		if(pageInfo == null)
			pageInfo = new PageBoxes();

		ObjectEntry current = pageDict.getFirstEntry();
		boolean skipTest = flag != 0;
		while (skipTest || current != null) {
			skipTest = false;

			// Dispatch on the hash of the entry name; each case falls through when the flag is set
			switch(current.getHeader().getHash()){
			// The first two hashes only hide their entries; no value is stored from them.
			case 5479461:
				// Handled entries are hidden with setVisible(false); entries that reach the
				// default case keep their visibility.
				current.setVisible(false);
				if (flag == 0) break;
			case 277293402:
				current.setVisible(false);
				if (flag == 0) break;
			case 308085382:
				// The page's own resource dictionary replaces the inherited one; the cast requires
				// the resolved value to be a dictionary.
				resources = new FormInfo((PdfDictionaryObject)current.getValue().resolve(tree), tree);
				current.setVisible(false);
				if (flag == 0) break;
			case 314525777:
				// The page's own rotation overrides the value inherited through getPageFlags.
				this.rotate = ((NumberObject)current.getValue().resolve(tree)).getIntValue();
				current.setVisible(false);
				if (flag == 0) break;
			case 227959193:
				// Each box entry must resolve to an array, which PdfRectangle turns into the
				// rectangle stored in pageInfo.
				pageInfo.setMediaBox(new PdfRectangle((PdfArray)current.getValue().resolve(tree)));
				current.setVisible(false);
				if (flag == 0) break;
			case 63633402:
				pageInfo.setCropBox(new PdfRectangle((PdfArray)current.getValue().resolve(tree)));
				current.setVisible(false);
				if (flag == 0) break;
			case 45249180:
				pageInfo.setBleedBox(new PdfRectangle((PdfArray)current.getValue().resolve(tree)));
				current.setVisible(false);
				if (flag == 0) break;
			case 348819642:
				pageInfo.setTrimBox(new PdfRectangle((PdfArray)current.getValue().resolve(tree)));
				current.setVisible(false);
				if (flag == 0) break;
			case 30097559:
				pageInfo.setArtBox(new PdfRectangle((PdfArray)current.getValue().resolve(tree)));
				current.setVisible(false);
				if (flag == 0) break;
			case 735301909:
				pageInfo.setExtendedBox(new PdfRectangle((PdfArray)current.getValue()));
				current.setVisible(false);
				if (flag == 0) break;
			case 29027271:
				// Only an array value produces an annotation list; any other resolved type leaves
				// annotationList null.
				if(current.getValue().resolve(tree).getType() == ObjectType.ARRAYOBJECT)
					annotationList = new ResourceList(pageDict.getOwner().getDocument().getXrefTable(),(PdfArray)current.getValue().resolve(tree), tree,this);

				current.setVisible(false);
				if (flag == 0) break;
			case 62652438:
				// The unresolved value is kept as the content object, unless it resolves to an
				// array, in which case the array itself is stored.
				contentObject = current.getValue();
				PdfObject o = contentObject.resolve(tree);
				if(o != null && o.getType() == ObjectType.ARRAYOBJECT){
					contentObject = o;
				}
				current.setVisible(false);
				if (flag == 0) break;
			case 664001781:
				// Only the entry's presence is recorded; its value is not read.
				extrasFound = true;
				current.setVisible(false);
				if (flag == 0) break;
			case 2:
				// The value must resolve to an array; PdfBeadList is also given this page.
				formFields = new PdfBeadList((PdfArray)current.getValue().resolve(tree), tree,this);
				current.setVisible(false);
				if (flag == 0) break;
			case 5380275:
				// This case neither hides its entry nor runs on; both flag settings stop here.
				parsed = true;
				break;
			default:
				break;
			}

			current = current.getNext();
		}

		// Defaults are applied only once all page boxes, inherited and own, are in place.
		pageInfo.applyDefaults();
		tree.close();
		// Set last: if any cast or resolve above throws, loaded stays false and the next accessor
		// parses again.
		loaded = true;
	}

	boolean isParsed(){
		return this.parsed;
	}

	/**
	 * Get Page number
	 * @return int representing Page number
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Set page number
	 * @param pageNumber int representing Page number
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Find the has Extras or not
	 * @return boolean true if has Extras otherwise false
	 */
	public boolean hasExtras() {
		return extrasFound;
	}

	/**
	 * get Page tree.
	 * @return PageNode instance
	 */
	public PageNode getPageTree() {
	        return pageTree;
	}

	/**
	 * get treeroot
	 * @return ObjectContext
	 */
	public ObjectContext getTreeRoot() {
	        // Each call opens a new reader from the data source; getText and parseFormObject call
	        // this several times for one page.
	        return pageDict.getOwner().getDocument().getDataSource().createReader();
	}

	public int getObjectIndex() {
		return objectIndex;
	}

	public void setObjectIndex(int objectIndex) {
		this.objectIndex = objectIndex;
	}

	public int getMaxMcid() {
		return maxMcid;
	}

	public void setMaxMcid(int maxMcid) {
		this.maxMcid = maxMcid;
	}

	int getObjectIndexCopy() {
		return objectIndex;
	}

	void resetObjectIndex(int objectIndex){
		this.objectIndex = objectIndex;
	}

	/**
	 * Returns the page extracted text
	 * @return String containing text
	 */
	public String getText(){
		TextBlockBuilder tbb = new TextBlockBuilder(1);
		// readContents must run before the setReferences calls, since it fills textOps, textArgs
		// and formXObject.
		readContents(tbb.getLine(0));
		// The page's own fonts are paired with textOps, the names parsed from those same fonts.
		tbb.setReferences(textOps,getResources().getFonts(),getTreeRoot(),0);

		// A form XObject with its own fonts adds a second reference set, pairing textArgs with the
		// form's fonts.
		if(getFormXObject() !=  null && getFormXObject().getFonts() != null){
			if(textArgs != null){
				tbb.setReferences(textArgs,getFormXObject().getFonts(),getTreeRoot(),0);

				if (PdfDocument.branchFlag != 0)
					tbb.setReferences(textArgs,getFormXObject().getFonts(),getTreeRoot(),0);
			}
			else
				tbb.setReferences(textArgs,getFormXObject().getFonts(),getTreeRoot(),0);
		}

		String text = tbb.buildText(0);

		// Product 13 is the one checked; when it is licensed the text is returned unchanged.
		if(com.dravomex.dynamicpdf.License.isProductLicensed(13)){
			return text;
		}else{
				// Without a license the text is wrapped and shortened
				StringBuffer buffer = new StringBuffer();
				buffer.append(lookupStrings[16]);
				// Texts under 256 characters are kept whole between lookupStrings[16] and
				// lookupStrings[18]; longer ones are cut to 280 characters and end with
				// lookupStrings[17]. A 270-character text takes the second branch and keeps all
				// 270 characters, because Math.min caps the cut at the text's length, but it gets
				// the other ending.
				if(text.length() < 256){

					buffer.append(text);
					buffer.append(lookupStrings[18]);

					return buffer.toString();

				}else{

					buffer.append(text.substring(0, Math.min(280, text.length())));
					buffer.append(lookupStrings[17]);

					return buffer.toString();
				}
		}
	}

	/**
	 * Read the contents of the page.
	 * @param ts a TextLine instance receiving the text runs.
	 *
	 */
	public void readContents(TextLine ts){
		// Font names are parsed before the stream so that textOps is ready; this is the first
		// parseTextOps call for the page and so it fills textOps.
		if(getResources().getFonts() != null){
			parseTextOps(getResources().getFonts());
		}

		byte[] data = getContents();

		if(data != null){
			// Runs from the page's own content go into ts before any runs from form XObjects.
			parseTextStream(data,ts);
		}

		PdfDictionaryObject xObjDict = getResources().getXObjects();

		// The content bytes are scanned again for Do names, and the last drawn form with resources
		// becomes formXObject, which getText reads afterwards.
		if(xObjDict != null)
			this.formXObject = parseFormObject(getContents(),xObjDict,ts);
	}

	/**
	 * Parse text operations
	 * @param psd PdfDictionaryObject
	 */
	private void parseTextOps(PdfDictionaryObject psd) {
		// Splits the raw text of a font dictionary into pieces, keeps the part of each after its
		// first space, and stores them in textOps on the first call or in textArgs on later calls.
		int flag = PdfDocument.branchFlag;
		String result = null;

		try{
			// Two bytes are dropped at each end of the dictionary's raw slice before decoding with
			// the lookupStrings[14] charset; a decoding failure is only printed.
			result = new String(psd.getData(),psd.getStart()+2,psd.getEnd()-2-psd.getStart()-2,lookupStrings[14]).trim();
		}catch(Exception e){
			System.out.print(lookupStrings[13] + e);
		}

		// A leading '/' is removed, matches of the lookupStrings[15] pattern are deleted and line
		// breaks become spaces.
		if(result.charAt(0) == '/'){
			result = result.substring(1).replaceAll(lookupStrings[15],"").replace('\n',' ');
		}

		// textOps is written once per page object; after that every call writes textArgs,
		// replacing whatever an earlier form's call stored there.
		if(textOps == null){
			textOps	= result.split("");

			boolean skipTest = flag != 0;
			for(int i = 0; skipTest || i < textOps.length; i++) {
				skipTest = false;
				// Each piece keeps only what follows its first space, trimmed; a piece without a
				// space is kept whole, because indexOf then returns -1.
				textOps[i] = textOps[i].substring(textOps[i].indexOf(' ') + 1).trim();
			}

			if(textOps[textOps.length - 1].equals("")){
				this.copyStrings(textOps,textOps.length - 1);
				if (flag == 0)
					return;
			}else{
				return;
			}
		}

		textArgs = result.split("");

		boolean skipTest = flag != 0;
		for(int i = 0; skipTest || i < textArgs.length; i++) {
			skipTest = false;
			textArgs[i] = textArgs[i].substring(textArgs[i].indexOf(' ') + 1).trim();
		}

		if(textArgs[textArgs.length - 1].equals("")){
			this.copyStrings(textArgs,textArgs.length - 1);
		}
	}

	/**
	 * Parse XObject
	 *
	 * @param bytes stream of bytes of page.
	 * @param xObjDict XObject dictionary
	 * @param ts TextLine instance receiving the text runs.
	 * @return FormInfo
	 */
	private FormInfo parseFormObject(byte[] bytes, PdfDictionaryObject xObjDict,TextLine ts) {
		// Finds the names drawn with Do in the page content, resolves each in the XObject
		// dictionary, parses the fonts and text of those forms into ts, and returns the resources
		// of the last form that has them.
		int flag = PdfDocument.branchFlag;
		PdfDictionaryObject fonts = null;
		FormInfo resDict = null;
		ArrayList filterResults = new ArrayList();
		ArrayList data = new ArrayList();

		// Collect the names preceding each Do operator
		boolean skipTest = flag != 0;
		// Bytes accumulate in data until a 'D' followed by 'o'; the bytes gathered before it are
		// then decoded, and the text after the last space, on its last line, is taken as the drawn
		// name.
		for(int i=0; skipTest || i < bytes.length; i++){
			skipTest = false;
			if(bytes[i] == 'D' && bytes[i+1] == 'o'){
				Object[] temp = data.toArray();
				byte[] names = new byte[temp.length];

				boolean skipCopyTest = flag != 0;
				for(int n=0; skipCopyTest || n < temp.length; n++){
					skipCopyTest = false;
					names[n] = (Byte)temp[n];
				}

				String filter;

				try{
					filter = new String(names,lookupStrings[4]);
				}catch(Exception e){
					throw new MergerException(lookupStrings[2]);
				}

				String fil = filter.trim();

				// For gathered text such as 'q 1 0 0 1 0 0 cm /Fm1' the part after the last space
				// is '/Fm1'; splitting on newline and taking the last piece keeps only its final
				// line.
				String [] tempStr = fil.substring(fil.lastIndexOf(' ') + 1,(fil.lastIndexOf(' ') + 1)+(fil.length() - ((fil.lastIndexOf(' ') + 1)))).split("\n");

				filterResults.add(tempStr[tempStr.length - 1]);

				// The buffer restarts after each Do; because continue skips the add, the 'o'
				// becomes the first byte of the next buffer.
				data = new ArrayList();
				if (flag == 0)
					continue;
			}
			data.add(new Byte(bytes[i]));
		}

		for(int ds = 0; ds < filterResults.size(); ds++){
			String srchStr = "";

			if(((String) filterResults.get(ds)).startsWith(srchStr)){
				filterResults.set(ds,((String) filterResults.get(ds)).replace('/',' ').trim());
			}

			ObjectEntry entry = xObjDict.getFirstEntry();
			PdfDictionaryObject fontObj = null;
			boolean skipEntryTest = flag != 0;
			while(skipEntryTest || entry != null){
				skipEntryTest = false;

				// Entries are matched by exact name against the extracted name.
				if(!entry.getHeader().getName().equals(filterResults.get(ds))){
					entry = entry.getNext();
					continue;
				}

				if(entry.getValue().getType() != ObjectType.REFERENCEOBJECT)
					continue;

				// Only reference values are resolved, and the resolved form must be a dictionary.
				fontObj = (PdfDictionaryObject)entry.getValue().resolve(getTreeRoot());
				break;
			}

			if(fontObj != null){
				byte[] refData = null;

				// Decoded bytes are fetched only for unmarked streams; the text parse further down
				// has the same condition.
				if(fontObj instanceof PdfStream && !((PdfStream)fontObj).isMarked())
					refData = ((PdfStream)fontObj).getDecodedBytes();

				ObjectEntry next = fontObj.getFirstEntry();
				boolean skipNextTest = flag != 0;
				while(skipNextTest || next != null){
					skipNextTest = false;

					// Within the form, the entry with the same hash the page uses for its
					// resources supplies a FormInfo and its fonts.
					if(next.getHeader().getHash() == 308085382){
						resDict = new FormInfo((PdfDictionaryObject)next.getValue().resolve(getTreeRoot()),getTreeRoot());
						fonts = resDict.getFonts();
						if (flag == 0)
							break;
					}

					next = next.getNext();
				}

				// When the page's own fonts were parsed first, this call stores the form's font
				// names in textArgs; otherwise it fills textOps.
				if(fonts != null)
					parseTextOps(fonts);

				// Text is parsed only from unmarked forms whose stream is ASCII85, hex or Flate
				// encoded; other forms still contribute fonts and resources but no runs.
				if(!((PdfStream)fontObj).isMarked() && (((PdfStream)fontObj).isAscii85Encoded() || ((PdfStream)fontObj).isHexEncoded() || ((PdfStream)fontObj).isFlateEncoded())){
					parseTextStream(refData,ts);
				}
			}
		}

		// resDict is overwritten for every form with resources, so the last one wins; it is null
		// when none had any.
		return resDict;
	}

	/**
	 * Parse Text Stream
	 *
	 * @param bytes stream of bytes of page.
	 * @param ts a TextLine instance receiving the text runs.
	 */
	private void parseTextStream(byte[] bytes, TextLine ts) {
		// Walks the stream byte by byte: bytes outside BT...ET collect in leadBuffer, and each BT
		// starts a loop that reads operand blocks until ET, updating font, size, offset and
		// paragraph state and turning text-showing blocks into runs in ts. State persists across
		// blocks within one call; the reset at the end of the inner loop clears only what belongs
		// to a single text-showing block.
		int flag = PdfDocument.branchFlag;
		// Set by the first BT and then kept for the rest of the call, so every later BT reuses the
		// same block delimiter.
		byte leadFlag = 0;
		// Float.MIN_VALUE marks a value not yet known throughout this class; run builders leave
		// such values unset.
		float lineDist = Float.MIN_VALUE;
		float[] currLineOffset = new float[] {Float.MIN_VALUE,Float.MIN_VALUE};
		// Paragraph state for the next run: INHERIT until an operator marks it TRUE or FALSE, and
		// reset to INHERIT after each run.
		InheritableHolder parTab = new InheritableHolder();
		parTab.value = InheritableBoolean.INHERIT;
		BooleanHolder reposFlag = new BooleanHolder(false);
		BooleanHolder comRpl = new BooleanHolder(false);
		StringBuffer currSpan = new StringBuffer();
		float currFs = 0.0f;
		// Becomes 1 after a Tr block and stops T* from marking a paragraph until the end of the
		// next text-showing block.
		int useLep = 0;
		StringBuffer formObjFont = new StringBuffer();
		float tempFs = 0.0f;
		String currLine = null;
		String lastData = null;
		String prevData = null;
		int operandCounter = 0;
		// Holds the bytes seen outside text sections since the last reset; read for font, size and
		// line distance, and by updateTextMatrix through parseBounds.
		ArrayList leadBuffer = null;
		// Starts true, is set false after a positioning part and true again at each ET.
		BooleanHolder movFlag = new BooleanHolder(true);
		float[] currentLead = new float[] {Float.MIN_VALUE,Float.MIN_VALUE};

		for(int i=0; i < bytes.length; i++){

			// BT is recognised by its two bytes alone; i + 1 is bounds-checked before bytes[i+1]
			// is read.
			if (bytes[i] == 'B' && i + 1 < bytes.length && bytes[i+1] == 'T')
			{
				//Flush the token buffer
				if(leadBuffer != null){
					// flushTokens runs over the buffer before the section starts; the buffer
					// itself is cleared only after a text-showing block.
					flushTokens(leadBuffer);
				}

				// The byte after BT decides how operand blocks are delimited
				boolean skipTest = false;
				if(leadFlag <= 0){
					// If a space, CR or LF follows BT, that byte becomes the delimiter and all
					// three bytes are skipped; otherwise the delimiter is a space and only BT is
					// skipped. With a space delimiter readOperandBlock scans for operators instead
					// of splitting at each space.
					boolean delimited = bytes[i + 2] == ' ' || bytes[i + 2] == '\r' || bytes[i + 2] == '\n';
					if (delimited){
						leadFlag = bytes[i + 2];
						i = i + 3;
					}
					if (!delimited || flag != 0){
						leadFlag = ' ';
						i = i + 2;
						skipTest = flag != 0;
					}
				}

				// Blocks are read until the two bytes ET; the cursor object carries back how far
				// readOperandBlock advanced.
				while(skipTest || ((i < bytes.length) && (bytes[i] != 'E' || bytes[i + 1] != 'T')))
				{
					skipTest = false;

					OffsetCursor cursor = new OffsetCursor(i);
					byte[] block = readOperandBlock(cursor, bytes, leadFlag);
					String joined = "";
					i = cursor.value;

					// The last two bytes of the block hold the operator
					byte[] operator = new byte[block.length - (block.length - 2)];
					if (block.length > 1){
						boolean skipCopyTest = flag != 0;
						int k = 0;
						for (int m = block.length - 2; skipCopyTest || m < block.length; m++){
							skipCopyTest = false;
							operator[k] = block[m];
							k++;
						}
						// A block ending in a quote gets a zero first byte, so quote operators are
						// recognised by the second byte alone.
						if (operator[1] == '\''){
							operator[0] = 0;
							operator[1] = '\'';
						}
					}

					// While useLep is 0, a T* block marks the next run as starting a paragraph;
					// the block itself produces no text.
					if (operator[0] == 'T' && operator[1] == '*'){
						boolean skipScanTest = flag != 0;
						for (int k = 0; skipScanTest || k != block.length; k++){
							skipScanTest = false;
							if ((block[k] != 'T' || block[k + 1] != 'r') && useLep == 0){
								parTab.value = InheritableBoolean.TRUE;
							}
						}
						continue;
					}

					// Ts marks the next run as not starting a paragraph.
					if (operator[0] == 'T' && operator[1] == 's'){
						parTab.value = InheritableBoolean.FALSE;
						if (flag == 0)
							continue;
					}

					if (operator[0] == 'T' && operator[1] == 'r'){
						useLep = 1;
						if (flag == 0)
							continue;
					}

					// Positioning and font blocks only update state; any operands pending in
					// currLine are joined to the block first.
					if (operator[0] == 'T' && operator[1] == 'm' || operator[0] == 'T' && operator[1] == 'd' || operator[0] == 'T' && operator[1] == 'D'
							|| operator[0] == 'T' && operator[1] == 'f' || operator[0] == 'T' && operator[1] == 'L'){
						if (block[0] != '('){
							if (currLine != null){
								boolean namedFont = true;
								boolean skipNameTest = flag != 0;
								for (int k = 0; skipNameTest || k != block.length; k++){
									skipNameTest = false;
									if (block[0] == '/')
										namedFont = false;
								}

								join: {
									// A block starting with '/', or an unnamed block ending in Tf,
									// is joined to the pending operands with joinTokens.
									if (block[block.length - 2] == 'T' && block[block.length - 1] == 'f' && block[0] != '/' || !namedFont){
										String blockText;
										try{
											blockText = new String(block, lookupStrings[4]);
										}catch(Exception e){
											throw new MergerException(lookupStrings[2]);
										}
										joined = joinTokens(currLine, blockText);
										if (flag == 0)
											break join;
									}

									if (joined.charAt(joined.length() - 2) == 'T' && joined.charAt(joined.length() - 1) == 'L' && joined.length() == 2){
										lineDist = parseFontSize(currLine);
										if (flag == 0)
											break join;
									}

									if (currLine.matches(lookupStrings[7]) && currSpan == null){
										ScaledFloat lastSize = new ScaledFloat(tempFs);
										ScaledFloat currSize = new ScaledFloat(currFs);
										currSpan = parseLead(currLine, formObjFont, lastSize, currSize);
										tempFs = lastSize.value;
										currFs = currSize.value;
									}

									joinOperands(currLine, joined);
								}
								// The pending operands are consumed by this block whatever the
								// join produced.
								currLine = null;
							}

							// A block may hold several operators, e.g. '/F1 12 Tf 100 700 Td'
							// splits into '/F1 12 Tf' and '100 700 Td'; each part is then handled
							// by its last two characters.
							String[] tokens = splitTokens(block);
							boolean skipTokenTest = flag != 0;
							for (int k = 0; skipTokenTest || k < tokens.length; k++){
								skipTokenTest = false;
								String part = tokens[k].trim();
								String closing = part.substring(part.length() - 2);

								tokenDone: {
									if (closing.equals(lookupStrings[7])){
										// A part made only of the operator carries no operands and
										// is skipped.
										if (part.length() <= 2)
											break tokenDone;
										ScaledFloat lastSize = new ScaledFloat(tempFs);
										ScaledFloat currSize = new ScaledFloat(currFs);
										// parseLead returns the font name and writes the sizes
										// back through the ScaledFloat holders, which are then
										// copied into tempFs and currFs.
										currSpan = parseLead(part, formObjFont, lastSize, currSize);
										tempFs = lastSize.value;
										currFs = currSize.value;
										if (flag == 0)
											break tokenDone;
									}

									if (closing.equals(lookupStrings[19])){
										// comRpl marks the next run as a line break, and lineDist
										// takes the number before the operator.
										comRpl.value = true;
										lineDist = parseLineDist(part);
										if (flag == 0)
											break tokenDone;
									}

									if (closing.equals(lookupStrings[8]) || closing.equals(lookupStrings[11]) || closing.equals(lookupStrings[10])){
										// Runs only when operands are separated from the operator
										// by whitespace. updateTextMatrix receives currLineOffset
										// as its currentLead and currentLead as its
										// currLineOffset, so the offsets it computes land in
										// currLineOffset for the next run; comRpl is passed as its
										// inter and movFlag as its comRpl.
										if (part.length() > 2 && (part.charAt(part.length() - 3) == ' ' || part.charAt(part.length() - 3) == '\n'))
											prevData = updateTextMatrix(part, currLineOffset, reposFlag, comRpl, parTab, lastData, leadBuffer, currentLead, movFlag);

										// At a size of 1 or less the real size comes from the
										// fourth matrix entry of prevData or else lastData: with
										// '12 0 0 12' and size 1, the lookupStrings[8] closing
										// sets the absolute value 12, while the other two
										// multiply, 1 × 12 = 12.
										if (currFs <= 1.0F && (prevData != null || lastData != null)){
											String[] fontSections = prevData != null ? prevData.split(" ") : lastData.split(" ");
											if (closing.equals(lookupStrings[8])){
												currFs = Math.abs(Float.parseFloat(fontSections[3]));
												if (flag != 0)
													currFs *= Math.abs(Float.parseFloat(fontSections[3]));
											}else{
												currFs *= Math.abs(Float.parseFloat(fontSections[3]));
											}
										}
										movFlag.value = false;
									}
								}
							}
						}
						continue;
					}

					// Every operator other than quote, backslash, Tj and TJ ends here with
					// continue; only text-showing blocks go on to build runs.
					if (operator[1] != '\'' && operator[1] != '\\' && (operator[0] != 'T' || operator[1] != 'j')
							&& (operator[0] != 'T' || operator[1] != 'J')){
						if (joined.equals(lookupStrings[24]))
							movFlag.value = true;

						if (!joined.endsWith(lookupStrings[22]) && !joined.endsWith(lookupStrings[23]) && !joined.endsWith("") && !joined.endsWith(lookupStrings[20])
								&& !joined.equals(lookupStrings[21]) && !joined.equals("")){
							if (currLine == null)
								currLine = "";
							currLine = currLine + joined;
							if (currLine.charAt(0) == '/')
								currLine = currLine + " ";
							operandCounter++;
						}
						continue;
					}

					if (currLine != null)
						joinTokens(currLine, joined);

					// Bytes collected before this section supply defaults: a font name and size
					// when no font is set yet, and a line distance when none is known.
					if (leadBuffer != null){
						Object[] temp = leadBuffer.toArray();
						byte[] names = new byte[temp.length];
						boolean skipCopyTest = flag != 0;
						for (int n = 0; skipCopyTest || n < temp.length; n++){
							skipCopyTest = false;
							names[n] = ((Integer) temp[n]).byteValue();
						}

						String lead;
						try{
							lead = new String(names, lookupStrings[4]);
						}catch(Exception e){
							throw new MergerException(lookupStrings[2]);
						}

						if (currSpan.length() == 0){
							float fontSize = parseFontSizeInto(lead, currSpan);
							// A font found in the lead becomes the remembered formObjFont;
							// otherwise currSpan is refilled from the remembered one.
							restore: {
								if (currSpan.length() > 0){
									if (formObjFont.length() > 0)
										formObjFont.delete(0, formObjFont.length());
									formObjFont.append(currSpan);
									if (flag == 0)
										break restore;
								}
								if (currSpan.length() > 0)
									currSpan.delete(0, currSpan.length());
								currSpan.append(formObjFont);
							}
							// The lead's size is used only when no size has been set for this
							// block, and tempFs keeps it for later blocks.
							if (currFs == 0.0F){
								currFs = fontSize;
								tempFs = currFs;
							}
						}

						if (lineDist == Float.MIN_VALUE)
							lineDist = parseFontSize(lead);
					}

					String token;
					try{
						token = new String(block, lookupStrings[4]);
					}catch(Exception e){
						throw new MergerException(lookupStrings[2]);
					}

					addText: {
						// isTextShow is true when positioning or font operators precede the string
						// inside the same block; collectRuns then splits the block into runs,
						// starting from a parent run that carries the state gathered so far.
						if (isTextShow(token)){
							if (currSpan.length() > 0)
								currSpan.delete(0, currSpan.length());
							currSpan.append(formObjFont);
							ScaledFloat parentSize = new ScaledFloat(currFs);
							TextRun parentRun = createParentRun(lineDist, parentSize, currSpan, currLineOffset, parTab, reposFlag, comRpl);
							currFs = parentSize.value;
							// collectRuns returns the font buffer to carry into later blocks.
							formObjFont = collectRuns(token, ts, block, parentRun, leadBuffer, lastData, currentLead, movFlag);
							parTab.value = InheritableBoolean.INHERIT;
							reposFlag.value = false;
							comRpl.value = false;
							if (flag == 0)
								break addText;
						}

						boolean isTextFlag = true;
						String tempTM = null;

						// Quote operators move to a new line: they set a line break with lineDist
						// -1, and when no matrix text is pending in prevData they also mark a
						// paragraph.
						if (token.charAt(token.length() - 1) == '\'' || token.charAt(token.length() - 1) == '"'){
							if (prevData == null){
								parTab.value = InheritableBoolean.TRUE;
								if (flag != 0){
									comRpl.value = true;
									lineDist = -1.0F;
								}
							}else{
								comRpl.value = true;
								lineDist = -1.0F;
							}
						}

						// A block holding only the operator takes its operands from currLine.
						if (token.length() <= 2 && currLine != null)
							token = currLine + token;

						if (token.charAt(0) == 'T' && token.charAt(1) == '*')
							parTab.value = InheritableBoolean.TRUE;

						// With no size from this block, the size of the previous text block is
						// reused.
						if (currFs == 0.0F)
							currFs = tempFs;

						ScaledFloat fontSize = new ScaledFloat(currFs);
						// mergeBuffer fills an empty currSpan with the remembered font and derives
						// the size from the matrix text in prevData, scaling as shown in its own
						// comment.
						currSpan = mergeBuffer(fontSize, currSpan, formObjFont, tempFs, prevData);
						float mergedSize = fontSize.value;
						BooleanHolder literal = new BooleanHolder(isTextFlag);
						ScaledFloat runSize = new ScaledFloat(mergedSize);
						ts = addRuns(token, ts, block, literal, tempTM, runSize, currLineOffset, currSpan, lineDist, reposFlag, comRpl, parTab);
						currFs = runSize.value;

						// The latest matrix text outlives this block in lastData and is cleared
						// from prevData.
						if (prevData != null)
							lastData = prevData;

						prevData = null;
						parTab.value = InheritableBoolean.INHERIT;
						reposFlag.value = false;
						comRpl.value = false;
						operandCounter = 0;

						if (formObjFont.length() > 0)
							formObjFont.delete(0, formObjFont.length());
						formObjFont.append(currSpan.toString());
					}

					// After every text-showing block the size moves to tempFs and the per-block
					// state is cleared, including leadBuffer, so the next block's defaults come
					// only from bytes collected after this section.
					tempFs = currFs;
					currFs = 0.0F;
					if (currSpan.length() > 0)
						currSpan.delete(0, currSpan.length());
					currLineOffset[0] = Float.MIN_VALUE;
					currLineOffset[1] = Float.MIN_VALUE;
					currLine = null;
					comRpl.value = false;
					leadBuffer = null;
					useLep = 0;
				}

				// ET restores movFlag, and i then skips the two bytes of ET.
				if ((i < bytes.length) && (bytes[i] == 'E') && (bytes[i+1] == 'T'))
					movFlag.value = true;

				i = i + 2;
				comRpl.value = false;
				if (flag == 0)
					continue;
			}

			if(leadBuffer == null)
				leadBuffer = new ArrayList();

			// Each byte outside a BT...ET section is kept, boxed as Integer, for later font and
			// offset lookups.
			leadBuffer.add(new Integer(bytes[i]));
		}
	}

	/**
	 * Only an empty currSpan triggers font and size derivation; a filled one keeps its font and
	 * falls back to tempFs only when the size is 0. With size 0 and matrix '1 0 0 1' the size
	 * becomes 1; with size 10 and '0.5 0 0 0.5' the fourth entry is not above 1, so the size
	 * becomes 10 × 0.5 = 5; with no matrix text the size is tempFs.
	 */
	private StringBuffer mergeBuffer(ScaledFloat currFontSize, StringBuffer currSpan, StringBuffer formObjFont, float tempFs, String lastData){
		int flag = PdfDocument.branchFlag;

		if(currSpan.length() == 0){
			currSpan.append(formObjFont.toString());

			if(lastData != null){
				String[] fontSections = lastData.split(" ");

				if(currFontSize.value == 0.0F){
					currFontSize.value = Float.parseFloat(fontSections[3]);
					if (flag == 0)
						return currSpan;
				}

				if(Float.parseFloat(fontSections[3]) > 1.0F){
					currFontSize.value = Float.parseFloat(fontSections[3]);
					if (flag == 0)
						return currSpan;
				}

				currFontSize.value = currFontSize.value * Float.parseFloat(fontSections[3]);
				if (flag == 0)
					return currSpan;
			}

			currFontSize.value = tempFs;
			if (flag == 0)
				return currSpan;
		}

		if(currFontSize.value == 0.0F)
			currFontSize.value = tempFs;

		return currSpan;
	}

	/**
	 * Reads one operand block starting at cursor.value and moves the cursor past it and its
	 * delimiter. With a non-space delimiter the block runs to the next delimiter byte; with a
	 * space, scanToOperator decides where it ends.
	 */
	private byte[] readOperandBlock(OffsetCursor cursor, byte[] bytes, byte delimiter){
		ArrayList block = new ArrayList();

		if (delimiter != ' '){
			while (cursor.value < bytes.length && bytes[cursor.value] != delimiter){
				block.add(new Byte(bytes[cursor.value]));
				cursor.value++;
			}
		}else{
			cursor.value = scanToOperator(bytes, cursor.value, block);
		}

		// After a closing string or array, take the following operator as well
		if (bytes[cursor.value - 1] == ')' || bytes[cursor.value - 1] == ']'){
			// Spaces between the closing byte and the operator are skipped, and the two bytes
			// after them are compared with the operator names in lookupStrings.
			while (bytes[cursor.value + 1] == ' ')
				cursor.value++;

			String next;
			try{
				next = new String(bytes, cursor.value + 1, 2, lookupStrings[4]);
			}catch(Exception e){
				throw new MergerException(lookupStrings[2]);
			}

			if (next.equals(lookupStrings[12]) || next.equals(lookupStrings[9]) || next.equals("") || next.equals("") || next.equals(lookupStrings[7]) || next.equals(lookupStrings[8])
					|| next.equals(lookupStrings[11]) || next.equals(lookupStrings[10])){
				block.add(new Byte(bytes[cursor.value + 1]));
				block.add(new Byte(bytes[cursor.value + 2]));
				cursor.value += 2;
			}
		}

		// The delimiter is consumed but not stored in the block.
		if (cursor.value < bytes.length && bytes[cursor.value] == delimiter)
			cursor.value++;

		Object[] temp = block.toArray();
		byte[] result = new byte[temp.length];
		boolean skipTest = PdfDocument.branchFlag != 0;
		for (int n = 0; skipTest || n < temp.length; n++){
			skipTest = false;
			result[n] = (Byte) temp[n];
		}
		return result;
	}

	/**
	 * Collects bytes from pos until a line break or until a text operator ends the block, and
	 * returns the position after what it consumed. For '0 0 Td' followed by a newline it collects
	 * '0 0 ', appends 'Td' after the loop and returns at the newline; the next call stops at once,
	 * consumes the newline and yields an empty block.
	 */
	private int scanToOperator(byte[] bytes, int pos, ArrayList collected){
		int flag = PdfDocument.branchFlag;
		boolean scanning = true;

		boolean skipTest = flag != 0;
		while (skipTest || (pos < bytes.length && bytes[pos] != '\n' && scanning)){
			skipTest = false;

			plainByte: {
				switch (bytes[pos]){
				// A quote right after an unescaped ')', or after whitespace that follows ')', ends
				// the scan and is appended after the loop; anywhere else it is ordinary data.
				case '\'':
					if ((bytes[pos - 1] != ')' || bytes[pos - 2] == '\\')
							&& (bytes[pos - 1] != ' ' && bytes[pos - 1] != '\n' || bytes[pos - 2] != ')')){
						collected.add(new Byte(bytes[pos]));
						pos++;
						if (flag == 0)
							continue;
					}
					scanning = false;
					if (flag != 0)
						break;
					continue;
				case 'T':
					break;
				default:
					break plainByte;
				}

				// A letter right after the two bytes means a longer keyword, not a text operator
				boolean operatorEnd = true;
				// Bytes 65 to 90 and 97 to 122 are the ASCII letters.
				if (pos + 2 < bytes.length && (bytes[pos + 2] > 64 && bytes[pos + 2] < 91 || bytes[pos + 2] > 96 && bytes[pos + 2] < 123))
					operatorEnd = false;

				if (operatorEnd){
					// A 'T' whose next byte is none of f, m, L, d, *, D, J or j is ordinary data.
					if (bytes[pos + 1] != 'f' && bytes[pos + 1] != 'm' && bytes[pos + 1] != 'L' && bytes[pos + 1] != 'd' && bytes[pos + 1] != '*'
							&& bytes[pos + 1] != 'D' && bytes[pos + 1] != 'J' && bytes[pos + 1] != 'j'){
						collected.add(new Byte(bytes[pos]));
						pos++;
						if (flag == 0)
							continue;
					}

					operatorDone: {
						starOperator: {
							switch (bytes[pos + 1]){
							// T* always ends the scan.
							case '*':
								break starOperator;
							case 'D':
							case 'L':
							case 'd':
							case 'f':
							case 'm':
								break;
							case 'J':
							case 'j':
								// TJ and Tj end the scan only right after a closing ')', ']' or
								// '>', or after whitespace that follows one, and only if no ')'
								// comes right after the operator; otherwise the bytes belong to
								// the text.
								if (bytes[pos - 1] != ')' && bytes[pos - 1] != ']' && bytes[pos - 1] != '>' && (bytes[pos - 1] != ' '
										&& bytes[pos - 1] != '\n' || bytes[pos - 2] != ')' && bytes[pos - 2] != ']' && bytes[pos - 2] != '>')
										|| bytes[pos + 2] == ')'){
									collected.add(new Byte(bytes[pos]));
									pos++;
									if (flag == 0)
										break operatorDone;
								}
								scanning = false;
								if (flag != 0)
									break;
								break operatorDone;
							default:
								break operatorDone;
							}

							// Td, TD, TL, Tf and Tm end the scan when a digit and then whitespace
							// precede them, that is when they have numeric operands; in '0 0 Td'
							// the '0' and the space before 'T' stop it.
							if ((bytes[pos - 1] == ' ' || bytes[pos - 1] == '\n') && bytes[pos - 2] > '/' && bytes[pos - 2] < ':'
									&& bytes[pos + 2] != ')'){
								scanning = false;
								if (flag == 0)
									break operatorDone;
							}
							collected.add(new Byte(bytes[pos]));
							pos++;
							if (flag == 0)
								break operatorDone;
						}
						scanning = false;
					}
					if (flag == 0)
						continue;
				}
			}

			collected.add(new Byte(bytes[pos]));
			pos++;
		}

		// The operator that stopped the scan is appended and skipped; a line break is consumed,
		// and kept only if something was collected.
		if (pos < bytes.length){
			if (bytes[pos] == 'T' && (bytes[pos + 1] == 'f' || bytes[pos + 1] == 'm' || bytes[pos + 1] == 'L' || bytes[pos + 1] == 'd'
					|| bytes[pos + 1] == '*' || bytes[pos + 1] == 'D' || bytes[pos + 1] == 'J' || bytes[pos + 1] == 'j')){
				collected.add(new Byte(bytes[pos]));
				collected.add(new Byte(bytes[pos + 1]));
				pos += 2;
				if (flag == 0)
					return pos;
			}

			if (bytes[pos] == '\''){
				collected.add(new Byte(bytes[pos]));
				pos++;
				if (flag == 0)
					return pos;
			}

			if (bytes[pos] == '\n'){
				if (collected.size() > 0)
					collected.add(new Byte(bytes[pos]));
				pos++;
			}
		}
		return pos;
	}

	/**
	 * Gives the last two characters of a token, or an empty string for tokens ending in a quote or
	 * shorter than two characters.
	 */
	private String getClosing(String token){
		String closing = "";
		if (token.length() > 1){
			closing = token.substring(token.length() - 2);
			if (token.charAt(token.length() - 1) == '\'')
				closing = "";
		}
		return closing;
	}

	/**
	 * Builds the run that collectRuns completes with the first string of the block, copying the
	 * state gathered before that string. Offsets still at Float.MIN_VALUE are left unset on the
	 * run.
	 */
	private TextRun createParentRun(float lineDist, ScaledFloat fontSize, StringBuffer font, float[] offsets, InheritableHolder parTab,
			BooleanHolder reposFlag, BooleanHolder lineBreak){
		TextRun run = null;

		if (font != null || fontSize.value != 0.0F || offsets[0] != Float.MIN_VALUE || lineDist != Float.MIN_VALUE){
			run = new TextRun();
			if (offsets[0] != Float.MIN_VALUE)
				run.setOffsetX(offsets[0]);
			if (offsets[1] != Float.MIN_VALUE)
				run.setOffsetY(offsets[1]);
			run.setLineDistance(lineDist);
			run.setFont(font.toString());
			run.setFontSize(fontSize.value);
			run.setParagraph(parTab.value);
			run.setRepositioned(reposFlag.value);
			run.setLineBreak(lineBreak.value);
		}
		return run;
	}

	/**
	 * Creates one TextRun per non-null piece returned by extractOperands and appends it to ts.
	 * Only the first run gets the pending offsets, line distance and flags; after each run they
	 * are reset, and reposFlag is set so every later run is marked repositioned.
	 */
	private TextLine addRuns(String token, TextLine ts, byte[] block, BooleanHolder literal, String rawText, ScaledFloat fontSize,
			float[] offsets, StringBuffer font, float lineDist, BooleanHolder reposFlag, BooleanHolder lineBreak,
			InheritableHolder parTab){
		int flag = PdfDocument.branchFlag;
		HashMap operands = extractOperands(token, block, literal, rawText);

		boolean skipTest = flag != 0;
		for (int i = 0; skipTest || i < operands.size(); i++){
			skipTest = false;

			if (operands.get(new Integer(i)) != null){
				TextRun run = new TextRun();
				run.setText((byte[]) operands.get(new Integer(i)));

				placed: {
					if (offsets[0] != Float.MIN_VALUE){
						run.setOffsetX(offsets[0]);
						run.setOffsetY(offsets[1]);
						if (flag == 0)
							break placed;
					}
					// A later piece without its own offset turns an INHERIT paragraph state into
					// FALSE for that run.
					if (i > 0 && parTab.value == InheritableBoolean.INHERIT)
						parTab.value = InheritableBoolean.FALSE;
				}

				run.setFont(font.toString());
				run.setFontSize(fontSize.value);
				run.setLineDistance(lineDist);
				run.setParagraph(parTab.value);
				run.setLiteral(literal.value);

				// For hex strings the raw text is the piece's bytes decoded with the
				// lookupStrings[4] charset; literal strings keep the rawText passed in.
				if (!literal.value){
					try{
						rawText = new String((byte[]) operands.get(new Integer(i)), lookupStrings[4]);
					}catch(Exception e){
						throw new MergerException(lookupStrings[2]);
					}
				}

				run.setRawText(rawText);
				run.setRepositioned(reposFlag.value);
				run.setLineBreak(lineBreak.value);
				ts.getRuns().add(run);

				// These resets reach the caller through the shared offsets array and the holders;
				// lineDist is only a local copy.
				lineDist = Float.MIN_VALUE;
				offsets[0] = Float.MIN_VALUE;
				offsets[1] = Float.MIN_VALUE;
				reposFlag.value = true;
				parTab.value = InheritableBoolean.INHERIT;
				lineBreak.value = false;
			}
		}
		return ts;
	}

	/**
	 * Reads the font name and size of the last '/name size' group that ends at the operator
	 * matched by lookupStrings[7]. When the group has three parts with a two-character operator,
	 * as '/F1 12' followed by the operator, the name F1 and size 12 are returned and also stored
	 * as lastFont and lastSize; otherwise the last font and size are reused.
	 */
	private StringBuffer parseLead(String text, StringBuffer lastFont, ScaledFloat lastSize, ScaledFloat currSize) {
		StringBuffer formObjFont = new StringBuffer();

		int tjIndex = text.indexOf(lookupStrings[7]);
		int fontTagIndex = text.indexOf('/');
		int savedFont = fontTagIndex;

		// Find the last '/' before the operator
		boolean skipTest = PdfDocument.branchFlag != 0;
		// Moves fontTagIndex to the last '/' that starts before the operator; with a single '/' at
		// index 0 the loop ends after one step with savedFont at -1.
		while (skipTest || (fontTagIndex < tjIndex && savedFont > -1)) {
			skipTest = false;
			if (!(savedFont < tjIndex - 1))
				break;
			fontTagIndex = savedFont;
			savedFont = text.indexOf('/', fontTagIndex + 1);
		}

		// The slice runs from that '/' to the end of the two-character operator; matches of
		// lookupStrings[6] become spaces before splitting.
		String styleStack = text.substring(fontTagIndex, fontTagIndex + tjIndex + 2 - fontTagIndex).trim().replaceAll(lookupStrings[6], " ");

		String[] sStack = styleStack.split(" ");

		if (sStack.length == 3 && sStack[2].trim().length() == 2) {
			int nIndex = styleStack.indexOf(" ");
			if (formObjFont.length() > 0)
				formObjFont.delete(0, formObjFont.length());

			formObjFont.append(styleStack.substring(1, nIndex));

			currSize.value = Float.valueOf(styleStack.substring(nIndex + 1, styleStack.indexOf(" ", nIndex + 1)));

			if (lastFont.length() > 0)
				lastFont.delete(0, lastFont.length());

			lastFont.append(formObjFont);

			lastSize.value = currSize.value;
		}

		if (formObjFont.length() == 0) {
			formObjFont.append(lastFont.toString());
			currSize.value = lastSize.value;
		}

		return formObjFont;
	}

	/**
	 * Returns the number before the operator matched by lookupStrings[19], or Float.MIN_VALUE when
	 * no space precedes the operator. For '14', a space and the operator, psIndex equals tlIndex -
	 * 1, is reset to 0, and the result is 14.
	 */
	private float parseLineDist(String text){

		float offsets = Float.MIN_VALUE;

		int tlIndex = text.trim().indexOf(lookupStrings[19]);

		int psIndex = text.indexOf(" ");
		int save = psIndex;

		// Otherwise psIndex steps through the spaces until the next one would reach the space
		// before the operator.
		if (psIndex != tlIndex - 1) {
			for (; psIndex != -1 && save < tlIndex - 1; psIndex = save, save = text.indexOf(" ", psIndex + 1)) {
			}
		}
		else
			psIndex = 0;

		if (text.charAt(tlIndex - 1) == ' ') {
			offsets = Float.parseFloat(text.substring(psIndex, tlIndex - 1 - psIndex).trim());
		}

		return offsets;
	}

	/**
	 * Updates the position of the next run from a positioning part. currentLead receives the last
	 * two numbers of the part. For Tm the matrix text is returned and the offsets are shifted by
	 * currLineOffset; for Td the previous lead and the scale from tempGenStack's fourth entry are
	 * applied and flags set; other parts apply the scale or a paragraph mark. The return value is
	 * non-null only for parts ending in Tm.
	 */
	private String updateTextMatrix(String token, float[] currentLead, BooleanHolder reposFlag, BooleanHolder inter, InheritableHolder parTab, String tempGenStack,ArrayList tDs,float[] currLineOffset, BooleanHolder comRpl) {
		int flag = PdfDocument.branchFlag;

		float[] tempForAft = new float[2];
		tempForAft[0] = Float.MIN_VALUE;
		tempForAft[1] = Float.MIN_VALUE;

		String tempLineOffsets = null;
		boolean parTabF = false;
		// Refers to the same array as currentLead, not a copy
		float[] previousLead = null;

		if (currentLead[0] != Float.MIN_VALUE)
			previousLead = currentLead;

		// Parts of two characters or fewer carry no operands and leave everything unchanged.
		if (token.length() > 2) {
			float[] localoffsets = parseOffsets(token);
			currentLead[0] = localoffsets[0];
			currentLead[1] = localoffsets[1];

			// Offsets that cannot be parsed stop here with null and no flag changes.
			if (currentLead[0] == Float.MIN_VALUE)
				return null;

			// Offsets found in the bytes before the text section, through parseBounds, become the
			// line offset and are added below when a line break is pending.
			if (tDs != null)
				tempForAft = parseBounds(tDs);

			if (tempForAft[0] != Float.MIN_VALUE) {
				parTabF = true;
				currLineOffset[0] = tempForAft[0];
				currLineOffset[1] = tempForAft[1];
			}

			if (token.charAt(token.length() - 2) == 'T' && token.charAt(token.length() - 1) == 'm') {
				tempLineOffsets = applyMatrix(token, currLineOffset, currentLead);
			} else {
				String[] tempGenSat = null;

				if (tempGenStack != null)
					tempGenSat = tempGenStack.split(" ");

				matrix: {
					if (token.charAt(token.length() - 2) == 'T' && token.charAt(token.length() - 1) == 'd') {
						if (previousLead != null) {
							if (currentLead[0] == Float.MIN_VALUE)
								currentLead[0] = 0.0F;
							currentLead[0] += previousLead[0];
							if (currentLead[1] == Float.MIN_VALUE)
								currentLead[1] = 0.0F;
							currentLead[1] += previousLead[1];
						}

						// A nonzero vertical move marks the run as repositioned unless a line
						// break is pending; with tempGenStack '12 0 0 12' a move of -1 becomes
						// -12.
						if (currentLead[1] != 0.0F) {
							if (tempGenStack != null && Float.parseFloat(tempGenSat[3]) > 1.0F) {
								if (currentLead[1] == Float.MIN_VALUE)
									currentLead[1] = 0.0F;
								currentLead[1] *= Float.parseFloat(tempGenSat[3]);
							}
							if (!comRpl.value)
								reposFlag.value = true;
						}

						// Without a pending line break the Td handling ends here.
						if (!comRpl.value)
							break matrix;

						if (tempForAft[0] == Float.MIN_VALUE && currLineOffset[0] != Float.MIN_VALUE) {
							if (currentLead[0] == Float.MIN_VALUE)
								currentLead[0] = 0.0F;
							if (currentLead[1] == Float.MIN_VALUE)
								currentLead[1] = 0.0F;
							currentLead[0] += currLineOffset[0];
							currentLead[1] += currLineOffset[1];
							if (flag == 0)
								break matrix;
						}

						if (tempForAft[0] != Float.MIN_VALUE) {
							if (currentLead[0] == Float.MIN_VALUE)
								currentLead[0] = 0.0F;
							if (currentLead[1] == Float.MIN_VALUE)
								currentLead[1] = 0.0F;
							currentLead[0] += tempForAft[0];
							currentLead[1] += tempForAft[1];
							if (flag == 0)
								break matrix;
						}

						// inter is set when the vertical offset lies strictly between -1.9 and
						// -1.5, or when both offsets are negative; Td with 0 -1.7 sets it, 5 2
						// does not.
						if ((!(currentLead[1] < -1.5F) || !(currentLead[1] > -1.9F)) && (!(currentLead[0] < 0.0F) || !(currentLead[1] < 0.0F)))
							break matrix;

						inter.value = true;
						if (flag == 0)
							break matrix;
					}

					// For parts other than Td: a scale above 1 in tempGenStack multiplies the
					// vertical offset and marks repositioning; otherwise a nonzero vertical offset
					// marks a new paragraph and sets inter.
					if (tempGenStack != null) {
						if (Float.parseFloat(tempGenSat[3]) > 1.0F) {
							if (currentLead[1] == Float.MIN_VALUE)
								currentLead[1] = 0.0F;
							currentLead[1] *= Float.parseFloat(tempGenSat[3]);
							reposFlag.value = true;
							if (flag == 0)
								break matrix;
						}

						if (currentLead[1] == 0.0F)
							break matrix;

						parTab.value = InheritableBoolean.TRUE;
						inter.value = true;
						if (flag == 0)
							break matrix;
					}

					// With no matrix text the run is only marked repositioned, and only when no
					// line break is pending.
					if (!comRpl.value)
						reposFlag.value = true;
				}

				// Bounds taken from the lead that are both zero are reset, so no offset is
				// recorded for them.
				if (parTabF && currLineOffset[0] == 0.0F && currLineOffset[1] == 0.0F) {
					currLineOffset[0] = Float.MIN_VALUE;
					currLineOffset[1] = Float.MIN_VALUE;
				}
			}
		}

		return tempLineOffsets;
	}

	/**
	 * Returns the last two numbers before a part's final space and two-character operator. For '10
	 * 0 0 10 72 700 Tm', when no item matches the lookupStrings markers below, the numeric tail
	 * has six items and the result is 72 and 700. Seven or more items leave both values at
	 * Float.MIN_VALUE, and fewer than two space-separated tokens return null.
	 */
	private float[] parseOffsets(String text){
		int flag = PdfDocument.branchFlag;

		float[] offsets = new float[2];
		offsets[0] = Float.MIN_VALUE;
		offsets[1] = Float.MIN_VALUE;

		String token = text.substring(0,text.length() - 3).trim();

		if(token.split(" ").length < 2)
			return null;

		StringBuffer buf = new StringBuffer();

		// Collect the trailing numeric part, read backwards
		int i = token.length() - 1;
		boolean skipTest = flag != 0;
		while (skipTest || i >= 0) {
			skipTest = false;
			// The scan stops at the first character that is not a digit, space, '.' or '-', so
			// only the trailing numeric run is kept.
			if (!(token.charAt(i) > '/' && token.charAt(i) < ':' || token.charAt(i) == ' ' || token.charAt(i) == '.' || token.charAt(i) == '-'))
				break;
			buf.append(token.charAt(i));
			i--;
		}

		StringBuffer reversed = buf.reverse();
		char[] tempCharArray = new char[buf.length()];

		skipTest = flag != 0;
		for (int k = 0; skipTest || k < buf.length(); k++) {
			skipTest = false;
			tempCharArray[k] = reversed.charAt(k);
		}

		String[] offs = new String(tempCharArray).trim().replaceAll(lookupStrings[6], " ").split(" ");

		if (offs.length > 1) {
			int itemf = 0;

			skipTest = flag != 0;
			for (int k = 0; skipTest || k < offs.length; k++) {
				skipTest = false;
				// Items up to and including the first one equal to one of these lookupStrings
				// entries are dropped.
				if (offs[k].equals(lookupStrings[22]) || offs[k].equals(lookupStrings[23]) || offs[k].equals(lookupStrings[26])
						|| offs[k].equals(lookupStrings[27]) || offs[k].equals(lookupStrings[28])) {
					itemf = k + 1;
					if (flag == 0)
						break;
				}
			}

			String[] offs3 = new String[offs.length - itemf];
			System.arraycopy(offs, itemf, offs3, 0, offs.length - itemf);

			// Up to six remaining items, as in a full matrix, yield their last two as offsets.
			if (offs3.length < 7) {
				offsets = new float[2];
				offsets[0] = Float.parseFloat(offs3[offs3.length - 2]);
				offsets[1] = Float.parseFloat(offs3[offs3.length - 1]);
			}
			return offsets;
		}

		return offsets;
	}

	/**
	 * Returns the four numbers that precede the last two operands and the operator; for '12 0 0 12
	 * 100 700 Tm' it returns '12 0 0 12'.
	 */
	private String reverseString(String line){
		int flag = PdfDocument.branchFlag;

		String tempCopySkin = line.replaceAll(lookupStrings[6], " ");
		int index = tempCopySkin.length() - 1;

		StringBuffer tempBuf = new StringBuffer();
		int j=0;

		// Walk backwards, keeping the characters after the third space and stopping at the seventh
		boolean skipTest = flag != 0;
		while (skipTest || (index > -1 && j < 7)) {
			skipTest = false;
			// Characters are kept only once three spaces have been passed from the end, and the
			// walk stops after the seventh space, so at most four numbers are kept.
			if (j >= 3) {
				tempBuf.append(tempCopySkin.charAt(index));
			}

			if (tempCopySkin.charAt(index) == ' ') {
				j++;
			}
			index--;
		}

		char[] tempArray = tempBuf.toString().toCharArray();

		int i = 0;
		int last = tempArray.length - 1;

		skipTest = flag != 0;
		// The characters were collected back to front and are swapped into order here.
		while (skipTest || last > i) {
			skipTest = false;
			char temp = tempArray[last];
			tempArray[last] = tempArray[i];
			tempArray[i] = temp;
			last--;
			i++;
		}

		return new String(tempArray).trim();
	}

	/**
	 * Returns the matrix's first four entries and shifts currentLead by lastOffsets. A text
	 * starting and ending with '0', such as '0 1 -1 0', swaps the lead's x and y and becomes '1 0
	 * 0 -1'.
	 */
	private String applyMatrix(String token, float[] lastOffsets, float[] currentLead){
		String parsedData = reverseString(token);

		// A rotated matrix: swap the offsets and the matrix entries
		if (parsedData.charAt(0) == '0' && parsedData.charAt(parsedData.length() - 1) == '0') {
			float t = currentLead[0];
			currentLead[0] = currentLead[1];
			currentLead[1] = t;

			String[] tempS = parsedData.split(" ");

			String s = tempS[0];
			tempS[0] = tempS[1];
			tempS[1] = s;

			s = tempS[2];
			tempS[2] = tempS[3];
			tempS[3] = s;

			StringBuffer temp = new StringBuffer();
			temp.append(tempS[0]);

			boolean skipTest = PdfDocument.branchFlag != 0;
			for (int x = 1; skipTest || x < 4; x++) {
				skipTest = false;
				temp.append(" ");
				temp.append(tempS[x]);
			}

			parsedData = temp.toString();
		}

		// Offsets still at Float.MIN_VALUE count as 0 before the addition.
		if (lastOffsets != null) {
			if (currentLead[0] == Float.MIN_VALUE)
				currentLead[0] = 0.0F;
			currentLead[0] += lastOffsets[0];

			if (currentLead[1] == Float.MIN_VALUE)
				currentLead[1] = 0.0F;
			currentLead[1] += lastOffsets[1];
		}

		return parsedData;
	}

	/**
	 * Reads an offset from the bytes collected before the text section: the part between the last
	 * two occurrences of lookupStrings[3] goes through parseOffsets, and while neither offset is
	 * positive the earlier parts are added in turn. When lookupStrings[5] appears after that and
	 * the word following it starts with 'Do', the result is reset to Float.MIN_VALUE.
	 */
	private float[] parseBounds(ArrayList tDs){
		int flag = PdfDocument.branchFlag;

		float[] offset = new float[2];
		offset[0] = Float.MIN_VALUE;
		offset[1] = Float.MIN_VALUE;

		Object[] temp = tDs.toArray();
		byte[] names = new byte[temp.length];

		boolean skipTest = flag != 0;
		for (int i = 0; skipTest || i < temp.length; i++) {
			skipTest = false;
			names[i] = ((Integer) temp[i]).byteValue();
		}

		String tempbo;

		try{
			tempbo = new String(names,lookupStrings[4]);
		}catch(Exception e){
			throw new MergerException(lookupStrings[2]);
		}

		tempbo = tempbo.trim();
		int firstLep = 0;

		if (tempbo.indexOf(lookupStrings[3]) != -1) {
			firstLep = tempbo.lastIndexOf(lookupStrings[3]);
			String inputOffsets = tempbo.substring(0, firstLep);
			int index2 = inputOffsets.lastIndexOf(lookupStrings[3]);
			String section;

			if (index2 != -1) {
				// The +2 takes in the two characters of the marker at the end of the section.
				section = tempbo.substring(index2 + 2, index2 + 2 + (firstLep + 2) - (index2 + 2)).trim();
			} else {
				section = tempbo.substring(0, firstLep + 2).trim();
			}

			offset = parseOffsets(section.replace('\n', ' '));

			// Add up the earlier sections while no positive offset was found
			skipTest = flag != 0;
			while (skipTest || (offset[0] <= 0.0F && offset[1] <= 0.0F)) {
				skipTest = false;
				if (index2 == -1)
					break;

				float[] inter = parseOffsets(inputOffsets.substring(0, index2 + 2).trim().replace('\n', ' '));

				if (offset[0] == Float.MIN_VALUE)
					offset[0] = 0.0F;

				if (offset[1] == Float.MIN_VALUE)
					offset[1] = 0.0F;

				offset[0] += inter[0];
				offset[1] += inter[1];

				inputOffsets = inputOffsets.substring(0, index2);
				index2 = inputOffsets.lastIndexOf(lookupStrings[3]);
			}
		}

		int indexBT2 = tempbo.lastIndexOf(lookupStrings[5]);

		if (indexBT2 != -1 && indexBT2 > firstLep) {
			String g = tempbo.substring(tempbo.indexOf(' ', indexBT2)).trim();

			if (g.charAt(0) == 'D' && g.charAt(1) == 'o') {
				offset[0] = Float.MIN_VALUE;
				offset[1] = Float.MIN_VALUE;
			}
		}

		return offset;
	}

	/**
	 * Returns Float.MIN_VALUE unless the trimmed token matches the lookupStrings[25] pattern;
	 * otherwise it parses the next-to-last word of the text that ends three characters after that
	 * match.
	 */
	private float parseFontSize(String token) {
		float fontSize = Float.MIN_VALUE;

		String trimmed = token.trim();

		if (trimmed.matches(lookupStrings[25])) {
			int index = trimmed.indexOf(lookupStrings[25]) + 3;

			String[] tempData = trimmed.substring(0, index).trim().split(" ");
			String parsedData = tempData[tempData.length - 2];

			if (parsedData.length() > 1) {
				String newData = null;

				if (!parsedData.matches(lookupStrings[19])) {
					for (int i = parsedData.length() - 1; i >= 0 && (parsedData.charAt(i) > '/' && parsedData.charAt(i) < ':'
							|| parsedData.charAt(i) == ' ' || parsedData.charAt(i) == '.'); i--) {
						newData = newData + parsedData.charAt(i);
					}
				} else {
					for (int i = parsedData.length() - 1; i >= 0 && (parsedData.charAt(index) > '/' && parsedData.charAt(index) < ':'
							|| parsedData.charAt(index) == ' ' || parsedData.charAt(index) == '.'); i--) {
						newData = newData + parsedData.charAt(index);
					}
				}

				char[] tempArray = newData.toCharArray();
				int i = 0;
				int last = tempArray.length - 1;

				boolean skipTest = PdfDocument.branchFlag != 0;
				while (skipTest || last > i) {
					skipTest = false;
					char tempChar = tempArray[last];
					tempArray[last] = tempArray[i];
					tempArray[i] = tempChar;
					last--;
					i++;
				}

				parsedData = new String(tempArray).trim();
			}

			fontSize = Float.parseFloat(parsedData);
		}

		return fontSize;
	}

	/**
	 * Returns 0 unless the trimmed token matches the lookupStrings[7] pattern. Otherwise the text
	 * up to that operator is cut at its last '/', a name taken from between the '/' and the first
	 * space is written into str, replacing its contents, and a number read after that space is
	 * returned.
	 */
	private float parseFontSizeInto(String token, StringBuffer str) {
		float fontSize = 0.0f;

		String trimmed = token.trim();

		if (trimmed.matches(lookupStrings[7])) {
			String tempToken = trimmed.substring(0, trimmed.indexOf(lookupStrings[7]) + 2).trim();
			int index = tempToken.indexOf('/');

			// Move to the last '/' in the token
			boolean skipTest = PdfDocument.branchFlag != 0;
			while (skipTest || index > -1) {
				skipTest = false;
				tempToken = tempToken.substring(index);
				index = tempToken.indexOf('/', 1);
			}

			String parsedData = tempToken.trim().replaceAll(lookupStrings[6], " ");

			int nIndex = parsedData.indexOf(' ');

			if (str.length() > 0)
				str.delete(0, str.length());

			str.append(parsedData.substring(1, nIndex - 1));

			return Float.parseFloat(parsedData.substring(nIndex + 1, parsedData.indexOf(' ', nIndex + 1) - (nIndex + 1)));
		}

		return fontSize;
	}

	/**
	 * Joins pending operands with a block according to the block's last two characters: for the
	 * positioning and font operators named in lookupStrings the pending text comes first, with one
	 * space added when neither side has one; a string block starting with '<' or '(' is returned
	 * on its own.
	 */
	private String joinTokens(String lastToekn, String currToken){
		int flag = PdfDocument.branchFlag;
		String newData = currToken.trim();

		String closing = newData.substring(newData.length() - 2);
		if(newData.charAt(newData.length() - 1 ) == '\'')
			closing = "";

		if (closing.equals(lookupStrings[8]) || closing.equals(lookupStrings[11]) || closing.equals(lookupStrings[10]) || closing.equals(lookupStrings[19]) || closing.equals(lookupStrings[7]))
		{
			if(lastToekn.charAt(lastToekn.length() - 1) != ' ' && newData.charAt(0) != ' '){
				newData = lastToekn + " " + newData;
				if (flag == 0)
					return newData;
			}

			newData = lastToekn + newData;
			if (flag == 0)
				return newData;
		}

		if (closing.equals(lookupStrings[12]) || closing.equals("") || closing.equals(""))
		{
			if(newData.charAt(0) == '<' || newData.charAt(0) == '('){
				return newData;
			}

			lastToekn = lastToekn + newData;
			newData = lastToekn;
			if (flag == 0)
				return newData;
		}

		if(closing.equals(lookupStrings[9]) && newData.charAt(0) != '[')
			newData = lastToekn + newData;

		return newData;
	}

	/**
	 * Prefixes pending operands to a bare Td or TD block of fewer than two words, or to a Tm block
	 * of fewer than six words; pending '100 700' with block 'Td' gives '100 700 Td'. Other blocks
	 * come back trimmed and unchanged.
	 */
	private String joinOperands(String lastToekn, String currToken){
		int flag = PdfDocument.branchFlag;
		String newData = currToken.trim();

		int length = newData.split(" ").length;

		if(newData.charAt(newData.length() - 2) == 'T'){

			if(newData.charAt(newData.length() - 1) == 'd' || newData.charAt(newData.length() - 1) == 'D'){
				if(length >= 2)
					return newData;

				if(lastToekn.charAt(lastToekn.length() - 1) != ' ' && newData.charAt(0) != ' '){
					newData = lastToekn + " " + newData;
					if (flag == 0)
						return newData;
				}

				newData = lastToekn + newData;
				if (flag == 0)
					return newData;
			}

			if(newData.charAt(newData.length() - 1) == 'm' && length < 6){
				if(lastToekn.charAt(lastToekn.length() - 1) != ' ' && newData.charAt(0) != ' '){
					newData = lastToekn + " " + newData;
					if (flag == 0)
						return newData;
				}

				newData = lastToekn + newData;
			}
		}

		return newData;
	}

	/**
	 * Tells whether a text-showing block has text operators before its string or array operand: it
	 * scans back from the end to the operand's opening '[', '(' or '<' and counts operators before
	 * that point. For '0 0 Td (Hi) Tj' the closing is ')', the scan stops at index 6 just before
	 * '(', and countTextOps finds ' Td', so the result is true.
	 */
	private boolean isTextShow(String block) {
		int flag = PdfDocument.branchFlag;
		int start = block.length() - 1;
		int opening = ' ';

		if (block.charAt(block.length() - 1) != '\'' && block.charAt(block.length() - 1) != '"'
				&& (block.charAt(block.length() - 2) != 'T' || block.charAt(block.length() - 1) != 'j')) {
			int arrayStart = '[';

			boolean skipTest = flag != 0;
			while (skipTest || start > 0) {
				skipTest = false;
				if (start - 1 > 0 && block.charAt(start) == arrayStart && block.charAt(start - 1) != '\\' && block.charAt(start - 1) != '(')
					break;
				start--;
			}
		} else {
			// The character closing the string operand
			char closing;
			// For Tj the closing byte sits just before the operator or before the whitespace
			// preceding it; for quote operators it is found the same way one position earlier.
			pick: {
				if (block.charAt(block.length() - 2) == 'T' && block.charAt(block.length() - 1) == 'j') {
					if (block.charAt(block.length() - 3) != '\n' && block.charAt(block.length() - 3) != '\r'
							&& block.charAt(block.length() - 3) != ' ') {
						closing = block.charAt(block.length() - 3);
						if (flag == 0)
							break pick;
					}
					closing = block.charAt(block.length() - 4);
					if (flag == 0)
						break pick;
				}

				if (block.charAt(block.length() - 2) != '\n' && block.charAt(block.length() - 2) != '\r'
						&& block.charAt(block.length() - 2) != ' ') {
					closing = block.charAt(block.length() - 2);
					if (flag != 0)
						closing = block.charAt(block.length() - 3);
				} else {
					closing = block.charAt(block.length() - 3);
				}
			}

			boolean skipTest = false;
			// Any other closing leaves the opening as a space, so the scan stops at a space.
			if (closing == '>') {
				opening = '<';
			} else if (closing == ')') {
				opening = '(';
				skipTest = flag != 0;
			}

			while (skipTest || start > 0) {
				skipTest = false;
				if (start - 1 > 0 && block.charAt(start) == opening && block.charAt(start - 1) != '\\') {
					start--;
					if (flag == 0)
						break;
				}
				start--;
			}
		}

		// A start of 2 or less leaves no room for an operator before the operand.
		if (start > 2) {
			if (countTextOps(block, start) > 0)
				return true;
			return false;
		}
		return false;
	}

	/**
	 * Counts two-letter text operators in data up to and including index; each match skips three
	 * characters.
	 */
	private int countTextOps(String data, int index){
		int flag = PdfDocument.branchFlag;
		int count = 0;

		data = data.substring(0, index + 1);

		int i = 0;
		boolean skipTest = flag != 0;
		while (skipTest || i + 2 < data.length()) {
			skipTest = false;

			if (data.charAt(i) == ' ' && (data.charAt(i+1) == 'T' && (data.charAt(i+2) == 'd' || data.charAt(i+2) == 'f'
					|| data.charAt(i+2) == 'j' || data.charAt(i+2) == 'c' || data.charAt(i+2) == 'w' || data.charAt(i+2) == 'm'
					|| data.charAt(i+2) == 'J' || data.charAt(i+2) == 'D') || data.charAt(i+1) == '\'' && data.charAt(i+2) == ' ')) {
				count++;
				i = i + 3;
				if (flag == 0)
					continue;
			}

			if (data.charAt(i+1) == 'T' && (data.charAt(i+2) == 'd' || data.charAt(i+2) == 'f' || data.charAt(i+2) == 'j'
					|| data.charAt(i+2) == 'm' || data.charAt(i+2) == 'J' || data.charAt(i+2) == 'D' || data.charAt(i+2) == 'c'
					|| data.charAt(i+2) == 'w')) {
				count++;
				i = i + 3;
				if (flag == 0)
					continue;
			}

			i++;
		}

		return count;
	}

	/**
	 * Splits a block after each Tf, Tm, Td, TL or TD, trimming each part; bytes after the last
	 * such operator are dropped, and the array holds at most ten parts.
	 */
	private String[] splitTokens(byte[] block){
		int flag = PdfDocument.branchFlag;
		String[] tokens = new String[10];
		int i = 0;
		int index = 0;
		ArrayList buffer = new ArrayList();

		boolean skipTest = flag != 0;
		while (skipTest || i < block.length) {
			skipTest = false;

			switch (block[i]) {
			case 'T':
				if (block[i+1] == 'f' || block[i+1] == 'm' || block[i+1] == 'd' || block[i+1] == 'L' || block[i+1] == 'D'){
					buffer.add(new Byte(block[i]));
					buffer.add(new Byte(block[i+1]));

					i = i + 2;

					Object[] temp = buffer.toArray();
					byte[] names = new byte[temp.length];

					boolean skipCopyTest = flag != 0;
					for (int g = 0; skipCopyTest || g < temp.length; g++){
						skipCopyTest = false;
						names[g] = (Byte) temp[g];
					}

					try{
						tokens[index] = new String(names,lookupStrings[4]);
					}catch(Exception e){
						throw new MergerException(lookupStrings[2]);
					}

					tokens[index] = tokens[index].trim();
					index++;
					buffer = new ArrayList();
					if (flag == 0)
						continue;
				}

				buffer.add(new Byte(block[i]));
				i++;
				if (flag == 0)
					continue;
				break;
			default:
				break;
			}

			buffer.add(new Byte(block[i]));
			i++;
		}

		return copyStrings(tokens,index);
	}

	/**
	 * Splits a block that mixes positioning or font operators with strings into runs. readOperator
	 * gathers bytes until an operator completes a segment; segments with state operators update
	 * paragraph, font, line and offset state, and each string-showing segment becomes runs through
	 * addRun. The first run completes parentRun and later runs are new; the returned font buffer
	 * is carried by the caller into later blocks.
	 */
	private StringBuffer collectRuns(String data, TextLine ts,byte[] pTextList, TextRun parentRun, ArrayList operandList, String fontMtx, float[] tMData, BooleanHolder inter){
		int flag = PdfDocument.branchFlag;
		int index = 0;
		boolean found = false;

		ArrayList operator = new ArrayList();
		InheritableHolder parTab = new InheritableHolder();
		StringBuffer currSpan = new StringBuffer();
		float currFs = 0.0f;
		StringBuffer formObjFont = new StringBuffer();
		float tempFs = 0.0f;
		float lineDist = Float.MIN_VALUE;
		float[] currentScaln = new float[] {Float.MIN_VALUE,Float.MIN_VALUE};
		boolean reposFlag = false;
		boolean lineBreak = false;
		int inter1 = 0;
		String localCurrTM = null;

		while(index < data.length()){

			OffsetCursor cursor = new OffsetCursor(index);
			BooleanHolder tjOperator = new BooleanHolder(found);
			// readOperator moves the cursor and sets tjOperator when the bytes gathered so far
			// complete a segment.
			readOperator(data,cursor,operator,tjOperator,pTextList);
			found = tjOperator.value;
			index = cursor.value;

			if(found){
				found = false;
				Object[] temp = operator.toArray();
				byte[] names = new byte[temp.length];

				boolean skipTest = flag != 0;
				for(int g=0; skipTest || g < temp.length; g++){
					skipTest = false;
					names[g] = ((Integer)temp[g]).byteValue();
				}

				String str1;

				try{
					str1 = new String(names,lookupStrings[4]);
				}catch(Exception e){
					throw new MergerException(lookupStrings[2]);
				}

				str1 = str1.trim();

				operator = new ArrayList();

				// The segment's last two characters select how it is handled; a trailing quote
				// gives an empty key instead.
				String currToken = str1.substring(str1.length() - 2);

				if(str1.charAt(str1.length() - 1 ) == '\'')
					currToken = "";

				// A lookupStrings[30] segment marks a paragraph unless a lookupStrings[28] segment
				// was seen since the last run.
				if(currToken.equals(lookupStrings[30]) && inter1 == 0 && !str1.matches(lookupStrings[28]))
					parTab.value = InheritableBoolean.TRUE;

				if(currToken.equals(lookupStrings[26]))
					parTab.value = InheritableBoolean.FALSE;

				if(currToken.equals(lookupStrings[28]))
					inter1 = 1;

				// The sizes parseLead writes into the fresh holders are dropped; only the font
				// name returned into currSpan is kept.
				if(currToken.equals(lookupStrings[7]) && str1.length() > 2)
					currSpan = parseLead(str1.trim(),formObjFont,new ScaledFloat(tempFs),new ScaledFloat(currFs));

				if(currToken.equals(lookupStrings[19])){
					lineBreak = true;
					// The line distance is the text before the operator, minus the character in
					// front of it, read as a number.
					lineDist = Float.parseFloat(str1.substring(0,str1.trim().indexOf(lookupStrings[19]) - 1).trim());
				}

				if(currToken.equals(lookupStrings[8]) || currToken.equals(lookupStrings[11]) || currToken.equals(lookupStrings[10])){

					localCurrTM = null;

					if(str1.length() > 2){
						BooleanHolder rF = new BooleanHolder(reposFlag);
						BooleanHolder lbF = new BooleanHolder(lineBreak);
						// currentScaln is passed as currentLead, so computed offsets apply to the
						// next run; fontMtx, the previous matrix text, supplies the scale, and the
						// caller's lead bytes supply bounds.
						localCurrTM = updateTextMatrix(str1,currentScaln,rF,lbF,parTab,fontMtx,operandList,tMData,inter);
						reposFlag = rF.value;
						lineBreak = lbF.value;
					}

					if(currFs <= 1.0F && (localCurrTM != null || fontMtx != null )){
						String[] scaleX = localCurrTM != null ? localCurrTM.split(" ") : fontMtx.split(" ");

						if(currToken.equals(lookupStrings[8])){
							currFs = Float.valueOf(scaleX[3]);
							if (flag != 0)
								currFs *= Float.valueOf(scaleX[3]);
						}else{
							currFs *= Float.valueOf(scaleX[3]);
						}
					}
					inter.value = false;
				}

				// Segments that do not show text stop here; only string-showing ones produce runs.
				if(!currToken.equals("") && !currToken.equals(lookupStrings[12]) && !currToken.equals(lookupStrings[9]) && !currToken.equals(""))
					continue;

				boolean isTextFlag = true;
				String tempTM = null;

				if(currToken.equals("") || currToken.equals("")){
					if(localCurrTM == null){
						parTab.value = InheritableBoolean.TRUE;
						if (flag != 0){
							lineBreak = true;
							lineDist = -1.0F;
						}
					}else{
						lineBreak = true;
						lineDist = -1.0F;
					}
				}

				ScaledFloat tempFontSize = new ScaledFloat(currFs);
				BooleanHolder rF = new BooleanHolder(reposFlag);
				BooleanHolder lbF = new BooleanHolder(lineBreak);

				// Changes addRun makes to rF and lbF are not read back; the flags are reset just
				// below.
				ts = addRun(parentRun, str1, ts, names, isTextFlag, tempTM, tempFontSize, currentScaln, currSpan, formObjFont, lineDist, rF, lbF, parTab);
				float value = tempFontSize.value;

				parTab.value = InheritableBoolean.INHERIT;
				lineDist = 3.0F;
				reposFlag = false;
				lineBreak = false;
				currentScaln[0] = Float.MIN_VALUE;
				currentScaln[1] = Float.MIN_VALUE;

				// formObjFont now refers to the same buffer as currSpan.
				if(currSpan != null)
					formObjFont = currSpan;

				if(value != 0.0F)
					tempFs = value;

				// Only the first string completes parentRun; operandList and fontMtx are consumed
				// too, so later strings use only the new matrix text.
				parentRun = null;
				currFs = 0.0F;
				operandList = null;
				fontMtx = localCurrTM;
				localCurrTM = null;
				inter1 = 0;
			}
		}

		return formObjFont;
	}

	/**
	 * Adds a run for each non-null piece from extractOperands. When run is given, only the first
	 * piece fills it: text and offsets are set, font, size and line distance only when the current
	 * state has them, paragraph only when not INHERIT, and the repositioned and line-break flags
	 * are only ever turned on. Otherwise a new run takes the state as it is, and lastFont receives
	 * each run's font.
	 */
	private TextLine addRun(TextRun run, String token, TextLine ts, byte[] block, boolean literal, String rawText, ScaledFloat fontSize,
			float[] offsets, StringBuffer font, StringBuffer lastFont, float lineDist, BooleanHolder reposFlag,
			BooleanHolder lineBreak, InheritableHolder parTab){
		int flag = PdfDocument.branchFlag;
		BooleanHolder parsedFrag = new BooleanHolder(literal);
		HashMap operands = extractOperands(token, block, parsedFrag, rawText);
		boolean isLiteral = parsedFrag.value;

		boolean skipTest = flag != 0;
		for (int i = 0; skipTest || i < operands.size(); i++){
			skipTest = false;

			if (operands.get(new Integer(i)) != null){
				filled: {
					if (run == null){
						run = new TextRun();
						run.setText((byte[]) operands.get(new Integer(i)));

						newPlaced: {
							if (offsets[0] != Float.MIN_VALUE){
								run.setOffsetX(offsets[0]);
								run.setOffsetY(offsets[1]);
								if (flag == 0)
									break newPlaced;
							}
							if (parTab.value == InheritableBoolean.INHERIT)
								parTab.value = InheritableBoolean.INHERIT;
						}

						run.setFont(font.toString());
						run.setFontSize(fontSize.value);
						run.setLineDistance(lineDist);
						run.setParagraph(parTab.value);
						run.setLiteral(isLiteral);

						if (!isLiteral){
							try{
								rawText = new String((byte[]) operands.get(new Integer(i)), lookupStrings[4]);
							}catch(Exception e){
								throw new MergerException(lookupStrings[2]);
							}
						}

						run.setRawText(rawText);
						run.setRepositioned(reposFlag.value);
						run.setLineBreak(lineBreak.value);

						if (lastFont.length() > 0)
							lastFont.delete(0, lastFont.length());
						lastFont.append(run.getFont());
						if (flag == 0)
							break filled;
					}

					// Complete the run that was passed in
					run.setText((byte[]) operands.get(new Integer(i)));

					placed: {
						if (offsets[0] != Float.MIN_VALUE){
							run.setOffsetX(offsets[0]);
							run.setOffsetY(offsets[1]);
							if (flag == 0)
								break placed;
						}
						if (run.getLineDistance() == Float.MIN_VALUE && parTab.value == InheritableBoolean.INHERIT)
							parTab.value = InheritableBoolean.FALSE;
					}

					fontSet: {
						// An empty font buffer takes the font the parent run already had.
						if (font.length() > 0){
							run.setFont(font.toString());
							if (flag == 0)
								break fontSet;
						}
						if (font.length() > 0)
							font.delete(0, font.length());
						font.append(run.getFont());
					}

					sizeSet: {
						if (fontSize.value != 0.0F){
							run.setFontSize(fontSize.value);
							if (flag == 0)
								break sizeSet;
						}
						// The fallback size goes into a new holder, so the caller's fontSize is
						// not changed.
						fontSize = new ScaledFloat(run.getFontSize());
					}

					if (lineDist != Float.MIN_VALUE)
						run.setLineDistance(lineDist);

					if (parTab.value != InheritableBoolean.INHERIT)
						run.setParagraph(parTab.value);

					run.setLiteral(isLiteral);

					if (!isLiteral){
						try{
							rawText = new String((byte[]) operands.get(new Integer(i)), lookupStrings[4]);
						}catch(Exception e){
							throw new MergerException(lookupStrings[2]);
						}
					}

					run.setRawText(rawText);

					if (!run.isRepositioned())
						run.setRepositioned(reposFlag.value);

					if (!run.isLineBreak())
						run.setLineBreak(lineBreak.value);

					if (lastFont.length() > 0)
						lastFont.delete(0, lastFont.length());
					lastFont.append(run.getFont());
				}

				ts.getRuns().add(run);
				// Clearing run makes later pieces new runs; the resets reach the caller through
				// offsets and the holders.
				run = null;
				lineDist = Float.MIN_VALUE;
				reposFlag.value = true;
				offsets[0] = Float.MIN_VALUE;
				offsets[1] = Float.MIN_VALUE;
				parTab.value = InheritableBoolean.INHERIT;
				lineBreak.value = false;
			}
		}
		return ts;
	}

	/**
	 * Advances index over data by one byte or one operator, copying the same positions of
	 * pTextList into operator, so data and pTextList must line up byte for byte. tjOperator is set
	 * after a string-showing operator (' Tj', ' TJ', ')Tj', ']TJ'), a quote form, T*, or a
	 * positioning or state operator preceded by a number; otherwise a single byte is taken.
	 */
	private int readOperator(String data, OffsetCursor index, ArrayList operator, BooleanHolder tjOperator, byte[] pTextList){
		int flag = PdfDocument.branchFlag;

		if ((data.charAt(index.value) == ' ') && (data.charAt(index.value+1) == 'T') && ((data.charAt(index.value+2) == 'j') || (data.charAt(index.value+2) == 'J'))){
			operator.add(new Integer(pTextList[index.value]));
			operator.add(new Integer(pTextList[index.value+1]));
			operator.add(new Integer(pTextList[index.value+2]));
			tjOperator.value = true;
			index.value += 3;
			if (flag == 0)
				return index.value;
		}

		if ((data.charAt(index.value) == ' ') && (data.charAt(index.value+1) == 'T') && ((data.charAt(index.value+2) == 'd') || (data.charAt(index.value+2) == 'f')
				|| (data.charAt(index.value+2) == 'w') || (data.charAt(index.value+2) == 'm') || (data.charAt(index.value+2) == 'D') || (data.charAt(index.value+2) == 'c')
				|| (data.charAt(index.value+2) == '*') || (data.charAt(index.value+2) == 's') || (data.charAt(index.value+2) == 'L'))){
			operator.add(new Integer(pTextList[index.value]));
			operator.add(new Integer(pTextList[index.value+1]));
			operator.add(new Integer(pTextList[index.value+2]));

			// The operator ends a text block when a number precedes it
			if(((data.charAt(index.value-1) > '/') && (data.charAt(index.value-1) < ':')) || ((data.charAt(index.value-1) == ' ' || data.charAt(index.value-1) == '\n')
					&& (data.charAt(index.value-2) > '/') && (data.charAt(index.value-2) < ':'))){
				tjOperator.value = true;
			}
			index.value += 3;
			if (flag == 0)
				return index.value;
		}

		if(((data.charAt(index.value) == ']') && (data.charAt(index.value+1) == 'T') && (data.charAt(index.value+2) == 'J'))
				|| ((data.charAt(index.value) == ')') && (data.charAt(index.value+1) == 'T') && (data.charAt(index.value+2) == 'j'))){
			operator.add(new Integer(pTextList[index.value]));
			operator.add(new Integer(pTextList[index.value+1]));
			operator.add(new Integer(pTextList[index.value+2]));
			tjOperator.value = true;
			index.value += 3;
			if (flag == 0)
				return index.value;
		}

		if (((data.charAt(index.value) == ' ') && (data.charAt(index.value+1) == '\'') && (data.charAt(index.value+2)== ' '))
				|| ((data.charAt(index.value) == ')') && (data.charAt(index.value+1) == '\''))
				|| ((data.charAt(index.value) == 'T') && (data.charAt(index.value+1)== '*'))){
			operator.add(new Integer(pTextList[index.value]));
			operator.add(new Integer(pTextList[index.value+1]));
			// Three bytes are taken even for the two-byte forms ending in a quote and T*.
			operator.add(new Integer(pTextList[index.value+2]));
			tjOperator.value = true;
			index.value += 3;
			if (flag == 0)
				return index.value;
		}

		operator.add(new Integer(pTextList[index.value]));
		index.value++;
		return index.value;
	}

	/**
	 * Returns a map whose entry 0 holds the bytes inside the string operand, or, for arrays, the
	 * pieces from extractArrayOperands. The opening is the first '(' or, failing that, the first
	 * '<', which sets parsedFrag false for hex text. When no copy rule matches, entry 0 is null,
	 * and both run builders skip null entries.
	 */
	private HashMap extractOperands(String data, byte[] pTextList, BooleanHolder parsedFrag, String fontMtx){
		int flag = PdfDocument.branchFlag;
		byte[] byteBlock = null;

		HashMap byteArray = new HashMap();

		String closing = data.substring(data.length() - 2);
		if(data.charAt(data.length() - 1 ) == '\'')
			closing = "";

		if(closing.equals("") || closing.equals(lookupStrings[12]) || closing.equals(lookupStrings[9]) || closing.equals("")){
			int i=0;

			if(closing.equals("") || closing.equals(lookupStrings[12]) || closing.equals("")){
				while(pTextList[i] != '('){
					i++;
					if(i == pTextList.length){
						i = 0;
						if (flag == 0)
							break;
					}
				}

				if(i == 0 && pTextList[i] != '('){
					while(pTextList[i] != '<'){
						i++;
						if(i == pTextList.length){
							i = 0;
							if (flag == 0)
								break;
						}
					}

					if(pTextList[i] == '<')
						parsedFrag.value = false;
				}
			}

			if(closing.equals(lookupStrings[12])){
				if(data.charAt(data.length() - 3) == ' ')
				{
					// Five or four trailing bytes are left out, depending on whether a space
					// precedes the two-character operator.
					byteBlock = new byte[pTextList.length - 5 - i];
					System.arraycopy(pTextList, i + 1, byteBlock, 0, pTextList.length - 5 - i);
				}
				else
				{
					byteBlock = new byte[pTextList.length - 4 - i];
					System.arraycopy(pTextList, i + 1, byteBlock, 0, pTextList.length - 4 - i);
				}

				if(!parsedFrag.value)
					data.substring(i + 1, i + 1 + (data.indexOf('>') - (i + 1)));
			}else{
				if(closing.equals(lookupStrings[9]))
					return extractArrayOperands(pTextList, parsedFrag);

				// When the block starts with '(' and its next-to-last byte is ')', everything
				// between the opening and that ')' is copied, so '(Hi)' followed by one operator
				// byte yields 'Hi'.
				if(pTextList[pTextList.length - 2] == ')' && pTextList[0] == '('){
					byteBlock = new byte[pTextList.length - 3 - i];
					System.arraycopy(pTextList,i + 1,byteBlock,0,pTextList.length - 3 - i);
				}
				else if(pTextList[pTextList.length - 2] == ' ' && pTextList[pTextList.length - 3] == ')' && pTextList[0] == '('){
					byteBlock = new byte[pTextList.length - 4 - i];
					System.arraycopy(pTextList,i + 1,byteBlock,0,pTextList.length - 4 - i);
				}
			}
		}

		byteArray.put(new Integer(0), byteBlock);
		return byteArray;
	}

	/**
	 * Collects the contents of each string or hex element of an array into pieces; a number after
	 * '-' can close the current piece and start a new one only when its value exceeds 205, so an
	 * adjustment of -120 always joins neighbouring strings.
	 */
	private HashMap extractArrayOperands(byte[] block, BooleanHolder parsedFrag){
		int flag = PdfDocument.branchFlag;
		int i = 0;

		HashMap byteArray = new HashMap();

		boolean skipTest = flag != 0;
		while(skipTest || block[i] != '['){
			skipTest = false;
			i++;
			if(i == block.length){
				i = 0;
				if (flag == 0)
					break;
			}
		}

		byte[] byteBlock = new byte[block.length - 2 - i];
		int arrayIndex = 0;
		byte[] finalBlock = new byte[block.length - 2 - i];
		int newArrayIndex = 0;

		skipTest = flag != 0;
		for(int j = i + 1; skipTest || j < block.length - 2 - i; j++){
			skipTest = false;

			element: {
				// Parentheses are counted, so nested unescaped pairs stay inside one string.
				if(block[j] == '(' && block[j-1] != '\\'){
					int depth = 1;
					j++;
					parsedFrag.value = true;

					boolean skipStrTest = flag != 0;
					while(skipStrTest || (j < block.length && (block[j] != ')' || block[j-1] == '\\' || block[j] == ')' && depth > 1))){
						skipStrTest = false;

						if(j - 3 > 0 && block[j] == ')' && block[j-1] == '\\' && block[j-2] == '\\' && block[j-3] != '\\')
							break;

						if(block[j] == ')' && depth == 1){
							if(j + 1 >= block.length || block[j+1] == ']')
								break;

							byteBlock[arrayIndex] = block[j];
							finalBlock[newArrayIndex] = block[j];
							newArrayIndex++;
							arrayIndex++;
							j++;
							if (flag == 0)
								continue;
						}

						if(block[j] == '(' && block[j-1] != '\\')
							depth++;
						if(block[j] == ')')
							depth--;
						byteBlock[arrayIndex] = block[j];
						finalBlock[newArrayIndex] = block[j];
						newArrayIndex++;
						arrayIndex++;
						j++;
					}
				}else{
					// Hex contents are copied undecoded up to the next unescaped '>' and mark the
					// text as not literal.
					if(block[j] == '<' && block[j-1] != '\\'){
						j++;
						parsedFrag.value = false;

						boolean skipHexTest = flag != 0;
						while(skipHexTest || !(block[j] == '>' && block[j-1] != '\\')){
							skipHexTest = false;
							byteBlock[arrayIndex] = block[j];
							finalBlock[newArrayIndex] = block[j];
							newArrayIndex++;
							arrayIndex++;
							j++;
						}
						break element;
					}

					// A large negative adjustment starts a new run
					if(block[j] == '-'){
						int k = j + 1;
						ArrayList buf = new ArrayList();

						boolean skipNumTest = flag != 0;
						while(skipNumTest || (k < block.length - 2 - i && block[k] != '(' && block[k] != '<' && block[k] != ']')){
							skipNumTest = false;
							buf.add(new Integer(block[k]));
							k++;
						}

						Object[] temp = buf.toArray();
						byte[] names = new byte[temp.length];

						boolean skipCopyTest = flag != 0;
						for(int n = 0; skipCopyTest || n < temp.length; n++){
							skipCopyTest = false;
							names[n] = ((Integer)temp[n]).byteValue();
						}

						String text;

						try{
							text = new String(names,lookupStrings[4]);
						}catch(Exception e){
							throw new MergerException(lookupStrings[2]);
						}

						if(text.length() > 2 && (!text.matches("") || text.indexOf('.') > 2) && text.length() >= 3 && Float.parseFloat(text) > 205.0F){
							byte[] newBytes = copyBytes(finalBlock,newArrayIndex);
							byteArray.put(new Integer(byteArray.size()),newBytes);

							finalBlock = new byte[byteBlock.length];
							newArrayIndex = 0;
						}
					}
				}
			}
		}

		// The bytes collected after the last split form the final piece, even when there are none.
		byte[] newBytes = copyBytes(finalBlock,newArrayIndex);
		byteArray.put(new Integer(byteArray.size()),newBytes);

		return byteArray;
	}

	private void flushTokens(ArrayList leadBuffer){
		splitOnDelimiters(leadBuffer,lookupStrings[0],lookupStrings[1]);
	}

	/**
	 * Decodes the lead bytes with the lookupStrings[4] charset and builds their text with each
	 * section from openDelimiter to closeDelimiter left out.
	 */
	private void splitOnDelimiters(ArrayList leadBuffer, String openDelimiter, String closeDelimiter){
		int flag = PdfDocument.branchFlag;
		int currIndex = 0;

		StringBuffer buffer = new StringBuffer();

		Object[] temp = leadBuffer.toArray();
		byte[] names = new byte[temp.length];

		boolean skipTest = flag != 0;
		for(int g=0; skipTest || g<temp.length; g++){
			skipTest = false;
			names[g] = ((Integer)temp[g]).byteValue();
		}

		String str1;

		try{
			str1 = new String(names,lookupStrings[4]);
		}catch(Exception e){
			throw new MergerException(lookupStrings[2]);
		}

		str1= str1.trim();

		if(str1.indexOf(openDelimiter)>-1){
			int openIndex = str1.indexOf(openDelimiter);
			int closeIndex = -1;

			skipTest = flag != 0;
			while(skipTest || openIndex > -1){
				skipTest = false;

				closeIndex = str1.indexOf(closeDelimiter,openIndex);

				if((openIndex > -1) && (closeIndex > openIndex)){
					buffer.append(str1.substring(currIndex,currIndex+(openIndex-currIndex)));

					if(openDelimiter == ""){
						closeIndex++;
						if (flag != 0)
							closeIndex += 2;
					}else{
						closeIndex += 2;
					}
				}

				advance: {
					if(closeIndex > -1){
						if(closeIndex == str1.length() + 1)
							closeIndex--;

						openIndex = str1.indexOf(openDelimiter,closeIndex);
						if (flag == 0)
							break advance;
					}

					if(openIndex > closeIndex){
						buffer.append(str1.substring(currIndex,currIndex+str1.length() - currIndex));
						openIndex = -1;
					}
				}

				currIndex = closeIndex;
			}

			remainder: {
				if(openDelimiter == ""){
					if(closeIndex <= -1 || closeIndex >= str1.length() || closeIndex + 1 >= str1.length())
						break remainder;

					buffer.append(str1.substring(closeIndex + 1, str1.length() - (closeIndex + 1)));
					if (flag == 0)
						break remainder;
				}

				if(closeIndex > -1 && closeIndex < str1.length() && closeIndex + 2 < str1.length())
					buffer.append(str1.substring(closeIndex + 2, str1.length() - (closeIndex + 2)));
			}

			String parsedData = buffer.toString();
			byte[] tByteArray;

			try{
				tByteArray = new String(parsedData.getBytes(),lookupStrings[4]).getBytes();
			}catch(Exception e){
				throw new MergerException(lookupStrings[2]);
			}

			ArrayList bufTemp = new ArrayList(tByteArray.length);

			skipTest = flag != 0;
			for(int h=0; skipTest || h<tByteArray.length; h++){
				skipTest = false;
				bufTemp.add(new Byte(tByteArray[h]));
			}
		}
	}

	String[] getTextOps(){
		return textOps;
	}

	String[] getTextArgs(){
		return textArgs;
	}

	FormInfo getFormXObject(){
		return this.formXObject;
	}

	/**
	 * Returns the first elements entries in a new array; elements must not exceed the source
	 * length.
	 */
	private String[] copyStrings(String[] source, int elements){
		String[]destination = new String[elements];
		System.arraycopy(source,0,destination,0,elements);

		return destination;
	}

	/**
	 * Same truncated copy as copyStrings, for bytes; extractArrayOperands uses it to cut each
	 * piece to its filled length.
	 */
	private byte[] copyBytes(byte[] source, int elements){
		byte[]destination = new byte[elements];
		System.arraycopy(source,0,destination,0,elements);
		return destination;
	}

	private int[] copyInts(int[] source, int elements){
		int[]destination = new int[elements];
		System.arraycopy(source,0,destination,0,elements);
		return destination;
	}

/**
 * Strings addressed by position across this class as charset names, regular expressions, operator
 * names and messages, built once at class load; changing their order changes every use.
 */
private static String[] lookupStrings = {
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars("")),
decodeString(decodeChars(""))
};

/**
 * Only a single-character input is changed, by XOR with 't'; a longer input comes back as its
 * plain char array.
 */
private static char[] decodeChars(String str)
{
	int length;
	char[] data;
	data = str.toCharArray();

	length = data.length;

	if (length == 1)
	{
		data [0] = (char)(data[0] ^ 't');
	}
	
	return data;
}

/**
 * Each character is XORed with a key chosen by its position modulo 5, with 't' for remainder 4,
 * and the result is interned so equal strings share one instance.
 */
private static String decodeString(char[] data)
{
	int length;
	int pos;
	int offset;

	length = data.length;
	for (pos = 0; pos < length; pos++)
	{
		offset = 't';
		switch (pos % 5)
		{
		case 0:
			offset = 'v';
			break;
		case 1:
			offset = 'k';
			break;
		case 2:
			offset = '+';
			break;
		case 3:
			offset = 'z';
			break;
		}
		
		data[pos] = (char)(data[pos] ^ offset);
	}

	return (new String(data)).intern();
}
}
