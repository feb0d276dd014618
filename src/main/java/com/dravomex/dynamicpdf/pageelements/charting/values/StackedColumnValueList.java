/*
 * Holds the values of one stacked-column series and turns them into a per-column heights array
 * that every drawing method walks. addValue ties each value to the owning series and widens the
 * series' position range. computeHeights has to run before drawStacked, drawValues or drawBorders,
 * because they all read heights and use findValue to map each stored height back to the value that
 * produced it. drawStacked looks back through the earlier series in the array it is given for the
 * value each column rests on, chosen by sign, and then strokes the borders. Until computeHeights
 * runs, heights is a single zero slot.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedColumnSeriesElement;

import java.util.ArrayList;

public abstract class StackedColumnValueList
{
  /**
   * Values in insertion order; the list is untyped, so every read casts to StackedColumnValue.
   */
  private ArrayList values;
  private StackedColumnSeriesElement series;
  
  /**
   * Indexed by column position, not list order; replaced by computeHeights and enlarged by
   * growHeights.
   */
  private float[] heights = new float[1];
  StackedColumnValueList(StackedColumnSeriesElement series)
  {
    this.series = series;
    values = new ArrayList();
  }
  
  public int size()
  {
    return values.size();
  }
  
  public StackedColumnValue getValue(int index)
  {
    return (StackedColumnValue)values.get(index);
  }
  
  /**
   * Rejects a value already in the list (contains compares with equals), then attaches it to the
   * series. Date-time and indexed values carry their own position, which is passed to the series'
   * maximum and minimum updates. For an indexed value that is the first in the list, 0 is passed
   * to updateMinimumPosition before its own position. All other values go to adjustRange, which
   * derives positions from the list size.
   */
  void addValue(StackedColumnValue value)
  {
    if (values.contains(value))
    {
      throw new GeneratorException(errorMessages[1]);
    }
    
    values.add(value);
    
    value.setSeries(series);
    if ((value instanceof DateTimeStackedColumnValue))
    {
      series.updateMaximumPosition(((DateTimeStackedColumnValue)value).getPosition());
      series.updateMinimumPosition(((DateTimeStackedColumnValue)value).getPosition());
      return;
    }
    
    if ((value instanceof IndexedStackedColumnValue))
    {
      series.updateMaximumPosition(((IndexedStackedColumnValue)value).getPosition());
      if (values.size() == 1) {
        series.updateMinimumPosition(0.0F);
      }
      series.updateMinimumPosition(((IndexedStackedColumnValue)value).getPosition());
      return;
    }
    
    adjustRange();
  }
  
  public float[] getHeights()
  {
    return heights;
  }
  
  public int getHeightCount()
  {
    return heights.length;
  }
  
  /**
   * Rebuilds heights with one slot per value, then stores each value's number at its column.
   * Indexed values go to getPosition and date-time values to getIndex; a negative index throws.
   * Other values go to their list order, and that order is recorded with setPositionIndex so
   * findValue can match them later. A position past the end enlarges the array: two values, one at
   * position 5, give six slots, and unfilled slots stay 0. A later value at the same slot
   * overwrites an earlier one.
   */
  public void computeHeights()
  {
    heights = new float[values.size()];
    
    IndexedStackedColumnValue indexedValue;
    DateTimeStackedColumnValue dateTimeValue;
    for (int i = 0; i < values.size(); i++)
    {
      StackedColumnValue value = (StackedColumnValue)values.get(i);
      if ((value instanceof IndexedStackedColumnValue))
      {
        indexedValue = (IndexedStackedColumnValue)value;
        if (indexedValue.getPosition() < heights.length) {
          heights[indexedValue.getPosition()] = indexedValue.getValue();
        } else {
          growHeights(indexedValue.getPosition());
          heights[indexedValue.getPosition()] = indexedValue.getValue();
        }
        continue;
      }
      if ((value instanceof DateTimeStackedColumnValue))
      {
        dateTimeValue = (DateTimeStackedColumnValue)value;
        int position = dateTimeValue.getIndex();
        if (position < 0) {
          throw new GeneratorException(errorMessages[0]);
        }
        
        if (position < heights.length) {
          heights[position] = dateTimeValue.getValue();
        } else {
          growHeights(position);
          heights[position] = dateTimeValue.getValue();
        }
        continue;
      }
      heights[i] = value.getValue();
      value.setPositionIndex(i);
    }
  }
  
  public void drawValues(PageWriter writer)
  {
    StackedColumnValue value = null;
    for (int i = 0; i < heights.length; i++)
    {
      // Columns at or beyond the x-axis interval count are skipped only when the plot area clips.
      if ((!series.getPlotArea().getClipToPlotArea()) || ((series.getPlotArea().getClipToPlotArea()) && (i < series.getXAxis().getIntervalCount())))
      {
        value = findValue(heights[i], i);
        if (value != null) {
          // Bars of zero height get no data label.
          if (value.getBarHeight() != 0.0F)
          {
            value.drawDataLabel(writer, i);
          }
        }
      }
    }
  }
  
  /**
   * Strokes each non-zero bar with the series border width and color in a solid line; nothing is
   * written when the list is empty or the border color is null.
   */
  void drawBorders(PageWriter writer)
  {
    StackedColumnValue value = null;
    int positive = -1;
    if ((values.size() > 0) && (series.getBorderColor() != null))
    {
      writer.setLineWidth(series.getBorderWidth());
      writer.setLineStyle(LineStyle.getSolid());
      writer.setStrokeColor(series.getBorderColor());
      for (int i = 0; i < heights.length; i++)
      {
        if ((!series.getPlotArea().getClipToPlotArea()) || ((series.getPlotArea().getClipToPlotArea()) && (i < series.getXAxis().getIntervalCount())))
        {
          value = findValue(heights[i], i);
          if (value != null) {
            if (value.getBarHeight() != 0.0F)
            {
              value.strokeBorder(writer);
            }
          }
        }
      }
    }
  }
  
  /**
   * Each value is drawn on top of the value below it in the stack. Non-negative values rest on the
   * nearest earlier non-negative value in the same column, and negative ones on the nearest
   * negative value, so the two stacks grow in opposite directions. Borders are stroked after all
   * fills so the fills cannot cover them.
   */
  public void drawStacked(PageWriter writer, StackedColumnSeriesElement[] realSeries, int seriesPos, int virtualSeriesPos, int seriesCount)
  {
    StackedColumnValue value = null;
    StackedColumnValue stackedValue = null;
    int positive = -1;
    if (values.size() > 0)
    {
      writer.setGraphicsMode();
      for (int i = 0; i < heights.length; i++)
      {
        if ((!series.getPlotArea().getClipToPlotArea()) || ((series.getPlotArea().getClipToPlotArea()) && (i < series.getXAxis().getIntervalCount())))
        {
          value = findValue(heights[i], i);
          if (value != null)
          {
            if (value.getValue() >= 0.0F) {
              stackedValue = findStackedValue(realSeries, seriesPos, 0, i);
            } else {
              stackedValue = findStackedValue(realSeries, seriesPos, 1, i);
            }
            value.draw(writer, stackedValue, i, virtualSeriesPos, seriesCount, seriesPos);
          }
        }
      }
      drawBorders(writer);
    }
  }
  
  // Searches the preceding series for the value at valuePos; sense 0 looks for a non-negative value, 1 for a negative one.
  private StackedColumnValue findStackedValue(StackedColumnSeriesElement[] realSeries, int seriesPos, int sense, int valuePos)
  {
    float[] heights = new float[1];
    // The first series has nothing beneath it.
    if (seriesPos == 0) {
      return null;
    }
    float[] stackedHeights = null;
    StackedColumnValue column = null;
    // Walks from the nearest earlier series backwards. A series whose heights array does not reach
    // valuePos, or whose value in that column has the other sign, is passed over.
    for (int i = seriesPos - 1; i >= 0; i--)
    {
      stackedHeights = realSeries[i].getValues().getHeights();
      if (valuePos < stackedHeights.length)
      {
        column = realSeries[i].getValues().findValue(stackedHeights[valuePos], valuePos);
        if (column != null) {
          if ((column.getValue() >= 0.0F) && (sense == 0)) {
            return column;
          }
          if ((column.getValue() < 0.0F) && (sense == 1)) {
            return column;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Matches on both height and column using exact float equality, and the first match in list
   * order wins. This works because computeHeights stores each value's own getValue.
   */
  private StackedColumnValue findValue(float height, int i)
  {
    StackedColumnValue value = null;
    IndexedStackedColumnValue indexedValue = null;
    DateTimeStackedColumnValue dtValue = null;
    for (int j = 0; j < values.size(); j++)
    {
      value = (StackedColumnValue)values.get(j);
      if ((value instanceof IndexedStackedColumnValue))
      {
        indexedValue = (IndexedStackedColumnValue)value;
        if ((height == indexedValue.getValue()) && (i == indexedValue.getPosition())) {
          return value;
        }
      }
      else if ((value instanceof DateTimeStackedColumnValue))
      {
        dtValue = (DateTimeStackedColumnValue)value;
        if ((height == dtValue.getValue()) && (i == dtValue.getIndex())) {
          return value;
        }
      }
      else if ((height == value.getValue()) && (i == value.getPositionIndex()))
      {
        return value;
      }
    }
    return null;
  }
  
  /**
   * The first value sets both ends of the range to 0. Each later value raises the maximum by 1
   * while the count exceeds it; for example, a third value with maximum 1 gives maximum 2.
   */
  private void adjustRange()
  {
    if (values.size() == 1)
    {
      series.updateMinimumPosition(0.0F);
      series.updateMaximumPosition(0.0F);
      return;
    }
    
    if (values.size() > series.getMaximumPosition()) {
      series.updateMaximumPosition(series.getMaximumPosition() + 1.0F);
    }
  }
  
  /**
   * The new array holds index + 1 zero-filled slots, with the old entries copied to the front.
   */
  private void growHeights(int index)
  {
    float[] newHeights = new float[index + 1];
    System.arraycopy(heights, 0, newHeights, 0, heights.length);
    heights = newHeights;
  }
  
  private static char[] decodeChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
    {
      chars[0] = ((char)(chars[0] ^ 0x64));
    }
    return chars;
  }
  
  /**
   * Rewrites the array in place, XORing each character with a key chosen by its position modulo 5,
   * and returns the interned string.
   */
  private static String decodeString(char[] chars)
  {
      int i = chars.length;
      for (int j = 0; j < i; j++) {
        chars[j] = ((char)(chars[j] ^ (j % 5 == 3 ? 23 : j % 5 == 2 ? 76 : j % 5 == 4 ? 100 : j % 5 == 1 ? 8 : 54)));
      }
      return new String(chars).intern();
    }
  
  private static String[] errorMessages = { decodeString(decodeChars("")), decodeString(decodeChars("")) };
}
