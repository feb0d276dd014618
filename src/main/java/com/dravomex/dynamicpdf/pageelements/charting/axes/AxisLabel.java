/*
 * Holds one axis label's text and styling and works out the space it takes when drawn. The width
 * and height fields double as a measurement cache: zero or less means not yet measured, so
 * measureWidth and measureHeight ask the font only then, and a positive setWidth or setHeight
 * skips measuring. The rotated-size and offset methods read those cached sizes, so they need a
 * prior measure or set call. Several branches consult the static XAxis.layoutFlag: when false the
 * first matching case returns, when true later cases may overwrite the result.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 *  Represents a label for an axis.
 */
public abstract class AxisLabel {
  private String text;
  private Font font;
  private float fontSize;
  private Color textColor;

  /**
   * Labels start hidden until setVisible(true) is called.
   */
  private boolean visible = false;
  private float width;
  private float height;
  /**
   * Fallback width that measureHeight uses when no width has been set or measured.
   */
  private float defaultWidth;
  /**
   * Line layout from the most recent measurement, exposed through getTextLines4.
   */
  private TextLineList textLines;

  /**
   *  Creates a new instance of AxisLabel.
   *  @param text
   */
  public AxisLabel(String text) {
    this.text = text;
  }

  /**
   *  Creates a new instance of AxisLabel.
   *  @param text
   *  @param labelFont
   *  @param labelFontSize
   *  @param labelTextColor
   */
  public AxisLabel(String text, Font labelFont, float labelFontSize, Color labelTextColor) {
    this.text = text;
    this.font = labelFont;
    this.fontSize = labelFontSize;
    this.textColor = labelTextColor;

  }

  /**
   *  The text of the label.
   */
  public String getText() {
    return this.text;
  }

  public void setText(String handle) {
    this.text = handle;
  }

  /**
   *  The Font used when rendering the label.
   */
  public Font getFont() {
    return this.font;
  }

  public void setFont(Font labelFont) {
    this.font = labelFont;
  }

  /**
   *  The size of the font used when drawing the label.
   */
  public float getFontSize() {
    return this.fontSize;
  }

  public void setFontSize(float labelFontSize) {
    this.fontSize = labelFontSize;
  }

  /**
   *  The Color value used when rendering the label.
   */
  public Color getTextColor() {
    return this.textColor;
  }

  public void setTextColor(Color color) {
    this.textColor = color;
  }

  void setDefaultWidth(float defaultWidth) {
    this.defaultWidth = defaultWidth;
  }

  /**
   * Horizontal extent of the label box turned by an angle given as cosine and sine; absolute
   * values make every quadrant work. Width 40, height 10, cos 0 and sin 1 give 10*0 + 40*1 = 40.
   */
  double getRotatedWidth(float cosTheta, float sinTheta) {
    double retVal = 0.0;
    retVal += this.height * Math.abs(cosTheta) + this.width * Math.abs(sinTheta);
    return retVal;
  }

  /**
   * Same as getRotatedWidth with width and height swapped; width 40, height 10, cos 1 and sin 0
   * give 40.
   */
  double getRotatedHeight(float cosTheta, float sinTheta) {
    double retVal = 0.0;
    retVal += this.width * Math.abs(cosTheta) + this.height * Math.abs(sinTheta);
    return retVal;
  }

  /**
   * Measures the single-line text width only when width is unset, then wraps the text at that
   * width to get the required height. Font and text must be non-null whenever either size is
   * unset. Returns the possibly cached width.
   */
  float measureWidth() {
    if (width <= 0) {
      width = font.getTextWidth(text.toCharArray(), fontSize);
    }
    if (height <= 0) {
      textLines = font.getTextLines(text.toCharArray(), width, Float.MAX_VALUE, fontSize);
      float value = textLines.getRequiredHeight(0);
      height = value ;
    }

    return width;
  }

  void setWidth(float valueComparison) {
    this.width = valueComparison;
  }

