/*
 * An x axis label tied to a float value, so it can sit between whole positions. The text, font,
 * size and color go to XAxisLabel, and the value stays replaceable.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

public class NumericXAxisLabel extends XAxisLabel {
   private float value;

   public NumericXAxisLabel(String label, float value) {
      super(label);
      this.value = value;
   }

   public NumericXAxisLabel(String label, float value, Font font, float size, Color color) {
      super(label, font, size, color);
      this.value = value;
   }

   public float getValue() {
      return this.value;
   }

   public void setValue(float value) {
      this.value = value;
   }
}
