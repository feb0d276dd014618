package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a checkbox on the page.
 */
public class CheckBox extends FormElement {

    private float fontSize = 0.0f;

    private boolean noExport = false;

    private boolean defaultChecked = false;

    private String exportValue = CheckBox.strings[0];

    private Symbol symbol = Symbol.CHECK;

    private int flags = 0;

    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Creates an instance of CheckBox field.
     *
     * @param name A String representing the field name for the checkbox.
     * @param x A float indicating the x coordinate of the location of the Checkbox.
     * @param y A float indicating the y coordinate of the location of the Checkbox.
     * @param width A float indicating the width of the Checkbox.
     * @param height A float indicating the height of the Checkbox.
    **/
    public CheckBox(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
    }

    /**
     * Sets the font size of the checkbox.  Negative values are ignored.
     *
     * The CheckBox font is a Symbol font, no other font is supported.
     *
     * @param fontSize A float representing the font size.
    **/
    public void setFontSize(float fontSize) {
        if (fontSize >= 0.0f) {
            this.fontSize = fontSize;
        }
    }

    /**
     * Gets the font size for the checkbox.
     *
     * @return A float indicating the font size.
    **/
    public float getFontSize() {
        return this.fontSize;
    }


    /**
     * Gets the Font for the checkbox.
     *
     * @return A Font instance.  The font is always ZapfDingbats.
    **/
    public Font getFont() {
        return Font.getZapfDingbats();
    }

    /**
     * Gets a value indicating if the form is default checked.
     * The default is false.
     *
     * If set to true, then the checkbox will be considered the default
     * checked option for the checkbox.
     *
     * @return A bollean value indicating whether the field is default checked.
    **/
    public boolean isDefaultChecked() {
        return this.defaultChecked;
    }

    /**
     * Sets a value indicating if the form is default checked.
     * The default is false.
     *
     * If set to true, then the checkbox will be considered the default
     * checked option for the checkbox.
     *
     * @param defaultChecked A bollean value representing whether the field is default checked.
    **/
    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    /**
     * Gets the export value for the checkbox.
     *
     * @return A String representing the export value for the checkbox.
    **/
    public String getExportValue() {
        return this.exportValue;
    }

    /**
     * Sets the export value for the checkbox.
     *
     * @param exportValue A String value representing the export value for the checkbox.
    **/
    public void setExportValue(String exportValue) {
        this.exportValue = exportValue;
    }

    /**
     * Gets the symbol that will represent the checkbox checked state.
     *
     * @return A Symbol instance.
    **/
    public Symbol getSymbol() {
        return this.symbol;
    }

    /**
     * Sets the symbol that will represent the checkbox checked state.
     *
     * @param symbol A Symbol instance that defines the symbol to be used for the checkbox.
    **/
    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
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

    int computeFlags() {
        if (this.flags == 0) {

            if (this.isNoExport()) this.flags ^= 4;

            if (this.isReadOnly()) this.flags ^= 1;

            return this.flags;
        }

        return this.flags;
    }

    /**
     * Draws the CheckBox to the output page.
     *
     * @param writer A PageWriter instance.
    **/
    public void draw(PageWriter writer) {
        String[] tokens = getName().split(strings[2]);
        String name = tokens[tokens.length - 1];
        FormFieldList ffl = writer.getDocument().getFieldsByPath(tokens, tokens.length - 1);
        CheckBoxWidget checkbox = this.createWidget(name, writer);
        FormField field = ffl.getFormField(name);

        do {
            if (field != null) {
                if (field instanceof CheckBoxWidget) {
                    CheckBoxWidget fieldCheckbox = null;

                    if (!field.hasChildFields()) {
                        ffl.remove(field);

                        fieldCheckbox = (CheckBoxWidget) ((CheckBoxWidget) field).createParentField(ffl);
                        fieldCheckbox.setFlags(this.computeFlags());
                        fieldCheckbox.setAlternateNameIfNotNull(this.getToolTip());
                        if (this.defaultChecked == true) fieldCheckbox.setCheckBox(this);
                        checkbox.setName("");
                        fieldCheckbox.getChildFields().add(checkbox);

                        if (FormElement.controlFlag == 0) break;
                    }

                    fieldCheckbox = (CheckBoxWidget) field;
                    fieldCheckbox.setFlags(this.computeFlags());
                    fieldCheckbox.setAlternateNameIfNotNull(this.getToolTip());
                    if (this.defaultChecked == true) fieldCheckbox.setCheckBox(this);
                    checkbox.setName("");
                    fieldCheckbox.getChildFields().add(checkbox);

                    if (FormElement.controlFlag == 0) break;
                }

                throw new GeneratorException(strings[1]);
            }

            ffl.add(checkbox);
        } while (false);

        checkbox.setFormFieldOutput(this.getFormFieldOutput());
        writer.getAnnotations().add(checkbox);
        this.writeTagged(writer, checkbox);
        checkbox.setStructureElement((StructureElement) getTag());
    }

