/*
 * Holds one list entry: its text, broken into lines by the font, plus formatting read from the
 * parent list properties and an optional set of sub lists built on first request. The constructor
 * sets the text width to the available width less both indents. The setters keep the text lines in
 * step with the font, size, leading, indents and width. Pagination runs in three steps that each
 * read a cursor: getRequiredHeight measures what is left to draw, computeSplit decides where the
 * entry breaks and pushes the resume line onto the next cursor, and draw writes the lines, tagging
 * them when the document is tagged. All three read the static TaggablePageElement.layoutFlag,
 * which decides whether a handled case returns or carries on into the next one.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.CursorList;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * Represents an item in a list, ListItems can be nested to create indented and
 * stepped amounts of text.  Items in the list are drawn in order and automatically 
 * paginated.
 */
public class ListItem implements IListProperties 
{
    /**
     * Starts equal to top in the constructor. draw passes it to the sub lists as their maximum
     * height. draw and computeSplit compare it with remainingHeight, and equality lets an item
     * that does not strictly fit be drawn or kept whole.
     */
    private float availableHeight = 0;
    private Tag bulletTag;
    private int bulletTagOrder = 0;
    private float bulletAreaWidth;
    private Align bulletAlign;
    private float bulletSize;
    private String bulletSuffix = "";
    private String bulletPrefix = "";
    private NumberingStyle bulletType;
    /**
     * Written only by computeSplit: either the next item cursor passed in, or the sub lists' list
     * position once they were positioned in the same call. It is null until computeSplit first
     * runs.
     */
    private CursorList continuation;
    private Tag bodyTag;
    private int bodyTagOrder = 0;
    private Font font;
    private float fontSize;
    private float leading;
    private float leftIndent;
    private float listItemBottomMargine;
    private float listItemTopMargine;
    private int level;
    private IListProperties parent;
    private float paragraphIndent; 
    private boolean rightToLeft;
    private float rightIndent;
    /**
     * Stays null until getSubLists first runs.
     */
    private SubListList subLists = null;
    private Tag tag;
    private int tagOrder = 0;
    private Tag listItemTag;
    private int listItemTagOrder;
    private Tag labelTag;
    private Color textColor;
    private Color textOutlineColor;
    private float textOutlineWidth = 1;
    private TextAlign textAlign;
    /**
     * Built once in the constructor and never replaced. The font, size, leading, width, height,
     * text and paragraph indent setters forward to it, so it must stay non-null.
     */
    private TextLineList textLines = null;
    /**
     * Starts as the top passed to the constructor and is overwritten by setHeight. It is the
     * vertical position handed to newly created sub lists.
     */
    private float top;
    /**
     * Not read from the parent in the constructor, so it starts false until setUnderline is
     * called.
     */
    private boolean underline;
    private boolean strikeThrough;
    /**
     * Text width: the available width less both indents. Only the constructor and setWidth assign
     * it; the indent setters change only the text lines' width.
     */
    private float width;
    /**
     * Written only by getRequiredHeight, which resets it to 0 and adds line counts and sub list
     * item counts while measuring.
     */
    private int lineTotal = 0;
    private boolean wrapped = false;
    
    ListItem(float availableWidth, float top, IListProperties parent, String itemText)
    {
        // Properties are read from parent only here, not on later access. Underline, the tags,
        // their orders and the wrapped flag are not taken from it.
        this.parent = parent;
        this.top = top;
        availableHeight = top;
        bulletAlign = parent.getBulletAlign();
        font = parent.getFont();
        fontSize = parent.getFontSize();
        leading = parent.getLeading();
        leftIndent = parent.getLeftIndent();
        paragraphIndent = parent.getParagraphIndent();
        rightIndent = parent.getRightIndent();
        textAlign = parent.getTextAlign();
        textColor = parent.getTextColor();
        textOutlineColor = parent.getTextOutlineColor();
        textOutlineWidth = parent.getTextOutlineWidth();
        strikeThrough = parent.getStrikeThrough();
        level = parent.getLevel();
        rightToLeft = parent.getRightToLeft();
        listItemTopMargine = parent.getListItemTopMargine();
        listItemBottomMargine = parent.getListItemBottomMargine();
        bulletSize = parent.getBulletSize();
        bulletAreaWidth = parent.getBulletAreaWidth();
        bulletPrefix = parent.getBulletPrefix();
        bulletSuffix = parent.getBulletSuffix();
        bulletType = parent.getBulletType();
        // Example: an available width of 300 with a right indent of 10 and a left indent of 20
        // gives a text width of 270, the width used to break the text. itemText must be non-null
        // because its characters are read directly below.
        width = availableWidth - rightIndent - leftIndent;
        textLines = font.getTextLines(itemText.toCharArray(), width, this.top, fontSize);
        // Applied after the lines are built, so the parent's leading and paragraph indent take
        // effect on them.
        textLines.setLeading(leading);
        textLines.setParagraphIndent(paragraphIndent);
    }

    /**
     * Gets the font style.
     */
    public Font getFont()
    {
        return font;
    }
    /**
     * Sets the font style.
     */
    public void setFont(Font font)
    {
        // Forwarded before the field is stored. setFontSize reads the field to derive the default
        // leading, so both must name the same font.
        textLines.setFont(font);
        this.font = font;
    }
    /**
     * Gets the font size.
     */
    public float getFontSize()
    {
        return fontSize;
    }
    /**
     * Sets the font size.
     */
    public void setFontSize(float fontSize)
    {
        this.fontSize = fontSize;
        textLines.setFontSize(fontSize);
        // Resets leading to the font's default for the new size and drops any leading set earlier.
        // Call setLeading after setFontSize to keep a custom value.
        textLines.setLeading(font.getDefaultLeading(fontSize));
        leading = font.getDefaultLeading(fontSize);
    }
    /**
     * Sets the text flow direction, should be true for RTL, false for LTR.
     */
    public void setRightToLeft(boolean rightToLeft)
    {
        this.rightToLeft = rightToLeft;
    }

