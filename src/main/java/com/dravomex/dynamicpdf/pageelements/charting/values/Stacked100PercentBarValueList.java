/*
 * Keeps the values of one 100-percent stacked bar series and drives their layout and drawing.
 * addValue registers each value and widens the series bounds. assignPositions then builds
 * positionValues, which drawStacked, drawBorders and drawBars walk by category position.
 * drawStacked has to run before drawBars, because the labels read the geometry it lays out. For
 * each bar it passes in the nearest earlier series' value of the same sign as the previous
 * segment.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentBarSeriesElement;

import java.util.ArrayList;

/**
 * List of values for a horizontal 100 percent stacked bar series.
 */
public class Stacked100PercentBarValueList
{

	private ArrayList values;
	private Stacked100PercentBarSeriesElement seriesElement;
	/**
	 * One entry per category position, holding that position's value; it stays a single zero until
	 * assignPositions runs.
	 */
	private float[] positionValues = new float[1];

	Stacked100PercentBarValueList(Stacked100PercentBarSeriesElement seriesElement)
	{
		this.seriesElement = seriesElement;
		values = new ArrayList();
	}

	public int size()
	{
		return values.size();
	}

	public Stacked100PercentBarValue getValue(int i)
	{
		return (Stacked100PercentBarValue) values.get(i);
	}

