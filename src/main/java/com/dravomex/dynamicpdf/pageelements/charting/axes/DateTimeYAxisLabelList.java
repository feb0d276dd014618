/*
 * Typed list of date labels for a y axis, created only within this package. getAxisLabel finds the
 * first label matching a tick date, hides it, and returns it, or returns null when no label
 * matches.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import java.util.Calendar;

public class DateTimeYAxisLabelList extends YAxisLabelList {
   DateTimeYAxisLabelList() {
   }

   public void add(DateTimeYAxisLabel value) {
      super.addLabel(value);
   }

   public DateTimeYAxisLabel getAxisLabel(Calendar tick) {
      DateTimeYAxisLabel l = null;

      for(int i = 0; i < this.size(); ++i) {
         // Labels of other types are not considered.
         if (this.getLabel(i) instanceof DateTimeYAxisLabel) {
            l = (DateTimeYAxisLabel)this.getLabel(i);
            if (l.getValue().equals(tick)) {
               // The hidden label has its position recomputed from its date the next time the axis
               // generates labels.
               l.setVisible(false);
               return l;
            }

            // Besides exact Calendar equality, which also compares calendar settings, a label
            // whose time is within 999 ms of the tick counts as a match.
            if (Math.abs(l.getValue().getTimeInMillis() - tick.getTimeInMillis()) < 1000L) {
               l.setVisible(false);
               return l;
            }
         }
      }

      return null;
   }
}