    /**
     * Gets the text flow direction, false for LTR, true for RTL.
     */
    public boolean getRightToLeft()
    {
        return this.rightToLeft;
    }
    /**
     * Gets underline mode.
     */
    public boolean getUnderline()
    {
        return underline;
    }
    /**
     * Sets underlines, the default is false.
     */
    public void setUnderline(boolean underline)
    {
        this.underline = underline;
    }
    /**
     * Sets strikethrough.
     */
    public void setStrikethrough(boolean strikeThrough)
    {
        this.strikeThrough = strikeThrough;
    }
    /**
     * Gets strikethrough.
     */
    public boolean getStrikeThrough()
    {
        return strikeThrough;
    }
    /**
     * Gets the text color.
     */
    public Color getTextColor()
    {
        return textColor;
    }
    /**
     * Sets the text color.
     */
    public void setTextColor(Color textColor)
    {
        this.textColor = textColor;
    }
    /**
     * Gets the text outline color.
     */
    public Color getTextOutlineColor()
    {
        return textOutlineColor;
    }
    /**
     * Sets the text outline color.
     */
    public void setTextOutlineColor(Color textOutlineColor)
    {
        this.textOutlineColor = textOutlineColor;
    }
    /**
     * Gets the text outline width.
     */
    public float getTextOutlineWidth()
    {
        return textOutlineWidth;
    }
    /**
     * Sets the text outline width.
     */
    public void setTextOutlineWidth(float textOutlineWidth)
    {
        this.textOutlineWidth = textOutlineWidth;
    }
    /**
     * Sets the text for the list item.
     */
    public void setText(String itemText)
    {
        // The text is held only by the text lines; no field here keeps a copy.
        textLines.setText(itemText);
    }
    /**
     * Gets the text for the list item.
     */
    public String getText()
    {
        return textLines.getText();
    }
    /**
     * Gets the width available to the item text.
     */
    public float getWidth()
    {
        return width;
    }
    /**
     * Sets the available width, less the indents, on the text lines.
     */
    void setWidth(float availableWidth)
    {
        // Same rule as the constructor. For an available width of 300 and indents of 20 and 10,
        // both the field and the text lines get 270.
        width = availableWidth - rightIndent - leftIndent;
        textLines.setWidth(availableWidth - rightIndent - leftIndent);
    }

    float getTop()
    {
        return top;
    }
    /**
     * Sets the available height on the text lines.
     */
    void setHeight(float availableHeight)
    {
        // The value is kept as top, the position later given to new sub lists, and is also passed
        // to the text lines as their height.
        this.top = availableHeight;
        textLines.setHeight(availableHeight);
    }
    /**
     * Gets the leading of the list item.
     */
    public float getLeading()
    {
        return leading;
    }
    /**
     * Sets the language independent spacing between lines.
     */
    public void setLeading(float leading)
    {
        // Overrides the default leading that setFontSize applies; the value goes straight to the
        // text lines.
        this.leading = leading;
        textLines.setLeading(leading);
    }
    /**
     * Gets the right indent.
     */
    public float getRightIndent()
    {
        return rightIndent;
    }
    /**
     * Sets the right indent and adjusts the width of the text lines.
     */
    public void setRightIndent(float rightIndent)
    {
        // The text line width changes by the opposite of the indent change. Example: raising the
        // indent from 4 to 10 takes 6 off a width of 200, leaving 194.
        float deltaX = rightIndent - this.rightIndent;
        if(deltaX < 0)
        {
            // When the indent shrinks, the width first widens by the difference, and a non-zero
            // layout flag takes the same amount off again. Example: going from 10 to 4 turns 200
            // into 206 with the flag at 0, and leaves 200 otherwise.
            deltaX = deltaX * (-1);
            textLines.setWidth(textLines.getWidth() + deltaX);
            if(TaggablePageElement.layoutFlag != 0)
            {
                textLines.setWidth(textLines.getWidth() - deltaX);
            }         
        }
        else
        {
            textLines.setWidth(textLines.getWidth() - deltaX);
        }
        // Stored last, because the difference above needs the old value.
        this.rightIndent = rightIndent;
    }
    /**
     * Gets the left indent.
     */
    public float getLeftIndent()
    {
        return leftIndent;
    }
    /**
     * Sets the left indent and adjusts the width of the text lines.
     */
    public void setLeftIndent(float leftIndent)
    {
        // Works like setRightIndent: the text line width moves opposite to the indent change, and
        // a widening is taken back again under a non-zero layout flag.
        float deltaX = leftIndent - this.leftIndent;
        if(deltaX < 0)
        {
            deltaX = deltaX * (-1);
            textLines.setWidth(textLines.getWidth() + deltaX);
            if(TaggablePageElement.layoutFlag != 0)
            {
                textLines.setWidth(textLines.getWidth() - deltaX);
            }       
        }
        else
        {
            textLines.setWidth(textLines.getWidth() - deltaX);
        }
        this.leftIndent = leftIndent;
    }
    /**
     * Gets the bullet alignment options for the specified list item.
     */
    public Align getBulletAlign()
    {
        return bulletAlign;
    }
    /**
     * Sets the bullet alignment options for the specified list item.
     */
    public void setBulletAlign(Align bulletAlign)
    {
        this.bulletAlign = bulletAlign;
    }
    /**
     * Gets the nesting level of the item.
     */
    public int getLevel()
    {
        return level;
    }

    void setLevel(int level)
    {
        this.level = level;
    }
    /**
     * Gets the available width of the bullet area. 
     */
    public float getBulletAreaWidth()
    {
        return bulletAreaWidth;
    }
    /**
     * Sets the available width of the bullet area. 
     */
    public void setBulletAreaWidth(float bulletAreaWidth)
    {
        this.bulletAreaWidth = bulletAreaWidth;
    }

