/*
 * Wraps Latin text into TextLine records in one pass over the characters, alternating
 * skipWhitespace with measureWord. skipWhitespace counts spaces and turns CR, LF and CRLF into
 * paragraph breaks. measureWord measures the next word and either appends it to the line or wraps.
 * Widths are kept in 1/1000-em glyph units, so the point width is converted once in
 * initializeLines. The line being built lives in the accumulator fields until commitLine (soft
 * wrap) or commitParagraphLine (hard break) adds it and resets them.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

public class LatinTextLineList extends TextLineList
{

	private static boolean wrapWords = true;
	private int lineWidth; // Wrap width, in 1/1000th of an em.
	private int indentWidth; // Indent width, in 1/1000th of an em.
	private int spaceWidth;
	/**
	 * Index of the next character to examine; once it passes getEnd() all text has been consumed.
	 */
	private int nextCharIndex = 0;
	private int spaceCount = 0;
	/**
	 * Spaces seen since the last word; they join the line only when the next word is placed on it,
	 * and are dropped at a wrap.
	 */
	private int trailingSpaceCount = 0;
	private int trailingSpaceWidth = 0;
	/**
	 * Characters and width of the word being measured, not yet placed on any line.
	 */
	private int wordLength = 0;
	private int wordWidth = 0;
	private int lineStart = 0;
	/**
	 * Characters already placed on the line being built; lineWidthAcc holds their width.
	 */
	private int lineLengthAcc = 0;
	private int lineWidthAcc;
	/**
	 * Width budget of the current line: lineWidth minus indentWidth on a paragraph's first line,
	 * lineWidth otherwise.
	 */
	private int availableWidth;
	private float verticalOffset;
	private boolean newParagraph;
	/**
	 * Set once endParagraph has flagged the last line as a hard return, so its commit happens only
	 * once.
	 */
	private boolean hardReturnDone;


	public LatinTextLineList(char[] characters, int start, int count, float width, float height, Font font, 
		float fontSize)
	{
		super(characters, start, count, width, height, font, fontSize, wrapWords);
	}

	public LatinTextLineList(char[] characters, int start, int count, float width, float height, Font font, 
		float fontSize, float indent)
	{
		super(characters, start, count, width, height, font, fontSize, wrapWords, indent);
	}


	private LatinTextLineList(int start, float width, float height, boolean newParagraph, TextLineList original)
	{
		super(start, width, height, newParagraph, original);
	}

	LatinTextLineList(TextLineList original)
	{
		super(original);
	}

	@Override
	public String getOverflowText()
	{
		super.setLines(false);
		// When every line is visible, the overflow is either nothing, if the text was fully laid
		// out, or the pending uncommitted line from lineStart to the end.
		if (super.getLineCount() == super.getVisibleLineCount())
		{
			if (hardReturnDone)
			{
				return "";
			}
			else
			{
				return new String(super.getTextArray(), lineStart, super.getEnd() - lineStart + 1);
			}
		}
		else
		{
			return new String(super.getTextArray(), super.getTextLine(super.getVisibleLineCount
				()).getStart(), super.getEnd() - super.getTextLine(super.getVisibleLineCount()).getStart
				() + 1);
		}
	}
	@Override
	public boolean hasOverflow()
	{
		super.setLines(false);
		// There is no overflow only when every line is visible and the scan went past the last
		// character.
		if (super.getLineCount() == super.getVisibleLineCount() && nextCharIndex > super.getEnd
			())
		{
			return false;
		}
		return true;
	}
	@Override
	public TextLineList getOverflow(float width, float height)
	{
		super.setLines(false);
		if (super.getLineCount() == super.getVisibleLineCount())
		{
			if (nextCharIndex > super.getEnd())
			{
				return null;
			}
			else
			{
				// Continues from the uncommitted line and carries whether it begins a paragraph.
				return new LatinTextLineList(lineStart, width, height, newParagraph, this);
			}
		}
		else
		{
			return new LatinTextLineList(super.getTextLine(super.getVisibleLineCount()).getStart
				(), width, height, super.getTextLine(super.getVisibleLineCount()).getNewParagraph(), this);
		}
	}


	@Override
	protected void initializeLines(boolean prevNewParagraph)
	{
		newParagraph = prevNewParagraph;
		lineStart = super.getStart();
		nextCharIndex = super.getStart();
		// Example: a 200-point width at font size 10 gives 200 * (1000 / 10) = 20000 units; a
		// 15-point indent gives 1500, so a paragraph's first line may use 18500.
		float fontSizeConversion = 1000 / getFontSize();
		lineWidth = (int)(super.getWidth() * fontSizeConversion);
		indentWidth = (int)(getParagraphIndent() * fontSizeConversion);
		spaceWidth = getFont().getGlyphWidth(' ');

		lineWidthAcc = 0;
		verticalOffset = 0;
		// Only a line that begins a paragraph loses the indent, and not under legacyLayout.
		if (prevNewParagraph)
		{
			availableWidth = lineWidth - indentWidth;
			if (Encoder.legacyLayout)
			{
				availableWidth = lineWidth;
			}
		}
		else
		{
			availableWidth = lineWidth;
		}
		hardReturnDone = false;
		spaceCount = 0;
		trailingSpaceCount = 0;
		trailingSpaceWidth = 0;
		wordLength = 0;
		wordWidth = 0;
		lineLengthAcc = 0;
	}

	@Override
	protected boolean calculateLines(TextEnum step)
	{
		boolean useLegacyLayout = Encoder.legacyLayout;
		lineCountStep:
		{
			// Step 0 jumps to the last block and adds one more line, step 1 fills the height, and
			// step 2 lays out everything; any other value returns at once. The result tells
			// whether all text was consumed and the last line marked.
			switch (step.getValue())
			{
				case 0:
					break lineCountStep;
				case 1:
				{
					// Fill lines until the available height is used up.
					float lineHeight = getHeight() - getLeading();
					boolean check = !useLegacyLayout;
					while (true)
					{
						if (check)
						{
							// Words keep being placed while text remains and the next line's
							// offset is within height minus leading; with no lines yet, one is
							// built even if the height is too small. Example: height 30 and
							// leading 12 give 18, so lines at 0 and 12 fill and the loop stops
							// when the offset reaches 24.
							if (nextCharIndex <= super.getEnd() && (verticalOffset <= lineHeight || super.getLineCount
								() == 0))
							{
								check = false;
								continue;
							}
							// The final line is committed only when the text ran out, not when the
							// height did.
							if (nextCharIndex > super.getEnd())
							{
								endParagraph();
								if (useLegacyLayout)
								{
									break;
								}
							}
							return hardReturnDone;
						}
						skipWhitespace();
						measureWord();
						check = true;
					}
					break;
				}
				case 2:
					break;
				default:
					return hardReturnDone;
			}
			// Lay out all of the remaining text.
			boolean check = !useLegacyLayout;
			while (true)
			{
				if (check)
				{
					if (nextCharIndex > super.getEnd())
					{
						endParagraph();
						if (useLegacyLayout)
						{
							break;
						}
						return hardReturnDone;
					}
					check = false;
				}
				else
				{
					skipWhitespace();
					measureWord();
					check = true;
				}
			}
		}
		// Lay out one more line.
		int maxLines = super.getLineCount() + 1;
		// maxLines is one more than the count on entry, so this loop stops as soon as a single
		// line has been added.
		boolean check = !useLegacyLayout;
		while (true)
		{
			if (check)
			{
				if (nextCharIndex <= super.getEnd() && super.getLineCount() < maxLines)
				{
					check = false;
					continue;
				}
				if (nextCharIndex > super.getEnd())
				{
					endParagraph();
				}
				break;
			}
			skipWhitespace();
			measureWord();
			check = true;
		}
		return hardReturnDone;
	}

	private void endParagraph()
	{
		// Folds the pending word and the spaces before it into the line, then commits it as the
		// final line.
		lineLengthAcc += wordLength + trailingSpaceCount;
		lineWidthAcc += wordWidth + trailingSpaceWidth;
		trailingSpaceCount = 0;
		trailingSpaceWidth = 0;
		if (!hardReturnDone)
		{
			commitLine();
			if (super.getLineCount() == 0)
			{
				TextLine emptyLine = new TextLine(0, 0, 0, 0, 0, true, false, false);
				super.add(emptyLine);
			}
			// The last line, just committed or the empty placeholder, is flagged as a hard return.
			super.getTextLine(super.getLineCount() - 1).setHardReturn(true);
			hardReturnDone = true;
		}
	}
	private void skipWhitespace()
	{
		boolean useLegacyLayout = Encoder.legacyLayout;
		boolean skipLineFeed = false;
		// Reads the current character and advances; the loop keeps consuming whitespace and
		// control characters until a character above space turns up.
		char c = getTextArray()[nextCharIndex++];
		boolean check = !useLegacyLayout;
		while (true)
		{
			if (!check)
			{
				charHandled:
				{
					otherChar:
					{
						carriageReturn:
						{
							switch (c)
							{
								// A tab is counted as a space and takes the width of a space.
								case '\t':
								case ' ':
									spaceCount++;
									trailingSpaceCount++;
									trailingSpaceWidth += spaceWidth;
									skipLineFeed = false;
									if (useLegacyLayout)
									{
										break;
									}
									break charHandled;
								case '\n':
									break;
								case '\r':
									break carriageReturn;
								default:
									break otherChar;
							}
							// A line feed right after a carriage return does not end another line.
							if (!skipLineFeed)
							{
								commitParagraphLine();
								skipLineFeed = false;
								if (!useLegacyLayout)
								{
									break charHandled;
								}
							}
							// The LF of a CRLF pair ends no line; lineStart moves past it so the
							// next line does not begin with it.
							lineStart++;
							skipLineFeed = false;
							if (!useLegacyLayout)
							{
								break charHandled;
							}
						}
						// A CR ends the paragraph and arms skipLineFeed for a following LF.
						commitParagraphLine();
						skipLineFeed = true;
						if (!useLegacyLayout)
						{
							break charHandled;
						}
					}
					// Any other control character is skipped, but it breaks a pending CR/LF pair.
					skipLineFeed = false;
				}
				// When the handled character sits right before the last one, the index is pushed
				// past the end and the final decrement brings it back, leaving the last character
				// for measureWord.
				if (nextCharIndex == super.getEnd())
				{
					nextCharIndex++;
					if (!useLegacyLayout)
					{
						break;
					}
				}
				if (nextCharIndex <= super.getEnd())
				{
					c = getTextArray()[nextCharIndex++];
					if (!useLegacyLayout)
					{
						check = true;
						continue;
					}
				}
				// Text ran out inside whitespace: returning without the decrement leaves
				// nextCharIndex past getEnd(), which the callers read as end of text.
				return;
			}
			if (c > ' ')
			{
				break;
			}
			check = false;
		}
		// Steps back so measureWord reads the first non-space character again.
		nextCharIndex--;
	}
	private void commitParagraphLine()
	{
		lineLengthAcc += wordLength + trailingSpaceCount;
		lineWidthAcc += wordWidth + trailingSpaceWidth;
		super.add(
			new TextLine(
				lineStart, lineLengthAcc, lineWidthAcc, verticalOffset, spaceCount, newParagraph, true, false));
		// After a hard break, the next line starts at the character after the break, and paragraph
		// spacing is added to the leading.
		lineStart = nextCharIndex;
		spaceCount = 0;
		trailingSpaceCount = 0;
		trailingSpaceWidth = 0;
		lineLengthAcc = 0;
		lineWidthAcc = 0;
		availableWidth = lineWidth - indentWidth;
		verticalOffset += getLeading() + getParagraphSpacing();
		newParagraph = true;
	}
	private void commitLine()
	{
		// Spaces before a word pushed to the next line were counted in spaceCount but belong to no
		// line, so they are subtracted.
		super.add(
			new TextLine(
				lineStart, lineLengthAcc, lineWidthAcc, verticalOffset, spaceCount - trailingSpaceCount, newParagraph, 
						false, false));
		// The next line begins with the word that forced this wrap, which wordLength still
		// measures.
		lineStart = nextCharIndex - wordLength;
		spaceCount = 0;
		trailingSpaceCount = 0;
		trailingSpaceWidth = 0;
		lineLengthAcc = 0;
		lineWidthAcc = 0;
		availableWidth = lineWidth;
		verticalOffset += getLeading();
		newParagraph = false;
	}
	private void measureWord()
	{
		boolean useLegacyLayout = Encoder.legacyLayout;
		if (nextCharIndex > super.getEnd())
		{
			return;
		}
		char currentChar = getTextArray()[nextCharIndex];
		boolean check = !useLegacyLayout;
		while (true)
		{
			if (check)
			{
				if (currentChar > ' ')
				{
					check = false;
					continue;
				}
			}
			else
			{
				int currentCharWidth = getFont().getGlyphWidth(currentChar);
				// The test ignores lineWidthAcc, so it fires only for a word wider than an empty
				// line; the part measured so far then becomes its own line. Example: with 600-unit
				// glyphs and a budget of 1000, "abc" ends up as three one-character lines.
				if (wordLength != 0 && wordWidth + currentCharWidth + trailingSpaceWidth > availableWidth)
				{
					if (lineLengthAcc != 0)
					{
						commitLine();
					}
					lineLengthAcc = wordLength + trailingSpaceCount;
					lineWidthAcc = wordWidth + trailingSpaceWidth;
					wordLength = 0;
					wordWidth = 0;
					trailingSpaceCount = 0;
					trailingSpaceWidth = 0;
				}
				nextCharIndex++;
				wordLength++;
				wordWidth += currentCharWidth;
				// A hyphen ends the word.
				if (currentChar != '-' && nextCharIndex <= super.getEnd())
				{
					currentChar = getTextArray()[nextCharIndex];
					check = true;
					continue;
				}
			}
			break;
		}

		// Add the word to the current line if it fits, else start a new line with it.
		fits:
		{
			// Example: 1200 units already on the line, one 600-unit space and a 1200-unit word
			// make 3000, which fits a budget of 3000; one unit more would wrap.
			if (wordWidth + trailingSpaceWidth + lineWidthAcc <= availableWidth)
			{
				lineLengthAcc += wordLength + trailingSpaceCount;
				lineWidthAcc += wordWidth + trailingSpaceWidth;
				if (!useLegacyLayout)
				{
					break fits;
				}
			}
			if (lineLengthAcc > 0)
			{
				commitLine();
			}
			// On a wrap the new line holds the word alone; the spaces that preceded it are
			// dropped.
			lineLengthAcc = wordLength;
			lineWidthAcc = wordWidth;
		}

		trailingSpaceCount = 0;
		wordLength = 0;
		wordWidth = 0;
		trailingSpaceWidth = 0;
	}
}
