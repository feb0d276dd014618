package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TextRenderingMode;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Describes how unordered-list bullets look: a predefined style holds one bullet character and a
 * font, and a custom style holds a text and a font. UnorderedListItemList calls writeBullet for
 * each item whose bullet belongs on the current area. writeBullet sets the text rendering mode,
 * colours and font from the item, then shifts the bullet horizontally by the item's bullet
 * alignment and direction. It writes the bullet at a baseline derived from the item's font. The
 * predefined constants are shared by every list that uses them.
 */
public class UnorderedListStyle {
	/*
	 * These constants describe the list style
	 */

	/**
	 * Bulleted list displays no leader
	 */
	public static final UnorderedListStyle NONE = new UnorderedListStyle(0);

	/**
	 * Bulleted list displays asterisks as leader
	 */
	public static final UnorderedListStyle ASTERISK = new UnorderedListStyle(
			42, Font.getHelvetica());

	/**
	 * Bulleted list displays empty circle as leader
	 */
	public static final UnorderedListStyle CIRCLE = new UnorderedListStyle(
			97, Font.getCeTeBullets());

	/**
	 * Bulleted list displays dash as leader
	 */
	public static final UnorderedListStyle DASH = new UnorderedListStyle(
			45, Font.getHelvetica());

	/**
	 * Bulleted list displays solid circle as leader
	 */
	public static final UnorderedListStyle DISC = new UnorderedListStyle(
			98, Font.getCeTeBullets());

	/**
	 * Bulleted list displays square as leader
	 */
	public static final UnorderedListStyle SQUARE = new UnorderedListStyle(
			100, Font.getCeTeBullets());

	/**
	 * Set only by the private constructors; it is null for custom styles, which use customText
	 * instead.
	 */
	private String bulletCharacter;

	private Font font;

	private String customText;

	/**
	 * Recomputed on each writeBullet call and kept on the instance, so a shared constant holds the
	 * size from its latest use.
	 */
	private float bulletFontSize;

	private UnorderedListStyle(int character, Font font) {
		this.bulletCharacter = new StringBuffer().append("").append(
				(char) character).toString();
		this.font = font;
	}

	/**
	 * Create a custom bulleted list style.
	 * 
	 * @param text
	 *            The custom bullet text.
	 * @param font
	 *            The font to use for the bullet text
	 */
	public UnorderedListStyle(String text, Font font) {
		this.customText = text;
		this.font = font;
	}

	/**
	 * Leaves font null; it is used only for NONE, for which UnorderedListItemList writes no
	 * bullet.
	 */
	private UnorderedListStyle(int character) {
		this.bulletCharacter = new StringBuffer().append("").append(
				(char) character).toString();
	}

	String getBulletCharacter() {
		return bulletCharacter;
	}

