package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

/**
 * Abstract class LegendXYSeries.
 */
public abstract class LegendXYSeries extends XYSeries {
  private String name;
  private Color color;
  private LegendLabel legendLabel;
  
  /**
   * Initializes a new instance of the {@code LegendXYSeries} class.
   * @param name The name of the series. 
   * @param xAxis The X-Axis.
   * @param yAxis The Y-Axis.
   * @param color The color of the series.
   */
  LegendXYSeries(String name, XAxis xAxis, YAxis yAxis, Color color) {
    super(xAxis, yAxis);
    this.name = name;
    this.color = color;
  }
    
  /**
   * Gets the name of the series.
   * @return The name of the series.
   */
  public String getName() {
    return name;
  }
  
  /**
   * Sets the name of the series.
   * @param name The name of the series.
   */
  void setName(String name) {
    this.name = name;
  }
  
  /**
   * Gets the color of the series.
   * @return The color of the series.
   */
  public Color getColor() {
    return color;
  }
  
  /**
   * Sets the color of the series.
   * @param color The color of the series.
   */
  public void setColor(Color color) {
    this.color = color;
  }

  public LegendLabel getLegendLabel() {
    return legendLabel;
  }

  void setLegendLabel(LegendLabel legendLabel) {
    this.legendLabel = legendLabel;
  }
}
