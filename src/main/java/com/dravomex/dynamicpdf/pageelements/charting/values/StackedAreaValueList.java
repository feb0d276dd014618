/*
 * Holds the values of one stacked-area series and turns them into per-position data for drawing.
 * addValue collects values, and fillPositions places each one in the positionValues array at its
 * slot. buildFilledValues then builds filledValues, one value per slot, using zero placeholders
 * for empty slots. drawArea, writeDataLabels and writeMarkers all read filledValues, so
 * fillPositions and buildFilledValues must run first. Stacking bases come from sumSeriesValues,
 * which adds up the position values of this series and the ones below it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedAreaSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StackedAreaValueList
{
    /**
     * Raw values in insertion order; stays null until the first addValue, which is why the readers
     * check for null.
     */
    private ArrayList values;
    private StackedAreaSeriesElement series;
    /**
     * Value per x position, filled by fillPositions; a slot no value maps to stays 0.
     */
    private float[] positionValues;
    /**
     * One entry per position, built by buildFilledValues and padded by drawArea to the axis
     * interval count.
     */
    private ArrayList filledValues;
    /**
     * Message for the exception thrown when the same value is added twice; computed once when the
     * class loads.
     */
    private static String errorMessage = xorDecode(toXorChars(""));
    StackedAreaValueList(final StackedAreaSeriesElement p_e)
    {
        series = p_e;
    }

    StackedAreaSeriesElement getSeries()
    {
        return series;
    }

    /**
     * Binds the value to this series before storing it, so the value points at its series even if
     * the add then fails.
     */
    void addValue(StackedAreaValue p_rsv)
    {
        p_rsv.setSeriesElement(series);
        if (values != null)
        {
            // Duplicate detection goes through ArrayList.contains, so it uses
            // StackedAreaValue.equals.
            if (!values.contains(p_rsv))
            {
                values.add(p_rsv);
            }
            else
            {
                throw new GeneratorException(errorMessage);
            }
        }
        else
        {
            values = new ArrayList();
            values.add(p_rsv);
        }
    }

    /**
     * Needs values to be non-null; it fails if addValue was never called.
     */
    public void fillPositions()
    {
        // When StackedLineValue.flag is zero, each typed branch below ends with continue.
        // Otherwise control falls through into the later branches and the plain-index assignment.
        final boolean nn = StackedLineValue.flag!=0;
        StackedAreaValue value = null;
        int position = 0;
        int k = 0;
        // Sized to the value count first, then grown by resizePositions when a position lies past
        // the end.
        positionValues = new float[values.size()];
        for (int i = 0; i < values.size(); i++)
        {
            value = (StackedAreaValue) values.get(i);
            if (value instanceof IndexedStackedAreaValue)
            {
                // Indexed values go to their own position, not their list index. For example,
                // three values with position 5 grow the array from length 3 to length 6.
                position = ((IndexedStackedAreaValue) value).getPosition();
                if (position < positionValues.length)
                {
                    positionValues[position] = value.getValue();
                    if (!nn) continue;
                }
                resizePositions(position);
                positionValues[position] = value.getValue();
                if (!nn) continue;
            }
            if (value instanceof DateTimeStackedAreaValue)
            {
                k = ((DateTimeStackedAreaValue) value).getPositionIndex();
                if (k < positionValues.length)
                {
                    positionValues[k] = value.getValue();
                    if (!nn) continue;
                }
                resizePositions(k);
                positionValues[k] = value.getValue();
                if (!nn) continue;
            }
            // Plain values take their list order as the position and record it with setIndex,
            // which findValue later matches on.
            positionValues[i] = value.getValue();
            value.setIndex(i);
        }
    }

    /**
     * Assumes p_nPosition is at least the current length. It grows the array to exactly
     * p_nPosition + 1 and keeps the old values, so new slots read 0. For example, length 3 and
     * position 5 give length 6, with slots 3 and 4 at 0.
     */
    private void resizePositions(final int p_nPosition)
    {
        final float[] tempValues = new float[p_nPosition + 1];
        System.arraycopy(positionValues, 0, tempValues, 0, positionValues.length);
        positionValues = tempValues;
    }

    public StackedAreaValue getValue(final int p_nIndex)
    {
        if (values != null)
        {
            if (p_nIndex < values.size())
            {
                return (StackedAreaValue) values.get(p_nIndex);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    public int size()
    {
        if (values != null)
        {
            return values.size();
        }
        else
        {
            return 0;
        }
    }

    ArrayList getValues()
    {
        return values;
    }

    void setValues(final ArrayList p_collValues)
    {
        values = p_collValues;
    }

    /**
     * Returns the first value whose position (position index, position, or index, depending on its
     * subtype) and value both match exactly by float equality. Returns null when none does.
     */
    StackedAreaValue findValue(final float p_nValue, final int p_nPosition)
    {
        StackedAreaValue value = null;
        for (int i = 0; i < values.size(); i++)
        {
            value = (StackedAreaValue) values.get(i);
            if (value instanceof DateTimeStackedAreaValue)
            {
                DateTimeStackedAreaValue dtv = (DateTimeStackedAreaValue) value;
                if (dtv.getPositionIndex() == p_nPosition && dtv.getValue() == p_nValue)
                {
                    return value;
                }
            }
            else if (value instanceof IndexedStackedAreaValue)
            {
                IndexedStackedAreaValue isv = (IndexedStackedAreaValue) value;
                if (isv.getPosition() == p_nPosition && isv.getValue() == p_nValue)
                {
                    return value;
                }
            }
            else
            {
                if (value.getIndex() == p_nPosition && value.getValue() == p_nValue)
                {
                    return value;
                }
            }
        }
        return null;
    }

    public int getPositionCount()
    {
        if (positionValues != null)
        {
            return positionValues.length;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Needs fillPositions to have run first, because it reads positionValues.
     */
    public void buildFilledValues()
    {
        final boolean nn = StackedLineValue.flag!=0;
        StackedAreaValue value = null;

        filledValues = new ArrayList();

        for (int i = 0; i < positionValues.length; i++)
        {
            // Only non-zero slots are looked up. A real value of 0 is therefore replaced by a new
            // zero placeholder tied to this series.
            if (positionValues[i] != 0)
            {
                value = findValue(positionValues[i], i);
                filledValues.add(value);
                if (!nn) continue;
            }
            value = new StackedAreaValue(0);
            value.setSeriesElement(series);
            filledValues.add(value);
        }
    }

    StackedAreaValue getFilledValue(final int p_nPosition)
    {
        if (filledValues != null)
        {
            if (p_nPosition < filledValues.size())
            {
                return (StackedAreaValue) filledValues.get(p_nPosition);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Draws one label per filled value, so buildFilledValues must have run first. Index i also
     * picks the x-axis label text for that position.
     */
    public void writeDataLabels(final PageWriter p_xw, final float[] p_anOldPosition)
    {
        final boolean nn = StackedLineValue.flag!=0;
        StackedAreaValue value = null;
        ValuePositionDataLabel dataLabel = null;
        if (series.getDataLabel() != null)
        {
            dataLabel = series.getDataLabel();
        }
        final PlotArea plotArea = series.getPlotArea();
        float x = 0;
        float y = 0;
        for (int i = 0; i < filledValues.size(); i++)
        {
            value = (StackedAreaValue) filledValues.get(i);
            x = value.getX();
            y = value.getY();
            // A label set on the value wins over the series label; values with neither get no
            // label.
            dataLabel = value.getDataLabel() != null ? value.getDataLabel() : series.getDataLabel();
            if (dataLabel != null)
            {
                // With clipping on, a label is drawn only when y + 0.001 lies within the plot
                // area's vertical range; the small tolerance keeps points on an edge.
                if ((!plotArea.getClipToPlotArea() || (plotArea.getClipToPlotArea() && y + .001f >= plotArea.getY() && y + .001f <= plotArea.getY() + plotArea.getHeight())))
                {
                    dataLabel.applyChartDefaults(plotArea.getChart());
                    StringBuffer label = new StringBuffer();
                    label.append(dataLabel.getPrefix());
                    // The number format comes from the series value format pattern and is applied
                    // to the raw value.
                    final DecimalFormat df = new DecimalFormat(series.getValueFormat());
                    if (dataLabel.getShowValue())
                    {
                        label.append(df.format(value.getValue()));
                    }
                    if (dataLabel.getShowPosition())
                    {
                        // The separator is added only if the label already has text, which may
                        // come from a non-empty prefix as well as the value.
                        if (label.length() > 0)
                        {
                            label.append(dataLabel.getSeperator() + series.getXAxis().getLabels2().getLabelText(i));
                            if (nn) label.append(series.getXAxis().getLabels2().getLabelText(i));
                        }
                        else
                        {
                            label.append(series.getXAxis().getLabels2().getLabelText(i));
                        }
                    }
                    if (dataLabel.getShowSeries())
                    {
                        if (label.length() > 0)
                        {
                            label.append(dataLabel.getSeperator() + series.getName());
                            if (nn) label.append(series.getName());
                        }
                        else
                        {
                            label.append(series.getName());
                        }
                    }
                    label.append(dataLabel.getSuffix());
                    dataLabel.drawLabel(p_xw, x, y, new String(label));
                }
            }
        }
    }

    /**
     * Sets the series marker border color to the series color if it is null. This changes the
     * shared marker, so the color stays for later calls.
     */
    public void writeMarkers(final PlotArea p_paPlotArea, final PageWriter p_xw)
    {
        StackedAreaValue value = null;
        float x = 0;
        float y = 0;
        for (int i = 0; i < filledValues.size(); i++)
        {
            value = (StackedAreaValue) filledValues.get(i);
            x = value.getX();
            y = value.getY();
            if (series.getMarker() != null)
            {
                if (series.getMarker().getBorderColor() == null)
                {
                    series.getMarker().setBorderColor(series.getColor());
                }
                if (p_paPlotArea.getClipToPlotArea())
                {
                    // Uses the same 0.001 vertical tolerance as the data-label clip test.
                    if (y + .001f >= p_paPlotArea.getY() && y + .001f <= p_paPlotArea.getY() + p_paPlotArea.getHeight())
                    {
                        series.getMarker().draw(p_xw, x, y);
                    }
                }
                else
                {
                    series.getMarker().draw(p_xw, x, y);
                }
            }
        }
    }

    ArrayList getFilledValues()
    {
        return filledValues;
    }

    public float getPositionValue(final int nPosition)
    {
        if (positionValues != null)
        {
            if (nPosition < positionValues.length)
            {
                return positionValues[nPosition];
            }
            else
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }

    /**
     * Adds this position's value for series 0 through p_nCurrentSeries inclusive, giving the stack
     * height at that position. For example, values 3, 5 and 4 with current series 1 give 8.
     */
    float sumSeriesValues(final int p_nCurrentSeries, final int p_nStartPosition, final ArrayList p_exsArea)
    {
        float sum = 0;
        for (int i = 0; i <= p_nCurrentSeries; i++)
        {
            sum = sum + ((StackedAreaSeriesElement) p_exsArea.get(i)).getValues().getPositionValue(p_nStartPosition);
        }
        return sum;
    }

    /**
     * Fills this series' area between the stack below and its own values, then draws markers. It
     * needs buildFilledValues to have run, and values to be non-empty when padding happens.
     */
    public void drawArea(final PageWriter p_xw, final PlotArea p_paPlotArea, final StackedAreaSeriesElement p_seSeries, final float[] p_anOldPosition, final int p_nCurrentSeries, final ArrayList p_exsArea)
    {
        StackedAreaValue value = null;
        StackedAreaSeriesElement firstSe = null;
        // Pads filledValues to the x-axis interval count with zero values. For example, size 3 and
        // count 5 run i = 4 and 5, adding two values.
        if (filledValues.size()<series.getXAxis().getIntervalCount())
        {
            firstSe = (((StackedAreaValue) values.get(0)).getSeriesElement());
            for (int i = filledValues.size() + 1; i <= series.getXAxis().getIntervalCount(); i++)
            {
                value = new StackedAreaValue(0);
                value.setSeriesElement(firstSe);
                filledValues.add(value);
            }
        }
        if (positionValues != null)
        {
            if (positionValues.length > 0)
            {
                StackedAreaValue leftValue = null;
                StackedAreaValue rightValue = null;
                value = null;
                float baseLeft = 0;
                float baseRight = 0;
                boolean hasBorder = false;

                p_xw.setGraphicsMode();
                p_xw.setFillColor(series.getColor());

                int i = 0;
                // Without clipping, each point writes its own edge with its stack base. With
                // clipping, adjacent points are joined into segments and the path is filled once.
                if (!p_paPlotArea.getClipToPlotArea())
                {
                    for (i = 0; i < filledValues.size(); i++)
                    {
                        leftValue = ((StackedAreaValue) filledValues.get(i));
                        if (p_seSeries != null)
                        {
                            // The value at the same position from p_seSeries is passed along to
                            // writeEdge and writeSegment.
                            value = p_seSeries.getValues().getFilledValue(i);
                        }
                        if (leftValue != null)
                        {
                            baseLeft = sumSeriesValues(p_nCurrentSeries, i, p_exsArea);
                            leftValue.writeEdge(p_xw, p_paPlotArea, i, filledValues.size(), value, p_seSeries, baseLeft);
                        }
                    }
                }
                else
                {
                    // Runs to intervalCount - 1 so that i + 1 stays within the padded list.
                    for (i = 0; i < series.getXAxis().getIntervalCount() - 1; i++)
                    {
                        leftValue = (StackedAreaValue) filledValues.get(i);
                        rightValue = (StackedAreaValue) filledValues.get(i + 1);
                        if (p_seSeries != null)
                        {
                            value = p_seSeries.getValues().getFilledValue(i);
                        }
                        if (leftValue != null && rightValue != null)
                        {
                            baseLeft = sumSeriesValues(p_nCurrentSeries, i, p_exsArea);
                            baseRight = sumSeriesValues(p_nCurrentSeries, i + 1, p_exsArea);
                            // The stack base at position 0 is passed with the first filled value
                            // to every segment call.
                            float baseFirst = sumSeriesValues(p_nCurrentSeries, 0, p_exsArea);
                            leftValue.writeSegment(p_xw, i, series.getXAxis().getIntervalCount(), rightValue, p_seSeries, baseLeft, baseRight, value, (StackedAreaValue) filledValues.get(0), baseFirst);
                            hasBorder = true;
                        }
                    }
                    // Fills only if at least one segment was written, so an empty path is never
                    // filled.
                    if (hasBorder)
                    {
                        p_xw.write_f();
                    }
                }
                writeMarkers(p_paPlotArea, p_xw);
            }
        }
    }

    /**
     * A single-character input has that character XORed with 0x4C before the decode pass; longer
     * inputs pass through unchanged.
     */
    private static char[] toXorChars(String s){
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x4C;
        return chars;
    }

    // Decodes an encoded string by XOR-ing each character with a repeating five-value key.
    private static String xorDecode(char[] chars){
        for (int index = 0, end = chars.length; index < end; ++index)
        {
            char key;
            switch( index % 5 )
            {
                case 0: key = 0x18; break;
                case 1: key = 0x1F; break;
                case 2: key = 0x51; break;
                case 3: key = 0x5D; break;
                default: key = 0x4C; break;
            }
            chars[index] ^= key;
        }

        return new String(chars).intern();
    }
}
