package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

public class LatinLineBreaker extends LineBreaker
{
	/**
	 * Analyzes the line breaking for a segment of text.
	 * @param characters The character array being used.
	 * @param start The index of the character that begins the text.
	 * @param count The count of consecutive characters to lay out.
	 * @param width The allocated width for the line.
	 * @param height The allotted height for the line.
	 * @param font The font to use for drawing text.
	 * @param fontSize The font size.
	 * @return Returns a TextLineList object which represents one or more lines of wrapped text.
	 */
	@Override
	public TextLineList getLines(char[] characters, int start, int count, float width, float height, Font 
		font, float fontSize)
	{
		return new LatinTextLineList(characters, start, count, width, height, font, fontSize);
	}
	@Override
	public TextLineList getLinesWithIndent(char[] characters, int start, int count, float width, float 
		height, Font font, float fontSize, float indent)
	{
		return new LatinTextLineList(characters, start, count, width, height, font, fontSize, indent);
	}
	@Override
	public TextLineList getLines(TextLineList original)
	{
		return new LatinTextLineList(original);
	}
}
