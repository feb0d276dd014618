package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.merger.forms.FontReference;
import com.dravomex.dynamicpdf.pageelements.forms.PushBehavior;
import com.dravomex.dynamicpdf.text.OpenTypeFont;

/**
 * Class for the drawing of the ButtonField fields in Adobe PDF documents.
 * 
 */
public class PushButtonAppearance extends FormFieldAppearance {

	private ButtonField buttonField;
	private int state = 0;

	/**
	 * Constructs a new PushButtonAppearance with the specified fields.
	 * 
	 * @param formField Specifies the push button field to draw the appearance for.
	 * @param width Specifies the width of the field's area (e.g. the Rect value in Adobe PDF).
	 * @param height Specifies the height of the field's area (e.g. the Rect value in Adobe PDF).
	 * @param state Specifies the state of field to draw (e.g. Up, Down, Rollover).
	 * @param documentWriter Specifies the document writer to use when writing the PDF document.
	 * @param compressor Specifies the compression buffer to use when writing the PDF
	 * document.
	 */
	public PushButtonAppearance(ButtonField formField, float width,
			float height, int state, DocumentWriter documentWriter,
			CompressionBuffer compressor) {
		// The field is kept with its concrete type so the ButtonField getters can be called
		// without casting getFormField().
		super(formField, width, height, documentWriter, compressor);
		this.buttonField = formField;
		this.state = state;
	}

	/**
	 * Draws the contents of the ButtonField.
	 */
	public void drawContents() {

		// Nothing is written unless the field is a ButtonField. Within that, state 11 draws Up, 22
		// draws Down and 33 draws Rollover; any other state writes nothing.
		if ( super.getFormField() instanceof ButtonField) {
			switch ( state) {
				case 11:
					drawUpLabel();
					break;
				case 22:
					drawDownState();
					break;
				case 33:
					drawRolloverState();
					break;
			}
		}
	}

	// draws the Up state of the button
	private void drawUpLabel() {
		drawButtonBackground();
		if ( buttonField.getExportValue2() != null)
			drawLabel( buttonField.getExportValue2().toCharArray());
	}

	// draws the Down state of the button
	private void drawDownState() {
		float borderWidth = 1;
		if ( buttonField.getBorderStyle() != null)
			borderWidth = buttonField.getBorderStyle().getBorderWidth();

		// fill rectangle
		if ( buttonField.getBackgroundColor() != null)
			buttonField.getBackgroundColor().drawFill( this);
		else
			write_g_( new Grayscale( 1));
		write_re( 0, 0, width, height);
		write_f();

		// stroke rectangle
		if ( buttonField.getBorderColor() != null)
			buttonField.getBorderColor().drawStroke( this);

		// border style; 85 is the underline ('U') style
		if ( buttonField.getBorderStyle() != null) {
			drawBorderStyle( buttonField.getBorderStyle());
			if ( buttonField.getBorderStyle().getType() == 85) {
				write_s_();
				if ( drawCount != 0) {
					// The stroke is centred on the path, so the rectangle is inset by half the
					// border width to keep the whole stroke inside the field. For example, a width
					// of 2 on a 100-wide field gives a path from 1 to 99.
					write_re( borderWidth / 2, borderWidth - borderWidth / 2,
							width - borderWidth, height - borderWidth);
					write_s_();
				}
			}
			else {
				write_re( borderWidth / 2, borderWidth - borderWidth / 2,
						width - borderWidth, height - borderWidth);
				write_s_();
			}
		}

		// clip the area
		write_q_();
		// The clip is inset by the full border width so the caption cannot paint over the border.
		// For example, a border of 1 on 100 x 20 clips to 98 x 18 at (1, 1).
		write_re( borderWidth, borderWidth, width - borderWidth * 2, height
				- borderWidth * 2);
		write_W();
		write_n();
		write_cm( 1, -1);

		// The behavior must be a PushBehavior, or this cast throws ClassCastException.
		String downCaption = ( (PushBehavior) buttonField.getBehavior())
				.getDownLabel();
		// draw the caption
		if ( downCaption != null)
			drawLabel( downCaption.toCharArray());
		else if ( buttonField.getExportValue2() != null)
			drawLabel( buttonField.getExportValue2().toCharArray());
	}

	// draws the Rollover state of the field
	private void drawRolloverState() {

		drawButtonBackground();
		// The behavior must be a PushBehavior carrying a rollover label.
		drawLabel( ( (PushBehavior) buttonField.getBehavior()).getRolloverLabel().toCharArray());
	}

