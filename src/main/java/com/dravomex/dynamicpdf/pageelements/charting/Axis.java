/*
 * Abstract base for a chart axis. It holds the line styling, tick length, numeric range, optional
 * date range, step interval, offset and label list, and leaves drawing and refreshing to
 * subclasses through plot and update. The range starts inverted so later values can widen it, and
 * calculateInterval turns a span into a round step. setLabels needs plotArea and labels set first:
 * initLabels fills defaults from the chart, applyLabelDefaults styles the incoming list, and
 * isSameLabel decides which hidden current labels pass their text to matching incoming ones before
 * the incoming list replaces the old.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.axes.AxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.AxisLabelList;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedYAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisLabelList;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class Axis
{
    private Color lineColor;
    private LineStyle lineStyle;
    private float lineWidth;
    private float tickLength;
    private float labelOffset;
    private boolean visible;
    /**
     * Step between ticks or labels; isSameLabel also uses it as the tolerance for date-time and
     * indexed labels.
     */
    protected float interval;
    protected AxisLabelList labels;
    protected String labelListFormat;
    protected float offset;
    private PlotArea plotArea;
    protected float minimum;
    protected float maximum;
    /**
     * A non-null minimumDate marks a date axis; getCategoryOffset checks it.
     */
    protected Calendar maximumDate;
    protected Calendar minimumDate;
    /**
     * Only setInterval2 sets this to true, so true means the interval came from that setter.
     */
    protected boolean changeInterval;

    public Axis()
    {
        lineColor = Grayscale.getBlack();
        lineStyle = LineStyle.getSolid();
        lineWidth = 1.0F;
        tickLength = 0.0F;
        visible = true;
        interval = 0.0F;
        offset = 0.0F;
        // -3.4028235E+038F is -Float.MAX_VALUE, so any real value is below the minimum and above
        // the maximum until the setters replace them.
        minimum = Float.MAX_VALUE;
        maximum = -3.4028235E+038F;
        maximumDate = null;
        minimumDate = null;
        changeInterval = false;
    }

    /**
     * Same defaults as the no-argument constructor, then the given offset replaces 0.
     */
    public Axis(float f)
    {
        lineColor = Grayscale.getBlack();
        lineStyle = LineStyle.getSolid();
        lineWidth = 1.0F;
        tickLength = 0.0F;
        visible = true;
        interval = 0.0F;
        offset = 0.0F;
        minimum = Float.MAX_VALUE;
        maximum = -3.4028235E+038F;
        maximumDate = null;
        minimumDate = null;
        changeInterval = false;
        offset = f;
    }

    public AxisLabelList getLabels2()
    {
        return labels;
    }

    public float getOffset()
    {
        return offset;
    }

    public void setOffset(float f)
    {
        offset = f;
    }

    public Color getLineColor()
    {
        return lineColor;
    }

    public void setLineColor(Color _lineColor)
    {
        lineColor = _lineColor;
    }

    public LineStyle getLineStyle()
    {
        return lineStyle;
    }

    public void setLineStyle(LineStyle _lineStyle)
    {
        lineStyle = _lineStyle;
    }

    public float getLineWidth()
    {
        return lineWidth;
    }

    public void setLineWidth(float f)
    {
        lineWidth = f;
    }

    public abstract void plot(XYSeries xyseries);

    public float getTickLength()
    {
        return tickLength;
    }

    // The number of intervals from the plot area's edge to the centre of position 0: the tick
    // length padding less the axis minimum. Bars and columns subtract half an interval from it
    // to find where the band of a position starts. Date positions count from the first date, so
    // a date axis (its minimum a field value such as the day of the month) takes the padding only.
    public float getCategoryOffset()
    {
        return minimumDate != null ? tickLength : tickLength - minimum;
    }

    public void setTickLength(float f)
    {
        tickLength = f;
    }

    public float getLabelOffset()
    {
        return labelOffset;
    }

    public void setLabelOffset(float f)
    {
        labelOffset = f;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean flag)
    {
        visible = flag;
    }

    public float getInterval2()
    {
        return interval;
    }

    /**
     * changeInterval stays true afterwards, even if calculateInterval later overwrites interval.
     */
    public void setInterval2(float f)
    {
        interval = f;
        changeInterval = true;
    }

    public String getLabelFormat()
    {
        return labelListFormat;
    }

    public void setLabelFormat(String s)
    {
        labelListFormat = s;
    }

    public abstract void update();

    public PlotArea getPlotArea()
    {
        return plotArea;
    }

    public void setPlotArea(PlotArea _plotArea)
    {
        plotArea = _plotArea;
    }

    public float getMinimum()
    {
        return minimum;
    }

    public void setMinimum(float f)
    {
        minimum = f;
    }

    public float getMaximum()
    {
        return maximum;
    }

    public void setMaximum(float f)
    {
        maximum = f;
    }

    public Calendar getMinimumDate()
    {
        return minimumDate;
    }

    public void setMinimumDate(Calendar calendar)
    {
        minimumDate = calendar;
    }

    public Calendar getMaximumDate()
    {
        return maximumDate;
    }

    public void setMaximumDate(Calendar calendar)
    {
        maximumDate = calendar;
    }

    /**
     * Fills in 0.5 only when no tick length was set, so a value from setTickLength is kept;
     * getCategoryOffset pads by this amount.
     */
    public void applyDefaultTickLength()
    {
        if(tickLength == 0.0F)
            tickLength = 0.5F;
    }

    // Picks 1, 5 or 2 times a power of ten, whichever divides the range into closest to ten steps
    public void calculateInterval(float f)
    {
        // With allowLayoutRetry false, the first candidate at the minimum distance wins, checked
        // in the order 1x, 5x, 2x. With it true, each tying candidate overwrites the last. For a
        // span of 0 all three distances are 10, so the result is 0.1 with the flag false and 0.02
        // with it true.
        boolean flag = PlotAreaElement.allowLayoutRetry;
        float f1 = f;
        // A fraction is scaled to a whole number by its count of decimal digits: 0.25 has two and
        // becomes 25.
        if(f > 0.0F && f < 1.0F)
        {
            String s = String.valueOf(f);
            int i = s.indexOf('.');
            String s1 = s.substring(i + 1);
            int i1 = s1.length();
            f *= (int)Math.pow(10D, i1);
        }
        // j is the digit count of the rounded span: 37 gives 2, so the candidates are 10, 5 and 2.
        // A zero or negative span leaves j at 0, giving 0.1, 0.05 and 0.02.
        int j = 0;
        if(f > 0.0F)
        {
            String s2 = String.valueOf(Math.round(f));
            j = s2.length();
        }
        float f2 = (float)Math.pow(10D, j - 1);
        float f3 = 5F * (float)Math.pow(10D, j - 2);
        float f4 = 2.0F * (float)Math.pow(10D, j - 2);
        // Distance of each candidate's step count from ten. For 37, 3.7, 7.4 and 18.5 steps give
        // 6.3, 2.6 and 8.5, so 5 is chosen.
        float f5 = Math.abs(f / f2 - 10F);
        float f6 = Math.abs(f / f3 - 10F);
        float f7 = Math.abs(f / f4 - 10F);
        float f8 = Math.min(f5, f6);
        f8 = Math.min(f8, f7);
        choose:
        {
            if(f8 == f5)
            {
                interval = f2;
                if(!flag)
                    break choose;
            }
            if(f8 == f6)
            {
                interval = f3;
                if(!flag)
                    break choose;
            }
            if(f8 == f7)
                interval = f4;
        }
        // Undo the scaling: for 0.25, the span 25 picked 2 (12.5 steps, distance 2.5), and
        // dividing by 100 gives 0.02.
        if(f1 > 0.0F && f1 < 1.0F)
        {
            String s3 = String.valueOf(f1);
            int k = s3.indexOf('.');
            String s4 = s3.substring(k + 1);
            int l = s4.length();
            interval /= (float)Math.pow(10D, l);
        }
    }

    /**
     * Replaces the label list with the given one while keeping the current list's styling and its
     * hidden labels. plotArea and labels must already be set, because initLabels reads the chart
     * through plotArea.
     */
    public void setLabels(AxisLabelList _labels)
    {
        boolean flag = PlotAreaElement.allowLayoutRetry;
        boolean flag2 = false;
        initLabels();
        applyLabelDefaults(_labels);
        // Hidden current labels with no match in the incoming list are collected here and appended
        // after the scan.
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < labels.size(); i++)
        {
            AxisLabel axislabel = labels.getLabel(i);
            int j = 0;
            do
            {
                // With allowLayoutRetry false, the scan stops at the first incoming label that
                // matches a hidden current label, leaving flag2 true. Otherwise it runs through
                // the whole list, and flag2 holds the result for the last label compared.
                if(j >= _labels.size() && !(flag && j == 0))
                    break;
                AxisLabel axislabel1 = _labels.getLabel(j);
                flag2 = isSameLabel(axislabel, axislabel1);
                // Only hidden current labels pass their text, font, size, colour and hidden state
                // to the match; visible ones are compared but change nothing.
                if(!axislabel.isVisible() && flag2)
                {
                    axislabel1.setText(axislabel.getText());
                    axislabel1.setFont(axislabel.getFont());
                    axislabel1.setFontSize(axislabel.getFontSize());
                    axislabel1.setTextColor(axislabel.getTextColor());
                    axislabel1.setVisible(axislabel.isVisible());
                    if(!flag)
                        break;
                }
                j++;
            } while(true);
            if(!axislabel.isVisible() && !flag2)
                arraylist.add(axislabel);
        }

        for(int k = 0; k < arraylist.size(); k++)
        {
            AxisLabel axislabel2 = (AxisLabel)arraylist.get(k);
            // The contains check keeps a label from being added twice when the same object is
            // already in the incoming list.
            if(!_labels.getLabels().contains(axislabel2))
                _labels.getLabels().add(axislabel2);
        }

        // The current list is cast to XAxisLabelList here, so an X-type incoming list expects an
        // X-type current list.
        if(_labels instanceof XAxisLabelList)
            ((XAxisLabelList)_labels).setAngle(((XAxisLabelList)labels).getAngle());
        _labels.setWidth(labels.getWidth());
        _labels.setWrapText(labels.getWrapText());
        // From here on the incoming list is the axis list, and later calls to initLabels and
        // setLabels work on it.
        labels = _labels;
    }

    /**
     * Binds the current list to this axis and fills a missing colour, font or non-positive size
     * from the chart. It then keeps only labels whose isVisible is false, giving each the list's
     * font, size and colour where unset. If no label is hidden, the list is left whole.
     */
    public void initLabels()
    {
        labels.setAxis(this);
        if(labels.getTextColor() == null)
            labels.setTextColor(plotArea.getChart().getTextColor());
        if(labels.getFont() == null)
            labels.setFont(plotArea.getChart().getFont());
        if(labels.getFontSize() <= 0.0F)
            labels.setFontSize(plotArea.getChart().getFontSize());
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < labels.size(); i++)
        {
            AxisLabel axislabel = labels.getLabel(i);
            if(!axislabel.isVisible())
            {
                if(axislabel.getFont() == null)
                    axislabel.setFont(labels.getFont());
                if(axislabel.getFontSize() <= 0.0F)
                    axislabel.setFontSize(labels.getFontSize());
                if(axislabel.getTextColor() == null)
                    axislabel.setTextColor(labels.getTextColor());
                arraylist.add(axislabel);
            }
        }

        if(!arraylist.isEmpty())
            labels.setLabels(arraylist);
    }

    /**
     * Styles the incoming list from the current one: colour, font and size only where unset, but
     * the maximum label width and height always. Every incoming label then takes the list's font,
     * size and colour and is made visible.
     */
    private void applyLabelDefaults(AxisLabelList _labels)
    {
        _labels.setAxis(this);
        if(_labels.getTextColor() == null)
            _labels.setTextColor(labels.getTextColor());
        if(_labels.getFont() == null)
            _labels.setFont(labels.getFont());
        if(_labels.getFontSize() <= 0.0F)
            _labels.setFontSize(labels.getFontSize());
        _labels.setMaxLabelWidth(labels.getMaxLabelWidth());
        _labels.setMaxLabelHeight(labels.getMaxLabelHeight());
        for(int i = 0; i < _labels.size(); i++)
        {
            AxisLabel axislabel = _labels.getLabel(i);
            axislabel.setFont(_labels.getFont());
            axislabel.setFontSize(_labels.getFontSize());
            axislabel.setTextColor(_labels.getTextColor());
            axislabel.setVisible(true);
        }

    }

    /**
     * Labels match only when both are instances of the same one of the eight label types tested;
     * any other pair gives false. Numeric and percentage labels need equal values. Date-time
     * labels need equal values and positions that are equal or whose difference is below interval.
     * Indexed labels match when equal, or when the first is ahead of the second by less than
     * interval: with interval 5, values 7 and 5 match but 11 and 5 do not.
     */
    private boolean isSameLabel(AxisLabel axislabel, AxisLabel axislabel1)
    {
        // With allowLayoutRetry false, a match returns at once. With it true, a match falls
        // through to the later type tests, and flag1 is returned at the end.
        boolean flag = PlotAreaElement.allowLayoutRetry;
        boolean flag1 = false;
        if((axislabel instanceof NumericYAxisLabel) && (axislabel1 instanceof NumericYAxisLabel))
        {
            if(((NumericYAxisLabel)axislabel).getValue() == ((NumericYAxisLabel)axislabel1).getValue())
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            else
                return flag1;
        }
        if((axislabel instanceof NumericXAxisLabel) && (axislabel1 instanceof NumericXAxisLabel))
        {
            if(((NumericXAxisLabel)axislabel).getValue() == ((NumericXAxisLabel)axislabel1).getValue())
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            else
                return flag1;
        }
        if((axislabel instanceof DateTimeXAxisLabel) && (axislabel1 instanceof DateTimeXAxisLabel))
        {
            int i = ((DateTimeXAxisLabel)axislabel1).getPosition();
            int k1 = ((DateTimeXAxisLabel)axislabel).getPosition();
            if(k1 == i && ((DateTimeXAxisLabel)axislabel1).getValue().equals(((DateTimeXAxisLabel)axislabel).getValue()))
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            if(k1 - i < interval && ((DateTimeXAxisLabel)axislabel1).getValue().equals(((DateTimeXAxisLabel)axislabel).getValue()))
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            else
                return flag1;
        }
        if((axislabel instanceof DateTimeYAxisLabel) && (axislabel1 instanceof DateTimeYAxisLabel))
        {
            int j = ((DateTimeYAxisLabel)axislabel1).getPosition();
            int l1 = ((DateTimeYAxisLabel)axislabel).getPosition();
            if(l1 == j && ((DateTimeYAxisLabel)axislabel1).getValue().equals(((DateTimeYAxisLabel)axislabel).getValue()))
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            if(l1 - j < interval && ((DateTimeYAxisLabel)axislabel1).getValue().equals(((DateTimeYAxisLabel)axislabel).getValue()))
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            else
                return flag1;
        }
        if((axislabel instanceof PercentageXAxisLabel) && (axislabel1 instanceof PercentageXAxisLabel))
        {
            if(((PercentageXAxisLabel)axislabel).getValue() == ((PercentageXAxisLabel)axislabel1).getValue())
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            else
                return flag1;
        }
        if((axislabel instanceof PercentageYAxisLabel) && (axislabel1 instanceof PercentageYAxisLabel))
        {
            if(((PercentageYAxisLabel)axislabel).getValue() == ((PercentageYAxisLabel)axislabel1).getValue())
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            else
                return flag1;
        }
        if((axislabel instanceof IndexedXAxisLabel) && (axislabel1 instanceof IndexedXAxisLabel))
        {
            int k = ((IndexedXAxisLabel)axislabel).getValue();
            int i2 = ((IndexedXAxisLabel)axislabel1).getValue();
            if(k == i2)
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            if(k >= i2 && k - i2 < interval)
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            else
                return flag1;
        }
        if((axislabel instanceof IndexedYAxisLabel) && (axislabel1 instanceof IndexedYAxisLabel))
        {
            int l = ((IndexedYAxisLabel)axislabel).getValue();
            int j2 = ((IndexedYAxisLabel)axislabel1).getValue();
            if(l == j2)
            {
                flag1 = true;
                if(!flag)
                    return flag1;
            }
            if(l >= j2 && l - j2 < interval)
                flag1 = true;
        }
        return flag1;
    }
}
