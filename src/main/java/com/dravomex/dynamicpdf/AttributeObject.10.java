package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Cell2;
import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;
import com.dravomex.dynamicpdf.pageelements.Row2;
import com.dravomex.dynamicpdf.pageelements.Table2;
import com.dravomex.dynamicpdf.pageelements.Table2DrawContext;
import com.dravomex.dynamicpdf.text.TextLineList;

import java.util.HashMap;

/**
 * Lazily computes tagged-PDF layout attributes for table cells and rows and copies some of them
 * into the owning structure element's object map. The values come from formats, borders, padding
 * and draw-context geometry.
 */
public class AttributeObject extends AttributeType {
   private static byte[] bufferC;
   private static byte[] byteTableI;
   private static byte[] byteTableD;
   private static byte[] bufferG;
   /**
    * Keys are Attribute instances. A null value means the attribute is still pending and is
    * computed on the next update call. An attribute whose computed value is null is removed
    * instead of stored.
    */
   private HashMap attributeValues = new HashMap();
   private boolean layoutApplied = false;
   private static byte[] byteTableE;
   private static byte[] bufferJ;
   private static byte[] byteTableA;

   /**
    * With textContent set, the value comes from the cell's text format and line list; otherwise it
    * comes from the cell box (border, padding, spans, geometry). A null return means the format
    * leaves the value unset or inherited, and the caller then drops the attribute.
    */
   private Object cellAttributeValue(Cell2 cell, Table2DrawContext context, Attribute attribute, boolean textContent) {
      PageWriter writer = context.getWriter();
      if (textContent) {
         TextLineList lines = cell.getTextLineList();
         switch(attribute.getValue()) {
         case 101:
            // INHERIT emits no writing mode at all, so the tag keeps what it inherits. TRUE maps
            // to RLTB and FALSE to LRTB.
            if (cell.getTextFormat() != null && cell.getTextFormat().getRightToLeft() != InheritableBoolean.INHERIT) {
               return new AttributeEnum(
                  this, cell.getTextFormat().getRightToLeft() == InheritableBoolean.TRUE ? WritingMode.RLTB : WritingMode.LRTB
               );
            } else {
               return null;
            }
         case 104:
            if (cell.getTextFormat() == null) {
               return null;
            }

            RgbColor textColor = cell.getTextFormat().getTextColor().toRgbColor();
            return new AttributeData(this, new float[]{textColor.getR(), textColor.getG(), textColor.getB()});
         case 107:
            return new AttributeNumber(this, lines.getParagraphIndent());
         case 108:
            if (cell.getTextFormat() == null) {
               return null;
            }

            if (cell.getTextFormat().getAlign() == null) {
               return null;
            }

            // Alignment codes 1 to 5 map to START, CENTER, END, JUSTIFY, JUSTIFY. Both 4 and 5 are
            // emitted as JUSTIFY.
            switch(cell.getTextFormat().getAlign().getValue()) {
            case 1:
               return new AttributeEnum(this, TextAlignAttribute.START);
            case 2:
               return new AttributeEnum(this, TextAlignAttribute.CENTER);
            case 3:
               return new AttributeEnum(this, TextAlignAttribute.END);
            case 4:
               return new AttributeEnum(this, TextAlignAttribute.JUSTIFY);
            case 5:
               return new AttributeEnum(this, TextAlignAttribute.JUSTIFY);
            default:
               if (Enums.alternateFlow) {
                  return new AttributeNumber(this, lines.getWidth());
               }

               // This is a non-null result, so the caller keeps the entry rather than removing it.
               return "";
            }
         case 113:
            return new AttributeNumber(this, lines.getLeading());
         case 114:
            if (cell.getTextFormat() == null) {
               return null;
            }

            RgbColor color = cell.getTextFormat().getTextColor().toRgbColor();
            return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
         // Both attribute codes report the same paragraph spacing.
         case 205:
         case 206:
            return new AttributeNumber(this, lines.getParagraphSpacing());
         case 208:
            return new AttributeNumber(this, lines.getWidth());
         case 209:
            // Tagged line lists give no height here, so the attribute is dropped for them.
            if (lines.isTagged()) {
               return null;
            }

            // The height is line count times leading, e.g. 4 lines at 12 leading gives 48.
            return new AttributeNumber(this, lines.size() * lines.getLeading());
         case 211:
            if (cell.getTextFormat() != null && cell.getTextFormat().getUnderline() != InheritableBoolean.INHERIT) {
               return new AttributeEnum(
                  this,
                  cell.getTextFormat().getUnderline() == InheritableBoolean.TRUE
                     ? TextDecorationType.UNDERLINE
                     : TextDecorationType.NONE
               );
            }

            return null;
         default:
            return this.createDefault(attribute, writer);
         }
      } else {
         // Float.MIN_VALUE marks padding that was never set and counts as 0. Uniform padding reads
         // the top side; otherwise the padding's own value is used.
         float padding = cell.getPadding().isUniform()
            ? (cell.getPadding().getTop() == Float.MIN_VALUE ? 0.0F : cell.getPadding().getTop())
            : (cell.getPadding().getValue() == Float.MIN_VALUE ? 0.0F : cell.getPadding().getValue());
         RgbColor color;
         switch(attribute.getValue()) {
         case 102:
            // A uniform border gives one RGB triple taken from the top side. A mixed border gives
            // four colors in the order top, bottom, left, right; width, style and padding below
            // use the same order.
            if (cell.getBorder().hasUniformColor()) {
               if (cell.getBorder().getTop().getColor() == null) {
                  return null;
               }

               color = cell.getBorder().getTop().getColor().toRgbColor();
               return new AttributeData(
                  this, new float[]{color.getR(), color.getG(), color.getB()}
               );
            } else {
               return new ColorArrayAttribute(
                  this,
                  new RgbColor[]{
                     cell.getBorder().getTop().getResolvedColor(),
                     cell.getBorder().getBottom().getResolvedColor(),
                     cell.getBorder().getLeft().getResolvedColor(),
                     cell.getBorder().getRight().getResolvedColor()
                  }
               );
            }
         case 103:
            if (cell.getBorder().hasUniformWidth()) {
               // A width of Float.MIN_VALUE means unset, so no attribute is produced.
               if (cell.getBorder().getTop().getWidth() == Float.MIN_VALUE) {
                  return null;
               }

               return new AttributeNumber(this, cell.getBorder().getTop().getWidth());
            } else {
               return new AttributeData(
                  this,
                  new float[]{
                     cell.getBorder().getTop().getResolvedWidth(),
                     cell.getBorder().getBottom().getResolvedWidth(),
                     cell.getBorder().getLeft().getResolvedWidth(),
                     cell.getBorder().getRight().getResolvedWidth()
                  }
               );
            }
         case 111:
         case 203:
            if (cell.getBorder().hasUniformLineStyle()) {
               if (cell.getBorder().getTop().getLineStyle() == null) {
                  return null;
               }

               return new AttributeEnum(this, cell.getBorder().getTop().getLineStyle().getAttributeValue());
            } else {
               return new StringArrayAttribute(
                  this,
                  new String[]{
                     cell.getBorder().getTop().getResolvedStyle(),
                     cell.getBorder().getBottom().getResolvedStyle(),
                     cell.getBorder().getLeft().getResolvedStyle(),
                     cell.getBorder().getRight().getResolvedStyle()
                  }
               );
            }
         case 112:
         case 204:
            if (cell.getPadding().isUniform()) {
               if (cell.getPadding().getTop() == Float.MIN_VALUE) {
                  return null;
               } else {
                  return new AttributeNumber(this, cell.getPadding().getTop());
               }
            } else {
               return new AttributeData(
                  this,
                  new float[]{
                     cell.getPadding().getResolvedTop(),
                     cell.getPadding().getResolvedBottom(),
                     cell.getPadding().getResolvedLeft(),
                     cell.getPadding().getResolvedRight()
                  }
               );
            }
         case 123:
            return new IntAttribute(this, cell.getRowSpan());
         case 124:
            return new IntAttribute(this, cell.getColumnSpan());
         case 202:
            if (cell.getTextFormat() != null && cell.getTextFormat().getFillColor() != null) {
               color = cell.getTextFormat().getFillColor().toRgbColor();
               return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
            }

            return null;
         case 207:
            // The box is inset by the padding on every side, e.g. a 100 x 40 cell with padding 5
            // starts 5 further in on each axis and measures 90 x 30.
            float[] bounds = new BoundingBox(
                  context.getWriter().getPage(),
                  context.getOriginX() + padding,
                  context.getOriginY() + padding,
                  cell.getWidth() - padding * 2.0F,
                  cell.getHeight() - padding * 2.0F,
                  context.getTable().getAngle()
               )
               .toArray();
            return new AttributeData(this, bounds);
         case 208:
            return new AttributeNumber(this, cell.getWidth());
         case 209:
            return new AttributeNumber(this, cell.getHeight());
         default:
            return this.createDefault(attribute, writer);
         }
      }
   }

