package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.SignatureFlags;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfBooleanObject;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfDocument;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfObjectResource;
import com.dravomex.dynamicpdf.merger.NumberObject;
import com.dravomex.dynamicpdf.merger.StringObject;
import com.dravomex.dynamicpdf.merger.FormFieldMap;

import java.util.Hashtable;

/**
 * The PdfForm class represents the interactive form of a PDF document
 * that is being merged.
 */
public class PdfForm
{
    
    /* Object reference to the acroform */
    private Resource acroForm = null;
    private StringObject daString = null;
    private NumberObject formFlags = null;
    private PdfFormFieldList fields = null;
    private PdfArray calculationOrder = null;
    private PdfDocument document;
	private boolean needsAppearances = false;
	private SignatureFlags signatureFlags = SignatureFlags.NONE;
	private PdfObject fieldsObject = null;
	private PdfArray fieldRefs = null;
	
	private boolean parsed = false;
	private Hashtable fontsByName = new Hashtable();

	private ObjectContext resolver = null;
    
    /** Create the new PdfForm object from the form dictionary */
    public PdfForm(ObjectContext resolver, PdfDictionaryObject formDict)
    {
    	// The owning document comes from the dictionary's owner, not from the resolver.
    	this.document = formDict.getOwner().getDocument();
    	
        // Keys with other ids are ignored. If a key repeats, the later entry overwrites the
        // earlier one.
        for (ObjectEntry oe = formDict.getFirstEntry(); oe != null; oe = oe.getNext())
        {
            switch(oe.getHeader().getHash())
            {
                // Fields are parsed here in the constructor. Every array item must be an
                // IndirectReference, or the list constructor's cast fails.
                case 111565591:
                    /* array of field references, loaded now */
                    this.fields = new PdfFormFieldList(resolver, this, null, (PdfArray)oe.getValue().resolve(resolver));
                    break;
                // Kept unresolved so that importFields receives the object as it appears in the
                // dictionary.
                case 98689:
                    /* stored as is, handed to the new document when fields are merged */
                	this.fieldsObject = oe.getValue();
                    break;
                // A direct dictionary is wrapped as is. A reference is looked up in the object
                // table of the document it points into, not through the resolver. Any other type
                // leaves acroForm null.
                case 274:
                    /* dictionary object or reference */
                    if (oe.getValue().getType() == ObjectType.DICTIONARYOBJECT)
                    {
                        this.acroForm = new PdfObjectResource(oe.getValue());
                    }
                    
                    if (oe.getValue().getType() == ObjectType.REFERENCEOBJECT)
                    {
                    	IndirectReference iRef = (IndirectReference) oe.getValue();
                        acroForm = iRef.getDocument().getXrefTable().getIndirectObject(iRef).getResource();
                    }
                    break;
                case 257:
                    /* <string object> */
                    this.daString = (StringObject)oe.getValue().resolve(resolver);
                    break;
                case 207:
                    /* array of references to the calculated fields */
                    this.calculationOrder = (PdfArray)oe.getValue().resolve(resolver);
                    break;
               case 535705600:
                   /* bool object */
                   this.needsAppearances = ((PdfBooleanObject)oe.getValue()).getValue();
                   break;
               // Only the values 0, 1 and 2 are mapped. Any other value, for example 3, leaves
               // signatureFlags at its previous value, which is NONE by default.
               case 329541727:
                   //Flags are: 0 - no flags set
                   //1 -- document contains at least one signature field.
                   //2 -- signatures should be appended only (i.e.incremental)
                   int flagValue = ((NumberObject)oe.getValue()).getIntValue();
                   if (flagValue == 0) 
                	   this.signatureFlags =SignatureFlags.NONE;
                   if (flagValue == 1) 
                 	   this.signatureFlags =SignatureFlags.SIGNATURE_EXISTS;
                   if (flagValue == 2) 
                	   this.signatureFlags =SignatureFlags.APPEND_ONLY;
                   break;
                // Stored unresolved, unlike the other entries, so it is only usable when it is a
                // direct number.
                case 17:
                    /* <number object> */
                    this.formFlags = (NumberObject)oe.getValue();	
                    break;                    
            }
        }
        // Saved only for the lazy font load; the loop above uses the parameter directly.
        this.resolver = resolver;
    }
    
    /** Get the fields defined in this form */
    /**
     * The fields read from the form's /Fields array, or null when it has none.
     */
    public PdfFormFieldList getFieldDictionary()
    {
        return this.fields;
    }

    public PdfFormFieldList getFields()
    {
        return this.fields;
    }
    
    /**
     * These are references into the source document; applyToDocument maps them to merged fields.
     */
    public PdfArray getCalculationOrder2()
    {
        return this.calculationOrder;
    }
    
    /** Get the acroform resource, if present */
    public Resource getAcroForm()
    {
        return this.acroForm;
    }
    
    /** Get the default appearance, if present */
    public StringObject getDefaultAppearance()
    {
        return this.daString;
    }
    
