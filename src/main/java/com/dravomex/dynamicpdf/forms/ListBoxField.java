package com.dravomex.dynamicpdf.forms;

/**
 * Presents a scrollable list of text items. Provides methods and properties to
 * manage the list, as well as properties to access the selected item.
 * 
 */
public abstract class ListBoxField extends ChoiceField {
	/**
	 * ListBoxField Constructor
	 * @param name
	 * @param flags
	 */
	public ListBoxField(String name, int flags) {
		super(name, flags);
	}
	 /**
	  * Determines whether this field should output a /V entry.
	  * 
	  */
	public boolean hasValue() {
		return true;
	}
	/**
	 *  Sets the ListBoxField.Value array.
	 * @param values
	 */
	public abstract void setValues(String[] values);
	
	/**
	 *  Gets an array with the list box item values.
	 * @return String[]
	 */
	public abstract String[] getValues();	
	
    /**
     * Gets the index of the item which matches exactly the value. 
     * @param value
     * @return int The index of the matched item, or -1 if the item was not found.
     */
	public abstract int indexOfValue(String value);

	/**
	 *  Determines the number of values in the list box.
	 * @return int
	 */
	public abstract int getValueCount();

}
