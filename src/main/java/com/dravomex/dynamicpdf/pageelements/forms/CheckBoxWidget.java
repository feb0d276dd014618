/*
 * Writes a check box as a PDF form field with its widget annotation, or paints it straight onto a
 * page when it is drawn flattened. The widget wraps a CheckBox element. At construction it copies
 * the flags, tooltip and mapping name into the field, and its getters pass font, colour, border,
 * rotation and symbol through to that element. When createParentField is called, it builds one
 * parent widget, registers it and moves this widget under it. A widget with children writes only
 * field entries. A leaf also writes annotation entries, the MK dictionary, font resources and,
 * unless the form defers appearances, four appearance streams keyed by the export value and the
 * empty state name.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.CheckBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.CheckBoxAppearance;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Holds the annotation rectangle (left, bottom, right, top) and the appearance origin (posX,
 * posY), and only the full constructor sets them. The two-argument constructor, which
 * createParentField uses, leaves them and pageIndex at zero.
 */
public class CheckBoxWidget extends CheckBoxField
{

    /**
     * Created on the first createParentField call. Later calls return this same instance, so the
     * widget is moved under a parent only once.
     */
    private FormField parentField = null;

    private float posX = 0f;
    private float posY = 0f;

    private float left;

    private float right;

    private float bottom;

    private float top;

    /**
     * Index into the writer's page objects, used for the /P reference of the annotation.
     */
    private int pageIndex;

    private CheckBox checkBox;
    /**
     * Zero-length name written as the key of the unchecked appearance state, and as the /AS value
     * for that state.
     */
    private static byte[] emptyBytes = new byte[] {};
    /**
     * Put in place of every space in the export value before it becomes an appearance-state key.
     * It is computed once at class load through decodeString(decodeChars(...)).
     */
    private static String spaceReplacement = decodeString(decodeChars(""));


    /**
     * The argument order is bottom, left, right, top, which differs from the order of the fields.
     * The tooltip becomes the alternate name and the mapping name is copied, each only when it is
     * non-null.
     */
    CheckBoxWidget(String name, CheckBox checkBox, float posX, float posY, float bottom, 
        float left, float right, float top, int pagePosition) 
    {
        super(name, checkBox.computeFlags());
        
        if (checkBox.getToolTip() != null)
        {
            super.setAlternateName(checkBox.getToolTip());
        }
        
        if (checkBox.getMappingName() != null)
        {
            super.setMappingName(checkBox.getMappingName());
        }
        
        this.checkBox = checkBox;
        
        this.posX = posX;
        this.posY = posY;
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.pageIndex = pagePosition;
    }
    
    CheckBoxWidget(String name, CheckBox checkBox) 
    {
        super(name, checkBox.computeFlags());
        
        if (checkBox.getToolTip() != null)
        {
            super.setAlternateName(checkBox.getToolTip());
        }
        
        if (checkBox.getMappingName() != null)
        {
            super.setMappingName(checkBox.getMappingName());
        }
        
        this.checkBox = checkBox;
    }

