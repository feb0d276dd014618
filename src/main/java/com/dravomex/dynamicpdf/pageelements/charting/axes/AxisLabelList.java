/*
 * Keeps an ordered list of axis labels with list-wide font, size, colour and cell sizes, and maps
 * each label onto its owning Axis. getLabelPosition turns a label's value into a step count from
 * the axis minimum by dividing by the axis interval, or gives Float.MIN_VALUE when the label is
 * off the axis. layoutLabels, getLabelTextForValue and the first and last position helpers build
 * on that result or on the raw label value. The axis must be set before these run, since they read
 * its minimum, maximum, interval and tick length.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;

import java.util.ArrayList;

/**
 * The base class for all axis label lists.
 */
public abstract class AxisLabelList {
  private Font font;
  private float fontSize;
  private Color textColor;
  private boolean autoLabels = true;
  private boolean visible = true;
  /**
   * Fixed label cell sizes; zero or less means labels are measured instead, as layoutLabels shows.
   */
  private float maxLabelHeight;
  private float maxLabelWidth;
  private Axis axis;
  /**
   * Raw list of AxisLabel objects; null until the first addLabel or setLabels, and size() treats
   * null as empty.
   */
  private ArrayList labels;
  private boolean wrapText = true;
  private float width;

  /**
   * Creates an instance of AxisLabelList.
   */
  AxisLabelList() {
    
  }

  /**
   * Creates the backing list on first use; when the list already exists and XAxis.layoutFlag is
   * false, the label is appended and the method returns at once.
   */
  void addLabel(AxisLabel axisLabel) {
    if (labels != null) {
      labels.add(axisLabel);
      if (!XAxis.layoutFlag) {
        return;
      }
    }
    labels = new ArrayList();
    labels.add(axisLabel);
  }

  /**
   * The Font used when rendering the labels.
   */
  public Font getFont() {
    return this.font;
  }

  public void setFont(Font value) {
    this.font = value;
  }
  
  /**
   * The width for every label in the label list.
   */
  public float getWidth() {
    return this.width;
  }

  /**
   * Also pushes the width into every current label, and measureWidth then treats a positive width
   * as already measured; labels added later do not receive it.
   */
  public void setWidth(float valueComparison) {
    this.width = valueComparison;
    if(this.size() > 0) {
    	int i = 0;
    	while(i < this.size()) {
        ((AxisLabel)labels.get(i)).setWidth(valueComparison);
        i++;
    	}
    }
  }

  /**
   * The size of the font used when rendering the labels.
   */
  public float getFontSize() {
    return this.fontSize;
  }

  public void setFontSize(float value) {
    this.fontSize = value;
  }

  /**
   * The Color value used when rendering the labels.
   */
  public Color getTextColor() {
    return this.textColor;
  }

  public void setTextColor(Color value) {
    this.textColor = value;
  }


  /**
   * A Boolean indicating if the AxisLabelList will automatically determine
   * the labels in the list. This value is true by default.
   */
  public boolean getAutoLabels() {
    return this.autoLabels;
  }

  public void setAutoLabels(boolean flag) {
    this.autoLabels = flag;
  }

  /**
   * Return the AxisLabel at the specified index.
   * @param index
   * @return the AxisLabel, or null if the index is not below the list size
   */
  public AxisLabel getLabel(int index) {
    // Only the upper bound is checked, so a negative index reaches ArrayList.get and throws
    // IndexOutOfBoundsException.
    if (index < size()) {
      return (AxisLabel)labels.get(index);
    } else {
      return null;
    }
  }

  /**
   * Returns the text of the AxisLabel at the specified index.
   * @param index
   * @return the label text, or an empty string if there is no label at the index
   */
  public String getLabelText(int index) {
    // A missing label and a label with null text both read as an empty string.
    AxisLabel label = getLabel(index);
    if (label == null || label.getText() == null) {
      return "";
    }
    return label.getText();
  }

  /**
   * Return the number of labels in the list.
   * @return int
   */
  public int size() {
    return labels != null ? labels.size() : 0;
  }

