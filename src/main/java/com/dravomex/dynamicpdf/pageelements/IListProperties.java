package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.TextAlign;

/**
 *  Represents the container for list properties.
 */
public interface IListProperties
{

    /**
     * Retrieves the font of the list.
     */
    public Font getFont();
    
    /**
     * Retrieves font size for the list text.
     */
    public float getFontSize();
    
    /**
     * Retrieves line spacing for the list text.
     */
    public float getLeading();
    
    /**
     * Specify indentation of text from right in the list.
     */
    public float getRightIndent();
    
    /**
     * Specify indentation of text from left in the list.
     */
    public float getLeftIndent();
    
    /**
     * Retrieves horizontal text alignment in the list.
     */
    public TextAlign getTextAlign();
    
    /**
     * Retrieves color of the text in the list.
     */
    public Color getTextColor();
    
    /**
     * Retrieves outline color of the text in the list.
     */
    public Color getTextOutlineColor();
    
    
    /**
     * retrieves outline width of the text in the list.
     */
    public float getTextOutlineWidth();
    
    /**
     * retrieves alignment of the bullet in the list.
     */
    public Align getBulletAlign();
    
    /**
     * Retrieves level for this list. 
     */
    public int getLevel();
    
    /**
     * Defines the indent of the paragraphs in the list.
     */
    public float getParagraphIndent();
    
    /**
     * Retrieves bullet area width.
     */
    public float getBulletAreaWidth();
    
    /**
     * Gets whether a line spans horizontally through all characters in the list.
     */
    public boolean getStrikeThrough();
    
    /**
     *  Gets a Boolean value that indicates whether the text in the list
     *  must be shown in the right-to-left reading order.
     */
    public boolean getRightToLeft();
    
    /**
     * Retrieves the list item top margin.
     */
    public float getListItemTopMargine();
    
    /**
     * Retrieves the list item bottom margin.
     */
    public float getListItemBottomMargine();
    
    /**
     * Specify font size of the bullet in the list.
     */
    public float getBulletSize();
    
    /**
     * Specify a suffix for the bullet in the list.
     */
    public String getBulletSuffix();
    
    /**
     * Specify a prefix for the bullet in the list.
     */
    public String getBulletPrefix();
    
    /**
     * Gets an enum value that specifies the numbering type for the 
     * hierarchal representation of the list.
     */
    public NumberingStyle getBulletType();
}
