package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * <p>ChoiceField represents a Form field that contains choices represented by
 * a ComboBoxField or ListBoxField.</p>
 *
 */
public abstract class ChoiceField extends FormField 
{
	protected final static byte[] text_Opt = new byte[]{};   // opt array value
	private static byte[] fieldType = new byte[] {67, 104};	
	
	protected ChoiceField(String name, int flags)
	{
		super(name, new FormFieldFlags(flags));
	}
	
	protected void drawDictionary(DocumentWriter writer)
	{
		if( (getParent() == null) || !(getParent() instanceof ChoiceField) )
		{
			writer.writeName(FormField.fieldTypeKey);

			writer.writeName(fieldType);
		}		
		super.drawDictionary(writer);
	}
	
	public abstract String getDefault();
}
