/*
 * An x axis label tied to an integer value. The text, font, size and color go to XAxisLabel, and
 * the value can be read or replaced after construction.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

public class IndexedXAxisLabel extends XAxisLabel {
   private int value;

   public IndexedXAxisLabel(String label, int value) {
      super(label);
      this.value = value;
   }

   public IndexedXAxisLabel(String label, int value, Font font, float size, Color color) {
      super(label, font, size, color);
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }

   public void setValue(int value) {
      this.value = value;
   }
}
