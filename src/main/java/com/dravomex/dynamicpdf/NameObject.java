package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class NameObject extends PdfValue
{
	private final AttributeObject owner;

	/**
	 * The value of the attribute.
	 */
	Object value;

	/** 
	 * Initializes a new instance of the <code>NameObject</code> class.
	 * @param owner The object that owns this attribute.
	 */
	NameObject(AttributeObject owner, Object value)
	{
		super(owner, null);
		this.owner = owner;
		this.value = null;
		this.value = value;
	}

	/**
	 * Gets the value of the attribute.
	 * @return The value of the attribute.
	 */
	Object getValue()
	{
		return this.value;
	}

	/**
	 * Sets the value of the attribute.
	 * @param value The value of the attribute.
	 */
	void setValue(Object value)
	{
		this.value = value;
	}

	byte getType()
	{
		return 55;
	}
	
	void writeTo(DocumentWriter writer)
	{
		writer.writeName(value.toString());
	}
}