	/**
	 * overridStyle supplies the bullet character that is measured and written, while this style
	 * supplies the font and custom text; the list passes the same style for both. When the
	 * document has a tag, a tagged stream is opened before the text and closed by
	 * Tag.finishWriting at the end, so the two steps stay paired.
	 */
	void writeBullet(PageWriter context, float x, float y, ListItem listItem,
			UnorderedListStyle overridStyle) {
		int flag = TaggablePageElement.layoutFlag;
		context.setTextMode();
		if (!(context.getDocument().getTag() == null)) {
			context.setTextMode();
			context.getDocumentWriter().setStreamCount(
					context.getDocumentWriter().getStreamCount() + 1);
			listItem.getBulletTag().writeListItem(context, listItem, x, y);
		}
		Color tempColor = listItem.getTextOutlineColor();
		float tempLineWidth = listItem.getTextOutlineWidth();
		Color tempFillColor = listItem.getTextColor();
		renderingMode: {
			// With layoutFlag 0, an outline colour and a positive outline width give
			// FILL_AND_STROKE when a text colour exists and STROKE otherwise. Without an outline,
			// a text colour gives FILL and no colour gives INVISIBLE.
			if (tempColor != null && tempLineWidth > 0.0F) {
				if (tempFillColor != null) {
					context.setTextRenderingMode(TextRenderingMode.FILL_AND_STROKE);
					context.setStrokeColor(tempColor);
					context.setFillColor(tempFillColor);
					if (flag != 0) {
						context.setTextRenderingMode(TextRenderingMode.STROKE);
						context.setStrokeColor(tempColor);
					}
				} else {
					context.setTextRenderingMode(TextRenderingMode.STROKE);
					context.setStrokeColor(tempColor);
				}
				context.setLineWidth(tempLineWidth);
				if (flag == 0) {
					break renderingMode;
				}
			}
			if (tempFillColor != null) {
				context.setTextRenderingMode(TextRenderingMode.FILL);
				context.setFillColor(tempFillColor);
				if (flag != 0) {
					context.setTextRenderingMode(TextRenderingMode.INVISIBLE);
				}
			} else {
				context.setTextRenderingMode(TextRenderingMode.INVISIBLE);
			}
		}
		// A bullet size of 0 makes the bullet follow the item's font size.
		if (listItem.getBulletSize() == 0.0F) {
			bulletFontSize = listItem.getFontSize();
			if (flag != 0) {
				bulletFontSize = listItem.getBulletSize();
			}
		} else {
			bulletFontSize = listItem.getBulletSize();
		}
		context.setFont(font, bulletFontSize);
		alignment: {
			// Value 2 aligns the bullet to the far side of the bullet area and value 1 centres it;
			// any other value leaves x unchanged. With an area 20 wide and a bullet 6 wide, x
			// moves by 14 for value 2 and by 7 for value 1, in the negative direction for
			// right-to-left items.
			switch (listItem.getBulletAlign().getValue()) {
			case 1:
				break;
			case 2:
				if (customText == null) {
					if (!listItem.getRightToLeft()) {
						x = x
								+ listItem.getBulletAreaWidth()
								- font.getTextWidth(overridStyle
										.getBulletCharacter(), bulletFontSize);
						if (flag == 0)
							break alignment;
					}
					x = x
							- listItem.getBulletAreaWidth()
							+ font.getTextWidth(overridStyle
									.getBulletCharacter(), bulletFontSize);
					if (flag == 0)
						break alignment;
				}
				if (!listItem.getRightToLeft()) {
					x = x + listItem.getBulletAreaWidth()
							- font.getTextWidth(customText, bulletFontSize);
					if (flag == 0)
						break alignment;
				}
				x = x - listItem.getBulletAreaWidth()
						+ font.getTextWidth(customText, bulletFontSize);
				if (flag != 0)
					break;
				break alignment;
			default:
				break alignment;
			}
			// centre the bullet within the bullet area
			if (customText == null) {
				if (!listItem.getRightToLeft()) {
					x = x
							+ listItem.getBulletAreaWidth()
							/ 2.0F
							- font.getTextWidth(overridStyle
									.getBulletCharacter(), bulletFontSize)
							/ 2.0F;
					if (flag == 0)
						break alignment;
				}
				x = x
						- listItem.getBulletAreaWidth()
						/ 2.0F
						+ font.getTextWidth(overridStyle.getBulletCharacter(),
								bulletFontSize) / 2.0F;
				if (flag == 0)
					break alignment;
			}
			if (!listItem.getRightToLeft()) {
				x = x + listItem.getBulletAreaWidth() / 2.0F
						- font.getTextWidth(customText, bulletFontSize) / 2.0F;
				if (flag != 0) {
					x = x - listItem.getBulletAreaWidth() / 2.0F
							+ font.getTextWidth(customText, bulletFontSize)
							/ 2.0F;
				}
			} else {
				x = x - listItem.getBulletAreaWidth() / 2.0F
						+ font.getTextWidth(customText, bulletFontSize) / 2.0F;
			}
		}
		// Lines the bullet up with the item's first text line. From the item's baseline it
		// subtracts 0.43 of the gap between the item's ascender and 2.95/3 of the bullet's
		// ascender. With ascenders 10 and 9 that is (10 - 8.85) * 0.43, about 0.49.
		float y1 = y
				+ listItem.getFont().getBaseLine(listItem.getFontSize(),
						listItem.getLeading())
				- (listItem.getFont().getAscender(listItem.getFontSize()) - font
						.getAscender(bulletFontSize)
						* 2.95F
						/ 3.0F)
				* 0.43F;
		position: {
			// For right-to-left items, x moves past both indents and the item width, and the
			// bullet is placed so that its right edge ends there.
			if (listItem.getRightToLeft()) {
				x = x + listItem.getLeftIndent() + listItem.getRightIndent()
						+ listItem.getWidth();
				if (customText != null) {
					context.write_Tm(
							x
									- font.getTextWidth(customText, bulletFontSize),
							y1);
					if (flag == 0)
						break position;
				}
				context.write_Tm(
						x
								- font.getTextWidth(overridStyle
										.getBulletCharacter(), bulletFontSize), y1);
				if (flag != 0) {
					context.write_Tm(x, y1);
				}
			} else {
				context.write_Tm(x, y1);
			}
		}
		// Predefined styles write their single character and custom styles write their text, in
		// the item's direction.
		if (customText == null) {
			context.write_Tj_(overridStyle.getBulletCharacter().toCharArray(),
					0, overridStyle.getBulletCharacter().length(), listItem
							.getRightToLeft());
			if (flag != 0)
				context.write_Tj_(customText.toCharArray(), 0, customText
						.length(), listItem.getRightToLeft());
		} else {
			context.write_Tj_(customText.toCharArray(), 0, customText.length(),
					listItem.getRightToLeft());
		}
		if (!(context.getDocument().getTag() == null)) {
			Tag.finishWriting(context);
		}
	}
}
