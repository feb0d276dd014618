package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

public abstract class LineBreaker
{
	private static LineBreaker latinBreaker = new LatinLineBreaker();
	private static LineBreaker universalBreaker = new UniversalLineBreaker();
	private static LineBreaker defaultBreaker = LineBreaker.latinBreaker;


	/**
	 * Gets a TextLineList containing wrapped lines of text
	 * @param text The character array being used.
	 * @param width The allocated width for the line.
	 * @param height The allotted height for the line.
	 * @param font The font to use for drawing text.
	 * @param fontSize The font size.
	 * @return Returns a TextLineList object which represents one or more lines of wrapped text.
	 */
	public TextLineList getLines(char[] text, float width, float height, Font font, float fontSize)
	{
		return getLines(text, 0, text.length, width, height, font, fontSize);
	}

	/**
	 * Gets a TextLineList with no height limit.
	 * @param text The character array being used.
	 * @param width The allocated width for the line.
	 * @param font The font to use for drawing text.
	 * @param emSize The desired font size.
	 * @return Returns a TextLineList object which represents one or more lines of wrapped text.
	 */
	public TextLineList getLines(char[] text, float width, Font font, float emSize)
	{
		return getLines(text, 0, text.length, width, Float.MAX_VALUE, font, emSize);
	}

	public abstract TextLineList getLines(
		char[] characters, int start, int count, float width, float height, Font font, float fontSize);
	public abstract TextLineList getLinesWithIndent(
		char[] characters, int start, int count, float width, float height, Font font, float fontSize, float 
			paragraphIndent);
	/**
	 * Gets a TextLineList with no height limit.
	 * @param text The character array being used.
	 * @param start The 0-based start index in the text.
	 * @param count The number of characters to lay out.
	 * @param width The allocated width for the line.
	 * @param font The font to use for drawing text.
	 * @param emSize The desired font size.
	 * @return Returns a TextLineList object which represents one or more lines of wrapped text.
	 */
	public TextLineList getLines(char[] text, int start, int count, float width, Font font, float emSize)
	{
		return getLines(text, start, count, width, Float.MAX_VALUE, font, emSize);
	}

	public abstract TextLineList getLines(TextLineList original);
	/**
	 * Gets a TextLineList with kerning information for the given lines.
	 * @param original The initial TextLineList before kerning.
	 * @return Returns a TextLineList with added information about kerning values.
	 */
	public TextLineList getKernedTextLines(TextLineList original)
	{
		return new TextFlowLayout(original);
	}
	/**
	 * Distributes glyphs between lines.
	 * @return Returns the latin line breaker.
	 */
	public static LineBreaker getLatin()
	{
		return latinBreaker;
	}
	/**
	 * Distributes glyphs between lines.
	 * @return Returns a Universal line breaker.
	 */
	public static LineBreaker getUniversal()
	{
		return universalBreaker;
	}
	/**
	 * Sets the static default line breaker.
	 * @param value The LineBreaker object to set as the default.
	 */
	public static void setDefault(LineBreaker value)
	{
		defaultBreaker = value;
	}
	/**
	 * Gets the static default line breaker.
	 */
	public static LineBreaker getDefault()
	{
		return defaultBreaker;
	}
}
