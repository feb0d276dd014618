/*
 * Represents a text field read from a source document's form during a merge. The constructor lets
 * the base class parse the shared field entries, then picks out the maximum length. Each flag
 * getter tests this field's own flags and walks up the parent chain only when the flags entry is
 * missing. loadFont searches a dictionary tree for the first indirectly referenced font, sets it
 * on the field and records it in the owning PdfForm's font table so that later lookups by name
 * find it. newFormField produces the MergedTextField that carries these values into the new
 * document.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlagsConstant;
import com.dravomex.dynamicpdf.merger.NumberObject;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.StringObject;

/**
 * The PdfTextField is a specific type of PdfFormField, a text field.
 */
public class PdfTextField extends PdfFormField
{

    /**
     * Null when the dictionary has no max length entry; getMaximumLength then looks to the parent.
     */
    private NumberObject maxLength = null;

    PdfTextField(ObjectContext resolver, PdfForm form, int index, PdfFormField parent, PdfDictionaryObject formDict)
    {
        super(resolver, form, index, parent, formDict);

        // Only the max length key is read here; every other entry is left to the base constructor,
        // which has already run by this point.
        for (ObjectEntry oe = formDict.getFirstEntry(); oe != null; oe = oe.getNext())
        {
            switch (oe.getHeader().getHash())
            {
                case 226984715: /* MaxLen */
                    // Resolved through the resolver so the number is read whether it is stored
                    // directly or behind an indirect reference.
                    this.maxLength = (NumberObject)oe.getValue().resolve(
                            resolver);
                    break;
            }
        }
    }

    /**
     * Takes this field's own value first, then an ancestor text field's, else -1. For example, a
     * kid with no max length under a text field parent holding 10 returns 10; under a parent that
     * is not a text field, or at the root, it returns -1.
     */
    public int getMaximumLength()
    {
        if (maxLength != null) return maxLength.getIntValue();
        else if (getParent() instanceof PdfTextField)
        {
            return ((PdfTextField)getParent()).getMaximumLength();
        }
        else return -1;
    }
    
    NumberObject getMaxLengthObject()
    {
    	return this.maxLength;
    }

    public String getDefaultValue()
    {
    	if (super.getPageRef() == null)
    		return " ";
    	
        return ((StringObject)super.getPageRef()).getText();
    }

    public String getValue()
    {
        return getText();
    }

    public String getText()
    {
    	if (super.getAnnotationRef() == null)
    		return "";
        return ((StringObject)super.getAnnotationRef()).getText();
    }

    public Font getFont()
    {
        return super.getFont();
    }

    /**
     * A flags entry on this field decides even when the bit is clear. Only a missing entry falls
     * back to the parent, and it is false at the root.
     */
    public boolean getMultiline()
    {
        if (super.getFlagsValue() == null)
        {
            if (super.getParent() != null) return super.getParent().getMultiline();
            else
            {
                return false;
            }
        }
        else
        {
            // The test needs every bit of the mask to be set in this field's flag bits, not just
            // some of them.
            return (super.getFlagBits() & FormFieldFlagsConstant.MULTILINE) == FormFieldFlagsConstant.MULTILINE;
        }
    }

    /**
     * Same inheritance rule as getMultiline.
     */
    public boolean getPassword()
    {
        if (super.getFlagsValue() == null)
        {
            if (super.getParent() != null) return super.getParent().getPassword();
            else
            {
                return false;
            }
        }
        else
        {
            return (super.getFlagBits() & FormFieldFlagsConstant.PASSWORD) == FormFieldFlagsConstant.PASSWORD;
        }
    }

    /**
     * Same inheritance rule.
     */
    public boolean getFileSelect()
    {
        if (super.getFlagsValue() == null)
        {
            if (super.getParent() != null) return super.getParent().getFileSelect();
            else
            {
                return false;
            }
        }
        else
        {
            return (super.getFlagBits() & FormFieldFlagsConstant.FILESELECT) == FormFieldFlagsConstant.FILESELECT;
        }
    }