    /**
     * The result decides /V, /DV and /AS. With a CheckBoxWidget parent and an inherited name, the
     * box is on only if its export value equals the parent's and it is default checked. For
     * example, a parent "Yes" and this "No" gives false even when checked. A parent from
     * createParentField shares this checkBox object, so the export values match unless setCheckBox
     * has replaced one.
     */
    boolean isDefaultOn()
    {
        if (getParent() instanceof CheckBoxWidget && inheritsName())
        {
            return ((CheckBoxWidget) getParent()).getCheckBox()
                .getExportValue().equals(checkBox.getExportValue()) && checkBox.isDefaultChecked(); 
        }
        return checkBox.isDefaultChecked();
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
     * Registers the new parent in the field list, detaches this widget and then adds it as the
     * parent's child. The parent wraps the same CheckBox and carries no rectangle or position.
     */
    FormField createParentField(FormFieldList fields) 
    {
        if (null == parentField)
        {
            parentField = new CheckBoxWidget(getName(), checkBox);
            fields.add(parentField);
            this.detach();
            parentField.getChildFields().add(this);
        }
        return parentField;
    }
    
    /**
     * Replaces the source of every value passed through, including the export value that
     * isDefaultOn compares against the parent's.
     */
    void setCheckBox(CheckBox value)
    {
        checkBox = value;
    }

    public CheckBox getCheckBox()
    {
        return checkBox;
    }

    public Symbol getSymbol() 
    {
        return this.checkBox.getSymbol();
    }

    /**
     * Field entries come from the superclass first. The value entries follow, and then the widget
     * entries when this is a leaf.
     */
    protected void drawDictionary(DocumentWriter writer)
    {
        super.drawDictionary(writer);
        // /V and /DV are written only when the value is not inherited from a parent and the box is
        // default on. Both take the raw export value, not the key with spaces replaced.
        if (!inheritsValue())
        {
            if (isDefaultOn())
            {
                writer.writeName((byte) 86); // V
                writer.writeName(checkBox.getExportValue());
                writer.writeName(FormField.text_DV);
                writer.writeName(checkBox.getExportValue());
            }
        }
        
        // Only a widget without child fields is a terminal annotation. A parent stops after its
        // field entries.
        if (!hasChildFields())
        {
            // Widget dictionary entries
            writer.writeName(Resource.text_Type);
            writer.writeName(FormField.text_Annot);
            writer.writeName(Resource.text_SubType);
            writer.writeName(FormField.text_Widget);
            if (this.checkBox.getPrintMode() != AnnotationFlag.NONE)
            {
                writer.writeName((byte) 70); // F
                writer.writeNumber(checkBox.getPrintMode().getValue());
            }
            writer.writeName((byte) 80); // P
            writer.writeReferenceShallow(writer.getPageObject(this.pageIndex));
            // The rectangle order is left, bottom, right, top, as the PDF /Rect array expects.
            writer.writeName(FormField.text_Rect);
            writer.writeArrayOpen();
            writer.writeNumber(left);
            writer.writeNumber(bottom);
            writer.writeNumber(right);
            writer.writeNumber(top);
            writer.writeArrayClose();
            if (checkBox.getBorderStyle() != null)
            {
                checkBox.getBorderStyle().draw(writer);
            }
            writeMkDictionary(writer);
            writeFontResources(writer);
            // When the form asks the viewer to generate appearances, no /AP or /AS entries are
            // written.
            if (!getForm().needsAppearances())
            {
                writeAppearanceStreams(writer);
            }
            // A structure parent reference is written only for a tagged document, when a slot
            // index has been assigned and the box is visible.
            if(writer.getDocument().getTag()!=null)
            {
             if(getSlotIndex()!=-1 && checkBox.isVisible())
             {
              getStructureElement().writeParentReference(writer,getSlotIndex());
             }
            }
        }
    }
    
    /**
     * The rotation is reduced modulo 360 and written only when positive. For example, 450 becomes
     * 90, while 360 and -90 both give no /R. /CA is one byte made from the symbol value, and the
     * cast keeps its low 8 bits.
     */
    private void writeMkDictionary(DocumentWriter writer)
    {
        writer.writeName(FormField.text_MK);
        writer.writeDictionaryOpen();
        int rotation = checkBox.getRotate() % 360;
        if (rotation > 0)
        {
            writer.writeName((byte) 82); // R
            writer.writeNumber(rotation);
        }
        if (checkBox.getBorderColor() != null)
        {
            writer.writeName(FormField.text_BC);
            checkBox.getBorderColor().drawArray(writer);
        }
        if (checkBox.getBackgroundColor() != null)
        {
            writer.writeName(FormField.text_BG);
            checkBox.getBackgroundColor().drawArray(writer);
        }
        writer.writeName(ButtonField.text_CA);
        writer.writeText(new byte[]{(byte) checkBox.getSymbol()
            .getValue()});
        writer.writeDictionaryClose();
    }

    /**
     * Adds the font to the shared form object before the form resources are written, so that the
     * default appearance string can refer to it.
     */
    private void writeFontResources(DocumentWriter writer)
    {
        StringBuffer buffer = new StringBuffer("/");
        getForm().getFormObject().addFont(checkBox.getFont());
        getForm().writeFormObjectResources(writer);
        getForm().writeDefaultAppearance(writer, checkBox.getFont(), checkBox.getFontSize(), checkBox.getTextColor());
    }

    /**
     * The /N and /D sub-dictionaries each map the space-safe export value to an "on" stream and
     * the empty name to an "off" stream. Appearance types 1 to 4 select normal on, normal off,
     * down on and down off.
     */
    private void writeAppearanceStreams(DocumentWriter writer)
    {
        String safeExportValue = checkBox.getExportValue().replaceAll(" ", spaceReplacement);
        writer.writeName(FormField.text_AP);
        writer.writeDictionaryOpen();
        
        // Normal (/N) appearances for the export value and the empty state name
        writer.writeName((byte) 78);
        writer.writeDictionaryOpen();
        writer.writeName(safeExportValue);
        writeAppearanceStream(new CheckBoxAppearance(this, posX, posY,
            1, writer, writer.getCompressor()), writer);
        writer.writeName(emptyBytes);
        writeAppearanceStream(new CheckBoxAppearance(this, posX, posY,
            2, writer, writer.getCompressor()), writer);
        writer.writeDictionaryClose();
        
        // Down (/D) appearances for the export value and the empty state name
        writer.writeName((byte) 68);
        writer.writeDictionaryOpen();
        writer.writeName(safeExportValue);
        writeAppearanceStream(new CheckBoxAppearance(this, posX, posY,
            3, writer, writer.getCompressor()), writer);
        writer.writeName(emptyBytes);
        writeAppearanceStream(new CheckBoxAppearance(this, posX, posY,
            4, writer, writer.getCompressor()), writer);
        writer.writeDictionaryClose();
        
        writer.writeDictionaryClose();
        // When the box is default on, /AS names the raw export value.
        if (isDefaultOn())
        {
            writer.writeName(FormField.text_AS);
            writer.writeName(checkBox.getExportValue());
            // With controlFlag at 0 the method stops here. Otherwise it goes on and also writes
            // /AS with the empty name.
            if (FormElement.controlFlag == 0)
            {
                return;
            }
        }
        writer.writeName(FormField.text_AS);
        writer.writeName(emptyBytes);
    }

    /**
     * Content and page buffer are built before the appearance is added to the writer's resources.
     * The index that add returns is written as the reference.
     */
    private void writeAppearanceStream(CheckBoxAppearance cba, DocumentWriter writer)
    {
        cba.drawContents();
        cba.createPageBuffer();
        int cbaIndex = writer.getResources().add(cba);
        writer.writeReference(cbaIndex);
    }

    /**
     * Paints a single appearance as an XObject inside q/Q. It picks type 1 or 2 from
     * isDefaultChecked directly, so the parent export-value match that isDefaultOn applies has no
     * effect here.
     */
    @Override
    public void drawOnPage(PageWriter writer)
    {
        if (checkBox.isVisible())
        {
            CompressionBuffer compressor = writer.getDocumentWriter().getSecondaryCompressor();
            CheckBoxAppearance cba = null;
            if (checkBox.isDefaultChecked())
            {
                cba = new CheckBoxAppearance(this, posX, posY, 1,
                     writer.getDocumentWriter(), compressor);
            }
            else
            {
                cba = new CheckBoxAppearance(this, posX, posY, 2,
                     writer.getDocumentWriter(), compressor);
            }
            cba.drawContents();
            cba.createPageBuffer();

            writer.write_q_();

            // Moves the origin to the element's x and its y plus height, each converted by the
            // page dimensions.
            writer.write_cm(1, 0, 0, 1,
                writer.getDimensions().getPdfX(checkBox.getX()),
                writer.getDimensions().getPdfY(checkBox.getY() + checkBox.getHeight()));

            // Special handling of rotation:           
            int rotation = checkBox.getRotate() % 360;
            // Only 90 and 270 shift the origin, by the height minus the width. For example, width
            // 20 and height 10 gives a y shift of -10, and 180 gives no shift.
            if (rotation > 0)
            {
                if (rotation == 90 || rotation == 270)
                {
                    writer.write_cm(1, 0, 0, 1, 0, -(checkBox.getWidth() - checkBox.getHeight()));
                }
            }

            writer.write_Do(cba);
            writer.write_Q();
        }
	}

    /**
     * These getters pass through to the wrapped CheckBox, so appearance objects that receive this
     * widget read the element's current properties.
     */
    public Font getFont() 
    {
        return this.checkBox.getFont();
    }

    public float getFontSize()
    {
        return this.checkBox.getFontSize();
    }

    public BorderStyle getBorderStyle()
    {
        return this.checkBox.getBorderStyle();
    }

    public DeviceColor getBorderColor() 
    {
        return this.checkBox.getBorderColor();
    }

    public RgbColor getBackgroundColor()
    {
        return this.checkBox.getBackgroundColor();
    }

    public DeviceColor getTextColor() 
    {
        return this.checkBox.getTextColor();
    }

    public int getRotate()
    {
        return this.checkBox.getRotate();
    }
    
    /**
     * XORs the first character with 59 only when the input is exactly one character long. Any
     * other length is returned unchanged.
     */
    private static char[] decodeChars(String s)
    {
        char[] buf = s.toCharArray();
        if (buf.length == 1)
            buf[0] ^= 59;

        return buf;
    }

    /**
     * XORs each character with a key that repeats every five positions: 87, 68, 48, 107, 59. It
     * returns the interned result, and an empty array gives an empty string.
     */
    private static String decodeString(char[] buf)
    {
        int limit = buf.length;
        for (int i = 0; i < limit; i++)
        {
            buf[i] ^= (i % 5 == 0) ? 87 : (i % 5 == 1) ? 68 : (i % 5 == 2) ? 48 : (i % 5 == 3) ? 107 : 59;
        }
        return new String(buf).intern();
    }

}
