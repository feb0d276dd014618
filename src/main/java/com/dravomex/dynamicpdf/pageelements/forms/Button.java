package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a push button form field.
 */
public class Button extends FormElement {

    private Font font = Font.getHelveticaBold();

    private float fontSize = 0.0f;

    private String label = null;

    private Action action = null;

    private int fieldFlags = 0;

    private Behavior behavior = Behavior.INVERT;

    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Creates an instance of Button.
     *
     * @param name A String value that represents the field name for the button.
     * @param x A float value indicating the x coordinate.
     * @param y A float value indicating the y coordinate.
     * @param width A float value indicating the width.
     * @param height A float value indicating the height.
    **/
    public Button(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
        super.setBackgroundColor(RgbColor.getLightGrey());
    }

    /**
     * Sets the button font.  A null font is ignored.
     *
     * @param font A Font instance that represents the font.
    **/
    public void setFont(Font font) {
        if (font != null) {
            this.font = font;
        }
    }

    /**
     * Gets the font for the button.
     *
     * @return A Font instance that represents the button is set to.
    **/
    public Font getFont() {
        return this.font;
    }

    /**
     * Sets the font size.  Values that are not positive are ignored.
     *
     * @param fontSize A float value representing the font size.
    **/
    public void setFontSize(float fontSize) {
        if (fontSize > 0.0f) {
            this.fontSize = fontSize;
        }
    }

    /**
     * Gets the font size of the button.
     *
     * @return A float representing the set font size.
    **/
    public float getFontSize() {
        return this.fontSize;
    }

    /**
     * Gets the button label.
     *
     * @return A String value representing the label for the button.
    **/
    public String getLabel() {
        return this.label;
    }

    /**
     * Sets the button label.
     *
     * @param label A String value representing the label of the button.
    **/
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets the behavior of the button.
     *
     * @param behavior A Behavior field.
    **/
    public void setBehavior(Behavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Gets the button behavior.
     *
     * @return A Behavior field.
    **/
    public Behavior getBehavior() {
        return this.behavior;
    }

    /**
     * Sets the action for the button.
     *
     * @param action A Action instance that represents the action.
    **/
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Gets the action for the button.
     *
     * @return A Action instance representing the action.
    **/
    public Action getAction() {
        return this.action;
    }

    int computeFlags() {
        if (this.fieldFlags == 0) {
            int mask = 1 << 16;  //PUSHBUTTON

            if (isReadOnly()) mask ^= 1;

            this.fieldFlags = mask;
            return this.fieldFlags;
        }

        return this.fieldFlags;
    }

    /**
     * Draws the button on the page.
     *
     * @param writer A PageWriter instance.
    **/
    public void draw(PageWriter writer) {
        String[] tokens = getName().split(strings[1]);
        String name = tokens[tokens.length - 1];
        FormFieldList ffl = writer.getDocument().getFieldsByPath(tokens, tokens.length - 1);
        PushButtonWidget button = this.createWidget(name, writer);
        FormField field = ffl.getFormField(name);

        do {
            if (field != null) {
                if (field instanceof PushButtonWidget) {
                    PushButtonWidget fieldButton = null;

                    if (!field.hasChildFields()) {
                        ffl.remove(field);

                        fieldButton = (PushButtonWidget) ((PushButtonWidget) field).createParentField(ffl);
                        fieldButton.setFlags(this.computeFlags());
                        fieldButton.setAlternateNameIfNotNull(this.getToolTip());
                        button.setName("");
                        fieldButton.getChildFields().add(button);

                        if (FormElement.controlFlag == 0) break;
                    }

                    fieldButton = (PushButtonWidget) field;
                    fieldButton.setFlags(this.computeFlags());
                    fieldButton.setAlternateNameIfNotNull(this.getToolTip());
                    button.setName("");
                    fieldButton.getChildFields().add(button);

                    if (FormElement.controlFlag == 0) break;
                }

                throw new GeneratorException(strings[0]);
            }

            ffl.add(button);
        } while (false);

        button.setFormFieldOutput(this.getFormFieldOutput());

        writer.getAnnotations().add(button);
        this.writeTagged(writer, button);
        button.setStructureElement((StructureElement) getTag());
    }

    /**
     * Renders the pushbutton widget.
     *
     * @param writer The PageWriter.
    **/
    public void renderField(PageWriter writer) {
        String[] tokens = getName().split(strings[1]);
        String name = tokens[tokens.length - 1];
        FormFieldList ffl = writer.getDocument().getFieldsByPath(tokens, tokens.length - 1);
        PushButtonWidget button = this.createWidget(name, writer);
        FormField field = ffl.getFormField(name);

        if (field != null) {
            if (field instanceof PushButtonWidget) {
                PushButtonWidget fieldButton = null;

                if (!field.hasChildFields()) {
                    ffl.remove(field);

                    fieldButton = (PushButtonWidget) ((PushButtonWidget) field).createParentField(ffl);
                    fieldButton.setFlags(this.fieldFlags);
                    fieldButton.setAlternateNameIfNotNull(this.getToolTip());
                    button.setName("");
                    button.drawOnPage(writer);

                    if (FormElement.controlFlag == 0) return;
                }

                fieldButton = (PushButtonWidget) field;
                fieldButton.setFlags(this.fieldFlags);
                fieldButton.setAlternateNameIfNotNull(this.getToolTip());
                button.setName("");
                button.drawOnPage(writer);

                if (FormElement.controlFlag == 0) return;
            }

            throw new GeneratorException(strings[0]);
        }

        button.drawOnPage(writer);
    }

    private PushButtonWidget createWidget(String name, PageWriter writer) {
        float left = writer.getDimensions().getPdfX(this.getX());
        float top = writer.getDimensions().getPdfY(this.getY());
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

        return new PushButtonWidget(name, this, width, height, top, left, right, bottom, writer.getPageNumber());
    }

    private static char[] decodeChars(String value) {
        char[] chars = value.toCharArray();

        if (chars.length == 1) {
            chars[0] = (char) (43 ^ (int) chars[0]);
        }

        return chars;
    }

    private static String decodeString(char[] value) {

        for (int i = 0, len = value.length; i < len; i++) {
            value[i] = (char) (value[i] ^  (
                (i % 5 == 3) ? 103 :
                (i % 5 == 0) ? 1 :
                (i % 5 == 1) ? 90 :
                (i % 5 == 2) ? 27 : 43));
        }

        return new String(value).intern();
    }
}
