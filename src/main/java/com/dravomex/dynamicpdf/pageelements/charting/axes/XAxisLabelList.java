/*
 * Holds the X axis labels together with one rotation angle shared by all of them, caching that
 * angle's cosine and sine for reuse. setAngle refreshes the cache. measureLabels finds the widest
 * rotated label for layout, and the leading-label queries report the offset of the label at the
 * axis minimum or maximum. drawLabels passes each positioned label to XAxisLabel.drawLabel along
 * with the cached values.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

public class XAxisLabelList extends AxisLabelList {
   /**
    * Kept exactly as given; only the trig cache uses the normalized angle, and drawLabel
    * normalizes its own copy.
    */
   private int angle = 0;
   double radians;
   private float cosAngle;
   private float sinAngle;
   private float negSinAngle;
   private float cosAngleCopy;

   XAxisLabelList() {
      // The angle is negated before the degrees-to-radians factor is applied, so the default angle
      // 0 gives cos 1 and sin 0.
      this.radians = -this.angle * 0.017453292519943295D;
      this.cosAngle = (float)Math.cos(this.radians);
      this.sinAngle = (float)Math.sin(this.radians);
      this.negSinAngle = -this.sinAngle;
      this.cosAngleCopy = this.cosAngle;
   }

   public int getAngle() {
      return this.angle;
   }

   public void setAngle(int angle) {
      this.angle = angle;
      int normalized = this.angle;
      if (normalized < -360 || normalized > 360) {
         normalized %= 360;
      }

      if (normalized < 0) {
         normalized += 360;
      }

      // Example: setAngle(-45) normalizes to 315 and gives cos 0.707 and sin 0.707, while
      // setAngle(45) gives cos 0.707 and sin -0.707.
      double radians = -normalized * 0.017453292519943295D;
      this.cosAngle = (float)Math.cos(radians);
      this.sinAngle = (float)Math.sin(radians);
      // negSin and the cos copy complete the four matrix values that drawLabel hands to the
      // writer.
      this.negSinAngle = -this.sinAngle;
      this.cosAngleCopy = this.cosAngle;
   }

   float getFirstLabelPosition() {
      boolean flag = XAxis.layoutFlag;
      float result = 0.0F;
      // This only applies with zero tick length. Otherwise, for an empty list, or when no label's
      // value equals the axis minimum, the result is 0. With the layout flag clear, the first
      // match is returned.
      if (this.getAxis() != null && this.getLabels() != null && !this.getLabels().isEmpty() && this.getAxis().getTickLength() == 0.0F) {
         int index = 0;
         boolean skipCheck = flag;
         while (skipCheck || index < this.size()) {
            skipCheck = false;
            AxisLabel label = this.getLabel(index);
            if (this.getLabelValue(label) == this.getAxis().getMinimum()) {
               result = label.getHorizontalOffset(this.angle, this.cosAngle, this.sinAngle);
               if (!flag) {
                  return result;
               }
            }

            index++;
         }
      }

      return result;
   }

   float getLeadingLabelWidth() {
      boolean flag = XAxis.layoutFlag;
      float result = 0.0F;
      // Computes the same value as getFirstLabelPosition: the horizontal offset of the label whose
      // value equals the axis minimum.
      if (this.getAxis() != null && this.getLabels() != null && this.getLabels().size() != 0 && this.getAxis().getTickLength() == 0.0F) {
         int index = 0;
         boolean skipCheck = flag;
         while (skipCheck || index < this.size()) {
            skipCheck = false;
            AxisLabel label = this.getLabel(index);
            if (this.getLabelValue(label) == this.getAxis().getMinimum()) {
               result = label.getHorizontalOffset(this.angle, this.cosAngle, this.sinAngle);
               if (!flag) {
                  return result;
               }
            }

            index++;
         }
      }

      return result;
   }

   float getLeadingLabelY() {
      boolean flag = XAxis.layoutFlag;
      float result = 0.0F;
      if (this.getAxis() != null && this.getLabels() != null && !this.getLabels().isEmpty() && this.getAxis().getTickLength() == 0.0F) {
         int index = 0;
         boolean skipCheck = flag;
         while (skipCheck || index < this.size()) {
            skipCheck = false;
            AxisLabel label = this.getLabel(index);
            // Here the match is the label whose number equals the axis maximum, and its vertical
            // offset at the current angle is reported under the same zero-tick-length rule.
            if (this.getLabelNumber(label) == this.getAxis().getMaximum()) {
               result = label.getVerticalOffset(this.angle, this.cosAngle, this.sinAngle);
               if (!flag) {
                  return result;
               }
            }

            index++;
         }
      }

      return result;
   }

   float measureLabels(float width) {
      float maxWidth = 0.0F;

      for(int i = 0; i < this.size(); ++i) {
         AxisLabel label = this.getLabel(i);
         // Float.MIN_VALUE marks a label with no place on the axis; such labels are neither
         // measured here nor drawn in drawLabels.
         if (this.getLabelPosition(label) != Float.MIN_VALUE) {
            label.setDefaultWidth(width);
            label.measureHeight(this.getWrapText());
            // Widths are compared after rotation with the cached cos and sin; an empty list yields
            // 0.
            if (maxWidth < label.getRotatedWidth(this.cosAngle, this.sinAngle)) {
               maxWidth = (float)label.getRotatedWidth(this.cosAngle, this.sinAngle);
            }
         }
      }

      return maxWidth;
   }

   void drawLabels(PageWriter writer, PlotArea area, XAxis axis) {
      for(int i = 0; i < this.size(); ++i) {
         // Every entry must be an XAxisLabel, or this cast throws ClassCastException.
         XAxisLabel label = (XAxisLabel)this.getLabel(i);
         float position = this.getLabelPosition(label);
         if (position != Float.MIN_VALUE) {
            label.drawLabel(writer, area, axis, position, this.angle, this.cosAngle, this.sinAngle, this.getWrapText());
         }
      }

   }
}
