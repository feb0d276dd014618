package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class StringArrayObject extends PdfValue
{
	private final AttributeObject owner;

	/**
	 * The value of the attribute.
	 */
	String[] values;

	/** 
	 * Initializes a new instance of the <code>StringArrayObject</code> class.
	 * @param owner The object that owns this attribute.
	 */
	StringArrayObject(AttributeObject owner, String[] values)
	{
		super(owner, null);
		this.owner = owner;
		this.values = null;
		this.values = values;
	}

	/**
	 * Gets the value of the attribute.
	 * @return The value of the attribute.
	 */
	String[] getValue()
	{
		return this.values;
	}

	/**
	 * Sets the value of the attribute.
	 * @param values The value of the attribute.
	 */
	void setValues(String[] values)
	{
		this.values = values;
	}
	
	byte getType()
	{
		return 54;
	}
	
	void writeTo(DocumentWriter writer)
	{
		writer.writeArrayOpen();
		for (int i=0;i<this.values.length;i++)
		{
			writer.writeText(values[i]);
		}
		writer.writeArrayClose();
	}
}