  /**
   * A Boolean indicating if the labels in the collection should be rendered.
   */
  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean flag) {
    this.visible = flag;
  }

  /**
   * The fixed height label cell.
   */
  public float getMaxLabelHeight() {
    return maxLabelHeight;
  }

  public void setMaxLabelHeight(float maxHeight) {
    this.maxLabelHeight = maxHeight;
  }

  /**
   * The fixed width label cell.
   */
  public float getMaxLabelWidth() {
    return maxLabelWidth;
  }

  public void setMaxLabelWidth(float maxWidth) {
    this.maxLabelWidth = maxWidth;
  }

  /**
   * A Boolean indicating that the text of this label should wrap.
   */
  public boolean getWrapText() {
    return wrapText;
  }

  public void setWrapText(boolean flag) {
    this.wrapText = flag;
  }

  /**
   * Axis that owns the axis label list.
   */
  Axis getAxis() {
    return this.axis;
  }

  public void setAxis(Axis value) {
    this.axis = value;
  }


  public ArrayList getLabels() {
    return this.labels;
  }

  public void setLabels(ArrayList list) {
    this.labels = list;
  }

  /**
   * Scans labels in order and returns the trimmed text of the first whose axis position, truncated
   * to an int, equals value, or an empty string if none matches; the matching label must have
   * non-null text. With axis minimum 0 and interval 10, a numeric label of 25 has position 2.5,
   * which truncates to 2 and matches value 2.
   */
  public String getLabelTextForValue(int value) {

    AxisLabel label = null;
    String retVal = "";

    for (int i = 0; i < size(); i++) {
      label = (AxisLabel)labels.get(i);
      float labelPosition = getLabelPosition(label);
      if (labelPosition != Float.MIN_VALUE) {
        if (value == (int)labelPosition) {
          retVal = label.getText().trim();
          break;
        }	
      }	
    }	
    return retVal;
  }

  /**
   * Stamps the fixed cell sizes onto every label, replacing any cached measurement with those
   * values. When either fixed size is zero or less, it measures each label that sits on the axis
   * and keeps the largest width. A positive maxLabelWidth overrides the measured result. With no
   * fixed sizes and on-axis labels measuring 30 and 45, it returns 45.
   */
  float layoutLabels(int size) {
    AxisLabel label = null;
    float labelWidth = 0.0f;

    float labelPosition = 0.0f;
    labelPosition = Float.MIN_VALUE;
    float lastPosition = Float.MIN_VALUE;
    for (int i = 0; i < size(); i++) {
      label = (AxisLabel)labels.get(i);
      label.setWidth(maxLabelWidth);
      label.setHeight(maxLabelHeight);
      if ((maxLabelWidth <= 0) || (maxLabelHeight <= 0)) {
        labelPosition = getLabelPosition(label);
        if (labelPosition != Float.MIN_VALUE) {
          // measureWidth caches a positive width, so the second call normally does not measure
          // again.
          if (labelWidth < label.measureWidth()) {
            labelWidth = label.measureWidth();
          }
        } 
      }
    }
    if (maxLabelWidth > 0) {
      labelWidth = maxLabelWidth;
    }    
    return labelWidth;
  }

  /**
   * Only when the axis tick length is 0, returns half the height of a label whose value equals the
   * axis maximum, else 0. The scan runs from the end: with XAxis.layoutFlag false the last such
   * label in the list is used, and with it true the scan continues so the earliest one wins.
   */
  float getLastLabelPosition() {
    AxisLabel label;
    float verticalOffset = 0.0f;
    if (size() == 0) {
      return verticalOffset;
    }
    if (axis.getTickLength() == 0) {
      for (int i = size() - 1; ; i--) {
        if (i < 0) {
          break;
        }
        label = (AxisLabel)labels.get(i);
        if (getLabelNumber(label) == axis.getMaximum()) {
          verticalOffset = label.getHalfHeight();
          if (!XAxis.layoutFlag) {
            break;
          }	
        }
      }
    }	
    return verticalOffset;
  }

  /**
   * Same rule for the axis minimum, scanning from the start: the first matching label is used when
   * XAxis.layoutFlag is false, the last when it is true.
   */
  float getFirstLabelPosition() {
    AxisLabel label;

    float offsetFromEdge = 0.0f;
    if (size() == 0) {
      return offsetFromEdge;
    }
    if (axis.getTickLength() == 0) {
      for (int i = 0; ; i++) {
        if (i >= size()) {
          break;
        }
        label = (AxisLabel)labels.get(i);
        if (getLabelValue(label) == axis.getMinimum()) {
          offsetFromEdge = label.getHalfHeight();
          if (!XAxis.layoutFlag) {
            break;
          }
        }
      }
    }	
    return offsetFromEdge;
  }

  /**
   * Reads a label's raw axis value: getPosition for date-time labels and getValue for the indexed,
   * numeric and percentage kinds. Any other label type yields Float.MIN_VALUE, the smallest
   * positive float, which callers compare against as a no-value marker.
   */
  float getLabelValue(AxisLabel objectType) {
    float retVal = Float.MIN_VALUE;

    while (true) {
      if (objectType instanceof IndexedXAxisLabel) {
        retVal = ((IndexedXAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      }

      if (objectType instanceof IndexedYAxisLabel) {
        retVal = ((IndexedYAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      } 

      if (objectType instanceof DateTimeXAxisLabel) {
        retVal = ((DateTimeXAxisLabel)objectType).getPosition();
        if (!XAxis.layoutFlag) {
          break;
        }
      }

      if (objectType instanceof DateTimeYAxisLabel) {
        retVal = ((DateTimeYAxisLabel)objectType).getPosition();
        if (!XAxis.layoutFlag) {
          break;
        }
      }

      if (objectType instanceof NumericXAxisLabel) {
        retVal = ((NumericXAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      }

      if (objectType instanceof NumericYAxisLabel) {
        retVal = ((NumericYAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      }

      if (objectType instanceof PercentageXAxisLabel) {
        retVal = ((PercentageXAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      }

      if (objectType instanceof PercentageYAxisLabel) {
        retVal = ((PercentageYAxisLabel)objectType).getValue();
      }
      break;
    }
    return retVal;
  }

  /**
   * Computes the same value as getLabelValue through the same type checks.
   */
  float getLabelNumber(AxisLabel objectType) {
    float retVal = Float.MIN_VALUE;

    while (true) {
      if (objectType instanceof IndexedXAxisLabel) {
        retVal = ((IndexedXAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      }
      if (objectType instanceof IndexedYAxisLabel) {
        retVal = ((IndexedYAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      } 
      if (objectType instanceof DateTimeXAxisLabel) {
        retVal = ((DateTimeXAxisLabel)objectType).getPosition();
        if (!XAxis.layoutFlag) {
          break;
        }
      }
      if (objectType instanceof DateTimeYAxisLabel) {
        retVal = ((DateTimeYAxisLabel)objectType).getPosition();
        if (!XAxis.layoutFlag) {
          break;
        }
      }
      if (objectType instanceof NumericXAxisLabel) {
        retVal = ((NumericXAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      }
      if (objectType instanceof NumericYAxisLabel) {
        retVal = ((NumericYAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      }
      if (objectType instanceof PercentageXAxisLabel) {
        retVal = ((PercentageXAxisLabel)objectType).getValue();
        if (!XAxis.layoutFlag) {
          break;
        }
      }
      if (objectType instanceof PercentageYAxisLabel) {
        retVal = ((PercentageYAxisLabel)objectType).getValue();
      }
      break;
    }
    return retVal; 
  }

  /**
   * Converts a label value v into (v - minimum) / axis.getInterval2(), or returns Float.MIN_VALUE
   * when the label lies outside [minimum, maximum] or is of an unknown type. Indexed and date-time
   * results are truncated to an int, while numeric and percentage results keep the fraction. With
   * minimum 1 and interval 2, an indexed value 8 gives (8-1)/2 = 3.5, truncated to 3; a numeric
   * value 8 gives 3.5.
   */
  float getLabelPosition(AxisLabel alabel) {
    float retVal = Float.MIN_VALUE;

    while(true) {
    	// Y-axis label types are handled in this inner loop; its breaks leave only the inner loop,
    	// so the X-axis checks below still run afterwards.
    	while (true) {
        if (alabel instanceof IndexedYAxisLabel) {
          float indexPosition = ((IndexedYAxisLabel)alabel).getValue();
          if ((indexPosition >= axis.getMinimum()) && (indexPosition <= axis.getMaximum())) {
            retVal = (int)((indexPosition - axis.getMinimum()) / axis.getInterval2());
            if (!XAxis.layoutFlag) {
              break;
            }
          } else {
            break;
          }
        }
        if (alabel instanceof DateTimeYAxisLabel) {
          float dateTimeYAxisPosition = ((DateTimeYAxisLabel)alabel).getPosition();
          if ((dateTimeYAxisPosition >= axis.getMinimum()) && (dateTimeYAxisPosition <= axis.getMaximum())) {
            retVal = (int)((dateTimeYAxisPosition - axis.getMinimum()) / axis.getInterval2());
            if (!XAxis.layoutFlag) {
              break;
            }
          } else {
            break;
          }
        }
        if (alabel instanceof NumericYAxisLabel) {
          float numericYAxisPosition = ((NumericYAxisLabel)alabel).getValue();
          if (((numericYAxisPosition >= axis.getMinimum()) && (numericYAxisPosition <= axis.getMaximum())) || (Float.compare(numericYAxisPosition, axis.getMaximum()) == 0)) {
            retVal = (numericYAxisPosition - axis.getMinimum()) / axis.getInterval2();
            if (!XAxis.layoutFlag) {
              break;
            }
          } else {
            break;
          }
        }
        if (alabel instanceof PercentageYAxisLabel) {
          float percentageYAxisPosition  = ((PercentageYAxisLabel)alabel).getValue();
          if ((percentageYAxisPosition >= axis.getMinimum()) && (percentageYAxisPosition <= axis.getMaximum())) {
            retVal = (percentageYAxisPosition  - axis.getMinimum()) / axis.getInterval2();
          }
        }
        break;
      }

      if (alabel instanceof IndexedXAxisLabel) {
        float indexedXPosition = ((IndexedXAxisLabel)alabel).getValue();
        // This is the only branch that checks for a null axis; it treats the label as off the
        // axis.
        if (axis != null && (indexedXPosition >= axis.getMinimum()) && (indexedXPosition <= axis.getMaximum())) {
          retVal = (int)((indexedXPosition - axis.getMinimum()) / axis.getInterval2());
          if (!XAxis.layoutFlag) {
            break;
          }
        } else {
          break;
        }
      }

      if (alabel instanceof DateTimeXAxisLabel) {
        float dateTimeXAxisPosition = ((DateTimeXAxisLabel)alabel).getPosition();
        if ((dateTimeXAxisPosition >= axis.getMinimum()) && (dateTimeXAxisPosition <= axis.getMaximum())) {
          retVal = (int)((dateTimeXAxisPosition - axis.getMinimum()) / axis.getInterval2());
          if (!XAxis.layoutFlag) {
            break;
          }
        } else {
          break;
        }
      }
      if (alabel instanceof NumericXAxisLabel) {
        float numericXPosition = ((NumericXAxisLabel)alabel).getValue();
        if (((numericXPosition >= axis.getMinimum()) && (numericXPosition <= axis.getMaximum())) || (Float.compare(numericXPosition, axis.getMaximum()) == 0)) {
          retVal = (numericXPosition - axis.getMinimum()) / axis.getInterval2();
          if (!XAxis.layoutFlag) {
            break;
          }
        } else {
          break;
        }
      }
      if (alabel instanceof PercentageXAxisLabel) {
        float percentageXPosition  = ((PercentageXAxisLabel)alabel).getValue();
        if ((percentageXPosition  >= axis.getMinimum()) && (percentageXPosition  <= axis.getMaximum())) {
          retVal = (percentageXPosition  - axis.getMinimum()) / axis.getInterval2();
        }
      }
      break;
    }
    return retVal;
  }
}
