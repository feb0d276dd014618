/*
 * Wraps one dictionary resolved from a source PDF and splits its entries into fields that a merge
 * later copies onto the output document. The constructor walks the dictionary's entries by header
 * hash, stores the value of each recognized entry and usually marks it not visible; unrecognized
 * entries are left as they are. The name tree and names dictionaries are read the same way by
 * helper methods while the constructor runs. The apply methods then push the stored values onto a
 * MergeDocument or Document; each is a no-op or falls back to a default when its source entry was
 * absent. formsFlag is only set inside applyAcroForm, so hasFormsFlag reads false until
 * applyOpenAction has run.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.PageLayout;
import com.dravomex.dynamicpdf.PageMode;
import com.dravomex.dynamicpdf.PdfVersion;
import com.dravomex.dynamicpdf.StructureTreeRoot;

public class DocumentCatalog {
	private PdfDictionaryObject catalog=null;
	private PdfObject info=null;
	private PdfObject trailer=null;
	private PdfDictionaryObject viewerPrefs=null;
	private PdfDictionaryObject pageLabels=null;
	
	/**
	 * Created on the first applyPageLabels call and reused afterwards, so the resolver passed to
	 * later calls is not used for building it.
	 */
	private PageLabelBuilder pageLabelHandler=null;
	
	private PdfObject pageLayoutObj=null;
	private PdfObject pageModeObj=null;
	private PdfObject outlines=null;
	private StringObject language=null;
	private IndirectReference prefsDict=null;
	
	private PdfArray articles=null;
	private PdfDictionaryObject metadata=null;
	private PdfDictionaryObject names=null;
	private PdfDictionaryObject javaScripts=null;
	private PdfDictionaryObject embeddedFiles=null;

	private PdfDictionaryObject nameTree = null;
	private PdfDictionaryObject destinations = null;
	private PdfArray nameTreeEntries = null;
	private PdfArray xmpConfig = null;
	
	private PdfDictionaryObject openAction = null;
	private PdfDictionaryObject acroForm = null;

	private boolean formsFlag = false;
	private boolean needsAppearances;
	/**
	 * Stays -1 when no version entry was seen; otherwise holds major*10+minor.
	 */
	private int pdfVersionLevel=-1;

	/**
	 * Creates a new document catalog based on the 
	 * source document passed in and the field id instance. 
	 */
	public DocumentCatalog(ObjectContext doc, IndirectReference id) {
		// The resolved object is cast to a dictionary, so any other object type throws
		// ClassCastException here.
		metadata=(PdfDictionaryObject)id.resolve(doc);
		
		ObjectEntry entry=metadata.getFirstEntry();
			
			// When two entries share a hash, the later one overwrites the stored value.
			while (entry != null)
			{
				switch (entry.getHeader().getHash())
				{
					case 5479461:
						entry.setVisible(false);
						break;
					case 277248371:
						catalog=(PdfDictionaryObject)entry.getValue().resolve(doc);
						entry.setVisible(false);
						break;
					case 26072939:
						info=entry.getValue();
						entry.setVisible(false);
						break;
					case 265658970:
						trailer=entry.getValue();
						entry.setVisible(false);
						break;
					case 19867219:
						viewerPrefs=(PdfDictionaryObject)entry.getValue().resolve(doc);
						entry.setVisible(false);
						break;
					case 822878847:
						pageLabels=(PdfDictionaryObject)entry.getValue().resolve(doc);
						entry.setVisible(false);
						break;
					case 828408888:
						pageLayoutObj=entry.getValue();
						entry.setVisible(false);
						break;
					case 277119080:
						pageModeObj=entry.getValue();
						entry.setVisible(false);
						break;
					case 739295343:
						outlines=entry.getValue();
						entry.setVisible(false);
						break;
					case 227890501:
						// The value is kept only when it is a IndirectReference, but the entry is marked
						// not visible either way.
						if (entry.getValue() instanceof IndirectReference)
						{
							prefsDict=(IndirectReference)entry.getValue();
						}
						entry.setVisible(false);
						break;
					case 1005800483:
						articles=(PdfArray)entry.getValue().resolve(doc);
						entry.setVisible(false);
						break;		
					case 243718515:
						names=(PdfDictionaryObject)entry.getValue().resolve(doc);
						readJsAndFiles(names,doc);
						entry.setVisible(false);
						break;
					case 3283879:
						language=(StringObject)entry.getValue().resolve(doc);
						entry.setVisible(false);
						break;
					case 278342515:
						entry.setVisible(false);
						break;
					case 379004679:
					{
						entry.setVisible(false);
						PdfNameObject versionName=(PdfNameObject)entry.getValue().resolve(doc);
						byte[] data=versionName.getData();
						int pos=versionName.getStart();
						// skip to the '/' of a name such as /1.7
						if (data[pos]!=47)
							pos++;
						// major digit after the slash, minor digit after the dot
						pdfVersionLevel=(data[pos+1]-48)*10+data[pos+3]-48;
						break;
					}
					case 667615218:
						// Only an indirect reference is resolved and hidden; a direct value stays
						// visible and openAction stays null, as does a reference that resolves to
						// something other than a dictionary.
						if (entry.getValue().getType()==ObjectType.REFERENCEOBJECT)
						{
							PdfObject openActionObject=entry.getValue().resolve(doc);
							if (openActionObject.getType()==ObjectType.DICTIONARYOBJECT)
								openAction=(PdfDictionaryObject)openActionObject;
							entry.setVisible(false);
						}
						break;
					case 226870118:
						acroForm=(PdfDictionaryObject)entry.getValue().resolve(doc);
						entry.setVisible(false);
						break;
					case 483011505:
						// This entry is never hidden, and a non-boolean value leaves
						// needsAppearances at false.
						if(entry.getValue().getType()==ObjectType.BOOLEANOBJECT){
							needsAppearances=((PdfBooleanObject) entry.getValue()).getValue();
						}
						break;
					case 1067067637:
						// readNameTrees fills nameTreeEntries, xmpConfig and destinations, which
						// applyNameTrees consumes later.
						nameTree = (PdfDictionaryObject) entry.getValue().resolve(doc);
						readNameTrees(nameTree, doc);
						entry.setVisible(false);
						break;
				}
				
				entry=entry.getNext();
			}
	}
	
	public PdfDictionaryObject getOpenAction() {
		return this.openAction;
	}

	/**
	 * True exactly when the constructor stored an open action dictionary.
	 */
	public boolean hasStructureTree() {
		return this.openAction != null;
	}
	
	public PdfDictionaryObject getAcroForm(){
		return this.acroForm;
	}
	public boolean hasFormsFlag(){
		return this.formsFlag;
	}
	
	/**
	 * Uses the same walk as the constructor: matching entries are resolved, stored and hidden, and
	 * the last duplicate wins.
	 */
	private void readNameTrees(PdfDictionaryObject nameTree, ObjectContext doc) {
		ObjectEntry entry = nameTree.getFirstEntry();
		
		while(entry != null) {
			switch(entry.getHeader().getHash()){
				case 3944947:
					nameTreeEntries = (PdfArray) entry.getValue().resolve(doc);
					entry.setVisible(false);
					break;
				case 62840922:
					xmpConfig = (PdfArray) entry.getValue().resolve(doc);
					entry.setVisible(false);
					break;
				case 4:
					destinations = (PdfDictionaryObject) entry.getValue().resolve(doc);
					entry.setVisible(false);
					break;
			}
			entry = entry.getNext();
		}
	}

	/**
	 * Each stored value is forwarded only when present; xmpConfig is wrapped in a new catalog from
	 * the core package, a different class from this one.
	 */
	public void applyNameTrees(MergeDocument doc, ObjectContext res) {
		if ( destinations != null ) {
			doc.getMarkInfo().getConfig().parseEntries(destinations, res);
		}
		if ( nameTreeEntries != null ) {
			doc.getMarkInfo().getAnnotations().loadItems(nameTreeEntries, res);
		}
		
		if ( xmpConfig != null ) {
			com.dravomex.dynamicpdf.DocumentCatalog configCatalog = new com.dravomex.dynamicpdf.DocumentCatalog();
			configCatalog.setPageTree(doc, xmpConfig);
			doc.getMarkInfo().addConfig(configCatalog);
		}
	}
	
	/**
	 * Applies the open action from the document to the resulting
	 * report.
	 */
	public void applyOpenAction(Document doc,ObjectContext res,int view,int pageNo){
		if (openAction != null) {
			// The tag settings must exist before applyAcroForm runs, because its check-marked
			// branch only acts when getTagSettings() is non-null.
			if (doc.getTagSettings()==null)
				 doc.setTagSettings(new StructureTreeRoot());						
			applyAcroForm(doc);
			doc.getTagSettings().loadPageContent(doc,openAction, res,view,pageNo);
		}else{
			applyAcroForm(doc);
		}
	}
	
	private void applyAcroForm(Document doc){
		// Records whether the entry with hash 226962113 was seen; if it is still null after the
		// loop, the document is set untagged.
		ObjectEntry ap=null;
		if(acroForm!=null)
		{
			ObjectEntry root=acroForm.getFirstEntry();
			while(root!=null)
			{
				switch(root.getHeader().getHash())
				{
					case 226962113:
						// The cast assumes a boolean value; any other type throws
						// ClassCastException.
						formsFlag=((PdfBooleanObject)root.getValue()).getValue();
						if(!formsFlag)
							doc.setTagged(false);
						ap=root;
						break;
					case 665046161:
						if(((PdfBooleanObject)root.getValue()).getValue() && doc.getTagSettings()!=null){
							doc.getTagSettings().setCheckMarked(true);
							break;
						}
						break;
					case 332726550:
						if(((PdfBooleanObject)root.getValue()).getValue()){
							doc.setAltText(true);
						}
						break;
				}
				root=root.getNext();
			}
			// Set whenever an AcroForm dictionary exists, regardless of which entries it holds.
			doc.setStructureTagged(true);
		}
		if(ap==null)
			doc.setTagged(false);
				
	}
	
	private void readJsAndFiles(PdfDictionaryObject dict,ObjectContext res)
	{
		ObjectEntry entry=dict.getFirstEntry();
		
		while (entry != null)
		{
			// Two separate checks rather than else-if, but an entry can match only one since the
			// hashes differ.
			if(entry.getHeader().getHash()==692974695)
			{
				javaScripts=(PdfDictionaryObject)entry.getValue().resolve(res);
				entry.setVisible(false);
			}
			if(entry.getHeader().getHash()==555917758)
			{
				embeddedFiles=(PdfDictionaryObject)entry.getValue().resolve(res);
				entry.setVisible(false);
			}
			
			entry=entry.getNext();
		}
	}
	
	public void applyFlags(MergeDocument doc)
	{
		// Passed even when null, in which case the document receives null.
		doc.setInitialPageEntry(outlines);
	}
	
	public void applyJavaScripts(MergeDocument doc,ObjectContext res)
	{
		if(javaScripts!=null)
			doc.getJavaScripts().loadFrom(javaScripts,res);
	}

	public void applyEmbeddedFiles(MergeDocument doc,ObjectContext res)
	{
		if(embeddedFiles!=null)
			doc.getEmbeddedFiles().loadFromDictionary(embeddedFiles,res);
	}

	public void applyCatalogSettings(MergeDocument doc)
	{
		// The whole dictionary is passed, including the entries marked not visible in the
		// constructor.
		doc.setRootEntries(metadata);
		doc.setMergeSource(names);
		
		if(language!=null)
			doc.setLanguage(language.getText());
	}
	
	public void applyViewerSettings(MergeDocument doc,ObjectContext res)
	{
		// When no layout entry was read, the layout-set flag is cleared instead of setting
		// SINGLE_PAGE.
		if(pageLayoutObj!=null)
		{
			doc.setInitialPageLayout(getPageLayout());
		}
		else
			doc.setPageLayoutSet(false);

		// Always set; getPageMode returns SHOW_NONE when the mode entry is absent or unmatched.
		doc.setInitialPageMode(getPageMode());
		
		if(viewerPrefs!=null)
			doc.getViewerPreferences().loadPreferences(viewerPrefs,res);
		
		if(pdfVersionLevel!=-1)
		{
			// The version is only raised: a document whose value is already at or above the level
			// keeps its version, and levels outside 13 to 17 change nothing.
			if(doc.getPdfVersion().getValue()<pdfVersionLevel)
			{
				switch(pdfVersionLevel)
				{
					case 13:
						doc.setPdfVersion(PdfVersion.v1_3);
						break;
					case 14:
						doc.setPdfVersion(PdfVersion.v1_4);
						break;
					case 15:
						doc.setPdfVersion(PdfVersion.v1_5);
						break;
					case 16:
						doc.setPdfVersion(PdfVersion.v1_6);
						break;
					case 17:
						doc.setPdfVersion(PdfVersion.v1_7);
						break;
				}
			}
		}
	}
	
	public void applyPrefsDict(MergeDocument doc,ObjectContext doc2)
	{
		if(prefsDict!=null)
		{
			// The count comes from the entry with hash 211216860, resolved through doc2; if that
			// entry is missing or zero, setMetadataEntry is not called.
			PdfDictionaryObject dict=(PdfDictionaryObject)prefsDict.resolve(doc2);
			
			ObjectEntry entry=dict.getFirstEntry();
			int count=0;
			
			while (entry != null)
			{
				switch(entry.getHeader().getHash())
				{
					case 211216860:
						count=((NumberObject)entry.getValue().resolve(doc2)).getIntValue();
						break;
				}
				
				entry=entry.getNext();
			}
			if(count!=0)
				doc.setMetadataEntry(prefsDict);
		}
	}
	
	public void applyArticles(MergeDocument doc,ObjectContext res,StringObject identifier,StringObject registryName)
	{
		// articles is passed as read, null when the source had no such entry.
		doc.setPdfXOutputIntent(res,identifier,registryName,articles);
	}
	
	public void applyPageLabels(MergeDocument doc,ObjectContext resolver,int offset,int offsetEnd)
	{
		if(pageLabels==null)
			return;
		// Built once; later calls with other offsets reuse the same builder.
		if(pageLabelHandler==null)
			pageLabelHandler=new PageLabelBuilder(pageLabels,resolver);
		
		pageLabelHandler.applyLabels(doc, offset, offsetEnd);
	}
	
	private PageMode getPageMode()
	{
		if(pageModeObj==null)
			return PageMode.SHOW_NONE;
		
		// The cast assumes a name object; any hash not listed falls back to SHOW_NONE.
		switch(((PdfNameObject)pageModeObj).getHash())
		{
			case 561825891:
				return PageMode.SHOW_OUTLINES;
			case 568231786:
				return PageMode.SHOW_ATTACHMENTS;
			case 353930651:
				return PageMode.SHOW_THUMBNAILS;
			case 622629501:
				return PageMode.FULLSCREEN;
			case 365843395:
				return PageMode.SHOW_OPTIONALCONTENT;
			case 365844490:
				return PageMode.SHOW_NONE;
		}
		
		return PageMode.SHOW_NONE;
	}
	
	private PageLayout getPageLayout()
	{
		if(pageLayoutObj==null)
			return PageLayout.SINGLE_PAGE ;
		
		// The cast assumes a name object; any hash not listed falls back to SINGLE_PAGE.
		switch(((PdfNameObject)pageLayoutObj).getHash())
		{
			case 920973321:
				return PageLayout.SINGLE_PAGE;
			case 252251009:
				return PageLayout.ONE_COLUMN;
			case 860503411:
				return PageLayout.TWO_PAGE_LEFT;
			case 860607602:
				return PageLayout.TWO_PAGE_RIGHT;
			case 940208855:
				return PageLayout.TWO_COLUMN_LEFT;
			case 950948169:
				return PageLayout.TWO_COLUMN_RIGHT;
		}
		
		return PageLayout.SINGLE_PAGE ;
	}
	
	/**
	 * @return the catalog
	 */
	public PdfDictionaryObject getCatalog() {
		return catalog;
	}

	public PdfObject getPageTree() {
		// Returns the unresolved value stored from the entry with hash 265658970.
		return trailer;
	}
	
	

	public PdfObject getInfo() {
		return info;
	}

	public boolean isLanguageSet() {
		// Returns needsAppearances, which stays false unless the constructor saw a boolean value
		// for it.
		return needsAppearances;
	}
	
	PdfObject getViewerPrefs() {
		return viewerPrefs;
	}

}