    /**
     * Gets the height required by the text and the sub lists.
     */
    public float getRequiredHeight(CursorList cursor)
    {
        // The cursor position picks the case. With the flag at 0, a null cursor measures the whole
        // text plus both margins plus any sub lists. A front at length - 2 pops the resume line, a
        // front below length - 2 measures only the sub lists, and a front at length - 1 measures
        // the whole item. Any other front gives 0.
        int flag = TaggablePageElement.layoutFlag;
        // Reset on every call, so lineTotal reflects only the latest measurement.
        lineTotal = 0;
        float requiredHeight = 0;
        int startLine = 0;

        if (cursor != null)
        { 
            if(cursor.length() - 2 == cursor.getFront())
            {
                // The popped entry is the line this item resumes from; a null entry is read as 0.
                Integer startLineEntry = (Integer)cursor.pop();
            
                if(startLineEntry != null)
                {
                    startLine = startLineEntry;
                }

                // A resumed item skips the top margin. Example: lines from 4 onward needing 12,
                // with a bottom margin of 3, give 15.
                if(startLine > 0)
                {
                    requiredHeight += textLines.getRequiredHeight(startLine) + this.getListItemBottomMargine();
                    if(flag != 0)
                    {
                        requiredHeight = requiredHeight + textLines.getRequiredHeight(startLine) + this.getListItemBottomMargine() + this.getListItemTopMargine();
                        lineTotal += textLines.size() - startLine;
                    }
                }
                else
                {
                    requiredHeight += textLines.getRequiredHeight(startLine) + this.getListItemBottomMargine() + this.getListItemTopMargine();
                    lineTotal += textLines.size() - startLine;
                }
                if (subLists == null || subLists.size() <= 0)
                {
                    return requiredHeight;
                }
                // The same cursor object is handed on, so the sub lists see it after the pop
                // above.
                requiredHeight += subLists.measureHeight(cursor);
                lineTotal += subLists.getItemCount();
                if(flag == 0)
                {
                    return requiredHeight;
                }
            }
            if(cursor.getFront() < cursor.length() - 2)
            {
                // The height is assigned rather than added, so only the sub lists' measurement
                // counts for this cursor position.
                requiredHeight = subLists.measureHeight(cursor);
                lineTotal += subLists.getItemCount();
                if(flag == 0)
                {
                    return requiredHeight;
                }
            }
            if(cursor.getFront() != cursor.length() - 1)
            {
                return requiredHeight;
            }
            // Fresh start at the first line: the whole text plus both margins, then any sub lists
            // measured with the cursor.
            requiredHeight = requiredHeight + textLines.getRequiredHeight(startLine) + this.getListItemBottomMargine() + this.getListItemTopMargine();
            lineTotal += textLines.size() - startLine;
            if (subLists == null || subLists.size() <= 0)
            {
                return requiredHeight;
            }
            requiredHeight += subLists.measureHeight(cursor);
            lineTotal += subLists.getItemCount();
            if(flag == 0)
            {
                return requiredHeight;
            }
        }
        // Reached with a null cursor, or by carrying on under a non-zero flag. startLine is still
        // 0 unless a line was popped above.
        requiredHeight = requiredHeight + textLines.getRequiredHeight(startLine) + this.getListItemBottomMargine() + this.getListItemTopMargine();
        lineTotal += textLines.size() - startLine;
        if (subLists != null && subLists.size() > 0)
        {
            requiredHeight += subLists.measureHeight(cursor);
            lineTotal += subLists.getItemCount();
        }
        return requiredHeight;
    }
    
    /**
     * Gets the required height of the text starting at the first line.
     */
    public float getFirstLineHeight()
    {
        return this.textLines.getRequiredHeight(0);
    }
    /**
     * Gets the line count.
     */
    int getLineCount()
    {
        return textLines.size();
    }
    /**
     * Gets the language independent horizontal spacing for the subsequent text lines.
     */
    public float getParagraphIndent()
    {
        return paragraphIndent;
    }

    /**
     * Sets the language independent horizontal spacing for the subsequent text lines. 
     */
    public void setParagraphIndent(float paragraphIndent)
    {
        this.paragraphIndent = paragraphIndent;
        textLines.setParagraphIndent(paragraphIndent);
    }
    
    /**
     * @return Returns the subLists.
     */
    public SubListList getSubLists()
    {
        // Created on first request with this item's text width plus one indent: the left indent
        // for right-to-left text, the right indent otherwise. Example: width 270 with left 20 and
        // right 10 gives 290 for right-to-left and 280 for left-to-right.
        if(subLists == null)
        {
            if(this.rightToLeft)
            {
                subLists = new SubListList(this.width + leftIndent, top, this, this.rightToLeft);
            }
            else
            {
                subLists = new SubListList(this.width + rightIndent, top, this, this.rightToLeft);
            }
            return subLists;
        }
        else
        {
            return subLists;
        }
    }
    
