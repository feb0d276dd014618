/*
 * Collects the column values of one series, keeps the series' value, index and date bounds in step
 * as values are added, and paints them. addValue appends to m_items and widens the series bounds.
 * rebuildValues must then run to lay the items out in m_values, one float per column slot. draw,
 * drawBorders and drawValues walk m_values slot by slot and use findValue to map each slot back to
 * the item that owns it. Indexed items pick their own slot, date items get a slot from the series,
 * and other items take their place in list order.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.ColumnSeries;

import java.util.ArrayList;

public abstract class ColumnValueList
{
	/**
	 * Items in insertion order; addValue rejects duplicates through ArrayList.contains, so equals
	 * decides what counts as a duplicate.
	 */
	private ArrayList m_items;
	private ColumnSeries m_series;
	/**
	 * Slot array rebuilt by rebuildValues; before the first rebuild it holds a single 0, so
	 * getValueCount reports 1 even for an empty list.
	 */
	private float[] m_values;
	/**
	 * Exception texts: entry 0 is thrown for a value already in the list, entry 1 for a date that
	 * maps to a negative slot.
	 */
	private static String[] messages = {decodeString(toXorChars("")), decodeString(toXorChars(""))};

	ColumnValueList(ColumnSeries series)
	{
		m_values = new float[1];
		m_series = series;
		m_items = new ArrayList();
	}

	public int size()
	{
		return m_items.size();
	}

	public ColumnValue getValue(int index)
	{
		return (ColumnValue)m_items.get(index);
	}

	/**
	 * Appends the value, binds it to this list's series, widens the series bounds for its kind,
	 * then widens the value range through extendRange. When StackedLineValue.controlFlag is zero,
	 * a date value only moves the date bounds before extendRange and the method returns; a value
	 * already in the list skips all of this and throws.
	 */
	void addValue(ColumnValue value)
	{
		int flag = StackedLineValue.controlFlag;
		if(!m_items.contains(value))
		{
			m_items.add(value);
			value.setSeries(m_series);
			positions:
			{
				if(value instanceof DateTimeColumnValue)
				{
					m_series.setMinDate(((DateTimeColumnValue)value).getPosition());
					m_series.setMaxDate(((DateTimeColumnValue)value).getPosition());
					if(flag == 0)
					{
						break positions;
					}
				}
				// An indexed value's position is passed to the series limits; on the first item
				// the minimum limit is first set to 0.
				if(value instanceof IndexedColumnValue)
				{
					m_series.setMaxLimit(((IndexedColumnValue)value).getPosition());
					if(m_items.size() == 1)
					{
						m_series.setMinLimit(0.0F);
					}
					m_series.setMinLimit(((IndexedColumnValue)value).getPosition());
					if(flag != 0)
					{
						adjustSeriesBounds();
					}
				}
				else
				{
					// Values with no position of their own grow the index limit by item count.
					adjustSeriesBounds();
				}
			}
			extendRange(value.getValue());
			if(flag == 0)
			{
				return;
			}
		}
		// the value is already part of this list
		throw new GeneratorException(messages[0]);
	}

	float[] getValues()
	{
		return m_values;
	}

	int getValueCount()
	{
		return m_values.length;
	}

	/**
	 * Lays the items into m_values. Example: three items with one indexed at position 5 gives an
	 * array of length 3, growValues(5) widens it to 6, slot 5 gets the value, and slots left
	 * unfilled stay 0. Values with no position take their list index, and setPosition writes that
	 * index back so findValue can match them later.
	 */
	public void rebuildValues()
	{
		int flag = StackedLineValue.controlFlag;
		m_values = new float[m_items.size()];
		int index = 0;
		while(index < m_items.size())
		{
			ColumnValue v = (ColumnValue)m_items.get(index);
			if(v instanceof IndexedColumnValue)
			{
				IndexedColumnValue dv2 = (IndexedColumnValue)v;
				if(dv2.getPosition() < m_values.length)
				{
					m_values[dv2.getPosition()] = dv2.getValue();
					if(flag == 0)
					{
						index++;
						continue;
					}
				}
				this.growValues(dv2.getPosition());
				m_values[dv2.getPosition()] = dv2.getValue();
				if(flag == 0)
				{
					index++;
					continue;
				}
			}
			if(v instanceof DateTimeColumnValue)
			{
				DateTimeColumnValue dv = (DateTimeColumnValue)v;
				int position = dv.getIndex();
				// A date the series cannot place gives a negative slot and stops the rebuild.
				if(position < 0)
				{
					throw new GeneratorException(messages[1]);
				}
				if(position < m_values.length)
				{
					m_values[position] = dv.getValue();
					if(flag == 0)
					{
						index++;
						continue;
					}
				}
				this.growValues(position);
				m_values[position] = dv.getValue();
				if(flag == 0)
				{
					index++;
					continue;
				}
			}
			m_values[index] = v.getValue();
			v.setPosition(index);
			index++;
		}
	}

	public void draw(PageWriter pw, int xOffset, int yOffset)
	{
		// Nothing is drawn, and graphics mode is not entered, for an empty list.
		if(m_items.size() > 0)
		{
			pw.setGraphicsMode();
			int i = 0;
			while(i < m_values.length)
			{
				// With clipping on, slots at or past the second X axis's interval count are
				// skipped, so no column is painted outside the plot area.
				if(!m_series.getPlotArea().getClipToPlotArea() || m_series.getPlotArea().getClipToPlotArea() && i < m_series.getXAxis2().getIntervalCount())
				{
					ColumnValue value = this.findValue(m_values[i], i);
					if(value != null)
					{
						value.drawColumn(pw, i, xOffset, yOffset);
					}
				}
				++i;
			}
			// Borders come after every column so they are stroked over the fills.
			this.drawBorders(pw);
		}
	}

	/**
	 * Labels follow the same clipping rule as draw and are written only for items with a nonzero
	 * height2.
	 */
	public void drawValues(PageWriter pw)
	{
		int i = 0;
		while(i < m_values.length)
		{
			if(!m_series.getPlotArea().getClipToPlotArea() || m_series.getPlotArea().getClipToPlotArea() && i < m_series.getXAxis2().getIntervalCount())
			{
				ColumnValue value = this.findValue(m_values[i], i);
				if(value != null && value.getHeight2() != 0.0F)
				{
					value.drawLabel(pw, i);
				}
			}
			++i;
		}
	}

	private void drawBorders(PageWriter pw)
	{
		// Line width, style and colour are set once before the loop; nothing is stroked when the
		// series has no border colour.
		if(m_items.size() > 0 && m_series.getBorderColor() != null)
		{
			pw.setLineWidth(m_series.getBorderWidth());
			pw.setLineStyle(LineStyle.getSolid());
			pw.setStrokeColor(m_series.getBorderColor());
			int i = 0;
			while(i < m_values.length)
			{
				if(!m_series.getPlotArea().getClipToPlotArea() || m_series.getPlotArea().getClipToPlotArea() && i < m_series.getXAxis2().getIntervalCount())
				{
					ColumnValue value = this.findValue(m_values[i], i);
					if(value != null && value.getHeight2() != 0.0F)
					{
						value.drawBorder(pw);
					}
				}
				++i;
			}
		}
	}

	/**
	 * Linear scan for the first item whose value equals the slot value exactly and whose own
	 * position equals the slot; if two items share both, the one added first wins. Returns null
	 * when nothing matches, and callers treat that as an empty slot.
	 */
	private ColumnValue findValue(float value, int position)
	{
		int index = 0;
		int checkBounds;
		if(StackedLineValue.controlFlag != 0)
		{
			checkBounds = 0;
		}
		else
		{
			checkBounds = 1;
		}
		while(true)
		{
			// A set checkBounds means the index is tested against the list size before the next
			// item is read.
			if(checkBounds != 0)
			{
				if(index >= m_items.size())
				{
					return null;
				}
				checkBounds = 0;
				continue;
			}
			ColumnValue cv = (ColumnValue)m_items.get(index);
			if(cv instanceof IndexedColumnValue)
			{
				IndexedColumnValue icv = (IndexedColumnValue)cv;
				if(value == icv.getValue() && position == icv.getPosition())
				{
					return cv;
				}
			}
			else if(cv instanceof DateTimeColumnValue)
			{
				DateTimeColumnValue dcv = (DateTimeColumnValue)cv;
				if(value == dcv.getValue() && position == dcv.getIndex())
				{
					return cv;
				}
			}
			else if(value == cv.getValue() && position == cv.getPosition5())
			{
				return cv;
			}
			index++;
			checkBounds = 1;
		}
	}

	private void extendRange(float value)
	{
		m_series.updateMaxValue(value);
		m_series.updateMinValue(value);
	}

	/**
	 * On the first item both limits go to 0. Later, the max limit rises by one when the item count
	 * exceeds it: with 3 items and a limit of 2, it becomes 3.
	 */
	private void adjustSeriesBounds()
	{
		if(m_items.size() == 1)
		{
			m_series.setMinLimit(0.0F);
			m_series.setMaxLimit(0.0F);
			if(StackedLineValue.controlFlag == 0)
			{
				return;
			}
		}
		if(m_items.size() > m_series.getMaxLimit())
		{
			m_series.setMaxLimit(m_series.getMaxLimit() + 1.0F);
		}
	}

	/**
	 * New array of position + 1 entries with the old values copied to the front; entries past them
	 * start at 0.
	 */
	private void growValues(int position)
	{
		float[] copy = new float[position + 1];
		System.arraycopy(m_values, 0, copy, 0, m_values.length);
		m_values = copy;
	}

	private static char[] toXorChars(String s)
	{
		// A one-character input has its bit of value 4 flipped; inputs of any other length are
		// returned unchanged.
		char[] ret = s.toCharArray();
		if(ret.length == 1)
		{
			ret[0] ^= 4;
		}

		return ret;
	}

	// XOR-decodes a message with a five-character repeating key
	private static String decodeString(char[] encodedChars)
	{
		int length = encodedChars.length;
		char[] chars = encodedChars;

		// Changes the array passed in: each character is XORed with a key chosen by its index
		// modulo 5.
		for(int i = 0; i < length; ++i)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 17;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 4;
			}

			chars[i] = (char)(chars[i] ^ key);
		}

		// Interned, so equal messages share one String instance.
		return (new String(chars)).intern();
	}
}
