/*
 * Turns a ComboBox page element into a PDF choice field and, for a placed widget, into its widget
 * annotation as well. The constructors copy the field flags, tooltip and mapping name from the
 * ComboBox and keep its geometry, and the styling getters forward to that ComboBox. drawDictionary
 * writes the selection (/I, /V, /DV) and the /Opt list. For a widget with no child fields it also
 * writes the annotation keys, font resources, /MK and, unless the form needs appearances, an /AP
 * entry pointing at the appearance built earlier by drawOnPage or writeAppearance.
 * createChildField puts a new field with the same name above this widget and moves the widget
 * under it.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ComboBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.ComboBoxAppearance;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;

public class ComboBoxWidget extends ComboBoxField
{
    /**
     * Annotation rectangle edges, written to /Rect in the order left, bottom, right, top; they
     * stay zero for widgets made by the two-argument constructor.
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
     * Source page element; items, selection and styling are read from it each time they are
     * needed, so changes made to it before writing reach the output.
     */
    private ComboBox comboBox;
    /**
     * Created on the first call to createChildField and returned by later calls; the field held
     * here becomes this widget's parent, not its child.
     */
    private FormField kidField = null;
    /**
     * Width and height handed to the appearance builder; both stay zero for widgets made by the
     * two-argument constructor.
     */
    private float formWidth = 0F;
    private float formHeight = 0F;
    /**
     * Appearance stream built by drawOnPage or writeAppearance and referenced from /AP; each of
     * those calls replaces the previous one.
     */
    private ComboBoxAppearance appearance = null;
    /**
     * Message for the GeneratorException raised when a combo box has more than one selected item,
     * computed once when the class loads.
     */
    private static String errorMessage = decodeString(decodeChars(""));
    
    /**
     * Builds a placed widget; tooltip and mapping name are applied only when set, so a null leaves
     * whatever the superclass already holds.
     */
    ComboBoxWidget(String name, ComboBox comboBox, float pageFormWidth, float pageFormHeight, float rectBottom, float rectLeft, float rectRight, float rectTop, int pageIndex)
    {
        super(name, comboBox.getFieldFlags());

        if (comboBox.getToolTip() != null)
        {
            super.setAlternateName(comboBox.getToolTip());
        }
        if (comboBox.getMappingName() != null)
        {
            super.setMappingName(comboBox.getMappingName());
        }

        this.comboBox = comboBox;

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
     * rectangle, page index and form size keep their zero defaults.
     */
    ComboBoxWidget(String name, ComboBox comboBox)
    {
        super(name, comboBox.getFieldFlags());

        if (comboBox.getToolTip() != null)
        {
            super.setAlternateName(comboBox.getToolTip());
        }
        if (comboBox.getMappingName() != null)
        {
            super.setMappingName(comboBox.getMappingName());
        }

        this.comboBox = comboBox;
    }
    
    public String getDefault()
    {
        ChoiceItem firstItem = null;
        ChoiceItem[] kidItems = null;
        // When this widget inherits its name from a ComboBoxWidget parent, the parent's selection
        // is consulted instead of this combo box's own.
        if (this.getParent() instanceof ComboBoxWidget && super.inheritsName() == true)
        {
            kidItems = ((ComboBoxWidget)this.getParent()).getComboBox().getItems().getSelectedItems();
        }
        else
        {
            kidItems = this.comboBox.getItems().getSelectedItems();
        }
        // With one or more selected items the last one wins, so a selection [A, C] gives C; both
        // branches pick index length - 1.
        if (kidItems != null && kidItems.length > 0)
        {
            if (kidItems.length == 1)
            {
                firstItem = kidItems[0];
            }
            else
            {
                firstItem = kidItems[kidItems.length - 1];
            }
        }
        else if (this.comboBox.getItems().size() > 0)
        {
            // With nothing selected, the last item of this widget's own list is used even when the
            // parent's selection was the one checked; an empty list leaves firstItem null and null
            // is returned.
            firstItem = this.comboBox.getItems().getChoiceItem(this.comboBox.getItems().size() - 1);
        }

        if (firstItem != null)
        {
            return firstItem.getItemName();
        }
        else
        {
            return null;
        }
    }

    public ComboBox getComboBox()
    {
        return this.comboBox;
    }

    void setComboBox(ComboBox value)
    {
        // Replaces the source element and re-applies its tooltip, when set, and its field flags.
        this.comboBox = value;

        if (value.getToolTip() != null)
        {
            super.setAlternateName(value.getToolTip());
        }
        super.setFlag((value.getFieldFlags()));
    }

    FormField createChildField(FormFieldList container)
    {
        // Lazy creation: the new field uses the same name and ComboBox, is added to the container,
        // and this widget is detached and re-added as its child; repeat calls change nothing and
        // return the same field.
        if (kidField == null)
        {
            this.kidField = new ComboBoxWidget(this.getName(), this.comboBox);
            container.add(this.kidField);

            this.detach();
            this.kidField.getChildFields().add(this);
        }

        return this.kidField;
    }

    protected void drawDictionary(DocumentWriter writer)
    {
        int controlFlag = FormElement.controlFlag;
        // Superclass entries come first; everything below adds choice, annotation and structure
        // entries to the same dictionary.
        super.drawDictionary(writer);

        ChoiceItem[] selectedItems = this.comboBox.getItems().getSelectedItems();
        ChoiceItem selectedItem = null;

        // A combo box holds a single selection, so two or more selected items stop generation with
        // a GeneratorException before any choice entries are written.
        if (selectedItems != null)
        {
            if (selectedItems.length > 1)
            {
                throw new GeneratorException(errorMessage);
            }
        }
        
        // The written item is the last selected one or, with no selection, the last item in the
        // list; it stays null only when the list is empty.
        if (selectedItems != null && selectedItems.length > 0)
        {
            selectedItem = selectedItems[selectedItems.length - 1];
        }
        else if (this.comboBox.getItems().size() > 0)
        {
            selectedItem = this.comboBox.getItems().getChoiceItem(this.comboBox.getItems().size() - 1);
        }
        
        // Choice entries are written only when the value is not inherited and the list has at
        // least one item.
        if (!super.inheritsValue() && this.comboBox.getItems().size() > 0)
        {
            if (selectedItem != null)
            {
                // /I holds the zero-based position of the selection in the option list and is left
                // out when indexOf gives a negative result.
                int selectedIndex = this.comboBox.getItems().indexOf(selectedItem);
                
                if (selectedIndex >= 0)
                {
                    writer.writeName((byte)'I');
                    writer.writeArrayOpen();
                    writer.writeNumber(selectedIndex);
                    writer.writeArrayClose();

                }
                
                // /V takes the export value when the item has one, otherwise its display name; /DV
                // below repeats the same value as the field's reset value.
                writer.writeName(FormField.text_V);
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
                
                writer.writeName(FormField.text_DV);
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
            
            // /Opt lists the items in order: a plain text string for an item without an export
            // value, or a two-element array of export value and display name.
            writer.writeName(com.dravomex.dynamicpdf.forms.ChoiceField.text_Opt);
            
            writer.writeArrayOpen();

            int i = 0;
            // With controlFlag zero the index is tested before every pass, so the loop runs like a
            // for loop over the items.
            boolean checkBounds = controlFlag == 0;
            do
            {
                if (checkBounds)
                {
                    if (i < this.comboBox.getItems().size())
                    {
                        checkBounds = false;
                    }
                    else
                    {
                        break;
                    }
                }

                if (this.comboBox.getItems().getChoiceItem(i).getExportValue() == null)
                {
                    writer.writeText(this.comboBox.getItems().getChoiceItem(i).getItemName());
                    if (controlFlag != 0)
                    {
                        writer.writeArrayOpen();
                        writer.writeText(this.comboBox.getItems().getChoiceItem(i).getExportValue());
                        writer.writeText(this.comboBox.getItems().getChoiceItem(i).getItemName());
                        writer.writeArrayClose();
                    }
                }
                else
                {
                    writer.writeArrayOpen();
                    writer.writeText(this.comboBox.getItems().getChoiceItem(i).getExportValue());
                    writer.writeText(this.comboBox.getItems().getChoiceItem(i).getItemName());
                    writer.writeArrayClose();
                }

                i++;
                checkBounds = true;
            }
            while (true);
            
            writer.writeArrayClose();
        }

        // Only a field without children is also written as a widget annotation; a parent built by
        // createChildField carries the field entries alone, while its child carries these.
        if (!this.hasChildFields())
        {
            // type field
            writer.writeName(Resource.text_Type);
            writer.writeName(FormField.text_Annot);

            // subtype field
            writer.writeName(Resource.text_SubType);
            writer.writeName(FormField.text_Widget);

            // /F is left out when the print mode is NONE, so the annotation flags default to zero.
            if (this.comboBox.getPrintMode() != AnnotationFlag.NONE)
            {
                // flags
                writer.writeName(FormField.text_F);
                writer.writeNumber(this.comboBox.getPrintMode().getValue());
            }

            // Page
            writer.writeName(FormField.text_P);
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
            if (this.comboBox.getBorderStyle() != null)
            {
                this.comboBox.getBorderStyle().draw(writer);
            }

            // Font resources and /DA come before /MK and /AP; writeFontResources may also store
            // the form's default font on the ComboBox.
            this.writeFontResources(writer);

            this.writeAppearanceCharacteristics(writer);

            // When the form asks viewers to build appearances no /AP is written; otherwise the
            // stored appearance is referenced, so drawOnPage or writeAppearance must have run
            // before this method.
            if (!this.getForm().needsAppearances())
            {
                this.writeAppearanceDictionary(writer);
            }
        }

        // The structure parent reference is written only for a tagged document, a widget whose
        // slot index is not -1, and a visible combo box.
        if (writer.getDocument().getTag() != null && this.getSlotIndex() != -1 && this.comboBox.isVisible())
        {
            this.getStructureElement().writeParentReference(writer, this.getSlotIndex());
        }
    }

    public void drawOnPage(PageWriter pageWriter)
    {
        // An invisible combo box draws nothing and leaves any earlier appearance in place.
        if (comboBox.isVisible())
        {
            // The appearance is rebuilt here with the document writer's secondary compressor and
            // its fonts are loaded before the page buffer is created.
            CompressionBuffer compressor = pageWriter.getDocumentWriter().getSecondaryCompressor();
            appearance = new ComboBoxAppearance(this, formWidth, formHeight, pageWriter.getDocumentWriter(), compressor);
            appearance.drawContents();
            appearance.loadFontResources((ObjectOffsetTable) null);
            appearance.createPageBuffer();

            // q and Q save and restore the graphics state so the translations below do not affect
            // later page content.
            pageWriter.write_q_();
            // Moves the origin to the page point converted from the combo box's x and from its y
            // plus height.
            pageWriter.write_cm(1, 0, 0, 1, pageWriter.getDimensions().getPdfX(this.comboBox.getX()), pageWriter.getDimensions().getPdfY(this.comboBox.getY() + this.comboBox.getHeight()));

            // Java's % keeps the sign, so 450 becomes 90 while -90 stays -90 and fails the > 0
            // test; only 90 and 270 get the extra shift.
            int normalizedRotate = this.comboBox.getRotate() %  360;
            if (normalizedRotate > 0)
            {
                if (normalizedRotate == 90 || normalizedRotate == 270)
                {
                    // For a quarter turn the origin is shifted on the y axis by minus (width minus
                    // height); a box 100 wide and 20 high moves by -80.
                    pageWriter.write_cm(1, 0, 0, 1, 0, -(this.comboBox.getWidth() - this.comboBox.getHeight()));
                }
            }

            // Paints the freshly built appearance as an XObject at the translated origin.
            pageWriter.write_Do(this.appearance);

            pageWriter.write_Q();
        }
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

        // /R gets the rotation reduced modulo 360 and appears only when that is positive, so 0,
        // 360 and negative values leave it out.
        int normalizedRotate = this.comboBox.getRotate() % 360;
        if (normalizedRotate > 0)
        {
            writer.writeName((byte)'R');
            writer.writeNumber(normalizedRotate);
        }
        // /BC and /BG are written only for colours that are set, each through its own drawArray.
        if (this.comboBox.getBorderColor() != null)
        {
            writer.writeName(FormField.text_BC);
            this.comboBox.getBorderColor().drawArray(writer);
        }
        if (this.comboBox.getBackgroundColor() != null)
        {
            writer.writeName(FormField.text_BG);
            this.comboBox.getBackgroundColor().drawArray(writer);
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
        // A missing font is replaced on the ComboBox itself with the form default, so later
        // getFont calls return that font too.
        if (this.comboBox.getFont() == null)
        {
            this.comboBox.setFont(this.getForm().getDefaultFont());
        }
        // The font joins the form object's resources before those resources are written, so the
        // /DA written next refers to a font that is present.
        this.getForm().getFormObject().addFont(this.comboBox.getFont());

        this.getForm().writeFormObjectResources(writer);
        this.getForm().writeDefaultAppearance(writer, this.comboBox.getFont(), this.comboBox.getFontSize(), this.comboBox.getTextColor());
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
        // /N is the normal appearance; the stored appearance is added to the writer's resources
        // and the result written as a reference, so it must already be built.
        writer.writeReference(writer.getResources().add(this.appearance));
        writer.writeDictionaryClose();
    }

    /**
     * Writes out the appearance for the combo box
     * 
     * @param writer The document writer
     */
    public void writeAppearance(DocumentWriter writer)
    {
        // Uses the writer's main compressor and skips the font loading step that drawOnPage
        // performs; any appearance built earlier is replaced.
        this.appearance = new ComboBoxAppearance(this, this.formWidth, this.formHeight, writer, writer.getCompressor());
        this.appearance.drawContents();
        this.appearance.createPageBuffer();
    }

    /**
     * Gets the font of the field
     * @return Gets the font of the field
     */
    public Font getFont()
    {
        // This and the following style getters read the ComboBox on each call instead of keeping
        // copies.
        return this.comboBox.getFont();
    }

    /**
     * Gets the font size of the field
     * @return Gets the font size of the field
     */
    public float getFontSize()
    {
        return this.comboBox.getFontSize();
    }
    
    /**
     * Gets the border style of the field
     * @return Gets the border style of the field
     */
    public BorderStyle getBorderStyle()
    {
        return this.comboBox.getBorderStyle();
    }
    
    /**
     * Gets the border color of the field
     * @return Gets the border color of the field
     */
    public DeviceColor getBorderColor()
    {
        return this.comboBox.getBorderColor();
    }

    /**
     * Gets the background color of the field
     * @return Gets the background color of the field
     */
    public RgbColor getBackgroundColor()
    {
        return this.comboBox.getBackgroundColor();
    }

    /**
     * Gets the text color of the field
     * @return Gets the text color of the field
     */
    public DeviceColor getTextColor()
    {
        return this.comboBox.getTextColor();
    }

    /**
     * Gets the rotation of the field
     * @return Gets the rotation of the field
     */
    public int getRotate()
    {
        return this.comboBox.getRotate();
    }

    /**
     * Gets the set of 'options' defined for the combo box
     * @return The set of options
     */
    public String[] getOptions()
    {
        int controlFlag = FormElement.controlFlag;
        String[] options = null;

        // A widget that inherits its name from a ComboBoxWidget parent lists the parent's items;
        // otherwise it lists its own, one display name per item in list order.
        if (this.getParent() instanceof ComboBoxWidget && super.inheritsName() == true)
        {
            ComboBoxWidget parent = (ComboBoxWidget)this.getParent();
            options = new String[parent.getComboBox().getItems().size()];
            
            int i = 0;
            // With controlFlag zero the index is tested before each pass, so an empty list yields
            // an empty array.
            boolean checkBounds = controlFlag == 0;
            do
            {
                if (checkBounds)
                {
                    if (i < parent.getComboBox().getItems().size())
                    {
                        checkBounds = false;
                    }
                    else
                    {
                        break;
                    }
                }
                
                options[i] = parent.getComboBox().getItems().getChoiceItem(i).getItemName();

                i++;
                checkBounds = true;
            }
            while (true);
        }
        else
        {
            options = new String[this.comboBox.getItems().size()];
            
            int i = 0;
            boolean checkBounds = controlFlag == 0;
            do
            {
                if (checkBounds)
                {
                    if (i < this.comboBox.getItems().size())
                    {
                        checkBounds = false;
                    }
                    else
                    {
                        break;
                    }
                }
                
                options[i] = this.comboBox.getItems().getChoiceItem(i).getItemName();
               
                i++;
                checkBounds = true;
            }
            while (true);
        }

        return options; 
    }
    
    private static char[] decodeChars(String input)
    {
        // A one-character input has its character XORed with a fixed value; empty and longer
        // inputs come back unchanged as a char array.
        char[] output = input.toCharArray();
        
        if (output.length == 1)
        {
            output[0] = (char)(output[0] ^ 38);
        }
        
        return output;
    }
    
    private static String decodeString(char[] input)
    {
        // Each character is XORed in place with one of five masks chosen by its index modulo 5, so
        // the mask pattern repeats every five characters.
        for (int index = 0, size = input.length; index < size; index++)
        {
            int mask = 0;
            
            switch (index % 5)
            {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 38;
                    break;
            }
            
            input[index] = (char)(input[index] ^ mask);
        }
        
        // Interning makes equal results share a single String instance.
        return (new String(input)).intern();
    }
}