    boolean hasSubLists()
    {
        // True as soon as getSubLists has run, even if nothing was added to the sub lists.
        // getRequiredHeight therefore also checks size().
        if(this.subLists == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    /**
     * Sets the text alignment options for the specified list item.
     */
    public void setTextAlign(TextAlign textAlign)
    {
        this.textAlign = textAlign;
    }

    /**
     * Gets the text alignment options for the specified list item.
     */
    public TextAlign getTextAlign()
    {
        return this.textAlign;
    }

    /**
     * Gets the language independent spacing below the list item.
     */
    public float getListItemBottomMargine()
    {
        return listItemBottomMargine;
    }

    /**
     * Gets the language independent spacing above the list item.
     */
    public float getListItemTopMargine()
    {
        return listItemTopMargine;
    }
    /**
     * Sets the bullet size.
     */
    public void setBulletSize(float bulletSize)
    {
        this.bulletSize = bulletSize;
    }
    /**
     * Gets the bullet size.
     */
    public float getBulletSize()
    {
        return bulletSize;
    }
    /**
     * Gets the bullet label suffix.
     */
    public String getBulletSuffix()
    {
        return bulletSuffix;
    }
    /**
     * Gets the bullet label prefix.
     */
    public String getBulletPrefix()
    {
        return bulletPrefix;
    }

    /**
     * Gets the bullet numbering type.
     */
    public NumberingStyle getBulletType()
    {
        return bulletType;
    }

    /**
     * @return the availableHeight
     */
    float getAvailableHeight()
    {
        return availableHeight;
    }
    
    /**
     * @param availableHeight the availableHeight to set
     */
    void setAvailableHeight(float availableHeight)
    {
        this.availableHeight = availableHeight;
    }

    /**
     * Null until computeSplit has run at least once.
     */
    CursorList getContinuation()
    {
        return continuation;
    }
    /**
     * Gets the number of lines counted by the last height measurement.
     */
    public int getLineTotal()
    {
        return lineTotal;
    }
    /**
     * Draws the item text and its sub lists from the position held by the cursor
     * and returns the new vertical position.
     */
    float draw(PageWriter writer, float xRef, float yRef, float remainingHeight, CursorList listCursor)
    {
        // a non-zero layout flag lets each step fall through to the following one
        int flag = TaggablePageElement.layoutFlag;
        // These stay null unless the document is tagged, the list item tag is a container and the
        // text lines are tagged. They are only passed on to drawTaggedLines.
        AttributeTypeList attributeTypes = null;
        AttributeClassList attributeClasses = null;
        // Set once the body tag has been opened with writeListItem. Together with the tagging and
        // decoration state, it decides whether Tag.finishWriting runs.
        boolean bodyTagIsWritten = false;
        // Passed as false to both attribute writes; nothing in this method changes it.
        boolean isLock = false;
        // The document tag is tested first, so the list item tag is read only in a tagged
        // document. It is cast to StructureElement when it is a container, so it must be one.
        if((writer.getDocument().getTag() != null) && this.getListItemTag().isContainer())
        {
            ((StructureElement)this.getListItemTag()).writeListItemAttributes(writer, this, xRef + this.leftIndent, yRef, writer.getDocument().getTagSettings(), true, isLock);
            writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
            textLines.layout();

            if (textLines.isTagged())
            {
                ((StructureElement)this.getBodyTag()).writeListItemAttributes(writer, this, xRef + this.leftIndent, yRef, writer.getDocument().getTagSettings(), false, isLock);
                // Resolved once here and reused by every drawTaggedLines call below.
                attributeTypes = ((StructureElement)this.getBodyTag()).resolveAttributeLists();
                attributeClasses = ((StructureElement)this.getBodyTag()).resolveClasses();
            }
        }

        // The cursor cases match getRequiredHeight: a front at length - 1 draws from the first
        // line, a front at length - 2 resumes at a popped line, a lower front draws only the sub
        // lists, and a null cursor uses the final block.
        if(listCursor != null)
        {
            if(listCursor.getFront() == listCursor.length() - 1)
            {
                // Full height of the item: every line from 0 plus both margins. It must be
                // strictly below remainingHeight to be drawn whole. Example: 36 + 3 + 2 = 41 does
                // not fit in exactly 41.
                float drawHeight = this.textLines.getRequiredHeight(0) + this.listItemBottomMargine + this.listItemTopMargine;
                if (drawHeight < remainingHeight)
                {
                    float currentLineHeight = yRef + this.listItemTopMargine;
                    drawText:
                    {
                        if(writer.getDocument().getTag() != null)
                        {
                            // Without tagged lines or a container body tag, the body tag is opened
                            // with writeListItem before the lines are drawn. That sets
                            // bodyTagIsWritten, which makes Tag.finishWriting run afterwards.
                            if(!textLines.isTagged() || !getBodyTag().isContainer())
                            {
                                getBodyTag().writeListItem(writer, this, xRef + this.leftIndent, currentLineHeight);
                                this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, currentLineHeight, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                                bodyTagIsWritten = true;
                                if(flag == 0)
                                {
                                    break drawText;
                                }
                            }
                            this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, currentLineHeight, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                            if(flag == 0)
                            {
                                break drawText;
                            }
                        }
                        // Untagged documents draw plain lines. With the flag at 0, a tagged
                        // document never reaches this call because of the breaks above.
                        this.textLines.drawLines(writer, xRef + this.leftIndent, currentLineHeight, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough);
                    }
                    // Tag.finishWriting runs when the body tag was opened above, or when the
                    // document is tagged, the lines are not, and neither strike-through nor
                    // underline is set.
                    if ((bodyTagIsWritten) || (writer.getDocument().getTag() != null && !textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
                    {
                        Tag.finishWriting(writer);
                    }

                    remainingHeight -= drawHeight;
                    // Moves below the item: currentLineHeight + drawHeight - top margin equals
                    // yRef + drawHeight. Example: yRef 100, top margin 2 and drawHeight 41 give
                    // 141.
                    yRef = currentLineHeight + drawHeight - this.listItemTopMargine;
                    if(subLists == null)
                    {
                        return yRef;
                    }
                    // Sub lists are limited to this item's availableHeight and continue from the
                    // same cursor.
                    this.subLists.setMaxHeight(this.availableHeight);
                    yRef = this.subLists.drawSubLists(writer, xRef, yRef, remainingHeight, listCursor);
                    if(flag == 0)
                    {
                        return yRef;
                    }
                }
                // Partial draw: the top margin is spent on this page, and the rest of the height
                // is left for lines.
                yRef += this.listItemTopMargine;
                remainingHeight -= this.listItemTopMargine;

                // If every line would fit, the last one is held back so the item still continues.
                // computeSplit applies the same cap, so the line it pushes is the first one not
                // drawn here. Example: 5 lines that all fit give endLine 4.
                int endLine = this.textLines.getLineCount(0, remainingHeight);
                if(endLine == this.textLines.size())
                {
                    endLine = endLine - 1;
                }
                drawText:
                {
                    if(writer.getDocument().getTag() != null)
                    {
                        if(!textLines.isTagged() || !getBodyTag().isContainer())
                        {
                            getBodyTag().writeListItem(writer, this, xRef + this.leftIndent, yRef);
                            this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, endLine, this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                            bodyTagIsWritten = true;
                            if(flag == 0)
                            {
                                break drawText;
                            }
                        }
                        this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                        if(flag == 0)
                        {
                            break drawText;
                        }
                    }
                    this.textLines.drawLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, endLine, this.rightToLeft, this.strikeThrough);
                }
                // The exact negation of the finishing test used after a whole draw, so
                // Tag.finishWriting is skipped under the opposite conditions.
                if (!bodyTagIsWritten && (writer.getDocument().getTag() == null || textLines.isTagged() || this.getStrikeThrough() || this.getUnderline()))
                {
                    return yRef;
                }
                Tag.finishWriting(writer);
                if(flag == 0)
                {
                    return yRef;
                }
            }
            // Resuming: the popped entry is the first line still to draw, and a null entry is read
            // as 0.
            if(listCursor.length() - 2 == listCursor.getFront())
            {
                int startLine = 0;
                Integer startLineEntry = (Integer)listCursor.pop();
                if(startLineEntry != null)
                {
                    startLine = startLineEntry;
                }
                if(startLine == 0)
                {
                    float drawHeight = this.textLines.getRequiredHeight(startLine) + this.getListItemBottomMargine() + this.getListItemTopMargine();
                    // && binds tighter than ||. The item is also drawn whole when the whole
                    // available height is still left and startLine is the last line. Since startLine is 0
                    // here, that second test holds only for a one-line item.
                    if((drawHeight < remainingHeight) || (this.availableHeight == remainingHeight) && (startLine == this.textLines.size() - 1))
                    {
                        float currentLineHeight = yRef + this.listItemTopMargine;
                        drawText:
                        {
                            if(writer.getDocument().getTag() != null)
                            {
                                if(!textLines.isTagged() || !getBodyTag().isContainer())
                                {
                                    getBodyTag().writeListItem(writer, this, xRef + this.leftIndent, currentLineHeight);
                                    this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, currentLineHeight, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                                    bodyTagIsWritten = true;
                                    if(flag == 0)
                                    {
                                        break drawText;
                                    }
                                }
                                this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, currentLineHeight, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                                if(flag == 0)
                                {
                                    break drawText;
                                }
                            }
                            this.textLines.drawLines(writer, xRef + this.leftIndent, currentLineHeight, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough);
                        }
                        if ((bodyTagIsWritten) || (writer.getDocument().getTag() != null && !textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
                        {
                            Tag.finishWriting(writer);
                        }
                        remainingHeight -= drawHeight;
                        yRef = currentLineHeight + drawHeight - this.listItemTopMargine;

                        if(subLists == null || subLists.size() <= 0)
                        {
                            return yRef;
                        }
                        this.subLists.setMaxHeight(this.availableHeight);
                        yRef = subLists.drawSubLists(writer, xRef, yRef, remainingHeight, listCursor);
                        if(flag == 0)
                        {
                            return yRef;
                        }
                    }
                    yRef += this.listItemTopMargine;
                    remainingHeight -= this.listItemTopMargine;

                    int endLine = this.textLines.getLineCount(0, remainingHeight);
                    if(endLine == this.textLines.size())
                    {
                        endLine = endLine - 1;
                    }
                    drawText:
                    {
                        if(writer.getDocument().getTag() != null)
                        {
                            if(!textLines.isTagged() || !getBodyTag().isContainer())
                            {
                                getBodyTag().writeListItem(writer, this, xRef + this.leftIndent, yRef);
                                this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, endLine, this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                                bodyTagIsWritten = true;
                                if(flag == 0)
                                {
                                    break drawText;
                                }
                            }
                            this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                            if(flag == 0)
                            {
                                break drawText;
                            }
                        }
                        this.textLines.drawLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, endLine, this.rightToLeft, this.strikeThrough);
                    }
                    if (!bodyTagIsWritten && (writer.getDocument().getTag() == null || textLines.isTagged() || this.getStrikeThrough() || this.getUnderline()))
                    {
                        return yRef;
                    }
                    Tag.finishWriting(writer);
                    if(flag == 0)
                    {
                        return yRef;
                    }
                }
                // A resumed item needs only its remaining lines and the bottom margin, with no top
                // margin. Example: lines from 4 onward needing 12, plus a bottom margin of 3, need
                // 15.
                float currentLineHeight = this.textLines.getRequiredHeight(startLine) + this.listItemBottomMargine;
                // As in the start-line-0 test, && binds first. The remaining lines are also drawn
                // when remainingHeight still equals availableHeight and only the last line is
                // left.
                if((currentLineHeight < remainingHeight) || (this.availableHeight == remainingHeight) && (startLine == this.textLines.size() - 1))
                {
                    drawText:
                    {
                        if(writer.getDocument().getTag() != null)
                        {
                            if(!textLines.isTagged() || !getBodyTag().isContainer())
                            {
                                getBodyTag().writeListItem(writer, this, xRef + this.leftIndent, yRef);
                                this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, startLine, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                                bodyTagIsWritten = true;
                                if(flag == 0)
                                {
                                    break drawText;
                                }
                            }
                            this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                            if(flag == 0)
                            {
                                break drawText;
                            }
                        }
                        // The third number here is a count of lines from startLine to the end.
                        // Example: startLine 3 of 8 lines draws 5 lines.
                        this.textLines.drawLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, startLine, this.textLines.size() - startLine, this.rightToLeft, this.strikeThrough);
                    }
                    if ((bodyTagIsWritten) || (writer.getDocument().getTag() != null && !textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
                    {
                        Tag.finishWriting(writer);
                    }
                    remainingHeight -= currentLineHeight;
                    // No top margin is added for a resumed item, so the text starts at yRef and
                    // yRef moves down by exactly the height measured above.
                    yRef += currentLineHeight;
                    if(subLists == null || subLists.size() <= 0)
                    {
                        return yRef;
                    }
                    this.subLists.setMaxHeight(this.availableHeight);
                    yRef = subLists.drawSubLists(writer, xRef, yRef, remainingHeight, listCursor);
                    if(flag == 0)
                    {
                        return yRef;
                    }
                }
                // getLineCount returns how many lines fit counting from startLine, so endLine is
                // a count here, not a line index. For example, with startLine 3, 8 lines and
                // room for 5, the sum 3 + 5 = 8 equals the size. endLine drops to 4, and
                // computeSplit pushes 3 + 4 = 7.
                int endLine = this.textLines.getLineCount(startLine, remainingHeight);
                if(endLine + startLine == this.textLines.size())
                {
                    endLine = endLine - 1;
                }
                drawText:
                {
                    if(writer.getDocument().getTag() != null)
                    {
                        if(!textLines.isTagged() || !getBodyTag().isContainer())
                        {
                            getBodyTag().writeListItem(writer, this, xRef + this.leftIndent, yRef);
                            this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, startLine, endLine, this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                            bodyTagIsWritten = true;
                            if(flag == 0)
                            {
                                break drawText;
                            }
                        }
                        this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                        if(flag == 0)
                        {
                            break drawText;
                        }
                    }
                    this.textLines.drawLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, startLine, endLine, this.rightToLeft, this.strikeThrough);
                }
                if (!bodyTagIsWritten && (writer.getDocument().getTag() == null || textLines.isTagged() || this.getStrikeThrough() || this.getUnderline()))
                {
                    return yRef;
                }
                Tag.finishWriting(writer);
                if(flag == 0)
                {
                    return yRef;
                }
            }
            // Only a front below length - 2 carries on, to draw just the sub lists, which is also
            // all getRequiredHeight measures for that position. Under flag 0, any other front
            // reaching here returns yRef unchanged.
            if(listCursor.getFront() >= listCursor.length() - 2)
            {
                return yRef;
            }
            this.subLists.setMaxHeight(this.availableHeight);
            yRef = subLists.drawSubLists(writer, xRef, yRef, remainingHeight, listCursor);
            if(flag == 0)
            {
                return yRef;
            }
        }
        // Null cursor: treated like a fresh start, except that a one-line item is also drawn whole
        // when remainingHeight still equals availableHeight.
        float drawHeight = this.textLines.getRequiredHeight(0) + this.listItemBottomMargine + this.listItemTopMargine;
        if ((drawHeight < remainingHeight) || (this.availableHeight == remainingHeight) && (this.textLines.size() == 1))
        {
            float currentLineHeight = yRef + this.listItemTopMargine;
            drawText:
            {
                if(writer.getDocument().getTag() != null)
                {
                    if(!textLines.isTagged() || !getBodyTag().isContainer())
                    {
                        getBodyTag().writeListItem(writer, this, xRef + this.leftIndent, currentLineHeight);
                        this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, currentLineHeight, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                        bodyTagIsWritten = true;
                        if(flag == 0)
                        {
                            break drawText;
                        }
                    }
                    this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, currentLineHeight, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                    if(flag == 0)
                    {
                        break drawText;
                    }
                }
                this.textLines.drawLines(writer, xRef + this.leftIndent, currentLineHeight, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough);
            }
            if ((bodyTagIsWritten) || (writer.getDocument().getTag() != null && !textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
            {
                Tag.finishWriting(writer);
            }

            remainingHeight -= drawHeight;
            yRef = currentLineHeight + drawHeight - this.listItemTopMargine;

            if(subLists == null || this.subLists.size() <= 0)
            {
                return yRef;
            }
            this.subLists.setMaxHeight(this.availableHeight);
            yRef = this.subLists.drawSubLists(writer, xRef, yRef, remainingHeight, listCursor);
            if(flag == 0)
            {
                return yRef;
            }
        }
        yRef += this.listItemTopMargine;
        // remainingHeight itself is left unchanged here; the line budget after the top margin goes
        // into textAreaHeight instead.
        float textAreaHeight = remainingHeight - this.listItemTopMargine;

        // Counted and capped as in the other partial paths, so computeSplit's pushed line matches
        // the first line not drawn.
        int endLine = this.textLines.getLineCount(0, textAreaHeight);
        if(endLine == this.textLines.size())
        {
            endLine = endLine - 1;
        }
        drawText:
        {
            if(writer.getDocument().getTag() != null)
            {
                if(!textLines.isTagged() || !getBodyTag().isContainer())
                {
                    getBodyTag().writeListItem(writer, this, xRef + this.leftIndent, yRef);
                    this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, endLine, this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                    bodyTagIsWritten = true;
                    if(flag == 0)
                    {
                        break drawText;
                    }
                }
                this.textLines.drawTaggedLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, this.textLines.size(), this.rightToLeft, this.strikeThrough, (StructureElement)this.getBodyTag(), attributeTypes, attributeClasses, true);
                if(flag == 0)
                {
                    break drawText;
                }
            }
            this.textLines.drawLines(writer, xRef + this.leftIndent, yRef, this.textAlign, this.textColor, this.textOutlineColor, this.textOutlineWidth, this.underline, 0, endLine, this.rightToLeft, this.strikeThrough);
        }
        if ((bodyTagIsWritten) || (writer.getDocument().getTag() != null && !textLines.isTagged() && !this.getStrikeThrough() && !this.getUnderline()))
        {
            Tag.finishWriting(writer);
        }
        return(yRef);
    }

    /**
     * Works out where the item is split for the given height and pushes the line
     * to continue from onto the next item cursor.
     */
    void computeSplit(CursorList listCursor, CursorList nextItemCursor, float remainingHeight)
    {
        // a non-zero layout flag lets each step fall through to the following one
        int flag = TaggablePageElement.layoutFlag;
        // continuation starts as the cursor for the next item. It is replaced by the sub lists'
        // position only when drawList is set in this call.
        continuation = nextItemCursor;
        // Set when the whole text fits and the sub lists were positioned. It is the only case that
        // moves continuation to the sub lists.
        boolean drawList = false;
        computeBody:
        {
            if(listCursor != null)
            {
                // Mirrors draw's case for a front at length - 1, but records the break instead of
                // drawing.
                if(listCursor.getFront() == listCursor.length() - 1)
                {
                    float drawHeight = this.textLines.getRequiredHeight(0) + this.listItemBottomMargine + this.listItemTopMargine;
                    // Too little room for the first line: a multi-line item needs leading plus top
                    // margin, and a one-line item also needs the bottom margin. Example: leading
                    // 12 and top margin 2 need 14, so with 10 left, 0 is pushed and the whole item
                    // moves on.
                    if((this.getLineCount() > 1 && this.getLeading() + this.listItemTopMargine > remainingHeight) || (this.getLineCount() == 1 && this.getLeading() + this.listItemTopMargine + this.listItemBottomMargine > remainingHeight))
                    {
                        nextItemCursor.push(new Integer(0));
                        // Returning here skips the final step, so continuation stays the next item
                        // cursor.
                        return;
                    }
                    // Same strict test as draw, so both agree on whether the item is drawn whole.
                    if (drawHeight < remainingHeight)
                    {
                        remainingHeight -= drawHeight;
                        if(subLists == null)
                        {
                            break computeBody;
                        }
                        // The sub lists receive the height left below the text and record their
                        // own break.
                        subLists.restorePosition(listCursor, nextItemCursor, remainingHeight);
                        drawList = true;
                        if(flag == 0)
                        {
                            break computeBody;
                        }
                    }
                    remainingHeight = remainingHeight - this.listItemTopMargine;

                    // Same count and cap as draw's partial path. The pushed line is the first line
                    // that draw leaves for the next page.
                    int endLine = this.textLines.getLineCount(0, remainingHeight);
                    if(endLine == this.textLines.size())
                    {
                        endLine = endLine - 1;
                    }
                    nextItemCursor.push(new Integer(endLine));
                    if(flag == 0)
                    {
                        break computeBody;
                    }
                }
                if(listCursor.length() - 2 == listCursor.getFront())
                {
                    // Unboxed directly, so the entry must be non-null here, whereas draw reads a
                    // null entry as 0.
                    int startLine = (Integer)listCursor.pop();
                    if(startLine == 0)
                    {
                        // Besides the minimum-space test, the item restarts at 0 only when the
                        // next item cursor is already longer than the list cursor.
                        if(((this.getLineCount() > 1 && this.getLeading() + this.listItemTopMargine > remainingHeight) || (this.getLineCount() == 1 && this.getLeading() + this.listItemTopMargine + this.listItemBottomMargine > remainingHeight)) && nextItemCursor.length() > listCursor.length())
                        {
                            nextItemCursor.push(new Integer(0));
                            return;
                        }
                        float drawHeight = this.textLines.getRequiredHeight(startLine) + this.getListItemBottomMargine() + this.getListItemTopMargine();
                        // With startLine 0, both the size() == 1 test and the last-line test mean
                        // a one-line item.
                        if((drawHeight < remainingHeight) || (this.availableHeight == remainingHeight) && ((this.textLines.size() == 1) || (startLine == this.textLines.size() - 1)))
                        {
                            remainingHeight -= drawHeight;
                            if(subLists == null)
                            {
                                break computeBody;
                            }
                            this.subLists.restorePosition(listCursor, nextItemCursor, remainingHeight);
                            drawList = true;
                            if(flag == 0)
                            {
                                break computeBody;
                            }
                        }
                        remainingHeight = remainingHeight - this.listItemTopMargine;

                        int endLine = this.textLines.getLineCount(0, remainingHeight);
                        if(endLine == this.textLines.size())
                        {
                            endLine = endLine - 1;
                        }
                        nextItemCursor.push(new Integer(endLine));
                        if(flag == 0)
                        {
                            break computeBody;
                        }
                    }
                    // A resumed item without room for one leading, where remainingHeight is below
                    // availableHeight, keeps its start line. Example: leading 12 with 8 left and
                    // availableHeight 100 pushes startLine again.
                    if((this.getLeading() > remainingHeight) && (this.availableHeight > remainingHeight))
                    {
                        nextItemCursor.push(new Integer(startLine));
                        return;
                    }
                    // Same measure as draw for a resumed item: the remaining lines plus the bottom
                    // margin.
                    float currentLineHeight = this.textLines.getRequiredHeight(startLine) + this.listItemBottomMargine;
                    if((currentLineHeight < remainingHeight) || (this.availableHeight == remainingHeight) && ((this.textLines.size() == 1) || (startLine == this.textLines.size() - 1)))
                    {
                        remainingHeight -= currentLineHeight;
                        if(subLists == null)
                        {
                            break computeBody;
                        }
                        this.subLists.restorePosition(listCursor, nextItemCursor, remainingHeight);
                        drawList = true;
                        if(flag == 0)
                        {
                            break computeBody;
                        }
                    }
                    int endLine = this.textLines.getLineCount(startLine, remainingHeight);
                    if((endLine + startLine == this.textLines.size()))
                    {
                        endLine = endLine - 1;
                    }
                    nextItemCursor.push(new Integer(endLine + startLine));
                    if(flag == 0)
                    {
                        break computeBody;
                    }
                }
                if(listCursor.getFront() >= listCursor.length() - 2)
                {
                    break computeBody;
                }
                // A front below length - 2 leaves only the sub lists to position, using the full
                // remaining height.
                this.subLists.restorePosition(listCursor, nextItemCursor, remainingHeight);
                nextItemCursor = subLists.getListPosition();
                if(flag == 0)
                {
                    break computeBody;
                }
            }
            // && binds tighter than ||. A one-line item lacking leading plus both margins always
            // restarts. A multi-line item lacking leading plus top margin restarts only when
            // remainingHeight is below availableHeight.
            if((this.getLineCount() == 1 && this.textLines.getLeading() + this.listItemTopMargine + this.listItemBottomMargine > remainingHeight) || (this.getLineCount() > 1 && this.textLines.getLeading() + this.listItemTopMargine > remainingHeight) && (this.availableHeight > remainingHeight))
            {
                nextItemCursor.push(new Integer(0));
                return;
            }
            float requiredHeight = this.textLines.getRequiredHeight(0) + this.listItemBottomMargine + this.listItemTopMargine;
            // A one-line item also counts as fitting when the next item cursor holds a single
            // entry, so nothing is pushed for it.
            if ((requiredHeight < remainingHeight) || (nextItemCursor.length() == 1) && (this.textLines.size() == 1))
            {
                remainingHeight -= requiredHeight;
                if(subLists == null)
                {
                    break computeBody;
                }
                this.subLists.restorePosition(listCursor, nextItemCursor, remainingHeight);
                drawList = true;
                if(flag == 0)
                {
                    break computeBody;
                }
            }
            // Line budget after the top margin, counted and capped as in draw's null-cursor path.
            float textAreaHeight = remainingHeight - this.listItemTopMargine;

            int endLine = this.textLines.getLineCount(0, textAreaHeight);
            if(endLine == this.textLines.size())
            {
                endLine = endLine - 1;
            }
            nextItemCursor.push(new Integer(endLine));
        }
        // continuation moves to the sub lists' position only after a whole-text fit that
        // positioned them. Otherwise it stays the next item cursor set at the start.
        if((subLists != null) && drawList)
        {
            continuation = subLists.getListPosition();
        }
    }
    /**
     * Gets the PageElement tag.
     */
    public Tag getTag()
    {
        return tag;
    }
    /**
     * Sets the PageElement tag.
     */
    public void setTag(Tag tag)
    {
        this.tag = tag;
    }
    /**
     * Gets the PageElement tag order.
     */
    public int getTagOrder()
    {
        return tagOrder;
    }
    /**
     * Sets the PageElement tag order.
     */
    public void setTagOrder(int tagOrder)
    {
        this.tagOrder = tagOrder;
    }
    /**
     * Gets the list item bullet tag.
     */
    public Tag getBulletTag()
    {
        return bulletTag;
    }
    /**
     * Sets the list item bullet tag.
     */
    public void setBulletTag(Tag bulletTag)
    {
        this.bulletTag = bulletTag;
    }
    /**
     * Gets the list item bullet tag order.
     */
    public int getBulletTagOrder()
    {
        return bulletTagOrder;
    }
    /**
     * Sets the list item bullet tag order.
     */
    public void setBulletTagOrder(int bulletTagOrder)
    {
        this.bulletTagOrder = bulletTagOrder;
    }
    /**
     * Gets the list item body tag.
     */
    public Tag getBodyTag()
    {
        // draw casts this tag to StructureElement and calls writeListItem on it, so it must be set
        // before drawing into a tagged document.
        return bodyTag;
    }
    /**
     * Sets the list item body tag.
     */
    public void setBodyTag(Tag bodyTag)
    {
        this.bodyTag = bodyTag;
    }
    /**
     * Gets the list item body tag order.
     */
    public int getBodyTagOrder()
    {
        return bodyTagOrder;
    }
    /**
     * Sets the list item body tag order.
     */
    public void setBodyTagOrder(int bodyTagOrder)
    {
        this.bodyTagOrder = bodyTagOrder;
    }
    /**
     * Gets the list item tag.
     */
    public Tag getListItemTag()
    {
        // draw reads this tag whenever the document is tagged, so it must be set before such a
        // draw.
        return listItemTag;
    }
    /**
     * Sets the list item tag.
     */
    public void setListItemTag(Tag listItemTag)
    {
        this.listItemTag = listItemTag;
    }
    /**
     * Gets the list item tag order.
     */
    public int getListItemTagOrder()
    {
        return listItemTagOrder;
    }
    /**
     * Sets the list item tag order.
     */
    public void setListItemTagOrder(int listItemTagOrder)
    {
        this.listItemTagOrder = listItemTagOrder;
    }
    /**
     * Gets the list item label tag.
     */
    public Tag getLabelTag()
    {
        return labelTag;
    }
    /**
     * Sets the list item label tag.
     */
    public void setLabelTag(Tag labelTag)
    {
        this.labelTag = labelTag;
    }
    /**
     * Gets the wrapped flag.
     */
    public boolean isWrapped()
    {
        return wrapped;
    }
    /**
     * Sets the wrapped flag.
     */
    public void setWrapped(boolean wrapped)
    {
        this.wrapped = wrapped;
    }

    /**
     * Returns the underlying textline collection for the ListItem element.
     */
    public TextLineList getTextLines()
    {
        return textLines;
    }
    
    /**
     * Gets the list properties this item was created from.
     */
    public IListProperties getParent()
    {
        return parent;
    }
     
}
