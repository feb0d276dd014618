/*
 * Stores destination form fields in a Hashtable keyed by an integer. putField and getField share
 * that index, while getFieldById looks up a reference's object number, so it finds only entries
 * stored under that same number.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;

/**
 * Provides a map of source-document form-field
 * resource IDs to the destination document.
 **/
public class FormFieldMap {

    private java.util.Hashtable fieldsByIndex =
            new java.util.Hashtable();

    FormFieldMap() {
    }

    public void putField(int index, Resource field) {
        this.fieldsByIndex.put(new Integer(index), field);
    }

    /**
     * Returns null when nothing was stored under the index.
     */
    public FormField getField(int index) {
        return (FormField) this.fieldsByIndex.get(new Integer(index));
    }

    public FormField getFieldById(IndirectReference reference) {
        return (FormField) this.fieldsByIndex.get(new Integer(reference.getObjectNumber()));
    }

}
