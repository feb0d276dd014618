/*
 * Writes a radio button as a PDF form field with its widget annotation, or paints it straight onto
 * a page when it is drawn flattened. The widget wraps a RadioButton element and takes its flags
 * from fieldFlags. Its getters report the symbol font and the default font size as the widget's
 * font. createParentField groups widgets under one parent radio field. Leaves write annotation
 * entries, the MK dictionary, symbol-font resources and four appearance streams keyed by the
 * export value and the empty state. Unlike the check box, the structure parent reference is
 * written for parents as well as leaves.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.RadioButtonField;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.io.RadioButtonAppearance;

/**
 * The rectangle and appearance origin stay at zero for parents built with the two-argument
 * constructor.
 */
public class RadioButtonWidget extends RadioButtonField
{

    /**
     * Set on the first createParentField call. Later calls reuse it.
     */
    private FormField parentField = null;

    private float posX = 0f;
    private float posY = 0f;

    private float left;

    private float right;

    private float bottom;

    private float top;

    /**
     * Page index used to write the /P reference of the annotation.
     */
    private int pageIndex;

    private RadioButton radioButton;
    /**
     * Empty name used as the key of the "off" appearance state and as its /AS value.
     */
    private static byte[] emptyBytes = new byte[] {};
    /**
     * Put in place of every space in the export value when it is used as an appearance-state key.
     * It is computed once at class load.
     */
    private static String spaceReplacement = decodeString(decodeChars(""));

    /**
     * Parameters arrive as bottom, left, right, top. The tooltip and mapping name are copied only
     * when they are non-null.
     */
    RadioButtonWidget(String name, RadioButton radioButton, float posX, float posY,
        float bottom, float left, float right, float top, int pagePosition) 
    {
        super(name, radioButton.fieldFlags());
        
        if (radioButton.getToolTip() != null)
        {
            super.setAlternateName(radioButton.getToolTip());
        }
        
        if (radioButton.getMappingName() != null)
        {
            super.setMappingName(radioButton.getMappingName());
        }
        
        this.radioButton = radioButton;
        
        this.posX = posX;
        this.posY = posY;
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.pageIndex = pagePosition;
    }
    
    RadioButtonWidget(String name, RadioButton radioButton) 
    {
        super(name, radioButton.fieldFlags());
        
        if (radioButton.getToolTip() != null)
        {
            super.setAlternateName(radioButton.getToolTip());
        }
        
        if (radioButton.getMappingName() != null)
        {
            super.setMappingName(radioButton.getMappingName());
        }
        
        this.radioButton = radioButton;
    }

    /**
     * Under a RadioButtonWidget parent with an inherited name, differing export values always give
     * false. Equal values make the result depend on the parent's default-checked flag rather than
     * this button's own. For example, parent "A" checked and this "A" unchecked gives true.
     * Otherwise the button's own flag decides.
     */
    private boolean isDefaultOn()
    {
        if (getParent() instanceof RadioButtonWidget && inheritsName())
        {
            boolean isDefaultValue = ((RadioButtonWidget) getParent()).getRadioButton()
                .getExportValue().equals(radioButton.getExportValue());
            if(isDefaultValue == true)
            	return isDefaultValue  && ((RadioButtonWidget) getParent()).getRadioButton().isDefaultChecked();
            else
            	return isDefaultValue && radioButton.isDefaultChecked();
        }
        return radioButton.isDefaultChecked();
    }
    
    void setFlags(int value) 
    {
        super.setFlag(value);
    }

    void setAlternateNameIfNotNull(String value)
    {
        if (value != null)
        {
            setAlternateName(value);
        }
    }

    /**
     * Registers the parent, detaches this widget and adds it as the parent's child. The parent
     * shares the same RadioButton object.
     */
    FormField createParentField(FormFieldList fields) 
    {
        if (null == parentField)
        {
            parentField = new RadioButtonWidget(getName(), radioButton);
            fields.add(parentField);
            this.detach();
            parentField.getChildFields().add(this);
        }
        return parentField;
    }
    
    /**
     * Replaces the element that isDefaultOn, the getters and the appearances all read.
     */
    void setRadioButton(RadioButton value)
    {
        radioButton = value;
    }

    public RadioButton getRadioButton()
    {
        return radioButton;
    }

    public Symbol getSymbol() 
    {
        return this.radioButton.getSymbol();
    }

