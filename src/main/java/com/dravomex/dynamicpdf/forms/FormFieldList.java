package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Represents a collection of form fields defined in a form or hierarchical
 * relationship of fields and widget annotations.
 * 
 */
public class FormFieldList {
	private Hashtable fieldsByName = new Hashtable();
	private ArrayList fields = new ArrayList();
	private FormField owner;
	private Form form;

	protected FormFieldList(Form form, FormField owner) {
		this.form = form;
		this.owner = owner;
	}

	/**
	 * Returns the number of form fields in this form
	 * 
	 * @return int
	 */
	public int size() {
		return fields.size();
	}

	/**
	 * Gets the owner field of this collection or null if this collection
	 * contains the top level form fields.
	 * 
	 * @return FormField
	 */
	public FormField getOwner() {
		return owner;
	}

	/**
	 * Gets the form field by name
	 * 
	 * @return com.dravomex.dynamicpdf.forms.FormField
	 * @param name
	 *            java.lang.String
	 */
	public FormField getFormField(String name) {
		int delimIndex = name.indexOf('.');
		if (delimIndex < 0) {
			return (FormField) fieldsByName.get(name);
		} else {
			FormField field = (FormField) fieldsByName.get(name
					.substring(0, delimIndex));
			return field.getChildFields().getFormField(
					name.substring(delimIndex + 1));
		}
	}

	/**
	 * Gets the form field at the specified index
	 * 
	 * @param i
	 *            The zero-based index of the form field.
	 * @return com.dravomex.dynamicpdf.forms.FormField The form field at the
	 *         specified index
	 */
	public FormField getFormField(int i) {
		return (FormField) fields.get(i);
	}

	/**
	 * Adds the formfield to the formfield collection.
	 * @param value
	 * @return The zero-based index of the form field added.
	 */
	public int add(FormField value) {
		if (!value.getName().equals("")) {
			if (fieldsByName.containsKey(value.getName())) {
				int i = 2;
				boolean check = false;
				do {
					if (!check) {
						if (!fieldsByName.containsKey(value.getName() + "("
								+ i + ")")) {
							value.setName(value.getName() + "(" + i + ")");
							break;
						}
						check = true;
						continue;
					}
					i++;
					check = false;
				} while (true);
			}
			fieldsByName.put(new String(value.getName()), value);
		}
		value.attach(form, owner);
		fields.add(value);
		return fields.indexOf(value);
	}

	/**
	 * Removes the form field from the form field collection. 
	 * @param value
	 * @return true if form field was removed, false otherwise.
	 */
	public boolean remove(FormField value) {
		fieldsByName.remove(value.getName());
		return fields.remove(value);
	}

	/**
	 * Gets an iterator which lets the client enumerate through the form fields
	 * 
	 * @return Iterator
	 */
	public Iterator getIterator() {
		return fields.iterator();
	}

	/**
	 * Draws the reference output for all the fields in the collection
	 * 
	 * @param visitor
	 *            The document visitor.
	 */
	public void drawKidReferences(DocumentWriter visitor) {
		if (owner != null) {
			fields = owner.collectFields(fields);
		}
		for (int i = 0; i < fields.size(); i++) {
			FormField temp = (FormField) fields.get(i);
			if ((temp != null) && (temp.getFormFieldOutput() == FormFieldOutput.RETAIN)) {
				visitor.writeReference(temp);
			}
			if ((temp != null)
					&& (temp.getFormFieldOutput() == FormFieldOutput.INHERIT)) {
				// if it is a signature field and the signature output is
				// retain, write it.
				if (temp instanceof SignatureField) {
					if (visitor.getDocument().ensureForm()
							.getSignatureFieldsOutput() == FormFieldOutput.RETAIN) {
						visitor.writeReference(temp);
					} else if ((visitor.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.INHERIT)
							&& (visitor.getDocument().ensureForm().getOutput() == FormOutput.RETAIN)) {
						visitor.writeReference(temp);
					}
				} else if (visitor.getDocument().ensureForm().getOutput() == FormOutput.RETAIN) {
					visitor.writeReference(temp);
				}
			}
		}
	}

	/**
	 * Gets a collection of TextField objects. 
	 * @return TextFieldList collection of text fields
	 */
	public TextFieldList getTextFields() {
		return new TextFieldList(this);
	}

	/**
	 * Creates a signature view of all the fields contained in the collection
	 * 
	 * @return SignatureFieldCollector
	 */
	private SignatureFieldCollector createFieldView() {
		return new SignatureFieldCollector(this);
	}

	/**
	 * Draws all references found in the signature field
	 * 
	 * @param visitor
	 */
	public void drawSignatureReferences(DocumentWriter visitor) {
		SignatureFieldCollector collector = createFieldView();
		for (int i = 0; i < collector.getSignatureFieldCount(); i++) {
			if (collector.getSignatureField(i) != null
					&& collector.getSignatureField(i).getOutput() == FormFieldOutput.RETAIN) {
				visitor.writeReference(collector.getSignatureField(i));
			}
		}
	}

	/**
	 * Returns true if the output is set to RETAIN.
	 * 
	 * @param visitor
	 *            The document visitor.
	 * @return true if we have something to write, false otherwise.
	 */
	public boolean hasOutputToWrite(DocumentWriter visitor) {
		SignatureFieldCollector collector = createFieldView();

		if (collector.getSignatureFieldCount() > 0) {
			for (int i = 0; i < collector.getSignatureFieldCount(); i++) {
				// if its output is that we retain, we need to write it
				if (collector.getSignatureField(i).getOutput() == FormFieldOutput.RETAIN) {
					return true;
				} else if (collector.getSignatureField(i).getOutput() == FormFieldOutput.INHERIT) {
					if (visitor.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.RETAIN) {
						// if the signature field output makes us retain.
						return true;
					} else if (visitor.getDocument().ensureForm()
							.getSignatureFieldsOutput() == FormFieldOutput.INHERIT
							&& visitor.getDocument().ensureForm().getOutput() == FormOutput.RETAIN) {
						// if global output makes us retain.
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	void renameKey(String oldName, String newName) {
		fieldsByName.put(newName, fieldsByName.get(oldName));
		fieldsByName.remove(oldName);
	}
}
