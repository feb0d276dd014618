package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.pageelements.forms.Symbol;

/**
 * <p>CheckBoxField represents a Form field which has a two state value.</p>
 *
 */
public abstract class CheckBoxField extends ButtonField 
{
	public CheckBoxField(String name, int flags) 
	{
		super(name, flags);
	}
/**
	 * The field has a two state value.
	 */
	public boolean hasValue()
	{
		return true;
	}
	
	/**
	 * Gets the symbol used by this field.
	 * @return Symbol
	 */
	public abstract Symbol getSymbol();	
}
