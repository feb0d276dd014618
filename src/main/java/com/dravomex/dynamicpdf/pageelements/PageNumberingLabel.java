/*
 * Keeps a text whose page-number tokens are filled in only while a page is written, so one label
 * shows the right numbers on each page. Setting the text parses it into a PageNumberTemplate. At
 * each draw the template is formatted with the section and page numbers from the page writer, then
 * the result is broken into lines with the label's font, width and size and drawn at its position.
 * With a document tag, drawing is wrapped in a paragraph structure element that is created on the
 * first draw if none is set.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * Represents a label that shows page numbers. The text may hold the tokens %%CP%% (current page),
 * %%TP%% (total pages), %%SP%% (page in the section), %%ST%% (pages in the section) and %%PR%%
 * (section prefix), which are filled in when the page is drawn.
 */
public class PageNumberingLabel extends RotatingPageElement implements IArea, ICoordinate {
	private String text;
	private PageNumberTemplate template;
	private float width;
	private Font font;
	private float fontSize;
	private TextAlign align = TextAlign.LEFT;
	private Color textColor;
	private boolean underline = false;
	private boolean strikethrough = false;
	private boolean rightToLeft = false;

	public PageNumberingLabel(String text, float x, float y, float width, float height) {
		// Defaults to Helvetica at 12 points, left aligned, in black.
		this(text, x, y, width, height, Font.getHelvetica(), 12f, TextAlign.LEFT, Grayscale.getBlack());
	}

	public PageNumberingLabel(String text, float x, float y, float width, float height, Font font, float fontSize) {
		this(text, x, y, width, height, font, fontSize, TextAlign.LEFT, Grayscale.getBlack());
	}

	public PageNumberingLabel(String text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align) {
		this(text, x, y, width, height, font, fontSize, align, Grayscale.getBlack());
	}

	public PageNumberingLabel(String text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align, Color textColor) {
		super(x, y, height);
		this.width = width;
		// A null font, alignment or colour falls back to Helvetica, left and black.
		this.font = font == null ? Font.getHelvetica() : font;
		this.fontSize = fontSize;
		this.align = align == null ? TextAlign.LEFT : align;
		this.textColor = textColor == null ? Grayscale.getBlack() : textColor;
		// Set through setText so the template is built at once; the text must not be null.
		setText(text);
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
		// Each text change rebuilds the template, which is what drawing formats.
		this.template = new PageNumberTemplate(this, text.toCharArray());
	}

	public float getWidth() {
		return this.width;
	}

	public void setWidth(float width) {
		// Like the font and size setters, this only stores the value; the lines are rebuilt with
		// it at the next draw.
		this.width = width;
	}

	public Font getFont() {
		return this.font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public float getFontSize() {
		return this.fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public TextAlign getAlign() {
		return this.align;
	}

	public void setAlign(TextAlign align) {
		this.align = align;
	}

	public Color getTextColor() {
		return this.textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public boolean getUnderline() {
		return this.underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean getStrikethrough() {
		return this.strikethrough;
	}

	public void setStrikethrough(boolean value) {
		this.strikethrough = value;
	}

	public boolean getRightToLeft() {
		return this.rightToLeft;
	}

	public void setRightToLeft(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	/**
	 * Fills the tokens of the text for the page being written.
	 */
	String getPageText(PageWriter pageWriter) {
		// The cursor starts at 0, and its value after formatting gives how many characters of the
		// returned array make up the text.
		OffsetCursor cursor = new OffsetCursor(0);
		char[] output = this.template.format(pageWriter.getDocumentWriter().getCurrentSection(), cursor,
				pageWriter.getPageNumber(), pageWriter.getDocument().getPages().size(),
				pageWriter.getSectionPageNumber(), pageWriter.getDocumentWriter().getCurrentPageNumber());
		return new String(output, 0, cursor.value);
	}

	protected void drawRotated(PageWriter pageWriter) {
		// The lines are rebuilt on every draw because the filled-in numbers differ from page to
		// page.
		TextLineList lines = this.font.getTextLines(getPageText(pageWriter).toCharArray(), this.width, this.fontSize);
		if (pageWriter.getDocument().getTag() == null) {
			// Drawn with no outline colour and a stroke width of 1.
			lines.draw(pageWriter, super.getX(), super.getY(), this.align, this.textColor, null, 1f,
					this.underline, false, this.strikethrough);
			return;
		}
		pageWriter.setTextMode();
		// The paragraph element is created once and reused on later pages.
		if (this.getTag() == null) {
			this.setTag(new StructureElement(TagType.getParagraph(), true));
			((StructureElement) this.getTag()).setOrder(this.getTagOrder());
		}
		this.getTag().writeElement(pageWriter, this);
		lines.draw(pageWriter, super.getX(), super.getY(), this.align, this.textColor, null, 1f, this.underline,
				false, this.strikethrough);
		// Ends the tagged content after the lines have been drawn.
		Tag.finishWriting(pageWriter);
	}

	public byte getKind() {
		return 51;
	}
}
