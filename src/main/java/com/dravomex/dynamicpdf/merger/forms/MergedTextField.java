package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTreeRoot;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.TextField;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.io.TextFieldAppearance;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

/**
 * Represents the text form field within a merged document.
 * 
 */
public class MergedTextField extends TextField
{
    private PdfTextField pdfField;//the pdf object corresponding to this field - its appearance will be used to draw the field
    private String userValue = "";
    private boolean valueSet = false;
    private int pageIndex;
    private byte[] appearanceData = null; // for flattening in drawOnPageIndex()

    MergedTextField(PdfTextField field, int index)
    {
        super(field.getName(), field.getFormFieldAlign(), field.getFlags().getValue());
        super.setAnnotation(field.isOtherType());
        pdfField = field;
        pageIndex = index;
        if (field.getAlternateName() != null)
            super.setAlternateName(field.getAlternateName().getText());
        if (field.getMappingName() != null)
            super.setMappingName(field.getMappingName().getText());
    }

    /**
     * Returns the value of the field.
     * 
     * @return A String representing the value of the field (PDF V key).
     */
    public String getValue()
    {
        if (valueSet)
            return userValue;
        if (inheritsValue())
            return getParent().getValue();
        return pdfField.getText();
    }

    /**
     * Sets the value of the field.
     * 
     * @param value A String representing the value of the field (PDF V key).
     */
    public void setValue(String value)
    {
        if (inheritsValue())
            getParent().setValue(value);

        userValue = value;

        getForm().requireLicense(13);
        getForm().setModified(true);
        valueSet = true;
    }

    /**
     * Gets the corresponding PdfFormField.
     * 
     * @return A PdfFormField
     */
    public PdfFormField toPdfFormField()
    {
        return pdfField;
    }

    boolean isValueSet()
    {
        if (inheritsValue() && getParent() instanceof MergedTextField)
        {
            return ((MergedTextField)getParent()).isValueSet();
        }
        return valueSet;
    }

    /**
     * Returns the maximum length (in characters) of the text form field.
     * 
     * @return An integer indicating the maximum length (in characters) of the text form field.
     */
    public int getMaximumLength()
    {
        return pdfField.getMaximumLength();
    }

    /**
     * Returns the flags value of the underlying text form field.
     * 
     * @return An integer holding the flags of the text form field.
     */
    public int getMaximumLines()
    {
        return pdfField.getFlags().getValue();
    }

    /**
     * Gets the value of the field, or null if there is none.
     */
    public String getDefaultValue2()
    {
        if (getValue() == null)
            return null;
        return getValue();
    }

