/*
 * Represents one segment of a horizontal stacked bar and draws its rectangle, border and data
 * label. draw runs computeBarWidth, computeBarLayout and drawBar in that order: it scales the
 * value to a width, finds the bar's row height and position, then places the segment after the
 * previous one and fills it. Two values carry state from one segment to the next: endValue, the
 * running drawn width, and stackedValue, the running data total used for axis-minimum clipping.
 * Each segment's draw must therefore run before the next segment's. StackedLineValue.flag changes
 * several branches across the methods.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedBarSeriesElement;

import java.text.DecimalFormat;

public class StackedBarValue
{
    private float value;
    private Color color;
    private StackedBarSeriesElement series;
    private BarColumnValuePositionDataLabel dataLabel;
    private int index;
    /**
     * Rectangle in page units, recomputed on each draw call.
     */
    private float barX = 0;
    private float barY = 0;
    private float barWidth = 0;
    private float barHeight = 0;
    /**
     * Running data total of this and earlier segments in the bar, set only on the clipping paths.
     */
    private float stackedValue;
    /**
     * Running drawn width up to and including this segment; the next segment starts at barX plus
     * this value.
     */
    private float endValue = 0;

    StackedBarValue(float value)
    {
        this.value = value;
    }

    public float getValue()
    {
        return value;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public BarColumnValuePositionDataLabel getDataLabel()
    {
        return dataLabel;
    }

    public void setDataLabel(BarColumnValuePositionDataLabel dataLabel)
    {
        this.dataLabel = dataLabel;
    }

    void setSeries(StackedBarSeriesElement series)
    {
        this.series = series;
    }

    StackedBarSeriesElement getSeries()
    {
        return series;
    }

    float getBarWidth()
    {
        return barWidth;
    }

    int getIndex()
    {
        return index;
    }

    void setIndex(int index)
    {
        this.index = index;
    }

    float getStackedValue()
    {
        return stackedValue;
    }

    float getEndValue()
    {
        return endValue;
    }

    void draw(PageWriter pageWriter, StackedBarValue previousValue, int rowIndex, int columnIndex, int columnCount, int barCount)
    {
        computeBarWidth(previousValue, barCount);
        computeBarLayout(rowIndex, columnCount);
        drawBar(pageWriter, previousValue, columnIndex, columnCount, rowIndex, barCount);
    }

    /**
     * Falls back to the series label and stores it in the field, so later calls reuse it even if
     * the series label changes.
     */
    void drawDataLabel(PageWriter pageWriter, int index)
    {
        if (dataLabel == null && series.getDataLabel() != null)
        {
            dataLabel = series.getDataLabel();
        }
        if (dataLabel != null)
        {
            StringBuffer label = new StringBuffer();
            label.append(dataLabel.getPrefix());
            if (dataLabel.getShowValue())
            {
                label.append(new DecimalFormat(series.getValueFormat()).format(value));
            }
            if (dataLabel.getShowPosition())
            {
                if (dataLabel.getShowValue())
                {
                    label.append(dataLabel.getSeperator());
                }
                // Position text comes from the y-axis labels at the given index and is preceded by
                // a space.
                label.append(" " + series.getYAxis().getLabels2().getLabelText(index));
            }
            if (dataLabel.getShowSeries())
            {
                if (dataLabel.getShowPosition() || dataLabel.getShowValue())
                {
                    label.append(dataLabel.getSeperator());
                }
                label.append(" " + series.getName());
            }
            label.append(dataLabel.getSuffix());
            dataLabel.applyChartDefaults(series.getPlotArea().getChart());
            DataLabelLocation location = dataLabel.getLocation();
            // DEFAULT is treated as MIDDLE before the switch.
            if (location == DataLabelLocation.DEFAULT)
            {
                location = DataLabelLocation.MIDDLE;
            }
            // The anchor starts at the bar's right end and vertical middle. Location value 1 moves
            // it to the horizontal center and value 2 to the left edge; other values keep the
            // right end.
            float x = barX + barWidth;
            float y = barY + barHeight / 2;
            switch (location.getValue())
            {
                case 1:
                    x = x - barWidth / 2;
                    break;
                case 2:
                    x = x - barWidth;
                    if (StackedLineValue.flag!=0)
                    {
                        x = x - barWidth / 2;
                    }
                    break;
                default:
                    break;
            }
            dataLabel.drawAlignedText(pageWriter, x, y, label.toString(), true, true);
        }
    }

    /**
     * For non-negative values, the rectangle is inset by half the border width on every side so
     * the stroke stays inside the bar. When StackedLineValue.flag is non-zero, the second
     * rectangle is also stroked.
     */
    void drawBorder(PageWriter pageWriter)
    {
        if (value >= 0)
        {
            pageWriter.write_re(barX + series.getBorderWidth() / 2, barY + series.getBorderWidth() / 2, barWidth - series.getBorderWidth(), barHeight - series.getBorderWidth());
            if (StackedLineValue.flag==0)
            {
                pageWriter.write_S();
                return;
            }
        }
        pageWriter.write_re(barX - series.getBorderWidth() / 2, barY + series.getBorderWidth() / 2, barWidth + series.getBorderWidth(), barHeight - series.getBorderWidth());
        pageWriter.write_S();
    }

    /**
     * Needs computeBarLayout to have run, because it divides the layout height among columnCount
     * columns.
     */
    private void drawBar(PageWriter pageWriter, StackedBarValue previousValue, int columnIndex, int columnCount, int rowIndex, int barCount)
    {
        barHeight = barHeight /  columnCount;
        if(previousValue != null)
        {
            if (series.getXAxis().getMinimum() < 0 && series.getXAxis().getMaximum() < 0 && series.getPlotArea().getClipToPlotArea())
            {
                clipNegativeBar(previousValue, barCount);
            }
            // Each segment starts where the previous segment's accumulated width ends.
            barX = barX + previousValue.getEndValue();
            if (series.getPlotArea().getClipToPlotArea())
            {
                clipBar(previousValue.getEndValue());
            }
        }
        else
        {
            if (series.getXAxis().getMinimum() < 0 && series.getXAxis().getMaximum() < 0 && series.getPlotArea().getClipToPlotArea())
            {
                clipNegativeBar(previousValue, barCount);
            }
            if (series.getPlotArea().getClipToPlotArea())
            {
                clipBar(0);
            }
        }
        // Records this segment's own width before adding the previous endValue below, so endValue
        // holds the cumulative width.
        endValue = barWidth;
        // Moves down by (columnIndex + 1) column heights from the row's top, so column 0 sits
        // directly below it.
        barY = (barY) - ((barHeight + columnIndex * barHeight));
        // Zero-width segments, such as fully clipped ones, are not filled, but endValue is still
        // updated.
        if (barWidth != 0)
        {
            if (color == null)
            {
                // The series color is stored in the field as the default and kept for later draws.
                color = series.getColor();
            }
            pageWriter.setFillColor(color);
            pageWriter.write_re(barX, barY, barWidth, barHeight);
            pageWriter.write_f();
        }
        if (previousValue != null)
        {
            endValue += previousValue.getEndValue();
        }

    }

    /**
     * Scales the value to page units as value * intervalWidth / interval2. For example, 30 * 50 /
     * 10 gives 150. With clipping and a positive axis minimum, the part below the minimum is
     * removed first. When StackedLineValue.flag is zero, each clipping block returns early.
     */
    private void computeBarWidth(StackedBarValue previousValue, int barCount)
    {
        final boolean nn = StackedLineValue.flag!=0;
        barWidth = value;
        if (series.getXAxis().getMinimum() > 0 && barCount == 0 && series.getPlotArea().getClipToPlotArea())
        {
            // For the first segment, only the amount above the minimum is drawn. For example,
            // value 30 with minimum 10 becomes 20 before scaling, and a value at or below the
            // minimum gets width 0.
            if (value > series.getXAxis().getMinimum())
            {
                barWidth = barWidth - series.getXAxis().getMinimum();
                barWidth = (barWidth * series.getXAxis().getIntervalWidth()) / series.getXAxis().getInterval2();
                if (nn)
                {
                    barWidth = 0;
                }
            }
            else
            {
                barWidth = 0;
            }
            stackedValue = value;
            if (!nn) return;
        }
        if (series.getXAxis().getMinimum() > 0 && barCount > 0 && series.getPlotArea().getClipToPlotArea())
        {
            float previousStackedValue = 0;
            if (previousValue != null)
            {
                previousStackedValue = previousValue.getStackedValue();
            }
            // A later segment loses only the part of the minimum not already covered by the
            // earlier stack. For example, minimum 10, previous stack 4 and value 9 leave 3.
            if (series.getXAxis().getMinimum() >= previousStackedValue)
            {
                barWidth = barWidth - (series.getXAxis().getMinimum() - previousStackedValue);
                if (barWidth > 0)
                {
                    barWidth = (barWidth * series.getXAxis().getIntervalWidth()) / series.getXAxis().getInterval2();
                }
                else
                {
                    barWidth = 0;
                    if (nn)
                    {
                        barWidth = (barWidth * series.getXAxis().getIntervalWidth()) / series.getXAxis().getInterval2();
                    }
                }
            }
            else
            {
                barWidth = (barWidth * series.getXAxis().getIntervalWidth()) / series.getXAxis().getInterval2();
            }
            stackedValue = previousStackedValue + value;

            if (!nn) return;
        }
        barWidth = (barWidth * series.getXAxis().getIntervalWidth()) / series.getXAxis().getInterval2();

    }

    /**
     * Splits the category's unit length into a bar and gaps. With gap = unit / (columnCount + 1.5)
     * and bar height = unit - 1.5 * gap, unit 40 and one column give gap 16 and height 16. Row r
     * is offset by 1.5 * gap * r + 0.75 * gap.
     */
    private void computeBarLayout(int rowIndex, int columnCount)
    {
        float gap = 0;
        float offset = 0;
        barHeight = series.getYAxis().getUnitLength();

        gap = barHeight / (columnCount + 1.5f);
        if (rowIndex == 0)
        {
            offset = gap * .75f;
            if (StackedLineValue.flag!=0)
            {
                offset = gap * 1.5f * rowIndex + gap * .75f;
            }
        }
        else
        {
            offset = gap * 1.5f * rowIndex + gap * .75f;
        }
        barHeight = barHeight - gap * 1.5f;

        computeBarPosition(rowIndex,offset);
    }

    private void computeBarPosition(int rowIndex, float offset)
    {
        barX = series.getPlotArea().getX();
        // Without clipping, a positive minimum shifts the origin left so that axis value 0 stays
        // at its scaled position outside the plot. Otherwise the start moves right by the axis
        // minimum offset in intervals.
        if (series.getXAxis().getMinimum() > 0 && !series.getPlotArea().getClipToPlotArea())
        {
            barX = barX - (series.getXAxis().getIntervalWidth() * (series.getXAxis().getMinimum())) / series.getXAxis().getInterval2();
            if (StackedLineValue.flag!=0)
            {
                barX = barX + series.getXAxis().getIntervalWidth() * series.getXAxis().getMinimumOffset();
            }
        }
        else
        {
            barX = barX + series.getXAxis().getIntervalWidth() * series.getXAxis().getMinimumOffset();
        }
        // Measured from plotY + plotHeight, less the row's stacked height, its offset and the
        // category gap offset.
        barY = series.getPlotArea().getY() + series.getPlotArea().getHeight() - (rowIndex * barHeight + offset + getGapOffset());
    }

    /**
     * Category offset in units minus half a unit, in page units.
     */
    private float getGapOffset()
    {
        return series.getYAxis().getCategoryOffset() * series.getYAxis().getUnitLength() - series.getYAxis().getUnitLength() / 2;
    }

    /**
     * Trims a segment that crosses the plot's right edge (positive values) or left edge (negative
     * values). If trimming leaves the cumulative width with the same integer part as before, the
     * segment is dropped. For example, previous 100.2 plus a trimmed 0.5 gives 100 both ways, so
     * the width becomes 0.
     */
    private void clipBar(float previousValue)
    {
        Float before;
        Float after;
        float diff = 0;
        if (value >= 0)
        {
            if (barX + barWidth > series.getPlotArea().getX() + series.getPlotArea().getWidth())
            {
                diff = barX + barWidth - (series.getPlotArea().getX() + series.getPlotArea().getWidth());
                barWidth = barWidth - diff;
                before = new Float(previousValue + barWidth);
                after = new Float(previousValue);
                if (before.intValue() == after.intValue())
                {
                    barWidth = 0;
                }
                else
                {
                    // A trimmed segment that still adds a whole unit keeps its shortened width.
                    return;
                }
                if (StackedLineValue.flag==0) return;
            }
        }
        if (value < 0)
        {
            if (barX + barWidth < series.getPlotArea().getX())
            {
                diff = series.getPlotArea().getX() - (barX + barWidth);
                barWidth = barWidth + diff;
                before = new Float(previousValue + barWidth);
                after = new Float(previousValue);
                if (before.intValue() == after.intValue())
                {
                    barWidth = 0;
                }
            }
        }
    }

    /**
     * Used only when the axis minimum and maximum are both negative and clipping is on. It shifts
     * the start by the scaled maximum and cuts the width at the maximum, using the running
     * stackedValue for later segments.
     */
    private void clipNegativeBar(StackedBarValue previousValue, int barCount)
    {
        final boolean nn = StackedLineValue.flag!=0;
        barX = barX + (series.getXAxis().getMaximum() * series.getXAxis().getIntervalWidth() / series.getXAxis().getInterval2());

        if (barCount == 0)
        {
            stackedValue = value;
            if (value < series.getXAxis().getMaximum())
            {
                barWidth = barWidth - ((series.getXAxis().getMaximum() * series.getXAxis().getIntervalWidth()) / series.getXAxis().getInterval2());
                if (!nn) return;
            }
            barWidth = 0;
            if (!nn) return;
        }
        if (barCount > 0)
        {
            if (previousValue != null)
            {
                float previousStackedValue = 0;
                previousStackedValue = previousValue.getStackedValue();
                stackedValue = previousValue.getStackedValue() + value;

                // If the previous segment was fully clipped and the new total is still below the
                // maximum, the width becomes the scaled distance from the maximum to the new
                // total.
                if (previousValue.getBarWidth() == 0 && previousStackedValue + value < series.getXAxis().getMaximum())
                {
                    barWidth = (stackedValue * series.getXAxis().getIntervalWidth()) / series.getXAxis().getInterval2() - ((series.getXAxis().getMaximum() * series.getXAxis().getIntervalWidth()) / series.getXAxis().getInterval2());
                    if (!nn) return;
                }
                if (previousValue.getBarWidth() != 0 || !(previousStackedValue + value > series.getXAxis().getMaximum()))
                {
                    return;
                }
                barWidth = 0;
                if (!nn) return;
            }
            stackedValue = value;
            if (value < series.getXAxis().getMaximum())
            {
                barWidth = barWidth - ((series.getXAxis().getMaximum() * series.getXAxis().getIntervalWidth()) / series.getXAxis().getInterval2());
                if (!nn) return;
            }
            barWidth = 0;
        }

    }


}