    /**
     * Renders the checkbox fields.
     *
     * @param writer A PageWriter instance.
    **/
    public void renderField(PageWriter writer) {
        String[] tokens = getName().split(strings[2]);
        String name = tokens[tokens.length - 1];
        FormFieldList ffl = writer.getDocument().getFieldsByPath(tokens, tokens.length - 1);
        CheckBoxWidget checkbox = this.createWidget(name, writer);
        FormField field = ffl.getFormField(name);

        if (field != null) {
            if (field instanceof CheckBoxWidget) {
                CheckBoxWidget fieldCheckbox = null;

                if (!field.hasChildFields()) {
                    ffl.remove(field);

                    fieldCheckbox = (CheckBoxWidget) ((CheckBoxWidget) field).createParentField(ffl);
                    fieldCheckbox.setFlags(this.flags);
                    fieldCheckbox.setAlternateNameIfNotNull(this.getToolTip());
                    if (this.defaultChecked == true) fieldCheckbox.setCheckBox(this);
                    checkbox.setName("");
                    checkbox.drawOnPage(writer);

                    if (FormElement.controlFlag == 0) return;
                }

                fieldCheckbox = (CheckBoxWidget) field;
                fieldCheckbox.setFlags(this.flags);
                fieldCheckbox.setAlternateNameIfNotNull(this.getToolTip());
                if (this.defaultChecked == true) fieldCheckbox.setCheckBox(this);
                checkbox.setName("");
                checkbox.drawOnPage(writer);

                if (FormElement.controlFlag == 0) return;
            }

            throw new GeneratorException(strings[1]);
        }

        checkbox.drawOnPage(writer);
    }

    private CheckBoxWidget createWidget(String name, PageWriter writer) {
        float top = writer.getDimensions().getPdfY(this.getY());
        float left = writer.getDimensions().getPdfX(this.getX());
        float right;
        float bottom;
        float width;
        float height;

        do {
            // rotated by a quarter turn: width and height swap
            if (this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270) {
                right = writer.getDimensions().getPdfX(this.getX() + this.getHeight());
                bottom = writer.getDimensions().getPdfY(this.getY() + this.getWidth());
                width = this.getWidth() * writer.getDimensions().getVerticalScale();
                height = this.getHeight() * writer.getDimensions().getHorizontalScale();

                if (FormElement.controlFlag == 0) break;
            }

            right = writer.getDimensions().getPdfX(this.getX() + this.getWidth());
            bottom = writer.getDimensions().getPdfY(this.getY() + this.getHeight());
            width = this.getWidth() * writer.getDimensions().getHorizontalScale();
            height = this.getHeight() * writer.getDimensions().getVerticalScale();

        } while (false);

        return new CheckBoxWidget(name, this, width, height, top, left, right, bottom, writer.getPageNumber());
    }

    private static char[] decodeChars(String value) {
        char[] chars = value.toCharArray();

        if (chars.length == 1) {
            chars[0] = (char) (121 ^ (int) chars[0]);
        }

        return chars;
    }

    private static String decodeString(char[] value) {

        for (int i = 0, len = value.length; i < len; i++) {
            value[i] = (char) (value[i] ^  (
                (i % 5 == 3) ? 43 :
                (i % 5 == 0) ? 119 :
                (i % 5 == 1) ? 84 :
                (i % 5 == 2) ? 35 : 121));
        }

        return new String(value).intern();
    }
}
