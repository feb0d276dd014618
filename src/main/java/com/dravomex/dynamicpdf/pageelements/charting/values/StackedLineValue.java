/*
 * Represents one point of a stacked-line series and draws the path segment from it to the
 * following point. Both drawing methods map a value to page coordinates through the series' axes
 * and plot area, store the result on this point and on the next one, and emit move or line
 * operators through the PageWriter. drawSegmentClipped also cuts each segment where it crosses the
 * plot area's top or bottom edge. The lastPointEnd and operator arguments let the caller choose
 * whether a segment starts a new subpath or continues the previous one.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

public class StackedLineValue
{
  private ValuePositionDataLabel dataLabel;
  private int index;
  private float value;
  private StackedLineSeriesElement series;
  private float pixelY;
  private float pixelX;
  private float baseline;
  public static int flag;

  public static int controlFlag;

  public static int streamVarNotFetched;
  
  /**
   * Only the value is set here; setSeries must be called before either drawing method, since both
   * dereference series.
   */
  StackedLineValue(float value)
  {
    this.value = value;
  }
  
  public void setDataLabel(ValuePositionDataLabel dataLabel)
  {
    this.dataLabel = dataLabel;
  }
  
  public ValuePositionDataLabel getDataLabel()
  {
    return dataLabel;
  }
  
  int getIndex()
  {
    return index;
  }
  
  void setIndex(int index)
  {
    this.index = index;
  }
  
  public float getValue()
  {
    return value;
  }
  
  void setPixelY(float pixelY)
  {
    this.pixelY = pixelY;
  }
  
  float getPixelY()
  {
    return pixelY;
  }
  
  void setPixelX(float x)
  {
    pixelX = x;
  }
  
  float getPixelX()
  {
    return pixelX;
  }
  
  void setBaseline(float baseline)
  {
    this.baseline = baseline;
  }
  
  float getBaseline()
  {
    return baseline;
  }
  
  void setSeries(StackedLineSeriesElement series)
  {
    this.series = series;
  }
  
  StackedLineSeriesElement getSeries()
  {
    if (series != null) {
      return series;
    }
    return null;
  }
  
  // Returns the x coordinate at which the line through (x1, y1) and (x2, y2) reaches the y coordinate xval.
  private float interpolate(float x1, float y1, float x2, float y2, float x, float xval)
  {
    // Example: from (0, 100) to (10, 50) with target y 80, the slope is -5, giving (80 - 100) / -5
    // + 0 = 4. If y1 equals y2 the slope is 0 and the float division yields an infinite or NaN
    // result.
    float slope = (y2 - y1) / (x2 - x1);
    return (xval - y1) / slope + x1;
  }
  
  void drawSegment(PageWriter writer, int index, StackedLineValue lineValueNext, int nextIndex, float value, float valueNext, boolean lastPointEnd)
  {
    float pixelY = 0.0F;
    float pixelX = 0.0F;
    float nextX = 0.0F;
    float nextY = 0.0F;
    
    PlotArea plotArea = series.getPlotArea();
    XAxis xAxis = series.getXAxis();
    YAxis yAxis = series.getYAxis();
    
    // The value's distance above the axis minimum is converted to points and subtracted from the
    // plot's bottom edge. For example, minimum 0, unit length 20, interval 10 and value 50 give
    // 100 points; with plot y 40 and height 200, pixelY is 140. The x coordinate is the column
    // index times the interval width, offset from the plot's left edge.
    float current_index_pos = index * xAxis.getIntervalWidth();
    float point = (value - yAxis.getMinimum()) * yAxis.getUnitLength() / yAxis.getInterval2();
    pixelY = plotArea.getHeight() + plotArea.getY() - point;
    pixelX = plotArea.getX() + xAxis.getIntervalWidth() * xAxis.getTickLength() + current_index_pos;
    
    setPixelY(pixelY);
    setPixelX(pixelX);
    
    // For the last point, with no successor, only its own coordinates are recorded and nothing is
    // drawn.
    if (lineValueNext != null)
    {
      float next_index_pos = (index + 1) * xAxis.getIntervalWidth();
      point = (valueNext - yAxis.getMinimum()) * yAxis.getUnitLength() / yAxis.getInterval2();
      nextY = plotArea.getHeight() + plotArea.getY() - point;
      nextX = plotArea.getX() + xAxis.getIntervalWidth() * xAxis.getTickLength() + next_index_pos;
      
      lineValueNext.setPixelY(nextY);
      lineValueNext.setPixelX(nextX);
      // With line style None, coordinates are still stored on both points but no path operators
      // are written.
      if (series.getLineStyle() != LineStyle.getNone())
      {
        // A true lastPointEnd starts a new subpath at this point; otherwise the line continues
        // from the previous segment's end.
        if (lastPointEnd) {
          writer.write_m_(pixelX, pixelY);
        }
        writer.write_l_(nextX, nextY);
      }
    }
  }
  
  /**
   * Draws only the part of the segment that lies between the y-axis minimum and maximum. The
   * caller's operatorPrevious and operatorCurrent choose whether the start and end points are
   * written as a move or a line.
   */
  void drawSegmentClipped(PageWriter writer, int index, StackedLineValue lineValueNext, int nextIndex, float value, float valueNext, boolean lastPointEnd, char operatorPrevious, char operatorCurrent)
  {
    float pixelY = 0.0F;
    float pixelX = 0.0F;
    float nextX = 0.0F;
    float nextY = 0.0F;
    float topIntersection = 0.0F;
    float bottomIntersection = 0.0F;
    float intersection = 0.0F;
    int intersectionType = 0;
    
    PlotArea plotArea = series.getPlotArea();
    XAxis xAxis = series.getXAxis();
    YAxis yAxis = series.getYAxis();
    
    float yAxisMinimum = yAxis.getMinimum();
    float yAxisMaximum = yAxis.getMaximum();
    
    float current_index_pos = index * xAxis.getIntervalWidth();
    float point = (value - yAxis.getMinimum()) * yAxis.getUnitLength() / yAxis.getInterval2();
    pixelY = plotArea.getHeight() + plotArea.getY() - point;
    pixelX = plotArea.getX() + xAxis.getIntervalWidth() * xAxis.getTickLength() + current_index_pos;
    
    setPixelY(pixelY);
    setPixelX(pixelX);
    
    if (lineValueNext != null)
    {
      float next_index_pos = (index + 1) * xAxis.getIntervalWidth();
      point = (valueNext - yAxis.getMinimum()) * yAxis.getUnitLength() / yAxis.getInterval2();
      nextY = plotArea.getHeight() + plotArea.getY() - point;
      nextX = plotArea.getX() + xAxis.getIntervalWidth() * xAxis.getTickLength() + next_index_pos;
      
      lineValueNext.setPixelY(nextY);
      lineValueNext.setPixelX(nextX);
      
      // Bottom and top edges of the plot area, in the same coordinates as pixelY.
      float baseline = plotArea.getHeight() + plotArea.getY();
      float top = plotArea.getY();
      
      // The x coordinate where the full segment meets the bottom edge.
      bottomIntersection = interpolate(pixelX, pixelY, nextX, nextY, intersection, baseline);
      
      // Classifies the segment: 1 enters from below, 2 lies fully inside, 3 leaves through the
      // bottom, 4 climbs from below to above, 7 falls from above to below, 5 leaves through the
      // top, and 6 enters from the top. When both ends lie below or both lie above, the type stays
      // 0 and nothing is written. Example: with range 0..100, value -10 and next value 50 give
      // type 1.
      if ((value < yAxisMinimum) && (valueNext >= yAxisMinimum) && (valueNext <= yAxisMaximum)) {
        intersectionType = 1;
      }
      if ((value >= yAxisMinimum) && (value <= yAxisMaximum) && (valueNext >= yAxisMinimum) && (valueNext <= yAxisMaximum)) {
        intersectionType = 2;
      }
      if ((value >= yAxisMinimum) && (value <= yAxisMaximum) && (valueNext < yAxisMinimum)) {
        intersectionType = 3;
      }
      if ((value < yAxisMinimum) && (valueNext > yAxisMaximum))
      {
        topIntersection = interpolate(pixelX, pixelY, nextX, nextY, topIntersection, top);
        intersectionType = 4;
      }
      if ((value > yAxisMaximum) && (valueNext < yAxisMinimum))
      {
        topIntersection = interpolate(pixelX, pixelY, nextX, nextY, topIntersection, top);
        intersectionType = 7;
      }
      
      if ((value >= yAxisMinimum) && (value <= yAxisMaximum) && (valueNext > yAxisMaximum))
      {
        topIntersection = interpolate(pixelX, pixelY, nextX, nextY, topIntersection, top);
        intersectionType = 5;
      }
      if ((value > yAxisMaximum) && (valueNext >= yAxisMinimum) && (valueNext <= yAxisMaximum))
      {
        topIntersection = interpolate(pixelX, pixelY, nextX, nextY, topIntersection, top);
        intersectionType = 6;
      }
      if (series.getLineStyle() != LineStyle.getNone())
      {
        if (intersectionType == 1)
        {
          lastPointEnd = true;
          // When the next value sits exactly on the minimum, the crossing point and the next point
          // coincide, so only the move is written.
          if (valueNext == yAxisMinimum)
          {
            writer.write_m_(bottomIntersection, baseline);
          }
          else
          {
            writer.write_m_(bottomIntersection, baseline);
            writer.write_l_(nextX, nextY);
          }
        }
        // A segment fully inside the range is written from its true endpoints, with the start
        // point emitted only when a new piece begins.
        if (intersectionType == 2) {
          if (lastPointEnd)
          {
            if (operatorPrevious == 'm')
            {
              writer.write_m_(pixelX, pixelY);
            }
            else
            {
              writer.write_l_(pixelX, pixelY);
            }
          }
          if (operatorCurrent == 'm')
          {
            writer.write_m_(nextX, nextY);
          }
          else
          {
            writer.write_l_(nextX, nextY);
          }
        }
        // The segment ends at its bottom crossing, so the next segment must begin with its own
        // move.
        if (intersectionType == 3)
        {
          if (lastPointEnd)
          {
            if (operatorPrevious == 'm')
            {
              writer.write_m_(pixelX, pixelY);
            }
            else
            {
              writer.write_l_(pixelX, pixelY);
            }
          }
          if (operatorCurrent == 'm')
          {
            writer.write_m_(bottomIntersection, baseline);
          }
          else
          {
            writer.write_l_(bottomIntersection, baseline);
          }
        }
        // A segment that crosses the whole range keeps only the visible span between the two
        // edges, as a subpath of its own.
        if (intersectionType == 4) {
          writer.write_m_(bottomIntersection, baseline);
          writer.write_l_(topIntersection, top);
        }
        if (intersectionType == 7) {
          writer.write_m_(topIntersection, top);
          writer.write_l_(bottomIntersection, baseline);
        }
        if (intersectionType == 5) {
          if (lastPointEnd)
          {
            if (operatorPrevious == 'm')
            {
              writer.write_m_(pixelX, pixelY);
            }
            else
            {
              writer.write_l_(pixelX, pixelY);
            }
          }
          if (operatorCurrent == 'm')
          {
            writer.write_m_(topIntersection, top);
          }
          else
          {
            writer.write_l_(topIntersection, top);
          }
        }
        if (intersectionType == 6)
        {
          // As in type 1, a next value exactly on the maximum coincides with the top crossing, so
          // only the move is written.
          if (valueNext == yAxisMaximum)
          {
            writer.write_m_(topIntersection, top);
          }
          else
          {
            writer.write_m_(topIntersection, top);
            writer.write_l_(nextX, nextY);
          }
        }
      }
    }
  }
}
