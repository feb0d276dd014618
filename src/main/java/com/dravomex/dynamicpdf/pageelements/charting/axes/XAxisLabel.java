/*
 * Draws one X axis tick label in four steps. It lays the text out into lines, puts the anchor at
 * the label's position along the axis, and takes the height from the axis's label position and
 * anchor type. It then shifts that anchor by the rotation angle and draws the text inside a
 * rotated frame set on the writer. The caller supplies the cosine and sine of the negated angle,
 * and drawLabel reduces the raw angle to 0..360 only to pick an adjustment case. The private
 * helpers each return one coordinate and keep no state. Page y grows downward, so positions below
 * the plot area add to area.getY() plus its height.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.text.TextLineList;

public class XAxisLabel extends AxisLabel {
   XAxisLabel(String text) {
      super(text);
   }

   XAxisLabel(String text, Font font, float fontSize, Color color) {
      super(text, font, fontSize, color);
   }

   /**
    * position is measured in axis intervals, and wrapText decides whether the full multi-line
    * height or only one line's height is kept.
    */
   void drawLabel(PageWriter writer, PlotArea area, XAxis axis, float position, int angle, float cos, float sin, boolean wrapText) {
      boolean flag = XAxis.layoutFlag;
      this.measureWidth();
      Font font = this.getFont();
      float fontSize = this.getFontSize();
      float negSin = -sin;
      float cosCopy = cos;
      // Example: -450 becomes -90 and then 270, and 720 becomes 0. 360 stays 360 and -360 ends as
      // 0, so both full turns reach the 0/360 cases below.
      if (angle < -360 || angle > 360) {
         angle %= 360;
      }

      if (angle < 0) {
         angle += 360;
      }

      TextLineList textLines = font.getTextLines(this.getText().toCharArray(), this.getWidth(), this.getHeight(), fontSize);
      // A single line laid out wider than its text is shrunk to the text's real width, so the
      // centering and rotation shifts use the visible extent.
      if (textLines.getWidth() > font.getTextWidth(this.getText().toCharArray(), fontSize) && textLines.size() == 1) {
         textLines.setWidth(font.getTextWidth(this.getText().toCharArray(), fontSize));
         textLines.setHeight(textLines.getRequiredHeight(0));
         if (flag) {
            Resource.resourceCount++;
            textLines.setHeight(textLines.getRequiredHeight(0));
         }
      } else {
         textLines.setHeight(textLines.getRequiredHeight(0));
      }

      // Without wrapping, the height is cut to one line's text height.
      if (!wrapText) {
         textLines.setHeight(textLines.getTextHeight(1));
      }

      float x = this.computeLabelX(area, axis, position, font.getTextWidth(this.getText().toCharArray(), fontSize));
      float y = 0.0F;
      autoPosition: {
         // AUTOMATIC (4) is resolved from the anchor: bottom or floating anchors put labels below
         // the axis line and a top anchor puts them above it. The choice is stored on the axis
         // itself, so later labels drawn for that axis see the resolved position, not AUTOMATIC.
         if (axis.getLabelPosition().getValue() == 4) {
            if (axis.getAnchorType() == XAxisAnchorType.FLOATING || axis.getAnchorType() == XAxisAnchorType.BOTTOM) {
               axis.setLabelPosition(XAxisLabelPosition.BELOW_XAXIS);
               if (!flag) {
                  break autoPosition;
               }
            }

            if (axis.getAnchorType() == XAxisAnchorType.TOP) {
               axis.setLabelPosition(XAxisLabelPosition.ABOVE_XAXIS);
            }
         }
      }

      // Codes 0 and 1 place the label below or above the plot area, 2 and 3 below or above the
      // axis line, and 4 uses the anchor-based default. With the layout flag clear, each case
      // breaks after its own call.
      switch(axis.getLabelPosition().getValue()) {
      case 0:
         y = this.computeBottomY(area, axis);
         if (!flag) {
            break;
         }
      case 1:
         y = this.computeTopY(area, axis);
         if (!flag) {
            break;
         }
      case 2:
         y = this.computeOffsetBottomY(area, axis);
         if (!flag) {
            break;
         }
      case 3:
         y = this.computeOffsetTopY(area, axis);
         if (!flag) {
            break;
         }
      case 4:
         y = this.computeLabelY(area, axis);
      default:
         break;
      }

      // Shift the anchor point so the rotated text lines up with its position on the axis.
      rotation: {
         // Below-axis cases: example at 0 degrees, a label 40 wide is shifted 20 to the left,
         // which centers it on its tick.
         if (axis.getLabelPosition().getValue() == 0 || axis.getLabelPosition().getValue() == 2) {
            if (angle == 90) {
               x += textLines.getTextHeight() / 2.0F;
               if (!flag) {
                  break rotation;
               }
            }

            // At 180 degrees x moves right by half the width and y down by the block height; for
            // example, a 40 by 12 label moves 20 right and 12 down.
            if (angle == 180) {
               x += textLines.getWidth() / 2.0F;
               y += textLines.getHeight();
               if (!flag) {
                  break rotation;
               }
            }

            if (angle == 270) {
               x -= textLines.getTextHeight() / 2.0F;
               y += textLines.getWidth();
               if (!flag) {
                  break rotation;
               }
            }

            if (angle == 360 || angle == 0) {
               x -= textLines.getWidth() / 2.0F;
               if (!flag) {
                  break rotation;
               }
            }

            // For angles between the axis-aligned ones, the shifts mix the width and height with
            // the descender or ascender, scaled by cos and sin. The descender always enters
            // negated.
            if (angle < 90 && angle > 0) {
               x += (1.0F - cos) * (font.getDescender(fontSize) * -1.0F);
               if (!flag) {
                  break rotation;
               }
            }

            if (angle > 90 && angle < 180) {
               float shiftedY = y + cos * -1.0F * textLines.getHeight();
               x = x + negSin * textLines.getHeight() - (1.0F - -1.0F * cos) * (font.getDescender(fontSize) * -1.0F);
               y = shiftedY - (1.0F - -1.0F * sin) * (font.getDescender(fontSize) * -1.0F);
               if (!flag) {
                  break rotation;
               }
            }

            if (angle > 180 && angle < 270) {
               float shiftedY = y + (float)(-1.0F * cos * (textLines.getHeight() * 1.1));
               float shiftedX = x + -1.0F * cosCopy * textLines.getWidth();
               y = shiftedY + sin * textLines.getWidth();
               x = shiftedX - (float)(sin * font.getAscender(fontSize) * 1.5);
               if (!flag) {
                  break rotation;
               }
            }

            // Only angles strictly between 270 and 360 reach the code below; any other angle ends
            // the below-axis adjustment here.
            if (angle <= 270 || angle >= 360) {
               break rotation;
            }

            float shiftedY = y + sin * textLines.getWidth();
            x = x - cos * textLines.getWidth() - (1.0F - cos);
            y = shiftedY - (float)((1.0F - sin) * (-1.0F * font.getDescender(fontSize) * 1.5));
            if (!flag) {
               break rotation;
            }
         }

         // Above-axis cases start by moving y down one block height, and each case then corrects
         // from there. Example at 0 degrees: y gains the height and loses the height + 1.5, a net
         // 1.5 upward, while x is centered as in the below-axis case.
         if (axis.getLabelPosition().getValue() == 1 || axis.getLabelPosition().getValue() == 3) {
            y += textLines.getHeight();
            if (angle == 90) {
               x += textLines.getHeight() / 2.0F;
               y -= textLines.getWidth() + 1.0F;
               if (!flag) {
                  break rotation;
               }
            }

            if (angle == 180) {
               x += textLines.getWidth() / 2.0F;
               if (!flag) {
                  break rotation;
               }
            }

            if (angle == 270) {
               x -= textLines.getHeight() / 2.0F;
               y -= 1.0F;
               if (!flag) {
                  break rotation;
               }
            }

            if (angle == 360 || angle == 0) {
               x -= textLines.getWidth() / 2.0F;
               y -= textLines.getHeight() + 1.5F;
               if (!flag) {
                  break rotation;
               }
            }

            if (angle < 90 && angle > 0) {
               float shiftedX = x - cos * textLines.getWidth();
               float shiftedY = y - -1.0F * sin * textLines.getWidth();
               x = shiftedX + -1.0F * sin * textLines.getHeight();
               y = shiftedY - (float)(cos * (textLines.getHeight() * 1.2));
               if (!flag) {
                  break rotation;
               }
            }

            if (angle > 90 && angle < 180) {
               float shiftedY = y - negSin * (textLines.getWidth() + 1.0F);
               x = x + -1.0F * cosCopy * textLines.getWidth()
                     + (float)((1.0F + cosCopy) * (-1.0F * font.getDescender(fontSize)) * 1.6);
               y = shiftedY + (1.0F + sin) * (-1.0F * font.getDescender(fontSize));
               if (!flag) {
                  break rotation;
               }
            }

            if (angle > 180 && angle < 270) {
               x -= (1.0F + cosCopy) * (-1.0F * font.getDescender(fontSize)) / 2.0F;
               y -= (1.0F + cosCopy) * (-1.0F * font.getDescender(fontSize)) / 2.0F;
               if (!flag) {
                  break rotation;
               }
            }

            if (angle > 270 && angle < 360) {
               y -= cos * textLines.getHeight() + sin * (-1.0F * font.getDescender(fontSize)) / 2.0F;
               x -= sin * textLines.getHeight() - sin * (-1.0F * font.getDescender(fontSize));
            }
         }
      }

      // The frame uses the cached cos, sin, -sin and cos. The text is drawn left-aligned at the
      // adjusted anchor inside that frame, and resetDimensions closes the frame after the draw.
      writer.setDimensionsSimpleRotate(x, y, cos, sin, negSin, cosCopy);
      textLines.draw(writer, x, y, TextAlign.LEFT, this.getTextColor(), null, 0.0F, false, false, false);
      writer.resetDimensions();
   }

   /**
    * Example: area x 50, tick length 0.5, interval width 20 and position 3 give 50 + 10 + 60 =
    * 120.
    */
   private float computeLabelX(PlotArea area, XAxis axis, float position, float textWidth) {
      return area.getX() + axis.getTickLength() * axis.getIntervalWidth() + axis.getIntervalWidth() * position;
   }

   /**
    * Bottom (0) and floating (2) anchors place the label below the plot area past the tick marks
    * and label offset. A top anchor (1) places it above, subtracting the label's own height as
    * well.
    */
   private float computeLabelY(PlotArea area, XAxis axis) {
      float y = 0.0F;
      switch(axis.getAnchorType().getValue()) {
      case 0:
      case 2:
         y = area.getY() + area.getHeight() + axis.getTickMarksExtent(axis.getAnchorType()) + axis.getLabelOffset();
         if (!XAxis.layoutFlag) {
            return y;
         }
      case 1:
         y = area.getY() - this.getHeight() - axis.getTickMarksExtent(axis.getAnchorType()) - axis.getLabelOffset();
         break;
      default:
         break;
      }

      return y;
   }

   /**
    * Below the plot area, tick marks are added only for bottom and floating anchors; with a top
    * anchor, only the label offset is added.
    */
   private float computeBottomY(PlotArea area, XAxis axis) {
      float y = 0.0F;
      switch(axis.getAnchorType().getValue()) {
      case 0:
      case 2:
         y = area.getY() + area.getHeight() + axis.getTickMarksExtent(axis.getAnchorType()) + axis.getLabelOffset();
         if (!XAxis.layoutFlag) {
            return y;
         }
      case 1:
         y = area.getY() + area.getHeight() + axis.getLabelOffset();
         break;
      default:
         break;
      }

      return y;
   }

   /**
    * Mirrors computeBottomY above the plot area: top and floating anchors also clear the tick
    * marks, and a bottom anchor uses only the label offset. The label height is always subtracted.
    */
   private float computeTopY(PlotArea area, XAxis axis) {
      float y = 0.0F;
      switch(axis.getAnchorType().getValue()) {
      case 1:
      case 2:
         y = area.getY() - this.getHeight() - axis.getTickMarksExtent(axis.getAnchorType()) - axis.getLabelOffset();
         if (!XAxis.layoutFlag) {
            return y;
         }
      case 0:
         y = area.getY() - this.getHeight() - axis.getLabelOffset();
         break;
      default:
         break;
      }

      return y;
   }

   /**
    * Below the axis line, moved up by axis.getOffset(); for a floating anchor the line's y comes
    * from the primary Y axis scale. Example: area y 100, height 200, offset 20, unit length 10, Y
    * interval 5, and zero offset and tick length 0 give 300 - 40 = 260. Adding a tick extent of 5
    * and a label offset of 2 gives 267.
    */
   private float computeOffsetBottomY(PlotArea area, XAxis axis) {
      boolean flag = XAxis.layoutFlag;
      float y = 0.0F;
      switch(axis.getAnchorType().getValue()) {
      case 0:
         y = area.getY() + area.getHeight() + axis.getTickMarksExtent(axis.getAnchorType()) + axis.getLabelOffset() - axis.getOffset();
         if (!flag) {
            return y;
         }
      case 1:
         y = area.getY() + axis.getTickMarksExtent(axis.getAnchorType()) + axis.getLabelOffset() - axis.getOffset();
         if (!flag) {
            return y;
         }
      case 2:
         y = area.getY() + area.getHeight() - axis.getOffset() * (area.getYAxis().getUnitLength() / area.getYAxis().getInterval2())
               - area.getYAxis().getZeroOffset() * area.getYAxis().getUnitLength() - area.getYAxis().getTickLength() * area.getYAxis().getUnitLength()
               + axis.getTickMarksExtent(axis.getAnchorType()) + axis.getLabelOffset();
         break;
      default:
         break;
      }

      return y;
   }

   /**
    * Mirrors computeOffsetBottomY above the axis line: the tick extent, label offset and label
    * height are subtracted. The example there with a 12-high label gives 260 - 5 - 2 - 12 = 241.
    */
   private float computeOffsetTopY(PlotArea area, XAxis axis) {
      boolean flag = XAxis.layoutFlag;
      float y = 0.0F;
      switch(axis.getAnchorType().getValue()) {
      case 0:
         y = area.getY() + area.getHeight() - this.getHeight() - axis.getTickMarksExtent(axis.getAnchorType()) - axis.getLabelOffset() - axis.getOffset();
         if (!flag) {
            return y;
         }
      case 1:
         y = area.getY() - this.getHeight() - axis.getTickMarksExtent(axis.getAnchorType()) - axis.getLabelOffset() - axis.getOffset();
         if (!flag) {
            return y;
         }
      case 2:
         y = area.getY() + area.getHeight() - axis.getOffset() * (area.getYAxis().getUnitLength() / area.getYAxis().getInterval2())
               - area.getYAxis().getZeroOffset() * area.getYAxis().getUnitLength() - area.getYAxis().getTickLength() * area.getYAxis().getUnitLength()
               - axis.getTickMarksExtent(axis.getAnchorType()) - axis.getLabelOffset() - this.getHeight();
         break;
      default:
         break;
      }

      return y;
   }
}
