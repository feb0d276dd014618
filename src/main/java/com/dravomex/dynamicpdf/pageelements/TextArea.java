/*
 * Draws a block of text wrapped into a rectangle. The text, font, size, width, leading and line
 * breaking live in a TextLineList built by the font, while this class keeps the drawing style:
 * alignment, colours, outline, underline, strikethrough and direction. Drawing goes through
 * drawRotated. Untagged documents get plain line drawing offset by the vertical alignment. Tagged
 * documents go through writeTextTag, which first picks or builds a structure element and then
 * draws the same positions as tagged text. Text that does not fit can be carried into a new
 * TextArea through getOverflowTextArea, which keeps the style and tag.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.AttributeObject;
import com.dravomex.dynamicpdf.AttributeOwner;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.KerningValues;
import com.dravomex.dynamicpdf.text.TextFlowLayout;
import com.dravomex.dynamicpdf.text.TextLineList;

public class TextArea extends RotatingPageElement implements IArea, ICoordinate {
	private static final float defaultFontSize = 12f;

	/**
	 * The default font, alignment and colour are filled in by the static block at the end and used
	 * by the shorter constructors.
	 */
	private static Font defaultFont = null;
	private static final TextAlign defaultAlign;
	private static Color defaultColor = null;
	private boolean strikethrough;
	private TextAlign align;
	private VAlign vAlign;
	private boolean underline;
	private Color textColor;
	private Color textOutlineColor;
	private float textOutlineWidth;
	private boolean autoLeadingEnabled;
	private boolean rightToLeft;
	/**
	 * Replaced as a whole when kerning is toggled or an overflow area is built, so code must not
	 * hold on to an old reference.
	 */
	private TextLineList textLines;
	private boolean kerningEnabled;
	private static String kerningErrorMessage;

	{
		vAlign = VAlign.TOP;
		underline = false;
		textOutlineWidth = 1f;
		autoLeadingEnabled = true;
		rightToLeft = false;
		kerningEnabled = false;
		strikethrough = false;
	}

	public TextArea(String text, float x, float y, float width, float height) {
		this(text, x, y, width, height, defaultFont, defaultFontSize, defaultAlign, defaultColor);
	}

	public TextArea(String text, float x, float y, float width, float height, Font font) {
		this(text, x, y, width, height, font, defaultFontSize, defaultAlign, defaultColor);
	}

	public TextArea(String text, float x, float y, float width, float height, Font font, float fontSize) {
		this(text, x, y, width, height, font, fontSize, defaultAlign, defaultColor);
	}

	public TextArea(String text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align) {
		this(text, x, y, width, height, font, fontSize, align, defaultColor);
	}

	public TextArea(String text, float x, float y, float width, float height, Font font, float fontSize,
			Color textColor) {
		this(text, x, y, width, height, font, fontSize, defaultAlign, textColor);
	}

	/**
	 * The font breaks the text into lines at construction for the given width, height and size.
	 * The width is kept only in textLines, while the height goes both to the base class and to
	 * textLines.
	 */
	public TextArea(String text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align, Color textColor) {
		super(x, y, height);
		this.textLines = font.getTextLines(text.toCharArray(), width, height, fontSize);
		this.align = align;
		this.setTextColor(textColor);
	}

	public TextArea(char[] text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align) {
		this(text, x, y, width, height, font, fontSize, align, defaultColor);
	}

	/**
	 * A null font, alignment or colour falls back to the class defaults before the lines are
	 * built.
	 */
	public TextArea(char[] text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align, Color textColor) {
		super(x, y, height);
		if(font == null)
			font = defaultFont;
		if(align == null)
			align = defaultAlign;
		if(textColor == null)
			textColor = defaultColor;
		this.textLines = font.getTextLines(text, width, height, fontSize);
		this.align = align;
		this.setTextColor(textColor);
	}

	/**
	 * Builds an overflow area: it takes the already-split lines and new bounds and copies every
	 * style field and the kerning state from the original. The tag and tag order are set by the
	 * caller.
	 */
	TextArea(TextArea oldTextArea, float x, float y, float width, float height, TextLineList textLines) {
		super(x, y, height);
		this.textLines = textLines;
		this.align = oldTextArea.align;
		this.textColor = oldTextArea.textColor;
		this.vAlign = oldTextArea.vAlign;
		this.setAngle(oldTextArea.getAngle());
		this.autoLeadingEnabled = oldTextArea.autoLeadingEnabled;
		this.rightToLeft = oldTextArea.rightToLeft;
		this.underline = oldTextArea.underline;
		this.strikethrough = oldTextArea.strikethrough;
		this.textOutlineColor = oldTextArea.textOutlineColor;
		this.textOutlineWidth = oldTextArea.textOutlineWidth;
		this.kerningEnabled = oldTextArea.kerningEnabled;
		this.textLines.setkerningEnabled(oldTextArea.textLines.getkerningEnabled());
	}

	public void setAlign(TextAlign align) {
		this.align = align;
	}

	public TextAlign getAlign() {
		return this.align;
	}

	public void setVAlign(VAlign vAlign) {
		this.vAlign = vAlign;
	}

	public VAlign getVAlign() {
		return this.vAlign;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean getUnderline() {
		return this.underline;
	}

	public void setRightToLeft(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	public boolean getRightToLeft() {
		return this.rightToLeft;
	}

	public void setText(String text) {
		this.textLines.setText(text);
	}

	public String getText() {
		return this.textLines.getText();
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public Color getTextColor() {
		return this.textColor;
	}

	public void setTextOutlineColor(Color textOutlineColor) {
		this.textOutlineColor = textOutlineColor;
	}

	public Color getTextOutlineColor() {
		return this.textOutlineColor;
	}

	public float getTextOutlineWidth() {
		return this.textOutlineWidth;
	}

	public void setTextOutlineWidth(float textOutlineWidth) {
		this.textOutlineWidth = textOutlineWidth;
	}

	public boolean getStrikethrough() {
		return this.strikethrough;
	}

	public void setStrikethrough(boolean value) {
		this.strikethrough = value;
	}

	public void setFont(Font font) {
		this.textLines.setFont(font);
	}

	public Font getFont() {
		return this.textLines.getFont();
	}

	public void setFontSize(float fontSize) {
		this.textLines.setFontSize(fontSize);
	}

	public float getFontSize() {
		return this.textLines.getFontSize();
	}

	public void setLeading(float leading) {
		this.textLines.setLeading(leading);
	}

	public float getLeading() {
		return this.textLines.getLeading();
	}

	public boolean getAutoLeading() {
		return this.textLines.getAutoLeading();
	}

	public void setAutoLeading(boolean autoLeading) {
		this.textLines.setAutoLeading(autoLeading);
	}

	public void setParagraphSpacing(float paragraphSpacing) {
		this.textLines.setParagraphSpacing(paragraphSpacing);
	}

	public float getParagraphSpacing() {
		return this.textLines.getParagraphSpacing();
	}

	public void setParagraphIndent(float paragraphIndent) {
		this.textLines.setParagraphIndent(paragraphIndent);
	}

	public float getParagraphIndent() {
		return this.textLines.getParagraphIndent();
	}

	public void setCleanParagraphBreaks(boolean cleanParagraphBreaks) {
		this.textLines.setCleanParagraphBreaks(cleanParagraphBreaks);
	}

	public boolean getCleanParagraphBreaks() {
		return this.textLines.getCleanParagraphBreaks();
	}

	/**
	 * Width lives only in textLines, while height is stored in both places. setHeight must update
	 * both so that drawing offsets and line breaking agree.
	 */
	public void setWidth(float width) {
		this.textLines.setWidth(width);
	}

	public float getWidth() {
		return this.textLines.getWidth();
	}

	public void setHeight(float height) {
		super.setHeight(height);
		this.textLines.setHeight(height);
	}

	public float getHeight() {
		return super.getHeight();
	}

	public boolean getKerningEnabled() {
		return this.kerningEnabled;
	}

	/**
	 * Does nothing when the value is unchanged. Enabling wraps the current lines through
	 * getKernedTextLines, and disabling converts them back with getTextLines. With layoutFlag set,
	 * enabling converts straight back to plain lines while still recording kerning as on.
	 */
	public void setKerningEnabled(boolean value) {
		if(this.kerningEnabled != value) {
			if(value) {

				this.textLines = this.getFont().getKernedTextLines(this.textLines);
				if(TaggablePageElement.layoutFlag != 0)
					this.textLines = this.getFont().getTextLines(this.textLines);

			} else {
				this.textLines = this.getFont().getTextLines(this.textLines);
			}
			this.kerningEnabled = value;
		}
	}

	/**
	 * Tagged documents skip the plain path. Lines are laid out first so their heights are known to
	 * writeTextTag. Otherwise vAlign 1 draws at y, 2 centres and 3 aligns to the bottom. For
	 * example, y=100, height=50 and text height 20 give 115 for centred and 130 for bottom. Any
	 * other vAlign value draws nothing.
	 */
	protected void drawRotated(PageWriter pageWriter) {
		boolean flagSet = TaggablePageElement.layoutFlag != 0;
		if(pageWriter.getDocument().getTag() != null) {
			pageWriter.setTextMode();
			this.textLines.layout();
			this.writeTextTag(pageWriter);
			return;
		}
		float textY;

		// With the layout flag set, each case continues into the next one.
		switch(this.vAlign.getValue())
		{
		case 1:
			this.textLines.draw(pageWriter, super.getX(), super.getY(), this.align, this.textColor,
					this.textOutlineColor, this.textOutlineWidth, this.underline, this.rightToLeft,
					this.strikethrough);
			if(!flagSet)
				break;
		case 2:
			textY = super.getY() + super.getHeight() / 2f - this.textLines.getTextHeight() / 2f;
			this.textLines.draw(pageWriter, super.getX(), textY, this.align, this.textColor,
					this.textOutlineColor, this.textOutlineWidth, this.underline, this.rightToLeft,
					this.strikethrough);
			if(!flagSet)
				break;
		case 3:
			textY = super.getY() + super.getHeight() - this.textLines.getTextHeight();
			this.textLines.draw(pageWriter, super.getX(), textY, this.align, this.textColor,
					this.textOutlineColor, this.textOutlineWidth, this.underline, this.rightToLeft,
					this.strikethrough);
			break;
		default:
			break;
		}
	}

	/**
	 * When the lines tag themselves, a missing tag becomes a new paragraph element carrying a
	 * layout attribute object from this area. A container tag becomes the root, and its resolved
	 * attributes and classes are passed down. Any other tag is written once and line tagging is
	 * switched off. When the lines do not tag themselves, either a new paragraph or the element's
	 * own tag is written. New and container roots are parented to the writer's current structure
	 * element when it has one.
	 */
	private void writeTextTag(PageWriter pageWriter) {
		boolean flagSet = TaggablePageElement.layoutFlag != 0;
		AttributeTypeList effectiveAttributes = null;
		AttributeClassList effectiveClasses = null;
		StructureElement rootText = null;
		if(this.textLines.isTagged()) {
			if(this.getTag() == null) {
				rootText = new StructureElement(TagType.getParagraph(), true);
				AttributeObject attributes = new AttributeObject(AttributeOwner.LAYOUT);
				attributes.applyTextArea(pageWriter, this);
				rootText.getAttributeLists().add(attributes);
				if(this.underline) {
					// Resolved attributes are passed on for an untagged area only when it is
					// underlined.
					effectiveAttributes = rootText.resolveAttributeLists();
				}
				rootText.setOrder(this.getTagOrder());
				if(pageWriter.getStructureElement() != null) {
					rootText.setParent(pageWriter.getStructureElement());
				}
			} else if(this.getTag().isContainer()) {
				rootText = ((StructureElement) this.getTag());
				rootText.writeElement(pageWriter, this);
				effectiveAttributes = rootText.resolveAttributeLists();
				effectiveClasses = rootText.resolveClasses();
				if(pageWriter.getStructureElement() != null) {
					rootText.setParent(pageWriter.getStructureElement());
				}
			} else {
				this.getTag().writeElement(pageWriter, this);
				this.textLines.setTagged(false);
				if(flagSet)
					this.getTag().writeElement(pageWriter, this);
			}
		} else if(this.getTag() == null) {
			StructureElement paragraph = new StructureElement(TagType.getParagraph(), true);
			paragraph.setOrder(this.getTagOrder());
			paragraph.writeElement(pageWriter, this);
			if(flagSet)
				this.getTag().writeElement(pageWriter, this);
		} else {
			this.getTag().writeElement(pageWriter, this);
		}

		float textY;
		// With the layout flag set, each case continues into the next one.
		switch(this.vAlign.getValue()) {
		case 1:
			this.textLines.drawTaggedText(pageWriter, super.getX(), super.getY(), this.align, this.textColor,
					this.textOutlineColor, this.textOutlineWidth, this.underline, this.rightToLeft,
					this.strikethrough, rootText, effectiveAttributes, effectiveClasses);
			if(!flagSet)
				break;
		case 2:
			textY = super.getY() + super.getHeight() / 2f - this.textLines.getTextHeight() / 2f;
			this.textLines.drawTaggedText(pageWriter, super.getX(), textY, this.align, this.textColor,
					this.textOutlineColor, this.textOutlineWidth, this.underline, this.rightToLeft,
					this.strikethrough, rootText, effectiveAttributes, effectiveClasses);
			if(!flagSet)
				break;
		case 3:
			textY = super.getY() + super.getHeight() - this.textLines.getTextHeight();
			this.textLines.drawTaggedText(pageWriter, super.getX(), textY, this.align, this.textColor, this.textOutlineColor,
					this.textOutlineWidth, this.underline, this.rightToLeft, this.strikethrough, rootText,
					effectiveAttributes, effectiveClasses);
			break;
		default:
			break;
		}
		// The tag is closed here only when the lines did no tagging of their own and nothing is
		// underlined.
		if(!this.textLines.isTagged() && !this.underline) {
			Tag.finishWriting(pageWriter);
		}
	}

	protected void verifyLicense(long instanceSig) {
	}

	public TextLineList getTextLineList() {
		return this.textLines;
	}

	/**
	 * Kind 65 makes TaggablePageElement.applyTag give this element a default paragraph tag.
	 */
	public byte getKind() {
		return 65;
	}

	public float getRequiredHeight() {
		return this.textLines.getRequiredHeight(0);
	}

	public float getTextHeight() {
		return this.textLines.getTextHeight();
	}

	public String getOverflowText() {
		return this.textLines.getOverflowText();
	}

	public TextArea getOverflowTextArea() {
		return this.getOverflowTextArea(super.getX(), super.getY(), this.getWidth(), this.getHeight());
	}

	public TextArea getOverflowTextArea(float x, float y) {
		return this.getOverflowTextArea(x, y, this.getWidth(), this.getHeight());
	}

	/**
	 * Returns null when the lines have no overflow for the given size. Otherwise the new area at
	 * x, y copies this area's style, tag and tag order. The shorter overloads reuse this area's
	 * position and size.
	 */
	public TextArea getOverflowTextArea(float x, float y, float width, float height) {
		TextArea overflowTextArea = null;
		TextLineList overflowTextLines = this.textLines.getOverflow(width, height);
		boolean noOverflow = overflowTextLines == null;
		if(noOverflow) {
			return null;
		}
		overflowTextArea = new TextArea(this, x, y, width, height, overflowTextLines);
		overflowTextArea.setTag(this.getTag());
		overflowTextArea.setTagOrder(this.getTagOrder());
		return overflowTextArea;
	}

	public boolean hasOverflowText() {
		return this.textLines.hasOverflow();
	}

	/**
	 * Throws GeneratorException unless setKerningEnabled(true) was called first. The values are
	 * computed by the line list, cast to TextFlowLayout, for the current direction.
	 */
	public KerningValues getKerningValues() {
		KerningValues result = null;
		if(!this.kerningEnabled) {
			throw new GeneratorException(kerningErrorMessage);
		}
		this.textLines.setkerningEnabled(true);
		result = ((TextFlowLayout) this.textLines).computeKerning(this.rightToLeft);
		return result;
	}

	/**
	 * Lays out first so the count reflects the current text, font and size; the same holds for
	 * getLineTextWidth.
	 */
	public int getVisibleLineCount() {
		this.textLines.layout();
		return this.textLines.getVisibleLineCount();
	}

	public float getLineTextWidth(int lineIndex) {
		this.textLines.layout();
		return this.textLines.getLineWidth(lineIndex);
	}

	/**
	 * XORs the single char of a one-char array with 63; other arrays are returned as they are.
	 */
	private static char[] decodeString(String encodedString) {
		char[] result = encodedString.toCharArray();
		if(result.length == 1) {
			result[0] ^= 63;
		}
		return result;
	}

	/**
	 * XORs each char in place with a key chosen by its index modulo 5, then returns the interned
	 * string.
	 */
	private static String decodeChars(char[] encodedChars) {
		int key = 0;
		for(int i = 0, b = encodedChars.length; i < b; i++) {
			switch(i % 5) {
			case 1:
				key = 23;
				break;
			case 3:
				key = 23;
				break;
			case 0:
				key = 68;
				break;
			case 2:
				key = 74;
				break;
			default:
				key = 63;
				break;
			}
			encodedChars[i] ^= key;
		}
		return new String(encodedChars).intern();
	}
	static {
		defaultFont = Font.getHelvetica();
		defaultAlign = TextAlign.LEFT;
		defaultColor = Grayscale.getBlack();
		kerningErrorMessage = decodeChars(decodeString(""));
	}
}
