package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.BarSeries;

import java.util.ArrayList;

/**
 * Represents a list of BarValue instances used with BarSeries instances.
 */
public abstract class BarValueList
{
	private ArrayList values;
	private BarSeries series;	
	private float[] positionValues = new float[1];

    private static String[] messages = new String[] {
        BarValueList.decodeString(BarValueList.prepareChars("")),
        BarValueList.decodeString(BarValueList.prepareChars(""))
    }; 
	
	/**
	 * Creates a new BarValueList instance.
	 *
	 * @param series The BarSeries on which to draw the bar values.
	 */
	BarValueList(BarSeries series)
	{
		this.series = series;	
		this.values = new ArrayList();
	}

	/**
	 * Gets the size of the ValueList.
	 *
	 * @return The size of the ValueList.
	 */
	public int size()
	{
		return this.values.size();
	}

	/**
	 * Gets the item at the indicated index.
	 *
	 * @param index The index of the item in the BarValueList.
	 * @return The item at the indicated index.
	 */
	public BarValue getValue(int index)
	{
		return (BarValue)this.values.get(index);
	}

	/**
	 * Adds a bar value to the value list.
	 *
	 * @param value The bar value to add to the value list.
	 */
	void addValue(BarValue value)
	{
		int flag = StackedLineValue.flag;
		if (this.values.contains(value) == false)
		{
			this.values.add(value);		
			value.setSeries(series);
			updateBounds:
			{
				if (value instanceof DateTimeBarValue)
				{
					series.setMaxDate(((DateTimeBarValue)value).getPosition());
					series.setMinDate(((DateTimeBarValue)value).getPosition());	
					if (flag == 0)
					{
						break updateBounds;
					}
				}
				if (value instanceof IndexedBarValue)
				{
					series.setMaxLimit(((IndexedBarValue)value).getPosition());			
					if (this.values.size() == 1)
					{
						series.setMinLimit(0);
					}
						
					series.setMinLimit(((IndexedBarValue)value).getPosition());					
					if (flag != 0)
					{
						adjustSeriesBounds();
					}
				}
				else
				{
					adjustSeriesBounds();
				}
			}
			 		
			extendSeriesRange(value.getValue());
			if (flag == 0)
			{
				return;
			}
		}
		throw new GeneratorException(BarValueList.messages[0]);
	}

	/**
	 * Get the values in the bar value list.
	 *
	 * @return The values in the bar value list.
	 */
	ArrayList getValues()
	{
		return this.values;
	}
    
	/**
	 * Gets the length of the value list.
	 *
	 * @return The length of the value list.
	 */
	int getLength()
	{
		return this.positionValues.length;
	}
	
	/**
	 * Gets an array of points corresponding to the length of the bar value list.
	 *
	 * @return An array of points corresponding to the length of the bar value list.
	 */
	float[] getPositionValues()
	{
		return this.positionValues;
	}

	/**
	 * Populate the position values array.
	 */
	public void fillPositionValues()
	{
		int flag = StackedLineValue.flag;
		this.positionValues = new float[this.values.size()];	
		//Put values into position
		IndexedBarValue indexedValue;
		DateTimeBarValue dtValue;
		BarValue value;
		int idx;
	
		for(int i = 0; i < this.values.size(); i++)
		{
			value = (BarValue)this.values.get(i);		
			//If point is IndexedBarValue then handle indexing
			if (value instanceof IndexedBarValue)
			{
				indexedValue = (IndexedBarValue)value;
				if (indexedValue.getPosition() < this.positionValues.length)
				{
					this.positionValues[indexedValue.getPosition()] = indexedValue.getValue();
					if (flag == 0)
					{
						continue;
					}
				}

				growPositionValues(indexedValue.getPosition());
				this.positionValues[indexedValue.getPosition()] = indexedValue.getValue();
				if (flag == 0)
				{
					continue;
				}
			}
			if (value instanceof DateTimeBarValue)
			{
				dtValue = (DateTimeBarValue)value;
				idx = dtValue.getIndex();
				if (idx < 0) throw new GeneratorException(BarValueList.messages[1]);
				if (idx < this.positionValues.length)
				{
					this.positionValues[idx] = dtValue.getValue();				
					if (flag == 0)
					{
						continue;
					}
				}

				growPositionValues(idx);
				this.positionValues[idx] = dtValue.getValue();
				if (flag == 0)
				{
					continue;
				}
			}	

			this.positionValues[i] = value.getValue();	
			value.setPosition(i);	
		}				
	}