    protected void drawDictionary(DocumentWriter writer)
    {
        boolean legacyMode = PdfFormField.legacyMode;
        StructureTreeRoot tr;
        StructureElement parent;
        tr = writer.getDocument().getTagSettings();
        if (pdfField.isPageIndexKnown() && tr != null)
        {
            parent = tr.findElement(pdfField.getDictionary().getOwner().getDocument().getPage(pdfField.getOriginalPageNumber()), pdfField.getPageIndex(), pdfField.getIndex());
            if (parent != null && super.isIndirect())
            {
                if (pdfField.isIncluded())
                {
                    super.setStructureElement(parent);
                    parent.onResource(this, pdfField.getOriginalPageNumber() - 1);
                    tr.registerElement(parent);
                }
            }
        }

        pdfField.drawEntries(writer);

        // Open field dictionary
        super.drawDictionary(writer);

        // Write the form value (V)
        boolean writeOriginalValue = !valueSet;
        if (valueSet)
        {
            if (userValue != null && userValue.length() > 0)
            {
                writer.writeName((byte) 86);
                writer.writeText(userValue);
                writeOriginalValue = legacyMode;
            }
        }
        if (writeOriginalValue && pdfField.getAnnotationRef() != null)
        {
            writer.writeName((byte) 86);
            pdfField.getAnnotationRef().draw(writer);
        }

        // Write text alignment (Q), if different from default
        FormFieldAlign just = pdfField.getFormFieldAlign();
        if (just != writer.getDocument().getForm().getDefaultAlign() && just != FormFieldAlign.LEFT)
        {
            writer.writeName((byte) 81);
            writer.writeNumber(just.getValue());
        }

        getForm().writeDefaultResourcesReference(writer, pdfField.findResources());

        // Reuse the original entries unless a new value was set; a new value gets a new appearance
        boolean generateAppearance = isValueSet();
        if (!isValueSet())
        {
            getForm().writeDefaultAppearanceStream(writer, pdfField.findDefaultAppearance());

            // Write MK - Characteristics dictionary
            if (pdfField.getBorderStyleDict() != null)
            {
                writer.writeName(FormField.text_MK);
                pdfField.getBorderStyleDict().draw(writer);
            }

            // Write border style
            if (pdfField.getAppearanceCharacteristics() != null)
            {
                writer.writeName(FormField.text_BS);
                pdfField.getAppearanceCharacteristics().draw(writer);
            }

            if (pdfField.getAppearanceDict() != null)
            {
                writer.writeName(FormField.text_AP);
                pdfField.getAppearanceDict().draw(writer);
                generateAppearance = legacyMode;
            }
        }

        if (generateAppearance && !pdfField.hasChildFields())
        {
            // Throw a font exception if there is no font and no
            // substitute font is used or available.
            if (getFont() == null)
            {
                if (!getUseSubstituteFont() || getUseSubstituteFont() && writer.getDocument().getForm().getSubstituteFont() == null)
                    throw new FontNotFoundException(MergedTextField.fontNotFoundMessage);
                else
                    setFont(writer.getDocument().getForm().getSubstituteFont());
            }
            // Write the default appearance
            getForm().writeDefaultAppearance(writer, getFont(), getFontSize(), getTextColor());

            // Write the rest of the field pieces
            writeCharacteristics(writer);
            if (getBorderStyle() != null)
                getBorderStyle().draw(writer);
            writeAppearance3(writer);
        }
        if (!isValueSet() && pdfField.getNumberObject() != null)
        {
            writer.writeName(FormField.text_AS);
            pdfField.getNumberObject().draw(writer);
        }
        if (pageIndex > 0)
        {
            writer.writeName((byte) 80);
            writer.writeReferenceShallow(writer.getPageObject(pageIndex));
        }
        if (super.getStructureElement() != null && super.getSlotIndex() != -1)
            super.getStructureElement().writeParentReference(writer, super.getSlotIndex());
    }

    private void writeCharacteristics(DocumentWriter writer)
    {
        writer.writeName(FormField.text_MK);
        writer.writeDictionaryOpen();

        // Write any rotation info
        int rotate = getRotate() % 360;
        if (rotate > 0)
        {
            writer.writeName(FormField.text_R);
            writer.writeNumber(rotate);
        }

        if (getBorderColor() != null)
        {
            writer.writeName(FormField.text_BC);
            getBorderColor().drawArray(writer);
        }
        if (getBackgroundColor() != null)
        {
            writer.writeName(FormField.text_BG);
            getBackgroundColor().drawArray(writer);
        }

        // Close the /MK dictionary
        writer.writeDictionaryClose();
    }

    private void writeAppearance3(DocumentWriter writer)
    {
        float boxWidth;
        float boxHeight;

        // correct height and width for rotated field
        if (getRotate() % 360 == 90 || getRotate() % 360 == 270)
        {
            boxWidth = pdfField.getHeight();
            boxHeight = pdfField.getWidth();
            if (PdfFormField.legacyMode)
            {
                boxWidth = pdfField.getWidth();
                boxHeight = pdfField.getHeight();
            }
        }
        else
        {
            boxWidth = pdfField.getWidth();
            boxHeight = pdfField.getHeight();
        }

        writer.writeName(FormField.text_AP);
        writer.writeDictionaryOpen();

        // Write appearance objects storage instructions
        writer.writeName(FormField.text_N);
        TextFieldAppearance nStream = new TextFieldAppearance(this, boxWidth, boxHeight, writer, writer.getContentBuffer());
        nStream.drawContents();
        nStream.createPageBuffer();
        writer.writeReference(writer.getResources().add(nStream));

        writer.writeDictionaryClose();
    }

