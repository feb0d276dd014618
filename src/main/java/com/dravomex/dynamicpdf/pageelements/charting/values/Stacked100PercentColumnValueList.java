/*
 * Holds one series' values for a 100%-stacked column chart and drives their drawing. addValue
 * registers values and widens the series bounds, and updatePositions fills valuePositions with the
 * value at each x position. drawAll, drawBorders and drawValues walk that array and find each
 * value again with findValue, which matches on value and position. drawAll needs updatePositions
 * first and draws fills then borders; drawValues places labels using geometry that drawAll left
 * behind, and findPreviousValue searches earlier series' lists for the segment to stack on.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentColumnSeriesElement;

import java.util.ArrayList;

public class Stacked100PercentColumnValueList
{
	private ArrayList values;
	/**
	 * Index is the x position and the entry is the value there; gaps stay 0. Before
	 * updatePositions it holds one slot, so getPositionCount returns 1.
	 */
	private float[] valuePositions = new float[1];
	private Stacked100PercentColumnSeriesElement seriesElement;

	Stacked100PercentColumnValueList(Stacked100PercentColumnSeriesElement element)
	{
		this.seriesElement = element;
		this.values = new ArrayList();
	}

	public int size()
	{
		return this.values.size();
	}

	public Stacked100PercentColumnValue getValue(int index)
	{
		return (Stacked100PercentColumnValue) values.get(index);
	}

	void addValue(Stacked100PercentColumnValue value)
	{
		// contains uses equals, so adding the same value again raises GeneratorException.
		if (values.contains(value) == false)
		{
			values.add(value);
			value.setSeriesElement(seriesElement);

			// Date values widen the date range, indexed values widen the numeric range (with 0
			// included for the first value), and plain values go to adjustSeriesBounds.
			if (value instanceof DateTime100PercentStackedColumnValue)
			{
				DateTime100PercentStackedColumnValue dValue = (DateTime100PercentStackedColumnValue)value;
				seriesElement.setMaxDate(dValue.getPosition());
				seriesElement.setMinDate(dValue.getPosition());

				return;
			}

			if (value instanceof Indexed100PercentStackedColumnValue)
			{
				Indexed100PercentStackedColumnValue iValue = (Indexed100PercentStackedColumnValue) value;
				seriesElement.updateMaxValue(iValue.getPosition());

				if (this.values.size() == 1)
				{
					seriesElement.updateMinValue(0.0f);
				}

				seriesElement.updateMinValue(iValue.getPosition());

				return;
			}

			adjustSeriesBounds();
		}
		else
		{
			throw new GeneratorException(messages[1]);
		}
	}

	public float[] getValuePositions()
	{
		return this.valuePositions;
	}

	public int getPositionCount()
	{
		return valuePositions.length;
	}

	public void updatePositions()
	{
		this.valuePositions = new float[this.values.size()];
		Stacked100PercentColumnValue value;
		value = null;
		value = null;

		for (int i = 0; i < this.values.size(); i++)
		{
			value = (Stacked100PercentColumnValue) this.values.get(i);

			// Indexed and date values land at their own position and grow the array as needed;
			// plain values take their list index as their position.
			if (value instanceof Indexed100PercentStackedColumnValue)
			{
				Indexed100PercentStackedColumnValue ival = (Indexed100PercentStackedColumnValue) value;
				if (ival.getPosition() < this.valuePositions.length)
				{
					this.valuePositions[ival.getPosition()] = ival.getValue();
				}
				else
				{
					this.ensureCapacity(ival.getPosition());
					this.valuePositions[ival.getPosition()] = ival.getValue();
				}
			}
			else if (value instanceof DateTime100PercentStackedColumnValue)
			{
				DateTime100PercentStackedColumnValue dtval = (DateTime100PercentStackedColumnValue) value;

				int p = dtval.getIndex();
				if (p < 0)
				{
					throw new GeneratorException(messages[0]);
				}

				if (p < this.valuePositions.length)
				{
					this.valuePositions[p] = dtval.getValue();
				}
				else
				{
					this.ensureCapacity(p);
					this.valuePositions[p] = dtval.getValue();
				}
			}
			else
			{
				valuePositions[i] = value.getValue();
				value.setPosition(i);
			}
		}
	}

	public void drawValues(PageWriter pw)
	{
		Stacked100PercentColumnValue value = null;

		for (int i = 0; i < this.valuePositions.length; ++i)
		{
			// With clipping on, positions past the axis interval count are skipped.
			if (this.seriesElement.getPlotArea().getClipToPlotArea() == false
					|| (this.seriesElement.getPlotArea().getClipToPlotArea() && i < this.seriesElement.getXAxis().getIntervalCount()))
			{

				value = this.findValue(valuePositions[i], i);

				// Segments clipped to zero height get no label.
				if (value != null && value.getHeight3() != 0.0f)
				{
					value.drawDataLabel(pw, i);
				}
			}
		}
	}

	void drawBorders(PageWriter pw)
	{
		Stacked100PercentColumnValue value = null;
		int topIndex = -1;

		if (this.values.size() > 0 && this.seriesElement.getBorderColor() != null)
		{
			pw.setLineWidth(this.seriesElement.getBorderWidth());
			pw.setLineStyle(LineStyle.getSolid());
			pw.setStrokeColor(this.seriesElement.getBorderColor());

			for (int i = 0; i < this.valuePositions.length; i++)
			{
				if (this.seriesElement.getPlotArea().getClipToPlotArea() == false
						|| (this.seriesElement.getPlotArea().getClipToPlotArea() && i < this.seriesElement.getXAxis().getIntervalCount()))
				{
					value = this.findValue(valuePositions[i], i);

					if (value != null && value.getHeight3() != 0.0f)
					{
						value.drawBorder(pw);
					}
				}
			}
		}
	}

	public void drawAll(PageWriter pw, Stacked100PercentColumnSeriesElement[] allSeries, int seriesIndex, int offsetIndex, int totalNumberOfValuesPositions, float[] positionsValues)
	{
		Stacked100PercentColumnValue value = null;
		Stacked100PercentColumnValue pv = null;
		int topIndex = -1;

		if (this.values.size() > 0)
		{
			pw.setGraphicsMode();

			for (int i = 0; i < this.valuePositions.length; i++)
			{
				if (this.seriesElement.getPlotArea().getClipToPlotArea() == false
						|| (this.seriesElement.getPlotArea().getClipToPlotArea() && i < this.seriesElement.getXAxis().getIntervalCount()))
				{
					value = this.findValue(valuePositions[i], i);

					if (value != null)
					{
						// Positive values stack on the nearest earlier non-negative segment, and
						// negative values on the nearest negative one.
						if (value.getValue() >= 0)
						{
							pv = this.findPreviousValue(allSeries, seriesIndex, 0, i);
						}
						else
						{
							pv = this.findPreviousValue(allSeries, seriesIndex, 1, i);
						}

						value.render(pw, pv, i, offsetIndex, totalNumberOfValuesPositions, seriesIndex, positionsValues[i]);
					}
				}
			}

			this.drawBorders(pw);
		}
	}

	/**
	 * Walks the series from currentSeriesIndex - 1 down to 0 and returns the first value at the
	 * same position with the wanted sign: condition 0 means non-negative and 1 means negative.
	 * Series 0 has nothing below it.
	 */
	private Stacked100PercentColumnValue findPreviousValue(Stacked100PercentColumnSeriesElement[] allSeries, int currentSeriesIndex, int condition, int position)
	{
		Stacked100PercentColumnValue value = null;
		float[] vPositions = new float[1];

		if (currentSeriesIndex == 0)
		{
			return null;
		}

		for (int i = currentSeriesIndex - 1; i >= 0; --i)
		{
			vPositions = allSeries[i].getColumnValues().getValuePositions();

			if (position < vPositions.length)
			{
				value = allSeries[i].getColumnValues().findValue(vPositions[position], position);

				if (value != null && value.getValue() >= 0 && condition == 0)
				{
					return value;
				}
				else if (value != null && value.getValue() < 0 && condition == 1)
				{
					return value;
				}
			}
		}

		return null;
	}

	/**
	 * Linear search that needs both an exact float match against getValue and the same position.
	 * If two values share a position and an equal value, the first in the list wins.
	 */
	private Stacked100PercentColumnValue findValue(float value, int index)
	{
		Stacked100PercentColumnValue fv;
		Indexed100PercentStackedColumnValue iv;
		DateTime100PercentStackedColumnValue dv;
		fv = null;
		iv = null;
		dv = null;

		for (int i = 0; i < this.values.size(); ++i)
		{
			fv = (Stacked100PercentColumnValue) this.values.get(i);

			if (fv instanceof Indexed100PercentStackedColumnValue)
			{
				iv = (Indexed100PercentStackedColumnValue) fv;
				if (value == iv.getValue() && index == iv.getPosition())
				{
					return fv;
				}
			}
			else if (fv instanceof DateTime100PercentStackedColumnValue)
			{
				dv = (DateTime100PercentStackedColumnValue) fv;
				if (value == dv.getValue() && index == dv.getIndex())
				{
					return fv;
				}
			}
			else
			{
				if (value == fv.getValue() && index == fv.getPosition3())
				{
					return fv;
				}
			}
		}

		return null;
	}

	private void adjustSeriesBounds()
	{
		// The first plain value sets min and max to 0. After that, the max is raised by one
		// whenever the count passes it; e.g. the second value sees max 0 and asks for 1.
		if (this.values.size() == 1)
		{
			this.seriesElement.updateMinValue(0.0f);
			this.seriesElement.updateMaxValue(0.0f);
			return;
		}

		float maximum = this.seriesElement.getMaxValue();
		if (this.values.size() > maximum)
		{
			this.seriesElement.updateMaxValue(maximum + 1);
		}

		return;
	}

	private void ensureCapacity(int index)
	{
		// Grows to exactly index + 1 slots and copies the old entries; the new slots are 0.
		float[] auxPositions = new float[index + 1];
		System.arraycopy(this.valuePositions, 0, auxPositions, 0, this.valuePositions.length);
		this.valuePositions = auxPositions;
	}

	/**
	 * messages[0] is thrown for a negative date index and messages[1] for a duplicate value.
	 */
	private static String[] messages = new String[] {
		decode(toChars("")),
		decode(toChars(""))};

	private static char[] toChars(String s)
	{
		char[] xc = s.toCharArray();
		// Only a one-character input is XORed with the fixed mask; longer input passes through
		// unchanged.
		if (xc.length == 1)
		{
			xc[0] = (char)(xc[0] ^ 0x6D);
		}
		return xc;
	}

	// Decodes a message with a repeating five-character XOR key
	private static String decode(char[] s)
	{
		for (int i = 0, n = s.length; i < n; i++)
		{
			switch (i % 5)
			{
			case 0:
				s[i] ^= 'd';
				break;
			case 1:
				s[i] ^= 'n';
				break;
			case 2:
				s[i] ^= '^';
				break;
			case 3:
				s[i] ^= ',';
				break;
			default:
				s[i] ^= 'm';
				break;
			}
		}
		return new String(s).intern();
	}
}
