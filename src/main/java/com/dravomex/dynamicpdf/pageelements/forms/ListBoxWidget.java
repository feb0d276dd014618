/*
 * Turns a ListBox page element into a PDF choice field and, for a placed widget, into its widget
 * annotation, with one or several selected items. The constructors take field flags, tooltip and
 * mapping name from the ListBox, and the styling getters forward to it. drawDictionary writes /I,
 * /V and /DV as arrays when several items are selected and the multi-select flag is set, or as
 * single entries otherwise, then the /Opt list. A widget with no child fields also gets the
 * annotation keys, font resources, /MK and, unless the form needs appearances, an /AP reference to
 * the appearance built earlier by drawOnPage or writeAppearance. getValue, getValues and
 * getOptions report display names only, never export values.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.ListBoxField;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ListBoxFieldWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;

public class ListBoxWidget extends ListBoxField
{
    /**
     * Annotation rectangle edges, written to /Rect as left, bottom, right, top; they stay zero for
     * widgets made by the two-argument constructor.
     */
    private float rectLeft;
    private float rectRight;
    private float rectBottom;
    private float rectTop;
    /**
     * Index given to the writer's getPageObject to find the page referenced by /P.
     */
    private int pageIndex;
    /**
     * Source page element; items, selection and styling are read from it whenever needed, so
     * changes made before writing reach the output.
     */
    private ListBox listBox;
    /**
     * Created on the first call to createChildField and returned by later calls; the field held
     * here ends up as this widget's parent.
     */
    private FormField kidField = null;
    /**
     * Width and height handed to the appearance builder; both are zero for widgets made by the
     * two-argument constructor.
     */
    private float formWidth = 0F;
    private float formHeight = 0F;
    /**
     * Appearance stream built by drawOnPage or writeAppearance and referenced from /AP; each of
     * those calls replaces it.
     */
    private ListBoxFieldWriter appearance = null;
    /**
     * Message for the GeneratorException raised when several items are selected without the
     * multi-select flag, computed once when the class loads.
     */
    private static String errorMessage = decodeString(decodeChars(""));

    /**
     * Builds a placed widget; tooltip and mapping name are applied only when set, so a null keeps
     * whatever the superclass holds.
     */
    ListBoxWidget(String name, ListBox listBox, float pageFormWidth, float pageFormHeight, float rectBottom, float rectLeft, float rectRight, float rectTop, int pageIndex)
    {
        super(name, listBox.getFieldFlags());

        if (listBox.getToolTip() != null)
        {
            super.setAlternateName(listBox.getToolTip());
        }
        if (listBox.getMappingName() != null)
        {
            super.setMappingName(listBox.getMappingName());
        }
        this.listBox = listBox;

        this.formWidth = pageFormWidth;
        this.formHeight = pageFormHeight;
        this.rectTop = rectTop;
        this.rectLeft = rectLeft;
        this.rectRight = rectRight;
        this.rectBottom = rectBottom;

        this.pageIndex = pageIndex;
    }

    /**
     * Builds a field with no geometry or page, as createChildField does for the parent field;
     * rectangle, page index and form size stay zero.
     */
    ListBoxWidget(String name, ListBox listBox)
    {
        super(name, listBox.getFieldFlags());

        if (listBox.getToolTip() != null)
        {
            super.setAlternateName(listBox.getToolTip());
        }
        if (listBox.getMappingName() != null)
        {
            super.setMappingName(listBox.getMappingName());
        }
        this.listBox = listBox;
    }

    public String getValue()
    {
        // Selected item names are appended in selection order with nothing between them, so
        // selections A and B give "AB".
        String value = "";
        ChoiceItem[] selectedItems = this.listBox.getItems().getSelectedItems();

        if (selectedItems != null && selectedItems.length > 0)
        {
            int controlFlag = FormElement.controlFlag;
            int i = 0;
            boolean checkBounds = controlFlag == 0;
            do
            {
                if (checkBounds)
                {
                    if (i < selectedItems.length)
                    {
                        checkBounds = false;
                    }
                    else
                    {
                        break;
                    }
                }

                // Both branches append the name directly; the first pass simply starts from the
                // empty string.
                if (value.equals(""))
                {
                    value = value + selectedItems[i].getItemName();
                }
                else
                {
                    value = value + "" + selectedItems[i].getItemName();
                }
                i++;
                checkBounds = true;
            }
            while (true);
        }
        else
        {
            // With no selection the last item's name is returned instead.
            value = this.listBox.getItems().getChoiceItem(this.listBox.getItems().size() - 1).getItemName();
        }

        return value;
    }

    public int indexOfValue(String value)
    {
        // Looks the item up with getChoiceItem(value) in the parent ListBox when the name is
        // inherited from a ListBoxWidget parent, otherwise in this list, then returns its position
        // in this widget's own list.
        if (this.getParent() instanceof ListBoxWidget && super.inheritsName() == true)
        {
            return this.listBox.getItems().indexOf(((ListBoxWidget)this.getParent()).getListBox().getItems().getChoiceItem(value));
        }
        else
        {
            return this.listBox.getItems().indexOf(this.listBox.getItems().getChoiceItem(value));
        }
    }
    
    public String[] getOptions()
    {
        int controlFlag = FormElement.controlFlag;
        String[] options = null;

        // A widget that inherits its name from a ListBoxWidget parent lists the parent's items;
        // otherwise its own, one display name per item in list order.
        if (this.getParent() instanceof ListBoxWidget && super.inheritsName() == true)
        {
            ListBoxWidget parent = (ListBoxWidget)this.getParent();
            options = new String[parent.getListBox().getItems().size()];
 
            int i = 0;
            // With controlFlag zero the index is tested before each pass, so an empty list yields
            // an empty array.
            boolean checkBounds = controlFlag == 0;
            do
            {
                if (checkBounds)
                {
                    if (i < parent.getListBox().getItems().size())
                    {
                        checkBounds = false;
                    }
                    else
                    {
                        break;
                    }
                }

                options[i] = parent.getListBox().getItems().getChoiceItem(i).getItemName();

                i++;
                checkBounds = true;
            }
            while (true);
        }
        else
        {
            options = new String[this.listBox.getItems().size()];

            int i = 0;
            boolean checkBounds = controlFlag == 0;
            do
            {
                if (checkBounds)
                {
                    if (i < this.listBox.getItems().size())
                    {
                        checkBounds = false;
                    }
                    else
                    {
                        break;
                    }
                }

                options[i] = this.listBox.getItems().getChoiceItem(i).getItemName();

                i++;
                checkBounds = true;
            }
            while (true);
        }

        return options;
    }

    public int getValueCount()
    {
        // Counts every item in the list, selected or not.
        return this.listBox.getItems().size();
    }

    public ListBox getListBox()
    {
        return this.listBox;
    }

    public void setValues(String[] value)
    {
    }

    public String[] getValues()
    {
        // Returns the selected names in order; a null selection gives an empty array rather than
        // null.
        ChoiceItem[] selectedItems = this.listBox.getItems().getSelectedItems();
        if (selectedItems == null)
        {
            return new String[0];
        }
        String[] values = new String[selectedItems.length];
        for (int i = 0; i < selectedItems.length; i++)
        {
            values[i] = selectedItems[i].getItemName();
        }
        return values;
    }

    void setListBox(ListBox value)
    {
        // Replaces the source element and re-applies its tooltip, when set, and its field flags.
        this.listBox = value;

        if (value.getToolTip() != null)
        {
            super.setAlternateName(value.getToolTip());
        }
        super.setFlag((value.getFieldFlags()));
    }

    FormField createChildField(FormFieldList container)
    {
        // Lazy creation: the new field has the same name and ListBox, is added to the container,
        // and this widget is detached and re-added as its child; repeat calls return the same
        // field unchanged.
        if (kidField == null)
        {
            this.kidField = new ListBoxWidget(this.getName(), this.listBox);
            container.add(this.kidField);

            this.detach();
            this.kidField.getChildFields().add(this);
        }

        return this.kidField;
    }

    public String getDefault()
    {
        // Same result as getValue, so a multi-item default is the joined names, for example "AB".
        return getValue();
    }

    protected void drawDictionary(DocumentWriter writer)
    {
        int controlFlag = FormElement.controlFlag;
        // Superclass entries come first; the rest adds choice, annotation and structure entries to
        // the same dictionary.
        super.drawDictionary(writer);

        // Choice entries are written only when the value is not inherited and the list has at
        // least one item.
        if (super.inheritsValue() == false && this.listBox.getItems().size() > 0)
        {
            ChoiceItem[] selectedItems = this.listBox.getItems().getSelectedItems();
            ChoiceItem selectedItem = null;

            // Two or more selected items take the array path; without bit 22 of the field flags
            // set, generation stops with a GeneratorException before any choice entry is written.
            if (selectedItems != null && selectedItems.length > 1)
            {
                // 2097152 is the multi-select field flag
                if ((this.listBox.getFieldFlags() & 2097152) == 0)
                {
                    throw new GeneratorException(errorMessage);
                }

                // Multiple selection list box.
                int selectedIndex = -1;
                // /I lists the position of each selected item; an item whose indexOf is negative
                // is skipped, so the array can be shorter than the selection.
                writer.writeName((byte)'I');
                writer.writeArrayOpen();

                int i = 0;
                boolean checkBounds = controlFlag == 0;
                do
                {
                    if (checkBounds)
                    {
                        if (i < selectedItems.length)
                        {
                            checkBounds = false;
                        }
                        else
                        {
                            break;
                        }
                    }

                    selectedIndex = this.listBox.getItems().indexOf(selectedItems[i]);

                    if (selectedIndex >= 0)
                    {
                        writer.writeNumber(selectedIndex);
                    }

                    i++;
                    checkBounds = true;
                }
                while (true);

                writer.writeArrayClose();

                // /V and /DV receive the same array from writeItemValues.
                writer.writeName(com.dravomex.dynamicpdf.forms.FormField.text_V);
                this.writeItemValues(selectedItems, writer);

                writer.writeName(FormField.text_DV);
                this.writeItemValues(selectedItems, writer);
            }
            // With zero or one selection this single-value path runs instead; with controlFlag
            // zero only one of the two paths runs.
            if (selectedItems == null || selectedItems.length <= 1 || controlFlag != 0)
            {
                // Single selection list box
                // Selected index field

                writer.writeName((byte)'I');
                writer.writeArrayOpen();

                // The first selected item is used or, with no selection, the last item in the
                // list; items [A, B, C] with nothing selected give /I [2].
                if (selectedItems != null && selectedItems.length != 0)
                {
                    selectedItem = selectedItems[0];
                }
                else
                {
                    selectedItem = this.listBox.getItems().getChoiceItem(this.listBox.getItems().size() - 1);
                }

                writer.writeNumber(this.listBox.getItems().indexOf(selectedItem));
                writer.writeArrayClose();
                
                writer.writeName(com.dravomex.dynamicpdf.forms.FormField.text_V);
                // /V takes the export value when set, otherwise the display name; /DV below
                // repeats the same value as the reset value.
                if (selectedItem.getExportValue() == null)
                {
                    writer.writeText(selectedItem.getItemName());
                    if (controlFlag != 0)
                    {
                        writer.writeText(selectedItem.getExportValue());
                    }
                }
                else
                {
                    writer.writeText(selectedItem.getExportValue());
                }

                // Default value
                writer.writeName(com.dravomex.dynamicpdf.forms.FormField.text_DV);
                if (selectedItem.getExportValue() == null)
                {
                    writer.writeText(selectedItem.getItemName());
                    if (controlFlag != 0)
                    {
                        writer.writeText(selectedItem.getExportValue());
                    }
                }
                else
                {
                    writer.writeText(selectedItem.getExportValue());
                }

            }

            // /Opt lists the items in order: a plain name for an item without an export value, or
            // an [export value, display name] array.
            writer.writeName(com.dravomex.dynamicpdf.forms.ChoiceField.text_Opt);

            writer.writeArrayOpen();
            int i = 0;
            // With controlFlag zero the index is tested before every pass, so the loop behaves
            // like a for loop over the items.
            boolean checkBounds = controlFlag == 0;
            do
            {
                if (checkBounds)
                {
                    if (i < this.listBox.getItems().size())
                    {
                        checkBounds = false;
                    }
                    else
                    {
                        break;
                    }
                }

                if (this.listBox.getItems().getChoiceItem(i).getExportValue() == null)
                {
                    writer.writeText(this.listBox.getItems().getChoiceItem(i).getItemName());
                    if (controlFlag != 0)
                    {
                        writer.writeArrayOpen();
                        writer.writeText(this.listBox.getItems().getChoiceItem(i).getExportValue());
                        writer.writeText(this.listBox.getItems().getChoiceItem(i).getItemName());
                        writer.writeArrayClose();
                    }   
                }
                else
                {
                    writer.writeArrayOpen();
                    writer.writeText(this.listBox.getItems().getChoiceItem(i).getExportValue());
                    writer.writeText(this.listBox.getItems().getChoiceItem(i).getItemName());
                    writer.writeArrayClose();
                }

                i++;
                checkBounds = true;
            }
            while (true);
            writer.writeArrayClose();
        }

        // Only a field without children is written as a widget annotation too; a parent made by
        // createChildField carries the field entries alone.
        if (!this.hasChildFields())
        {
            // type field
            writer.writeName(Resource.text_Type);
            writer.writeName(FormField.text_Annot);

            // subtype field
            writer.writeName(Resource.text_SubType);
            writer.writeName(FormField.text_Widget);

            // /F is left out when the print mode is NONE, so the annotation flags default to zero.
            if (this.listBox.getPrintMode() != AnnotationFlag.NONE)
            {
                // flags
                writer.writeName(FormField.text_F);
                writer.writeNumber(this.listBox.getPrintMode().getValue());
            }

            // Page
            writer.writeName(FormField.text_P);
            // /P references the page object found at pageIndex.
            writer.writeReferenceShallow(writer.getPageObject(this.pageIndex));

            // rectangle
            writer.writeName(FormField.text_Rect);
            writer.writeArrayOpen();
            writer.writeNumber(this.rectLeft);
            writer.writeNumber(this.rectBottom);
            writer.writeNumber(this.rectRight);
            writer.writeNumber(this.rectTop);
            writer.writeArrayClose();

            // Border style
            if (this.listBox.getBorderStyle() != null)
            {
                this.listBox.getBorderStyle().draw(writer);
            }

            // Font resources and /DA come before /MK and /AP; writeFontResources may store the
            // form's default font on the ListBox.
            this.writeFontResources(writer);

            this.writeAppearanceCharacteristics(writer);

            // When the form asks viewers to build appearances no /AP is written; otherwise the
            // stored appearance is referenced, so drawOnPage or writeAppearance must have run
            // before this method.
            if (!this.getForm().needsAppearances())
                this.writeAppearanceDictionary(writer);
        }

        // The structure parent reference is written only for a tagged document, a widget whose
        // slot index is not -1, and a visible list box.
        if (writer.getDocument().getTag() != null && this.getSlotIndex() != -1 && this.listBox.isVisible())
        {
            this.getStructureElement().writeParentReference(writer, this.getSlotIndex());
        }
    }

    private void writeItemValues(ChoiceItem[] selectedItems, DocumentWriter writer)
    {
        // Writes one value for /V or /DV. The array must hold at least one item, because the
        // single-value case reads index 0.
        int controlFlag = FormElement.controlFlag;
        // More than one item gives an array holding each item's export value, or its name where
        // none is set, for example [(a) (Banana)].
        if (selectedItems.length > 1)
        {
            writer.writeArrayOpen();

            int i = 0;
            boolean checkBounds = controlFlag == 0;
            do
            {
                if (checkBounds)
                {
                    if (i < selectedItems.length)
                    {
                        checkBounds = false;
                    }
                    else
                    {
                        break;
                    }
                }

                if (selectedItems[i].getExportValue() == null)
                {
                    writer.writeText(selectedItems[i].getItemName());
                    if (controlFlag != 0)
                    {
                        writer.writeText(selectedItems[i].getExportValue());      
                    }
                }
                else
                {
                    writer.writeText(selectedItems[i].getExportValue());
                }

                i++;
                checkBounds = true;
            }
            while (true);

            writer.writeArrayClose();
            if (controlFlag == 0)
            {
                return;
            }
        }

        // A single item gives its name when no export value is set, otherwise its export value.
        if (selectedItems[0].getExportValue() == null)
        {
            writer.writeText(selectedItems[0].getItemName());
            if (controlFlag == 0)
            {
                return;
            }
        }

        writer.writeText(selectedItems[0].getExportValue());
    }

    /**
     * Writes out the appearance characteristics
     * 
     * @param writer The document writer
     */
    private void writeAppearanceCharacteristics(DocumentWriter writer)
    {
        writer.writeName(FormField.text_MK);
        writer.writeDictionaryOpen();

        // /R gets the rotation reduced modulo 360 and is written only when positive, so 0, 360 and
        // negative values leave it out.
        int normalizedRotate = this.listBox.getRotate() % 360;
        if (normalizedRotate > 0)
        {
            writer.writeName((byte)'R');
            writer.writeNumber(normalizedRotate);
        }
        // /BC and /BG appear only for colours that are set, each written through its own
        // drawArray.
        if (this.listBox.getBorderColor() != null)
        {
            writer.writeName(FormField.text_BC);
            this.listBox.getBorderColor().drawArray(writer);
        }
        if (this.listBox.getBackgroundColor() != null)
        {
            writer.writeName(FormField.text_BG);
            this.listBox.getBackgroundColor().drawArray(writer);
        }

        writer.writeDictionaryClose();
    }

    /**
     * Ensures the font has been loaded in the resource collection
     * 
     * @param writer The document writer
     */
    private void writeFontResources(DocumentWriter writer)
    {
        // A missing font is replaced on the ListBox itself with the form default, so later getFont
        // calls return that font.
        if (this.listBox.getFont() == null)
        {
            this.listBox.setFont(this.getForm().getDefaultFont());
        }

        // The font joins the form object's resources before they are written, so the /DA that
        // follows refers to a font that is present.
        this.getForm().getFormObject().addFont(this.listBox.getFont());
        this.getForm().writeFormObjectResources(writer);
        this.getForm().writeDefaultAppearance(writer, this.listBox.getFont(), this.listBox.getFontSize(), this.listBox.getTextColor());
    }

    /**
     * Writes out the appearance dictionary
     * 
     * @param writer The document writer
     */
    private void writeAppearanceDictionary(DocumentWriter writer)
    {
        writer.writeName(FormField.text_AP);
        writer.writeDictionaryOpen();
        writer.writeName((byte)'N');
        // /N names the normal appearance; the stored appearance is added to the writer's resources
        // and the result written as a reference, so it must already exist.
        writer.writeReference(writer.getResources().add(this.appearance));
        writer.writeDictionaryClose();
    }

    /**
     * Writes out the appearance for the list box
     * 
     * @param writer The document writer
     */
    public void writeAppearance(DocumentWriter writer)
    {
        // Uses the writer's main compressor and skips the font loading step that drawOnPage
        // performs; any earlier appearance is replaced.
        this.appearance = new ListBoxFieldWriter(this, this.formWidth, this.formHeight, writer, writer.getCompressor());
        this.appearance.drawContents();
        this.appearance.createPageBuffer();
    }
    
    public void drawOnPage(PageWriter pageWriter)
    {
        // An invisible list box draws nothing and leaves any earlier appearance in place.
        if (this.listBox.isVisible())
        {
            // The appearance is rebuilt with the document writer's secondary compressor, and its
            // fonts are loaded before the page buffer is made.
            CompressionBuffer compressor = pageWriter.getDocumentWriter().getSecondaryCompressor();
            appearance = new ListBoxFieldWriter(this, formWidth, formHeight, pageWriter.getDocumentWriter(), compressor);
            appearance.drawContents();
            appearance.loadFontResources((ObjectOffsetTable) null);
            appearance.createPageBuffer();

            // q and Q save and restore the graphics state so the translations below stay local to
            // this drawing.
            pageWriter.write_q_();
            // Moves the origin to the page point converted from the list box's x and from its y
            // plus height.
            pageWriter.write_cm(1, 0 ,0, 1,  pageWriter.getDimensions().getPdfX(this.listBox.getX()),
                pageWriter.getDimensions().getPdfY(this.listBox.getY() + this.listBox.getHeight()));

            // Java's % keeps the sign, so 450 becomes 90 while -90 stays negative and gets no
            // shift; only 90 and 270 are shifted.
            int normalizedRotate = this.listBox.getRotate() %  360;
            if (normalizedRotate > 0)
            {
                if (normalizedRotate == 90 || normalizedRotate == 270)
                {
                    // For a quarter turn the origin moves on the y axis by minus (width minus
                    // height); a box 120 wide and 40 high moves by -80.
                    pageWriter.write_cm(1, 0, 0, 1, 0, -(this.listBox.getWidth() - this.listBox.getHeight()));
                }
            }

            // Paints the freshly built appearance as an XObject at the translated origin.
            pageWriter.write_Do(this.appearance);

            pageWriter.write_Q();
        }
    }

    /**
     * Gets the font of the field
     * @return Gets the font of the field
     */
    public Font getFont()
    {
        // This and the following style getters read the ListBox on each call instead of keeping
        // copies.
        return this.listBox.getFont();
    }

    /**
     * Gets the font size of the field
     * @return Gets the font size of the field
     */
    public float getFontSize()
    {
        return this.listBox.getFontSize();
    }

    /**
     * Gets the border style of the field
     * @return Gets the border style of the field
     */
    public BorderStyle getBorderStyle()
    {
        return this.listBox.getBorderStyle();
    }

    /**
     * Gets the border color of the field
     * @return Gets the border color of the field
     */
    public DeviceColor getBorderColor()
    {
        return this.listBox.getBorderColor();
    }

    /**
     * Gets the background color of the field
     * @return Gets the background color of the field
     */
    public RgbColor getBackgroundColor()
    {
        return this.listBox.getBackgroundColor();
    }

    /**
     * Gets the text color of the field
     * @return Gets the text color of the field
     */
    public DeviceColor getTextColor()
    {
        return this.listBox.getTextColor();
    }

    /**
     * Gets the rotation of the field
     * @return Gets the rotation of the field
     */
    public int getRotate()
    {
        return this.listBox.getRotate();
    }
    
    private static char[] decodeChars(String input)
    {
        // A one-character input has its character XORed with a fixed value; empty and longer
        // inputs come back unchanged as a char array.
        char[] output = input.toCharArray();
        
        if (output.length == 1)
        {
            output[0] = (char)(output[0] ^ 40);
        }
        
        return output;
    }
    
    private static String decodeString(char[] input)
    {
        // Each character is XORed in place with one of five masks picked by its index modulo 5, so
        // the mask pattern repeats every five characters.
        for (int index = 0, size = input.length; index < size; index++)
        {
            int mask = 0;
            
            switch (index % 5)
            {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 40;
                    break;
            }
            
            input[index] = (char)(input[index] ^ mask);
        }
        
        // Interning makes equal results share one String instance.
        return (new String(input)).intern();
    }
}
