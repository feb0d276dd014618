package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.forms.CheckBoxField;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.Symbol;

/**
 * Class for the drawing of the CheckBoxField fields in Adobe PDF documents.
 * 
 */
public class CheckBoxAppearance extends FormFieldAppearance {

	private int state;
	private CheckBoxField checkBox;

	/**
	 * Constructs a new CheckBoxAppearance.
	 * 
	 * @param checkBox Specifies the CheckBoxField to draw the field for.
	 * @param width Specifies the width of the fields area (e.g. the Rect value in Adobe PDF).
	 * @param height Specifies the height of the fields area (e.g. the Rect value in Adobe PDF).
	 * @param state Specifies the state of the field to draw.
	 * @param documentWriter Specifies the document writer to use when writing the PDF document.
	 * @param compressor Specifies the compression buffer to use when writing the PDF
	 * document.
	 */
	public CheckBoxAppearance(CheckBoxField checkBox, float width,
			float height, int state, DocumentWriter documentWriter,
			CompressionBuffer compressor) {
		super(checkBox, width, height, documentWriter, compressor);
		this.checkBox = checkBox;
		this.state = state;
	}

	/**
	 * Draws the contents of the CheckBoxField.
	 */
	public void drawContents() {

		// 1 draws the frame plus the symbol, 2 the frame only, 3 the darker rollover background
		// plus the symbol, and 4 that background only. Other values write nothing.
		switch ( state) {
			case 1:
				drawCheckedState();
				break;
			case 2:
				drawFrame();
				break;
			case 3:
				drawCheckedMark();
				break;
			case 4:
				drawRolloverBackground();
				break;
		}
	}

	// draws the checked state
	private void drawCheckedState() {
		drawFrame();

		if ( super.getFormField() instanceof CheckBoxField) {
			this.drawSymbol( (CheckBoxField) super.getFormField());
		}
	}

	// draws the field background and border
	private void drawFrame() {
		if ( super.getFormField().getBackgroundColor() != null) {
			super.getFormField().getBackgroundColor().drawFill( this);
			write_re( 0, 0, width, height);
			write_f();
		}

		if ( super.getFormField().getBorderStyle() != null)
			drawBorderStyle( super.getFormField().getBorderStyle());

		if ( super.getFormField().getBorderColor() != null)
			super.getFormField().getBorderColor().drawStroke( this);

		if ( super.getFormField().getBorderStyle() != null
				&& super.getFormField().getBorderStyle().getType() == BorderStyle.VAR_UNDERLINE) {
			write_s_();
			if ( drawCount == 0)
				return;
		}
		float borderWidth = 1;
		if ( checkBox.getBorderStyle() != null)
			borderWidth = checkBox.getBorderStyle().getBorderWidth();

		// The rectangle is inset by half the border width, because the stroke is centred on the
		// path.
		write_re( borderWidth / 2, borderWidth - borderWidth / 2, width
				- borderWidth, height - borderWidth);
		write_s_();
	}

	// draws the symbol
	private void drawSymbol(CheckBoxField checkBox) {
		float yLowerBound = 0, yUpperBound = 0, xLeftBound = 0, xRightBound = 0;
		float fontSize = 0;
		float borderWidth = 1;
		float boundingBoxWidth = width;
		float boundingBoxHeight = height - 4;
		if ( this.checkBox.getBorderStyle() != null)
			borderWidth = this.checkBox.getBorderStyle().getBorderWidth();

		// The state saved here is restored by one of the two Q operators below, on whichever path
		// returns.
		write_q_();
		write_re( borderWidth, borderWidth, width - borderWidth * 2, height
				- borderWidth * 2);
		write_W();
		write_n();
		// Every symbol except CROSS is drawn as a font glyph. CROSS is drawn as two stroked lines.
		if ( checkBox.getSymbol() != Symbol.CROSS) {

			checkBox.getTextColor().drawFill( this);

			Font boxFont = checkBox.getFont();
			int symbol = checkBox.getSymbol().getValue();

			if ( checkBox.getFontSize() == 0) {
				fontSize = symbolFontSize( (char) symbol, checkBox.getFont());
				if ( drawCount != 0)
					fontSize = checkBox.getFontSize();
			}
			else
				fontSize = checkBox.getFontSize();

			super.setFontsPresent( true);
			super.setFont2( checkBox.getFont());
			write_BT();
			write_Tf( checkBox.getFont(), fontSize);
			float offsetX = ( boundingBoxWidth - boxFont.getTextWidth( new char[] {(char) symbol },
					fontSize)) / 2;
			// The font metrics are in thousandths of the font size. For example, an ascender of
			// 700 and a descender of -200 at size 12 give an offset of 3. That puts the glyph's
			// vertical middle on the field centre.
			float fontY = ( ( boxFont.getAscender() + boxFont.getDescender()) / 2);
			float offsetY = fontY
					* ( fontSize / 1000);
			write_Td_( offsetX, height / 2 - offsetY);
			this.writeGlyph( symbol);
			write_ET();
			if ( drawCount == 0) {
				write_Q();
				return;
			}

		}
		float adjXPosition = 0;
		float adjYPosition = 0;
		if ( super.getFormField().getBorderStyle() != null
				&& ( super.getFormField().getBorderStyle().getType() == BorderStyle.VAR_BEVELED || super
						.getFormField().getBorderStyle().getType() == BorderStyle.VAR_INSET))
			borderWidth *= 2;
		// This centres a square region for the cross. For example, a field of 30 x 20 with a
		// border of 1 gives an adjX of 5, so x runs from 7 to 23 and y from 2 to 18.
		if ( width > height) {
			adjXPosition = Math.abs( width - height) / 2;
			if ( drawCount != 0) {
				adjYPosition = Math.abs( height - width) / 2;
				adjXPosition = 0;
			}
		}
		else {
			adjYPosition = Math.abs( height - width) / 2;
		}

		xLeftBound = adjXPosition + borderWidth + 1;
		xRightBound = width - ( borderWidth + 1) - adjXPosition;
		yLowerBound = adjYPosition + borderWidth + 1;
		yUpperBound = height - ( borderWidth + 1) - adjYPosition;
		// The cross is stroked 1 unit wide whatever the border width.
		if ( super.getBorderWidth2() != 1)
			write_w_( 1);

		if ( super.getFormField().getBorderStyle() != null
				&& super.getFormField().getBorderStyle().getType() == BorderStyle.VAR_DASHED)
			this.writeSolidDash();

		// Two diagonals, from lower left to upper right and from lower right to upper left.
		write_m_( xLeftBound, yLowerBound);
		write_l_( xRightBound, yUpperBound);
		write_m_( xRightBound, yLowerBound);
		write_l_( xLeftBound, yUpperBound);
		write_s_();
		write_Q();
	}

