/*
 * Abstract base for a nested list: it stores the list's text styling, indents, margins, bullet
 * settings and position, and hands measuring, break finding and drawing to its ListItemList. The
 * constructors need a non-null font, since they derive the leading from it. setListItems must be
 * called before measureHeight, layoutItems or drawItems. Both drawItems and layoutItems push
 * itemOffset into the item list as spacing before delegating, and getLayout returns the stack kept
 * by the last layoutItems call, or null before the first.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.CursorList;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

public abstract class SubList implements IListProperties 
{
	// Private Members
	private Font font;

	private float fontSize;

	private Color textColor = Grayscale.getBlack();

	private Color textOutlineColor;

	private float textOutlineWidth = 1F;

	private float leading;

	private float rightIndent = 0;

	/**
	 * Default indents are 26 on the left and none on the right, with a 22-wide bullet area.
	 */
	private float leftIndent = 26;

	private float leftPosition;

	private float topPosition;

	private ListItemList listItems;

	/**
	 * Nesting depth, starting at 1; only package code can change it.
	 */
	private int level = 1;

	private float paragraphIndent = 0;

	private float bulletAreaWidth = 22F;

	private float listItemTopMargin = 0;

	private float listItemBottomMargin = 0;

	private boolean strikeThrough = false;

	private float bulletSize = 0;

	private TextAlign textAlign = TextAlign.LEFT;

	private boolean rightToLeft = false;

	private Align bulletAlign = Align.RIGHT;

	private Tag tag;

	private int tagOrder = 0;

	private ListItem currentItem = null;

	/**
	 * Spacing handed to the item list before every layout and draw.
	 */
	private float itemOffset = 0;

	private CursorList layout;

	// Constructor
	SubList(float left, float top, Font font, float fontSize, boolean rightToLeft)
	{
		this.rightToLeft = rightToLeft;
		leftPosition = left;
		topPosition = top;
		this.font = font;
		this.fontSize = fontSize;
		// Leading starts at the font's default for this size.
		leading = font.getDefaultLeading(fontSize);
	}

	/**
	 * Same as the constructor above, with rightToLeft left at false.
	 */
	SubList(float left, float top, Font font, float fontSize)
	{
		leftPosition = left;
		topPosition = top;
		this.font = font;
		this.fontSize = fontSize;
		leading = font.getDefaultLeading(fontSize);
	}

	// Leading Properties
	public float getLeading()
	{
		return leading;
	}

	public void setLeading(float value)
	{
		// An explicit leading is replaced by the font default on the next setFontSize call.
		leading = value;
	}

	// FontSize Properties
	public float getFontSize()
	{
		return fontSize;
	}

	public void setFontSize(float value)
	{
		fontSize = value;
		// Changing the size discards any custom leading.
		leading = font.getDefaultLeading(fontSize);
	}

	// Font Properties
	public Font getFont()
	{
		return font;
	}

	public void setFont(Font value)
	{
		// Changing the font does not recompute leading, so the leading stays at the value derived
		// from the previous font.
		font = value;
	}

	public void setRightToLeft(boolean value)
	{
		rightToLeft = value;
	}

	public boolean getRightToLeft()
	{
		return rightToLeft;
	}

	// TextColor Properties
	public Color getTextColor()
	{
		return textColor;
	}

	public void setTextColor(Color value)
	{
		textColor = value;
	}

	// TextOutlineColor Properties
	public Color getTextOutlineColor()
	{
		return textOutlineColor;
	}

	public void setTextOutlineColor(Color value)
	{
		textOutlineColor = value;
	}

	// TextOutlineWidth Properties
	public float getTextOutlineWidth()
	{
		return textOutlineWidth;
	}

	public void setTextOutlineWidth(float value)
	{
		textOutlineWidth = value;
	}

	// RightIndent Properties
	public float getRightIndent()
	{
		return rightIndent;
	}

	public void setRightIndent(float value)
	{
		rightIndent = value;
	}

	// LeftIndent Properties
	public float getLeftIndent()
	{
		return leftIndent;
	}

	public void setLeftIndent(float value)
	{
		leftIndent = value;
	}

	// TopPosition Properties
	float getTopPosition()
	{
		return topPosition;
	}

	void setTopPosition(float value)
	{
		topPosition = value;
	}

	public TextAlign getTextAlign()
	{
		return textAlign;
	}

	public void setTextAlign(TextAlign value)
	{
		textAlign = value;
	}

	public Align getBulletAlign()
	{
		return bulletAlign;
	}

	public void setBulletAlign(Align value)
	{
		bulletAlign = value;
	}

	// Level Properties
	public int getLevel()
	{
		return level;
	}

	void setLevel(int value)
	{
		level = value;
	}

	// ParagraphIndent Properties
	public float getParagraphIndent()
	{
		return paragraphIndent;
	}

	public void setParagraphIndent(float value)
	{
		paragraphIndent = value;
	}

	// BulletAreaWidth Properties
	public float getBulletAreaWidth()
	{
		return bulletAreaWidth;
	}

	public void setBulletAreaWidth(float value)
	{
		bulletAreaWidth = value;
	}

	// ListLayout Methods
	float measureHeight(CursorList start)
	{
		// Measurement is delegated to the item list, starting from the given cursor.
		return listItems.measureHeight(start);
	}

	// ListItems Properties
	public ListItemList getListItems()
	{
		return listItems;
	}

	void setListItems(ListItemList value)
	{
		listItems = value;
	}

	// LeftPosition Properties
	float getLeftPosition()
	{
		return leftPosition;
	}

	void setLeftPosition(float value)
	{
		leftPosition = value;
	}

	// ListItemTopMargin Properties
	public void setListItemTopMargin(float value)
	{
		listItemTopMargin = value;
	}

	public float getListItemTopMargine()
	{
		return listItemTopMargin;
	}

	// ListItemBottomMargin Properties
	public void setListItemBottomMargin(float value)
	{
		listItemBottomMargin = value;
	}

	public float getListItemBottomMargine()
	{
		return listItemBottomMargin;
	}

	// Strikethrough Properties
	public void setStrikeThrough(boolean Value)
	{
		strikeThrough = Value;
	}

	public boolean getStrikeThrough()
	{
		return strikeThrough;
	}

	// BulletSize Properties
	public float getBulletSize()
	{
		return bulletSize;
	}

	public void setBulletSize(float value)
	{
		bulletSize = value;
	}

	// BulletSuffix Properties
	public String getBulletSuffix()
	{
		// The bullet prefix, suffix and type return fixed values here and are not backed by
		// fields.
		return "";
	}

	// BulletPrefix Properties
	public String getBulletPrefix()
	{
		return "";
	}

	// BulletType Properties
	public NumberingStyle getBulletType()
	{
		return NumberingStyle.NUMERIC;
	}

	float drawItems(PageWriter pageWriter, float left, float top, CursorList start, float maxHeight)
	{
		float retval;
		// Spacing is set before drawing so the item list uses the current itemOffset; the result
		// is whatever the list's draw returns.
		listItems.setSpacing(itemOffset);
		retval = listItems.draw(pageWriter, left, top, start, maxHeight);
		return retval;
	}

	float getItemOffset()
	{
		return itemOffset;
	}

	void setItemOffset(float value)
	{
		itemOffset = value;
	}

	CursorList getLayout()
	{
		return layout;
	}

	void layoutItems(CursorList start, CursorList previousStart, float maxHeight)
	{
		listItems.setSpacing(itemOffset);
		// findBreak runs with the start cursor, the previous start and the height limit, and the
		// list's stack afterwards is kept as layout.
		listItems.findBreak(start, previousStart, maxHeight);
		layout = listItems.getStack();
	}

	public Tag getTag()
	{
		return this.tag;
	}

	public void setTag(Tag tag)
	{
		this.tag = tag;
	}

	public int getTagOrder()
	{
		return this.tagOrder;
	}

	public void setTagOrder(int tagOrder)
	{
		this.tagOrder = tagOrder;
	}

	ListItem getCurrentItem()
	{
		// Null until setCurrentItem is called.
		return currentItem;
	}

	void setCurrentItem(ListItem value)
	{
		currentItem = value;
	}

}// end of class SubList
