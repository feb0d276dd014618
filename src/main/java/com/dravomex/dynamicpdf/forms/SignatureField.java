package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An abstract class representing a signature field
 *
 */
public abstract class SignatureField extends FormField {
	private static byte[] signatureTypeName = new byte[] {};

	/**
	 * Initializes a new instance of the SignatureField class.
	 * @param name
	 * @param flags
	 */
	protected SignatureField(String name, int flags) {

		super(name, new FormFieldFlags(flags));
	}
	/**
	 * Draws the field type name of the signature field. 
	 */
	protected void drawDictionary(DocumentWriter visitor) {
		if ((this.getParent() == null)
				|| !(this.getParent() instanceof SignatureField)) {
			visitor.writeName(fieldTypeKey); // Write key
			visitor.writeName(signatureTypeName); // field type value
		}
		super.drawDictionary(visitor);
		
	}

}
