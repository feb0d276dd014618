package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabelPosition;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;

/**
 * Charting PieSeries class.
 */
public class PieSeries extends SeriesBase {
  private PieSeriesElementList elements;
  private ScalarDataLabel dataLabel;
  private ScalarDataLabelPosition dataLabelPosition = ScalarDataLabelPosition.OUTSIDE;
  private float borderWidth;
  private Color borderColor;
  private float startAngle = 0F;
  private float xOffset = -1, yOffset = -1;
  private float radius = -1;
  private float x = -1, y = -1, width = -1, height = -1;
  private SeriesLabel label;
  private String valueFormat = PieSeries.defaultFormats[1];
  private String percentageFormat = PieSeries.defaultFormats[0];
  private int index;
  private boolean radiusSet = false;
  
  private static String[] defaultFormats = new String[] { 
    decodeString(toMaskedChars("")), 
    decodeString(toMaskedChars(""))
  };
  
  /**
   * Initializes a new instance of the {@code PieSeries} class.
   */
  public PieSeries() {
    this(null, 0, null, null);
  }

  /**
   * Initializes a new instance of the {@code PieSeries} class.
   * @param label The {@code SeriesLabel} object.
   */
  public PieSeries(SeriesLabel label) {
    this(label, 0, null, null);
  }
  
  /**
   * Initializes a new instance of the {@code PieSeries} class.
   * @param legend The {@code Legend} object.
   */
  public PieSeries(Legend legend) {
    this(null, 0, null, legend);
  }
  
  /**
   * Initializes a new instance of the {@code PieSeries} class.
   * @param borderWidth The border width.
   * @param borderColor The border color.
   */
  public PieSeries(float borderWidth, Color borderColor) {
    this(null, borderWidth, borderColor, null);
  }
  
  /**
   * Initializes a new instance of the {@code PieSeries} class.
   * @param borderWidth The border width.
   * @param borderColor The border color.
   * @param legend The {@code Legend} object.
   */
  public PieSeries(float borderWidth, Color borderColor, Legend legend) {
    this(null, borderWidth, borderColor, legend);
  }
  
  /**
   * Initializes a new instance of the {@code PieSeries} class.
   * @param label The {@code SeriesLabel} object.
   * @param borderWidth The border width.
   * @param borderColor The border color.
   * @param legend The {@code Legend} object.
   */
  public PieSeries(SeriesLabel label, float borderWidth, Color borderColor, Legend legend) {
    this.label = label;
    
    super.setDrawBehindAxis(true);
    
    if (legend != null) {
      super.setLegend(legend);
    }
    
    this.borderWidth = borderWidth;
    this.borderColor = borderColor;
    this.elements = new PieSeriesElementList(this);
  }

  public PieSeriesElementList getElements() {
    return this.elements;
  }
  
  /**
   * Gets the border width.
   * @return The border width.
   */
  public float getBorderWidth() {
    return this.borderWidth;
  }
  
  /**
   * Sets the border width.
   * @param borderWidth The border width.
   */
  public void setBorderWidth(float borderWidth) {
    this.borderWidth = borderWidth;
  }
  
  /**
   * Gets the border color.
   * @return The border color.
   */
  public Color getBorderColor() {
    return this.borderColor;
  }
  
  /**
   * Sets the border color.
   * @param color The border color.
   */
  public void setBorderColor(Color color) {
    this.borderColor = color;
  }
  
  /**
   * Gets the {@code SeriesLabel} object.
   * @return The {@code SeriesLabel} object.
   */
  public SeriesLabel getLabel() {
    return this.label;
  }
  
  /**
   * Sets the {@code SeriesLabel} object.
   * @param label The {@code SeriesLabel} object.
   */
  public void setLabel(SeriesLabel label) {
    this.label = label;
  }
  
  /**
   * Gets the {@code ScalarDataLabel} object.
   * @return The {@code ScalarDataLabel} object.
   */
  public ScalarDataLabel getDataLabel() {
    return this.dataLabel;
  }
  
  /**
   * Sets the {@code ScalarDataLabel} object.
   * @param label The {@code ScalarDataLabel} object.
   */
  public void setDataLabel(ScalarDataLabel label) {
    this.dataLabel = label;
  }

  public ScalarDataLabelPosition getDataLabelPosition() {
    return dataLabelPosition;
  }

  public void setDataLabelPosition(ScalarDataLabelPosition dataLabelPosition) {
    this.dataLabelPosition = dataLabelPosition;
  }
  
  public float getXOffset() {
    return xOffset;
  }
  
