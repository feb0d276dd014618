/*
 * Holds the values of one series in a 100%-stacked line chart and draws that series' lines,
 * markers and data labels. addValue collects the values, buildPositionValues lays them into one
 * slot per x position with Float.MAX_VALUE marking an empty slot, and buildPathOps marks where
 * each run of filled slots begins and continues. drawLines then strokes a segment between each
 * pair of adjacent filled slots, using the position totals passed in and the running sum over the
 * sibling series (sumPositionValues), and finishes with drawMarkers. buildPositionValues must run
 * before any drawing, and buildPathOps before a clipped drawLines, which reads pathOps.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentLineSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Stacked100PercentLineValueList
{
	/**
	 * Owning series; addValue attaches every added value to it, and it supplies the plot area,
	 * axes, styling and formats used when drawing.
	 */
	private Stacked100PercentLineSeriesElement series;
	/**
	 * Raw list of Stacked100PercentLineValue; stays null until the first addValue, which is why
	 * size and getValue check for null.
	 */
	private ArrayList items;
	/**
	 * One slot per x position, Float.MAX_VALUE meaning no value there; built by
	 * buildPositionValues and possibly longer than items when values name high positions.
	 */
	private float[] positionValues;
	private ArrayList siblings;
	// Per position: 'x' = no value, 'm' = starts a segment, 'l' = continues a segment
	private char[] pathOps;

	Stacked100PercentLineValueList(Stacked100PercentLineSeriesElement series)
	{
		this.series = series;
	}

	Stacked100PercentLineSeriesElement getSeries()
	{
		return series;
	}

	/**
	 * 
	 * @param value
	 *            The value to be added to the collection.
	 */
	void addValue(Stacked100PercentLineValue value)
	{
		value.setSeriesElement(series);
		if (items != null)
		{
			if (!items.contains(value))
			{
				items.add(value);
			}
			else
			{
				throw new GeneratorException(duplicateMessage);
			}
		}
		else
		{
			items = new ArrayList();
			items.add(value);
		}
	}

	/**
	 * Example: positions [5, MAX, 3, 4] give ['m', 'x', 'm', 'l']: slot 0 is filled and first,
	 * slot 1 is empty, slot 2 follows an empty slot, slot 3 follows an 'm'.
	 */
	public void buildPathOps()
	{
		// Filling with 'x' first leaves empty slots marked as gaps, since the second loop only
		// writes filled slots.
		pathOps = new char[positionValues.length];
		for (int i = 0; i < pathOps.length; i++)
		{
			pathOps[i] = 'x';
		}

		for (int i = 0; i < pathOps.length; i++)
		{
			if (i == 0 && positionValues[i] != Float.MAX_VALUE)
			{
				pathOps[i] = 'm';
			}
			else if (positionValues[i] != Float.MAX_VALUE)
			{
				// The previous entry is always one of 'x', 'm' or 'l', so exactly one of these
				// three tests applies.
				if (pathOps[i - 1] == 'm')
				{
					pathOps[i] = 'l';
				}
				if (pathOps[i - 1] == 'x')
				{
					pathOps[i] = 'm';
				}
				if (pathOps[i - 1] == 'l')
				{
					pathOps[i] = 'l';
				}
			}
		}
	}

	/**
	 * Example: items [indexed value 10 at position 4, plain value 7] start with length 2; position
	 * 4 is out of range, so the array grows to 5 and slot 4 gets 10; the plain value lands in slot
	 * 1 (its list index) and gets index 1, leaving [MAX, 7, MAX, MAX, 10]. A later value for the
	 * same slot overwrites an earlier one.
	 */
	public void buildPositionValues()
	{
		positionValues = new float[items.size()];

		for (int index = 0; index < positionValues.length; index++)
		{
			positionValues[index] = Float.MAX_VALUE;
		}

		Stacked100PercentLineValue value = null;

		for (int i = 0; i < items.size(); i++)
		{
			value = (Stacked100PercentLineValue) items.get(i);

			if (value instanceof Indexed100PercentStackedLineValue)
			{
				Indexed100PercentStackedLineValue tmpValue = (Indexed100PercentStackedLineValue) value;

				if (tmpValue.getPosition() < positionValues.length)
				{
					positionValues[tmpValue.getPosition()] = tmpValue.getValue();
				}
				else
				{
					// Grows the array to exactly position + 1 slots before writing.
					ensurePositionCapacity(tmpValue.getPosition());
					positionValues[tmpValue.getPosition()] = tmpValue.getValue();
				}
				continue;
			}

			if (value instanceof DateTime100PercentStackedLineValue)
			{
				DateTime100PercentStackedLineValue tmpValue = (DateTime100PercentStackedLineValue) value;

				int position = tmpValue.indexOfPosition();

				if (position < positionValues.length)
				{
					positionValues[position] = tmpValue.getValue();
				}
				else
				{
					ensurePositionCapacity(position);
					positionValues[position] = tmpValue.getValue();
				}
				continue;
			}

			// Values with no own position use their list order, and setIndex records it so
			// findValue can match them later.
			positionValues[i] = value.getValue();
			value.setIndex(i);
		}

	}

	/**
	 * The new array is filled with the empty marker before the old contents are copied over it, so
	 * new slots read as empty; callers only pass indexes at or beyond the current length, so the
	 * copy fits.
	 */
	private void ensurePositionCapacity(int lastIndex)
	{
		float[] tmpArray = new float[lastIndex + 1];

		for (int index = 0; index < tmpArray.length; index++)
		{
			tmpArray[index] = Float.MAX_VALUE;
		}

		System.arraycopy(positionValues, 0, tmpArray, 0, positionValues.length);
		positionValues = tmpArray;

	}

	/**
	 * 
	 * @return The size of the value collection.
	 */
	public int size()
	{
		if (items == null)
		{
			return 0;
		}
		else
		{
			return items.size();
		}
	}

	/**
	 * 
	 * @param index
	 *            The index of the value to retrieve from the collection.
	 * @return The value at index.
	 */
	public Stacked100PercentLineValue getValue(int index)
	{
		if (items == null)
		{
			return null;
		}
		else
		{
			if (index < items.size())
			{
				return (Stacked100PercentLineValue) items.get(index);
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * Unlike getPositionValue, keeps the Float.MAX_VALUE marker for empty or out-of-range slots so
	 * sumPositionValues can skip them.
	 */
	float getRawPositionValue(int index)
	{
		if (positionValues != null)
		{
			if (index < positionValues.length)
			{
				return positionValues[index];
			}
			else
			{
				return Float.MAX_VALUE;
			}
		}
		else
		{
			return Float.MAX_VALUE;
		}
	}

	ArrayList getValues()
	{
		return items;
	}

	/**
	 * 
	 * @param index
	 *            of the position values.
	 * @return The value at this index.
	 */
	public float getPositionValue(int index)
	{
		if (positionValues != null)
		{
			if (index < positionValues.length)
			{
				if (Float.compare(positionValues[index], Float.MAX_VALUE) != 0)
				{
					return positionValues[index];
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
		else
		{
			return 0;
		}

	}

	/**
	 * Requires buildPositionValues to have run.
	 */
	int getLength()
	{
		return positionValues.length;
	}

	/**
	 * Matches on both the position (taken from the subtype's own position, or from the index set
	 * by buildPositionValues) and the exact float value; exact equality holds because
	 * positionValues stores the floats returned by getValue. Returns the first match, or null.
	 */
	Stacked100PercentLineValue findValue(float value, int index)
	{
		Stacked100PercentLineValue f = null;

		for (int i = 0; i < items.size(); i++)
		{
			Stacked100PercentLineValue tmpValue = (Stacked100PercentLineValue) items.get(i);

			if (tmpValue instanceof DateTime100PercentStackedLineValue)
			{
				DateTime100PercentStackedLineValue tmpValue2 = (DateTime100PercentStackedLineValue) tmpValue;

				if (tmpValue2.indexOfPosition() == index && tmpValue2.getValue() == value)
				{
					f = tmpValue;
					break;
				}
			}
			else if (tmpValue instanceof Indexed100PercentStackedLineValue)
			{
				Indexed100PercentStackedLineValue tmpValue2 = (Indexed100PercentStackedLineValue) tmpValue;
				if (tmpValue2.getPosition() == index && tmpValue2.getValue() == value)
				{
					f = tmpValue;
					break;
				}
			}
			else if (tmpValue.getIndex() == index && tmpValue.getValue() == value)
			{
				f = tmpValue;
				break;
			}
		}

		return f;
	}

	/**
	 * 
	 * @return The number of position values in the position values array.
	 */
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
	 * Returns the first slot holding an equal value, or Integer.MAX_VALUE when none does, so
	 * repeated values all map to their first slot.
	 */
	int indexOfValue(float value)
	{
		for (int i = 0; i < positionValues.length; i++)
		{
			if (value == positionValues[i])
			{
				return i;
			}
		}

		return Integer.MAX_VALUE;

	}

	ArrayList getSiblings()
	{
		return siblings;
	}

	/**
	 * Sums the raw values at one position over siblings 0 through capLength inclusive, skipping
	 * empty slots. Example: sibling values 3, empty and 5 with capLength 2 give 8.
	 */
	float sumPositionValues(int capLength, int index, ArrayList siblings)
	{
		float value = 0;
		float tmpValue = 0;

		for (int i = 0; i <= capLength; i++)
		{
			tmpValue = ((Stacked100PercentLineSeriesElement) siblings.get(i)).getLineValues().getRawPositionValue(index);
			if (tmpValue != Float.MAX_VALUE)
			{
				value += tmpValue;
			}
		}
		return value;
	}

	/**
	 * Line state is set once, then each adjacent filled pair with both values found becomes one
	 * segment; isFirst is true only for the first segment drawn. Markers are drawn even when no
	 * segment was.
	 */
	public void drawLines(PageWriter writer, float[] sumPositionValues, int capLength, ArrayList siblings)
	{
		PlotArea plotArea = series.getPlotArea();

		boolean seen = false;

		Stacked100PercentLineValue f1;
		Stacked100PercentLineValue f2;

		float p1 = 0;
		float p2 = 0;

		boolean isFirst = true;

		if (positionValues != null)
		{
			if (positionValues.length > 0)
			{
				writer.setGraphicsMode();
				writer.setLineWidth(series.getWidth());
				writer.setStrokeColor(series.getColor());
				writer.setLineStyle(series.getLineStyle());
				writer.setLineCap(series.getLineCap());
				writer.setLineJoin(series.getLineJoin());

				if (positionValues != null)
				{
					if (positionValues.length > 0)
					{
						if (plotArea.getClipToPlotArea())
						{
							// Stops one short of the end because each step pairs index with index
							// + 1.
							for (int index = 0; index < positionValues.length - 1; index++)
							{
								if (Float.compare(positionValues[index], Float.MAX_VALUE) != 0
										&& Float.compare(positionValues[index + 1], Float.MAX_VALUE) != 0)
								{
									f1 = findValue(positionValues[index], index);
									f2 = findValue(positionValues[index + 1], index + 1);

									if (f1 != null && f2 != null)
									{
										seen = true;

										p1 = sumPositionValues(capLength, index, siblings);
										p2 = sumPositionValues(capLength, index + 1, siblings);

										f1.drawClippedSegment(writer, index, f2, sumPositionValues[index],
												sumPositionValues[index + 1], p1, p2, isFirst, pathOps[index],
												pathOps[index + 1]);

										isFirst = false;

									}
								}
							}
						}
						else
						{
							for (int index = 0; index < positionValues.length - 1; index++)
							{
								if (Float.compare(positionValues[index], Float.MAX_VALUE) != 0
										&& Float.compare(positionValues[index + 1], Float.MAX_VALUE) != 0)
								{
									f1 = findValue(positionValues[index], index);
									f2 = findValue(positionValues[index + 1], index + 1);

									if (f1 != null && f2 != null)
									{
										seen = true;

										p1 = sumPositionValues(capLength, index, siblings);
										p2 = sumPositionValues(capLength, index + 1, siblings);

										f1.drawSegment(writer, index, f2, sumPositionValues[index], sumPositionValues[index + 1], p1,
												p2, isFirst);

										isFirst = false;
									}
								}

							}
						}

						// One stroke covers every segment appended above, and is skipped when
						// nothing was drawn or the line style is none.
						if (seen)
						{
							if (series.getLineStyle() != LineStyle.getNone())
							{
								writer.write_S();
							}
						}
					}
				}

				// Markers come after the stroke so they are painted over the line.
				drawMarkers(plotArea, writer);
			}
		}

	}

	/**
	 * Walks the siblings below capLength from nearest to farthest and returns the baseline of the
	 * first one with a value at this position, or 0 when none has one or its value is not found.
	 */
	float findPreviousValue(ArrayList siblings, int capLength, int index)
	{
		float value = 0;

		StackedLineValue f;

		for (int i = capLength - 1; i >= 0; i--)
		{
			StackedLineSeriesElement series = (StackedLineSeriesElement) siblings.get(i);

			if (Float.compare(series.getValues().getFloatValue(index), Float.MAX_VALUE) != 0)
			{
				f = series.getValues().findValue(series.getValues().getFloatValue(index), index);

				if (f != null)
				{
					value = f.getBaseline();
				}
				else
				{
					value = 0;
				}

				break;

			}
		}

		return value;
	}

	/**
	 * Labels are built only for filled slots whose value is found; a value's own label overrides
	 * the series label. The text is prefix, then the enabled parts joined by the separator, then
	 * suffix.
	 */
	public void drawDataLabels(PageWriter writer, float[] sumPositionValues)
	{
		PercentageDataLabel dataLabel = null;

		if (series.getDataLabel() != null)
		{
			dataLabel = series.getDataLabel();
		}

		float x;
		float y;

		PlotArea plotArea = series.getPlotArea();

		for (int index = 0; index < positionValues.length; index++)
		{
			if (Float.compare(positionValues[index], Float.MAX_VALUE) != 0)
			{
				Stacked100PercentLineValue f = findValue(positionValues[index], index);

				if (f != null)
				{
					x = f.getXPosition();
					y = f.getYPosition();

					dataLabel = f.getDataLabel() != null ? f.getDataLabel() : series.getDataLabel();

					if (dataLabel != null)
					{
						if (plotArea.getClipToPlotArea())
						{
							// With clipping on, a label is drawn only when its y, nudged by 0.001,
							// lies within the plot area's vertical bounds.
							if (plotArea.getClipToPlotArea() && y + (float) .001 >= plotArea.getY()
									&& y + (float) .001 <= plotArea.getY() + plotArea.getHeight())
							{
								dataLabel.applyChartDefaults(plotArea.getChart());

								StringBuffer sb = new StringBuffer();
								sb.append(dataLabel.getPrefix());
								DecimalFormat df = new DecimalFormat(series.getValueFormat());

								if (dataLabel.getShowValue())
								{
									sb.append(df.format(f.getValue()));
								}

								if (dataLabel.getShowPosition())
								{
									// The separator is added only when some text already precedes
									// this part.
									if (sb.length() > 0)
									{
										sb.append(dataLabel.getSeperator() + series.getXAxis().getLabels2().getLabelText(index));
									}
									else
									{
										sb.append(series.getXAxis().getLabels2().getLabelText(index));
									}
								}

								if (dataLabel.getShowSeries())
								{
									if (sb.length() > 0)
									{
										sb.append(dataLabel.getSeperator() + series.getName());
									}
									else
									{
										sb.append(series.getName());
									}
								}

								if (dataLabel.getShowPercentage())
								{
									float p = 0;
									// DecimalFormat multiplies by 100 itself when its pattern
									// contains '%', so the ratio is scaled by hand only otherwise.
									// Example: value 25 of total 200 gives 0.125, which a pattern
									// such as 0.0% shows as 12.5%; without '%' the number
									// formatted is 12.5.
									int percIndex = series.getPercentageFormat().indexOf('%');
									df.applyPattern(series.getPercentageFormat());

									if (percIndex == -1)
									{
										p = f.getValue() / sumPositionValues[index] * 100;
									}
									else
									{
										p = f.getValue() / sumPositionValues[index];
									}

									if (sb.length() > 0)
									{
										sb.append(dataLabel.getSeperator() + df.format(p));
									}
									else
									{
										sb.append(df.format(p));
									}
								}

								sb.append(dataLabel.getSuffix());

								dataLabel.drawLabel(writer, x, y, new String(sb));
							}
						}
						else
						{
							dataLabel.applyChartDefaults(plotArea.getChart());

							StringBuffer sb = new StringBuffer();
							sb.append(dataLabel.getPrefix());
							DecimalFormat df = new DecimalFormat(series.getValueFormat());

							if (dataLabel.getShowValue())
							{
								sb.append(df.format(f.getValue()));
							}

							if (dataLabel.getShowPosition())
							{
								if (sb.length() > 0)
								{
									sb.append(dataLabel.getSeperator() + series.getXAxis().getLabels2().getLabelText(index));
								}
								else
								{
									sb.append(series.getXAxis().getLabels2().getLabelText(index));
								}
							}

							if (dataLabel.getShowSeries())
							{
								if (sb.length() > 0)
								{
									sb.append(dataLabel.getSeperator() + series.getName());
								}
								else
								{
									sb.append(series.getName());
								}
							}

							if (dataLabel.getShowPercentage())
							{
								float p = 0;
								int percIndex = series.getPercentageFormat().indexOf('%');
								df.applyPattern(series.getPercentageFormat());

								if (percIndex == -1)
								{
									p = f.getValue() / sumPositionValues[index] * 100;
								}
								else
								{
									p = f.getValue() / sumPositionValues[index];
								}

								if (sb.length() > 0)
								{
									sb.append(dataLabel.getSeperator() + df.format(p));
								}
								else
								{
									sb.append(df.format(p));
								}
							}

							sb.append(dataLabel.getSuffix());

							dataLabel.drawLabel(writer, x, y, new String(sb));
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the series marker at each filled slot whose value is found, first giving the marker
	 * the series color as border when it has none; that change stays on the marker.
	 */
	void drawMarkers(PlotArea plotArea, PageWriter writer)
	{
		if (series.getMarker() != null)
		{

			if (series.getMarker().getBorderColor() == null)
			{
				series.getMarker().setBorderColor(series.getColor());
			}

			Stacked100PercentLineValue f;

			float x = 0;
			float y = 0;

			float value = 0;
			float position = 0;

			for (int index = 0; index < positionValues.length; index++)
			{
				if (Float.compare(positionValues[index], Float.MAX_VALUE) != 0)
				{

					f = findValue(positionValues[index], index);

					if (f != null)
					{

						x = f.getXPosition();
						y = f.getYPosition();

						// No position was computed for this value; derive it from the axes
						if (x == 0 && y == 0)
						{
							value = f.getValue();

							// Uses indexOfValue, so the x comes from the first slot holding an
							// equal value.
							position = indexOfValue(f.getValue()) * series.getXAxis().getIntervalWidth();

							y = (value - series.getYAxis().getMinimum()) * series.getYAxis().getUnitLength() / series.getYAxis().getInterval2() + series.getYAxis().getUnitLength()
									* series.getYAxis().getOffset();

							y = plotArea.getHeight() + plotArea.getY() - y;

							x = plotArea.getX() + series.getXAxis().getIntervalWidth() * series.getXAxis().getOffset() + position;
						}

						// With clipping on, markers outside the plot area's vertical range are
						// skipped; with it off every marker is drawn.
						if (plotArea.getClipToPlotArea() && y <= plotArea.getY() + plotArea.getHeight() && y >= plotArea.getY())
						{
							series.getMarker().draw(writer, x, y);
						}
						else if (!plotArea.getClipToPlotArea())
						{
							series.getMarker().draw(writer, x, y);
						}
					}
				}
			}
		}
	}

	private static String duplicateMessage = transformString(transformChars(""));

	private static char[] transformChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			int xor = 0x2e;
			chars[0] = (char) (chars[0] ^ xor);
		}
		return chars;
	}

	private static String transformString(char[] chars)
	{
		for (int i = 0, length = chars.length; i < length; i++)
		{
			chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 21 : ((i % 5) == 1 ? 110 : ((i % 5) == 2 ? 47 : ((i % 5) == 3 ? 88 : 46)))));
		}
		return new String(chars).intern();
	}

}
