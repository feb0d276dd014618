/*
 * Holds one line of a stacked line chart: its stroke settings (width, style, cap and join), an
 * optional marker, a data label, and the value list that does the drawing. Both draw methods hand
 * off to that value list, one for the line with its place in the stack and one for data labels.
 * setValues must be called before either draw method or getValueCount.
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
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedLineValueList;

import java.util.ArrayList;

/**
 * Abstract class representing the line elements of a stacked line series.
 *
 */
public abstract class StackedLineSeriesElement
    extends StackedSeriesElement
{
    
  /**
   * Shared defaults read through the package getters below; the constructor does not use them,
   * because callers pass width and style directly.
   */
  private static float defaultWidth = 1.0F;
  private static LineStyle defaultLineStyle = LineStyle.getSolid();
  private float width;
  private LineStyle lineStyle;
  private Marker marker;
  private LineCap lineCap;
  private LineJoin lineJoin;
  private ValuePositionDataLabel dataLabel;
  private StackedLineValueList values;

  static float getDefaultWidth() {
    return defaultWidth;
  }

  static LineStyle getDefaultLineStyle() {
    return defaultLineStyle;
  }

  /**
   * Cap starts as BUTT and join as MITER, the caller supplies the other stroke values, and the
   * value list stays null until setValues is called.
   */
  StackedLineSeriesElement(String name, Color color, LineStyle lineStyle,
      float width, Marker marker, Legend legend) {
    super(name, color, legend);
    this.lineCap = LineCap.BUTT;
    this.lineJoin = LineJoin.MITER;
    this.lineStyle = lineStyle;
    this.width = width;
    this.marker = marker;
  }

  public void setMarker(Marker marker) {
    this.marker = marker;
  }

  public Marker getMarker() {
    return this.marker;
  }

  /**
   * Both branches of the conditional yield the list's size.
   */
  int getValueCount() {
    return this.values.size() == 0 ? 0 : this.values.size();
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

  public void setWidth(float width) {
    this.width = width;
  }

  public float getWidth() {
    return this.width;
  }

  public void setLineStyle(LineStyle lineStyle) {
    this.lineStyle = lineStyle;
  }

  public LineStyle getLineStyle() {
    return this.lineStyle;
  }

  public ValuePositionDataLabel getDataLabel() {
    return this.dataLabel;
  }

  public void setDataLabel(ValuePositionDataLabel dataLabel) {
    this.dataLabel = dataLabel;
  }

  public StackedLineValueList getValues() {
    return this.values;
  }

  void setValues(StackedLineValueList values) {
    this.values = values;
  }

  /**
   * Draws only this element's data labels, scaled against the per-point totals.
   */
  void draw(PageWriter writer, float[] totals) {
    this.values.drawDataLabels(writer, totals);
  }

  /**
   * Draws the line itself; index is this element's position in the stack, and elements gives the
   * value list access to the other lines.
   */
  void draw(PageWriter writer, float[] totals, int index, ArrayList elements) {
    this.values.draw(writer, totals, index, elements);
  }
}
