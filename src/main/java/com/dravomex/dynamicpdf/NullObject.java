package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class NullObject extends PdfValue
{
	private final AttributeObject owner;

	/** 
	 * Initializes a new instance of the <code>NullObject</code> class.
	 * @param owner The object that owns this attribute.
	 */
	private NullObject(AttributeObject owner)
	{
		super(owner, null);
		this.owner = owner;
	}

	/**
	 * Gets the value of the attribute.
	 * @return The value of the attribute.
	 */
	Object getValue()
	{
		return null;
	}
	
	/**
	 * Gets the object type of the attribute value.
	 * @return The object type of the attribute value.
	 */
	byte getType()
	{
		return 57;
	}
	
	void writeTo(DocumentWriter writer)
	{
		writer.writeNull();
	}
}
