package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;

/**
 * Object for passing text token information between operators for rendering 
 * decisions.
 */
class TextState {

    private byte[] data = null;
    private float width = 0;
    private float minWidth = Float.MIN_VALUE;
    private InheritableBoolean inherit = InheritableBoolean.INHERIT;
    private String fontName = null;
    private boolean visible = true;
    private String text = null;
    private float height = 0;
    private float minHeight = Float.MIN_VALUE;
    private boolean bold = false;
    private boolean italic = false;

    /**
     * Gets the data bytes
     * 
     * @return a <b>byte[]</b> of the data bytes
     */
    byte[] getData() {
        return data;
    }

    /**
     * Sets data bytes
     * 
     * @param data a <b>byte[]</b> to store the current text bytes
     */
    void setData( byte[] data ) {
        this.data = data;
    }

    /**
     * Sets the text width
     * 
     * @param width a <b>float</b> to store the current text width
     */
    void setWidth( float width ) {
        this.width = width;
    }

    /**
     * Gets the minimum text width
     * 
     * @return a <b>float</b> representing the minimum text width
     */
    float getMinWidth() {
        return minWidth;
    }

    /**
     * Gets the value of the minimum text width
     * 
     * @return a <b>float</b> representing the minimum text width
     */
    float getMinWidthValue() {
        return minWidth;
    }

    /**
     * Sets the minimum text width
     * 
     * @param minWidth a <b>float</b> representing the minimum text width to set
     */
    void setMinWidth( float minWidth ) {
        this.minWidth = minWidth;
    }

    /**
     * Sets the minimum text height
     * 
     * @param minHeight a <b>float</b> representing the minimum text height
     */
    void setMinHeight( float minHeight ) {
        this.minHeight = minHeight;
    }

    /**
     * Gets the minimum text height
     * 
     * @return a <b>float</b> representing the minimum text height
     */
    float getMinHeight() {
        return minHeight;
    }

    /**
     * Sets the text height
     * 
     * @param height a <b>float</b> representing the text height
     */
    void setHeight( float height ) {
        this.height = height;
    }

    /**
     * Gets the inheritable flag
     * 
     * @return an inheritable boolean
     */
    public InheritableBoolean getInherit() {
        return inherit;
    }

    /**
     * Sets the inheritable flag
     * 
     * @param inherit an InheritableBoolean object
     */
    public void setInherit( InheritableBoolean inherit ) {
        this.inherit = inherit;
    }

    /**
     * Gets the name of the current font
     * 
     * @return a <b>String</b> representing the font name
     */
    String getFontName() {
        return fontName;
    }

    /**
     * Sets the name of the current font
     * 
     * @param fontName a <b>String</b> representing the font name
     */
    void setFontName( String fontName ) {
        this.fontName = fontName;
    }

    /**
     * Gets the height of the current text
     * 
     * @return a <b>float</b> representing the height of the current text
     */
    float getHeight() {
        return height;
    }

    /**
     * Sets the text to store for later retrieval
     * 
     * @param text a <b>String</b> containing the text to store
     */
    void setText( String text ) {
        this.text = text;
    }

    /**
     * Gets the current visibility property.
     * 
     * @return a <b>boolean</b> value showing visibility mode
     */
    boolean isVisible() {
        return visible;
    }

    /**
     * Sets visibility property
     * 
     * @param visible a <b>boolean</b> flag showing visibility mode
     */
    void setVisible( boolean visible ) {
        this.visible = visible;
    }

    /**
     * Gets the current text
     * 
     * @return a <b>String</b> containing the current text
     */
    String getText() {
        return text;
    }

    /**
     * Sets the bold flag
     * 
     * @param bold a <b>boolean</b> value showing if a font variant is bold
     */
    void setBold( boolean bold ) {
        this.bold = bold;
    }

    /**
     * Gets the value of the bold flag
     * 
     * @return a <b>boolean</b> containing the bold flag
     */
    boolean isBold() {
        return bold;
    }

    /**
     * Sets the value of the italic flag
     * 
     * @param italic a <b>boolean</b> value showing if a font variant is italic
     */
    void setItalic( boolean italic ) {
        this.italic = italic;
    }

    /**
     * Gets the italic flag for the font
     * 
     * @return a <b>boolean</b> value containing the italic flag
     */
    boolean isItalic() {
        return italic;
    }
}
