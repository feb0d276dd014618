/*
 * Draws vertical grid lines across the plot area for an X axis, spacing them by dividing each axis
 * interval by the number of grid intervals that fit in it. drawGridLines first lets
 * resolveDefaults fill any unset style, color or interval from the axis. It then applies the line
 * style, draws each line from the area's bottom edge to its top edge, and finishes with one
 * write_S. The orientation code selects one of two passes. One is a plain pass. The other leaves
 * out minor lines that coincide with the axis's major grid lines.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.GridLines;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

public class XAxisGridLines extends GridLines {
   public XAxisGridLines() {
   }

   public XAxisGridLines(float interval) {
      super(interval);
   }

   void drawGridLines(PageWriter writer, PlotArea area, XAxis axis, int intervalCount, AxisOrientation orientation) {
      boolean flag = XAxis.layoutFlag;
      int trailingSkip = 0;
      int skipLast = 0;
      int firstIndex = 0;
      this.resolveDefaults(axis, orientation);
      // Example: an axis interval of 10 and a grid interval of 5 give 2 lines per axis interval,
      // so spacing is half an interval width.
      float linesPerInterval = axis.getInterval2() / interval;
      float spacing = axis.getIntervalWidth() / linesPerInterval;
      // Lines start tickLength interval widths to the right of the plot area's left edge.
      float startX = area.getX() + axis.getIntervalWidth() * axis.getTickLength();
      // With a line style of none, nothing is written at all.
      if (this.getLineStyle() != LineStyle.getNone()) {
         this.applyLineStyle(writer);
         switch(orientation.getValue()) {
         case 0: {
            // Worked count: with 4 intervals and 2 lines per interval, trailingSkip is 1 and the
            // bound is 8 - 0 - 1 = 7, so indexes 0 to 6 are drawn. One more line is dropped at
            // each end when the checks below fire.
            if (linesPerInterval > 1.0F) {
               trailingSkip = (int)(linesPerInterval - 1.0F);
            }

            // With no tick offset the first line lands exactly on area.getX(). A visible left Y
            // axis skips that line, and a visible right Y axis drops the last one.
            if (axis.getTickLength() == 0.0F) {
               if (area.getYAxes().hasVisibleLeftAxis()) {
                  firstIndex = 1;
               }

               if (area.getYAxes().hasVisibleRightAxis()) {
                  skipLast = 1;
               }
            }

            int index = firstIndex;
            boolean skipCheck = flag;
            while (skipCheck || index < intervalCount * linesPerInterval - skipLast - trailingSkip) {
               skipCheck = false;
               this.drawLine(writer, startX + spacing * index, area.getY() + area.getHeight(), startX + spacing * index, area.getY());
               index++;
            }

            // Every line drawn by the loop is stroked together by this single write_S.
            writer.write_S();
            if (!flag) {
               return;
            }
            break;
         }
         case 1:
            break;
         // Any orientation code other than 0 or 1 draws nothing, though the line style has already
         // been applied to the writer.
         default:
            return;
         }

         float majorInterval = 0.0F;
         if (linesPerInterval > 1.0F) {
            trailingSkip = (int)(linesPerInterval - 1.0F);
         }

         defaults: {
            // When major grid lines exist, the first and last lines are always skipped and the Y
            // axis checks below are bypassed.
            if (axis.getMajorGridLines() != null) {
               majorInterval = axis.getMajorGridLines().getInterval();
               skipLast = 1;
               firstIndex = 1;
               if (!flag) {
                  break defaults;
               }
            }

            if (axis.getTickLength() == 0.0F) {
               if (area.getYAxes().hasVisibleLeftAxis()) {
                  firstIndex = 1;
               }

               if (area.getYAxes().hasVisibleRightAxis()) {
                  skipLast = 1;
               }
            }
         }

         int index = firstIndex;
         boolean skipCheck = flag;
         // Example: with a grid interval of 2 and a major interval of 10, index 5 gives 10 % 10 =
         // 0, so that position is left to the major grid.
         while (skipCheck || index < intervalCount * linesPerInterval - skipLast - trailingSkip) {
            skipCheck = false;
            // Minor lines that fall on a major line are not drawn.
            if (majorInterval != 0.0F && this.getInterval() * index % majorInterval != 0.0F) {
               this.drawLine(writer, startX + spacing * index, area.getY() + area.getHeight(), startX + spacing * index, area.getY());
            }

            // Without major grid lines every index is drawn; the two conditions exclude each
            // other, so no line is drawn twice.
            if (majorInterval == 0.0F) {
               this.drawLine(writer, startX + spacing * index, area.getY() + area.getHeight(), startX + spacing * index, area.getY());
            }

            index++;
         }

         writer.write_S();
      }

   }

   private void resolveDefaults(XAxis axis, AxisOrientation orientation) {
      // Defaults are written into the inherited fields, so once resolved they persist for every
      // later draw of this instance.
      if (lineStyle == null) {
         lineStyle = axis.getLineStyle();
      }

      if (color == null) {
         color = axis.getLineColor();
      }

      // An interval of zero or below becomes the axis interval for LOW and half of it for HIGH;
      // for example, an axis interval of 10 gives 10 or 5.
      if (interval <= 0.0F && orientation == AxisOrientation.LOW) {
         interval = axis.getInterval2();
         if (!XAxis.layoutFlag) {
            return;
         }
      }

      if (interval <= 0.0F && orientation == AxisOrientation.HIGH) {
         interval = axis.getInterval2() / 2.0F;
      }

   }
}
