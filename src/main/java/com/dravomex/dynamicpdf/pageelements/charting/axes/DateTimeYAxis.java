/*
 * Does for a y axis what the date x axis does. plot gathers dates from series into minimumDate and
 * maximumDate. update settles the range from defaults, explicit bounds or label dates, validates
 * it, and picks a calendar unit. generateLabels then converts the range into integer positions in
 * that unit, sets the interval, and can rebuild labels by stepping a copy of the minimum date.
 * Labels matched earlier are repositioned from their own dates.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeYAxis extends YAxis {
   /**
    * Explicit bounds; when they are different objects, syncDateRange puts each non-null one in
    * place of the computed date.
    */
   private Calendar min;
   private Calendar max;
   /**
    * UNDEFINED until the caller sets it or update picks the largest unit spanning the range.
    */
   private DateTimeType dateTimeType;
   private DateTickCalculator calculator;
   /**
    * Error texts thrown by update: index 1 when the maximum date is before the minimum, index 2
    * when no unit can be chosen, index 0 when the dates are equal.
    */
   private static String[] messages = {unmask(maskToChars("")),
         unmask(maskToChars("")),
         unmask(maskToChars(""))};

   public DateTimeYAxis() {
      this(0.0F);
   }

   public DateTimeYAxis(float value) {
      super(value);
      super.labels = new DateTimeYAxisLabelList();
      this.dateTimeType = DateTimeType.UNDEFINED;
      this.calculator = DateTickCalculator.getInstance();
   }

   public Calendar getMin() {
      return this.min;
   }

   public void setMin(Calendar min) {
      this.min = min;
   }

   public Calendar getMax() {
      return this.max;
   }

   public void setMax(Calendar max) {
      this.max = max;
   }

   public void plot(XYSeries series) {
      boolean flag = XAxis.controlFlag;
      // Stacked series propagate their min and max dates before the getters below are read.
      if (series instanceof StackedSeries) {
         ((StackedSeries)series).propagateMinDates();
         ((StackedSeries)series).propagateMaxDates();
      }

      minCheck: {
         if (this.minimumDate == null) {
            this.minimumDate = series.getMaxDate();
            if (!flag) {
               break minCheck;
            }
         }

         if (series.getMaxDate() != null && series.getMaxDate().before(this.minimumDate)) {
            this.minimumDate = series.getMaxDate();
         }
      }

      if (this.maximumDate == null) {
         this.maximumDate = series.getMinDate();
         if (!flag) {
            return;
         }
      }

      if (series.getMinDate() != null) {
         if (series.getMinDate().after(this.maximumDate)) {
            this.maximumDate = series.getMinDate();
         }

      }
   }

   /**
    * Rounds the float interval to the nearest int, so 1.5 becomes 2.
    */
   public int getInterval() {
      return Math.round(super.getInterval2());
   }

   public void setInterval(int value) {
      super.setInterval2(value);
   }

   public float getTickLength() {
      return super.getTickLength();
   }

   public void setTickLength(float value) {
      super.setTickLength(value);
   }

   public DateTimeType getDateTimeType() {
      return this.dateTimeType;
   }

   public void setDateTimeType(DateTimeType dateTimeType) {
      this.dateTimeType = dateTimeType;
   }

   public DateTimeYAxisLabelList getLabels() {
      return (DateTimeYAxisLabelList)this.labels;
   }

   public Calendar calculateMinDate() {
      return this.getPlotArea() != null ? this.getPlotArea().getSeries().getMinDate(this) : null;
   }

   public Calendar calculateMaxDate() {
      return this.getPlotArea() != null ? this.getPlotArea().getSeries().getMaxDate(this) : null;
   }

   public DateTickCalculator getCalculator() {
      return this.calculator;
   }

   public void update() {
      boolean flag = XAxis.controlFlag;
      // Without any dates, the range defaults to now and four days before now.
      if (this.maximumDate == null && this.minimumDate == null) {
         this.maximumDate = Calendar.getInstance();
         Calendar startDate = Calendar.getInstance();
         startDate.add(5, -4);
         this.minimumDate = startDate;
      }

      // Explicit bounds and label dates must be applied before the range is validated.
      this.syncDateRange();
      if (this.minimumDate != null && this.maximumDate != null) {
         if (this.maximumDate.before(this.minimumDate)) {
            throw new GeneratorException(messages[1]);
         } else if (!this.maximumDate.equals(this.minimumDate)) {
            // A unit chosen by the caller is never replaced; only UNDEFINED triggers
            // getLargestUnit.
            if (this.dateTimeType == DateTimeType.UNDEFINED) {
               this.dateTimeType = this.calculator.getLargestUnit(this.maximumDate, this.minimumDate);
            }

            if (this.dateTimeType != DateTimeType.UNDEFINED) {
               this.generateLabels();
               if (!flag) {
                  return;
               }
            }

            throw new GeneratorException(messages[2]);
         } else {
            throw new GeneratorException(messages[0]);
         }
      } else {
         // Numeric fallback when only one date is known: an interval of 0 becomes 1 for spans up
         // to 10, and larger spans go to calculateInterval.
         if (super.interval == 0.0F) {
            if (super.maximum - super.minimum <= 10.0F) {
               super.interval = 1.0F;
               if (!flag) {
                  return;
               }
            }

            this.calculateInterval(super.maximum - super.minimum);
         }

      }
   }

   /**
    * Maps the two dates to integers in the chosen unit: end comes from the minimum date's field
    * and start from the maximum date's. If the next larger field differs, start is end plus the
    * elapsed units. For DAY with the minimum on day 30 and the maximum on day 2 of the next month,
    * an elapsed count of 3 gives start 33 and end 30.
    */
   private void generateLabels() {
      boolean flag = XAxis.controlFlag;
      int start = 0;
      int end = 0;
      if (this.dateTimeType == DateTimeType.YEAR) {
         start = this.maximumDate.get(1);
         end = this.minimumDate.get(1);
      }

      if (this.dateTimeType == DateTimeType.MONTH) {
         start = this.maximumDate.get(2);
         end = this.minimumDate.get(2);
         if (this.maximumDate.get(1) > this.minimumDate.get(1)) {
            start = end + (int)this.calculator.getElapsedUnits(this.maximumDate, this.minimumDate, this.dateTimeType);
         }
      }

      if (this.dateTimeType == DateTimeType.DAY) {
         start = this.maximumDate.get(5);
         end = this.minimumDate.get(5);
         if (this.maximumDate.get(2) > this.minimumDate.get(2)) {
            start = end + (int)this.calculator.getElapsedUnits(this.maximumDate, this.minimumDate, this.dateTimeType);
         }
      }

      // Field 10 is the 12-hour-clock hour; DAY_OF_MONTH decides whether the hour range crosses a
      // day.
      if (this.dateTimeType == DateTimeType.HOUR) {
         start = this.maximumDate.get(10);
         end = this.minimumDate.get(10);
         if (this.maximumDate.get(5) > this.minimumDate.get(5)) {
            start = end + (int)this.calculator.getElapsedUnits(this.maximumDate, this.minimumDate, this.dateTimeType);
         }
      }

      if (this.dateTimeType == DateTimeType.MINUTE) {
         start = this.maximumDate.get(12);
         end = this.minimumDate.get(12);
         if (this.maximumDate.get(10) > this.minimumDate.get(10)) {
            start = end + (int)this.calculator.getElapsedUnits(this.maximumDate, this.minimumDate, this.dateTimeType);
         }
      }

      if (this.dateTimeType == DateTimeType.SECOND) {
         start = this.maximumDate.get(13);
         end = this.minimumDate.get(13);
         if (this.maximumDate.get(12) > this.minimumDate.get(12)) {
            start = end + (int)this.calculator.getElapsedUnits(this.maximumDate, this.minimumDate, this.dateTimeType);
         }
      }

      // A preset interval is kept; a span of 10 or fewer units uses 1, and anything wider is sized
      // by calculateInterval.
      if (super.interval == 0.0F) {
         if (start - end <= 10) {
            super.interval = 1.0F;
            if (flag) {
               this.calculateInterval(start - end);
            }
         } else {
            this.calculateInterval(start - end);
         }
      }

      super.maximum = start;
      super.minimum = end;
      if (super.labels.isVisible()) {
         this.updateLabelValues();
         if (super.labels.getAutoLabels()) {
            DateTimeYAxisLabelList autoLabels = new DateTimeYAxisLabelList();
            // Each label stores its own clone of cal, so later steps do not change dates already
            // assigned.
            Calendar cal = (Calendar)this.minimumDate.clone();
            int position = end;
            // alternates between checking for the end of the range and adding the next label
            boolean checkEnd = !flag;

            while(true) {
               if (checkEnd) {
                  // Ends after the date passes maximumDate and position passes start; maximum then
                  // drops back one interval to the last label's position. With end 30, start 33
                  // and interval 1, labels sit at 30 to 33 and maximum ends at 33.
                  if (cal.getTimeInMillis() > this.maximumDate.getTimeInMillis() && position > start) {
                     super.maximum = position - super.interval;
                     this.setLabels(autoLabels);
                     if (flag) {
                        break;
                     }

                     return;
                  }
                  checkEnd = false;
               } else {
                  DateTimeYAxisLabel l = null;
                  // Label text is the date formatted with labelListFormat when a format exists,
                  // otherwise the numeric position.
                  if (this.getLabelFormat() != null) {
                     l = new DateTimeYAxisLabel((new SimpleDateFormat(super.labelListFormat)).format(cal.getTime()), (Calendar)cal.clone());
                  } else {
                     l = new DateTimeYAxisLabel(String.valueOf(position), (Calendar)cal.clone());
                  }

                  // Advancing the same Calendar field that produced start and end keeps each
                  // label's date aligned with its position.
                  if (this.dateTimeType == DateTimeType.YEAR) {
                     cal.add(1, (int)super.interval);
                  }

                  if (this.dateTimeType == DateTimeType.MONTH) {
                     cal.add(2, (int)super.interval);
                  }

                  if (this.dateTimeType == DateTimeType.DAY) {
                     cal.add(5, (int)super.interval);
                  }

                  if (this.dateTimeType == DateTimeType.HOUR) {
                     cal.add(10, (int)super.interval);
                  }

                  if (this.dateTimeType == DateTimeType.MINUTE) {
                     cal.add(12, (int)super.interval);
                  }

                  if (this.dateTimeType == DateTimeType.SECOND) {
                     cal.add(13, (int)super.interval);
                  }

                  autoLabels.add(l);
                  l.setPosition(position);
                  position += (int)super.interval;
                  checkEnd = true;
               }
            }
         }

         this.initLabels();
      }

   }

   /**
    * The reference comparison lets distinct min and max objects override the range. Otherwise, for
    * instance when both are null, the range grows to include every existing label's date, with the
    * first label filling any bound still null.
    */
   private void syncDateRange() {
      boolean flag = XAxis.controlFlag;
      if (this.min != this.max) {
         this.minimumDate = this.min != null ? this.min : this.minimumDate;
         this.maximumDate = this.max != null ? this.max : this.maximumDate;
         if (!flag) {
            return;
         }
      }

      DateTimeYAxisLabel label = null;

      for(int i = 0; i < super.labels.size(); ++i) {
         label = (DateTimeYAxisLabel)super.labels.getLabel(i);
         if (this.minimumDate == null) {
            this.minimumDate = label.getValue();
         }

         if (this.maximumDate == null) {
            this.maximumDate = label.getValue();
         }

         if (label.getValue().before(this.minimumDate)) {
            this.minimumDate = label.getValue();
         }

         if (label.getValue().after(this.maximumDate)) {
            this.maximumDate = label.getValue();
         }
      }

   }

   /**
    * Invisible labels, which getAxisLabel produces on a match, get their position set to the units
    * elapsed from minimumDate, cast to int so that 2.9 becomes 2.
    */
   private void updateLabelValues() {
      DateTimeYAxisLabel l = null;

      for(int i = 0; i < super.labels.size(); ++i) {
         l = (DateTimeYAxisLabel)super.labels.getLabel(i);
         if (!l.isVisible()) {
            l.setPosition((int)this.calculator.getElapsedUnits(l.getValue(), this.minimumDate, this.dateTimeType));
         }
      }

   }

   // first step of decoding the stored messages
   private static char[] maskToChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x38;
      }
      return chars;
   }

   // second step of decoding the stored messages: xor with a repeating key
   private static String unmask(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key repeats with period five, so characters 1 and 6 share a key.
         switch (i % 5) {
         case 0:
            key = 18;
            break;
         case 1:
            key = 9;
            break;
         case 2:
            key = 23;
            break;
         case 3:
            key = 16;
            break;
         default:
            key = 56;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      // Returns the interned instance, shared by all equal strings.
      return new String(chars).intern();
   }
}
