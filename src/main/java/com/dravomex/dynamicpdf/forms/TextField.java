package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An abstract base class representing text form fields.
 * 
 */
public abstract class TextField extends FormField {
	private FormFieldAlign align;
	
	private static byte[] textTypeName = new byte[] { (byte) 'T', (byte) 'x' };

	/**Initializes a new instance of the TextField class
	 */
	protected TextField(String name, FormFieldAlign align, int flags) {
		
		super(name, new FormFieldFlags(flags));
		this.align = align;
	}

	/**
	 * Determines whether this field should output a /V entry. 
	 * @returns true if this field has a /V entry; otherwise false.
	 */
	public boolean hasValue() {
		return true;
	}

	/**
	 * Gets the maximum number of characters that a user may input into the field or a value
	 * that indicates there is no maximum length.
	 */
	public abstract int getMaximumLength();
	
	/**
	 * Draw the additional type specific dictionary information for the
	 * text form field.
	 * 
	 * @param visitor
	 */
	protected void drawDictionary(DocumentWriter visitor) {
		// Start /FT and /Tx
		if ((this.getParent() == null)
				|| !(this.getParent() instanceof TextField)) {
			visitor.writeName(fieldTypeKey); // Write key
			visitor.writeName(textTypeName); // setup text field type
			// value
		}
    	super.drawDictionary(visitor);
    	int align; 
    	align = visitor.getDocument().ensureForm().getDefaultAlign().getValue();
    	if (align != this.align.getValue())
    	{
    		visitor.writeName((byte)0x51);
    		visitor.writeNumber(this.align.getValue());
    	}		
	}

	/**
	 * Gets the number of lines on a multiline text field or a value that indicates there is 
	 * no maximum number of lines. 
	 */
	public abstract int getMaximumLines();

	/**
	 * Gets the default value of the field.
	 */
	public abstract String getDefaultValue2();

	/**
	 * Gets the value of the FormFieldAlign enum.
	 */
	public FormFieldAlign getFormFieldAlign() {
		return align;
	}
	
	/**
	 * Sets the text alignment of the text within the text box.
	 */
	public void setAlign(FormFieldAlign align){
		this.align=align;
	}

	public Align getAlign(){
		switch(align.getValue()){
		case FormFieldAlign.VAR_LEFT:
			return Align.LEFT;
		
		case FormFieldAlign.VAR_CENTER:
			return Align.CENTER;
		
		case FormFieldAlign.VAR_RIGHT:
			return Align.RIGHT;
		default:
			return Align.LEFT;
		}
	}
}
