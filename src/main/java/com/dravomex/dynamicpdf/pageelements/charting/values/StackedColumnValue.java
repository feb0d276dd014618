/*
 * Represents one segment of a stacked column: it holds a raw value with an optional color and data
 * label, and during draw turns the value into a filled rectangle placed within its series' column
 * group and stacked above the previous series' segment. draw runs computeBarHeight, then
 * layoutWidth (which calls layoutPosition), then drawSegment, and each step reads fields the
 * earlier one set. strokeBorder and drawDataLabel reuse the left, top, barWidth and barHeight from
 * the last draw, so they must follow it. The y axis scale is unitLength per interval2 units, and y
 * grows downward from the plot top.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedColumnSeriesElement;

import java.text.DecimalFormat;

public class StackedColumnValue 
{

        private float value;
        /**
         * left and top are the segment rectangle's page corner, and top is recomputed on every
         * draw.
         */
        private float left = 0;
        private float top = 0;
        private Color color;
        private StackedColumnSeriesElement series;
        private BarColumnValuePositionDataLabel dataLabel;
        private float barHeight = 0;
        private float barWidth = 0;
        private int position;
        /**
         * The running stack total up to this segment, set only on the clipped-axis paths and read
         * by the next series' segment.
         */
        private float cumulativeValue;
        /**
         * This segment's drawn height plus the cumulative height of the segment below it, so the
         * next segment knows where to start.
         */
        private float cumulativeHeight = 0;

    StackedColumnValue(float value)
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

    void setSeries(StackedColumnSeriesElement series)
    {

        this.series = series;
    }

    StackedColumnSeriesElement getSeries()
    {

            return series;
    }

    int getPositionIndex()
    {

            return position;
    }

    void setPositionIndex(int position)
    {

        this.position = position;
    }

    float getBarHeight()
    {

            return barHeight;
    }

    float getCumulativeValue()
    {

            return cumulativeValue;
    }

    float getCumulativeHeight()
    {

            return cumulativeHeight;
    }

    float getTop()
    {

            return top;
    }

    /**
     * Shifts the group by categoryOffset intervals minus half an interval; for example, an offset
     * of 1 with a 40-wide interval gives 40 - 20 = 20.
     */
    private float getGroupOffset()
    {

            return(((series.getXAxis().getCategoryOffset() * series.getXAxis().getIntervalWidth()) -
                (series.getXAxis().getIntervalWidth() / 2)));
    }


    /**
     * drawSegment receives these arguments in a different order: seriesIndex arrives as its
     * numRefValues, numRefValues as its columnIndex, and posi as its refValue.
     */
    void draw
    (PageWriter pw, StackedColumnValue lastValue, int seriesIndex, int numRefValues, int numberOfSeries, int posi)
    {

            computeBarHeight(lastValue, posi);
            layoutWidth(seriesIndex, numberOfSeries);
            drawSegment(pw, lastValue, seriesIndex, numberOfSeries, numRefValues, posi);
    }

    private void drawSegment
    (PageWriter pw, StackedColumnValue lastValue, int numRefValues, int numberOfSeries, int columnIndex, int refValue)
    {

        // The group width is split evenly among the series, and the segment moves right by its
        // column slot.
        barWidth /= (float)numberOfSeries;
        left += columnIndex * barWidth;
        if(lastValue != null)
        {

            // Lifts the base to the top of the stack below, and temp keeps that base for clipBar.
            top -= lastValue.getCumulativeHeight();
            }
        float temp = top;
        top -= barHeight;

            // This is captured before clipping, so it holds the scaled height rather than the
            // clipped one.
            cumulativeHeight = barHeight;
            // An axis that is entirely negative and clipped takes the base-height path; otherwise,
            // when clipping is on, clipBar trims the segment to the plot area.
            if((series.getYAxis().getMinimum() < 0) &&
            (series.getYAxis().getMaximum() < 0) &&
            series.getPlotArea().getClipToPlotArea())
            {

                computeBaseHeight(lastValue, refValue);
            }
            else
            {

                if(series.getPlotArea().getClipToPlotArea())
                {

                    clipBar(temp);
                }

            }

            if(barHeight != 0)
            {

                if(color == null)
                {

                    // The fallback color is stored in the field, so later draws reuse it.
                    color = series.getColor();
                }

                pw.setFillColor(color);
                pw.write_re(left, top, barWidth, barHeight);
                pw.write_f();
            }


            if(lastValue != null)
            {

                cumulativeHeight += lastValue.getCumulativeHeight();
            }
    }

    /**
     * The outline is inset by half the border width so the stroke stays inside the fill. A
     * negative value has a negative height, so the inset is mirrored; for example, with width 2
     * and height -30, top moves up 1 and the height becomes -28.
     */
    void strokeBorder(PageWriter pw)
    {

            if(value >= 0)
            {

                pw.write_re(left + (series.getBorderWidth() / 2),
                top + (series.getBorderWidth()/ 2),
                barWidth - series.getBorderWidth(),
                barHeight - series.getBorderWidth());
            }
            else
            {

                pw.write_re(left + series.getBorderWidth() / 2,
                top - series.getBorderWidth()/ 2 ,
                barWidth - series.getBorderWidth(),
                barHeight + series.getBorderWidth());
            }

            pw.write_S();
    }

    /**
     * The series label is adopted and kept when the segment has none. The text is the prefix, the
     * value in the series format, the position label, the series name and the suffix, with a
     * separator between shown parts.
     */
    void drawDataLabel(PageWriter pw, int position)
    {

            if((dataLabel == null) && (series.getDataLabel() != null))
            {

            dataLabel = series.getDataLabel();
            }

            if(dataLabel != null)
            {

                StringBuffer buffer = new StringBuffer();
                buffer.append(dataLabel.getPrefix());
                if(dataLabel.getShowValue())
                {

                buffer.append(new DecimalFormat(series.getValueFormat()).format(value));
                }

                if(dataLabel.getShowPosition())
                {

                    if(dataLabel.getShowValue())
                    {

                        buffer.append(dataLabel.getSeperator());
                    }

                    buffer.append(" " + series.getXAxis().getLabels2().getLabelText(position));
                }

                if(dataLabel.getShowSeries())
                {

                    if(dataLabel.getShowPosition() || dataLabel.getShowValue())
                    {

                        buffer.append(dataLabel.getSeperator());
                    }

                    buffer.append(" " + series.getName());
                }


                buffer.append(dataLabel.getSuffix());


                dataLabel.applyChartDefaults(series.getPlotArea().getChart());

                DataLabelLocation labelLocation = dataLabel.getLocation();
                if(labelLocation == DataLabelLocation.DEFAULT)
                {

                    // DEFAULT is drawn as MIDDLE.
                    labelLocation = DataLabelLocation.MIDDLE;
                }

                float newX = left + barWidth / 2;
                float newY = top;
                // 1 places the label in the middle of the bar, 2 at its bottom edge; anything else stays at the top
                switch(labelLocation.getValue())
                {

                    case 1:

                    newX = left + barWidth / 2;
                    newY = top + barHeight / 2;
                    break;
                    case 2:

                    newX = left + barWidth / 2;
                    newY = top + barHeight;
                    break;
                    default:
                    break;
                }

                dataLabel.drawAlignedText(pw, newX, newY, buffer.toString(), false, true);

            }
    }


    /**
     * Scales the value into a height. With a positive axis minimum and clipping, the first segment
     * drops the part below the minimum; for example, minimum 10, value 25, unitLength 20 and
     * interval2 5 give (25 - 10) * 20 / 5 = 60, and a value at or below the minimum gives 0.
     */
    private void computeBarHeight(StackedColumnValue lastValue, int refValue)
    {

            barHeight = value;
            if( (series.getYAxis().getMinimum() > 0) && (refValue == 0) &&
            series.getPlotArea().getClipToPlotArea())
            {

                if(value > series.getYAxis().getMinimum())
                {

                    barHeight -= series.getYAxis().getMinimum();
                    barHeight = barHeight * series.getYAxis().getUnitLength() / series.getYAxis().getInterval2();
                }
                else
                {

                    barHeight = 0;
                }

                cumulativeValue = value;
                return;
            }
            else
            {

                // A later segment is cut only by the part of the minimum its stack has not yet
                // passed; for example, minimum 10, last 4 and value 15 give 15 - 6 = 9 before
                // scaling.
                if( (series.getYAxis().getMinimum() > 0) && (refValue > 0) &&
                series.getPlotArea().getClipToPlotArea())
                {

                    float last = 0;
                    if(lastValue != null)
                    {

                        last = lastValue.getCumulativeValue();
                    }


                    if(series.getYAxis().getMinimum() >= last)
                    {

                        barHeight -= series.getYAxis().getMinimum() - last;
                        if(barHeight > 0)
                        {

                            barHeight = barHeight * series.getYAxis().getUnitLength() / series.getYAxis().getInterval2();
                        }
                        else
                        {

                            barHeight = 0;
                        }
                    }
                    else
                    {

                        barHeight = barHeight * series.getYAxis().getUnitLength() / series.getYAxis().getInterval2();
                    }

                    cumulativeValue = last + (value);
                    return;
                }
                else
                {

                    // Plain scaling, so a negative value yields a negative height.
                    barHeight = barHeight * series.getYAxis().getUnitLength() / series.getYAxis().getInterval2();
                }

            }


    }

    /**
     * Leaves one and a half spaces of padding per interval. For example, width 50 with 3 series
     * gives a space of 50 / 4.5 ≈ 11.11, a column 0 offset of ≈ 8.33 and a width of ≈ 33.33;
     * drawSegment later divides that width by the series count.
     */
    private void layoutWidth(int columnIndex, int numberOfSeries)
    {


            float offset = 0;
            float space = 0;


            barWidth = series.getXAxis().getIntervalWidth();
            space = barWidth / (numberOfSeries + 1.5f);

            if(columnIndex == 0)
            {

                offset = space * 0.75f;
            }
            else
            {

                offset = space * columnIndex * 1.5f + space * 0.75f;
            }


            barWidth -= space * 1.5f;


            layoutPosition(columnIndex, offset);
    }

    private void layoutPosition(int columnIndex, float offset)
    {


            left = series.getPlotArea().getX() +
            (barWidth * columnIndex) + offset +
            getGroupOffset();
            // The baseline starts at the plot bottom. Without clipping, a positive minimum pushes
            // it lower; otherwise zeroOffset lifts it to where the axis reaches zero.
            top = series.getPlotArea().getY() + series.getPlotArea().getHeight();

            if((series.getYAxis().getMinimum() > 0) && !series.getPlotArea().getClipToPlotArea())
            {

                top += series.getYAxis().getUnitLength() * series.getYAxis().getMinimum() / series.getYAxis().getInterval2();
            }
            else
            {


                top -= series.getYAxis().getUnitLength() * series.getYAxis().getZeroOffset();
            }



    }

    /**
     * For a non-negative value whose top passes the plot top, the excess is cut; for example, plot
     * y 100, top 80 and height 50 become top 100 and height 30. If the trimmed top rounds to the
     * same integer as the base, the segment lies fully outside and gets no height.
     */
    private void clipBar(float temp)
    {

        float y = (float)0;
            if(value >= 0)
            {


                if(top < series.getPlotArea().getY())
                {


                    y = series.getPlotArea().getY() - top;
                    top += y;
                    barHeight -= y;
                    if(barHeight < 0)
                    {
                        barHeight = 0;
                    }

                    Float chartBottom = new Float(top);
                    Float baseY = new Float(temp);
                    if(chartBottom.intValue() == baseY.intValue())
                    {


                        barHeight = 0;
                    }


                }
            }
            else
            {


                // A negative bar runs downward, so a top below the plot bottom is pulled back up
                // and its negative height shrinks by the same amount.
                if(top > series.getPlotArea().getY() + series.getPlotArea().getHeight())
                {



                    y =  top -
                        (series.getPlotArea().getY() +
                        series.getPlotArea().getHeight());

                    top -= y;
                    barHeight += y;


                    Float chartBottom = new Float(top);
                    Float baseY = new Float(temp);
                    if(chartBottom.intValue() == baseY.intValue())
                    {

                        barHeight = 0;
                    }

                }
            }

    }


    /**
     * Applies when the axis is wholly negative. The first segment is measured from the axis
     * maximum; for example, maximum -10, value -25, unitLength 20 and interval2 5 give -100 -
     * (-40) = -60, and a value not below the maximum gives 0.
     */
    private void computeBaseHeight(StackedColumnValue lastValue, int refValue)
    {


            if(refValue == 0)
            {

                cumulativeValue = value;

                if(value < series.getYAxis().getMaximum())
                {

                    barHeight -= (series.getYAxis().getMaximum() * series.getYAxis().getUnitLength()) /
                    series.getYAxis().getInterval2();
                }
                else
                {

                    barHeight = 0;
                }
            }
            else
            {

                if(refValue > 0)
                {

                    if(lastValue != null)
                    {

                        float lastCumValue = (float)0;
                        lastCumValue = lastValue.getCumulativeValue();
                        cumulativeValue = lastValue.getCumulativeValue() + value;

                        // When the segment below was fully hidden, this one shows only the part of
                        // the running total beyond the maximum; for example, last -5, value -20
                        // and maximum -10 give -100 + 40 = -60.
                        if((lastValue.getBarHeight() == 0) &&
                        ((lastCumValue + value) < series.getYAxis().getMaximum()))
                        {

                            barHeight =
                            ((lastCumValue + value) * series.getYAxis().getUnitLength()) / series.getYAxis().getInterval2() -
                            ((series.getYAxis().getMaximum() * series.getYAxis().getUnitLength()) / series.getYAxis().getInterval2());
                        }
                        else
                        {

                            if((lastValue.getBarHeight() == 0) &&
                            ((lastCumValue + value) > series.getYAxis().getMaximum()))
                            {


                                barHeight = 0;
                            }
                        }
                    }
                    else
                    {

                        cumulativeValue = value;
                        if(value < series.getYAxis().getMaximum())
                        {

                            barHeight -= (series.getYAxis().getMaximum() * series.getYAxis().getUnitLength()) /
                            series.getYAxis().getInterval2();
                        }
                        else
                        {

                            barHeight = 0;
                        }

                    }
                }
            }


            // When the previous segment's top already sits at the plot bottom, the stack has left
            // the plot, so this segment is pinned there with no height.
            if(lastValue != null)
            {

                Float tempTop = new Float(lastValue.getTop());
                Float newTop = new Float(series.getPlotArea().getY() +
                    series.getPlotArea().getHeight());
                if(tempTop.intValue() == newTop.intValue())
                {

                    top = series.getPlotArea().getY() +
                    series.getPlotArea().getHeight();
                    barHeight = 0;
                    return;
                }
            }

            // The height is adjusted only when nonzero, so a segment already zeroed stays hidden.
            if(top > series.getPlotArea().getY() + series.getPlotArea().getHeight())
            {

                float y  =  top - (series.getPlotArea().getY() + series.getPlotArea().getHeight());
                top -= y;
                if(barHeight != 0)
                {

                    barHeight += y;
                }
            }
    }
}