	/**
	 * Draws the bar values on a PageWriter.
	 *
	 * @param writer The PageWriter context on to which to draw the value.
	 * @param zIndex Ensures order of drawing.
	 * @param totalNumberOfBarsAtPosition The total number of bars at the position.
	 */
	public void drawValues(PageWriter writer, int zIndex, int totalNumberOfBarsAtPosition)
	{
		BarValue value =  null;
		int lastValue = -1;
		if (this.values.size() > 0)
		{
			writer.setGraphicsMode();
			//Always draw only draw values that are better or equal to axis minimum
			for(int i = 0; i < this.positionValues.length; i++)
			{									                    
				if ((this.series.getPlotArea().getClipToPlotArea() == false || 
					(this.series.getPlotArea().getClipToPlotArea() == true && i < this.series.getYAxis2().getTickCount())))
				{
					//Only draw value if axis is between axis min and max values	          
					value = findValue(this.positionValues[i],i);					

					if (value != null)
					{
						value.drawBar(writer, i, zIndex, totalNumberOfBarsAtPosition);
					}
				}
			}
         
			drawBorders(writer);
		}
	}

	/**
	 * Draws the value labels on a PageWriter.
	 *
	 * @param writer The PageWriter on which to draw the value.
	 */
	public void drawLabels(PageWriter writer)
	{
		BarValue value =  null;

		for(int i = 0; i < this.positionValues.length; i++)
		{          
			if ((this.series.getPlotArea().getClipToPlotArea() == false || 
				(this.series.getPlotArea().getClipToPlotArea() == true && i < this.series.getYAxis2().getTickCount())))
			{
				//Only draw value if axis is between axis min and max values	          				
				value = findValue(this.positionValues[i],i);						
			}
			else
			{
				value = null;
			}

			if (value != null && value.getWidth2() != 0)
			{
				value.drawLabel(writer, i);
			}
		} 
	}

	//#region Private Methods
	/**
	 * Draw borders if necessary.
	 */
	private void drawBorders(PageWriter writer)
	{
		BarValue value =  null;
		int lastValue = -1;
            
		//If there is a border then draw for all
		if (this.values.size() > 0 && this.series.getBorderColor() != null)
		{
			writer.setLineWidth(this.series.getBorderWidth());
			writer.setLineStyle(LineStyle.getSolid());
			writer.setStrokeColor(this.series.getBorderColor());				
		
			for(int i = 0; i < this.positionValues.length; i++)
			{          
				if ((this.series.getPlotArea().getClipToPlotArea() == false || 
					(this.series.getPlotArea().getClipToPlotArea() == true && i < this.series.getYAxis2().getTickCount())))
				{
					//Only draw value if axis is between axis min and max values	          
					value = findValue(this.positionValues[i],i);					
				}	
				else
				{
					value = null;
				}

				if (value != null && value.getWidth2() != 0)
				{				
					value.drawBorder(writer);
				}
			}       
		}
	}

	private BarValue findValue(float value, int position)
	{
		for(int j=0;j<this.values.size();j++)
		{
			BarValue result = (BarValue)this.values.get(j);
			if (result instanceof IndexedBarValue)
			{
				IndexedBarValue resultB = (IndexedBarValue)result;
				if (value == resultB.getValue() && position == resultB.getPosition())
				{
					return result;
				}
			}
			else if (result instanceof DateTimeBarValue)
			{
				DateTimeBarValue resultC = (DateTimeBarValue)result;

				if (value == resultC.getValue() && position == resultC.getIndex())
				{
					return result;
				}
			}
			else
			{
				if (value == result.getValue() && position == result.getPosition4())
				{
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Extend the series range, i.e., X or Y axis.
	 *
	 * @param value The value to use in extending the series range.
	 */
	private void extendSeriesRange(float value)
	{		
		this.series.updateMaxValue(value);			
		this.series.updateMinValue(value);			
	}

	/**
	 * Adjust the series bounds (min and max), to accommodate additional value.
	 */
	private void adjustSeriesBounds()
	{
		//NO IndexedBarValue so run through for each value
		if (this.values.size() == 1)
		{
			series.setMinLimit(0);
			series.setMaxLimit(0);            
			if (StackedLineValue.flag == 0)
			{
				return;
			}
		}

		if (this.values.size() > this.series.getMaxLimit())
		{
			series.setMaxLimit(series.getMaxLimit()+1);			
		}
	}		

	/**
	 * Extends the length of the positionValues.
	 *
	 * @param newLength The new length of the positionValues.
	 */
	private void growPositionValues(int newLength)
	{
		float[] pValues = new float[newLength + 1];

		System.arraycopy(this.positionValues, 0, pValues, 0, this.positionValues.length);

		this.positionValues = pValues;
	}

   //#endregion

    private static String decodeString(char[] obfuscatedString)
    {
        char[] result = obfuscatedString;
        int len = obfuscatedString.length;
        for (int i = 0;  i < len; i ++)
        {
            char xorChar = '\u0000';
            switch(i % 5)
            {
                case 0:
                    xorChar = '\u0026';
                    break;
                case 1:
                    xorChar = '\u0018';
                    break;
                case 2:
                    xorChar = '\u000E';
                    break;
                case 3:
                    xorChar = '\u005E';
                    break;
                default:
                    xorChar = '\u0063';
                    break;
            }
            result[i] = (char)(result[i] ^ xorChar);
        }
        return (new String(result)).intern();
    }

    private static char[] prepareChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char)(chars[0] ^ '\u0063');
        }
        return chars;
    }

}
