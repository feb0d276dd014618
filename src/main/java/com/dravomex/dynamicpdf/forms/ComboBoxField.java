package com.dravomex.dynamicpdf.forms;

/**
 * <p>ComboBoxField represents a combo box form field.</p>
 *
 */
public abstract class ComboBoxField extends ChoiceField 
{
	public ComboBoxField(String name, int flags) 
	{
		super(name, flags);
	}
	
	/**
	 * The field has a text value.
	 */
	public boolean hasValue()
	{
		return true;
	}
	
	/**
	 * gets array storing each of the possible values.
	 * @return array of options to display in combo box
	 */
	public abstract String[] getOptions();
}