	// draws the checked mark style
	private void drawCheckedMark() {

		drawRolloverBackground();

		if ( super.getFormField() instanceof CheckBoxField) {
			this.drawSymbol( (CheckBoxField) super.getFormField());
		}

	}

	// draws the rollover style for the check mark
	private void drawRolloverBackground() {
		if ( super.getFormField().getBackgroundColor() != null) {
			// Each channel is darkened by 0.25, so 1.0 becomes 0.75.
			super.writeFillRgbValues(
					super.getFormField().getBackgroundColor().getR() - 0.25f,
					super.getFormField().getBackgroundColor().getG() - 0.25f,
					super.getFormField().getBackgroundColor().getB() - 0.25f);
		}
		else
			write_g_( new Grayscale( 0.749023f));
		write_re( 0, 0, width, height);
		write_f();

		if ( super.getFormField().getBorderStyle() != null)
			drawBorderStyle( super.getFormField().getBorderStyle());

		if ( super.getFormField().getBorderColor() != null)
			super.getFormField().getBorderColor().drawStroke( this);

		if ( super.getFormField().getBorderStyle() != null
				&& super.getFormField().getBorderStyle().getType() == BorderStyle.VAR_UNDERLINE) {
			write_s_();
			if ( drawCount == 0)
				return;
		}
		float borderWidth = 1;
		if ( checkBox.getBorderStyle() != null)
			borderWidth = checkBox.getBorderStyle().getBorderWidth();

		write_re( borderWidth / 2, borderWidth - borderWidth / 2, width
				- borderWidth, height - borderWidth);
		write_s_();
	}

	// calculates the font size to use for the symbol checked mark
	private float symbolFontSize(char symbol, Font font) {
		// Three border widths are reserved, or 7 (or 2) times for beveled and inset borders.
		float borderWidth = ( super.getBorderWidth2() * 3);
		float symbolWidth = 0;

		if ( checkBox.getBorderStyle() != null
				&& ( checkBox.getBorderStyle().getType() == BorderStyle.VAR_BEVELED || checkBox
						.getBorderStyle().getType() == BorderStyle.VAR_INSET)) {
			if ( getBorderWidth2() > 1) {
				borderWidth = ( super.getBorderWidth2() * 7);
				if ( drawCount != 0)
					borderWidth *= 2;
			}
			else
				borderWidth *= 2;
		}

		symbolWidth = width * 0.97f - borderWidth;
		if ( width == height)
			symbolWidth = width * 0.85f - borderWidth;
		if ( symbol == '4') {
			if ( !( width > height))
				return symbolWidth * 1000.001f / font.getGlyphWidth( symbol);
			symbolWidth = height * 0.85f - borderWidth;
			if ( drawCount == 0)
				return symbolWidth * 1000.001f / font.getGlyphWidth( symbol);
		}
		if ( width > height) {
			symbolWidth = height * 0.81f - borderWidth;
		}
		// Glyph widths are in thousandths of the font size. For example, 17 units of room and a
		// glyph 850 wide give a size of about 20.
		return symbolWidth * 1000.001f / font.getGlyphWidth( symbol);
	}

	// writes the single byte glyph code as a "(x) Tj" text operator
	private void writeGlyph(int value) {
		// The length reserved must equal the seven bytes written below. Only the low 8 bits of
		// value are written.
		ContentSegment segment = getStream().reserveBuffer(7);
		segment.writeByte( (byte) 40);
		segment.writeByte( (byte) value);
		segment.writeByte( (byte) 41);
		segment.writeByte( (byte) 32);
		segment.writeByte( (byte) 84);
		segment.writeByte( (byte) 106);
		segment.writeByte( (byte) 10);
	}

	// resets the line dash pattern to solid ("[] 0 d")
	private void writeSolidDash() {
		// The length reserved must match the seven bytes written below.
		ContentSegment segment = getStream().reserveBuffer(7);
		segment.writeByte( (byte) 91);
		segment.writeByte( (byte) 93);
		segment.writeByte( (byte) 32);
		segment.writeByte( (byte) 48);
		segment.writeByte( (byte) 32);
		segment.writeByte( (byte) 100);
		segment.writeByte( (byte) 10);
	}

}
