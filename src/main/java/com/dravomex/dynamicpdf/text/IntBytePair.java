/*
 * Mutable pair of an int value and a byte tag; the package-visible fields can be read or set
 * directly or through the accessors.
 */
package com.dravomex.dynamicpdf.text;

class IntBytePair
{
	int value;
	byte tag;

	IntBytePair(int value, byte tag)
	{
		this.value = value;
		this.tag = tag;
	}

	int getValue()
	{
		return this.value;
	}

	void setValue(int value)
	{
		this.value = value;
	}

	byte getTag()
	{
		return this.tag;
	}

	void setTag(byte tag)
	{
		this.tag = tag;
	}
}
