/*
 * Records one laid-out line of text as a start index and character count into the source character
 * array, plus its width, vertical offset, space count and break flags; UniversalTextLineList
 * creates one per line as it wraps text, setting hardReturn at paragraph ends.
 */
package com.dravomex.dynamicpdf.text;

public class TextLine {

	// Construction
	public TextLine(int start, int length, int mWidth, float yOffset, int spaceCount, boolean newParagraph, boolean hardReturn, boolean hyphenate) {
		this.start = start;
		this.length = length;
		this.mWidth = mWidth;
		this.yOffset = yOffset;
		this.spaceCount = spaceCount;
		this.newParagraph = newParagraph;
		this.hardReturn = hardReturn;
		this.hyphenate = hyphenate;

	}
	
	
	// Class Properties
	private int start;
	private int length; 
	private boolean hardReturn = false;
	private boolean newParagraph = false;
	private boolean hyphenate = false;
	/**
	 * When a line is wrapped, the breaker passes the count with trailing spaces already removed.
	 */
	private int spaceCount = 0;
	/**
	 * Width in thousandths of the font size, so it does not depend on the point size.
	 */
	private int mWidth;
	private float yOffset;

	// Property Getters & Setters
	public void setStart(int value) {start = value;}
	public int getStart() {return start;}
	public void setLength(int value) {length = value;}
	public int getLength() {return length;}
	public void setHardReturn(boolean value) {hardReturn = value;}
	public boolean getHardReturn() {return hardReturn;}
	public void setNewParagraph(boolean value) {newParagraph = value;}
	public boolean getNewParagraph() {return newParagraph;}
	public void setHyphenate(boolean value) {hyphenate = value;}
	public boolean getHyphenate() {return hyphenate;}
	public void setSpaceCount(int value) {spaceCount = value;}
	public int getSpaceCount() {return spaceCount;}
	public void setMWidth(int value) {mWidth = value;}
	public int getMWidth() {return mWidth;}
	public void setYOffset(float value) {yOffset = value;}
	public float getYOffset() {return yOffset;}
	
	
	// Line Width property
	public float getWidth(float fontSize) {
		// Converts to points by scaling with the font size: a width of 5000 at 12 point gives 5000
		// * 12 / 1000 = 60.
		return (this.mWidth * fontSize) / 1000;
	}

}
