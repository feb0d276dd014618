/*
 * Configures a stacked line series backed by an IndexedStackedLineValueList that holds a reference
 * back to this series, and tracks a minimum and maximum that only ever widen. Each shorter
 * constructor fills in defaults and forwards to the six-argument one.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.IndexedStackedLineValueList;

public class IndexedStackedLineSeriesElement extends StackedLineSeriesElement {
  private float minValue;
  private float maxValue;
  
  public IndexedStackedLineSeriesElement(String name) {
    this(name, StackedLineSeriesElement.getDefaultWidth(), 
        StackedLineSeriesElement.getDefaultLineStyle(), null, null, null);
  }
  
  public IndexedStackedLineSeriesElement(String name, Color lineColor) {
    this(name, StackedLineSeriesElement.getDefaultWidth(), 
        StackedLineSeriesElement.getDefaultLineStyle(), lineColor, null, null);
  }
  
  public IndexedStackedLineSeriesElement(String name, Color lineColor, float lineWidth) {
    this(name, lineWidth, StackedLineSeriesElement.getDefaultLineStyle(), lineColor, null, null);
  }
  
  public IndexedStackedLineSeriesElement(String name, Color lineColor, float lineWidth, LineStyle style) {
    this(name, lineWidth, style, lineColor, null, null);
  }
  
  public IndexedStackedLineSeriesElement(String name, Color lineColor, float lineWidth, LineStyle style, Legend legend) {
    this(name, lineWidth, style, lineColor, null, legend);
  }
  
  /**
   * A bare null as the last argument matches both this overload and the Legend one, so such a call
   * does not compile unless the null is cast.
   */
  public IndexedStackedLineSeriesElement(String name, Color lineColor, float lineWidth, LineStyle style, Marker marker) {
    this(name, lineWidth, style, lineColor, marker, null);
  }
  
  /**
   * Width, style and color arrive here in a different order from the super call below, so keep the
   * two matched when editing.
   */
  public IndexedStackedLineSeriesElement(String name, float lineWidth, LineStyle style, Color lineColor, 
      Marker marker, Legend legend) {
    super(name, lineColor, style, lineWidth, marker, legend);
    // The minimum starts high and the maximum starts at its negative, so the first setter call
    // within that range replaces each bound.
    this.minValue = 2.1474836E9F;
    this.maxValue = -2.1474836E9F;
    
    setValues(new IndexedStackedLineValueList(this));
  }
  
  public float getMaxValue() {
    return this.maxValue;
  }

  /**
   * Only raises the bound: setMaxValue(5) followed by setMaxValue(3) leaves 5, so this setter
   * cannot lower or reset the maximum.
   */
  public void setMaxValue(float value) {
    if (value > this.maxValue) {
      this.maxValue = value;
    }
  }

  public float getMinValue() {
    return this.minValue;
  }
  
  public void setMinValue(float value) {
    if (value < this.minValue) {
      this.minValue = value;
    }
  }
  
  /**
   * The cast throws ClassCastException if a list of another type has been stored.
   */
  public IndexedStackedLineValueList getValues() {
    return (IndexedStackedLineValueList) super.getValues();
  }
}
