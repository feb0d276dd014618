/*
 * Walks a form field list once, at construction, and keeps every SignatureField found, descending
 * depth-first into child fields. Later calls only read this fixed list by index.
 */
package com.dravomex.dynamicpdf.forms;

import java.util.ArrayList;

class SignatureFieldCollector
{
  private ArrayList signatureFields = new ArrayList();

  SignatureFieldCollector(FormFieldList formFields)
  {
    collectSignatureFields(formFields);
  }

  int getSignatureFieldCount()
  {
    return this.signatureFields.size();
  }

  SignatureField getSignatureField(int index)
  {
    // Any index at or beyond the count returns null instead of throwing.
    if (index >= this.getSignatureFieldCount())
    {
      return null;
    }
    else
      return((SignatureField)this.signatureFields.get(index));
  }


  private void collectSignatureFields(FormFieldList formFields)
  {
    for(int i = 0; i < formFields.size(); i++)
    {
      if (formFields.getFormField(i) instanceof SignatureField)
      {
        this.signatureFields.add(formFields.getFormField(i));
      }
      // Children are searched even when the parent is itself a signature field.
      if(formFields.getFormField(i).hasChildFields())
      {
        this.collectSignatureFields(formFields.getFormField(i).getChildFields());
      }
    }
  }
}
