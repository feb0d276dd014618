/*
 * Wraps a push-button widget parsed from a merged PDF so it can be written into the output
 * document as a form field. The constructor copies the widget's name, flags and optional names
 * into the ButtonField base, and the styling getters read from the same widget. drawDictionary
 * writes the field dictionary: parsed entries first, then base entries, then optional entries
 * copied from the source, and it links any matching structure element. drawOnPageIndex draws the
 * button on a page, replaying the source's stored appearance stream when there is one and
 * otherwise building a fresh PushButtonAppearance.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.io.PushButtonAppearance;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

public class MergedButtonField extends ButtonField {
   /**
    * The parsed source widget; every copied dictionary entry and every styling getter below reads
    * from it.
    */
   private PdfButtonField pdfField;
   /**
    * The output page number for the page reference; zero or less leaves that entry out.
    */
   private int pageIndex;
   private byte[] appearanceData = null;

   /**
    * Alternate and mapping names are copied only when the widget has them, so the base class
    * otherwise keeps its own values.
    */
   MergedButtonField(PdfButtonField widget, int index) {
      super(widget.getName(), widget.getFlags().getValue());
      super.setAnnotation(widget.isOtherType());
      pdfField = widget;
      pageIndex = index;
      if (widget.getAlternateName() != null) {
         super.setAlternateName(widget.getAlternateName().getText());
      }

      if (widget.getMappingName() != null) {
         super.setMappingName(widget.getMappingName().getText());
      }

   }

   public PdfFormField toPdfFormField() {
      return this.pdfField;
   }

   protected void drawDictionary(DocumentWriter document) {
      StructureElement element = null;
      // The structure element lookup runs only when the widget's page position is known and the
      // output document has tag settings. The element is found on the source document's page, and
      // only an indirect field is attached to it.
      if (this.pdfField.isPageIndexKnown() && document.getDocument().getTagSettings() != null) {
         element = document.getDocument().getTagSettings().findElement(this.pdfField.getDictionary().getOwner().getDocument().getPage(this.pdfField.getOriginalPageNumber()), this.pdfField.getPageIndex());
      }

      if (element != null && super.isIndirect()) {
         super.setStructureElement(element);
         element.onResource(this, this.pdfField.getOriginalPageNumber() - 1);
         document.getDocument().getTagSettings().registerElement(element);
      }

      // Each optional entry after the base entries is written only when its source object is not
      // null.
      this.pdfField.drawEntries(document);
      super.drawDictionary(document);
      this.getForm().writeDefaultResourcesReference(document, this.pdfField.findResources());
      this.getForm().writeDefaultAppearanceStream(document, this.pdfField.findDefaultAppearance());
      if (this.pdfField.getAppearanceDict() != null) {
         document.writeName(FormField.text_AP);
         this.pdfField.getAppearanceDict().draw(document);
      }

      if (this.pdfField.getNumberObject() != null) {
         document.writeName(FormField.text_AS);
         this.pdfField.getNumberObject().draw(document);
      }

      if (this.pageIndex > 0) {
         document.writeName((byte)80);
         document.writeReferenceShallow(document.getPageObject(this.pageIndex));
      }

      if (this.pdfField.getBorderStyleDict() != null) {
         document.writeName(FormField.text_MK);
         this.pdfField.getBorderStyleDict().draw(document);
      }

      if (this.pdfField.getAppearanceCharacteristics() != null) {
         document.writeName(FormField.text_BS);
         this.pdfField.getAppearanceCharacteristics().draw(document);
      }

      // A parent reference is written only when a structure element is attached and a slot index
      // other than -1 was assigned.
      if (this.getStructureElement() != null && this.getSlotIndex() != -1) {
         this.getStructureElement().writeParentReference(document, this.getSlotIndex());
      }

   }

   public void drawOnPageIndex(PageWriter page, int index) {
      boolean altFlow = PdfFormField.altFlow;
      // Invisible widgets draw nothing. With an appearance dictionary present, a missing value
      // object or undecodable stream ends the call without drawing the fallback either.
      if (this.pdfField.isVisible()) {
         if (this.pdfField.getAppearanceDict() != null) {
            ObjectOffsetTable valueObject = this.pdfField.findValueObject();
            if (valueObject == null) {
               return;
            }

            this.appearanceData = valueObject.getDecodedBytes();
            if (this.appearanceData == null) {
               return;
            }

            float boxWidth;
            float boxHeight;
            // Rotated fields swap the appearance box dimensions.
            if (this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270) {
               boxWidth = this.pdfField.getHeight();
               boxHeight = this.pdfField.getWidth();
               // altFlow undoes the swap. A 100 by 20 field at rotate 90 gets a 20 by 100 box
               // normally, and a 100 by 20 box under altFlow.
               if (altFlow) {
                  boxWidth = this.pdfField.getWidth();
                  boxHeight = this.pdfField.getHeight();
               }
            } else {
               boxWidth = this.pdfField.getWidth();
               boxHeight = this.pdfField.getHeight();
            }

            CompressionBuffer buffer = page.getDocumentWriter().getSecondaryCompressor();
            PushButtonAppearance appearance = new PushButtonAppearance(this, boxWidth, boxHeight, 11, page.getDocumentWriter(), buffer);
            // The decoded source bytes go into the secondary compressor's buffer before
            // annotations and fonts are loaded from the value object and the page buffer is built.
            buffer.reserveBuffer(this.appearanceData.length).writeBytes(this.appearanceData);
            appearance.loadAnnotations(valueObject);
            appearance.loadFontResources(valueObject);
            appearance.createPageBuffer();
            // q and Q keep the cm translation from reaching later page content. The origin moves
            // to the field's left edge and to its top edge converted by getPdfY, using the page at
            // index - 1, so index counts from 1.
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

      // The export value comes from the source's name value text, and no value object is given for
      // font resources.
      this.setExportValue(this.pdfField.getNameValueText());
      PushButtonAppearance appearance = new PushButtonAppearance(this, boxWidth, boxHeight, 11, page.getDocumentWriter(), page.getDocumentWriter().getSecondaryCompressor());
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

   public Font getFont() {
      return this.pdfField.getFont();
   }

   public float getFontSize() {
      return this.pdfField.getFontSize();
   }
}
