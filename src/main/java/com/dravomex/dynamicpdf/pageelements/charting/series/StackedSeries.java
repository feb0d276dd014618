/*
 * Keeps the ordered element list of a stacked chart series and ties each element to the series'
 * axes, legend and plot area. addElement appends a new element, then runs attachAxes to push the
 * series' secondary axes onto the plot area and the elements. It then runs attachLegendAndPlotArea
 * to share one legend and register elements with the plot area. Subclasses compute the stacked
 * minimum and maximum, while calculateMinPosition and calculateMaxPosition widen the series limits
 * from each element. assignXAxes and assignYAxes pick plot-area axes by series type,
 * alternate-axis use and the reverse-stacking flag.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/**
 * Base abstract class for stacked series. These series hold
 * StackedSeriesElementBase objects.
 *
 */
public abstract class StackedSeries
    extends XYSeries
{
  /**
   * Elements in insertion order; getElements returns this same list, and subclasses cast its
   * entries to their own element types.
   */
  private ArrayList elements;
  /**
   * Set once in the constructor; it steers the axis choice in assignXAxes, assignYAxes and
   * attachAxes.
   */
  private boolean reverseStacking = false;

  /**
   * Message for the GeneratorException thrown by addElement, built once when the class loads.
   */
  private static String errorMessage = decodeXor(toXorChars("")) ;

  public int size() {
    return this.elements.size();
  }

  public StackedSeriesElementBase getElement(int index) {
    return (StackedSeriesElementBase)this.elements.get(index);
  }

  StackedSeries(XAxis xAxis, YAxis yAxis, boolean reverseStacking) {
    super(xAxis, yAxis);
    this.reverseStacking = reverseStacking;
    this.elements = new ArrayList();
  }

  /**
   * An element not already in the list (checked with contains) is appended, and then axes, legend
   * and plot area are re-attached for all elements. When flowControl is zero, that path returns
   * normally. An element already present is not added, and a GeneratorException is thrown.
   */
  void addElement(StackedSeriesElementBase element) {
    if (!this.elements.contains(element)) {
      this.elements.add(element);
      this.attachAxes();
      this.attachLegendAndPlotArea();
      if (XYSeries.flowControl == 0) {
        return;
      }
    }
    throw new GeneratorException(errorMessage);
  }

  ArrayList getElements() {
    return this.elements;
  }

  public abstract void computeStackedMinimum();

  public abstract void computeStackedMaximum();

  /**
   * Only lowers the series minimum limit: with a limit of 0 and element minimums -4 and -7, the
   * limit ends at -7.
   */
  public void calculateMinPosition() {
    for (int index = 0; index < this.elements.size(); ++index) {
      StackedSeriesElementBase element = (StackedSeriesElementBase)this.elements.get(index);
      if (element.getMinValue() < this.getMinLimit()) {
        this.setMinLimit(element.getMinValue());
      }
    }

  }

  /**
   * Only raises the maximum limit, comparing against getMaxLimit, which a subclass may supply.
   */
  public void calculateMaxPosition() {
    for (int index = 0; index < this.elements.size(); ++index) {
      StackedSeriesElementBase element = (StackedSeriesElementBase)this.elements.get(index);
      if (element.getMaxValue() > this.getMaxLimit()) {
        this.setMaxLimit(element.getMaxValue());
      }
    }

  }

  /**
   * Passes every non-null element maximum date to setMaxDate, in list order.
   */
  public void propagateMaxDates() {
    for (int index = 0; index < this.elements.size(); ++index) {
      StackedSeriesElementBase element = (StackedSeriesElementBase)this.elements.get(index);
      if (element.getMaxDate() != null) {
        this.setMaxDate(element.getMaxDate());
      }
    }

  }

  /**
   * Passes every non-null element minimum date to setMinDate, in list order.
   */
  public void propagateMinDates() {
    for (int index = 0; index < this.elements.size(); ++index) {
      StackedSeriesElementBase element = (StackedSeriesElementBase)this.elements.get(index);
      if (element.getMinDate() != null) {
        this.setMinDate(element.getMinDate());
      }
    }

  }

  /**
   * Bar series use the reverse bar axis when reverse stacking and the bar axis otherwise. Other
   * series use the alternate axis if the plot area's series collection says so, and the default
   * indexed axis otherwise. Each early return stops a later setXAxis from overwriting the choice.
   */
  void assignXAxes() {
    int flowControl = XYSeries.flowControl;
    if (this instanceof StackedBarSeries || this instanceof Stacked100PercentBarSeries) {
      if (this.reverseStacking) {
        super.setXAxis(this.getPlotArea().getXAxes().getReverseBarAxis());
        if (flowControl == 0) {
          return;
        }
      }

      super.setXAxis(this.getPlotArea().getXAxes().getBarAxis());
      if (flowControl == 0) {
        return;
      }
    }

    if (this.getPlotArea().getSeries().usesAlternateAxis(this)) {
      super.setXAxis(this.getPlotArea().getXAxes().getAlternateAxis());
      if (flowControl == 0) {
        return;
      }
    }

    super.setXAxis(this.getPlotArea().getXAxes().getDefaultIndexedAxis());
  }

  /**
   * Bar series choose between the alternate bar axis and the bar axis by alternate-axis use. Other
   * series take the reverse axis when reverse stacking, and otherwise the default numeric axis.
   */
  void assignYAxes() {
    int flowControl = XYSeries.flowControl;
    if (this instanceof StackedBarSeries || this instanceof Stacked100PercentBarSeries) {
      if (this.getPlotArea().getSeries().usesAlternateAxis(this)) {
        super.setYAxis(this.getPlotArea().getYAxes().getAlternateBarAxis());
        if (flowControl == 0) {
          return;
        }
      }

      super.setYAxis(this.getPlotArea().getYAxes().getBarAxis());
      if (flowControl == 0) {
        return;
      }
    }

    if (this.reverseStacking) {
      super.setYAxis(this.getPlotArea().getYAxes().getReverseAxis());
      if (flowControl == 0) {
        return;
      }
    }

    super.setYAxis(this.getPlotArea().getYAxes().getDefaultNumericAxis());
  }

  /**
   * Adds any secondary axis to the plot area's axis collection when a plot area exists, then
   * points the elements at those axes.
   */
  void attachAxes() {
    int flowControl = XYSeries.flowControl;
    if (super.getXAxis2() != null &&
        this.getPlotArea() != null) {
      this.getPlotArea().getXAxes().add(super.getXAxis2());
    }

    if (super.getYAxis2() != null &&
        this.getPlotArea() != null) {
      this.getPlotArea().getYAxes().add(super.getYAxis2());
    }

    // With reverse stacking, bar elements take the secondary X axis, then the secondary Y axis if
    // it is set and differs; other elements take the secondary Y axis, then the X axis the same
    // way. Without reverse stacking, each element takes whichever secondary axis is set and not
    // already its own.
    for (int index = 0; index < this.elements.size(); ++index) {
      StackedSeriesElementBase element = (StackedSeriesElementBase)this.elements.get(index);
      if (this.reverseStacking) {
        if (element instanceof StackedBarSeriesElement) {
          if (super.getXAxis2() != null) {
            element.setXAxis(super.getXAxis2());
          }

          if (super.getYAxis2() == null || element.getYAxis() == super.getYAxis2()) {
            continue;
          }
          element.setYAxis(super.getYAxis2());
          if (flowControl == 0) {
            continue;
          }
        }

        if (super.getYAxis2() != null) {
          element.setYAxis(super.getYAxis2());
        }

        if (super.getXAxis2() == null || element.getXAxis() == super.getXAxis2()) {
          continue;
        }
        element.setXAxis(super.getXAxis2());
        if (flowControl == 0) {
          continue;
        }
      }

      if (super.getXAxis2() != null && element.getXAxis() != super.getXAxis2()) {
        element.setXAxis(super.getXAxis2());
      }

      if (super.getYAxis2() != null && element.getYAxis() != super.getYAxis2()) {
        element.setYAxis(super.getYAxis2());
      }
    }

  }

  /**
   * If the series has no legend, it adopts the legend of the first element that has one.
   */
  void attachLegendAndPlotArea() {
    int flowControl = XYSeries.flowControl;
    if (super.getLegend() == null) {
      for (int index = 0; index < this.elements.size(); ++index) {
        StackedSeriesElementBase element = (StackedSeriesElementBase)this.elements.get(index);
        if (element.getLegend() != null) {
          super.setLegend(element.getLegend());
          if (flowControl == 0) {
            break;
          }
        }
      }
    }

    int index = 0;
    boolean checkBounds = flowControl == 0;

    // Elements without a legend get the series legend. Elements without a plot area get the series
    // plot area and are registered, with their axes, in its series collection, so an element that
    // already has a plot area is not registered again.
    while (!checkBounds || index < this.elements.size()) {
      StackedSeriesElementBase element = (StackedSeriesElementBase)this.elements.get(index);
      if (element.getLegend() == null &&
          super.getLegend() != null) {
        element.setLegend(super.getLegend());
      }

      if (element.getPlotArea() == null &&
          super.getPlotArea() != null) {
        element.setPlotArea(super.getPlotArea());
        super.getPlotArea().getSeries().register(element);
        super.getPlotArea().getSeries().registerAxes(element);
      }

      ++index;
      checkBounds = true;
    }

  }

  /**
   * Returns the longest value list among stacked column and bar elements; column lists of 4 and 6
   * and a bar list of 5 give 6.
   */
  int getMaxColumnCount() {
    int flowControl = XYSeries.flowControl;
    int maxCount = 0;
    int index = 0;
    boolean checkBounds = flowControl == 0;

    while (!checkBounds || index < this.elements.size()) {
      checkElement: {
        if (this.elements.get(index) instanceof StackedColumnSeriesElement) {
          maxCount = Math.max(maxCount, ((StackedColumnSeriesElement)this.elements
              .get(index)).getValues().size());
          if (flowControl == 0) {
            // Leaves the labeled block once a column element has matched, so the bar test is
            // skipped.
            break checkElement;
          }
        }

        if (this.elements.get(index) instanceof StackedBarSeriesElement) {
          maxCount = Math.max(maxCount, ((StackedBarSeriesElement)this.elements.get(index))
              .getValues().size());
        }
      }

      ++index;
      checkBounds = true;
    }

    return maxCount;
  }

  /**
   * Same scan as getMaxColumnCount for 100-percent column and bar elements, reading
   * getColumnValues and getValues3.
   */
  int getMaxPercentColumnCount() {
    int flowControl = XYSeries.flowControl;
    int maxCount = 0;
    int index = 0;
    boolean checkBounds = flowControl == 0;

    while (!checkBounds || index < this.elements.size()) {
      checkElement: {
        if (this.elements.get(index) instanceof Stacked100PercentColumnSeriesElement) {
          maxCount = Math.max(maxCount,
              ((Stacked100PercentColumnSeriesElement)this.elements.get(index))
                  .getColumnValues().size());
          if (flowControl == 0) {
            break checkElement;
          }
        }

        if (this.elements.get(index) instanceof Stacked100PercentBarSeriesElement) {
          maxCount = Math.max(maxCount, ((Stacked100PercentBarSeriesElement)this.elements
              .get(index)).getValues3().size());
        }
      }

      ++index;
      checkBounds = true;
    }

    return maxCount;
  }

  /**
   * Flips a one-character string with key 29 before decodeXor; strings of any other length pass
   * through unchanged.
   */
  private static char[] toXorChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 29);
    }

    return chars;
  }

  /**
   * XORs each character with a key that cycles through 43, 78, 66, 102 and 29 by position, so
   * index 5 uses 43 again. The result is interned.
   */
  private static String decodeXor(char[] chars) {
    for (int index = 0; index < chars.length; ++index) {
      int key;
      switch (index % 5) {
        case 0:
          key = 43;
          break;
        case 1:
          key = 78;
          break;
        case 2:
          key = 66;
          break;
        case 3:
          key = 102;
          break;
        default:
          key = 29;
          break;
      }

      chars[index] = (char)(chars[index] ^ key);
    }

    return new String(chars).intern();
  }
}
