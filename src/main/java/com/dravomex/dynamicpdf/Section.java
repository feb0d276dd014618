/*
 * Holds the page-labelling settings for a run of pages starting at pageIndex: numbering style,
 * prefix and starting number, plus optional templates and a total page count. writeDictionary
 * writes the labelling part as a page index followed by a PDF page label dictionary with S, P and
 * St entries; the templates and totalPages are only stored here for other code to read.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class Section
{
	private int pageIndex;
	private NumberingStyle numberingStyle;
	private String prefix;
	private int startingPageNumber;
	private Template template;
	private Template stampTemplate = null;
	/**
	 * -1 until setTotalPages is called.
	 */
	private int totalPages = -1;

	// name key "St"
	private static byte[] startKey = {(byte)83, (byte)116};

	Section()
	{
		this.pageIndex = 0;
		this.numberingStyle = NumberingStyle.NONE;
		this.prefix = "";
		this.template = null;
		this.startingPageNumber = 1;
	}
	
	/**
	 * The starting number is fixed at 1, so writeDictionary writes no St entry unless
	 * setStartingPageNumber raises it.
	 */
	Section(int PageIndex, NumberingStyle NumberingStyle, String Prefix, Template Template)
	{
		this.pageIndex = PageIndex;
		this.numberingStyle = NumberingStyle;
		this.prefix = Prefix;
		this.template = Template;
		this.startingPageNumber = 1;
	}

	/**
	 * The template starts null here; setTemplate can attach one later.
	 */
	public Section(int PageIndex, NumberingStyle numberingStyle, String prefix, int startingPageNumber)
	{
		this.pageIndex = PageIndex;
		this.numberingStyle = numberingStyle;
		this.prefix = prefix;
		this.startingPageNumber = startingPageNumber;
		this.template = null;
	}

	public void setNumberingStyle(NumberingStyle NumberingStyle)
	{
		numberingStyle = NumberingStyle;
	}

	public NumberingStyle getNumberingStyle()
	{
		return numberingStyle;
	}

	public void setPrefix(String Prefix)
	{
		prefix = Prefix;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public void setStartingPageNumber(int StartingPageNumber)
	{
		startingPageNumber = StartingPageNumber;
	}

	public int getStartingPageNumber()
	{
		return startingPageNumber;
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	public void setTemplate(Template Template)
	{
		template = Template;
	}

	public Template getTemplate()
	{
		return template;
	}
	
	public Template getStampTemplate() {
		return stampTemplate;
	}

	public void setStampTemplate(Template stampTemplate) {
		this.stampTemplate = stampTemplate;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getTotalPages() {
		return totalPages;
	}	

	void writeDictionary(DocumentWriter writer)
	{
		// The page index comes first, so index and dictionary form one key/value pair, as in an
		// entry of a page-labels number tree's Nums array.
		writer.writeNumber(pageIndex);
		writer.writeDictionaryOpen();
		// Codes 0 to 4 select the PDF label styles D (decimal), a and A (lower and upper case
		// letters), r and R (lower and upper case roman). Any other code writes no S entry,
		// leaving only prefix and start number.
		switch(numberingStyle.getValue())
		{
			case 0:
				writer.writeName((byte) 'S');
				writer.writeName((byte) 'D');
				break;
			case 1:
				writer.writeName((byte) 'S');
				writer.writeName((byte) 'a');
				break;
			case 2:
				writer.writeName((byte) 'S');
				writer.writeName((byte) 'A');
				break;
			case 3:
				writer.writeName((byte) 'S');
				writer.writeName((byte) 'r');
				break;
			case 4:
				writer.writeName((byte) 'S');
				writer.writeName((byte) 'R');
				break;
		}
		
		// The no-argument constructor stores the same "" literal compared here, so a default
		// Section writes no P entry.
		if(prefix != "")
		{
			writer.writeName((byte) 'P');
			writer.writeText(prefix);
		}
		
		// PDF's default start is 1, so St is written only above that; a start of 5 writes St 5,
		// while 0 or a negative value writes nothing.
		if(startingPageNumber > 1)
		{
			writer.writeName(startKey);
			writer.writeNumber(startingPageNumber);
		}
		
		writer.writeDictionaryClose();
	}
}
