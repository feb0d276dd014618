/*
 * Holds the drawing settings shared by line series, namely width, style, cap, join, marker, data
 * label and value format. Drawing goes through a LineValueList that a subclass installs with
 * setValues. An empty list draws nothing; otherwise sample values and segment types are prepared
 * and then the lines are drawn, with data labels written in a separate pass. The default format
 * string is built once, when the class loads, by the two private helpers at the end.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.LineValueList;

/**
 * The {@code LineSeries} class.
 */
public abstract class LineSeries extends LegendXYSeries {
  private LineValueList values;
  private ValuePositionDataLabel dataLabel;
  private static float defaultWidth = 1f;
  private static LineStyle defaultLineStyle = LineStyle.getSolid();
  private float width;
  private LineStyle lineStyle;
  /**
   * Static initializers finish before any instance exists, so each new series starts with the
   * shared default even though that field is declared further down.
   */
  private String valueFormat = LineSeries.defaultValueFormat;
  private Marker marker;
  private LineCap lineCap = LineCap.BUTT;
  private LineJoin lineJoin = LineJoin.MITER;
  
  /**
   * Built once at class load by passing the literal through toMaskedChars and then decodeString.
   */
  private static String defaultValueFormat = decodeString(toMaskedChars(""));
  
  LineSeries(String name, XAxis xAxis, NumericYAxis yAxis, Color color, LineStyle lineStyle, float width, Marker marker, 
      Legend legend) {
    super(name, xAxis, yAxis, color);
    
    // Line series are drawn in front of the axes, whereas pie series ask to be drawn behind them.
    super.setDrawBehindAxis(false);
    
    // A null legend leaves the base class's legend setting as it is.
    if (legend != null) {
      super.setLegend(legend);
    }
    
    this.lineStyle = lineStyle;
    this.width = width;
    this.marker = marker;
  }
  
  static float getDefaultWidth() {
    return LineSeries.defaultWidth;
  }
  
  static LineStyle getDefaultLineStyle() {
    return LineSeries.defaultLineStyle;
  }
  
  /**
   * Sets the value formatting string.
   * @param valueFormat The value formatting string.
   */
  public void setValueFormat(String valueFormat) {
    this.valueFormat = valueFormat;
  }
  
  /**
   * Gets the value formatting string.
   * @return The value formatting string.
   */
  public String getValueFormat() {
    return this.valueFormat;
  }
  
  /**
   * Gets the data label.
   * @return The data label.
   */
  public ValuePositionDataLabel getDataLabel() {
    return this.dataLabel;
  }
  
  /**
   * Sets the data label.
   * @param label The data label.
   */
  public void setDataLabel(ValuePositionDataLabel label) {
    this.dataLabel = label;
  }
  
  /**
   * Sets the marker.
   * @param marker The marker.
   */
  public void setMarker(Marker marker) {
    this.marker = marker;
  }
  
  /**
   * Gets the marker.
   * @return The marker.
   */
  public Marker getMarker() {
    return this.marker;
  }

  /**
   * The values field starts null, so setValues must have run before this or either draw method is
   * called.
   */
  int getPointCount() {
    if (values.size() == 0) {
      return 0;
    } else {
      return values.size();
    }
  }

  public void setLineCap(LineCap lineCap) {
    this.lineCap = lineCap;
  }
  
  public LineCap getLineCap() {
    return this.lineCap;
  }
  
  public void setLineJoin(LineJoin lineJoin) {
    this.lineJoin = lineJoin;
  }
  
  public LineJoin getLineJoin() {
    return this.lineJoin;
  }
  
  /**
   * Sets the line width.
   * @param width The line width.
   */
  public void setWidth(float width) {
    this.width = width;
  }
  
  /**
   * Gets the line width.
   * @return The line width.
   */
  public float getWidth() {
    return this.width;
  }
  
  /**
   * Sets the line style.
   * @param lineStyle The line style.
   */
  public void setLineStyle(LineStyle lineStyle) {
    this.lineStyle = lineStyle;
  }
  
  /**
   * Gets the line style.
   * @return The line style.
   */
  public LineStyle getLineStyle() {
    return this.lineStyle;
  }

  public LineValueList getLineValueList() {
    return values;
  }

  void setValues(LineValueList values) {
    this.values = values;
  }

  @Override
  public void drawSeriesLabels(PageWriter writer) {
    // Labels are written only when there is at least one value.
    if (this.values.size() > 0)
      this.values.writeDataLabels(writer);
  }
  
  @Override
  public void drawSeries(PageWriter writer) {
    // With no values nothing happens; otherwise sampling and segment typing run, in this order,
    // before drawLines.
    if (this.values.size() > 0) {
      this.values.populateSampleValues();
      this.values.computeSegmentTypes();
      this.values.drawLines(writer);
    }
  }
  
  private static char[] toMaskedChars(String str) {
    char chars[] = str.toCharArray();
    // Only a one-character string has its character XORed here; a string of any other length
    // passes to decodeString unchanged.
    if (chars.length == 1) {
      chars[0] ^= 'l';
    }
    return chars;
  }
  
  private static String decodeString(char chars[]) {
    char masked[] = chars;
    // XORs each character in place with one of five keys chosen by its index modulo 5, so index 5
    // uses the same key as index 0.
    for (int cnt = 0, len = masked.length; cnt < len; cnt++) {
      switch (cnt % 5) {
      case 0:
        masked[cnt] ^= '-';
        break;
      case 1:
        masked[cnt] ^= '>';
        break;
      case 2:
        masked[cnt] ^= 'N';
        break;
      case 3:
        masked[cnt] ^= 'M';
        break;
      default:
        masked[cnt] ^= 'l';
        break;
      }
    }
    
    // Interning returns the pooled instance for these contents, so equal results share a single
    // String object.
    return new String(masked).intern();
  }
}
