package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.pageelements.forms.Behavior;

/**
 * <p>ButtonField represents a Form Field that can have a two state value.</p>
 *
 */
public abstract class ButtonField extends FormField 
{
	private static byte[] fieldType = new byte[] {};	
	protected final static byte[] text_CA = new byte[]{67, 65};
	protected final static byte[] text_AC = new byte[]{65, 67};
	protected final static byte[] text_RC = new byte[]{82, 67};
	private String exportValue;
	private Behavior behavior = null;

	protected ButtonField(String name, int flags)
	{
		super(name, new FormFieldFlags(flags));
	}
	
	/**
	 * Writes the field type for top level button fields, then the common field entries.
	 */
	protected void drawDictionary(DocumentWriter writer)
	{
		if( (getParent() == null) || !(getParent() instanceof ButtonField) )
		{
			writer.writeName(FormField.fieldTypeKey);
			writer.writeName(fieldType);
		}		
		super.drawDictionary(writer);
	}
	
	
	public String getExportValue2()
	{
		return exportValue;
	}
	
	public void setExportValue(String value)
	{
		this.exportValue = value;
	}
	
	public Behavior getBehavior()
	{
		return behavior;
	}
	
	public void setBehavior(Behavior behavior)
	{
		this.behavior = behavior;
	}
}