    /**
     * /V and /DV use the raw export value, and only when the value is not inherited and the button
     * is default on.
     */
    protected void drawDictionary(DocumentWriter writer)
    {
        super.drawDictionary(writer);
        if (!inheritsValue())
        {
            if (isDefaultOn())
            {
                writer.writeName((byte) 86); // V
                writer.writeName(radioButton.getExportValue());
                writer.writeName(FormField.text_DV);
                writer.writeName(radioButton.getExportValue());
            }
        }
        // Only a widget without child fields writes the annotation entries that follow.
        if (!hasChildFields())
        {
            // Widget dictionary entries
            writer.writeName(Resource.text_Type);
            writer.writeName(FormField.text_Annot);
            writer.writeName(Resource.text_SubType);
            writer.writeName(FormField.text_Widget);
            if (this.radioButton.getPrintMode() != AnnotationFlag.NONE)
            {
                writer.writeName((byte) 70); // F
                writer.writeNumber(radioButton.getPrintMode().getValue());
            }
            writer.writeName((byte) 80); // P
            writer.writeReferenceShallow(writer.getPageObject(this.pageIndex));
            // The rectangle order is left, bottom, right, top.
            writer.writeName(FormField.text_Rect);
            writer.writeArrayOpen();
            writer.writeNumber(left);
            writer.writeNumber(bottom);
            writer.writeNumber(right);
            writer.writeNumber(top);
            writer.writeArrayClose();
            if (radioButton.getBorderStyle() != null)
            {
                radioButton.getBorderStyle().draw(writer);
            }
            writeMkDictionary(writer);
            writeFontResources(writer);
            // When the form defers appearances to the viewer, no /AP or /AS is written.
            if (!getForm().needsAppearances())
            {
                writeAppearanceStreams(writer);
            }
        }
        
        // This check sits outside the leaf branch. A tagged parent with an assigned slot and a
        // visible button therefore also writes a structure parent reference.
        if(writer.getDocument().getTag()!=null)
        {
         if(getSlotIndex()!=-1 && radioButton.isVisible())
         {
          getStructureElement().writeParentReference(writer,getSlotIndex());
         }
        }
    }

    /**
     * Registers the symbol font, not a text font, in the shared form object. The default
     * appearance uses it with the default font size.
     */
    private void writeFontResources(DocumentWriter writer)
    {
        getForm().getFormObject().addFont(radioButton.getSymbolFont());
        getForm().writeFormObjectResources(writer);
        getForm().writeDefaultAppearance(writer, radioButton.getSymbolFont(), radioButton.getDefaultFontSize(),
            radioButton.getTextColor());
    }
    
    private void writeMkDictionary(DocumentWriter writer)
    {
        writer.writeName(FormField.text_MK);
        writer.writeDictionaryOpen();
        // Modulo 360 and written only when positive. For example, 450 gives 90, and -90 gives
        // nothing.
        int rotation = radioButton.getRotate() % 360;
        if (rotation > 0)
        {
            writer.writeName((byte) 82); // R
            writer.writeNumber(rotation);
        }
        if (radioButton.getBorderColor() != null)
        {
            writer.writeName(FormField.text_BC);
            radioButton.getBorderColor().drawArray(writer);
        }
        if (radioButton.getBackgroundColor() != null)
        {
            writer.writeName(FormField.text_BG);
            radioButton.getBackgroundColor().drawArray(writer);
        }
        // /CA is the symbol value cast to one byte.
        writer.writeName(ButtonField.text_CA);
        writer.writeText(new byte[]{(byte) radioButton.getSymbol()
            .getValue()});
        writer.writeDictionaryClose();
    }

    /**
     * /N and /D each map the space-safe export value to an "on" stream and the empty name to an
     * "off" stream. Types 1 to 4 are normal on, normal off, down on and down off.
     */
    private void writeAppearanceStreams(DocumentWriter writer)
    {
        String safeExportValue = radioButton.getExportValue().replaceAll(" ", spaceReplacement);
        writer.writeName(FormField.text_AP);
        writer.writeDictionaryOpen();
        // Normal (/N) appearances for the export value and the empty state name
        writer.writeName((byte) 78);
        writer.writeDictionaryOpen();
        writer.writeName(safeExportValue);
        writeAppearanceStream(new RadioButtonAppearance(this, posX, posY,
            1, writer, writer.getCompressor()), writer);
        writer.writeName(emptyBytes);
        writeAppearanceStream(new RadioButtonAppearance(this, posX, posY,
            2, writer, writer.getCompressor()), writer);
        writer.writeDictionaryClose();
        
        // Down (/D) appearances for the export value and the empty state name
        writer.writeName((byte) 68);
        writer.writeDictionaryOpen();
        writer.writeName(safeExportValue);
        writeAppearanceStream(new RadioButtonAppearance(this, posX, posY,
            3, writer, writer.getCompressor()), writer);
        writer.writeName(emptyBytes);
        writeAppearanceStream(new RadioButtonAppearance(this, posX, posY,
            4, writer, writer.getCompressor()), writer);
        writer.writeDictionaryClose();
        
        writer.writeDictionaryClose();
        if (isDefaultOn())
        {
            writer.writeName(FormField.text_AS);
            writer.writeName(radioButton.getExportValue());
            // With controlFlag at 0 the method returns after the export-value /AS. Otherwise an
            // empty /AS follows as well.
            if (FormElement.controlFlag == 0)
            {
                return;
            }
        }
        writer.writeName(FormField.text_AS);
        writer.writeName(emptyBytes);
    }

