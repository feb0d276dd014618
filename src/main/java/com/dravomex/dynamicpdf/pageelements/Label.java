/*
 * Lays out the text once into a TextLineList built by the font for the given width and size, and
 * draws those lines from the element's position when the page is written. Text and width changes
 * go to that line list, and the font and size are read back from it. Alignment, colours, outline,
 * underline, strikethrough and direction stay in fields and are passed in on every draw. When the
 * document has a tag, drawing is wrapped in a structure element, and a paragraph element is
 * created on the first draw if none was set.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * Represents a label: text placed at a position with a width, drawn from the top without
 * overflow onto another element.
 */
public class Label extends RotatingPageElement implements IArea, ICoordinate {
	private TextAlign align = TextAlign.LEFT;
	private boolean underline = false;
	private boolean strikethrough = false;
	private boolean rightToLeft = false;
	private Color textColor;
	private Color textOutlineColor;
	/**
	 * Outline stroke width; it is passed on to the lines only together with textOutlineColor,
	 * which starts out null.
	 */
	private float textOutlineWidth = 1f;
	private float width;
	private TextLineList textLines;

	/**
	 * Left aligned and black by default.
	 */
	public Label(String text, float x, float y, float width, float height, Font font, float fontSize) {
		this(text, x, y, width, height, font, fontSize, TextAlign.LEFT, Grayscale.getBlack());
	}

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align) {
		this(text, x, y, width, height, font, fontSize, align, Grayscale.getBlack());
	}

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align, Color textColor) {
		super(x, y, height);
		// A null font falls back to Helvetica, and the text must not be null because its
		// characters are split into lines below.
		if (font == null)
			font = Font.getHelvetica();
		this.width = width;
		// The lines are broken here for this width and font size; the height goes only to the
		// superclass.
		this.textLines = font.getTextLines(text.toCharArray(), width, fontSize);
		// A null alignment or colour given here falls back to left and black.
		this.align = align == null ? TextAlign.LEFT : align;
		this.textColor = textColor == null ? Grayscale.getBlack() : textColor;
	}

	public String getText() {
		return this.textLines.getText();
	}

	public void setText(String text) {
		this.textLines.setText(text);
	}

	public float getWidth() {
		return this.width;
	}

	public void setWidth(float width) {
		this.width = width;
		// The new width is stored and also passed on to the line list, so getWidth and the lines
		// share one width.
		this.textLines.setWidth(width);
	}

	public TextAlign getAlign() {
		return this.align;
	}

	public void setAlign(TextAlign align) {
		this.align = align;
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

	public Color getTextColor() {
		return this.textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public Color getTextOutlineColor() {
		return this.textOutlineColor;
	}

	public void setTextOutlineColor(Color value) {
		this.textOutlineColor = value;
	}

	public float getTextOutlineWidth() {
		return this.textOutlineWidth;
	}

	public void setTextOutlineWidth(float value) {
		this.textOutlineWidth = value;
	}

	public Font getFont() {
		return this.textLines.getFont();
	}

	public float getFontSize() {
		return this.textLines.getFontSize();
	}

	/**
	 * This and getTextLineList return the same line list.
	 */
	public TextLineList getTextLines() {
		return this.textLines;
	}

	public TextLineList getTextLineList() {
		return this.textLines;
	}

	protected void drawRotated(PageWriter pageWriter) {
		// Without a document tag the lines are drawn directly, with no structure element.
		if (pageWriter.getDocument().getTag() == null) {
			this.textLines.draw(pageWriter, super.getX(), super.getY(), this.align, this.textColor,
					this.textOutlineColor, this.textOutlineWidth, this.underline, this.rightToLeft, this.strikethrough);
			return;
		}
		// Text mode is set before the tag element is written, so the tagged content opens inside
		// the text.
		pageWriter.setTextMode();
		if (this.getTag() == null) {
			// The created paragraph element is kept on the label and reused on later draws.
			this.setTag(new StructureElement(TagType.getParagraph(), true));
			((StructureElement) this.getTag()).setOrder(this.getTagOrder());
		}
		this.getTag().writeElement(pageWriter, this);
		this.textLines.draw(pageWriter, super.getX(), super.getY(), this.align, this.textColor,
				this.textOutlineColor, this.textOutlineWidth, this.underline, this.rightToLeft, this.strikethrough);
		// Ends the tagged content after the lines have been drawn.
		Tag.finishWriting(pageWriter);
	}

	public byte getKind() {
		return 66;
	}
}
