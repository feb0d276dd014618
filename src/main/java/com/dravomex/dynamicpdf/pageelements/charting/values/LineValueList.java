/*
 * Holds the values of one line series and turns them into a dense array of samples, indexed by x
 * position, that is then used to stroke the line, place markers and write data labels. Values are
 * added one by one, then populateSampleValues fills sampleValues, using Float.MAX_VALUE for
 * positions with no value. computeSegmentTypes must run after that and before drawLines when the
 * plot area clips, since clipped drawing reads segmentTypes. Drawing looks up each sample's
 * LineValue again by position and value, and drawMarkers stores computed coordinates back onto
 * those values.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LineValueList
{

	LineValueList(LineSeries series)
	{
		super();
		this.series = series;
	}

	/**
	 * Attaches the value to this list's series before the duplicate check, so even a rejected
	 * value ends up with its series set. Duplicates are found with ArrayList.contains, which uses
	 * equals, and raise GeneratorException. The list is created on the first add.
	 */
	void addValue(LineValue v)
	{
		

		v.setSeries(this.series);
		if (values != null)
		{
			if (!values.contains(v))
			{
				values.add(v);
			}
			else
			{
				throw new GeneratorException(
								duplicateMessage);

			}
		}
		else
		{
			values = new ArrayList();
			values.add(v);
		}
	}

	// Marks each point as 'x' (no value), 'm' (starts a segment) or 'l' (continues a segment).
	public void computeSegmentTypes()
	{
		// Example: samples [5, gap, 3, 4] give types m, x, m, l. A gap breaks the line, and the
		// next present value starts a new segment.
		this.segmentTypes = new char[this.sampleValues.length];
		for (int i = 0; i < this.segmentTypes.length; ++i)
		{
			this.segmentTypes[i] = 'x';
		}
		for (int i = 0; i < this.segmentTypes.length; ++i)
		{
			if (i == 0)
			{
				if (this.sampleValues[i] != Float.MAX_VALUE)
				{
					this.segmentTypes[i] = 'm';
				}
			}
			else if (this.sampleValues[i] != Float.MAX_VALUE
					)
			{
				if (this.segmentTypes[i - 1] == 'm')
				{
					this.segmentTypes[i] = 'l';
				}
				if (this.segmentTypes[i - 1] == 'x')
				{
					this.segmentTypes[i] = 'm';
				}
				if (this.segmentTypes[i - 1] == 'l')
				{
					this.segmentTypes[i] = 'l';
				}
			}
		}
	}

	LineSeries getSeries()
	{
		return series;
	}

	// Float.MAX_VALUE marks a position that has no value.
	public void populateSampleValues()
	{
		// The array starts at one slot per value, but indexed and date-time values may point past
		// that. In that case ensureCapacity grows the array before the write.
		this.sampleValues = new float[values.size()];
		for (int i = 0; i < this.sampleValues.length; ++i)
		{
			this.sampleValues[i] = Float.MAX_VALUE;
		}
		LineValue v = null;
		DateTimeLineValue dv = null;
		IndexedLineValue iv = null;
		for (int i = 0; i < values.size(); ++i)
		{
			v = (LineValue) this.values.get(i);
			if (v instanceof IndexedLineValue)
			{
				iv = (IndexedLineValue) v;
				if (iv.getPosition() < this.sampleValues.length)
				{
					this.sampleValues[iv.getPosition()] = iv.getValue();

				}
				else
				{
					ensureCapacity(iv.getPosition());
					sampleValues[iv.getPosition()] = iv.getValue();
				}
			}
			else if (v instanceof DateTimeLineValue)
			{
				dv = (DateTimeLineValue) v;
				int index = dv.indexOfPosition();
				if (index < this.sampleValues.length)
				{
					this.sampleValues[index] = dv.getValue();
				}
				else
				{
					ensureCapacity(index);
					this.sampleValues[index] = dv.getValue();
				}
			}
			else
			{
				// Plain values have no position of their own, so each takes its list order as its
				// position and records it with setIndex. findLineValue relies on that index later.
				this.sampleValues[i] = v.getValue();
				v.setIndex(i);
			}
		}
	}

	/**
	 * Grows the array to size+1, so that index size becomes valid. Example: with length 3 and
	 * position 5 the new length is 6, slots 0 to 2 are copied and slots 3 to 5 stay gaps.
	 */
	private void ensureCapacity(int size)
	{
		float[] temp = new float[size+1];
		for (int i = 0; i < temp.length; ++i)
		{
			temp[i] = Float.MAX_VALUE;
		}
		System.arraycopy(this.sampleValues, 0, temp, 0,
						this.sampleValues.length);
		this.sampleValues = temp;
	}

	float getValueAt(int index)
	{

		// Indexes past the end are treated as gaps rather than failing.
		if (sampleValues != null && index < sampleValues.length)
		{
			return sampleValues[index];
		}
		else
		{
			return Float.MAX_VALUE;
		}
	}

	ArrayList getValues()
	{

		return this.values;
	}

	/**
	 * Returns 0 both for gaps and for indexes past the end, so callers can add values without
	 * checking for the marker.
	 */
	float getValueOrZeroAt(int index)
	{
		if (this.sampleValues != null && index < sampleValues.length)
		{
			if (Float.compare(this.sampleValues[index],
							Float.MAX_VALUE) != 0)
			{
				return sampleValues[index];
			}
			else
			{
				return 0f;
			}
		}
		else
		{
			return 0f;
		}
	}

	int getValueCount()
	{
		return sampleValues.length;

	}

	/**
	 * Matches by position and exact float equality and returns the first match. Returns null if no
	 * value matches, for example when sampleValues was filled before a later change.
	 */
	LineValue findLineValue(float value, int index)
	{
		LineValue col = null;
		for (int i = 0; i < this.values.size(); ++i)
		{
			col = (LineValue) values.get(i);
			if (col instanceof DateTimeLineValue)
			{
				DateTimeLineValue dcol = (DateTimeLineValue) col;
				if (dcol.indexOfPosition() == index
								&& dcol.getValue() == value)
				{
					return col;
				}
			}
			else if (col instanceof IndexedLineValue)
			{
				IndexedLineValue col2 = (IndexedLineValue) col;
				if (col2.getPosition() == index && col2.getValue() == value)
				{
					return col;
				}
			}
			else
			{
				if (col.getIndex() == index && col.getValue() == value)
				{
					return col;
				}
			}

		}
		return null;

	}

	/**
	 * Returns 0 until populateSampleValues has run.
	 */
	int getPointCount()
	{
		if (sampleValues != null)
		{
			return sampleValues.length;
		}

		else
		{
			return 0;
		}
	}

	/**
	 * Returns the first index holding the value, so equal values at several positions all map to
	 * the first of them. Integer.MAX_VALUE means the value is not present.
	 */
	int indexOfValue(float value)
	{
		for (int i = 0; i < sampleValues.length; ++i)
		{
			if (value == sampleValues[i])
			{
				return i;
			}
		}
		return Integer.MAX_VALUE;
	}

	private ArrayList values;
	private LineSeries series;
	private float[] sampleValues;
	private ArrayList pendingValues;
	private char[] segmentTypes;
	public LineValue getLineValue(int index)
	{
		if (values != null && index < this.size())
		{
			return (LineValue) values.get(index);
		}
		else
		{
			return null;
		}
	}

	public int size()
	{
		if (this.values == null)
		{
			return 0;
		}
		return this.values.size();
	}

	ArrayList getPendingValues()
	{
		return this.pendingValues;
	}

	/**
	 * Walks back from the series before curseries to the first one with a value at this index, and
	 * returns that value's end Y. It returns 0 if no earlier series has a value there, or if the
	 * lookup finds no matching LineValue.
	 */
	float findPreviousValue(ArrayList seriesList, int curseries, int index)
	{
		LineValue value = null;
		LineSeries series = null;
		for (int i = curseries - 1; i >= 0; --i)
		{
			series = (LineSeries) seriesList.get(i);
			if (Float.compare(series.getLineValueList().getValueAt(index),
							Float.MAX_VALUE) != 0)
			{
				value = series.getLineValueList().findLineValue(
								series.getLineValueList().getValueAt(index), index);
				break;
			}
		}
		if (value != null)
		{
			return value.getEndY();
		}
		else
		{
			return 0f;
		}
	}

	public void writeDataLabels(PageWriter writer)
	{
		float x = 0f;
		float y = 0f;
		LineValue value = null;
		ValuePositionDataLabel pos = null;
		if (this.series.getDataLabel() != null)
		{
			pos = this.series.getDataLabel();
		}
		PlotArea plotArea = this.series.getPlotArea();
		for (int i = 0; i < this.sampleValues.length; ++i)
		{
			if (Float.compare(this.sampleValues[i], Float.MAX_VALUE) != 0)
			{
				value = this.findLineValue(this.sampleValues[i], i);
				if (value != null)
				{
					// A value's own label settings win over the series' settings. Values with
					// neither get no label.
					pos = value.getDataLabel() != null ? value.getDataLabel() : this.series.getDataLabel();
					if (pos != null)
					{
						x = value.getX();
						y = value.getY();
						// Zero x and y means no position has been stored yet, so it is worked out
						// from the axes. Example: minimum 0, unit length 20, interval 10, offset 0
						// and value 25 give liney 50. With plot Y 100 and height 200, y becomes
						// 250, because y here counts down from the plot's bottom edge.
						if (x == 0 && y == 0)
						{
							float lineval = value.getValue();
							float linex = this.indexOfValue(value.getValue())
											* this.series.getXAxis2()
															.getIntervalWidth();
							float liney = ((lineval - this.series.getYAxis2()
											.getMinimum())
											* this.series.getYAxis2()
															.getUnitLength() / this.series
											.getYAxis2().getInterval2())
											+ (this.series.getYAxis2().getUnitLength() * this.series
															.getYAxis2().getOffset());
							y = plotArea.getHeight() + plotArea.getY() - liney;
							x = plotArea.getX()
											+ (this.series.getXAxis2().getIntervalWidth() * this.series
															.getXAxis2()
															.getOffset()) + linex;
						}
						// When clipping, labels whose y lies outside the plot area's vertical
						// range are skipped. The 0.001 term lets points sitting just on an edge
						// still pass.
						if ((!plotArea.getClipToPlotArea())
										|| ((plotArea.getClipToPlotArea())
														&& (y + 0.001f) >= plotArea
																		.getY() && (y + 0.001f) <= (plotArea
														.getY() + plotArea
														.getHeight())))
						{
							pos.applyChartDefaults(plotArea.getChart());
							StringBuffer buffer = new StringBuffer();
							buffer.append(pos.getPrefix());
							if (pos.getShowValue())
							{
								DecimalFormat format = new DecimalFormat(
												this.series.getValueFormat());
								buffer.append(format.format(value.getValue()));
							}
							if (pos.getShowPosition())
							{
								// The separator goes in only if the buffer already holds text, and
								// that includes a non-empty prefix.
								if (buffer.length() > 0)
								{
									buffer.append(pos.getSeperator()
													+ this.series.getXAxis2()
																	.getLabels2().getLabelText(i));

								}
								else
								{
									buffer.append(this.series.getXAxis2().getLabels2().getLabelText(
													i));
								}
							}
							if (pos.getShowSeries())
							{
								if (buffer.length() > 0)
								{
									buffer.append(pos.getSeperator()
													+ this.series.getName());

								}
								else
								{
									buffer.append(this.series.getName());
								}
							}
							buffer.append(pos.getSuffix());

							pos.drawLabel(writer, x, y, new String(buffer));
						}
					}
				}
			}
		}
	}

	void drawMarkers(PlotArea plotArea, PageWriter writer)
	{
		float x = 0f;
		float y = 0f;
		LineValue value = null;
		if (this.series.getMarker() != null)
		{
			// Sets the series colour on the shared marker as its border colour, if it has none.
			// This changes the marker object itself, not only this drawing.
			if (this.series.getMarker().getBorderColor() == null)
			{
				this.series.getMarker()
								.setBorderColor(this.series.getColor());
			}
			for (int i = 0; i < this.sampleValues.length; ++i)
			{
				if (Float.compare(this.sampleValues[i], Float.MAX_VALUE) != 0)
				{
					value = this.findLineValue(sampleValues[i], i);
					if (value != null)
					{
						x = value.getX();
						y = value.getY();
						if (x == 0 && y == 0)
						{
							float lineval = value.getValue();
							float linex = this.indexOfValue(value.getValue())
											* this.series.getXAxis2()
															.getIntervalWidth();
							float liney = ((lineval - this.series.getYAxis2()
											.getMinimum())
											* this.series.getYAxis2()
															.getUnitLength() / this.series
											.getYAxis2().getInterval2())
											+ (this.series.getYAxis2().getUnitLength() * this.series
															.getYAxis2().getOffset());
							y = plotArea.getHeight() + plotArea.getY() - liney;
							x = plotArea.getX()
											+ (this.series.getXAxis2().getIntervalWidth() * this.series
															.getXAxis2()
															.getOffset()) + linex;
						}
						// Stores the computed position on the value, so later calls read non-zero
						// coordinates and skip working them out again.
						value.setX(x);
						value.setY(y);
						if ((plotArea.getClipToPlotArea()
										&& y <= (plotArea.getY() + plotArea
														.getHeight()) && y >= plotArea
										.getY())
										|| (!plotArea.getClipToPlotArea()))
						{

							this.series.getMarker().draw(writer, x, y);
						}
					}
				}

			}
		}
	}

	public void drawLines(PageWriter writer)
	{
		boolean inpath = false;
		LineValue v1 = null;
		LineValue v2 = null;
		boolean segmentStarted = true;
		PlotArea plotArea = this.series.getPlotArea();
		if (this.sampleValues != null && this.sampleValues.length > 0)
		{
			writer.setGraphicsMode();
			writer.setLineWidth(this.series.getWidth());
			writer.setStrokeColor(this.series.getColor());
			writer.setLineStyle(this.series.getLineStyle());
			writer.setLineCap(this.series.getLineCap());
			writer.setLineJoin(this.series.getLineJoin());

			// Clipped drawing stops at whichever is smaller, the number of samples or the x-axis
			// interval count. It passes segment types so each segment knows whether it starts or
			// continues a path.
			if (plotArea.getClipToPlotArea())
			{
				float numpoints = 0f;
				if (sampleValues.length < plotArea.getXAxis().getIntervalCount())
				{
					numpoints = sampleValues.length;
				}
				else
				{
					numpoints = plotArea.getXAxis().getIntervalCount();
				}
				for (int curpoint = 0; curpoint < numpoints - 1; ++curpoint)
				{
					if (curpoint <= sampleValues.length - 1)
					{
						if (Float.compare(sampleValues[curpoint],
										Float.MAX_VALUE) != 0
										&& Float.compare(
														sampleValues[curpoint + 1],
														Float.MAX_VALUE) != 0)
						{
							v1 = this.findLineValue(sampleValues[curpoint],
											curpoint);
							v2 = this.findLineValue(sampleValues[curpoint + 1],
											curpoint + 1);
							if (v1 != null && v2 != null)
							{
								inpath = true;
								v1.drawSegment(writer, curpoint, v2,
												segmentTypes[curpoint],
												segmentTypes[curpoint
																+ 1],
												segmentStarted);
							}
							// Once a pair is present, later segments continue the same path until
							// a gap. This happens even when no LineValue was found for the pair.
							segmentStarted = false;
						}
						else
						{

							// A gap strokes the path drawn so far, so that the next present pair
							// starts a fresh path.
							if (!segmentStarted)
							{
								writer.write_S();
								segmentStarted = true;
							}

						}
					}
				}
			}
			else
			{
				for (int curpoint = 0; curpoint < sampleValues.length - 1; ++curpoint)
				{
					if (Float.compare(sampleValues[curpoint], Float.MAX_VALUE) != 0
									&& Float.compare(sampleValues[curpoint + 1],
													Float.MAX_VALUE) != 0)
					{
						v1 = this.findLineValue(sampleValues[curpoint],
										curpoint);
						v2 = this.findLineValue(sampleValues[curpoint + 1],
										curpoint + 1);
						if (v1 != null && v2 != null)
						{
							inpath = true;
							v1.drawSimpleSegment(writer, curpoint, v2,
											segmentStarted);
						}
						segmentStarted = false;
					}
					else
					{
						if (!segmentStarted)
						{
							writer.write_S();
							segmentStarted = true;
						}
					}
				}
			}
		}

		// Strokes the last open path, unless nothing was drawn or the series' line style is none.
		if ((inpath) && (this.series.getLineStyle() != LineStyle.getNone()))
		{
			writer.write_S();

		}
		// Markers are drawn after the lines so they appear on top of them.
		this.drawMarkers(plotArea, writer);
	}

private static final String duplicateMessage = xorDecode(toXorChars(""));

/**
 * Turns the text into a char array. Only a one-character input has its single char XORed with a
 * fixed value.
 */
private static char[] toXorChars(String encoded) {
   char[] chars = encoded.toCharArray();
   if (chars.length == 1) { 
    chars[0] = (char) (chars[0] ^ 0x3a);
   }
   return chars;
}

/**
 * XORs each char with a key chosen by its position modulo 5, cycling through five fixed keys, then
 * returns the interned string.
 */
private static String xorDecode(char[] chars) {
	 for (int i = 0; i < chars.length; i++) {
	  int key;
	  switch (i % 5) {
	   case 0:
	    key = 70;
	    break;
	   case 1:
	    key = 52;
	    break;
	   case 2:
	    key = 68;
	    break;
	   case 3:
	    key = 83;
	    break;
	   default:
	    key = 58;
	    break;
	  }
	  chars[i] = (char) (chars[i] ^ key);
	 }
	 return new String(chars).intern();
}

}