    /**
     * Builds content and page buffer, adds the appearance to the writer's resources and writes a
     * reference to the returned index.
     */
    private void writeAppearanceStream(RadioButtonAppearance buttonAppearance, DocumentWriter writer)
    {
        buttonAppearance.drawContents();
        buttonAppearance.createPageBuffer();
        int cbaIndex = writer.getResources().add(buttonAppearance);
        writer.writeReference(cbaIndex);
    }
    
    /**
     * Chooses appearance type 1 or 2 from this button's own default-checked flag, not from
     * isDefaultOn, and paints it inside q/Q.
     */
    @Override
    public void drawOnPage(PageWriter writer)
    {
        if (this.radioButton.isVisible())
        {
            CompressionBuffer compressor = writer.getDocumentWriter().getSecondaryCompressor();
            RadioButtonAppearance cba = null;
            if (this.radioButton.isDefaultChecked())
            {
                cba = new RadioButtonAppearance(this, posX, posY,
                    1, writer.getDocumentWriter(), compressor);
            }
            else
            {
                cba = new RadioButtonAppearance(this, posX, posY,
                    2, writer.getDocumentWriter(), compressor);
            }
            cba.drawContents();
            cba.createPageBuffer();
            
            writer.write_q_();
            
            // Moves the origin to x and y plus height, each converted by the page dimensions.
            writer.write_cm(1, 0, 0, 1,
                writer.getDimensions().getPdfX(radioButton.getX()),
                writer.getDimensions().getPdfY(radioButton.getY() + radioButton.getHeight()));
            
            // Special handling of rotation:           
            int rotation = radioButton.getRotate() % 360;
            if (rotation > 0)
            {
                // At 90 or 270 degrees, y shifts by the height minus the width. For example, width
                // 12 and height 12 gives no net shift.
                if (rotation == 90 || rotation == 270)
                {
                    writer.write_cm(1, 0, 0, 1, 0, -(radioButton.getWidth() - radioButton
                        .getHeight()));
                }
            }

            writer.write_Do(cba);
            writer.write_Q();
        }
    }

    /**
     * The appearance objects read this getter, so the radio symbol is drawn with the symbol font.
     */
    public Font getFont()
    {
        return radioButton.getSymbolFont();
    }

    public float getFontSize()
    {
        return radioButton.getDefaultFontSize();
    }

    public BorderStyle getBorderStyle()
    {
        return radioButton.getBorderStyle();
    }

    public DeviceColor getBorderColor()
    {
        return radioButton.getBorderColor();
    }

    public RgbColor getBackgroundColor()
    {
        return radioButton.getBackgroundColor();
    }

    public DeviceColor getTextColor()
    {
        return radioButton.getTextColor();
    }

    public int getRotate()
    {
        return radioButton.getRotate();
    }
    
    /**
     * XORs the first character with 41 only when the input is exactly one character long.
     */
    private static char[] decodeChars(String s)
    {
        char[] buf = s.toCharArray();
        if (buf.length == 1)
            buf[0] ^= 41;

        return buf;
    }

    /**
     * XORs each character with a key that repeats every five positions: 14, 99, 67, 78, 41. It
     * then interns the result.
     */
    private static String decodeString(char[] buf)
    {
        int limit = buf.length;
        for (int i = 0; i < limit; i++)
        {
            buf[i] ^= (i % 5 == 0) ? 14 : (i % 5 == 1) ? 99 : (i % 5 == 2) ? 67 : (i % 5 == 3) ? 78 : 41;
        }
        return new String(buf).intern();
    }

}