   /**
    * For each pending attribute, this computes its value and records BBOX, WIDTH and HEIGHT in the
    * tag's object map only when the map has no entry yet, so the first value stored wins. When
    * layout has not been applied, entries the map already holds are then passed to
    * updateTagAttribute.
    */
   public void updateCell(Cell2 cell, Table2DrawContext context, boolean textContent) {
      boolean flag = Enums.alternateFlow;
      StructureElement tag = (StructureElement)cell.getTag();
      HashMap map = tag.getObjectMap();
      // This is always computed as a box value (textContent false), so it is the padding-inset
      // cell box even when the text attributes are being resolved.
      AttributeData box = (AttributeData)this.cellAttributeValue(cell, context, Attribute.BBOX, false);
      boolean resized = false;
      // The keys are copied to an array because the loop removes entries. Removing from the map
      // while iterating its key set directly would fail with ConcurrentModificationException.
      Object[] keys = this.attributeValues.keySet().toArray();

      // With the alternate flow flag set, the first entry is handled before the bound is checked.
      for(int index = 0; index < keys.length || flag && index == 0; ++index) {
         Attribute attribute = (Attribute)keys[index];
         if (this.attributeValues.get(attribute) == null) {
            Object value = this.cellAttributeValue(cell, context, attribute, textContent);
            if (value == null) {
               this.attributeValues.remove(attribute);
               if (!flag) {
                  continue;
               }
            }

            this.attributeValues.put(attribute, value);
            // Only BBOX, WIDTH and HEIGHT are copied into the tag map, and never over an existing
            // entry.
            if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209
               || map.containsKey(attribute)) {
               continue;
            }

            if (attribute.getValue() == 207) {
               map.put(attribute, value);
               if (!flag) {
                  continue;
               }
            }

            if (attribute.getValue() != 209 && attribute.getValue() != 208) {
               continue;
            }

            // WIDTH and HEIGHT are later derived from VARIABLE_BBOX, so that entry is seeded with
            // the current box before either is stored.
            if (!map.containsKey(Attribute.VARIABLE_BBOX)) {
               map.put(Attribute.VARIABLE_BBOX, box);
            }

            map.put(attribute, value);
            if (!flag) {
               continue;
            }
         }

         if (!this.layoutApplied && map.containsKey(attribute)) {
            this.updateTagAttribute(tag, attribute, box, resized);
         }
      }
   }

   /**
    * Row values come from the row's cell defaults, so a row reports the border, padding and
    * background its cells start with.
    */
   private Object rowAttributeValue(Row2 row, Table2DrawContext context, Attribute attribute) {
      boolean flag = Enums.alternateFlow;
      PageWriter writer = context.getWriter();
      switch(attribute.getValue()) {
      case 102:
         if (row.getCellDefault().getBorder().hasUniformColor()) {
            if (row.getCellDefault().getBorder().getTop().getColor() == null) {
               return null;
            }

            RgbColor borderColor = row.getCellDefault().getBorder().getTop().getColor().toRgbColor();
            return new AttributeData(
               this, new float[]{borderColor.getR(), borderColor.getG(), borderColor.getB()}
            );
         } else {
            return new ColorArrayAttribute(
               this,
               new RgbColor[]{
                  row.getCellDefault().getBorder().getTop().getResolvedColor(),
                  row.getCellDefault().getBorder().getBottom().getResolvedColor(),
                  row.getCellDefault().getBorder().getLeft().getResolvedColor(),
                  row.getCellDefault().getBorder().getRight().getResolvedColor()
               }
            );
         }
      case 103:
         if (row.getCellDefault().getBorder().hasUniformWidth()) {
            if (row.getCellDefault().getBorder().getTop().getWidth() == Float.MIN_VALUE) {
               return null;
            }

            return new AttributeNumber(
               this, row.getCellDefault().getBorder().getTop().getWidth()
            );
         } else {
            return new AttributeData(
               this,
               new float[]{
                  row.getCellDefault().getBorder().getTop().getResolvedWidth(),
                  row.getCellDefault().getBorder().getBottom().getResolvedWidth(),
                  row.getCellDefault().getBorder().getLeft().getResolvedWidth(),
                  row.getCellDefault().getBorder().getRight().getResolvedWidth()
               }
            );
         }
      case 111:
      case 203:
         if (row.getCellDefault().getBorder().hasUniformLineStyle()) {
            if (row.getCellDefault().getBorder().getTop().getLineStyle() == null) {
               return null;
            }

            return new AttributeEnum(
               this, row.getCellDefault().getBorder().getTop().getLineStyle().getAttributeValue()
            );
         } else {
            return new StringArrayAttribute(
               this,
               new String[]{
                  row.getCellDefault().getBorder().getTop().getResolvedStyle(),
                  row.getCellDefault().getBorder().getBottom().getResolvedStyle(),
                  row.getCellDefault().getBorder().getLeft().getResolvedStyle(),
                  row.getCellDefault().getBorder().getRight().getResolvedStyle()
               }
            );
         }
      case 112:
      case 204:
         if (row.getCellDefault().getPadding().isUniform()) {
            if (row.getCellDefault().getPadding().getTop() == Float.MIN_VALUE) {
               return null;
            } else {
               return new AttributeNumber(this, row.getCellDefault().getPadding().getTop());
            }
         } else {
            return new AttributeData(
               this,
               new float[]{
                  row.getCellDefault().getPadding().getResolvedTop(),
                  row.getCellDefault().getPadding().getResolvedBottom(),
                  row.getCellDefault().getPadding().getResolvedLeft(),
                  row.getCellDefault().getPadding().getResolvedRight()
               }
            );
         }
      case 202:
         if (row.getCellDefault().getBackgroundColor() == null) {
            return null;
         }

         RgbColor backgroundColor = row.getCellDefault().getBackgroundColor().toRgbColor();
         return new AttributeData(this, new float[]{backgroundColor.getR(), backgroundColor.getG(), backgroundColor.getB()});
      case 207:
         // A row box spans the full table width and the row's actual drawn height.
         float[] bounds = new BoundingBox(
               context.getWriter().getPage(),
               context.getOriginX(),
               context.getOriginY(),
               context.getTable().getWidth(),
               row.getActualRowHeight(),
               context.getTable().getAngle()
            )
            .toArray();
         return new AttributeData(this, bounds);
      case 208:
         float width = 0.0F;
         Table2 table = context.getTable();
         // An untagged row reports the table's visible width. A tagged row sums column widths from
         // column 0 up to but excluding lastColumn + repeatRowHeaderCount, e.g. lastColumn 3 with
         // 1 repeated header sums columns 0 to 3.
         if (row.getTag() == null) {
            width = table.getVisibleWidth();
            if (!flag) {
               return new AttributeNumber(this, width);
            }
         }

         for(int column = 0; column < table.getLastColumn() + table.getRepeatRowHeaderCount() || flag && column == 0; ++column) {
            width += table.getColumns().getColumn2(column).getWidth();
         }

         return new AttributeNumber(this, width);
      case 209:
         return new AttributeNumber(this, row.getHeight());
      default:
         return this.createDefault(attribute, writer);
      }
   }

   /**
    * This runs only for a tagged row whose tag has layout attributes. BBOX, HEIGHT and WIDTH are
    * each seeded in the tag map if absent, then grown by updateRowAttribute.
    */
   public void updateRowSize(Table2DrawContext context, Row2 row) {
      boolean flag = Enums.alternateFlow;
      StructureElement tag = (StructureElement)row.getTag();
      HashMap map = tag == null ? null : tag.getObjectMap();
      if (tag != null && tag.hasLayoutAttributes()) {
         AttributeData box = (AttributeData)this.rowAttributeValue(row, context, Attribute.BBOX);
         bboxUpdate: {
            if (!map.containsKey(Attribute.BBOX)) {
               Object value = this.rowAttributeValue(row, context, Attribute.BBOX);
               map.put(Attribute.BBOX, value);
               if (!flag) {
                  break bboxUpdate;
               }
            }

            // This is an identity comparison. The tag's entry is grown only while this object
            // holds the very instance stored in the map.
            if (this.attributeValues.get(Attribute.BBOX) == map.get(Attribute.BBOX)) {
               this.attributeValues.put(Attribute.BBOX, map.get(Attribute.BBOX));
               this.updateRowAttribute(context, row, Attribute.BBOX);
            }
         }

         heightUpdate: {
            if (tag == null || this.attributeValues.get(Attribute.HEIGHT) == null && !map.containsKey(Attribute.VARIABLE_BBOX)) {
               Object value = this.rowAttributeValue(row, context, Attribute.HEIGHT);
               if (tag == null) {
                  break heightUpdate;
               }

               // HEIGHT is measured from VARIABLE_BBOX, so the row box is stored there together
               // with the first HEIGHT value.
               map.put(Attribute.VARIABLE_BBOX, box);
               map.put(Attribute.HEIGHT, value);
               if (!flag) {
                  break heightUpdate;
               }
            }

            if (tag != null && this.attributeValues.get(Attribute.HEIGHT) == map.get(Attribute.HEIGHT)) {
               this.attributeValues.put(Attribute.HEIGHT, map.get(Attribute.HEIGHT));
               this.updateRowAttribute(context, row, Attribute.HEIGHT);
            }
         }

         if (tag == null || this.attributeValues.get(Attribute.WIDTH) == null && !map.containsKey(Attribute.WIDTH)) {
            Object value = this.rowAttributeValue(row, context, Attribute.WIDTH);
            if (tag == null) {
               return;
            }

            map.put(Attribute.WIDTH, value);
            if (!flag) {
               return;
            }
         }

         if (tag != null && this.attributeValues.get(Attribute.WIDTH) == map.get(Attribute.WIDTH)) {
            this.attributeValues.put(Attribute.WIDTH, map.get(Attribute.WIDTH));
            this.updateRowAttribute(context, row, Attribute.WIDTH);
         }
      }
   }

   /**
    * This is the row counterpart of updateCell: it computes pending values, seeds BBOX, WIDTH and
    * HEIGHT in the tag map without overwriting, and then grows entries the map holds while layout
    * is not applied.
    */
   public void updateRowAttributes(Row2 row, Table2DrawContext context) {
      boolean flag = Enums.alternateFlow;
      HashMap map = ((StructureElement)row.getTag()).getObjectMap();
      AttributeData box = (AttributeData)this.rowAttributeValue(row, context, Attribute.BBOX);
      Object[] keys = this.attributeValues.keySet().toArray();

      for(int index = 0; index < keys.length || flag && index == 0; ++index) {
         Attribute attribute = (Attribute)keys[index];
         if (this.attributeValues.get(attribute) == null) {
            Object value = this.rowAttributeValue(row, context, attribute);
            if (value == null) {
               this.attributeValues.remove(attribute);
               if (!flag) {
                  continue;
               }
            }

            this.attributeValues.put(attribute, value);
            if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209
               || map.containsKey(attribute)) {
               continue;
            }

            if (attribute.getValue() == 207) {
               map.put(attribute, value);
               if (!flag) {
                  continue;
               }
            }

            if (attribute.getValue() != 209 && attribute.getValue() != 208) {
               continue;
            }

            if (!map.containsKey(Attribute.VARIABLE_BBOX)) {
               map.put(Attribute.VARIABLE_BBOX, box);
            }

            map.put(attribute, value);
            if (!flag) {
               continue;
            }
         }

         if (!this.layoutApplied && map.containsKey(attribute)) {
            this.updateRowAttribute(context, row, attribute);
         }
      }
   }

   /**
    * Without the alternate flow flag each case returns after its own update. With the flag, BBOX
    * falls through into the HEIGHT and WIDTH updates.
    */
   public void updateRowAttribute(Table2DrawContext context, Row2 row, Attribute attribute) {
      boolean flag = Enums.alternateFlow;
      HashMap map = ((StructureElement)row.getTag()).getObjectMap();
      float[] bounds = new BoundingBox(
            context.getWriter().getPage(),
            context.getOriginX(),
            context.getOriginY(),
            context.getTable().getWidth(),
            row.getActualRowHeight(),
            context.getTable().getAngle()
         )
         .toArray();
      switch(attribute.getValue()) {
      case 207:
         AttributeData box = (AttributeData)map.get(attribute);
         ((AttributeData)map.get(attribute)).values = this.unionBox(box.values, bounds);
         if (!flag) {
            return;
         }
      case 209:
         AttributeData variableBox = (AttributeData)map.get(Attribute.VARIABLE_BBOX);
         variableBox.values = this.unionBox(variableBox.values, bounds);
         ((AttributeNumber)map.get(attribute)).value = variableBox.values[3] - variableBox.values[1];
         if (!flag) {
            return;
         }
      case 208:
         float width = 0.0F;
         Table2 table = context.getTable();
         int firstColumn = table.getFirstColumn();

         for(int column = firstColumn; column < table.getLastColumn() + table.getRepeatRowHeaderCount() || flag && column == firstColumn; ++column) {
            width += table.getColumns().getColumn2(column).getWidth();
         }

         ((AttributeNumber)map.get(attribute)).value = width + ((AttributeNumber)map.get(attribute)).value;
         return;
      default:
      }
   }

   /**
    * This extends the tag's BBOX, WIDTH or HEIGHT entry in place. It always returns changed
    * exactly as passed in.
    */
   private boolean updateTableAttribute(
      Table2 table, StructureElement element, Attribute attribute, AttributeData box, boolean changed
   ) {
      boolean flag = Enums.alternateFlow;
      StructureElement tableTag = (StructureElement)table.getTag();
      HashMap map = element.getObjectMap();
      switch(attribute.getValue()) {
      case 207:
         float[] current = ((AttributeData)map.get(attribute)).values;
         ((AttributeData)map.get(attribute)).values = this.unionBox(current, box.values);
         if (!flag) {
            return changed;
         }
      case 208:
         float width = 0.0F;
         widthSum: {
            // When the table tag has more marked contents than the table has rows, the visible
            // width is used. If layout has already been applied, 0 is added instead.
            if (tableTag.getMarkedContents().getCount() > table.getRows().size()) {
               if (this.layoutApplied) {
                  break widthSum;
               }

               width = table.getVisibleWidth();
               if (!flag) {
                  break widthSum;
               }
            }

            int firstColumn = table.getFirstColumn();

            for(int column = firstColumn; column < table.getLastColumn() + table.getRepeatRowHeaderCount() || flag && column == firstColumn; ++column) {
               width += table.getColumns().getColumn2(column).getWidth();
            }
         }

         ((AttributeNumber)map.get(attribute)).value = width + ((AttributeNumber)map.get(attribute)).value;
         if (!flag) {
            return changed;
         }
      case 209:
         float height = 0.0F;
         // If layout is applied, 0 is added. Otherwise the visible height is used when marked
         // contents do not exceed the row count, and the rows are summed when they do.
         if (tableTag.getMarkedContents().getCount() <= table.getRows().size()) {
            if (this.layoutApplied) {
               ((AttributeNumber)map.get(attribute)).value = height + ((AttributeNumber)map.get(attribute)).value;
               return changed;
            }

            height = table.getVisibleHeight();
            if (!flag) {
               ((AttributeNumber)map.get(attribute)).value = height + ((AttributeNumber)map.get(attribute)).value;
               return changed;
            }
         }

         int firstRow = table.getFirstRow();

         // The row range is inclusive, e.g. firstRow 2, lastRow 4 and 1 repeated header add the
         // heights of rows 2 to 5.
         for(int rowIndex = firstRow; rowIndex <= table.getLastRow() + table.getRepeatColumnHeaderCount() || flag && rowIndex == firstRow; ++rowIndex) {
            height += table.getRows().getRow2(rowIndex).getActualRowHeight();
         }

         ((AttributeNumber)map.get(attribute)).value = height + ((AttributeNumber)map.get(attribute)).value;
         return changed;
      default:
         return changed;
      }
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      // A one-character string gets an extra XOR with 2. Combined with key 4 at index 0 in
      // decodeString, its net mask is 6.
      if (chars.length == 1) {
         chars[0] ^= 2;
      }

      return chars;
   }

   // Reverses the XOR masking of embedded strings, cycling through five key values.
   private static String decodeString(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; index++) {
         int key;
         // The key depends on index mod 5, e.g. index 7 gives 7 % 5 = 2 and key 69.
         switch(index % 5) {
         case 0:
            key = 4;
            break;
         case 1:
            key = 32;
            break;
         case 2:
            key = 69;
            break;
         case 3:
            key = 84;
            break;
         default:
            key = 2;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      // Interning makes equal decoded strings share one instance.
      return new String(chars).intern();
   }
}
