/*
 * Collects the words of one laid-out line and turns them into vertical metrics and horizontal
 * spacing. addWord grows the width and keeps the largest metrics seen, then finalizeLine places
 * the baseline from the style's leading type, returns where the next line starts and re-measures
 * the words, and calculatePlacement spreads the leftover width last.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;

import java.util.Iterator;

public class FormattedTextArea$Line {
	private final FormattedTextArea owner;

	private boolean hardReturn;
	private boolean newParagraph;
	private boolean endParagraph;
	private FormattedTextArea textArea;
	private FormattedTextAreaStyle style;
	private LineList words;
	private float width;
	private int spaceCount;
	private int length;
	private float leading;
	private float ascender;
	private float descender;
	private float lineGap;
	private float maximumWidth;
	private float wordSpacing;
	private float characterSpacing;
	private float yOffset;

	/**
	 * textArea is assigned before setStyle because setStyle reads its width, and forceAdd is true
	 * so the spacing adjustment, which reads the previous style, is skipped while style is still
	 * null.
	 */
	public FormattedTextArea$Line(FormattedTextArea formattedTextArea, FormattedTextArea textArea,
			FormattedTextAreaStyle style, boolean newParagraph) {
		owner = formattedTextArea;
		hardReturn = false;
		this.newParagraph = false;
		endParagraph = false;
		this.textArea = null;
		words = new LineList(owner, null);
		width = 0;
		spaceCount = 0;
		length = 0;
		leading = 0;
		ascender = 0;
		descender = 0;
		lineGap = 0;
		maximumWidth = 0;
		wordSpacing = 0;
		characterSpacing = 0;
		yOffset = 0;
		this.textArea = textArea;
		this.newParagraph = newParagraph;
		setStyle(style, true);
		words = new LineList(formattedTextArea, null);
	}

	public float finalizeLine(float y) {
		// 0 adds the ascender, 1 enforces a minimum leading, 2 scales the metrics to a fixed leading;
		// any other type leaves y unchanged
		switch(style.line.leadingType.getValue())
		{
		case 0:
		{
			y += ascender;
			break;
		}
		case 1:
		{
			// Raises only the ascender so the three metrics sum to the minimum: leading 14 over
			// ascender 9, descender 3, gap 1 gives ascender 10.
			if (style.line.leading > ascender + descender + lineGap)
			{
				leading = style.line.leading;
				ascender = leading - descender - lineGap;
			}
			y += ascender;
			break;
		}
		case 2:
		{
			leading = style.line.leading;
			// Scales every metric so they sum to the fixed leading: leading 20 over ascender 7,
			// descender 2, gap 1 gives adj 2, and the line advances exactly 20.
			float adj = leading / (ascender + descender + lineGap);
			ascender = ascender * adj;
			descender = descender * adj;
			lineGap = lineGap * adj;
			y += ascender;
			break;
		}
		}	
		yOffset = y;
		y += (descender + lineGap);
		words.scanTrailingLines();
		// Runs after scanTrailingLines and replaces the running width from addWord with the
		// segments' effective totals, which calculatePlacement then reads.
		measureWords();
		return y;
	}
	
	public void calculatePlacement() {
		// Depends on finalizeLine having run first. Value 5 spreads slack on every line, value 4
		// skips the lines noted below, and any other value keeps both spacings at zero.
		switch(getStyle().paragraph.align.getValue()){
			case 4:
			{
				// lines ending in a hard return or holding a single character keep their spacing
				if (getHardReturn() || getLength() == 1)
				{
					return;
				}
				break;
			}
			case 5:
			{
				break;
			}
			default:
			{
				return;
			}
		}
		float totalSpace;
		if (getSpaceCount() > 0)
		{
			totalSpace = getMaximumWidth() - getWidth();
			// Slack goes into the spaces when there are any: maximum 200, width 180 and 4 spaces
			// give a word spacing of 5.
			wordSpacing = totalSpace / getSpaceCount();
			return;
		}
		totalSpace = getMaximumWidth() - getWidth();
		// Without spaces, the slack goes into the gaps between characters, one fewer than the
		// length: slack 8 over length 5 gives 2.
		characterSpacing = totalSpace / (getLength() - 1);
	}
	
	public void addWord(LineLayout word) {
		words.addLine(word);
		width += word.getWidth() + word.getTotalGap();
		if (word.getMaxLeading() > leading)
		{
			leading = word.getMaxLeading();
		}
		if (word.getMaxAscender() > ascender)
		{
			ascender = word.getMaxAscender();
		}
		if (word.getMaxDescender() > descender)
		{
			descender = word.getMaxDescender();
		}
		if (word.getMaxLineGap() > lineGap)
		{
			lineGap = word.getMaxLineGap();
		}		
	}
	
	private void measureWords() {
		width = 0;
		spaceCount = 0;
		length = 0;
		for (final Iterator iterator = getWords().iterator(); iterator.hasNext();)
		{
			LineLayout word = (LineLayout)iterator.next();
			for (final Iterator segmentIt = word.getSegments().iterator(); segmentIt.hasNext();)
			{
				Segment segment = (Segment)segmentIt.next();
				width += segment.getEffectiveWidth();
				spaceCount += segment.getEffectiveTrailingCount();
				length += segment.getEffectiveEnd();
			}
		}
	}	
	
	public void setStyle(FormattedTextAreaStyle style, boolean forceAdd) {
		if (newParagraph && !forceAdd)
		{
			// Restyling a paragraph's first line moves it by the change in spacingBefore; going
			// from 6 to 10 adds 4.
			yOffset += (style.paragraph.spacingBefore - this.style.paragraph.spacingBefore);
		}
		this.style = style;
		Font font = style.getFont();
		float size = style.font.size;
		leading = font.getDefaultLeading(size);
		ascender = font.getAscender(size);
		descender = -font.getDescender(size);
		lineGap = font.getLineGap(size);
		// Usable width is the area width less both indents, and also less the first-line indent on
		// a new paragraph: 300 - 10 - 10 - 20 gives 260.
		maximumWidth = (textArea.getWidth() - this.style.paragraph.leftIndent) - this.style.paragraph.rightIndent;
		if (newParagraph)
		{
			maximumWidth -= this.style.paragraph.indent;
		}		
	}

	public float getRemainingWidth() {
		return maximumWidth - width;
	}

	public FormattedTextAreaStyle getStyle() {
		return style;
	}

	public float getMaximumWidth() {
		return maximumWidth;
	}

	public float getWidth() {
		return width;
	}

	public int getSpaceCount() {
		return spaceCount;
	}

	public int getLength() {
		return length;
	}

	public float getLeading() {
		return leading;
	}

	public float getAscender() {
		return ascender;
	}

	public float getDescender() {
		return descender;
	}

	public float getLineGap() {
		return lineGap;
	}

	public boolean getHardReturn() {
		return hardReturn;
	}

	public void setHardReturn(boolean hardReturn) {
		this.hardReturn = hardReturn;
	}

	public boolean getNewParagraph() {
		return newParagraph;
	}

	void setNewParagraph(boolean newParagraph) {
		this.newParagraph = newParagraph;
	}

	public boolean getEndParagraph() {
		return endParagraph;
	}

	public void setEndParagraph(boolean endParagraph) {
		this.endParagraph = endParagraph;
	}

	public float getCharacterSpacing() {
		return characterSpacing;
	}

	public float getWordSpacing() {
		return wordSpacing;
	}

	public float getYOffset() {
		return yOffset;
	}

	public LineList getWords() {
		return words;
	}

	static float getLeadingOf(FormattedTextArea$Line line) {
		return line.leading;
	}	
}