	// draws the background, the labels are drawn into this
	private void drawButtonBackground() {
		float borderWidth = 1;
		if ( buttonField.getBorderStyle() != null)
			borderWidth = buttonField.getBorderStyle().getBorderWidth();

		// fill rectangle
		if ( super.getFormField().getBackgroundColor() != null) {
			super.getFormField().getBackgroundColor().drawFill( this);
			write_re( 0, 0, width, height);
			write_f();
		}

		// stroke rectangle
		if ( super.getFormField().getBorderColor() != null)
			super.getFormField().getBorderColor().drawStroke( this);

		// border style; 85 is the underline ('U') style
		if ( super.getFormField().getBorderStyle() != null) {
			drawBorderStyle( super.getFormField().getBorderStyle());
			if ( super.getFormField().getBorderStyle().getType() == 85) {
				write_s_();
				if ( drawCount != 0) {
					write_re( borderWidth / 2, borderWidth - borderWidth / 2,
							width - borderWidth, height - borderWidth);
					write_s_();
				}
			}
			else {
				write_re( borderWidth / 2, borderWidth - borderWidth / 2,
						width - borderWidth, height - borderWidth);
				write_s_();
			}
		}

		// clip the area
		write_q_();
		write_re( borderWidth, borderWidth, width - borderWidth * 2, height
				- borderWidth * 2);
		write_W();
		write_n();
	}

	// draws the label text centered on the push button
	private void drawLabel(char[] cap) {

		float rectY = 0, rectX = 0, rectWidth = width, rectHeight = height;

		Font captionFont = buttonField.getFont();

		float fontSize = buttonField.getFontSize();
		float borderWidth = 1;
		if ( super.getBorderWidth2() != 0)
			borderWidth = super.getBorderWidth2();

		// determine font size if none set for the button
		if ( fontSize <= 0) {
			// A font size of zero or less means auto-fit to the field minus twice the border width
			// on each axis.
			fontSize = fitFontSize( cap, captionFont, width
					- ( getBorderWidth2() * 2), height
					- ( getBorderWidth2() * 2));
		}

		rectX = 0;
		rectY = 0;
		// Centres the text horizontally. For example, a width of 100 and text 40 wide put it at x
		// = 30.
		rectX += rectWidth / 2 - captionFont.getTextWidth( cap, fontSize) / 2;
		// The baseline sits at the middle of the height less 4, shifted by the descender. For
		// example, a height of 24 gives 10 plus the descender at this size.
		rectY += ( rectHeight - 4) / 2 + captionFont.getDescender( fontSize);

		super.setFontsPresent( true);
		super.setFont2( captionFont);
		write_BT();
		write_Tf( captionFont, fontSize);
		// The text colour must be set; it is dereferenced without a check.
		super.getFormField().getTextColor().drawFill( this);
		write_Td_( rectX, rectY);
		write_Tj_( cap, false);
		write_ET();
		// Closes the q written by drawButtonBackground or drawDownState.
		write_Q();
	}

	// auto sizes the font so that the cap character array fits into the
	// width and height parameters; never returns less than 4
	private float fitFontSize(char[] cap, Font captionFont, float width,
			float height) {

		boolean error = true;

		float calcHeight;
		float size = 1;
		float textToFit = 0;
		float change = 5;

		// For border types 66 and 73, twice the border width comes off each axis. The width and
		// height here are parameters, so the fields are unchanged.
		if ( buttonField.getBorderStyle() != null
				&& ( buttonField.getBorderStyle().getType() == 66 || buttonField
						.getBorderStyle().getType() == 73)) {
			float borderWidth = 1;
			if ( getBorderWidth2() != 0)
				borderWidth = getBorderWidth2();

			width -= 2 * borderWidth;
			height -= 2 * borderWidth;
		}
		// && binds tighter than ||, so the height is left as is for a full-height OpenTypeFont or
		// for any FontReference. Every other font gets 75% of the height.
		if ( captionFont instanceof OpenTypeFont
				&& ( (OpenTypeFont) captionFont).getParsedFont().getMetrics().isFullHeight()
				|| captionFont instanceof FontReference) {
		}
		else
			height *= 0.75;
		// The size grows in steps of 5 while both the text width and the leading fit strictly.
		// Each overshoot steps back and halves the step. Once the step is 0.01 or less, the last
		// overshoot is undone and the loop stops. Sizes of 1600 or more also stop it.
		while ( error) {

			if ( size >= 1600) {
				error = false;
				break;
			}

			textToFit = captionFont.getTextWidth( cap, size);
			calcHeight = captionFont.getDefaultLeading( size);

			if ( ( textToFit < width)
					&& ( ( calcHeight) < ( height))) {
				size += change;
			}
			else {
				if ( change <= .01f) {
					size -= change;
					error = false;
				}
				else {
					size -= change;
					change = change / 2;
				}
			}
		}
		if ( size < 4)
			size = 4;
		return size;
	}

}