	/**
	 * A value already in the list, judged by equals, is rejected with a GeneratorException.
	 * Date-time values widen the date range and indexed values widen the value range by their
	 * position, with 0 also included for the first. Plain values go through updateSeriesBounds.
	 */
	void addValue(Stacked100PercentBarValue value)
	{
		int streamVarNotFetched = StackedLineValue.streamVarNotFetched;
		if(!values.contains(value))
		{
			values.add(value);
			value.setSeriesElement(seriesElement);
			if(value instanceof DateTime100PercentStackedBarValue)
			{
				seriesElement.setMaxDate(((DateTime100PercentStackedBarValue)value).getPosition());
				seriesElement.setMinDate(((DateTime100PercentStackedBarValue)value).getPosition());
				if(streamVarNotFetched == 0) {
					return;
				}
			}
			if(value instanceof Indexed100PercentStackedBarValue)
			{
				seriesElement.updateMaxValue(((Indexed100PercentStackedBarValue)value).getPosition());
				if(values.size() == 1) {
					seriesElement.updateMinValue(0.0F);
				}
				seriesElement.updateMinValue(((Indexed100PercentStackedBarValue)value).getPosition());
				if(streamVarNotFetched == 0) {
					return;
				}
			}
			updateSeriesBounds();
			if(streamVarNotFetched == 0) {
				return;
			}
		}
		throw new GeneratorException(encodedStrings[1]);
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
	 * Indexed values land at their position and date-time values at their index, and the array
	 * grows when that slot is past the end; a negative index throws. Plain values land at their
	 * list index, which is stored for findValue. Slots that nothing fills stay 0.
	 */
	public void assignPositions()
	{
		int streamVarNotFetched = StackedLineValue.streamVarNotFetched;
		positionValues = new float[values.size()];
		Stacked100PercentBarValue intValue = null;
		Indexed100PercentStackedBarValue indexedValue = null;
		DateTime100PercentStackedBarValue dateTimeValue = null;
		for(int index = 0; index < values.size(); index++)
		{
			intValue = (Stacked100PercentBarValue)values.get(index);
			if(intValue instanceof Indexed100PercentStackedBarValue)
			{
				indexedValue = (Indexed100PercentStackedBarValue)intValue;
				if(indexedValue.getPosition() < positionValues.length)
				{
					positionValues[indexedValue.getPosition()] = indexedValue.getValue();
					if(streamVarNotFetched == 0) {
						continue;
					}
				}
				growPositions(indexedValue.getPosition());
				positionValues[indexedValue.getPosition()] = indexedValue.getValue();
				if(streamVarNotFetched == 0) {
					continue;
				}
			}
			if(intValue instanceof DateTime100PercentStackedBarValue)
			{
				dateTimeValue = (DateTime100PercentStackedBarValue)intValue;
				int i = dateTimeValue.getIndex();
				if(i < 0) {
					throw new GeneratorException(encodedStrings[0]);
				}
				if(i < positionValues.length)
				{
					positionValues[i] = dateTimeValue.getValue();
					if(streamVarNotFetched == 0) {
						continue;
					}
				}
				growPositions(i);
				positionValues[i] = dateTimeValue.getValue();
				if(streamVarNotFetched == 0) {
					continue;
				}
			}
			positionValues[index] = intValue.getValue();
			intValue.setIndex(index);
		}
	}

	/**
	 * Draws only labels. Positions at or beyond the tick count are skipped when clipping is on,
	 * and so are bars clipped to zero length.
	 */
	public void drawBars(PageWriter pageWriter)
	{
		Stacked100PercentBarValue stackedBarValue = null;
		for(int index = 0; index < positionValues.length; index++)
		{
			if((!seriesElement.getPlotArea().getClipToPlotArea()) || 
					(seriesElement.getPlotArea().getClipToPlotArea() && index < seriesElement.getYAxis().getTickCount()))
			{
				stackedBarValue = findValue(positionValues[index], index);
				if(stackedBarValue != null && stackedBarValue.getBarLength() != 0.0F)
                {
					stackedBarValue.drawLabel(pageWriter, index);
                }
            }
		}

	}

	/**
	 * Sets width, style and stroke color once; without a border color nothing is stroked.
	 */
	void drawBorders(PageWriter pageWriter)
	{
		Stacked100PercentBarValue stackedBarValue = null;
		if(values.size() > 0 && seriesElement.getBorderColor() != null)
		{
			pageWriter.setLineWidth(seriesElement.getBorderWidth());
			pageWriter.setLineStyle(LineStyle.getSolid());
			pageWriter.setStrokeColor(seriesElement.getBorderColor());
			for(int i = 0; i < positionValues.length; i++)
			{
				if((!seriesElement.getPlotArea().getClipToPlotArea()) || 
						(seriesElement.getPlotArea().getClipToPlotArea() && i < seriesElement.getYAxis().getTickCount()))
				{
					stackedBarValue = findValue(positionValues[i], i);
					if(stackedBarValue != null && stackedBarValue.getBarLength() != 0.0F) {
						stackedBarValue.drawBorder(pageWriter);
					}
				}
			}
		}
	}

	/**
	 * Nonnegative values stack on the nearest earlier nonnegative value and negative values on the
	 * nearest earlier negative one. absoluteSums is indexed by category position.
	 */
	public void drawStacked(PageWriter pageWriter, Stacked100PercentBarSeriesElement[] seriesElements, 
			int stackIndex, int seriesIndex, int seriesCount, float[] absoluteSums)
	{
		Stacked100PercentBarValue stackedBarValue = null;
		Stacked100PercentBarValue previousStackedBarValue = null;
		int positionIndex = -1;
		if(values.size() > 0)
		{
			pageWriter.setGraphicsMode();
			for(positionIndex = 0; positionIndex < positionValues.length; positionIndex++)
			{
				if((!seriesElement.getPlotArea().getClipToPlotArea()) || 
						(seriesElement.getPlotArea().getClipToPlotArea() && positionIndex < seriesElement.getYAxis().getTickCount()))
				{
					stackedBarValue = findValue(positionValues[positionIndex], positionIndex);
					if(stackedBarValue != null) {
	  			        if(stackedBarValue.getValue() >= 0.0F)
	  			        {
                            previousStackedBarValue = findPreviousValue(seriesElements, stackIndex, 0, positionIndex);
                            if (StackedLineValue.streamVarNotFetched != 0)
                            {
                                previousStackedBarValue = findPreviousValue(seriesElements, stackIndex, 1, positionIndex);
                            }
                        }
                        else
                        {
                            previousStackedBarValue = findPreviousValue(seriesElements, stackIndex, 1, positionIndex);
                        }
                        stackedBarValue.layoutBar(pageWriter, previousStackedBarValue, positionIndex, seriesIndex, seriesCount, stackIndex, absoluteSums[positionIndex]);
                    }
                }
            }

            drawBorders(pageWriter);
        }
	}

	/**
	 * Matches both value and position with exact float comparison, because positionValues holds
	 * values rather than keys. Returns null when nothing matches.
	 */
	private Stacked100PercentBarValue findValue(float position, int i)
	{
		Stacked100PercentBarValue value = null;
		Indexed100PercentStackedBarValue indexedValue = null;
		DateTime100PercentStackedBarValue dateTimeValue = null;
		for(int j = 0; j < values.size(); j++)
		{
			value = (Stacked100PercentBarValue)values.get(j);
			if(value instanceof Indexed100PercentStackedBarValue)
			{
				indexedValue = (Indexed100PercentStackedBarValue)value;
				if(position == indexedValue.getValue() && i == indexedValue.getPosition()){
					return value;
				}
				continue;
			}
			if(value instanceof DateTime100PercentStackedBarValue)
			{
				dateTimeValue = (DateTime100PercentStackedBarValue)value;
				if(position == dateTimeValue.getValue() && i == dateTimeValue.getIndex()) {
					return value;
				}
				continue;
			}
			if(position == value.getValue() && i == value.getIndex()) {
				return value;
			}
		}
		return null;
	}

	/**
	 * positionIndex is the stack index, seriesIndex selects the sign (0 for nonnegative, 1 for
	 * negative) and i is the category position. Stack index 2 checks series 1, then series 0;
	 * stack index 0 has no predecessor.
	 */
	private Stacked100PercentBarValue findPreviousValue(Stacked100PercentBarSeriesElement[] seriesElements, 
			int positionIndex, int seriesIndex, int i)
	{
		Stacked100PercentBarValue value = null;
		float[] positions = new float[1];
		if(positionIndex == 0) {
			return value;
		}
		for(int j = positionIndex - 1; j >= 0; j--)
		{
			positions = seriesElements[j].getValues3().getPositionValues();
			if(i < positions.length)
			{
				value = seriesElements[j].getValues3().findValue(positions[i], i);
				if(value != null && (value.getValue() >= 0.0F && seriesIndex == 0 || value.getValue() < 0.0F && seriesIndex == 1)) {
					return value;
				}
			}
		}
		return null;
	}

	/**
	 * The first value sets min and max to 0, and each later value raises max by 1 when the count
	 * exceeds it, so the third value lifts max from 1 to 2.
	 */
	private void updateSeriesBounds()
	{
		int streamVarNotFetched = StackedLineValue.streamVarNotFetched;
		if(values.size() == 1)
		{
			seriesElement.updateMinValue(0.0F);
			seriesElement.updateMaxValue(0.0F);
			if(streamVarNotFetched == 0) {
				return;
			}
		}
		if(values.size() > seriesElement.getMaxValue()) {
			seriesElement.updateMaxValue(seriesElement.getMaxValue() + 1.0F);
		}
	}

	/**
	 * Resizes the array to i + 1 entries and copies the old ones in; new slots start at 0.
	 */
	private void growPositions(int i)
	{
		float[] temp = positionValues;
		positionValues = new float[i + 1];
		System.arraycopy(temp, 0, positionValues, 0, temp.length);
	}

	private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if(chars.length == 1)
        {
            chars[0] ^= 0x1b;
        }
        return chars;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5 and interns the result.
     */
    private static String xorToString(char[] chars)
    {
        int _size = chars.length;
        int ix = 0;
        do
        {
            if(ix >= _size)
            {
                break;
            }
            switch(ix % 5)
            {
            case 0:
                chars[ix] ^= 0x66;
                break;

            case 1:
                chars[ix] ^= 100;
                break;

            case 2:
                chars[ix] ^= 100;
                break;

            case 3:
                chars[ix] ^= 0x15;
                break;

            default:
				chars[ix] ^= 0x1b;
				break;
            }
            ix++;
        } while(true);
        return (new String(chars)).intern();
    }

	/**
	 * Exception messages: entry 0 for a negative date-time index, entry 1 for a duplicate value.
	 */
	private static String encodedStrings[] = {
			xorToString(toXorChars("")),
			xorToString(toXorChars(""))
	};
}
