/*
 * Builds the PDF appearance stream for a text form field: background and border, comb separators,
 * then the field value drawn as a password, comb, single-line or wrapped multiline text.
 * drawContents is the entry point and runs drawText; drawText resolves a font through
 * prepareFonts, picks a size with fitFontSize or fitMultilineFontSize when none is set, and
 * positions text with getBaselineOffset and the metrics from setFontMetrics. Many switch cases,
 * loops and labelled blocks read a local copy of the inherited drawCount. When it is zero, each
 * case stops after its own work and drawText leaves its drawing block after one mode; when it is
 * nonzero, control falls through into the later steps.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.forms.TextField;
import com.dravomex.dynamicpdf.merger.forms.FontNotFoundException;
import com.dravomex.dynamicpdf.merger.forms.FontReference;
import com.dravomex.dynamicpdf.pageelements.forms.EmbeddedFont;
import com.dravomex.dynamicpdf.text.CoreLatinFont;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;
import com.dravomex.dynamicpdf.text.OpenTypePostScriptFont;
import com.dravomex.dynamicpdf.text.OpenTypeTrueTypeFont;
import com.dravomex.dynamicpdf.text.TextLineList;

public class TextFieldAppearance extends FormFieldAppearance
{

	/**
	 * Holds the same field the base class receives, typed as TextField so flags, maximum length,
	 * alignment and value can be read without casts.
	 */
	private TextField textField;
	/**
	 * Computed once when the class loads, through toXorChars and then xorDecode, and used only as
	 * the message of the FontNotFoundException thrown by drawText.
	 */
	private static String fontNotFoundMessage = xorDecode(toXorChars(""));

	/**
	 * Emits operators in a fixed order: fill, then border, then comb lines, then text, so later
	 * marks paint over earlier ones.
	 */
	public void drawContents()
	{
		int tempDrawCount = this.drawCount;
		// A null background colour skips the fill entirely; the rectangle and fill operator are
		// only written after the colour is set.
		if (getFormField().getBackgroundColor() != null)
		{
			getFormField().getBackgroundColor().drawFill(this);
			write_re(0, 0, width, height);
			write_f();
		}
		// Stroke colour is set here but only used if a border style is also present below.
		if (getFormField().getBorderColor() != null)
		{
			getFormField().getBorderColor().drawStroke(this);
		}
		if (getFormField().getBorderStyle() != null && getFormField().getBorderColor() != null)
		{
			this.drawBorderStyle(getFormField().getBorderStyle());
			// Type 'U' strokes whatever path drawBorderStyle built, and adds the inset rectangle
			// only when drawCount is nonzero.
			if (getFormField().getBorderStyle().getType() == 'U')
			{
				this.write_s_();
				if (tempDrawCount != 0)
				{
					// The rectangle is inset by half the border width so a stroke centred on its
					// edge stays inside the box; width 2 gives a rectangle at (1, 1) sized width-2
					// by height-2.
					write_re(this.getBorderWidth2() / 2.0f, this.getBorderWidth2() - this.getBorderWidth2() / 2.0f, width
							- this.getBorderWidth2(), height - this.getBorderWidth2());
					write_s_();
				}
			}
			else
			{
				write_re(this.getBorderWidth2() / 2.0f, this.getBorderWidth2() - this.getBorderWidth2() / 2.0f, width
						- this.getBorderWidth2(), height - this.getBorderWidth2());
				write_s_();
			}
			// 0x1000000 is the comb field flag
			if ((this.textField.getFlags().getValue() & 0x1000000) == 0x1000000
					&& (getFormField().getBorderStyle().getType() == 'S' || getFormField().getBorderStyle().getType() == 'D'))
			{
				// Style 'D' sets a dash pattern through write_d before the separators are drawn;
				// style 'S' keeps a solid line.
				if (getFormField().getBorderStyle().getType() == 'D')
				{
					this.write_d(3, 0);
				}
				drawComb();
			}
		}
		// Text is drawn only when the field has a value; an empty box still gets its fill and
		// border.
		if (textField.getDefaultValue2() != null)
		{
			drawText();
		}
	}

	/**
	 * Draws vertical separators between comb cells and strokes them all with one write_s_. With
	 * drawCount zero the loop alternates a check and a draw, so maximum length 4 gives lines at
	 * one, two and three cell widths. Each line runs from y 1 up to half a border width below the
	 * top.
	 */
	private void drawComb()
	{
		int tempDrawCount = this.drawCount;
		float spacing = getCombWidth();
		int divisions = this.textField.getMaximumLength() - 1;
		float xpos = spacing;
		float ypos = height - super.getBorderWidth2() / 2.0f;
		for (boolean t = tempDrawCount == 0; true; t = !t)
		{
			if (t)
			{
				if (--divisions < 0)
				{
					break;
				}
			}
			else
			{
				write_m_(xpos, 1);
				write_l_(xpos, ypos);
				xpos += spacing;
			}
		}
		write_s_();
	}

	/**
	 * Each cell gets an equal share of the full width; width 100 and maximum length 4 give cells
	 * 25 wide.
	 */
	private float getCombWidth()
	{
		return width / this.textField.getMaximumLength();
	}

	/**
	 * Draws the field value inside a clipped, marked-content section. The labelled block holds the
	 * four drawing modes in priority order: password, comb, single line, multiline. A fontSize of
	 * zero or less means auto-size, and each mode then computes its own size.
	 */
	private void drawText()
	{
		int tempDrawCount = this.drawCount;
		Font textFont = this.textField.getFont();
		float fontSize = textField.getFontSize();
		DeviceColor textColor;
		// A field without a text colour falls back to black, so a colour is always set before text
		// operators run.
		if (super.getFormField().getTextColor() != null)
		{
			textColor = super.getFormField().getTextColor();
		}
		else
		{
			textColor = Grayscale.getBlack();
		}
		// The text box is the field shrunk by the border on each side; width 100 with border 2
		// gives 96.
		float textRectWidth = width - getBorderWidth2() * 2;
		float textRectHeight = this.height - getBorderWidth2() * 2;
		float xpos = 0;
		// s is the padding unit used for the clip rectangle and offsets, never less than 1 even
		// for borderless fields.
		int s = getBorderWidth2() == 0 ? 1 : getBorderWidth2();
		// Alignment values 0 and 1 start text two padding units in from the left. With drawCount
		// nonzero, value 1 also falls into the check for value 2.
		switch (textField.getFormFieldAlign().getValue())
		{
			case 0:
			case 1:
				xpos = s * 2;
				if (tempDrawCount == 0)
				{
					break;
				}
			case 2:
				// 0x1000 is the multiline field flag
				if (getBorderWidth2() != 0 && (textField.getMaximumLines() & 0x1000) != 0x1000)
				{
					xpos = s * 2;
				}
				break;
		}
		// Beveled and inset styles ('B' and 'I') double the left offset to clear their wider drawn
		// edge.
		if (this.textField.getBorderStyle() != null)
		{
			if ((this.textField.getBorderStyle().getType() == 'B' || this.textField.getBorderStyle().getType() == 'I'))
			{
				xpos = xpos * 2;
			}
		}
		float ypos = this.height;
		setFontsPresent(true);
		// Without a field font, drawing needs substitute fonts enabled and a substitute font set
		// on the form; otherwise FontNotFoundException aborts the appearance.
		if (textFont == null)
		{
			if (!super.getFormField().getUseSubstituteFont()
					|| super.getFormField().getUseSubstituteFont()
					&& super.getDocument().getForm().getSubstituteFont() == null)
			{
				throw new FontNotFoundException(fontNotFoundMessage);
			}
			else
			{
				textFont = super.getDocument().getForm().getSubstituteFont();
				super.setFont2(textFont);
				if (tempDrawCount != 0)
				{
					setFonts(prepareFonts(textFont));
				}
			}
		}
		else
		{
			setFonts(prepareFonts(textFont));
		}
		// prepareFonts fills two slots. Slot 1, the original OpenType or resolved composite font,
		// is preferred for measuring and drawing; slot 0 is used only when slot 1 is empty.
		if (super.getFonts() != null)
		{
			if (super.getFonts()[1] != null)
			{
				textFont = super.getFonts()[1];
			}
			else if (super.getFonts()[0] != null)
			{
				textFont = super.getFonts()[0];
			}
			else
			{
				textFont = this.textField.getFont();
			}
		}
		// BMC and q are paired with the write_Q and write_EMC at the end. The rectangle, W and n
		// set a clip inset by s, so oversized text cannot paint over the border.
		write_BMC();
		write_q_();
		write_re(s, s, width - s * 2, this.height - s * 2);
		write_W();
		write_n();
		// toCharArray returns a new array, so masking characters below leaves the field value
		// unchanged.
		char[] lineChars = this.textField.getDefaultValue2().toCharArray();
		int flagValue = this.textField.getFlags().getValue();
		drawing:
		{
			// 0x2000 is the password field flag
			if ((flagValue & 0x2000) == 0x2000)
			{
				// Replaces every character with '*', keeping the length, so sizing and alignment
				// use the masked text's width.
				int asteriskIndex = 0;
				for (boolean fAsterisk = tempDrawCount == 0; true; fAsterisk = !fAsterisk)
				{
					if (fAsterisk)
					{
						if (asteriskIndex >= lineChars.length)
						{
							break;
						}
					}
					else
					{
						lineChars[asteriskIndex] = '*';
						asteriskIndex++;
					}
				}
				float borderWidth = this.getBorderWidth2() == 0 ? 1 : this.getBorderWidth2();
				if (fontSize <= 0)
				{
					fontSize = fitFontSize(lineChars, textFont, width - borderWidth * 2, this.height - borderWidth * 2,
							false);
				}
				// Vertical position centres the line in the full height before alignment moves it
				// horizontally.
				ypos = getBaselineOffset(ypos, textFont, fontSize);
				switch (textField.getFormFieldAlign().getValue())
				{
					case 1:
						// Centring splits the leftover width; text box 96, text 40 and s 1 add (96
						// - 40 - 2) / 2 = 27 to xpos.
						xpos += (textRectWidth - textFont.getTextWidth(lineChars, fontSize) - s * 2) / 2;
						break;
					case 2:
						xpos += textRectWidth - textFont.getTextWidth(lineChars, fontSize) - s * 2;
						if (tempDrawCount != 0)
						{
							xpos += (textRectWidth - textFont.getTextWidth(lineChars, fontSize) - s * 2) / 2;
						}
						break;
				}
				write_BT();
				this.setFont(textFont, fontSize);
				setFillColor(textColor);
				write_Td_(xpos, ypos);
				write_Tj_(lineChars, false);
				write_ET();
				if (tempDrawCount == 0)
				{
					break drawing;
				}
			}
			// 0x1000000 is the comb field flag
			if ((flagValue & 0x1000000) == 0x1000000)
			{
				// Comb mode places each character centred in its own cell, using relative Td moves
				// from glyph to glyph.
				int combs = lineChars.length;
				float combWidth = this.getCombWidth();
				// Starts at minus half a cell so the first move lands on the centre of the first
				// used cell rather than its right edge.
				float xAdjustBackwards = -combWidth / 2;
				// Auto-size is fitted to the first character against one cell's width, since each
				// cell holds one glyph. Composite fonts also subtract the border from the height,
				// unless drawCount is nonzero, in which case the size is refitted to the full
				// height.
				if (fontSize <= 0)
				{
					if ((textFont instanceof OpenTypeFont && ((OpenTypeFont) textFont).getParsedFont().getFontInfo().isComposite())
							|| textFont.isComposite())
					{
						fontSize = fitFontSize(new char[]
							{lineChars[0]}, textFont, combWidth - this.getBorderWidth2() * 2, this.height
								- this.getBorderWidth2() * 2, true);
						if (tempDrawCount != 0)
						{
							fontSize = fitFontSize(new char[]
								{lineChars[0]}, textFont, combWidth - this.getBorderWidth2() * 2, this.height, true);
						}
					}
					else
					{
						fontSize = fitFontSize(new char[]
							{lineChars[0]}, textFont, combWidth - this.getBorderWidth2() * 2, this.height, true);
					}
				}
				ypos = getBaselineOffset(ypos, textFont, fontSize);
				float combOffset = 0;
				int firstAlignmentStart = 0, secondAlignmentStart = 0;
				int start = 0, end;
				boolean bIteration = false;
				switch (textField.getFormFieldAlign().getValue())
				{
					// Right alignment puts the text in the last cells: maximum length 10 and 4
					// characters start at cell 6. More characters than cells make start negative,
					// which the skip loop treats as zero.
					case 2:
						xpos += textRectWidth - textFont.getTextWidth(lineChars, fontSize) - s * 2;
						start = this.textField.getMaximumLength() - combs;
						if (tempDrawCount == 0)
						{
							bIteration = true;
							break;
						}
					case 1:
						xpos += (textRectWidth - textFont.getTextWidth(lineChars, fontSize) - s * 2) / 2;
						// Centring: maximum length 10 and 4 characters give 4 and 2, both even so
						// 2 becomes 1, and start is 3, leaving cells 3 to 6 with three empty cells
						// on each side. Length 5 with 3 characters gives start 1.
						firstAlignmentStart = (this.textField.getMaximumLength() - 1) / 2;
						secondAlignmentStart = combs / 2;
						if (this.textField.getMaximumLength() % 2 == 0 && combs % 2 == 0)
						{
							secondAlignmentStart--;
						}
						start = firstAlignmentStart - secondAlignmentStart;
						if (tempDrawCount == 0)
						{
							bIteration = true;
							break;
						}
					// Left alignment starts in the first cell with no skipped offset.
					default:
						xpos = 0;
						bIteration = tempDrawCount == 0;
						break;
				}
				// skip the empty combs in front of the text
				for (end = start; true; bIteration = !bIteration)
				{
					if (bIteration)
					{
						if (end <= 0)
						{
							break;
						}
					}
					else
					{
						combOffset += combWidth;
						end--;
					}
				}
				write_BT();
				this.setFont(textFont, fontSize);
				setFillColor(textColor);
				int i = 0;
				for (boolean fCombs = tempDrawCount == 0; true; fCombs = !fCombs)
				{
					if (fCombs)
					{
						if (i >= combs)
						{
							break;
						}
					}
					else
					{
						// Td moves are relative to the previous glyph's origin, so after the first
						// move ypos and combOffset are zeroed. Each step is then a cell width
						// minus the new glyph's half width plus the previous one's. With cells 20
						// wide, a first half width of 3 at start 0 gives 0 + 20 - 3 - 10 = 7,
						// centring the glyph on 10; a next half width of 4 moves 20 - 4 + 3 = 19,
						// centring it on 30.
						char[] glyph = new char[]
						{lineChars[i]};
						float ypos2 = ypos;
						xpos = combOffset + combWidth - textFont.getGlyphWidth(lineChars[i]) * fontSize / 1000f / 2f
								+ xAdjustBackwards;
						write_Td_(xpos, ypos2);
						write_Tj_(glyph, false);
						// Glyph widths are in thousandths of the font size, hence the division by
						// 1000.
						xAdjustBackwards = textFont.getGlyphWidth(lineChars[i]) * fontSize / 1000f / 2f;
						ypos = 0;
						combOffset = 0;
						i++;
					}
				}
				write_ET();
				if (tempDrawCount == 0)
				{
					break drawing;
				}
			}
			// 0x1000 is the multiline field flag
			if ((flagValue & 0x1000) != 0x1000)
			{
				// Single-line mode falls back to Helvetica when no font could be resolved above.
				if (textFont == null)
				{
					textFont = Font.getHelvetica();
				}
				float borderWidth = this.getBorderWidth2() == 0 ? 1 : this.getBorderWidth2();
				if (fontSize <= 0)
				{
					fontSize = fitFontSize(lineChars, textFont, width - borderWidth * 2, this.height - borderWidth * 2,
							false);
				}
				ypos = getBaselineOffset(ypos, textFont, fontSize);
				float xOriginal = xpos;
				switch (textField.getFormFieldAlign().getValue())
				{
					case 1:
						// Centres by averaging the left start with the right-aligned start. xpos
						// 2, text box 98, text 30 and s 1 give (2 + 98 - 30 - 2) / 2 = 34.
						xpos = (xpos + textRectWidth - textFont.getTextWidth(lineChars, fontSize) - s * 2) / 2;
						break;
					case 2:
						// Beveled and inset styles drop the doubled left offset before
						// right-aligning, so the extra padding is not added twice.
						if (this.textField.getBorderStyle() != null)
						{
							if ((this.textField.getBorderStyle().getType() == 'B' || this.textField.getBorderStyle()
									.getType() == 'I'))
							{
								xpos = 0;
							}
						}
						xpos += textRectWidth - textFont.getTextWidth(lineChars, fontSize) - s * 2;
						if (tempDrawCount != 0)
						{
							xpos = (xpos + textRectWidth - textFont.getTextWidth(lineChars, fontSize) - s * 2) / 2;
						}
						break;
				}
				// Text wider than the box would get a start left of the padding; clamping keeps
				// its beginning visible. Text 120 wide in a 98 box would compute -11 and is reset
				// to 2.
				if (xpos < xOriginal)
				{
					xpos = xOriginal;
				}
				write_BT();
				this.setFont(textFont, fontSize);
				setFillColor(textColor);
				write_Td_(xpos, ypos);
				write_Tj_(lineChars, false);
				write_ET();
				if (tempDrawCount == 0)
				{
					break drawing;
				}
			}
			// Multiline mode wraps the value into lines and draws them with TextLineList.draw; the
			// box width and start height depend on the font type and border style.
			float borderWidth = this.getBorderWidth2() == 0 ? 1 : this.getBorderWidth2();
			if (fontSize <= 0)
			{
				fontSize = fitMultilineFontSize(lineChars, textFont, width, this.height, borderWidth);
			}
			ScaledFloat ascent = new ScaledFloat(0);
			ScaledFloat descent = new ScaledFloat(0);
			setFontMetrics(ascent, descent, textFont);
			// Line height is the span between the two metrics setFontMetrics reads, scaled from
			// thousandths; values 700 and -200 at size 10 give 9.
			float lineHeight = (ascent.value - descent.value) * fontSize / 1000f;
			TextLineList textLineList = null;
			float yOffset = borderWidth * 2;
			// Core Latin fonts: for beveled or inset borders the width reserve grows with border
			// width 1, 2 or 3, reserving 4, 16 or 18; width 100 with border 2 leaves 84. Any other
			// width keeps the default of twice the border.
			if (textFont instanceof CoreLatinFont)
			{
				if (this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 'B' || this.textField.getBorderStyle().getType() == 'I'))
				{
					switch ((int) borderWidth)
					{
						case 1:
							yOffset = borderWidth * 4;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 2:
							yOffset = borderWidth * 8;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 3:
							yOffset = borderWidth * 6;
							break;
					}
					textRectWidth = width - yOffset;
					ypos = borderWidth * 4 - descent.value * fontSize / 1000f;
					if (tempDrawCount != 0)
					{
						textRectWidth = width - borderWidth * 4;
						ypos = borderWidth * 2 - descent.value * fontSize / 1000f;
					}
				}
				else
				{
					textRectWidth = width - borderWidth * 4;
					ypos = borderWidth * 2 - descent.value * fontSize / 1000f;
				}
				textLineList = textFont.getWrappedTextLines(lineChars, textRectWidth, textRectHeight, fontSize, lineHeight);
			}
			else if (textFont instanceof OpenTypeFont
					&& ((OpenTypeFont) textFont).getParsedFont() instanceof OpenTypePostScriptFont)
			{
				boolean beveledOrInset = this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 'B' || this.textField.getBorderStyle().getType() == 'I');
				if (beveledOrInset)
				{
					switch ((int) borderWidth)
					{
						case 1:
							textRectWidth = width - borderWidth * 5;
							ypos = borderWidth * 2 + textFont.getDefaultLeading(fontSize) / 2;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 2:
							textRectWidth = width - borderWidth * 6;
							ypos = borderWidth * 2 + borderWidth + textFont.getDefaultLeading(fontSize) / 2;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 3:
							textRectWidth = width - borderWidth * 6 - borderWidth / 2;
							ypos = borderWidth * 2 + borderWidth + textFont.getDefaultLeading(fontSize) / 2;
							break;
					}
				}
				if (!beveledOrInset || tempDrawCount != 0)
				{
					if (fontSize >= 6)
					{
						textRectWidth = width - borderWidth * 2.75f;
						if (tempDrawCount != 0)
						{
							textRectWidth = width - borderWidth * 2;
						}
					}
					else
					{
						textRectWidth = width - borderWidth * 2;
					}
					ypos = borderWidth * 2 + textFont.getDefaultLeading(fontSize) / 2;
				}
				textLineList = textFont.getWrappedTextLines(lineChars, textRectWidth, textRectHeight, fontSize, lineHeight);
				// When the first line would run past the bottom margin, ypos is pulled back to the
				// box height minus one leading so that line still fits.
				if (textLineList.getLeading() + ypos > textRectHeight - borderWidth * 2 && ypos > textRectHeight - textLineList.getLeading())
				{
					ypos = textRectHeight - textLineList.getLeading();
				}
			}
			else
			{
				if (this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 'B' || this.textField.getBorderStyle().getType() == 'I'))
				{
					switch ((int) borderWidth)
					{
						case 1:
							textRectWidth = width - borderWidth * 5;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 2:
							textRectWidth = width - borderWidth * 8;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 3:
							textRectWidth = width - borderWidth * 6 - borderWidth / 2;
							break;
					}
					// Other fonts with beveled or inset borders start 2 border widths in for
					// border 1, and 3 for thicker ones. Without such a border, ypos is half the
					// border width squared: 0.5 for border 1, 2 for border 2.
					ypos = borderWidth == 1 ? borderWidth * 2 : borderWidth * 3;
					if (tempDrawCount != 0)
					{
						textRectWidth = width - borderWidth * 2;
						ypos = borderWidth * (borderWidth / 2);
					}
				}
				else
				{
					textRectWidth = width - borderWidth * 2;
					ypos = borderWidth * (borderWidth / 2);
				}
				float lineheight = (ascent.value - descent.value) * fontSize / 1000f;
				float leading = textFont.getDefaultLeading(fontSize);
				// The line spacing passed in is leading plus half the gap to the metric line
				// height: leading 12 with line height 10 or 14 both give 13.
				textLineList = textFont.getWrappedTextLines(lineChars, textRectWidth, textRectHeight, fontSize, leading
						+ (lineheight > leading ? (lineheight - leading) / 2 : (leading - lineheight) / 2));
				// If the start height leaves no room for one line, it drops back to the border
				// width.
				if (ypos > textRectHeight - textLineList.getLeading())
				{
					ypos = borderWidth;
				}
			}
			// Right alignment draws from half the unused width so the narrowed text box sits
			// centred in the field. Centre and left use the xpos worked out before the drawing
			// modes.
			switch (textField.getFormFieldAlign().getValue())
			{
				case 2:
					xpos = (width - textRectWidth) / 2;
					textLineList.draw(this, xpos, ypos, TextAlign.RIGHT, textColor, null, 0, false, false, false);
					if (tempDrawCount == 0)
					{
						break;
					}
				case 1:
					textLineList.draw(this, xpos, ypos, TextAlign.CENTER, textColor, null, 0, false, false, false);
					if (tempDrawCount == 0)
					{
						break;
					}
				default:
					textLineList.draw(this, xpos, ypos, TextAlign.LEFT, textColor, null, 0, false, false, false);
					break;
			}
		}
		// Closes the graphics state and marked content opened before the drawing block; every mode
		// reaches here.
		write_Q();
		write_EMC();
	}

	/**
	 * Returns two slots: slot 0 holds an embedded or plain font, slot 1 the font to draw with.
	 * Both stay null for a null font. Fonts are registered on the form object at most once:
	 * findFont is checked first, and an existing match is reused instead of the new wrapper.
	 */
	private Font[] prepareFonts(Font textFont)
	{
		int tempDrawCount = this.drawCount;
		Font[] appearanceFonts = new Font[2];
		Font embeddedFont = null;
		if (textFont != null)
		{
			if (textFont instanceof OpenTypeFont)
			{
				// Simple OpenType fonts are wrapped as EmbeddedFont for slot 0. Composite OpenType
				// fonts leave slot 0 empty, and slot 1 always holds the original font.
				if (!((OpenTypeFont) textFont).getParsedFont().getFontInfo().isComposite())
				{
					embeddedFont = new EmbeddedFont((OpenTypeFont) textFont, LineBreaker.getDefault());
					if (getDocument().getForm().getFormObject().findFont(embeddedFont) == null)
					{
						getDocument().getForm().getFormObject().addFont(embeddedFont);
						if (tempDrawCount != 0)
						{

							embeddedFont = getDocument().getForm().getFormObject().findFont(embeddedFont);
						}
					}
					else
					{
						embeddedFont = getDocument().getForm().getFormObject().findFont(embeddedFont);
					}
					appearanceFonts[0] = embeddedFont;
				}
				appearanceFonts[1] = textFont;
			}
			else if (textFont.isComposite())
			{
				// For composite references, a resolved font is registered and placed in slot 1,
				// and the original also fills slot 0 when keepsOriginalFont says so. An unresolved
				// reference goes only into slot 0.
				FontReference fr = (FontReference) textFont;
				if (fr.getResolvedFont() != null)
				{
					embeddedFont = fr.getResolvedFont();
					if (fr.keepsOriginalFont())
					{
						appearanceFonts[0] = textFont;
					}
					if (getDocument().getForm().getFormObject().findFont(embeddedFont) == null)
					{
						getDocument().getForm().getFormObject().addFont(embeddedFont);
						if (tempDrawCount != 0)
						{

							embeddedFont = getDocument().getForm().getFormObject().findFont(embeddedFont);
						}
					}
					else
					{
						embeddedFont = getDocument().getForm().getFormObject().findFont(embeddedFont);
					}
					appearanceFonts[1] = embeddedFont;
				}
				else
				{
					appearanceFonts[0] = textFont;
					if (tempDrawCount != 0)
					{

						appearanceFonts[0] = textFont;
					}
				}
			}
			else
			{
				appearanceFonts[0] = textFont;
			}
		}
		return appearanceFonts;
	}

	/**
	 * Finds the largest single-line size that fits the box. Beveled and inset borders shrink both
	 * sides by twice the border, and unless dontReduce is set the width is trimmed by 1 to 3
	 * percent by border width. Non-composite fonts use 85 percent of the height and default
	 * leading as the line height. Composite fonts, and any call with drawCount nonzero, go to
	 * searchFontSize instead.
	 */
	private float fitFontSize(char[] charToWrite, Font font, float width, float height, boolean dontReduce)
	{
		int tempDrawCount = this.drawCount;
		float fontSize = 1;
		float nudge = 5f;
		boolean bContinue = true;
		float xpos = 0;
		float ypos = 0;
		if (this.textField.getBorderStyle() != null)
		{
			if ((this.textField.getBorderStyle().getType() == 'B' || this.textField.getBorderStyle().getType() == 'I'))
			{
				float borderWidth = this.getBorderWidth2() == 0 ? 1 : this.getBorderWidth2();
				width -= borderWidth * 2;
				height -= borderWidth * 2;
			}
		}
		if (!dontReduce)
		{
			if (this.getBorderWidth2() == 1)
			{
				width *= 0.99f;
			}
			else if (this.getBorderWidth2() == 2)
			{
				width *= 0.98f;
			}
			else if (this.getBorderWidth2() == 3)
			{
				width *= 0.97f;
			}
			else
			{
				width *= 0.99f;
			}
		}
		if (!(font instanceof OpenTypeFont && ((OpenTypeFont) font).getParsedFont().getFontInfo().isComposite()) && !font.isComposite())
		{
			height *= 0.85f;
			if (tempDrawCount == 0)
			{
				// Grows by nudge while the text fits and, on a miss, steps back and halves nudge,
				// stopping once nudge is 0.01 or less. If text width is twice the size and the
				// width 50, sizes go 1, 6 ... 21, 26 (miss), 23.5, 26 (miss), 24.75, converging
				// just under 25.
				while (bContinue && fontSize < 1600)
				{
					float textWidth = font.getTextWidth(charToWrite, fontSize);
					float textHeight = font.getDefaultLeading(fontSize);
					if (textWidth < width && textHeight < height)
					{
						fontSize = fontSize + nudge;
					}
					else
					{
						if (nudge <= 0.01f)
						{
							fontSize -= nudge;
							bContinue = false;
							if (tempDrawCount == 0)
							{
								continue;
							}
						}
						fontSize -= nudge;
						nudge = nudge / 2;
						if (tempDrawCount == 0)
						{
							continue;
						}
					}
				}
				// Results under 4 are raised to 4, so very small boxes still get readable,
				// possibly clipped, text.
				if (fontSize < 4)
				{
					fontSize = 4;
				}
				return fontSize;
			}
		}
		return searchFontSize(charToWrite, font, width, height, false);
	}

	/**
	 * Same grow-and-halve search as fitFontSize, but measures height with getLineHeight, from font
	 * metrics, instead of default leading. The result is kept between 4 and just under 1600.
	 */
	private float searchFontSize(char[] charToWrite, Font font, float width, float height, boolean isWide)
	{
		int tempDrawCount = this.drawCount;
		float fontSize = 1;
		float nudge = 5;
		boolean bContinue = true;
		float xpos = 0;
		float ypos = 0;
		while (bContinue && fontSize < 1600)
		{
			float textWidth = font.getTextWidth(charToWrite, fontSize);
			float textHeight = getLineHeight(fontSize, font);
			if (!(textWidth < width) || !(textHeight < height))
			{
				if (nudge <= 0.01f)
				{
					fontSize -= nudge;
					bContinue = false;
					if (tempDrawCount == 0)
					{
						continue;
					}
				}
				fontSize -= nudge;
				nudge = nudge / 2;
				if (tempDrawCount == 0)
				{
					continue;
				}
			}
			fontSize = fontSize + nudge;
		}
		if (fontSize < 4)
		{
			fontSize = 4;
		}
		return fontSize;
	}

	/**
	 * Metrics are in thousandths of the font size; values 700 and -200 at size 12 give 10.8.
	 */
	private float getLineHeight(float fontSize, Font font)
	{
		ScaledFloat ascent = new ScaledFloat(0);
		ScaledFloat descent = new ScaledFloat(0);
		setFontMetrics(ascent, descent, font);
		float lineheight = (ascent.value - descent.value) * (fontSize / 1000f);
		return lineheight;
	}

	/**
	 * Shrinks the box by rules chosen per font type and border style, then finds the largest size
	 * whose wrapped text has no overflow. The result is clamped to between 4 and 12.
	 */
	private float fitMultilineFontSize(char[] charToWrite, Font font, float width, float height, float borderWidth)
	{
		int tempDrawCount = this.drawCount;
		sizing:
		{
			// Core Latin fonts: beveled or inset borders subtract extra by border width, then
			// twice the border, and keep 92 percent of the height. Other borders subtract four
			// widths and keep 90 percent.
			if (font instanceof CoreLatinFont)
			{
				if (this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 'B' || this.textField.getBorderStyle().getType() == 'I'))
				{
					switch ((int) borderWidth)
					{
						case 1:
							height -= borderWidth * 2;
							width -= borderWidth * 4;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 2:
							height -= borderWidth * 4;
							width -= borderWidth * 6;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 3:
							height -= borderWidth * 5;
							width = width - borderWidth * 5 - borderWidth;
							break;
					}
					width -= borderWidth * 2;
					height = (height - borderWidth * 2) * 0.92f;
					if (tempDrawCount == 0)
					{
						break sizing;
					}
				}
				width -= borderWidth * 4;
				height = (height - borderWidth * 2) * .9f;
				if (tempDrawCount == 0)
				{
					break sizing;
				}
			}
			// TrueType-outline OpenType fonts keep 85 percent of the height for boxes taller than
			// wide, and 92 percent otherwise.
			if (font instanceof OpenTypeFont && ((OpenTypeFont) font).getParsedFont() instanceof OpenTypeTrueTypeFont)
			{
				if (this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 'B' || this.textField.getBorderStyle().getType() == 'I'))
				{
					switch ((int) borderWidth)
					{
						case 1:
							height -= borderWidth;
							width -= borderWidth * 4;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 2:
							height -= borderWidth * 2;
							width -= borderWidth * 6;
							if (tempDrawCount == 0)
							{
								break;
							}
						case 3:
							height -= borderWidth * 3;
							width = width - borderWidth * 6 - borderWidth;
							break;
					}
				}
				width = width - borderWidth * 2;
				height = height - borderWidth * 2;
				if (height > width)
				{
					height = height * 0.85f;
					if (tempDrawCount == 0)
					{
						break sizing;
					}
				}
				height = height * 0.92f;
				if (tempDrawCount == 0)
				{
					break sizing;
				}
			}
			// For other fonts, beveled or inset borders take a fixed 85 percent after the
			// subtractions and skip the aspect-ratio rules.
			if (this.textField.getBorderStyle() != null
					&& (this.textField.getBorderStyle().getType() == 'B' || this.textField.getBorderStyle().getType() == 'I'))
			{
				switch ((int) borderWidth)
				{
					case 1:
						height -= borderWidth * 2;
						width -= borderWidth * 6;
						if (tempDrawCount == 0)
						{
							break;
						}
					case 2:
						height -= borderWidth * 6;
						width -= borderWidth * 6;
						if (tempDrawCount == 0)
						{
							break;
						}
					case 3:
						height -= borderWidth * 5;
						width -= borderWidth * 7;
						break;
				}
				height = height * 0.85f;
				if (tempDrawCount == 0)
				{
					break sizing;
				}
			}
			// shrink the available height depending on the box's aspect ratio
			ratio:
			{
				// The first matching rule applies when drawCount is zero: height 20 and width 100
				// fail the 10x, 9x and 6x tests, pass 4x, and become 15.6.
				if (height > width)
				{
					height = height - height * .175f;
					if (tempDrawCount == 0)
					{
						break ratio;
					}
				}
				if (height == width)
				{
					height = height * 0.9f;
					if (tempDrawCount == 0)
					{
						break ratio;
					}
				}
				if (height * 10 < width)
				{
					height = height * 0.5f;
					if (tempDrawCount == 0)
					{
						break ratio;
					}
				}
				if (height * 9 < width)
				{
					height = height * 0.55f;
					if (tempDrawCount == 0)
					{
						break ratio;
					}
				}
				if (height * 6 < width)
				{
					height = height * 0.83f;
					if (tempDrawCount == 0)
					{
						break ratio;
					}
				}
				if (height * 4 < width)
				{
					height = height * 0.78f;
					if (tempDrawCount == 0)
					{
						break ratio;
					}
				}
				if (height * 3 < width)
				{
					height = height * 0.8f;
					if (tempDrawCount == 0)
					{
						break ratio;
					}
				}
				if (height * 2 < width)
				{
					height = height * 0.81f;
					if (tempDrawCount == 0)
					{
						break ratio;
					}
				}
				if (height <= width / 2)
				{
					height = height * 0.71f;
					if (tempDrawCount != 0)
					{
						height = height * 0.82f;
					}
				}
				else
				{
					height = height * 0.82f;
				}
			}
			width -= borderWidth * 2.5f;
		}
		float fontSize = 1;
		float nudge = 5;
		boolean bContinue = true;
		TextLineList textLineList = null;
		ScaledFloat ascent = new ScaledFloat(0);
		ScaledFloat descent = new ScaledFloat(0);
		setFontMetrics(ascent, descent, font);
		float lineHeight = (ascent.value - descent.value) * fontSize / 1000f;
		// Same grow-and-halve search as fitFontSize, with overflow of the wrapped lines as the
		// miss test.
		for (; bContinue && fontSize < 1600;)
		{
			lineHeight = (ascent.value - descent.value) * fontSize / 1000f;
			if (font instanceof OpenTypeFont && ((OpenTypeFont) font).getParsedFont() instanceof OpenTypeTrueTypeFont)
			{
				textLineList = font.getTextLines(charToWrite, width, height, fontSize);
				if (tempDrawCount != 0)
				{
					textLineList = font.getWrappedTextLines(charToWrite, width, height, fontSize, lineHeight);
				}
			}
			else
			{
				textLineList = font.getWrappedTextLines(charToWrite, width, height, fontSize, lineHeight);
			}
			if (textLineList.hasOverflow())
			{
				if (nudge <= 0.01f)
				{
					fontSize -= nudge;
					bContinue = false;
					if (tempDrawCount == 0)
					{
						continue;
					}
				}
				fontSize -= nudge;
				nudge = nudge / 2;
				if (tempDrawCount == 0)
				{
					continue;
				}
			}
			fontSize = fontSize + nudge;
		}
		if (fontSize < 4)
		{
			fontSize = 4;
			if (tempDrawCount == 0)
			{
				return fontSize;
			}
		}
		// Auto-sized multiline text is capped at 12 however much room the box has.
		if (fontSize > 12)
		{
			fontSize = 12;
		}
		return fontSize;
	}

	/**
	 * Centres a line vertically: half the height minus half the sum of the two metrics, scaled.
	 * Height 20, metrics 700 and -200 at size 10 give 10 - 2.5 = 7.5.
	 */
	private float getBaselineOffset(float height, Font font, float fontSize)
	{
		ScaledFloat ascent = new ScaledFloat(0);
		ScaledFloat descent = new ScaledFloat(0);
		setFontMetrics(ascent, descent, font);
		return (height / 2 - (ascent.value + descent.value) / 2 * (fontSize / 1000f));
	}

	/**
	 * Fills the ScaledFloat holders as out-parameters, so several callers share one source for the
	 * two metrics.
	 */
	private void setFontMetrics(ScaledFloat ascent, ScaledFloat descent, Font font)
	{
		ascent.value = font.getCapHeightMax();
		descent.value = font.getMaxHeight();
	}

	public TextFieldAppearance(TextField field, float width, float height, DocumentWriter documentWriter,
			CompressionBuffer compressionBuffer)
	{
		super(field, width, height, documentWriter, compressionBuffer);
		this.textField = field;
	}

	/**
	 * XORs the character with 120 only when the input has exactly one character; any other length
	 * is returned unchanged.
	 */
	private static char[] toXorChars(String toEncode)
	{
		char[] chars = toEncode.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 120;
		}
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys, chosen by its index mod 5, then interns
	 * the result.
	 */
	private static String xorDecode(char[] toDecode)
	{
		char[] decoded = toDecode;
		for (int i = 0, len = decoded.length; i < len; i++)
		{
			switch (i % 5)
			{
				case 0:
					decoded[i] ^= 93;
					break;
				case 1:
					decoded[i] ^= 127;
					break;
				case 2:
					decoded[i] ^= 81;
					break;
				case 3:
					decoded[i] ^= 115;
					break;
				default:
					decoded[i] ^= 120;
					break;
			}
		}
		return new String(decoded).intern();
	}
}