    /**
     * Draws the form field on a page
     * 
     * @param pw A PageWriter for accessing the page context
     * @param pageIndex An integer indicating the page.
     */
    public void drawOnPageIndex(PageWriter pw, int pageIndex)
    {
        boolean legacyMode = PdfFormField.legacyMode;

        if (pdfField.isVisible())
        {

            // If the user set a value, don't bother using the existing appearance stream.
            // Draw regularly since that will create a new appearance stream.
            if (!isValueSet() && pdfField.getAppearanceDict() != null)
            {
                // Try using the existing appearance stream first
                float boxWidth;
                float boxHeight;

                // attempt to retrieve appearance data
                ObjectOffsetTable refVar = pdfField.findValueObject();
                if (refVar != null)
                    appearanceData = refVar.getDecodedBytes();
                if (appearanceData == null)
                    return;

                // correct height and width for rotated field
                if (getRotate() % 360 == 90 || getRotate() % 360 == 270)
                {
                    boxWidth = pdfField.getHeight();
                    boxHeight = pdfField.getWidth();
                    if (legacyMode)
                    {
                        boxWidth = pdfField.getWidth();
                        boxHeight = pdfField.getHeight();
                    }
                }
                else
                {
                    boxWidth = pdfField.getWidth();
                    boxHeight = pdfField.getHeight();
                }
                CompressionBuffer streamCopy = pw.getDocumentWriter().createContentBuffer();
                TextFieldAppearance nStream = new TextFieldAppearance(this, boxWidth, boxHeight, pw.getDocumentWriter(), streamCopy);
                streamCopy.reserveBuffer(appearanceData.length).writeBytes(appearanceData);
                nStream.loadFontResources(refVar);
                nStream.createPageBuffer();
                pw.write_q_();

                float actualLeft;
                float actualTop;

                actualLeft = pdfField.getRectangle().getLeft().getFloatValue();
                actualTop = pw.getDimensions().getPdfY(pdfField.getY(pw.getDocument().getPages().getPage(pageIndex - 1)) + pdfField.getHeight());

                pw.write_cm(1, 0, 0, 1, actualLeft, actualTop);
                pw.write_Do(nStream);
                pw.write_Q();

                if (!legacyMode)
                    return;
            }
            drawAppearanceOnPage(pw, pageIndex);
        }

    }

    private void drawAppearanceOnPage(PageWriter pw, int pageIndex)
    {
        float transformedX;
        float transformedY;
        float boxWidth;
        float boxHeight;

        // correct height and width for rotated field
        if (getRotate() % 360 == 90 || getRotate() % 360 == 270)
        {
            boxWidth = pdfField.getHeight();
            boxHeight = pdfField.getWidth();
            if (PdfFormField.legacyMode)
            {
                boxWidth = pdfField.getWidth();
                boxHeight = pdfField.getHeight();
            }
        }
        else
        {
            boxWidth = pdfField.getWidth();
            boxHeight = pdfField.getHeight();
        }

        TextFieldAppearance TFA = new TextFieldAppearance(this, boxWidth, boxHeight, pw.getDocumentWriter(), pw.getDocumentWriter().createContentBuffer());
        TFA.drawContents();
        TFA.loadFontResources((ObjectOffsetTable)null);
        TFA.createPageBuffer();
        pw.write_q_();
        transformedX = pdfField.getRectangle().getLeft().getFloatValue();
        transformedY = pw.getDimensions().getPdfY(pdfField.getY(pw.getDocument().getPages().getPage(pageIndex - 1)) + pdfField.getHeight());

        pw.write_cm(1, 0, 0, 1, transformedX, transformedY);
        pw.write_Do(TFA);
        pw.write_Q();
    }

    /**
     * Gets the background color of the field.
     */
    public RgbColor getBackgroundColor()
    {
        return pdfField.getBackgroundColor();
    }

    /**
     * Gets the border color of the field.
     */
    public DeviceColor getBorderColor()
    {
        return pdfField.getBorderColor();
    }

    /**
     * Gets the border style of the field.
     */
    public BorderStyle getBorderStyle()
    {
        return pdfField.getBorderStyle();
    }

    /**
     * Gets the rotation of the field.
     */
    public int getRotate()
    {
        return pdfField.getRotate();
    }

    /**
     * Gets the text color of the field.
     */
    public DeviceColor getTextColor()
    {
        return pdfField.getTextColor();
    }

    /**
     * Gets the font for the form field.
     */
    public Font getFont()
    {
        if (super.getFont() != null)
            return super.getFont();
        return pdfField.getFont();
    }

    /**
     * The size of the font.
     */
    public float getFontSize()
    {
        if (super.getFontSize() > -1)
            return super.getFontSize();
        return pdfField.getFontSize();
    }

    private static char[] decodeChars(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x007E;
        return cs;
    }

    private static String decodeString(char[] chars)
    {
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] ^= 0x001E;
                    break;
                case 1:
                    chars[i] ^= 0x0035;
                    break;
                case 2:
                    chars[i] ^= 0x003C;
                    break;
                case 3:
                    chars[i] ^= 0x0050;
                    break;
                default:
                    chars[i] ^= 0x007E;
                    break;
            }
        }
        return new String(chars).intern();
    }

    private static String fontNotFoundMessage = decodeString(decodeChars(""));
}
