/*
 * Wraps a list-box choice field read from an existing PDF so that it can be edited and written
 * back out through the ListBoxField API. Reads come from the wrapped PdfChoiceField until setValue
 * or setValues stores a selection. From then on, that selection drives the value entries and a
 * newly generated appearance. Option names and export values are loaded into choiceItems only when
 * first needed, and a widget that inherits its value passes reads and writes to its parent.
 * drawDictionary writes the field dictionary, and drawOnPageIndex paints either the source
 * appearance stream or a regenerated one into page content.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTreeRoot;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.ListBoxField;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ListBoxFieldWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.MergerException;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.StringObject;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.ChoiceItemList;

/**
 * Layers local overrides (selection, font, font size) over the values of the source field it
 * holds.
 */
public class ListBoxFieldWidget
     extends ListBoxField
{

    /**
     * Source field that supplies the name, flags, geometry, colors and the original dictionary
     * entries.
     */
    private PdfChoiceField choiceField;

    /**
     * Set by setValue and setValues. Once true, selectedValues replaces the source field's value
     * in getValue and drawDictionary.
     */
    private boolean valuesAssigned = false;

    /**
     * Options matched by findOptions for the last assignment. Entries may be null, and the readers
     * below stop or skip at them.
     */
    private ChoiceOption selectedValues[] = null;

    /**
     * One-based page of the widget. Zero or less means no page reference is written.
     */
    private int pageNumber;

    /**
     * Cached default, which getDefault recomputes while it is null or empty.
     */
    private String defaultValue = "";

    /**
     * Filled by loadChoiceItems when first needed; null means the options are not loaded yet.
     */
    private ChoiceItemList choiceItems = null;

    /**
     * Decoded bytes of the source appearance stream, kept from the last drawOnPageIndex call that
     * found one.
     */
    private byte appearanceBytes[] = null;

    /**
     * Exception messages built once at class load. Index 0 is used when no font is available, and
     * index 1 when several values are set on a field without multi-select.
     */
    private static String messages[] = {
        decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
    
    /**
     * Copies the name, flags, annotation kind and the optional alternate and mapping names from
     * the source field into the base class, and keeps pageNumber1 for the page reference.
     */
    public ListBoxFieldWidget(PdfChoiceField field, int pageNumber1)
    {
        super(field.getName(), field.getFlags().getValue());
        super.setAnnotation(field.isOtherType());
        choiceField = field;
        pageNumber = pageNumber1;
        if (field.getAlternateName() != null)
            super.setAlternateName(field.getAlternateName().getText());
        if (field.getMappingName() != null)
            super.setMappingName(field.getMappingName().getText());
    }

    // public method overrides


    public void setValues(String text[])
    {
        boolean flag = PdfFormField.legacyMode;
        int i = 0;
        // An inheriting widget forwards the whole array to its parent and stores nothing locally.
        // A parent that is not a ListBoxField means the call does nothing.
        if (inheritsValue())
        {
            if (getParent() instanceof ListBoxField)
                ((ListBoxField)getParent()).setValues(text);
            return;
        }
        // Bit 22 (0x200000) of the field flags is the PDF MultiSelect flag. Without it, more than
        // one value is rejected; an empty array or a single value passes.
        if ((getFlags().getValue() & 0x200000) == 0 && text.length > 1)
            throw new MergerException(ListBoxFieldWidget.messages[1]);
        if (choiceItems == null)
            loadChoiceItems();
        String exportValues[] = new String[text.length];
        // Each name maps to its item's export value when the item has one, and unknown names pass
        // through unchanged. For example, with option pair [a, Apple], the name Apple becomes a.
        // Legacy mode keeps the given text.
        for (; (i < text.length ? 1 : 0) != 0; i++)
        {
            if (choiceItems.getChoiceItem(text[i]) != null && choiceItems.getChoiceItem(text[i]).getExportValue() != null)
            {
                exportValues[i] = choiceItems.getChoiceItem(text[i]).getExportValue();
                if (flag)
                    exportValues[i] = text[i];
            } else
            {
                exportValues[i] = text[i];
            }
        }
        // findOptions turns export values into option objects that carry their indices;
        // drawDictionary later writes both the values and the indices.
        selectedValues = choiceField.findOptions(exportValues);
        valuesAssigned = true;
        getForm().setModified(true);
    }

    public String getValue()
    {
        boolean flag = PdfFormField.legacyMode;
        if (inheritsValue())
            return getParent().getValue();
        String text = "";
        // Without an assignment, the source field's own value is returned as read.
        if (valuesAssigned)
        {
            for (int i = 0; (i < selectedValues.length ? 1 : 0) != 0; i++)
            {
                // A null option ends the result early, so any options after an unmatched value are
                // dropped.
                if (selectedValues[i] == null)
                    return text;
                if (i > 0)
                    text = text + "";
                // When the option's value equals the export value of the item at the option's
                // index, the display name is returned. Assigning Apple for pair [a, Apple] stores
                // a and reads back Apple. choiceItems is already loaded here because
                // valuesAssigned is only set after loading.
                if (choiceItems.getChoiceItem(selectedValues[i].getIndex()).getExportValue() != null && choiceItems.getChoiceItem(selectedValues[i].getIndex()).getExportValue().equals(selectedValues[i].getValue().getText()))
                {
                    text = text + choiceItems.getChoiceItem(selectedValues[i].getIndex()).getItemName();
                    if (flag)
                        text = text + selectedValues[i].getValue().getText();
                } else
                {
                    text = text + selectedValues[i].getValue().getText();
                }
            }
        } else
        {
            text = choiceField.getValue();
        }
        return text;
    }

    public void setValue(String text)
    {
        boolean flag = PdfFormField.legacyMode;
        // Outside legacy mode, an inheriting widget only forwards the value to its parent. Legacy
        // mode also records the value locally.
        if (inheritsValue())
        {
            getParent().setValue(text);
            if (!flag)
                return;
        }
        String exportValues[] = new String[1];
        if (choiceItems == null)
            loadChoiceItems();
        // Uses the same name-to-export mapping as setValues, applied to a single value, so no
        // multi-select check is needed.
        if (choiceItems.getChoiceItem(text) != null && choiceItems.getChoiceItem(text).getExportValue() != null)
        {
            exportValues[0] = choiceItems.getChoiceItem(text).getExportValue();
            if (flag)
                exportValues[0] = text;
        } else
        {
            exportValues[0] = text;
        }
        selectedValues = choiceField.findOptions(exportValues);
        valuesAssigned = true;
        getForm().requireLicense(13);
        getForm().setModified(true);
    }

    public String getDefault()
    {
        boolean flag = PdfFormField.legacyMode;
        // While no default is cached, this resolves an object through the source field. It takes
        // the object's text, or for an array the joined texts of its items; an array item that is
        // not a string fails the cast.
        if (defaultValue == null || defaultValue == "")
        {
            PdfObject pdfobject = choiceField.getPageRef().resolve(choiceField.getReader());
            if (pdfobject.getType() == ObjectType.STRINGOBJECT)
            {
                defaultValue = ((StringObject)pdfobject).getText();
                // Outside legacy mode a string result returns at once. In legacy mode it falls
                // through to the array check, which it cannot match.
                if (!flag)
                    return defaultValue;
            }
            if (pdfobject.getType() == ObjectType.ARRAYOBJECT)
            {
                PdfArray pdfarray = (PdfArray)pdfobject;
                for (int i = 0; (i < pdfarray.size() ? 1 : 0) != 0; i++)
                {
                    if (i > 0)
                        defaultValue = defaultValue + "";
                    defaultValue = defaultValue + ((StringObject)pdfarray.getItem(i)).getText();
                }

            }
        }
        return defaultValue;
    }

    public PdfFormField toPdfFormField()
    {
        return choiceField;
    }

    /**
     * Counts the options, loading them first if needed.
     */
    public int getValueCount()
    {
        if (choiceItems == null)
            loadChoiceItems();
        return choiceItems.size();
    }

    public int indexOfValue(String text)
    {
        if (choiceItems == null)
            loadChoiceItems();
        return choiceItems.indexOf(choiceItems.getChoiceItem(text));
    }

    public String[] getValues()
    {
        if (choiceItems == null)
            loadChoiceItems();
        String text[] = new String[choiceItems.size()];
        for (int i = 0; (i < choiceItems.size() ? 1 : 0) != 0; i++)
            text[i] = choiceItems.getChoiceItem(i).getItemName();

        return text;
    }

    protected void drawDictionary(DocumentWriter document_writer)
    {
        boolean flag = PdfFormField.legacyMode;
        Object obj = null;
        StructureTreeRoot structuretreeroot = document_writer.getDocument().getTagSettings();
        // When tagging is on and the field's page index is known, the matching structure element
        // from the source page is attached to this widget. This happens only for an indirect
        // widget whose source field is included, and the page number is passed zero-based.
        if (choiceField.isPageIndexKnown() && structuretreeroot != null)
        {
            StructureElement structureelement = structuretreeroot.findElement(choiceField.getDictionary().getOwner().getDocument().getPage(choiceField.getOriginalPageNumber()), choiceField.getPageIndex(), choiceField.getIndex());
            if (structureelement != null && super.isIndirect() && choiceField.isIncluded())
            {
                super.setStructureElement(structureelement);
                structureelement.onResource(this, choiceField.getOriginalPageNumber() - 1);
                structuretreeroot.registerElement(structureelement);
            }
        }
        // Source entries are written first and base-class entries second, so the
        // selection-dependent entries below follow both.
        choiceField.drawEntries(document_writer);
        super.drawDictionary(document_writer);
        // Value entries are written only for a widget that holds its own value, and only if an
        // assignment exists or the source carried an annotation entry. An assignment whose option
        // array is empty writes nothing here.
        if (!inheritsValue() && (valuesAssigned && selectedValues.length > 0 || !valuesAssigned && choiceField.getAnnotationRef() != null))
        {
            document_writer.writeName((byte)86);
            if (valuesAssigned)
            {
                // Writes the selected option values, then the indices of the same options. Both
                // loops skip null options, so the two arrays stay aligned.
                document_writer.writeArrayOpen();
                for (int i = 0; (i < selectedValues.length ? 1 : 0) != 0; i++)
                    if (selectedValues[i] != null)
                        selectedValues[i].getValue().draw(document_writer);

                document_writer.writeArrayClose();
                document_writer.writeName((byte)73);
                document_writer.writeArrayOpen();
                for (int j = 0; (j < selectedValues.length ? 1 : 0) != 0; j++)
                {
                    if (selectedValues[j] != null)
                        document_writer.writeNumber(selectedValues[j].getIndex());
                }

                document_writer.writeArrayClose();
            }
            // Without an assignment, the source entry and any extra value node are copied. Legacy
            // mode also copies them after the new arrays.
            if (!valuesAssigned || flag)
            {
                choiceField.getAnnotationRef().draw(document_writer);
                if (choiceField.getValueNode() != null)
                {
                    choiceField.getValueNode().getHeader().draw(document_writer);
                    choiceField.getValueNode().getValue().draw(document_writer);
                }
            }
        }
        if (choiceField.getBorderStyleDict() != null)
        {
            document_writer.writeName(FormField.text_MK);
            choiceField.getBorderStyleDict().draw(document_writer);
        }
        if (choiceField.getAppearanceCharacteristics() != null)
        {
            document_writer.writeName(FormField.text_BS);
            choiceField.getAppearanceCharacteristics().draw(document_writer);
        }
        // A new appearance is generated when this widget holds an assigned value and has no
        // children, or when it inherits its value. Otherwise the source appearance dictionary is
        // copied along with its default appearance string.
        if (valuesAssigned && !hasChildFields() || inheritsValue())
        {
            // A missing font falls back to the form's substitute font when that is enabled and
            // set. Otherwise FontNotFoundException stops the write.
            if (getFont() == null)
            {
                if (!getUseSubstituteFont() || getUseSubstituteFont() && document_writer.getDocument().getForm().getSubstituteFont() == null)
                    throw new FontNotFoundException(ListBoxFieldWidget.messages[0]);
                setFont(document_writer.getDocument().getForm().getSubstituteFont());
            }
            getForm().writeDefaultAppearance(document_writer, getFont(), getFontSize(), getTextColor());
            writeNormalAppearance(document_writer);
            // Legacy mode also copies the source appearance dictionary after the generated one.
            if (flag)
                if (choiceField.getAppearanceDict() != null)
                {
                    getForm().writeDefaultAppearanceStream(document_writer, choiceField.findDefaultAppearance());
                    document_writer.writeName(FormField.text_AP);
                    choiceField.getAppearanceDict().draw(document_writer);
                }
        } else
        if (choiceField.getAppearanceDict() != null)
        {
            getForm().writeDefaultAppearanceStream(document_writer, choiceField.findDefaultAppearance());
            document_writer.writeName(FormField.text_AP);
            choiceField.getAppearanceDict().draw(document_writer);
        }
        // Copies the source appearance state entry when one is present.
        if (choiceField.getNumberObject() != null)
        {
            document_writer.writeName(FormField.text_AS);
            choiceField.getNumberObject().draw(document_writer);
        }
        getForm().writeDefaultResourcesReference(document_writer, choiceField.findResources());
        // A page reference is written only for a positive page number.
        if (pageNumber > 0)
        {
            document_writer.writeName((byte)80);
            document_writer.writeReferenceShallow(document_writer.getPageObject(pageNumber));
        }
        // The structure parent reference is written only when a structure element was attached and
        // a slot index is assigned.
        if (getStructureElement() != null && getSlotIndex() != -1)
            getStructureElement().writeParentReference(document_writer, getSlotIndex());
    }

    private void loadChoiceItems()
    {
        boolean flag = PdfFormField.legacyMode;
        Object obj = null;
        // Options come from the source field, or from the parent field when this widget inherits
        // its value. With neither, the list stays empty but non-null, so later calls do not load
        // it again.
        if (choiceField.getOptions() != null)
            obj = choiceField.getOptions();
        else
        if (inheritsValue())
            obj = ((PdfChoiceField)getParent().toPdfFormField()).getOptions();
        choiceItems = new ChoiceItemList();
        if (obj != null)
        {
            for (int i = 0; (i < ((PdfArray) (obj)).size() ? 1 : 0) != 0; i++)
            {
                // A bare string is added by name only. In legacy mode it also falls through to the
                // pair check, which it cannot match.
                if (((PdfArray) (obj)).getItem(i).getType() == ObjectType.STRINGOBJECT)
                {
                    choiceItems.add(((StringObject)((PdfArray) (obj)).getItem(i)).getText());
                    if (!flag)
                        continue;
                }
                if (((PdfArray) (obj)).getItem(i).getType() == ObjectType.ARRAYOBJECT)
                {
                    // option pair: [export value, display name]
                    PdfArray pdfarray = (PdfArray)((PdfArray) (obj)).getItem(i);
                    // Item 1 is passed first and item 0 second.
                    choiceItems.add(((StringObject)pdfarray.getItem(1)).getText(), ((StringObject)pdfarray.getItem(0)).getText());
                }
            }

        }
    }

    private void writeNormalAppearance(DocumentWriter document_writer)
    {
        float height;
        float width;
        // For a rotation of 90 or 270 degrees, the field height is passed as the first dimension
        // and the width as the second, unless legacy mode swaps them. For any other rotation, the
        // width goes first.
        if (getRotate() % 360 == 90 || getRotate() % 360 == 270)
        {
            height = choiceField.getHeight();
            width = choiceField.getWidth();
            if (PdfFormField.legacyMode)
            {
                height = choiceField.getWidth();
                width = choiceField.getHeight();
            }
        } else
        {
            height = choiceField.getWidth();
            width = choiceField.getHeight();
        }
        document_writer.writeName(FormField.text_AP);
        document_writer.writeDictionaryOpen();
        document_writer.writeName(FormField.text_N);
        // The writer draws the list contents and builds its buffer. That buffer is added to the
        // document resources and referenced as the normal appearance inside an inline appearance
        // dictionary.
        ListBoxFieldWriter listboxfieldwriter = new ListBoxFieldWriter(this, height, width, document_writer, document_writer.getCompressor());
        listboxfieldwriter.drawContents();
        listboxfieldwriter.createPageBuffer();
        document_writer.writeReference(document_writer.getResources().add(listboxfieldwriter));
        document_writer.writeDictionaryClose();
    }

    public void drawOnPageIndex(PageWriter page_writer, int i)
    {
        boolean flag = PdfFormField.legacyMode;
        // A visible field with no assignment and a source appearance has that appearance stream
        // copied to the page. An assigned field, or one without a source appearance, draws nothing
        // here.
        if (choiceField.isVisible())
        {
            if (valuesAssigned || choiceField.getAppearanceDict() == null)
                return;
            // If no stream object is found, bytes cached by an earlier call are reused. With no
            // bytes at all, nothing is drawn.
            ObjectOffsetTable objectoffsettable = choiceField.findValueObject();
            if (objectoffsettable != null)
                appearanceBytes = objectoffsettable.getDecodedBytes();
            if (appearanceBytes == null)
                return;
            float height;
            float width;
            if (getRotate() % 360 == 90 || getRotate() % 360 == 270)
            {
                height = choiceField.getHeight();
                width = choiceField.getWidth();
                if (flag)
                {
                    height = choiceField.getWidth();
                    width = choiceField.getHeight();
                }
            } else
            {
                height = choiceField.getWidth();
                width = choiceField.getHeight();
            }
            CompressionBuffer compressionbuffer = page_writer.getDocumentWriter().createBuffer();
            ListBoxFieldWriter listboxfieldwriter = new ListBoxFieldWriter(this, height, width, page_writer.getDocumentWriter(), compressionbuffer);
            // The decoded source bytes are copied into the buffer unchanged, and the font
            // resources come from the source stream object.
            compressionbuffer.reserveBuffer(appearanceBytes.length).writeBytes(appearanceBytes);
            listboxfieldwriter.loadFontResources(objectoffsettable);
            listboxfieldwriter.createPageBuffer();
            // Saves and restores graphics state around a translation to the field's left edge and
            // its top in PDF coordinates, which is the field's Y plus its height converted by
            // getPdfY. The index i is one-based.
            page_writer.write_q_();
            page_writer.write_cm(1.0F, 0.0F, 0.0F, 1.0F, choiceField.getRectangle().getLeft().getFloatValue(), page_writer.getDimensions().getPdfY(choiceField.getY(page_writer.getDocument().getPages().getPage(i - 1)) + choiceField.getHeight()));
            page_writer.write_Do(listboxfieldwriter);
            page_writer.write_Q();
            // Outside legacy mode, drawing ends here. A field that is not visible, or a field in
            // legacy mode, goes on to drawAppearance.
            if (!flag)
                return;
        }
        drawAppearance(page_writer, i);
    }

    private void drawAppearance(PageWriter page_writer, int i)
    {
        float height;
        float width;
        if (getRotate() % 360 == 90 || getRotate() % 360 == 270)
        {
            height = choiceField.getHeight();
            width = choiceField.getWidth();
            if (PdfFormField.legacyMode)
            {
                height = choiceField.getWidth();
                width = choiceField.getHeight();
            }
        } else
        {
            height = choiceField.getWidth();
            width = choiceField.getHeight();
        }
        // Regenerates the list contents instead of reusing source bytes, and loads fonts without a
        // source object.
        ListBoxFieldWriter listboxfieldwriter = new ListBoxFieldWriter(this, height, width, page_writer.getDocumentWriter(), page_writer.getDocumentWriter().createBuffer());
        listboxfieldwriter.drawContents();
        listboxfieldwriter.loadFontResources((ObjectOffsetTable)null);
        listboxfieldwriter.createPageBuffer();
        page_writer.write_q_();
        page_writer.write_cm(1.0F, 0.0F, 0.0F, 1.0F, choiceField.getRectangle().getLeft().getFloatValue(), page_writer.getDimensions().getPdfY(choiceField.getY(page_writer.getDocument().getPages().getPage(i - 1)) + choiceField.getHeight()));
        page_writer.write_Do(listboxfieldwriter);
        page_writer.write_Q();
    }

    public RgbColor getBackgroundColor()
    {
        return choiceField.getBackgroundColor();
    }

    public DeviceColor getBorderColor()
    {
        return choiceField.getBorderColor();
    }

    public BorderStyle getBorderStyle()
    {
        return choiceField.getBorderStyle();
    }

    public int getRotate()
    {
        return choiceField.getRotate();
    }

    public DeviceColor getTextColor()
    {
        return choiceField.getTextColor();
    }

    /**
     * A font set on this widget takes priority over the source field's font.
     */
    public Font getFont()
    {
        if (super.getFont() != null)
            return super.getFont();
        else
            return choiceField.getFont();
    }

    /**
     * A font size above -1 counts as set locally; otherwise the source field's size is used.
     */
    public float getFontSize()
    {
        if (super.getFontSize() > -1F)
            return super.getFontSize();
        else
            return choiceField.getFontSize();
    }
    
    
    /**
     * A one-character string gets an extra XOR with a fixed key before decodeString runs.
     */
    private static char[] decodeChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= ']';
        return chars;
    }
    
    /**
     * XORs each character with a key chosen by its index modulo 5, then interns the resulting
     * string.
     */
    private static String decodeString(char [] chars)
    {
        int length = chars.length;
		for(int i = 0; length > i; i++)
		{
		    chars[i] ^= i % 5 == 4 ? 93 : i % 5 == 3 ? 62 : i % 5 == 2 ? 117 : i % 5 == 1 ? 20 : i % 5 == 0 ? 65 : 0;
		}
		return (new String(chars)).intern();
	}
}
