package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.PdfArray;

import java.util.ArrayList;
import java.util.Hashtable;

/** 
 * This class represents a list of PdfFormFields.
 * 
 * @see com.dravomex.dynamicpdf.merger.forms.PdfFormField
 */
public class PdfFormFieldList
{
    /**
     * Keeps the order of the source array, minus the skipped references.
     */
    private ArrayList formFields = new ArrayList();
    /**
     * Unnamed fields appear only in formFields. With duplicate names, the later field replaces the
     * earlier one here.
     */
    private Hashtable formFieldsByName = new Hashtable();
    /** Create the list from an array of field references. */
    PdfFormFieldList(ObjectContext resolver, PdfForm form, PdfFormField parent, PdfArray fieldReferences)
    {
        for (int i = 0; i < fieldReferences.size(); i++)
        {
            addField(resolver,form, parent, (IndirectReference)fieldReferences.getItem(i));
        }
    }
    
    private void addField(ObjectContext resolver,PdfForm form, PdfFormField parent, IndirectReference iRef)
    {
    	// References without a target are skipped, so size() can be smaller than the array count
    	// and indexes shift.
    	if (iRef.fetchTarget() != null)
    	{
    		PdfFormField field = iRef.fetchTarget().getFormField(iRef,form,parent, resolver);
            this.formFields.add(field);
            if (field.getNameObject() != null) 
            	this.formFieldsByName.put(field.getNameObject().getText(), field);
    	}

    }
    
    /**
     * Gets the number of fields contained in this list.
     */
    public int size()
    {
        return this.formFields.size();    
    }
    
    /**
     * Retrieves the PdfFormField specified by the index.
     * 
     * @param index the zero-based index of the PdfFormField to retrieve
     * 
     * @return The PdfFormField specified by the index.
     */
    public PdfFormField getPdfFormField(int index)
    {
        return (PdfFormField)this.formFields.get(index);
    }
 
    /**
     * Retrieves the PdfFormField specified by the name.
     * 
     * @param name the name of the PdfFormField to retrieve
     * 
     * @return The PdfFormField specified by the name 
     */
    public PdfFormField getPdfFormField(String name)
    {
    	// A dotted name is split at the first dot and the rest is resolved recursively. For
    	// example, "a.b.c" finds "a" here, then "b.c" among its children; the first part must name
    	// a field in this list.
    	int fieldPos = name.indexOf('.');
    	if (fieldPos < 0)
    	{
    		return (PdfFormField)formFieldsByName.get(name);
    	}
    	else
    	{
    		PdfFormField f  = (PdfFormField)formFieldsByName.get(name.substring(0,fieldPos));
    		if (f == null)
    			return null;
    		return f.getChildFields().getPdfFormField(name.substring(fieldPos + 1));
    	}
    	
    }
}
