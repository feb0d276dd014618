package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.pageelements.forms.Symbol;

/**
 * Represents a radio button field. Unlike check box fields, radio buttons
 * represent groups of buttons.
 * 
 */
public class RadioButtonField extends ButtonField {
	/**Initializes a new instance of the RadioButtonField class
	 */
	public RadioButtonField(String key, int flags) {
		super(key, flags);
	}
	/**
	 * Determines whether this field should output a /V entry.
	 * 
	 */
	public boolean hasValue() {
		return true;
	}
	/**
	 * Gets the symbol used to check the field
	 */
	public Symbol getSymbol() {
		return Symbol.CIRCLE;
	}
}