  public void setXOffset(float value) {
    xOffset = value;
  }
  
  public float getYOffset() {
    return yOffset;
  }
  
  public void setYOffset(float value) {
    yOffset = value;
  }
  
  /**
   * Gets the radius of the pie.
   * @return The radius of the pie.
   */
  public float getRadius() {
    return this.radius;
  }

  boolean hasRadiusSet() {
    return radiusSet;
  }
  
  /**
   * Sets the radius of the pie.
   * @param radius The radius of the pie.
   */
  public void setRadius(float radius) {
    this.radius = radius;
    radiusSet = true;
  }
  
  /**
   * Gets the start angle.
   * @return The start angle.
   */
  public float getStartAngle() {
    return this.startAngle;
  }
  
  /**
   * Sets the start angle.
   * @param angle The start angle.
   */
  public void setStartAngle(float angle) {
    this.startAngle = angle;
  }

  public void setArea(float x, float y, float width, float height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
  
  public float getX() {
    return this.x;
  }
  
  public float getY() {
    return this.y;
  }
  
  public float getWidth() {
    return this.width;
  }
  
  public float getHeight() {
    return this.height;
  }
  
  /**
   * Gets the value format.
   * @return The value format.
   */
  public String getValueFormat() {
    return this.valueFormat;
  }
  
  /**
   * Sets the value format.
   * @param format The value format.
   */
  public void setValueFormat(String format) {
    this.valueFormat = format;
  }
  
  /**
   * Gets the percentage format.
   * @return The percentage format.
   */
  public String getPercentageFormat() {
    return this.percentageFormat;
  }
  
  /**
   * Sets the percentage format.
   * @param format The percentage format.
   */
  public void setPercentageFormat(String format) {
    this.percentageFormat = format;
  }

  void setIndex(int index) {
    this.index = index;
  }
  
  void assignRadius(float radius) {
    this.radius = radius;
  }
  
  boolean isRadiusSet() {
    return this.radiusSet;
  }
  
  void layoutSlices() {
    int flag = XYSeries.controlFlag;
    float oY = 0, oX = 0;
    float n = getPlotArea().getSeries().getPieCount();
    if (this.x == -1 || this.y == -1 || this.width == -1 || this.height == -1) {
      this.computeSliceSize(n);
      // Position of this pie within the grid of pies in the plot area
      layout: {
        if (n == 2) {
          if (getPlotArea().getWidth() >= getPlotArea().getHeight()) {
            oX = (width * index);
            if (flag == 0) {
              break layout;
            }
          }
          oY = (height * index);
          if (flag == 0) {
            break layout;
          }
        }
        if (getPlotArea().getWidth() >= getPlotArea().getHeight()) {
          if (index < n / 2F) {
            oX = (width * index);
            if (flag == 0) {
              break layout;
            }
          }
          oX = (width * (index % (int)Math.ceil(n / 2F)));
          oY = (height * 1);
          if (flag == 0) {
            break layout;
          }
        }
        if (index < n / 2F) {
          oY = (height * index);
          if (flag != 0) {
            oX = (width * 1);
            oY = (height * (index % (int)Math.ceil(n / 2F)));
          }
        } else {
          oX = (width * 1);
          oY = (height * (index % (int)Math.ceil(n / 2F)));
        }
      }

      this.x = (getPlotArea().getX() + oX);
      this.y = (getPlotArea().getY() + oY);
    }
    
    if (!(this.xOffset == -1 && this.yOffset == -1) && this.radius == -1) {
        if (this.height / 2 < this.width / 2) {
          this.setRadius((this.height / 2) - 5);
          if (flag != 0) {
            this.setRadius((this.width / 2) - 5);
          }
        } else {
          this.setRadius((this.width / 2) - 5);
        }
      }
    
    if (this.xOffset == -1) {
      this.xOffset = this.x + (this.width / 2);
    }
    
    if (this.yOffset == -1) {
      this.yOffset = this.y + (this.height / 2);
    }
    
    if (this.label != null && this.label.getText() != null) {
      this.label.applyChartDefaults(this.getPlotArea().getChart());
    }
    
    float aX = this.xOffset;
  
    if (radius == -1) {
      if (dataLabelPosition == ScalarDataLabelPosition.OutsideWithConnectors) {
        float bH = height;
        if (label != null && label.getText() != null) {
          height = height - label.measureHeight(width);
        }
        if (height / 2 < width / 2) {
          radius = (height / 2) - 5;
          if (flag != 0) {
            radius = (width / 2) - 5;
          }
        } else {
          radius = (width / 2) - 5;
        }
        elements.adjustRadius();
        elements.assignStartAngles();
      
        if (elements.hasOverlaps()) {
          elements.assignEndAngles();
          elements.layoutLabels();
          float topOverlap = elements.getTopOverlap();
          float overlap = elements.getBottomOverlap();
          overlap = Math.max(overlap, topOverlap);
          double aC1 = Math.PI, aC2 = 0;
          float xl = aX + (radius + 10 + (overlap / 2)) * (float) Math.cos(aC1);
          float xr = aX + (radius + 10 + (overlap / 2)) * (float) Math.cos(aC2);
          elements.applyAngleOffset(xl, xr);
        }
        
        height = bH;
        if (flag == 0) {
          return;
        }
      }
    
      float bH = height;
      if (label != null && label.getText() != null) {
        height = height - label.measureHeight(width);
      }
      if (height / 2 < width / 2) {
        radius = (height / 2) - 5;
        if (flag != 0) {
          radius = (width / 2) - 5;
        }
      } else {
        radius = (width / 2) - 5;
      }
      elements.adjustRadius();
      height = bH;
      if (flag == 0) {
        return;
      }
    }
    
    if (dataLabelPosition == ScalarDataLabelPosition.OutsideWithConnectors) {
      elements.adjustRadius();
      elements.assignStartAngles();
      if (elements.hasOverlaps()) {
        elements.assignEndAngles();
        elements.layoutLabels();
      }
      
      double aC1 = Math.PI, aC2 = 0;
      float xl = aX + (radius + 10) * (float) Math.cos(aC1);
      float xr = aX + (radius + 10) * (float) Math.cos(aC2);
      elements.applyAngleOffset(xl, xr);
    }
  }

  private void computeSliceSize(float n) {
    int flag = XYSeries.controlFlag;
    float dY, dX;
    if (n == 1) {
      dX = 1;
      dY = 1;
      if (flag == 0) {
        width = getPlotArea().getWidth() * dX;
        height = getPlotArea().getHeight() * dY;
        return;
      }
    }
    if (n == 2) {
      if (getPlotArea().getWidth() >= getPlotArea().getHeight()) {
        dX = 1 / n;
        dY = 1;
        if (flag == 0) {
          width = getPlotArea().getWidth() * dX;
          height = getPlotArea().getHeight() * dY;
          return;
        }
      }
      dX = 1;
      dY = 1 / n;
      if (flag == 0) {
        width = getPlotArea().getWidth() * dX;
        height = getPlotArea().getHeight() * dY;
        return;
      }
    }
    if (getPlotArea().getWidth() >= getPlotArea().getHeight()) {
      if (n % 2 == 0) {
        dX = 1 / (n / 2);
        if (flag != 0) {
          dX = 1F / ((int)n / 2 + 1);
        }
      } else {
        dX = 1F / ((int)n / 2 + 1);
      }
      dY = .5F;
      if (flag == 0) {
        width = getPlotArea().getWidth() * dX;
        height = getPlotArea().getHeight() * dY;
        return;
      }
    }
    dX = .5F;
    if (n % 2 == 0) {
      dY = 1 / (n / 2);
      if (flag != 0) {
        dY = 1F / ((int)n / 2 + 1);
      }
    } else {
      dY = 1F / ((int)n / 2 + 1);
    }
    
    width = getPlotArea().getWidth() * dX;
    height = getPlotArea().getHeight() * dY;
  }

  @Override
  public void drawSeries(PageWriter writer) {
    this.elements.draw(writer);
  }
  
  @Override
  public void drawSeriesLabels(PageWriter writer) {
    this.elements.drawWithConnectors(writer);
    
    if (this.label != null && this.label.getText() != null) {
      this.label.draw(writer, this.x, this.y, this.width, this.height);
    }
  }
  
  private static char[] toMaskedChars(String str) {
    char chars[] = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x18; 
    }
    return chars;
  }
  
  private static String decodeString(char chars[]) {
    char masked[] = chars;
    for (int cnt = 0, len = masked.length; cnt < len; cnt++) {
      switch (cnt % 5) {
      case 0:
        masked[cnt] ^= 0x19;
        break;
      case 1:
        masked[cnt] ^= 0x4b;
        break;
      case 2:
        masked[cnt] ^= 0x36;
        break;
      case 3:
        masked[cnt] ^= 0x4;
        break;
      default:
        masked[cnt] ^= 0x18;
        break;
      }
    }
    
    return new String(masked).intern();
  }
  
}