  /**
   * Uses defaultWidth when no width is known, so setDefaultWidth should run first. The height
   * comes from wrapping at that width: getRequiredHeight(0) for rotated labels unless
   * XAxis.layoutFlag is set, otherwise getTextHeight(1).
   */
  float measureHeight(boolean rotate) {
    if (width <= 0) {
      width = defaultWidth;
    }
    if (height <= 0) {
      textLines = font.getTextLines(text.toCharArray(), width, Float.MAX_VALUE, fontSize);
      if (rotate == true) {
        height = textLines.getRequiredHeight(0);
        if (XAxis.layoutFlag == true) {
          height =  textLines.getTextHeight(1);
        } 
      } else {
        height = textLines.getTextHeight(1);
      }
    }
    return height;
  }

  void setHeight(float value) {
    this.height = value;
  }

  float getWidth() {
    return this.width;
  }

  float getHeight() {
    return this.height;
  }

  float getHalfHeight() {
    return this.height / 2.0f;
  }

  TextLineList getTextLines4() {
    return this.textLines;
  }

  /**
   * Angles are whole degrees from 0 to 360; any other value matches no branch and yields 0. At
   * angle 90 with height 12 the result is 6; at angle 0 with a cell width of 100 and a text width
   * of 60 it is 30, half the text rather than half the cell.
   */
  float getHorizontalOffset(int angle, float cosTheta, float sinTheta) {
    float labelWidth = 0.0f;

    if (angle == 90 || angle == 270) {
      labelWidth =  this.height / 2.0f;
      if (!XAxis.layoutFlag) {
        return labelWidth;
      }
    }

    // When the cell is wider than the text, the text width is used so the offset follows the
    // visible text.
    if (angle == 180 || angle == 0 || angle == 360) { 
      if (this.width > this.font.getTextWidth(this.text, this.fontSize)) {
        labelWidth =  this.font.getTextWidth(this.text, this.fontSize) / 2.0f;
        if (!XAxis.layoutFlag) {
          return labelWidth;
        }
      }
      labelWidth = this.width / 2.0f;
      if (!XAxis.layoutFlag) {
        return labelWidth;
      }
    }
    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270)) {
      labelWidth =  this.height * Math.abs(cosTheta) ;
      if (!XAxis.layoutFlag) {
        return labelWidth;
      }
    }
    if ((angle > 90 && angle < 180) || (angle > 270 && angle < 360)) {
      if (this.width > this.font.getTextWidth(this.text, this.fontSize)) {
        labelWidth =  this.font.getTextWidth(this.text, this.fontSize) * Math.abs(cosTheta) ;
        if (!XAxis.layoutFlag) {
          return labelWidth;
        }
      }
      labelWidth = this.width * Math.abs(cosTheta) ;
    }
    return labelWidth;
  }

  /**
   * Mirrors getHorizontalOffset with the oblique cases swapped: angles in (0,90) or (180,270) use
   * width times |cos|, while (90,180) or (270,360) use height times |sin|. Angle 120 with height
   * 10 and sin 0.866 gives about 8.66.
   */
  float getVerticalOffset(int angle, float cosTheta, float sinTheta) {
    float verticalOffset = 0.0f;

    if (angle == 90 || angle == 270) {
      verticalOffset =  this.height / 2.0f;
      if (!XAxis.layoutFlag) {
        return verticalOffset;
      }
    }

    if (angle == 180 || angle == 0 || angle == 360) {
      if (this.width > this.font.getTextWidth(this.text, this.fontSize)) {
        verticalOffset =  this.font.getTextWidth(this.text, this.fontSize) / 2.0f;
        if (!XAxis.layoutFlag) {
          return verticalOffset;
        }
      }
      verticalOffset = this.width / 2.0f;
      if (!XAxis.layoutFlag) {
        return verticalOffset;
      }
    }
    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270)) {
      if (this.width > this.font.getTextWidth(this.text, this.fontSize)) {
        verticalOffset =  this.font.getTextWidth(this.text, this.fontSize) * Math.abs(cosTheta);
        if (!XAxis.layoutFlag) {
          return verticalOffset;
        }
      }
      verticalOffset = this.width * Math.abs(cosTheta) ;
      if (!XAxis.layoutFlag) {
        return verticalOffset;
      }
    }
    if ((angle > 90 && angle < 180) || (angle > 270 && angle < 360)) {
      verticalOffset =  this.height * Math.abs(sinTheta) ;
    }
    return verticalOffset;
  }

  public boolean isVisible() {
    return visible;
  }


  public void setVisible(boolean b) {
    visible = b;
  }

}
