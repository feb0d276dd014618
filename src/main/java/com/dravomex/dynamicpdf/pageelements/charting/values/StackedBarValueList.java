/*
 * Keeps one series' stacked bar values, reports each value's position to the series' position
 * range as values are added, and after recalculate() holds a position-indexed array of their
 * values. recalculate() must run before draw, drawStacked or drawBorders, because those walk
 * positionValues and map each slot back to its value object through findValue. drawStacked stands
 * each visible value on the nearest earlier series' value of the same sign, found by
 * findPreviousValue across the allSeries array, and strokes borders after all fills. Indexed and
 * date-time values carry their own positions, while any other value takes its list order as its
 * index.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedBarSeriesElement;

import java.util.ArrayList;

public abstract class StackedBarValueList
{
    /**
     * Holds the values in add order; add refuses any value that contains() already finds, so each
     * entry appears once.
     */
    private ArrayList values;
    /**
     * Starts as one zero slot, so getPositionCount returns 1 until recalculate replaces the array.
     */
    private float[] positionValues = new float[1];
    private StackedBarSeriesElement series;

    /**
     * Exception texts built once at class load by xorDecode; entry 0 is thrown for a negative
     * date-time index and entry 1 for a duplicate add.
     */
    private static String[] messages = {
       xorDecode(toCharArrayXored("")),
       xorDecode(toCharArrayXored(""))};
        
    StackedBarValueList(StackedBarSeriesElement series)
    {

        this.series = series;
        values = new ArrayList();
    }
    
    public int size()
    {
        
            return values.size();
    }
    
    public StackedBarValue getValue(int index)
    {
        
            return (StackedBarValue)values.get(index);
    }

    /**
     * A duplicate throws; otherwise the value joins the list, is tied to this series, and reports
     * its position so the series range widens before any drawing happens.
     */
    void add(StackedBarValue value)
    {
        
        if(!values.contains(value))
        {
            values.add(value);
            value.setSeries(series);
            if(value instanceof DateTimeStackedBarValue)
            {
                series.updateMaximumPosition(((DateTimeStackedBarValue)value).getPosition());
                series.updateMinimumPosition(((DateTimeStackedBarValue)value).getPosition());
                return;
            }
            if (value instanceof IndexedStackedBarValue)
            {
                series.updateMaximumPosition(((IndexedStackedBarValue)value).getPosition());
                // The first indexed value also reports 0 as a minimum before its own position, so
                // the reported range starts from position 0.
                if(values.size() == 1)
                {
                    series.updateMinimumPosition(0.0F);
                }
                series.updateMinimumPosition(((IndexedStackedBarValue)value).getPosition());
                return;
            }
            // Values of neither positioned kind have no position of their own, so the range is
            // derived from the count instead.
            adjustRange();
            
        }
        else
        {

            throw new GeneratorException(messages[1]);

        }
    }

    public int getPositionCount()
    {
        
            return positionValues.length;
    }
    
    public float[] getPositionValues()
    {
        
            return positionValues;
    }
    
    /**
     * The array first gets one slot per value and grows whenever a position lies past its end. For
     * example, indexed positions 0, 5 and 2 start with length 3; position 5 grows it to length 6,
     * and slots 1, 3 and 4 stay 0.
     */
    public void recalculate()
    {
        
            positionValues = new float[values.size()];
            IndexedStackedBarValue indexedValue = null;
        DateTimeStackedBarValue dateTimeValue = null;
        int index = 0;
            for(int i = 0 ; i < values.size();i++)
            {
                
                StackedBarValue value = (StackedBarValue)values.get(i);
                if(value instanceof IndexedStackedBarValue)
                {
                    
                    indexedValue = (IndexedStackedBarValue)value;
                    if(indexedValue.getPosition() < positionValues.length)
                    {
                        
                        positionValues[indexedValue.getPosition()] = indexedValue.getValue();
                    
                    }
                    else
                    {

                        growPositions(indexedValue.getPosition());
                        positionValues[indexedValue.getPosition()] = indexedValue.getValue();
                    }
                }
                else if(value instanceof DateTimeStackedBarValue)
                {
                
                    dateTimeValue = (DateTimeStackedBarValue)value;
                    index = dateTimeValue.getIndex();
                    // A negative index cannot address a slot, so it fails here rather than with an
                    // array index error.
                    if(index < 0)
                    {

                        throw new GeneratorException(messages[0]);
                    }
                    if(index < positionValues.length)
                    {
            
                        positionValues[index] = dateTimeValue.getValue();
                    }
                    else
                    {

                        growPositions(index);
                        positionValues[index] = dateTimeValue.getValue();
                    }
                }
                else
                {
                
                    // i is always below the starting length and the array only grows, so this slot
                    // exists; setIndex(i) lets findValue match the value later.
                    positionValues[i] = value.getValue();
                    value.setIndex(i);
                }
            }
    }
    
    /**
     * Draws data labels only. When clipping is on, positions at or past the y axis tick count are
     * skipped, and bars of zero width get no label.
     */
    public void draw(PageWriter pw)
    {
        
            StackedBarValue v = null;
                for(int i=0; i < positionValues.length;i++)
            {

                if(!series.getPlotArea().getClipToPlotArea() ||
                    (series.getPlotArea().getClipToPlotArea() && i < series.getYAxis().getTickCount()))
                {
                    v = null;
                    // The array holds only floats, so the value object is found again by matching
                    // both the value and its position; an empty zero slot finds nothing.
                    v = findValue(positionValues[i], i);
                    if(v != null)
                    {
                        if(v.getBarWidth() != 0)
                        {
                            v.drawDataLabel(pw, i);
                        }
                    }
                }
            }
    }
    
    /**
     * The stroke width, style and color are set once, and then every visible bar of nonzero width
     * is outlined; nothing happens without a border color.
     */
    void drawBorders(PageWriter pw)
    {

            StackedBarValue v = null;
            int i = 0;
            if(values.size() > 0)
            {
            if(series.getBorderColor() != null)
            {
                pw.setLineWidth(series.getBorderWidth());
                
                pw.setLineStyle(LineStyle.getSolid());
                pw.setStrokeColor(series.getBorderColor());
                for( i=0; i < positionValues.length;i++)
                {

                    if(!series.getPlotArea().getClipToPlotArea() ||
                        (series.getPlotArea().getClipToPlotArea() && i < series.getYAxis().getTickCount()))
                    {
                        v = null;
                        v = findValue(positionValues[i], i);

                        if(v != null)
                        {

                            if(v.getBarWidth() != 0)
                            {

                                v.drawBorder(pw);
                            }
                        }
                    }
                }
            }
            }
    }

   
    /**
     * countPosition is this series' index in allSeries. Non-negative values sit on the nearest
     * earlier non-negative value at that position and negative ones on the nearest earlier
     * negative one, so the two stacks grow apart from the axis.
     */
    public void drawStacked
    (PageWriter pw, StackedBarSeriesElement[] allSeries, int countPosition, int numberOfPositions, int numberOfSeries)
    {
        
            StackedBarValue value = null;
            StackedBarValue lastValue = null;
            int i = 0;
            if(values.size() > 0)
            {
            pw.setGraphicsMode();
            for(i=0; i < positionValues.length;i++)
            {

                if(!series.getPlotArea().getClipToPlotArea() ||
                    (series.getPlotArea().getClipToPlotArea() && i < series.getYAxis().getTickCount()))
                {
                    value = null;
                    value = findValue(positionValues[i], i);
                    if(value != null)
                    {
                        if(value.getValue() >= 0)
                        {
                            lastValue = findPreviousValue(allSeries, countPosition, 0, i);
                        }
                        else
                        {
                            lastValue = findPreviousValue(allSeries, countPosition, 1, i);
                        }
                        value.draw(pw, lastValue, i, numberOfPositions, numberOfSeries, countPosition);
                    }
                }
            }
            // Borders are stroked after all fills so that no later fill covers an outline.
            drawBorders(pw);
            }
    }
    
    /**
     * Linear scan where the first match wins; the comparison is exact float equality, so two
     * values sharing a value and a position always resolve to the earlier one.
     */
    private StackedBarValue findValue(float value, int index)
    {
        
            StackedBarValue current = null;
        IndexedStackedBarValue indexedValue = null;
        DateTimeStackedBarValue dateTimeValue = null;
            for(int i= 0;i < values.size();i++)
            {
                
                current = (StackedBarValue)values.get(i);
                if (current instanceof IndexedStackedBarValue)
                {
                
                    indexedValue = (IndexedStackedBarValue)current;
                    if(value == indexedValue.getValue() && index == indexedValue.getPosition())
                    {
                    
                        return current;
                    }
                }
                else if (current instanceof DateTimeStackedBarValue)
                {

                    dateTimeValue = (DateTimeStackedBarValue)current;
                    if(value == dateTimeValue.getValue() && index == dateTimeValue.getIndex())
                    {
                    
                        return current;
                    }
                }
                else
                {
                    
                    if(value == current.getValue() && index == current.getIndex())
                    {
                    
                        return current;
                    }
                }
            }
            return null;
    }
    
    // type 0 looks for the nearest earlier non-negative value, type 1 for the nearest earlier negative one
    private StackedBarValue findPreviousValue(StackedBarSeriesElement[] allSeries, int series, int type, int index)
    {
        
            StackedBarValue found = null;
            float[] positions = new float[1];
            int i = 0;
            // The first series has nothing below it.
            if(series == 0)
            {

                return null;
            }
            // Walks down from the series just below this one. For example, with series 3, type 0
            // and index 2, it checks series 2, 1 and 0 and returns the first whose value at
            // position 2 is non-negative; series with shorter arrays are skipped.
            for (i = series - 1 ; i >= 0; i--)
            {
                
                positions = allSeries[i].getValues().getPositionValues();
                if(index < positions.length)
                {
                    found = allSeries[i].getValues().findValue(positions[index], index);
                    if(found != null)
                    {
                        if(found.getValue() >= 0 && type == 0)
                        {
                        
                            return found;
                        }
                        if(found.getValue() < 0 && type == 1)
                        {
                            
                            return found;
                        }
                    }
                }
            }
            return null;
    }
    
    /**
     * The first plain value reports 0 as both minimum and maximum. Later, whenever the count
     * exceeds the current maximum, one more than that maximum is passed; for example, with two
     * values and a maximum of 0, 1 is passed.
     */
    private void adjustRange()
    {

            if(values.size() == 1)
            {
            series.updateMinimumPosition(0.0F);
            series.updateMaximumPosition(0.0F);
            return;
            }
            if(values.size() > series.getMaximumPosition())
            {
            series.updateMaximumPosition(series.getMaximumPosition()+1.0F);
            }
    }
    
    /**
     * The new length is size + 1 so that index size is valid; copied slots keep their values and
     * new slots are 0.
     */
    private void growPositions(int size)
    {
        
            float[] temp = new float[size + 1];
            System.arraycopy(positionValues, 0, temp, 0, positionValues.length);
            positionValues = temp;
    }
    
    
    // XORs each character with a key that cycles every five characters
    private static String xorDecode(char[] s) 
    {
    char KEY1 = 0x47;
    char KEY2 = 0x2d;
    char KEY3 = 0x77;
    char KEY4 = 0x56;
    char KEY5 = 0x17;
    // out is the same array as s, so the caller's array is changed in place.
    char[] out = s;
    for (int i = 0, n = s.length ; i < n; i++)
    { 
        // Index remainders 0 to 3 use KEY2 to KEY5 and remainder 4 uses KEY1.
        switch(i % 5)
        {
            case 0:
                out[i] ^= KEY2;
                break;
            case 1:
                out[i] ^= KEY3;
                break;
            case 2:
                out[i] ^= KEY4;
                break;
            case 3:
                out[i] ^= KEY5;
                break;
            default:
                out[i] ^= KEY1;
                break;
        }
    }
    // Interned so that equal texts share one String instance.
    return new String(out).intern();
    }
    
    private static char[] toCharArrayXored(String s) 
    {
        // Only a one-character string has its character XORed with 0x47; longer or empty strings
        // come back unchanged.
        char[] out =  s.toCharArray();
        if(s.length() == 1)
        {
            out[0] ^= 0x47;
        }
        return out;
    }
}
