/*
 * Typed list of date labels for an x axis; its package-private constructor limits creation to this
 * package, such as the axis itself. getAxisLabel returns the first label whose date matches a
 * tick, hides it, and returns null when nothing matches.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import java.util.Calendar;

public class DateTimeXAxisLabelList extends XAxisLabelList {
   DateTimeXAxisLabelList() {
   }

   public void add(DateTimeXAxisLabel value) {
      super.addLabel(value);
   }

   public DateTimeXAxisLabel getAxisLabel(Calendar tick) {
      DateTimeXAxisLabel l = null;

      for(int i = 0; i < this.size(); ++i) {
         // Entries of other label types are skipped.
         if (this.getLabel(i) instanceof DateTimeXAxisLabel) {
            l = (DateTimeXAxisLabel)this.getLabel(i);
            if (l.getValue().equals(tick)) {
               // Hiding the match makes updateLabelValues recompute its position on the next
               // generateLabels run.
               l.setVisible(false);
               return l;
            }

            // Calendar.equals also compares calendar settings, so this check still matches the
            // same instant under different settings, as well as dates less than one second (up to
            // 999 ms) apart.
            if (Math.abs(l.getValue().getTimeInMillis() - tick.getTimeInMillis()) < 1000L) {
               l.setVisible(false);
               return l;
            }
         }
      }

      return null;
   }
}
