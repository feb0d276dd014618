package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;

/**
 *  Represents the base class for Form Choice Fields (ListBox, ComboBox)
 */
public abstract class ChoiceField extends FormElement {

    private Font font = null;

    private float fontSize = 0.0f;

    private boolean noExport = false;

    private ChoiceItemList items = new ChoiceItemList();

    private ChoiceItem currentItem = null;

    /**
     * Creates an intsance of the ChoiceField.
     *
     * @param name A String representing the field name for the field.
     * @param x A float indicating the x coordinate of the location of the field.
     * @param y A float indicating the y coordinate of the location of the field.
     * @param width A float indicating the width of the field.
     * @param height A float indicating the height of the field.
    **/
    protected ChoiceField(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
    }


    /**
     * Sets the Font for the field.
     *
     * @param font A Font instance.
    **/
    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Gets the Font for this field.
     *
     * @return A Font instance, or null if none has been set.
    **/
    public Font getFont() {
        return this.font;
    }


    /**
     * Sets the font size of the field.
     *
     * @param fontSize A float representing the font size.
    **/
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Gets the font size for the field.
     *
     * @return A float indicating the font size.
    **/
    public float getFontSize() {
        return this.fontSize;
    }


    /**
     * Gets a value indicating if the field's data will not be exported when
     * the form is submitted.
     *
     * @return A bollean value indicating whether the field will noExport.
    **/
    public boolean isNoExport() {
        return this.noExport;
    }

    /**
     * Sets the value indicating that the field should not be exported.
     *
     * @param value A boplean value indicating whether the field should not be exported.
    **/
    public void setNoExport(boolean value) {
        this.noExport = value;
    }

    /**
     * Gets the collection of items for the field.
     *
     * @return A ChoiceItemList instance.
    **/
    public ChoiceItemList getItems() {
        return this.items;
    }
}