    NumberObject getFormFlags()
    {
    	return this.formFlags;
    }

    /**
     * Linear scan that returns the first field whose index equals the object number, or null when
     * none matches.
     */
    private FormField findFieldByObjectNumber(int objectNumber, Document newDocument)
    {
    	FormFieldList fields = newDocument.getForm().getFields();
    	for (int i = 0; i < fields.size(); i++)
    	{
    		if (fields.getFormField(i).toPdfFormField().getIndex() == objectNumber)
    		{
    			return fields.getFormField(i);
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Applies this PdfForm to the specified Document
     * 
     * @param newDocument the document to apply the form to
     * @param fieldMap map of the fields already merged, looked up by object number
     * @param includeFields true, to merge the interactive fields, false otherwise
     */
    public void applyToDocument(Document newDocument, FormFieldMap fieldMap, boolean includeFields)
    {
    	// This only ever sets the flag, so a form merged later cannot clear it.
    	if (this.needsAppearances)
    	{
    		newDocument.ensureForm().setNeedsAppearances(true);
    	}
    	// The flags are ORed, so flags from several merged forms accumulate.
    	newDocument.ensureForm().getSignatureFlags().or(signatureFlags.getValue());
    	
		// Calculation entries are resolved before importFields runs below. An entry whose field is
		// neither in fieldMap nor already in newDocument's form is dropped.
		if (fieldMap != null && this.calculationOrder != null)
		{
			
			for (int i = 0; i < this.calculationOrder.size(); i++)
			{
				// Each item must be an IndirectReference, or this cast fails.
				FormField field = fieldMap.getField(((IndirectReference)this.calculationOrder.getItem(i)).getObjectNumber()); 
				if (field == null) 
				{
					field = findFieldByObjectNumber(((IndirectReference)this.calculationOrder.getItem(i)).getObjectNumber(), newDocument);
				}
				if (field != null)
					newDocument.getForm().getCalculationOrder().add(field);
			}
		}
    	// fields.
    	if (includeFields)
    		newDocument.getForm().setXfaData(this.fieldsObject);
    }

	/* Collects the referenced fonts of the form's font dictionary, keyed by name. */
	private void loadFonts(ObjectContext resolver)
    {
    	// Only a PdfObjectResource wrapping a dictionary is searched. Anything else yields no
    	// fonts, but parsed is still set.
    	if (acroForm != null && acroForm instanceof PdfObjectResource)
    	{
    		PdfObject obj = ((PdfObjectResource)acroForm).getObject();
    		if (obj instanceof PdfDictionaryObject)
    		{
    			PdfDictionaryObject formDict = (PdfDictionaryObject)obj;
    			for (ObjectEntry oe = formDict.getFirstEntry(); oe != null; oe = oe.getNext())
    			{
    				int  keyId = oe.getHeader().getHash();
    				// The scan stops at the first matching key whose value is a dictionary (see
    				// the break below).
    				if (keyId ==  1768372)
    				{
    					PdfObject value =  oe.getValue();
    					if (value.getType() == ObjectType.REFERENCEOBJECT)
    					{
    						value = value.resolve(resolver);
    					}
    					if (value != null && value.getType() == ObjectType.DICTIONARYOBJECT)
    					{	
    						PdfDictionaryObject fontsDict = (PdfDictionaryObject)value;
    						for (ObjectEntry e = fontsDict.getFirstEntry(); e != null; e = e.getNext())
    						{
    							// Only indirect entries are collected; direct font dictionaries
    							// are skipped.
    							if (e.getValue().getType() == ObjectType.REFERENCEOBJECT)
    							{
    								FontReference fontRef = new FontReference(e.getValue(), resolver);
    								String name = "";
    								// If the key has no '+' or starts with one, the key itself is
    								// the name, e.g. "F1". Otherwise the base font name is used,
    								// and the name stays "" when there is none.
    								if (e.getHeader().getName().indexOf('+') <= 0)
    									name = e.getHeader().getName();
    								else if (fontRef.getBaseFont() != null)
    									name = fontRef.getBaseFont().getName();
    								// First wins, so fonts added earlier through putFont are not
    								// replaced.
    								if (!fontsByName.containsKey(name))
    									fontsByName.put(name, fontRef);
    							}
    						}
    						
    						break;
    					}
    				}
    			}
    			
    		}
    	}

		// Set even when nothing was found, so the dictionary is never scanned twice.
		parsed = true;
		
    }
    
    /**
     * Fonts load lazily on the first call. Values are cast to Font, so only Font objects may be
     * stored.
     */
    Font getFont(String name)
    {
    	if (!parsed)
    		loadFonts(resolver);
    	if (fontsByName == null) 
    		return null;
        if (fontsByName.containsKey(name))
        	return (Font)fontsByName.get(name);
        return null;
    }
    
    /**
     * Overwrites any font already stored under this name.
     */
    void putFont(String fontName, Font font)
    {
    	this.fontsByName.put(fontName, font);
    }
    
}
