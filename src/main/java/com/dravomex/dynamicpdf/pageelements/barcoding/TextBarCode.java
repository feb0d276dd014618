package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;

/**
 * The base class for bar codes that can display their text.
 */
public abstract class TextBarCode extends BarCode
{
	private boolean showText;
	private Font font;
	private float fontSize;
	private Color textColor = Grayscale.getBlack();
	private Align textAlign = Align.CENTER;


	protected TextBarCode(String value, float x, float y, float xdimension, float barCodeHeight)
	{
		this(value, x, y, xdimension, barCodeHeight, true, Font.getHelvetica(), 12);
	}

	protected TextBarCode(String value, float x, float y, float xdimension, float barCodeHeight, boolean showText)
	{
		this(value, x, y, xdimension, barCodeHeight, showText, Font.getHelvetica(), 12);
	}

	protected TextBarCode(String value, float x, float y, float xdimension, float barCodeHeight, boolean showText, Font font, float fontSize)
	{
		super(value, x, y, xdimension, barCodeHeight);

		this.showText = showText;
		this.font = font;
		this.fontSize = fontSize;
	}

	/**
	 * Gets a value indicating if the text associated with the bar code will be displayed.
	 * @return The bar code text display flag.
	 */
	public boolean getShowText(){ return showText; }


	/**
	 * Sets a value indicating if the text associated with the bar code will be displayed.
	 * @param value The bar code text display flag.
	 */
	public void setShowText(boolean value){ showText = value; }


	/**
	 * Gets the display color of the text associated with the bar code.
	 * @return The text display color.
	 */
	public Color getTextColor(){ return textColor; }


	/**
	 * Sets the display color of the text associated with the bar code.
	 * @param value The text display color.
	 */
	public void setTextColor(Color value){ textColor = value; }


	/**
	 * Gets the font used to display the text associated with the bar code.
	 * @return The font used to display bar code text.
	 */
	public Font getFont(){ return font; }


	/**
	 * Sets the font used to display the text associated with the bar code.
	 * @param value The font used to display bar code text.
	 */
	public void setFont(Font value){ font = value; }


	/**
	 * Gets the size of the font used to display the text associated with the bar code.
	 * @return The font size.
	 */
	public float getFontSize(){ return fontSize; }


	/**
	 * Sets the size of the font used to display the text associated with the bar code.
	 * @param value The font size.
	 */
	public void setFontSize(float value){ fontSize = value; }


	/**
	 * Gets the horizontal alignment of the text associated with the bar code.
	 * @return The horizontal text alignment.
	 */
	public Align getTextAlign(){ return textAlign; }


	/**
	 * Sets the horizontal alignment of the text associated with the bar code.
	 * @param value The horizontal text alignment.
	 */
	public void setTextAlign(Align value){ textAlign = value; }
}
