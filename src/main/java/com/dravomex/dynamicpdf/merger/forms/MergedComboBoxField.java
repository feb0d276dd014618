/*
 * Wraps a combo-box widget parsed from a merged PDF, letting callers read or change its value and
 * writing it into the output document. Three fields hold a value set here: valueSet, the matched
 * option object and a free-text customValue. While valueSet is false, getValue, drawDictionary and
 * drawOnPageIndex fall back to the parsed widget's stored value and appearance. Once a value is
 * set, drawDictionary writes the new value and a regenerated appearance, and drawOnPageIndex draws
 * a new ComboBoxAppearance instead of replaying the stored stream. getOptions builds the choice
 * list lazily from the widget's options array, or from the parent's when the value is inherited.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTreeRoot;
import com.dravomex.dynamicpdf.forms.ComboBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.ComboBoxAppearance;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.StringObject;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.ChoiceItemList;

public class MergedComboBoxField extends ComboBoxField {
   private PdfChoiceField pdfField;
   /**
    * Set by setValue. While false, the parsed widget's value and stored appearance are used.
    */
   private boolean valueSet = false;
   /**
    * The option object setValue matched. It is null when the value is not among the options.
    */
   private StringObject selectedOption = null;
   /**
    * Holds unmatched text. It is also the text given to every regenerated appearance.
    */
   private String customValue = "";
   private int pageIndex;
   /**
    * Built on the first getOptions call and reused afterwards.
    */
   private ChoiceItemList choiceItems = null;
   /**
    * Kept between drawOnPageIndex calls. A later call whose value object is missing reuses the
    * earlier bytes.
    */
   private byte[] appearanceData = null;
   private static String fontErrorMessage;

   MergedComboBoxField(PdfChoiceField widget, int index) {
      super(widget.getName(), widget.getFlags().getValue());
      super.setAnnotation(widget.isOtherType());
      this.pdfField = widget;
      this.pageIndex = index;
      if (widget.getAlternateName() != null) {
         super.setAlternateName(widget.getAlternateName().getText());
      }

      if (widget.getMappingName() != null) {
         super.setMappingName(widget.getMappingName().getText());
      }

   }

   /**
    * After setValue("Other") with no matching option, selectedOption is null, so this returns ""
    * while customValue keeps "Other".
    */
   public String getValue() {
      if (this.inheritsValue()) {
         return this.getParent().getValue();
      } else if (this.valueSet) {
         return this.selectedOption == null ? "" : this.selectedOption.getText();
      } else {
         return this.pdfField.getValue();
      }
   }

   /**
    * value must not be null when this call reaches value.length(). An inheriting field passes the
    * value to its parent and, unless altFlow is set, only clears selectedOption.
    */
   public void setValue(String value) {
      if (this.inheritsValue()) {
         this.getParent().setValue(value);
         if (!PdfFormField.altFlow) {
            this.selectedOption = null;
            return;
         }
      }

      if (value.length() == 0) {
         this.customValue = "";
         this.selectedOption = null;
      }

      // An empty value still goes through the option lookup, which decides selectedOption.
      // customValue changes only when the lookup finds nothing.
      this.selectedOption = this.pdfField.findOptionValue(value);
      if (this.selectedOption == null) {
         this.customValue = value;
      }

      // Marks the value as set, applies requireLicense(13) and flags the form as modified, so
      // drawDictionary regenerates the value and appearance.
      this.valueSet = true;
      this.getForm().requireLicense(13);
      this.getForm().setModified(true);
   }

   public PdfFormField toPdfFormField() {
      return this.pdfField;
   }

   public String getDefault() {
      return this.getValue();
   }

   protected void drawDictionary(DocumentWriter document) {
      boolean altFlow = PdfFormField.altFlow;
      Object value = null;
      StructureTreeRoot structureTree = document.getDocument().getTagSettings();
      if (this.pdfField.isPageIndexKnown() && structureTree != null) {
         StructureElement element = structureTree.findElement(this.pdfField.getDictionary().getOwner().getDocument().getPage(this.pdfField.getOriginalPageNumber()), this.pdfField.getPageIndex(), this.pdfField.getIndex());
         // The element is attached only when the field is indirect and the widget is included.
         // onResource receives one less than the original page number.
         if (element != null && super.isIndirect() && this.pdfField.isIncluded()) {
            super.setStructureElement(element);
            element.onResource(this, this.pdfField.getOriginalPageNumber() - 1);
            structureTree.registerElement(element);
         }
      }

      this.pdfField.drawEntries(document);
      super.drawDictionary(document);
      this.getForm().writeDefaultResourcesReference(document, this.pdfField.findResources());
      writeValue: {
         // A value entry is written only for a field that does not inherit its value, and only
         // when a set value has a matched option or non-empty custom text, or no value was set and
         // the widget has an annotation reference. For example, a set value with no match and
         // customValue "Other" writes the name followed by the text "Other".
         if (!this.inheritsValue() && (this.valueSet && (this.selectedOption != null || this.customValue.length() > 0) || !this.valueSet && this.pdfField.getAnnotationRef() != null)) {
            document.writeName((byte)86);
            if (this.valueSet) {
               if (this.selectedOption != null) {
                  this.selectedOption.draw(document);
                  if (!altFlow) {
                     break writeValue;
                  }
               }

               document.writeText(this.customValue);
               if (!altFlow) {
                  break writeValue;
               }
            }

            // Reached without a set value, or under altFlow. The source's annotation reference is
            // copied, followed by the value node's header and value when that node exists.
            this.pdfField.getAnnotationRef().draw(document);
            if (this.pdfField.getValueNode() != null) {
               this.pdfField.getValueNode().getHeader().draw(document);
               this.pdfField.getValueNode().getValue().draw(document);
            }
         }
      }

      writeAppearance: {
         if (this.pdfField.getBorderStyleDict() != null) {
            document.writeName(FormField.text_MK);
            this.pdfField.getBorderStyleDict().draw(document);
         }

         if (this.pdfField.getAppearanceCharacteristics() != null) {
            document.writeName(FormField.text_BS);
            this.pdfField.getAppearanceCharacteristics().draw(document);
         }

         // A new appearance is built when a value was set on a field without child fields, or when
         // the value is inherited.
         if (this.valueSet && !this.hasChildFields() || this.inheritsValue()) {
            if (this.getFont() == null) {
               // The exception is thrown unless substitute fonts are enabled and the form has one.
               // That substitute then becomes this field's font before the default appearance is
               // written.
               if (!this.getUseSubstituteFont() || this.getUseSubstituteFont() && document.getDocument().getForm().getSubstituteFont() == null) {
                  throw new FontNotFoundException(fontErrorMessage);
               }

               this.setFont(document.getDocument().getForm().getSubstituteFont());
            }

            this.getForm().writeDefaultAppearance(document, this.getFont(), this.getFontSize(), this.getTextColor());
            this.drawValueAppearance(document);
            // Without altFlow the regenerated appearance replaces the source's default appearance
            // stream and AP dictionary; with altFlow both are written.
            if (!altFlow) {
               break writeAppearance;
            }
         }

         if (this.pdfField.getAppearanceDict() != null) {
            this.getForm().writeDefaultAppearanceStream(document, this.pdfField.findDefaultAppearance());
            document.writeName(FormField.text_AP);
            this.pdfField.getAppearanceDict().draw(document);
         }
      }

      if (this.pdfField.getNumberObject() != null) {
         document.writeName(FormField.text_AS);
         this.pdfField.getNumberObject().draw(document);
      }

      // A page reference is written only for a positive pageIndex, as a shallow reference to that
      // page's object.
      if (this.pageIndex > 0) {
         document.writeName((byte)80);
         document.writeReferenceShallow(document.getPageObject(this.pageIndex));
      }

      if (this.getStructureElement() != null && this.getSlotIndex() != -1) {
         this.getStructureElement().writeParentReference(document, this.getSlotIndex());
      }

   }

   private void drawValueAppearance(DocumentWriter document) {
      float boxWidth;
      float boxHeight;
      // Rotated fields swap the appearance box dimensions.
      if (this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270) {
         boxWidth = this.pdfField.getHeight();
         boxHeight = this.pdfField.getWidth();
         if (PdfFormField.altFlow) {
            boxWidth = this.pdfField.getWidth();
            boxHeight = this.pdfField.getHeight();
         }
      } else {
         boxWidth = this.pdfField.getWidth();
         boxHeight = this.pdfField.getHeight();
      }

      // Writes an AP dictionary whose N entry refers to a new appearance drawn from customValue.
      // The appearance uses the document's main compressor and is added to the document resources.
      document.writeName(FormField.text_AP);
      document.writeDictionaryOpen();
      document.writeName(FormField.text_N);
      ComboBoxAppearance appearance = new ComboBoxAppearance(this, boxWidth, boxHeight, document, document.getCompressor());
      appearance.setValue(this.customValue);
      appearance.drawContents();
      appearance.createPageBuffer();
      document.writeReference(document.getResources().add(appearance));
      document.writeDictionaryClose();
   }

   public void drawOnPageIndex(PageWriter page, int index) {
      boolean altFlow = PdfFormField.altFlow;
      if (this.pdfField.isVisible()) {
         // The stored stream is replayed only while no value has been set. After setValue, the
         // fallback draws the new value.
         if (!this.valueSet && this.pdfField.getAppearanceDict() != null) {
            ObjectOffsetTable valueObject = this.pdfField.findValueObject();
            if (valueObject != null) {
               this.appearanceData = valueObject.getDecodedBytes();
            }

            // When both the value object and any earlier bytes are missing, nothing is drawn, not
            // even the fallback.
            if (this.appearanceData == null) {
               return;
            }

            float boxWidth;
            float boxHeight;
            if (this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270) {
               boxWidth = this.pdfField.getHeight();
               boxHeight = this.pdfField.getWidth();
               if (altFlow) {
                  boxWidth = this.pdfField.getWidth();
                  boxHeight = this.pdfField.getHeight();
               }
            } else {
               boxWidth = this.pdfField.getWidth();
               boxHeight = this.pdfField.getHeight();
            }

            CompressionBuffer buffer = page.getDocumentWriter().getSecondaryCompressor();
            ComboBoxAppearance appearance = new ComboBoxAppearance(this, boxWidth, boxHeight, page.getDocumentWriter(), buffer);
            // The source bytes fill the secondary compressor's buffer. Unlike the button field, no
            // annotations are loaded, and fonts come from the value object.
            buffer.reserveBuffer(this.appearanceData.length).writeBytes(this.appearanceData);
            appearance.loadFontResources(valueObject);
            appearance.createPageBuffer();
            // q and Q keep the translation to the field's left edge and top edge local. The page
            // at index - 1 is used, so index counts from 1.
            page.write_q_();
            page.write_cm(1.0F, 0.0F, 0.0F, 1.0F, this.pdfField.getRectangle().getLeft().getFloatValue(), page.getDimensions().getPdfY(this.pdfField.getY(page.getDocument().getPages().getPage(index - 1)) + this.pdfField.getHeight()));
            page.write_Do(appearance);
            page.write_Q();
            if (!altFlow) {
               return;
            }
         }

         this.drawFallbackAppearance(page, index);
      }

   }

   private void drawFallbackAppearance(PageWriter page, int index) {
      float boxWidth;
      float boxHeight;
      if (this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270) {
         boxWidth = this.pdfField.getHeight();
         boxHeight = this.pdfField.getWidth();
         if (PdfFormField.altFlow) {
            boxWidth = this.pdfField.getWidth();
            boxHeight = this.pdfField.getHeight();
         }
      } else {
         boxWidth = this.pdfField.getWidth();
         boxHeight = this.pdfField.getHeight();
      }

      // Builds the appearance from customValue with its own drawn contents and no value object for
      // fonts, then places it with the same translation.
      ComboBoxAppearance appearance = new ComboBoxAppearance(this, boxWidth, boxHeight, page.getDocumentWriter(), page.getDocumentWriter().getSecondaryCompressor());
      appearance.setValue(this.customValue);
      appearance.drawContents();
      appearance.loadFontResources((ObjectOffsetTable)null);
      appearance.createPageBuffer();
      page.write_q_();
      page.write_cm(1.0F, 0.0F, 0.0F, 1.0F, this.pdfField.getRectangle().getLeft().getFloatValue(), page.getDimensions().getPdfY(this.pdfField.getY(page.getDocument().getPages().getPage(index - 1)) + this.pdfField.getHeight()));
      page.write_Do(appearance);
      page.write_Q();
   }

   public RgbColor getBackgroundColor() {
      return this.pdfField.getBackgroundColor();
   }

   public DeviceColor getBorderColor() {
      return this.pdfField.getBorderColor();
   }

   public BorderStyle getBorderStyle() {
      return this.pdfField.getBorderStyle();
   }

   public int getRotate() {
      return this.pdfField.getRotate();
   }

   public DeviceColor getTextColor() {
      return this.pdfField.getTextColor();
   }

   /**
    * A font set on this field wins; otherwise the parsed widget's font is used.
    */
   public Font getFont() {
      return super.getFont() != null ? super.getFont() : this.pdfField.getFont();
   }

   public float getFontSize() {
      // Any size above -1 counts as set, including 0. A base size of -1 falls back to the widget's
      // size.
      return super.getFontSize() > -1.0F ? super.getFontSize() : this.pdfField.getFontSize();
   }

   public String[] getOptions() {
      // Only the item names are returned, in list order.
      if (this.choiceItems == null) {
         this.loadChoiceItems();
      }

      String[] names = new String[this.choiceItems.size()];
      int index = 0;
      // The first bound check is skipped when the alternate flow flag is set.
      boolean skipCheck = PdfFormField.altFlow;
      while (skipCheck || index < this.choiceItems.size()) {
         skipCheck = false;
         names[index] = this.choiceItems.getChoiceItem(index).getItemName();
         ++index;
      }

      return names;
   }

   private void loadChoiceItems() {
      boolean altFlow = PdfFormField.altFlow;
      PdfArray options = null;
      // The widget's own options array takes priority. An inheriting field otherwise uses its
      // parent's, which must be a PdfChoiceField. With neither, the list stays empty.
      if (this.pdfField.getOptions() != null) {
         options = this.pdfField.getOptions();
      } else if (this.inheritsValue()) {
         options = ((PdfChoiceField)this.getParent().toPdfFormField()).getOptions();
      }

      this.choiceItems = new ChoiceItemList();
      if (options != null) {
         int index = 0;
         boolean skipCheck = altFlow;
         while (skipCheck || index < options.size()) {
            skipCheck = false;
            addItem: {
               // String entries add a single text. Array entries are handled next, and other entry
               // types add nothing.
               if (options.getItem(index).getType() == ObjectType.STRINGOBJECT) {
                  this.choiceItems.add(((StringObject)options.getItem(index)).getText());
                  if (!altFlow) {
                     break addItem;
                  }
               }

               // Array entries hold the export value first and the display text second.
               if (options.getItem(index).getType() == ObjectType.ARRAYOBJECT) {
                  PdfArray pair = (PdfArray)options.getItem(index);
                  // add receives the second element first. For a pair of "1" and "One", this calls
                  // add("One", "1").
                  this.choiceItems.add(((StringObject)pair.getItem(1)).getText(), ((StringObject)pair.getItem(0)).getText());
               }
            }

            ++index;
         }
      }
   }

   // Decodes the message used when no font is available.
   static {
      char[] chars = "".toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x64;
      }

      int length = chars.length;

      // Each character is XORed with one of five keys chosen by its position modulo 5, so the keys
      // repeat every five characters.
      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 15;
            break;
         case 1:
            key = 31;
            break;
         case 2:
            key = 6;
            break;
         case 3:
            key = 93;
            break;
         default:
            key = 100;
         }

         chars[i] = (char)(current ^ key);
      }

      // Interned and kept for the FontNotFoundException thrown by drawDictionary.
      fontErrorMessage = new String(chars).intern();
   }
}
