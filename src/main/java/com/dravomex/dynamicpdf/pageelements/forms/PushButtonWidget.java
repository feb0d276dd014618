/*
 * Writes a push button as a PDF form field with its widget annotation, or paints its normal
 * appearance straight onto a page. The widget wraps a Button element and passes its styling
 * getters through to it. The appearance streams are built ahead of time by writeAppearance and
 * kept in fields, which is the only place they are assigned. writeAppearanceDictionary later
 * registers those same objects with the writer's resources, so when the form does not defer
 * appearances, writeAppearance must run before drawDictionary. A down appearance exists only for
 * push behaviour (code 80), and a rollover appearance only when that behaviour also has a rollover
 * label.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.io.PushButtonAppearance;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;

/**
 * Like the other widgets here, it keeps the annotation rectangle and appearance origin, which the
 * two-argument constructor leaves at zero.
 */
public class PushButtonWidget extends ButtonField {

    /**
     * Created once by createParentField and returned unchanged on later calls.
     */
    private FormField parentField = null;

    private float posX = 0f;
    private float posY = 0f;

    private float left;

    private float right;

    private float bottom;

    private float top;

    private int pageIndex;

    private Button button;

    /**
     * This and the next two fields are filled by writeAppearance and read by
     * writeAppearanceDictionary. They stay null until writeAppearance has run.
     */
    private PushButtonAppearance normalAppearance = null;

    private PushButtonAppearance downAppearance = null;

    private PushButtonAppearance rolloverAppearance = null;


    /**
     * The parameters arrive as bottom, left, right, top. The tooltip and mapping name are copied
     * only when they are non-null.
     */
    PushButtonWidget(String name, Button button, float posX, float posY, float bottom, float left,
            float right, float top, int pagePosition) {
        super(name, button.computeFlags());

        if (button.getToolTip() != null) {
            super.setAlternateName(button.getToolTip());
        }

        if (button.getMappingName() != null) {
            super.setMappingName(button.getMappingName());
        }

        this.button = button;

        this.posX = posX;
        this.posY = posY;
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.pageIndex = pagePosition;
    }

    PushButtonWidget(String name, Button button) {
        super(name, button.computeFlags());

        if (button.getToolTip() != null) {
            super.setAlternateName(button.getToolTip());
        }

        if (button.getMappingName() != null) {
            super.setMappingName(button.getMappingName());
        }

        this.button = button;

    }

    void setFlags(int value) {
        super.setFlag(value);
    }

    void setAlternateNameIfNotNull(String value) {
        if (value != null) {
            setAlternateName(value);
        }
    }

    /**
     * Adds the new parent to the field list, detaches this widget and makes it the parent's child.
     * The parent shares this Button and carries no position.
     */
    FormField createParentField(FormFieldList fields) {
        if (null == parentField) {
            parentField = new PushButtonWidget(getName(), button);
            fields.add(parentField);
            this.detach();
            parentField.getChildFields().add(this);
        }
        return parentField;
    }

    /**
     * Unlike the toggle widgets, it writes no /V or /DV. Leaf widgets add annotation entries, the
     * action, the highlight mode, the MK dictionary, font resources and, where needed, the
     * appearance dictionary.
     */
    protected void drawDictionary(DocumentWriter writer) {
        super.drawDictionary(writer);

        if (!hasChildFields()) {
            // Widget dictionary entries
            writer.writeName(Resource.text_Type);
            writer.writeName(FormField.text_Annot);
            writer.writeName(Resource.text_SubType);
            writer.writeName(FormField.text_Widget);

            if (this.button.getPrintMode() != AnnotationFlag.NONE) {
                writer.writeName((byte) 70); // F
                writer.writeNumber(button.getPrintMode().getValue());
            }

            writer.writeName((byte) 80); // P
            writer.writeReferenceShallow(writer.getPageObject(this.pageIndex));
            writer.writeName(FormField.text_Rect);
            writer.writeArrayOpen();
            writer.writeNumber(left);
            writer.writeNumber(bottom);
            writer.writeNumber(right);
            writer.writeNumber(top);
            writer.writeArrayClose();
            if (button.getBorderStyle() != null) {
                button.getBorderStyle().draw(writer);
            }

            // Any action attached to the button is written inline into this dictionary.
            if (button.getAction() != null) {
                button.getAction().draw(writer);
            }

            // /H takes the behaviour's code, written as a one-byte name.
            if (button.getBehavior() != null) {
                writer.writeName((byte) 72); // H
                writer.writeName((byte) button.getBehavior().getCode());
            }

            writeMkDictionary(writer);
            writeFontResources(writer);
            if (!getForm().needsAppearances()) {
                writeAppearanceDictionary(writer);
            }
            // The parent reference is written only for a tagged document, when a slot index exists
            // and the button is visible.
            if(writer.getDocument().getTag()!=null)
            {
             if(getSlotIndex()!=-1 && button.isVisible())
             {
              getStructureElement().writeParentReference(writer,getSlotIndex());
             }
            }
        }
    }

