package com.dravomex.dynamicpdf.text;

public class KerningValues
{
	private char[] text;
	private short[] spacing;
	private boolean kerned;
	/**
	 * Gets an array of char data.
	 */
	public char[] getText()
	{
		return text;
	}
	/**
	 * Gets an array of short values where the values are provided in 1/1000 of an em.
	 */
	public short[] getSpacing()
	{
		return spacing;
	}
	KerningValues(char[] text, short[] spacing, boolean kerned)
	{
		this.text = text;
		this.spacing = spacing;
		this.kerned = kerned;
	}
}