    /**
     * Same inheritance rule.
     */
    public boolean getDoNotSpellCheck()
    {
        if (super.getFlagsValue() == null)
        {
            if (super.getParent() != null) return super.getParent().getDoNotSpellCheck();
            else
            {
                return false;
            }
        }
        else
        {
            return (super.getFlagBits() & FormFieldFlagsConstant.DONOTSPELLCHECK) == FormFieldFlagsConstant.DONOTSPELLCHECK;
        }
    }

    /**
     * Same inheritance rule.
     */
    public boolean getDoNotScroll()
    {
        if (super.getFlagsValue() == null)
        {
            if (super.getParent() != null) return super.getParent().getDoNotScroll();
            else
            {
                return false;
            }
        }
        else
        {
            return (super.getFlagBits() & FormFieldFlagsConstant.DONOTSCROLL) == FormFieldFlagsConstant.DONOTSCROLL;
        }
    }

    /**
     * Same inheritance rule.
     */
    public boolean getComb()
    {
        if (super.getFlagsValue() == null)
        {
            if (super.getParent() != null) return super.getParent().getComb();
            else
            {
                return false;
            }
        }
        else
        {
            return (super.getFlagBits() & FormFieldFlagsConstant.COMB) == FormFieldFlagsConstant.COMB;
        }
    }

    /**
     * Same inheritance rule.
     */
    public boolean getRichText()
    {
        if (super.getFlagsValue() == null)
        {
            if (super.getParent() != null) return super.getParent().getRichText();
            else
            {
                return false;
            }
        }
        else
        {
            return (super.getFlagBits() & FormFieldFlagsConstant.RADIOSINUNISONORRICHTEXT) == FormFieldFlagsConstant.RADIOSINUNISONORRICHTEXT;
        }
    }

    /**
     * Called when the field is copied into the new document; newDocumentIndex is passed through to
     * the MergedTextField unchanged.
     */
    public FormField newFormField(int newDocumentIndex)
    {
        return new MergedTextField(this, newDocumentIndex);
    }
    
    /**
     * Loads the first referenced font found in the dictionary, descending into
     * nested dictionaries.
     * 
     * @param dictionary the dictionary to search, may be null
     */
    void loadFont(PdfDictionaryObject dictionary)
    {
    	// only if not set yet
    	if (dictionary != null && super.getFont() == null)
    	{
	    	// Recursion searches nested dictionaries depth-first in entry order; once any call
	    	// sets the font, the guard above makes every later call return without work.
	    	for (ObjectEntry oe = dictionary.getFirstEntry(); oe != null; oe = oe.getNext())
	    	{
	    		switch (oe.getHeader().getHash())
	    		{
	    			// These two keys lead to nested dictionaries, each resolved against the
	    			// field's reader and searched the same way.
	    			case 14:
	    				loadFont((PdfDictionaryObject)oe.getValue().resolve(this.getReader()));
	    				break;
	    			case 308085382:
	    				loadFont((PdfDictionaryObject)oe.getValue().resolve(this.getReader()));
	    				break;
	    			case 1768372:
	    				// Checked again because an earlier nested call in this same loop may
	    				// already have set the font.
	    				if (super.getFont() == null)
	    				{
		    				PdfDictionaryObject fontDict = (PdfDictionaryObject)oe.getValue().resolve(this.getReader());
		    				// The loop stops at the first indirect entry, so the field keeps the
		    				// first one.
		    				for (ObjectEntry e = fontDict.getFirstEntry(); e != null; e = e.getNext())
		    				{
		    					if (e.getValue().getType() == ObjectType.REFERENCEOBJECT)
		    					{			    						
		    						FontReference fontRef = new FontReference(e.getValue(), this.getReader());
		    						super.setFont(fontRef);
		    						// Stored under the entry's own name in the form's table,
		    						// replacing any font already kept under that name, so
		    						// PdfForm.getFont can return it later.
		    						this.getForm().putFont(e.getHeader().getName(), fontRef);
		    						break;
		    					}
		    				}
		    			}
	    				break;		    				
	    		}
	    	}
    	}
    }
    
}
