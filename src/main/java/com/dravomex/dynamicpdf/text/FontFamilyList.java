package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.FontFamily;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class FontFamilyList
{

	private Hashtable familiesByName;
	private ArrayList familiesList;
	/**
	 * Gets the size of the list.
	 * @return Returns an int value indicating the number of elements in the list.
	 */
	public int size()
	{
		return familiesList.size();
	}
	/**
	 * Inserts the font family at a given index.
	 */
	public void setFontFamily(int index, FontFamily value)
	{
		familiesList.add(index, value);
	}
	/**
	 * Gets the font family at a given index.
	 */
	public FontFamily getFontFamily(int index)
	{
		return (FontFamily)familiesList.get(index);
	}
	public void setFontFamily(String index, FontFamily value)
	{
		familiesByName.put(index.toLowerCase(), value);
	}
	/**
	 * Gets the font family for the named font.
	 */
	public FontFamily getFontFamily(String index)
	{
		return (FontFamily)familiesByName.get(index.toLowerCase());
	}
	public void add(FontFamily value)
	{
		familiesList.add(value);
		familiesByName.put(value.getName().toLowerCase(), value);
	}
	/**
	 * Gets an iterator over the font families in the list.
	 * @return Returns an iterator over the FontFamily objects.
	 */
	public Iterator getIterator()
	{
		return familiesList.iterator();
	}
	/**
	 * Creates an instance of a font family list.
	 */
	public FontFamilyList()
	{
		familiesByName = new Hashtable();
		familiesList = new ArrayList();
	}
}
