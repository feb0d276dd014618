/*
 * Holds one page label entry: the source page where it starts, plus the style, prefix and start
 * number read from its label dictionary. The defaults are no style, an empty prefix and 1. The
 * entry either produces a new Section or copies its settings onto an existing one.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.Section;

/**
 * Represents a page label transition.
 *
 */
class PageLabelRange
{
	private int startPage;
	private NumberingStyle numberingStyle= NumberingStyle.NONE;
	private String prefix= "";
	private int startNumber= 1;
	
	/**
	 * Keys are matched by hash, and unknown keys are ignored, so each field keeps its default
	 * unless its key appears.
	 */
	PageLabelRange(NumberObject from, PdfDictionaryObject values)
	{
		int sentinel= PdfObject.sentinel;
		startPage= from.getIntValue();
		ObjectEntry entry= values.getFirstEntry();
		while(entry!=null)
		{
			switch(entry.getHeader().getHash())
			{
			case 19: //S
				this.numberingStyle= parseStyle((PdfNameObject)entry.getValue());
				if(sentinel==0)break;
			case 16: //P
				this.prefix= ((StringObject)entry.getValue()).getText();
				if(sentinel==0)break;
			case 1268: //St
				this.startNumber= ((NumberObject)entry.getValue()).getIntValue();
				break;
			default:
				break;
			}
			entry= entry.getNext();
		}
	}

	Section createSection(int pageIndex)
	{
		// Example: startPage 4 with pageIndex 8 gives a section starting at page 12.
		return new Section(startPage + pageIndex, numberingStyle, prefix, startNumber);
	}

	/**
	 * pageIndex is unused; the section keeps its own page index and only its label settings
	 * change.
	 */
	void applyTo(Section section, int pageIndex)
	{
		section.setNumberingStyle(numberingStyle);
		section.setPrefix(prefix);
		section.setStartingPageNumber(startNumber);
	}
	
	int getStartPage()
	{
		return startPage;
	}
	
	/**
	 * Any style name other than the five listed maps to NONE.
	 */
	private NumberingStyle parseStyle(PdfNameObject style)
	{
		switch(style.getHash())
		{
		case 1: //A
			return NumberingStyle.ALPHABETIC_UPPERCASE;
		case 18: //R
			return NumberingStyle.ROMAN_UPPERCASE;
		case 33: //a
			return NumberingStyle.ALPHABETIC_LOWERCASE;
		case 50: //r
			return NumberingStyle.ROMAN_LOWERCASE;
		case 4: //D
			return NumberingStyle.NUMERIC;
		default:
			return NumberingStyle.NONE;
		}

	}

}
