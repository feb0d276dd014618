package com.dravomex.dynamicpdf.forms;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a list of text fields.
 * 
 */
public class TextFieldList {
	private ArrayList textFields = new ArrayList();
    /**
     * TextFieldList Constructor
     * @param form
     */
	TextFieldList(Form form) {

		this.collectTextFields(form.getFields());
	}
	
	TextFieldList(FormFieldList fields) {

		this.collectTextFields(fields);
	}

/**
 * Returns the number of TextField objects in the collection.
 * @return int
 */
	public int size() {
		return textFields.size();
	}
	/**
	 *  
	 * @param index
	 *@return Returns a reference to a TextField object.
	 */
	public TextField getTextField(int index) {
		return (TextField) textFields.get(index);

	}
	/**
	 * Gets an Iterator which lets the client enumerate through the text fields
	 * 
	 * @return Iterator
	 */
	public Iterator getIterator() {
		return textFields.iterator();
	}

	private void collectTextFields(FormFieldList fields) {
		
		for (int i = 0; i < fields.size(); i++) {
			if (fields.getFormField(i) instanceof TextField
					&& !(fields.getFormField(i).inheritsName())) 
			{
				textFields.add(fields.getFormField(i));
			}
			if (fields.getFormField(i).hasChildFields()) {
				this.collectTextFields(fields.getFormField(i).getChildFields());
			}

		}
		
	}
}
