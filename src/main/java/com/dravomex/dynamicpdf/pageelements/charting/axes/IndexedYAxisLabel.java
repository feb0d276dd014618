/*
 * A y axis label tied to an integer value. The text, font, size and color go to YAxisLabel, and
 * the value can be read or replaced after construction.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

public class IndexedYAxisLabel extends YAxisLabel {
   private int value;

   public IndexedYAxisLabel(String label, int value) {
      super(label);
      this.value = value;
   }

   public IndexedYAxisLabel(String label, int value, Font font, float size, Color color) {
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