    private void writeMkDictionary(DocumentWriter writer) {
        writer.writeName(FormField.text_MK);
        writer.writeDictionaryOpen();
        // The rotation modulo 360 is written only when positive. For example, 450 gives 90, and
        // -90 gives nothing.
        int rotation = button.getRotate() % 360;
        if (rotation > 0) {
            writer.writeName((byte) 82); // R
            writer.writeNumber(rotation);
        }
        if (button.getBorderColor() != null) {
            writer.writeName(FormField.text_BC);
            button.getBorderColor().drawArray(writer);
        }
        if (button.getBackgroundColor() != null) {
            writer.writeName(FormField.text_BG);
            button.getBackgroundColor().drawArray(writer);
        }
        // /CA is written only when a label is set.
        if (button.getLabel() != null) {
            writer.writeName(ButtonField.text_CA);
            writer.writeText(button.getLabel());
        }

        // 80 ('P') is the push behavior code
        if (button.getBehavior() != null && button.getBehavior().getCode() == 80) {
            // The cast is made only after checking for code 80, which this code treats as a
            // PushBehavior. /AC and /RC are each written only when their label is non-null.
            PushBehavior pushButtonBehavior = (PushBehavior) button.getBehavior();
            if (pushButtonBehavior.getDownLabel() != null) {
                writer.writeName(ButtonField.text_AC);
                writer.writeText(pushButtonBehavior.getDownLabel());
            }
            if (pushButtonBehavior.getRolloverLabel() != null) {
                writer.writeName(ButtonField.text_RC);
                writer.writeText(pushButtonBehavior.getRolloverLabel());
            }
        }

        writer.writeDictionaryClose();
    }

    /**
     * Adds the button font to the shared form object before the resources and default appearance
     * string are written.
     */
    private void writeFontResources(DocumentWriter writer) {
        getForm().getFormObject().addFont(button.getFont());
        getForm().writeFormObjectResources(writer);
        getForm().writeDefaultAppearance(writer, button.getFont(), button.getFontSize(), button.getTextColor());
    }

    /**
     * The conditions for /D and /R match those in writeAppearance, so each appearance it registers
     * was created there. If writeAppearance has not run, normalAppearance is still null when it is
     * added.
     */
    private void writeAppearanceDictionary(DocumentWriter writer) {

        writer.writeName(FormField.text_AP);
        writer.writeDictionaryOpen();

        writer.writeName((byte) 78); // N
        int normalAppearanceIndex = writer.getResources().add(normalAppearance);
        writer.writeReference(normalAppearanceIndex);

        if (button.getBehavior() != null && button.getBehavior().getCode() == 80) {
            writer.writeName((byte) 68); // D
            int downAppearanceIndex = writer.getResources().add(this.downAppearance);
            writer.writeReference(downAppearanceIndex);

            if (((PushBehavior) button.getBehavior()).getRolloverLabel() != null) {
                writer.writeName((byte) 82); // R
                int rolloverAppearanceIndex = writer.getResources().add(rolloverAppearance);
                writer.writeReference(rolloverAppearanceIndex);
            }
        }
        writer.writeDictionaryClose();
    }

    /**
     * Type 11 is the normal appearance, 22 the down one and 33 the rollover one. All three draw
     * into the document's main compressor, and this method only builds them without registering
     * them.
     */
    public void writeAppearance(DocumentWriter writer) {
        normalAppearance = new PushButtonAppearance(this, posX, posY, 11, writer,
                writer.getCompressor());
        writeAppearanceStream(normalAppearance);

        if (button.getBehavior() != null && button.getBehavior().getCode() == 80) {
            downAppearance = new PushButtonAppearance(this, posX, posY, 22, writer,
                    writer.getCompressor());
            writeAppearanceStream(downAppearance);

            if (((PushBehavior) button.getBehavior()).getRolloverLabel() != null) {
                rolloverAppearance = new PushButtonAppearance(this, posX, posY, 33, writer,
                        writer.getCompressor());
                writeAppearanceStream(rolloverAppearance);
            }
        }
    }

    /**
     * Always paints the normal appearance (type 11) through the secondary compressor. Font
     * resources are loaded with no offset table between drawing the content and creating the page
     * buffer.
     */
    public void drawOnPage(PageWriter writer) {
        if (button.isVisible()) {
            CompressionBuffer compressor = writer.getDocumentWriter().getSecondaryCompressor();
            PushButtonAppearance pba = new PushButtonAppearance(this, posX, posY, 11,
                    writer.getDocumentWriter(), compressor);

            pba.drawContents();
            pba.loadFontResources((ObjectOffsetTable) null);
            pba.createPageBuffer();

            writer.write_q_();

            // Moves the origin to the button's x and its y plus height, converted by the page
            // dimensions.
            writer.write_cm(1, 0, 0, 1, writer.getDimensions().getPdfX(button.getX()),
                    writer.getDimensions().getPdfY(button.getY() + button.getHeight()));

            // Special handling of rotation:           
            int rotation = button.getRotate() % 360;
            if (rotation > 0) {
                // At 90 or 270 degrees, y shifts by the height minus the width. For example, width
                // 60 and height 20 moves it down 40.
                if (rotation == 90 || rotation == 270) {
                    writer.write_cm(1, 0, 0, 1, 0, -(button.getWidth() - button.getHeight()));
                }
            }

            writer.write_Do(pba);
            writer.write_Q();
        }
    }

    /**
     * Only renders the stream. Adding it to resources and writing its reference happen later, in
     * writeAppearanceDictionary.
     */
    private void writeAppearanceStream(PushButtonAppearance pba) {
        pba.drawContents();
        pba.createPageBuffer();
    }

    public Behavior getBehavior() {
        return button.getBehavior();
    }

    /**
     * Returns the button's label and never an export value.
     */
    public String getExportValue2() {
        return button.getLabel();
    }

    public BorderStyle getBorderStyle() {
        return button.getBorderStyle();
    }

    public DeviceColor getBorderColor() {
        return button.getBorderColor();
    }

    public RgbColor getBackgroundColor() {
        return button.getBackgroundColor();
    }

    public DeviceColor getTextColor() {
        return button.getTextColor();
    }

    public int getRotate() {
        return button.getRotate();
    }

    public Font getFont() {
        return button.getFont();
    }

    public float getFontSize() {
        return button.getFontSize();
    }

}
