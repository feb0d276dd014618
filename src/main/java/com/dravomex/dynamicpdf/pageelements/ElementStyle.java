/*
 * Holds optional text and box styling for a page element, where each property can be unset: null
 * for objects, Float.MIN_VALUE for floats, and INHERIT for InheritableBoolean. Unset properties
 * are resolved in three ways: the two-style constructor builds a merged copy, inheritFrom fills
 * this instance in place, and withDefaults returns a copy with fixed label defaults. The
 * constructor and withDefaults read TaggablePageElement.layoutFlag once at the start. When it is
 * nonzero, they leave unset properties unset instead of filling them.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

public class ElementStyle {
    private Font font;
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number, so zero stays a valid
     * explicit size. Only that exact value means unset, and the three padding fields use the same
     * sentinel.
     */
    private float size = Float.MIN_VALUE;
    private TextAlign textAlign;
    private VAlign verticalAlign;
    private Color color;
    private Color backgroundColor;
    /**
     * INHERIT marks bold, italic and visible as not set here, which is distinct from an explicit
     * FALSE.
     */
    private InheritableBoolean bold = InheritableBoolean.INHERIT;
    private InheritableBoolean italic = InheritableBoolean.INHERIT;
    private InheritableBoolean visible = InheritableBoolean.INHERIT;
    private float leftPadding = Float.MIN_VALUE;
    private float rightPadding = Float.MIN_VALUE;
    private float topPadding = Float.MIN_VALUE;


    /**
     * Creates a style with every property unset, as the field initializers leave them.
     */
    ElementStyle() {
    }


    // Takes each property from the first style, falling back to the second where it is unset.
    ElementStyle(ElementStyle to, ElementStyle from) {
        super();
        // Read once so every property is merged under the same flag value. When it is nonzero, the
        // result is a plain copy of the first style and the second is never read.
        int guard = TaggablePageElement.layoutFlag;

        // Example: the first style has size 10 and no font, and the second has Helvetica at 12.
        // With the flag zero, the result is Helvetica at 10.
        if (to.font == null)
            this.font = guard == 0 ? from.font : to.font;
        else
            this.font = to.font;

        if (to.size == Float.MIN_VALUE)
            this.size = guard == 0 ? from.size : to.size;
        else
            this.size = to.size;

        if (to.textAlign == null)
            this.textAlign = guard == 0 ? from.textAlign : to.textAlign;
        else
            this.textAlign = to.textAlign;

        if (to.verticalAlign == null)
            this.verticalAlign = guard == 0 ? from.verticalAlign : to.verticalAlign;
        else
            this.verticalAlign = to.verticalAlign;

        if (to.color == null)
            this.color = guard == 0 ? from.color : to.color;
        else
            this.color = to.color;

        if (to.backgroundColor == null)
            this.backgroundColor =
                guard == 0 ? from.backgroundColor : to.backgroundColor;
        else
            this.backgroundColor = to.backgroundColor;

        // Only INHERIT falls through, so an explicit TRUE or FALSE on the first style wins.
        if (to.bold == InheritableBoolean.INHERIT)
            this.bold = guard == 0 ? from.bold : to.bold;
        else
            this.bold = to.bold;

        if (to.italic == InheritableBoolean.INHERIT)
            this.italic = guard == 0 ? from.italic : to.italic;
        else
            this.italic = to.italic;

        if (to.visible == InheritableBoolean.INHERIT)
            this.visible = guard == 0 ? from.visible : to.visible;
        else
            this.visible = to.visible;

        // The paddings use the same sentinel test as size, so an explicit 0 on the first style
        // wins over any padding on the second.
        if (to.leftPadding == Float.MIN_VALUE)
            this.leftPadding = guard == 0 ? from.leftPadding : to.leftPadding;
        else
            this.leftPadding = to.leftPadding;

        if (to.rightPadding == Float.MIN_VALUE)
            this.rightPadding = guard == 0 ? from.rightPadding : to.rightPadding;
        else
            this.rightPadding = to.rightPadding;

        if (to.topPadding == Float.MIN_VALUE)
            this.topPadding = guard == 0 ? from.topPadding : to.topPadding;
        else
            this.topPadding = to.topPadding;
    }


    InheritableBoolean getVisible() {
        return visible;
    }


    void setVisible(InheritableBoolean visible) {
        this.visible = visible;
    }


    /**
     * Returns Float.MIN_VALUE while unset, which is a tiny positive number rather than zero.
     */
    float getLeftPadding() {
        return leftPadding;
    }


    void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }


    float getRightPadding() {
        return rightPadding;
    }


    void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }


    float getTopPadding() {
        return topPadding;
    }


    void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }


    public InheritableBoolean getBold() {
        return this.bold;
    }


    public void setBold(InheritableBoolean bold) {
        this.bold = bold;
    }


    public InheritableBoolean getItalic() {
        return this.italic;
    }


    public void setItalic(InheritableBoolean italic) {
        this.italic = italic;
    }


    Font getFont() {
        return this.font;
    }


    /**
     * Passing null makes the font unset again, so merges and defaults can fill it.
     */
    void setFont(Font font) {
        this.font = font;
    }


    float getSize() {
        return this.size;
    }


    /**
     * Passing Float.MIN_VALUE makes the size unset again.
     */
    void setSize(float size) {
        this.size = size;
    }


    public Color getColor() {
        return this.color;
    }


    public void setColor(Color color) {
        this.color = color;
    }


    public TextAlign getTextAlign() {
        return this.textAlign;
    }


    public void setTextAlign(TextAlign textAlign) {
        this.textAlign = textAlign;
    }


    VAlign getVerticalAlign() {
        return this.verticalAlign;
    }


    void setVerticalAlign(VAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }


    public Color getBackgroundColor() {
        return this.backgroundColor;
    }


    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    // Copies this style; with isLabel set, unset properties get default values.
    ElementStyle withDefaults(boolean isLabel) {
        // Read once so every property in the copy sees the same flag value. When it is nonzero,
        // the copy keeps unset properties unset even for a label.
        int guard = TaggablePageElement.layoutFlag;
        ElementStyle retVal = new ElementStyle();
        // Background colour and left padding are copied as they are, with no default even for a
        // label, so they can still be unset in the result.
        retVal.setBackgroundColor(this.backgroundColor);
        retVal.setLeftPadding(this.leftPadding);

        // Each remaining property gets a default only when it is unset, isLabel is true and the
        // flag is zero. Otherwise the copy takes this style's value.
        if (this.font == null && isLabel)
            retVal.setFont(guard == 0 ? Font.getHelvetica() : this.font);
        else
            retVal.setFont(this.font);

        // Example: a label style with size unset and the flag zero gets 12.0. With isLabel false,
        // it keeps Float.MIN_VALUE.
        if (this.size == Float.MIN_VALUE && isLabel)
            retVal.setSize(guard == 0 ? 12.0f : this.size);
        else
            retVal.setSize(this.size);

        if (this.textAlign == null && isLabel)
            retVal.setTextAlign(guard == 0 ? TextAlign.LEFT : this.textAlign);
        else
            retVal.setTextAlign(this.textAlign);

        if (this.verticalAlign == null && isLabel)
            retVal.setVerticalAlign(guard == 0 ? VAlign.TOP : this.verticalAlign);
        else
            retVal.setVerticalAlign(this.verticalAlign);

        if (this.color == null && isLabel)
            retVal.setColor(guard == 0 ? Grayscale.getBlack() : this.color);
        else
            retVal.setColor(this.color);

        if (this.bold == InheritableBoolean.INHERIT && isLabel)
            retVal.setBold(guard == 0 ? InheritableBoolean.FALSE : this.bold);
        else
            retVal.setBold(this.bold);

        if (this.italic == InheritableBoolean.INHERIT && isLabel)
            retVal.setItalic(guard == 0 ? InheritableBoolean.FALSE : this.italic);
        else
            retVal.setItalic(this.italic);

        // A label is visible by default, while bold and italic default to FALSE.
        if (this.visible == InheritableBoolean.INHERIT && isLabel)
            retVal.setVisible(guard == 0 ? InheritableBoolean.TRUE : this.visible);
        else
            retVal.setVisible(this.visible);

        // Right and top padding default to 0.0, unlike left padding, which gets no default.
        if (this.rightPadding == Float.MIN_VALUE && isLabel)
            retVal.setRightPadding(guard == 0 ? 0.0f : this.rightPadding);
        else
            retVal.setRightPadding(this.rightPadding);

        if (this.topPadding == Float.MIN_VALUE && isLabel)
            retVal.setTopPadding(guard == 0 ? 0.0f : this.topPadding);
        else
            retVal.setTopPadding(this.topPadding);

        // A new instance is returned, and this style is left unchanged.
        return retVal;
    }


    // Fills every unset property from the given style.
    void inheritFrom(ElementStyle source) {
        // Unlike the two-style constructor, this ignores layoutFlag and changes this instance.
        // source is read only for properties that are unset here.
        if (this.backgroundColor == null)
            this.backgroundColor = source.getBackgroundColor();

        if (this.font == null)
            this.font = source.getFont();

        // A property unset in both styles stays unset, because the sentinel itself is copied.
        if (this.size == Float.MIN_VALUE)
            this.size = source.getSize();

        if (this.textAlign == null)
            this.textAlign = source.getTextAlign();

        if (this.verticalAlign == null)
            this.verticalAlign = source.getVerticalAlign();

        if (this.color == null)
            this.color = source.getColor();

        if (this.bold == InheritableBoolean.INHERIT)
            this.bold = source.getBold();

        if (this.italic == InheritableBoolean.INHERIT)
            this.italic = source.getItalic();

        if (this.visible == InheritableBoolean.INHERIT)
            this.visible = source.getVisible();

        if (this.leftPadding == Float.MIN_VALUE)
            this.leftPadding = source.getLeftPadding();

        if (this.rightPadding == Float.MIN_VALUE)
            this.rightPadding = source.getRightPadding();

        if (this.topPadding == Float.MIN_VALUE)
            this.topPadding = source.getTopPadding();
    }
}
