/*
 * Holds a y-axis label's text, the date it marks, and its integer position in date units along the
 * axis. The axis sets that position either while stepping through the range or from the units
 * elapsed since the minimum date. The Calendar is kept as passed, not copied.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

import java.util.Calendar;

public class DateTimeYAxisLabel extends YAxisLabel {
   private Calendar value;
   /**
    * Remains 0 until the axis assigns it.
    */
   private int position;

   public DateTimeYAxisLabel(String label, Calendar value) {
      super(label);
      this.value = value;
   }

   public DateTimeYAxisLabel(String label, Calendar value, Font font, float size, Color color) {
      super(label, font, size, color);
      this.value = value;
   }

   public Calendar getValue() {
      return this.value;
   }

   public void setValue(Calendar value) {
      this.value = value;
   }

   public int getPosition() {
      return this.position;
   }

   public void setPosition(int position) {
      this.position = position;
   }
}
