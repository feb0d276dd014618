/*
 * Owns one list per resource kind for a page and writes the page's resource dictionary from them.
 * Getters hand the lists to the code that writes page content, which fills them through add. draw
 * then writes an array of five names followed by each list's subdictionary, and lists that stayed
 * empty write nothing. setStartingNameNumber gives all seven lists the same base, and their letter
 * prefixes keep the names apart.
 */
package com.dravomex.dynamicpdf.io;

public class PageResources 
{
	private PageXObjectList xObjects = new PageXObjectList();
	private PageFontList fonts = new PageFontList();
	private PageShadingList shadings = new PageShadingList();
	private PageColorSpaceList colorSpaces = new PageColorSpaceList();
	private PagePatternList patterns = new PagePatternList();
	private PagePropertiesList properties = new PagePropertiesList();
	private PageExtGStateList extGStates = new PageExtGStateList();
	private static byte[] dictionaryKey={};
	private static byte[] arrayKey={};
	private static byte[] firstArrayName={};
	private static byte[] secondArrayName={};
	private static byte[] thirdArrayName={};
	private static byte[] fourthArrayName={};
	private static byte[] fifthArrayName={};
	
	/**
	 * Call after the content is written, since each list's entries come from earlier add calls.
	 */
	public void draw(DocumentWriter writer) 
	{
		writer.writeName(dictionaryKey);
		writer.writeDictionaryOpen();
		writer.writeName(arrayKey);
		writer.writeArrayOpen();
		writer.writeName(firstArrayName);
		writer.writeName(secondArrayName);
		writer.writeName(thirdArrayName);
		writer.writeName(fourthArrayName);
		writer.writeName(fifthArrayName);
		writer.writeArrayClose();
		fonts.writeDictionary(writer);
		// XObjects use their own draw method rather than writeDictionary.
		xObjects.draw(writer);
		extGStates.writeDictionary(writer);
		shadings.writeDictionary(writer);
		colorSpaces.writeDictionary(writer);
		patterns.writeDictionary(writer);
		properties.writeDictionary(writer);
		writer.writeDictionaryClose();
	}
	
	/**
	 * Each list numbers from this base; base 2 makes the first font and the first pattern both
	 * number 2.
	 */
	public void setStartingNameNumber(int startingNameNumber)
	{
		this.fonts.setStartingNameNumber(startingNameNumber);
		this.xObjects.setStartingNameNumber(startingNameNumber);
		this.extGStates.setStartingNameNumber(startingNameNumber);
		this.shadings.setStartingNameNumber(startingNameNumber);
		this.colorSpaces.setStartingNameNumber(startingNameNumber);
		this.patterns.setStartingNameNumber(startingNameNumber);
		this.properties.setStartingNameNumber(startingNameNumber);
	}
	
	public PageFontList getFonts()
	{
		return this.fonts;
	}
	
	public PageXObjectList getXObjects()
	{
		return this.xObjects;
	}

	public PageShadingList getShadings()
	{
		return this.shadings;
	}

	public PageColorSpaceList getColorSpaces()
	{
		return this.colorSpaces;
	}
	
	public PagePatternList getPatterns()
	{
		return this.patterns;
	}
	
	public PagePropertiesList getProperties()
	{
		return this.properties;
	}

	public PageExtGStateList getExtGStates()
	{
		return this.extGStates;
	}
	
}
