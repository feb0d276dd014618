/*
 * Holds one scatter data point, an X value, a Y value and an optional data label, and turns it
 * into path commands for its series' line. Values map to page coordinates through the series' axes
 * and plot area: X grows rightward from the area's left edge, and larger Y values get smaller page
 * Y, measured up from the area's bottom edge (area Y plus height). writeSegmentTo takes a pair of
 * consecutive values, caches both positions, sorts the two endpoints against the axis ranges into
 * one of 29 cases, and writes move and line commands to edge crossings found by linear
 * interpolation. writePoint adds a single unclipped point to the path. setSeries must run before
 * any position or writing method, and the static StackedLineValue.flag changes where both writing
 * methods stop.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.XYScatterDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;

/**
 * Represents a data point in a scatter series.
 */
public class XYScatterValue
{
	/**
	 * Data values in axis units, fixed after construction because only getters exist for them.
	 */
	private float scatterYValue;
	private float scatterXValue;
	/**
	 * Null by default; set only through the three-argument constructor or setDataLabel.
	 */
	private XYScatterDataLabel dataLabel = null;
	/**
	 * Page coordinates last computed by writeSegmentTo or writePoint; they stay 0 until one of
	 * those runs for this value.
	 */
	private float plotX;
	private float plotY;
	/**
	 * Supplies the axes and plot area that every position calculation reads; null until setSeries
	 * is called.
	 */
	private XYScatterSeries series;

	/**
	 * Initializes an instance of the XYScatterValue class.
	 * @param scatterXValue the X value of this data point.
	 * @param scatterYValue the Y value of this data point.
	 */
	public XYScatterValue( float scatterYValue, float scatterXValue )
	{
		// The first argument becomes the Y value and the second the X value, so callers pass Y
		// before X.
		this.scatterYValue = scatterYValue;
		this.scatterXValue = scatterXValue;
	}	
	/**
	 * Initializes an instance of the XYScatterValue class.
	 * @param scatterXValue the X value of this data point.
	 * @param scatterYValue the Y value of this data point.
	 * @param dataLabel the XYScatterDataLabel that will render for this data point.
	 */
	public XYScatterValue(float scatterYValue, float scatterXValue, XYScatterDataLabel dataLabel)
	{
		// Same Y-then-X argument order as the two-argument constructor; a null label leaves the
		// field as it would be by default.
		this.dataLabel = dataLabel;
		this.scatterYValue = scatterYValue;		
		this.scatterXValue = scatterXValue;
	}
	/**
	 * Gets the XYScatterDataLabel that will render for this data point.
	 * @return an XYScatterDataLabel.
	 */
	public XYScatterDataLabel getDataLabel()
	{
		return dataLabel;
	}
	/**
	 * Sets the XYScatterDataLabel that will render for this data point.
	 * @param dataLabel the XYScatterDataLabel that will render for this data point.
	 */
	public void setDataLabel(XYScatterDataLabel dataLabel)
	{
		this.dataLabel = dataLabel;
	}
	
	/**
	 * Gets the Y value of this scatter value.
	 * @return a float value.
	 */
	public float getScatterYValue()
	{
		return scatterYValue;
	}
	/**
	 * Gets the X value of this scatter value.
	 * @return a float value.
	 */
	public float getScatterXValue()
	{
		return scatterXValue;
	}
	
	/**
	 * Written by writeSegmentTo, both for this value and for the value before it, and by
	 * writePoint, so the last drawn position can be read back through getPlotX and getPlotY.
	 */
	void setPlotY(float plotY)
	{
		this.plotY = plotY;
	}
	
	float getPlotY()
	{
		return plotY;
	}
	
	void setPlotX(float plotX)
	{
		this.plotX = plotX;
	}
	
	float getPlotX()
	{
		return plotX;
	}

	// The page position of this value on its series' axes, as writePoint places it. Markers and
	// labels read it, also where no segment was drawn (a single value in a clipped plot area).
	float getPixelX()
	{
		XAxis xAxis = series.getXAxis();
		// Scales the offset from the axis minimum by intervalWidth / interval2 and adds the area's
		// left edge. Example: left 50, minimum 0, intervalWidth 40, interval2 10, value 25 gives
		// 50 + 25 * 40 / 10 = 150. Nothing is clamped, so a value below the minimum lands left of
		// the area.
		return series.getPlotArea().getX() + ((this.scatterXValue - xAxis.getMinimum()) * xAxis.getIntervalWidth()) / xAxis.getInterval2();
	}

	float getPixelY()
	{
		YAxis yAxis = series.getYAxis();
		PlotArea area = series.getPlotArea();
		// The scaled offset is subtracted from the area's bottom edge. Example: Y 20, height 200,
		// minimum 0, unitLength 30, interval2 5, value 10 gives 220 - 10 * 30 / 5 = 160.
		return (area.getHeight() + area.getY()) - ((this.scatterYValue - yAxis.getMinimum()) * yAxis.getUnitLength()) / yAxis.getInterval2();
	}
	
	/**
	 * Must run before getPixelX, getPixelY, writeSegmentTo or writePoint, because each of them
	 * dereferences series.
	 */
	void setSeries(XYScatterSeries series)
	{
		this.series = series;
	}
	
	// X coordinate at which the line through (X1, Y1) and (X2, Y2) reaches Y3; X3 is not used.
	private float interpolateX(float X1, float Y1, float X2, float Y2, float X3, float Y3)
	{
		float newX;
		// Solves Y3 = Y1 + m * (x - X1) for x, with slope m = (Y2 - Y1) / (X2 - X1). Example: the
		// line from (0, 0) to (10, 20) reaches Y3 = 5 at 5 / 2 + 0 = 2.5. Float division does not
		// throw, so a horizontal line (Y1 == Y2) gives an infinite or NaN result.
		newX = (Y3 - Y1) / ((Y2 - Y1) / (X2 - X1)) + X1;
		return newX;
	}
	
	// Y coordinate at which the line through (X1, Y1) and (X2, Y2) reaches X3; Y3 is not used.
	private float interpolateY(float X1, float Y1, float X2, float Y2, float X3, float Y3)
	{
		float newY;
		// Expands to Y1 + m * (X3 - X1), with m = (Y2 - Y1) / (X2 - X1). Example: the line from
		// (0, 0) to (10, 20) at X3 = 4 gives 8. A vertical line (X1 == X2) makes m infinite or
		// NaN.
		newY = -1 * (( Y2 - Y1) / (X2 - X1)) * X1 + ( Y2 - Y1) / (X2 - X1) * X3 + Y1;
		return newY;
	}
	
	/**
	 * Writes the part of the segment from this value to nextValue that lies in the plot area. When
	 * count is 0, cases whose segment starts at this value begin with write_m_. For any other
	 * count they only append write_l_, relying on the path's current point being this value's
	 * position. Cases that enter from outside always start a new subpath with write_m_ at the edge
	 * crossing. nextValue must be non-null, and its position is computed with this value's series.
	 */
	void writeSegmentTo(PageWriter writer, int count, int count2, boolean isLineStyle, XYScatterValue nextValue)
	{
		// Read once per call. While it is 0, the first matching test below fixes segLocation.
		// Otherwise every test runs and the last one that matches decides.
		int flag = StackedLineValue.flag;
		XAxis xAxis= series.getXAxis();
		YAxis yAxis= series.getYAxis();
		float xMinimum = xAxis.getMinimum();
		float xMaximum = xAxis.getMaximum();
		float yMinimum = yAxis.getMinimum();
		float yMaximum = yAxis.getMaximum();
		
		// Stays 0 when no pattern matches; that reaches default, and nothing is drawn.
		int segLocation = 0;
		float X1;
		float Y1;
		float X2;
		float Y2;
		// Scratch points for edge crossings. Several interpolate calls pass one of them as the
		// ignored argument, so the starting value of 0 never affects a result.
		float X3 = 0.0f;
		float Y3 = 0.0f;
		float X4 = 0.0f;
		float Y4 = 0.0f;
		
		PlotArea area = series.getPlotArea();
		float xAxisLeft = area.getX();
		float xAxisTop = area.getY(); 
		float xAxisWidth = area.getWidth();
		float yAxisHeight = area.getHeight();
		
		// Same mapping as getPixelX and getPixelY. The result is cached before any drawing test,
		// so positions are stored even when the segment is rejected or lines are off.
		float tempX1 = ((this.scatterXValue - xMinimum) * xAxis.getIntervalWidth()) / xAxis.getInterval2();
		float tempY1 = ((yAxisHeight + xAxisTop ) - ((this.scatterYValue - yMinimum) * yAxis.getUnitLength()) / yAxis.getInterval2());
		X1 = area.getX() + tempX1;
		Y1 = tempY1;
		setPlotY(Y1);
		setPlotX(X1);
		
		// The next value's position is computed and cached as well, so a value that only ever
		// appears as nextValue still gets plot coordinates.
		float tempX2 = ((nextValue.getScatterXValue() - xMinimum) * xAxis.getIntervalWidth()) / xAxis.getInterval2();
		float tempY2 = ((yAxisHeight + xAxisTop) - ((nextValue.getScatterYValue() - yMinimum) * yAxis.getUnitLength()) / yAxis.getInterval2());
		X2 = xAxisLeft  + tempX2;
		Y2 = tempY2;			
		nextValue.setPlotY(Y2);
		nextValue.setPlotX(X2);
		
		if (isLineStyle)
		{
			// Nothing is written unless the caller asks for lines and the series' line style is
			// not the none style.
			if (series.getLineStyle() != LineStyle.getNone())
			{
				// Quick rejection in page coordinates: when both ends lie beyond the same edge,
				// the segment cannot cross the area. Example: left edge 50 with X1 = 30 and X2 =
				// 40 returns here.
				if (X1 < xAxisLeft && X2 < xAxisLeft)
				{
					return;
				}
				if (X1 > xAxisLeft + xAxisWidth && X2 > xAxisLeft + area.getWidth())
				{
					return;
				}
				// area.getY() is where yMaximum maps, because larger values get smaller page Y.
				// This test rejects pairs wholly beyond that edge, and the next test rejects pairs
				// wholly beyond area.getY() + height.
				if (Y1 < area.getY() && Y2 < area.getY())
				{
					return;
				}
				if (Y1 > area.getY() + area.getHeight() && Y2 > area.getY() + area.getHeight())
				{
					return;
				}
				// The tests below compare raw data values with the axis minimum and maximum, not
				// page coordinates. The bounds are inclusive, so a value exactly on a bound counts
				// as inside.
				float Y1Value = this.scatterYValue;
				float Y2Value = nextValue.getScatterYValue();
				float X1Value = this.scatterXValue;
				float X2Value = nextValue.getScatterXValue();
				
				// Classifies where both end points lie relative to the axis ranges.
				classify:
				{
					// Case 1: both values inside both ranges. Tests run in this order. Example
					// with both ranges 0 to 10: the pair (12, 5) to (5, 5) fails cases 1 to 4 and
					// matches case 5. No later test matches it either, so 5 stands whatever the
					// flag is.
					if (Y1Value >= yMinimum && Y1Value <= yMaximum && X1Value <= xMaximum && X1Value >= xMinimum &&
						Y2Value <= yMaximum && Y2Value >= yMinimum && X2Value >= xMinimum && X2Value <= xMaximum)
					{
						segLocation = 1;
						if (flag == 0)
							break classify;
					}
					// Case 2: the pair crosses the whole width, right to left, with both Y values
					// inside the range.
					if (X1Value > xMaximum && X2Value < xMinimum &&
						Y1Value <= yMaximum && Y1Value >= yMinimum &&
						Y2Value >= yMinimum && Y2Value <= yMaximum)
					{
						segLocation = 2;
						if (flag == 0)
							break classify;
					}
					// Case 3: the first value is past the X maximum and the second below the Y
					// minimum; the other coordinates are unrestricted. The drawing code therefore
					// checks that the crossings really fall on the area.
					if (X1Value > xMaximum && Y2Value < yMinimum)
					{
						segLocation = 3;
						if (flag == 0)
							break classify;
					}
					// Case 4: as case 3, but the second value is above the Y maximum.
					if (X1Value > xMaximum && Y2Value > yMaximum)
					{
						segLocation = 4;
						if (flag == 0)
							break classify;
					}
					// Case 5: only the first value is out, past the X maximum.
					if (X1Value > xMaximum &&
						Y1Value <= yMaximum && Y1Value >= yMinimum &&
						Y2Value <= yMaximum && Y2Value >= yMinimum &&
						X2Value >= xMinimum && X2Value <= xMaximum)
					{
						segLocation = 5;
						if (flag == 0)
							break classify;
					}
					// Case 6: mirror of case 2, crossing the width left to right.
					if (X1Value < xMinimum && X2Value > xMaximum &&
						Y1Value <= yMaximum && Y1Value >= yMinimum &&
						Y2Value >= yMinimum && Y2Value <= yMaximum)
					{
						segLocation = 6;
						if (flag == 0)
							break classify;
					}
					// Case 7: the first value is left of the X minimum, and the second is below
					// the Y minimum but inside the X range.
					if (X1Value < xMinimum && Y2Value < yMinimum &&
						Y1Value >= yMinimum && Y1Value <= yMaximum &&
						X2Value <= xMaximum&& X2Value >= xMinimum)
					{
						segLocation = 7;
						if (flag == 0)
							break classify;
					}
					// Case 8: the first value is left of the X minimum and the second above the Y
					// maximum.
					if (X1Value < xMinimum && Y2Value > yMaximum)
					{
						segLocation = 8;
						if (flag == 0)
							break classify;
					}
					// Case 9: only the first value is out, left of the X minimum.
					if (X1Value < xMinimum &&
						Y1Value <= yMaximum &&  Y1Value >= yMinimum &&
						Y2Value <= yMaximum && Y2Value >= yMinimum &&
						X2Value >= xMinimum && X2Value <= xMaximum)
					{
						segLocation = 9;
						if (flag == 0)
							break classify;
					}
					// Cases 10 and 11: the first value is below the Y minimum, and the second is
					// beyond the X maximum or the X minimum.
					if (Y1Value < yMinimum &&
						X2Value > xMaximum)
					{
						segLocation = 10;
						if (flag == 0)
							break classify;
					}
					if (Y1Value < yMinimum &&
						X2Value < xMinimum)
					{
						segLocation = 11;
						if (flag == 0)
							break classify;
					}
					// Case 12: the pair crosses the whole height, from below the minimum to above
					// the maximum, within the X range.
					if (Y1Value < yMinimum &&
						Y2Value > yMaximum &&
						X1Value <= xMaximum && X1Value >= xMinimum &&
						X2Value <= xMaximum && X2Value >= xMinimum)
					{
						segLocation = 12;
						if (flag == 0)
							break classify;
					}
					// Case 13: the first value is below the Y minimum and the second is inside.
					// The first value's X may be in or out of range, and the drawing code splits
					// on that.
					if (Y1Value < yMinimum &&
						Y2Value <= yMaximum && Y2Value >= yMinimum &&
						X2Value >= xMinimum && X2Value <= xMaximum)
					{
						segLocation = 13;
						if (flag == 0)
							break classify;
					}
					// Cases 14 and 15: the first value is above the Y maximum within the X range,
					// and the second is beyond the X maximum or the X minimum.
					if (Y1Value > yMaximum &&
						X1Value <= xMaximum &&  X1Value >= xMinimum &&
						X2Value > xMaximum)
					{
						segLocation = 14;
						if (flag == 0)
							break classify;
					}
					if (Y1Value > yMaximum &&
						X2Value < xMinimum &&
						X1Value <= xMaximum && X1Value >= xMinimum &&
						Y2Value <= yMaximum && Y2Value >= yMinimum)
					{
						segLocation = 15;
						if (flag == 0)
							break classify;
					}
					// Case 16: mirror of case 12, from above the maximum to below the minimum.
					if (Y1Value > yMaximum &&
						Y2Value < yMinimum &&
						X1Value <= xMaximum && X1Value >= xMinimum &&
						X2Value <= xMaximum && X2Value >= xMinimum)
					{
						segLocation = 16;
						if (flag == 0)
							break classify;
					}
					// Case 17: the first value is above the Y maximum with any X, and the second
					// is inside.
					if (Y1Value > yMaximum &&
						Y2Value <= yMaximum && Y2Value >= yMinimum &&
						X2Value >= xMinimum && X2Value <= xMaximum)
					{
						segLocation = 17;
						if (flag == 0)
							break classify;
					}
					// Cases 18 and 19: the first value is inside, and the second is beyond the X
					// maximum or the X minimum with its Y inside.
					if (Y1Value <= yMaximum && Y1Value >= yMinimum &&
						X1Value <= xMaximum && X1Value >= xMinimum &&
						X2Value > xMaximum &&
						Y2Value >= yMinimum && Y2Value <= yMaximum)
					{
						segLocation = 18;
						if (flag == 0)
							break classify;
					}
					if (Y1Value <= yMaximum && Y1Value >= yMinimum &&
						X1Value <= xMaximum && X1Value >= xMinimum &&
						X2Value < xMinimum &&
						Y2Value >= yMinimum && Y2Value <= yMaximum)
					{
						segLocation = 19;
						if (flag == 0)
							break classify;
					}
					// Cases 20 and 21: the first value is inside, and the second is above the Y
					// maximum or below the Y minimum with any X.
					if (Y1Value <= yMaximum && Y1Value >= yMinimum &&
						X1Value <= xMaximum && X1Value >= xMinimum &&
						Y2Value > yMaximum)
					{
						segLocation = 20;
						if (flag == 0)
							break classify;
					}
					if (Y1Value <= yMaximum && Y1Value >= yMinimum &&
						X1Value <= xMaximum && X1Value >= xMinimum &&
						Y2Value < yMinimum)
					{
						segLocation = 21;
						if (flag == 0)
							break classify;
					}
					// Cases 22 to 25: the two values lie beyond diagonally opposite corners of the
					// ranges.
					if (Y1Value > yMaximum && X1Value < xMinimum &&
						Y2Value < yMinimum && X2Value > xMaximum)
					{
						segLocation = 22;
						if (flag == 0)
							break classify;
					}
					if (Y1Value > yMaximum && X1Value > xMaximum &&
						Y2Value < yMinimum && X2Value < xMinimum)
					{
						segLocation = 23;
						if (flag == 0)
							break classify;
					}
					if (Y2Value > yMaximum && X2Value < xMinimum &&
						Y1Value < yMinimum && X1Value > xMaximum)
					{
						segLocation = 24;
						if (flag == 0)
							break classify;
					}
					if (Y2Value > yMaximum && X2Value > xMaximum &&
						Y1Value < yMinimum && X1Value < xMinimum)
					{
						segLocation = 25;
						if (flag == 0)
							break classify;
					}
					// Cases 26 and 27: the first value is within the X range but beyond one Y
					// bound, and the second is beyond the other Y bound and outside the X range.
					if (X1Value <= xMaximum && X1Value >= xMinimum &&
						Y1Value < yMinimum &&
						(X2Value > xMaximum || X2Value < xMinimum)  &&
						Y2Value > yMaximum)
					{
						segLocation = 26;
						if (flag == 0)
							break classify;
					}
					if (X1Value <= xMaximum && X1Value >= xMinimum &&
						Y1Value > yMaximum &&
						(X2Value > xMaximum || X2Value < xMinimum) &&
						Y2Value < yMinimum)
					{
						segLocation = 27;
						if (flag == 0)
							break classify;
					}
					// Cases 28 and 29: the first value is within the Y range but beyond one X
					// bound, and the second is beyond the other X bound and outside the Y range.
					if (Y1Value <= yMaximum && Y1Value >= yMinimum &&
						X1Value > xMaximum &&
						(Y2Value > yMaximum || Y2Value < yMinimum) &&
						X2Value < xMinimum)
					{
						segLocation = 28;
						if (flag == 0)
							break classify;
					}
					if (Y1Value <= yMaximum && Y1Value >= yMinimum &&
						X1Value < xMinimum && 
						(Y2Value > yMaximum || Y2Value < yMinimum) &&
						X2Value > xMaximum) 
						segLocation = 29;
				}
				
				// While flag is set, each case falls through into the next one.
				switch(segLocation)
				{
					case 1: // Segment fully inside the plot area
						// Only a path's first segment moves to its start; any other count extends
						// the existing path.
						if (count == 0)
						{
							writer.write_m_(X1, Y1);
							writer.write_l_(X2, Y2);
							if (flag == 0)
								return;
						}
						// Runs directly when count is not 0. With the flag set, it also runs after
						// the branch above and repeats the line to the same point.
						writer.write_l_(X2, Y2);
						if (flag == 0)
							return;

					case 2:
					{
						// Both Y values are in range and the X values straddle the area, so by
						// linearity both vertical-edge crossings lie within the height. The line
						// runs from the right-edge crossing to the left-edge crossing, in the
						// direction of travel.
						float edgeX = xAxisLeft + xAxisWidth;
						X4 = xAxisLeft;
						Y3 = interpolateY(X1, Y1, X2, Y2, edgeX, Y3);
						float crossY = interpolateY(X1, Y1, X2, Y2, X4, Y4);
						writer.write_m_(edgeX, Y3);
						writer.write_l_(X4, crossY);
						if (flag == 0)
							return;
					}

					case 3:
					{
						float edgeX = xAxisLeft + xAxisWidth;
						float edgeY = xAxisTop + yAxisHeight;
						Y3 = interpolateY(X1, Y1, X2, Y2, edgeX, Y3);
						X4 = interpolateX(X1, Y1, X2, Y2, X4, edgeY);
						// The line can pass outside the bottom-right corner. When the right-edge
						// crossing Y3 or the bottom-edge crossing X4 falls off the area, nothing
						// is drawn.
						if (!(X4 <= xAxisLeft + xAxisWidth) || !(X4 >= xAxisLeft)
							|| !(Y3 >= xAxisTop) || !(Y3 <= xAxisTop + area.getHeight()))
							return;
						writer.write_m_(edgeX, Y3);
						writer.write_l_(X4, edgeY);
						if (flag == 0)
							return;
					}

					case 4:
					{
						float edgeX = xAxisLeft + xAxisWidth;
						// Right edge to top edge; the top edge is the area's Y, where yMaximum
						// maps. Uses the same off-area rejection as case 3.
						Y4 = xAxisTop;
						Y3 = interpolateY(X1, Y1, X2, Y2, edgeX, Y3);
						float crossX = interpolateX(X1, Y1, X2, Y2, X4, Y4);
						if (!(crossX <= xAxisLeft + xAxisWidth) || !(crossX >= xAxisLeft)
							|| !(Y3 >= xAxisTop) || !(Y3 <= xAxisTop + area.getHeight()))
							return;
						writer.write_m_(edgeX, Y3);
						writer.write_l_(crossX, Y4);
						if (flag == 0)
							return;
					}

					case 5:
					{
						// Guard for fall-through while the flag is set. A pair actually classified
						// as case 5 always has its first Y value in range.
						if (!(Y1Value <= yMaximum) || !(Y1Value >= yMinimum))
							return;
						// Starts a new subpath at the right-edge crossing and runs to the second
						// value, whatever count is.
						float edgeX = xAxisLeft + xAxisWidth;
						Y3 = interpolateY(X1, Y1, X2, Y2, edgeX, Y3);
						writer.write_m_(edgeX, Y3);
						writer.write_l_(X2, Y2);
						if (flag == 0)
							return;
					}

					case 6:
					{
						// Mirror of case 2: from the left-edge crossing to the right-edge
						// crossing.
						float edgeX = xAxisLeft;
						X4 = xAxisLeft + xAxisWidth;
						Y3 = interpolateY(X1, Y1, X2, Y2, edgeX, Y3);
						float crossY = interpolateY(X1, Y1, X2, Y2, X4, Y4);
						writer.write_m_(edgeX, Y3);
						writer.write_l_(X4, crossY);
						if (flag == 0)
							return;
					}

					case 7:
					{
						// Left edge to bottom edge, rejected when either crossing falls off the
						// area.
						float edgeX = xAxisLeft;
						float edgeY = xAxisTop + yAxisHeight;
						Y3 = interpolateY(X1, Y1, X2, Y2, edgeX, Y3);
						X4 = interpolateX(X1, Y1, X2, Y2, X4, edgeY);
						if (!(X4 <= xAxisLeft + xAxisWidth) || !(X4 >= xAxisLeft)
							|| !(Y3 >= xAxisTop) || !(Y3 <= xAxisTop + area.getHeight()))
							return;
						writer.write_m_(edgeX, Y3);
						writer.write_l_(X4, edgeY);
						if (flag == 0)
							return;
					}

					case 8:
					{
						// Left edge to top edge, with the same rejection rule.
						float edgeX = xAxisLeft;
						Y4 = xAxisTop;
						Y3 = interpolateY(X1, Y1, X2, Y2, edgeX, Y3);
						float crossX = interpolateX(X1, Y1, X2, Y2, X4, Y4);
						if (!(crossX <= xAxisLeft + xAxisWidth) || !(crossX >= xAxisLeft)
							|| !(Y3 >= xAxisTop) || !(Y3 <= xAxisTop + area.getHeight()))
							return;
						writer.write_m_(edgeX, Y3);
						writer.write_l_(crossX, Y4);
						if (flag == 0)
							return;
					}

					case 9:
						// Enters at the left edge and runs to the second value. interpolateY
						// ignores its last argument, so whatever Y3 holds does not matter.
						X3 = xAxisLeft;
						writer.write_m_(X3, interpolateY(X1, Y1, X2, Y2, X3, Y3));
						writer.write_l_(X2, Y2);
						if (flag == 0)
							return;

					case 10:
					{
						// Bottom-edge crossing to right-edge crossing, rejected when either falls
						// off the area.
						float edgeY = xAxisTop + yAxisHeight;
						float edgeX = xAxisLeft + xAxisWidth;
						X3 = interpolateX(X1, Y1, X2, Y2, X3, edgeY);
						Y4 = interpolateY(X1, Y1, X2, Y2, edgeX, Y4);
						if (!(X3 <= xAxisLeft + xAxisWidth) || !(X3 >= xAxisLeft)
							|| !(Y4 >= xAxisTop) || !(Y4 <= xAxisTop + area.getHeight()))
							return;
						writer.write_m_(X3, edgeY);
						writer.write_l_(edgeX, Y4);
						if (flag == 0)
							return;
					}

					case 11:
					{
						// Bottom-edge crossing to left-edge crossing, with the same rejection
						// rule.
						float edgeY = xAxisTop + yAxisHeight;
						X4 = xAxisLeft;
						X3 = interpolateX(X1, Y1, X2, Y2, X3, edgeY);
						float crossY = interpolateY(X1, Y1, X2, Y2, X4, Y4);
						if (!(X3 <= xAxisLeft + xAxisWidth) || !(X3 >= xAxisLeft)
							|| !(crossY >= xAxisTop) || !(crossY <= xAxisTop + area.getHeight()))
							return;
						writer.write_m_(X3, edgeY);
						writer.write_l_(X4, crossY);
						if (flag == 0)
							return;
					}

					case 12:
					{
						// Both X values are in range, so the crossings on the bottom and top edges
						// lie within the width. The line is drawn bottom to top.
						Y3 = xAxisTop + yAxisHeight;
						Y4 = xAxisTop;
						X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						float crossX = interpolateX(X1, Y1, X2, Y2, X4, Y4);
						writer.write_m_(X3, Y3);
						writer.write_l_(crossX, Y4);
						if (flag == 0)
							return;
					}

					case 13:
					{
						// The first value's X decides the candidate edges. Past the maximum, the
						// segment enters through the bottom or the right edge. Left of the
						// minimum, it enters through the bottom or the left edge. Otherwise only
						// the bottom edge is possible.
						if (X1Value > xMaximum)
						{
							float cornerX = xAxisLeft + xAxisWidth;
							float cornerY = xAxisTop + yAxisHeight;
							// The segment's slope is compared with the slope from the second point
							// to the bottom-right corner. Example: area 0 to 100 both ways, second
							// point (50, 50), corner slope 1. A first point of (120, 200) gives
							// slope 150 / 70 ≈ 2.14, which is steeper. It therefore enters through
							// the bottom at X = (100 - 200) / 2.14 + 120 ≈ 73.3.
							float cornerSlope = (cornerY - Y2) / (cornerX - X2);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(segmentSlope, cornerSlope) > 0)
							{
								Y3 = xAxisTop + yAxisHeight;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
								writer.write_m_(X3, Y3);
								writer.write_l_(X2, Y2);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) < 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
								writer.write_m_(X3, Y3);
								writer.write_l_(X2, Y2);
								if (flag == 0)
									return;
							}
							// Float.compare orders NaN and signed zero, so exactly one of >, < or
							// == holds. This return is reached with a nonzero result only after a
							// branch above drew with the flag set, and it keeps the corner line
							// from being added as well.
							if (Float.compare(segmentSlope, cornerSlope) != 0)
								return;
							// Equal slopes mean the segment passes exactly through the corner,
							// which becomes the entry point.
							writer.write_m_(cornerX, cornerY);
							writer.write_l_(X2, Y2);
							if (flag == 0)
								return;
						}
						if (X1Value < xMinimum)
						{
							// Here both differences point left, so both slopes are negative. A
							// larger, shallower segment slope reaches the left edge before the
							// bottom edge.
							float cornerX = xAxisLeft;
							float cornerY = xAxisTop + yAxisHeight;
							float cornerSlope = (cornerY - Y2) / (cornerX - X2);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(segmentSlope, cornerSlope) > 0)
							{
								X3 = xAxisLeft;
								writer.write_m_(X3, interpolateY(X1, Y1, X2, Y2, X3, Y3));
								writer.write_l_(X2, Y2);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) < 0)
							{
								float bottomY = xAxisTop + yAxisHeight;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, bottomY);
								writer.write_m_(X3, bottomY);
								writer.write_l_(X2, Y2);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) != 0)
								return;
							writer.write_m_(cornerX, cornerY);
							writer.write_l_(X2, Y2);
							if (flag == 0)
								return;
						}
						// The first X is within range, so the only entry is through the bottom
						// edge.
						if (!(X1Value <= xMaximum) || !(X1Value >= xMinimum))
							return;
						float edgeY = xAxisTop + yAxisHeight;
						X3 = interpolateX(X1, Y1, X2, Y2, X3, edgeY);
						writer.write_m_(X3, edgeY);
						writer.write_l_(X2, Y2);
						if (flag == 0)
							return;
					}

					case 14:
					{
						// Top-edge crossing to right-edge crossing, rejected when either falls off
						// the area.
						float edgeY = xAxisTop;
						float edgeX = xAxisLeft + xAxisWidth;
						X3 = interpolateX(X1, Y1, X2, Y2, X3, edgeY);
						Y4 = interpolateY(X1, Y1, X2, Y2, edgeX, Y4);
						if (!(X3 <= xAxisLeft + xAxisWidth) || !(X3 >= xAxisLeft)
							|| !(Y4 >= xAxisTop) || !(Y4 <= xAxisTop + area.getHeight()))
							return;
						writer.write_m_(X3, edgeY);
						writer.write_l_(edgeX, Y4);
						if (flag == 0)
							return;
					}

					case 15:
					{
						// Top-edge crossing to left-edge crossing, with the same rejection rule.
						float edgeY = xAxisTop;
						X4 = xAxisLeft;
						X3 = interpolateX(X1, Y1, X2, Y2, X3, edgeY);
						float crossY = interpolateY(X1, Y1, X2, Y2, X4, Y4);
						if (!(X3 <= xAxisLeft + xAxisWidth) || !(X3 >= xAxisLeft)
							|| !(crossY >= xAxisTop) || !(crossY <= xAxisTop + area.getHeight()))
							return;
						writer.write_m_(X3, edgeY);
						writer.write_l_(X4, crossY);
						if (flag == 0)
							return;
					}

					case 16:
						// Mirror of case 12: from the top-edge crossing to the bottom-edge
						// crossing, within the width.
						Y3 = xAxisTop;
						Y4 = xAxisTop + yAxisHeight;
						X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						X4 = interpolateX(X1, Y1, X2, Y2, X4, Y4);
						writer.write_m_(X3, Y3);
						writer.write_l_(X4, Y4);
						if (flag == 0)
							return;

					case 17:
					{
						// Same edge choice as case 13, made against the top-right and top-left
						// corners instead of the bottom ones.
						if (X1Value > xMaximum)
						{
							float cornerX = xAxisLeft + xAxisWidth;
							float cornerY = xAxisTop;
							float cornerSlope = (cornerY - Y2) / (cornerX - X2);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(segmentSlope, cornerSlope) > 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
								writer.write_m_(X3, Y3);
								writer.write_l_(X2, Y2);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) < 0)
							{
								Y3 = xAxisTop;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
								writer.write_m_(X3, Y3);
								writer.write_l_(X2, Y2);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) != 0)
								return;
							writer.write_m_(cornerX, cornerY);
							writer.write_l_(X2, Y2);
							if (flag == 0)
								return;
						}
						if (X1Value < xMinimum)
						{
							float cornerX = xAxisLeft;
							float cornerY = xAxisTop;
							float cornerSlope = (cornerY - Y2) / (cornerX - X2);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(segmentSlope, cornerSlope) > 0)
							{
								Y3 = xAxisTop;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
								writer.write_m_(X3, Y3);
								writer.write_l_(X2, Y2);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) < 0)
							{
								X3 = xAxisLeft;
								writer.write_m_(X3, interpolateY(X1, Y1, X2, Y2, X3, Y3));
								writer.write_l_(X2, Y2);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) != 0)
								return;
							writer.write_m_(cornerX, cornerY);
							writer.write_l_(X2, Y2);
							if (flag == 0)
								return;
						}
						// The first X is within range, so the segment enters through the top edge.
						if (!(X1Value <= xMaximum) || !(X1Value >= xMinimum))
							return;
						Y3 = xAxisTop;
						writer.write_m_(interpolateX(X1, Y1, X2, Y2, X3, Y3), Y3);
						writer.write_l_(X2, Y2);
						if (flag == 0)
							return;
					}

					case 18:
					{
						// Leaves through the right edge. As in case 1, count decides whether this
						// starts a new path or continues the current one.
						float edgeX = xAxisLeft + xAxisWidth;
						Y3 = interpolateY(X1, Y1, X2, Y2, edgeX, Y3);
						if (count == 0)
						{
							writer.write_m_(X1, Y1);
							writer.write_l_(edgeX, Y3);
							if (flag == 0)
								return;
						}
						writer.write_l_(edgeX, Y3);
						if (flag == 0)
							return;
					}

					case 19:
						// Leaves through the left edge, with the same use of count.
						X3 = xAxisLeft;
						Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
						if (count == 0)
						{
							writer.write_m_(X1, Y1);
							writer.write_l_(X3, Y3);
							if (flag == 0)
								return;
						}
						writer.write_l_(X3, Y3);
						if (flag == 0)
							return;

					case 20:
					{
						// The exit edge comes from comparing the segment's slope with the slope
						// from the first, inside point to the top-right or top-left corner. When
						// the second X is in range, the exit is always the top edge.
						if (X2Value > xMaximum)
						{
							float cornerX = xAxisLeft + xAxisWidth;
							float cornerY = xAxisTop;
							float cornerSlope = (cornerY - Y1) / (cornerX - X1);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(segmentSlope, cornerSlope) > 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
								if (count == 0)
								{
									writer.write_m_(X1, Y1);
									writer.write_l_(X3, Y3);
									if (flag == 0)
										return;
								}
								writer.write_l_(X3, Y3);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) < 0)
							{
								Y3 = xAxisTop;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
								if (count == 0)
								{
									writer.write_m_(X1, Y1);
									writer.write_l_(X3, Y3);
									if (flag == 0)
										return;
								}
								writer.write_l_(X3, Y3);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) != 0)
								return;
							// Equal slopes: the segment leaves exactly through the corner.
							if (count == 0)
							{
								writer.write_m_(X1, Y1);
								writer.write_l_(cornerX, cornerY);
								if (flag == 0)
									return;
							}
							writer.write_l_(cornerX, cornerY);
							if (flag == 0)
								return;
						}
						if (X2Value < xMinimum)
						{
							float cornerX = xAxisLeft;
							float cornerY = xAxisTop;
							float cornerSlope = (cornerY - Y1) / (cornerX - X1);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(segmentSlope, cornerSlope) > 0)
							{
								Y3 = xAxisTop;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
								if (count == 0)
								{
									writer.write_m_(X1, Y1);
									writer.write_l_(X3, Y3);
									if (flag == 0)
										return;
								}
								writer.write_l_(X3, Y3);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) < 0)
							{
								X3 = xAxisLeft;
								float crossY = interpolateY(X1, Y1, X2, Y2, X3, Y3);
								if (count == 0)
								{
									writer.write_m_(X1, Y1);
									writer.write_l_(X3, crossY);
									if (flag == 0)
										return;
								}
								writer.write_l_(X3, crossY);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) != 0)
								return;
							if (count == 0)
							{
								writer.write_m_(X1, Y1);
								writer.write_l_(cornerX, cornerY);
								if (flag == 0)
									return;
							}
							writer.write_l_(cornerX, cornerY);
							if (flag == 0)
								return;
						}
						if (!(X2Value <= xMaximum) || !(X2Value >= xMinimum))
							return;
						Y3 = xAxisTop;
						X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						if (count == 0)
						{
							writer.write_m_(X1, Y1);
							writer.write_l_(X3, Y3);
							if (flag == 0)
								return;
						}
						writer.write_l_(X3, Y3);
						if (flag == 0)
							return;
					}

					case 21:
					{
						// Mirror of case 20 against the bottom corners, for a second value below
						// the Y minimum.
						if (X2Value > xMaximum)
						{
							float cornerX = xAxisLeft + xAxisWidth;
							float cornerY = xAxisTop + yAxisHeight;
							float cornerSlope = (cornerY - Y1) / (cornerX - X1);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(segmentSlope, cornerSlope) > 0)
							{
								Y3 = xAxisTop + yAxisHeight;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
								if (count == 0)
								{
									writer.write_m_(X1, Y1);
									writer.write_l_(X3, Y3);
									if (flag == 0)
										return;
								}
								writer.write_l_(X3, Y3);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) < 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
								if (count == 0)
								{
									writer.write_m_(X1, Y1);
									writer.write_l_(X3, Y3);
									if (flag == 0)
										return;
								}
								writer.write_l_(X3, Y3);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) != 0)
								return;
							if (count == 0)
							{
								writer.write_m_(X1, Y1);
								writer.write_l_(cornerX, cornerY);
								if (flag == 0)
									return;
							}
							writer.write_l_(cornerX, cornerY);
							if (flag == 0)
								return;
						}
						if (X2Value < xMinimum)
						{
							float cornerX = xAxisLeft;
							float cornerY = xAxisTop + yAxisHeight;
							float cornerSlope = (cornerY - Y1) / (cornerX - X1);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(segmentSlope, cornerSlope) > 0)
							{
								X3 = xAxisLeft;
								float crossY = interpolateY(X1, Y1, X2, Y2, X3, Y3);
								if (count == 0)
								{
									writer.write_m_(X1, Y1);
									writer.write_l_(X3, crossY);
									if (flag == 0)
										return;
								}
								writer.write_l_(X3, crossY);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) < 0)
							{
								float bottomY = xAxisTop + yAxisHeight;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, bottomY);
								if (count == 0)
								{
									writer.write_m_(X1, Y1);
									writer.write_l_(X3, bottomY);
									if (flag == 0)
										return;
								}
								writer.write_l_(X3, bottomY);
								if (flag == 0)
									return;
							}
							if (Float.compare(segmentSlope, cornerSlope) != 0)
								return;
							if (count == 0)
							{
								writer.write_m_(X1, Y1);
								writer.write_l_(cornerX, cornerY);
								if (flag == 0)
									return;
							}
							writer.write_l_(cornerX, cornerY);
							if (flag == 0)
								return;
						}
						if (!(X2Value <= xMaximum) || !(X2Value >= xMinimum))
							return;
						Y3 = xAxisTop + yAxisHeight;
						X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						if (count == 0)
						{
							writer.write_m_(X1, Y1);
							writer.write_l_(X3, Y3);
							if (flag == 0)
								return;
						}
						writer.write_l_(X3, Y3);
						if (flag == 0)
							return;
					}

					case 22:
					{
						// The entry point (X3, Y3) lies on the left or the top edge, chosen
						// against the top-left corner as seen from the second point.
						float cornerSlope1 = (xAxisTop - Y2) / (xAxisLeft - X2);
						float segmentSlope1 = (Y1 - Y2) / (X1 - X2);
						// Float.compare orders NaN and signed zero, so exactly one of these three
						// branches runs.
						if (Float.compare(cornerSlope1, segmentSlope1) > 0)
						{
							X3 = xAxisLeft;
							Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(cornerSlope1, segmentSlope1) < 0)
						{
							Y3 = xAxisTop;
							X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(segmentSlope1, cornerSlope1) == 0)
						{
							X3 = xAxisLeft;
							Y3 = xAxisTop;
						}
						// The exit point (X4, Y4) lies on the right or the bottom edge, chosen
						// against the bottom-right corner as seen from the first point.
						float cornerSlope2 = (xAxisTop + yAxisHeight - Y1) / (xAxisLeft + xAxisWidth - X1);
						float segmentSlope2 = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope2, segmentSlope2) > 0)
						{
							X4 = xAxisLeft + xAxisWidth;
							Y4 = interpolateY(X1, Y1, X2, Y2, X4, Y4);
						}
						else if (Float.compare(cornerSlope2, segmentSlope2) < 0)
						{
							Y4 = xAxisTop + yAxisHeight;
							X4 = interpolateX(X1, Y1, X2, Y2, X4, Y4);
						}
						else if (Float.compare(cornerSlope2, segmentSlope2) == 0)
						{
							X4 = xAxisLeft + xAxisWidth;
							Y4 = xAxisTop + yAxisHeight;
						}
						// Drawn from entry to exit as a new subpath.
						writer.write_m_(X3, Y3);
						writer.write_l_(X4, Y4);
						if (flag == 0)
							return;
					}

					case 23:
					{
						// The start lies on the bottom or the left edge, chosen against the
						// bottom-left corner from the first point. The end lies on the top or the
						// right edge, chosen against the top-right corner from the second point.
						float cornerSlope1 = (xAxisTop + yAxisHeight - Y1) / (xAxisLeft - X1);
						float segmentSlope1 = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope1, segmentSlope1) > 0)
						{
							Y3 = xAxisTop + yAxisHeight;
							X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(cornerSlope1, segmentSlope1) < 0)
						{
							X3 = xAxisLeft;
							Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(segmentSlope1, cornerSlope1) == 0)
						{
							X3 = xAxisLeft;
							Y3 = xAxisTop + yAxisHeight;
						}
						float cornerSlope2 = (xAxisTop - Y2) / (xAxisLeft + xAxisWidth - X2);
						float segmentSlope2 = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope2, segmentSlope2) > 0)
						{
							Y4 = xAxisTop;
							X4 = interpolateX(X1, Y1, X2, Y2, X4, Y4);
						}
						else if (Float.compare(cornerSlope2, segmentSlope2) < 0)
						{
							X4 = xAxisLeft + xAxisWidth;
							Y4 = interpolateY(X1, Y1, X2, Y2, X4, Y4);
						}
						else if (Float.compare(cornerSlope2, segmentSlope2) == 0)
						{
							X4 = xAxisLeft + xAxisWidth;
							Y4 = xAxisTop;
						}
						writer.write_m_(X3, Y3);
						writer.write_l_(X4, Y4);
						if (flag == 0)
							return;
					}

					case 24:
					{
						// Point 3 lies on the left or the top edge, chosen against the top-left
						// corner from the first point. Point 4 lies on the right or the bottom
						// edge, chosen against the bottom-right corner from the second point.
						float cornerSlope1 = (xAxisTop - Y1) / (xAxisLeft - X1);
						float segmentSlope1 = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope1, segmentSlope1) > 0)
						{
							X3 = xAxisLeft;
							Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(cornerSlope1, segmentSlope1) < 0)
						{
							Y3 = xAxisTop;
							X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(segmentSlope1, cornerSlope1) == 0)
						{
							X3 = xAxisLeft;
							Y3 = xAxisTop;
						}
						float cornerSlope2 = (xAxisTop + yAxisHeight - Y2) / (xAxisLeft + xAxisWidth - X2);
						float segmentSlope2 = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope2, segmentSlope2) > 0)
						{
							X4 = xAxisLeft + xAxisWidth;
							Y4 = interpolateY(X1, Y1, X2, Y2, X4, Y4);
						}
						else if (Float.compare(cornerSlope2, segmentSlope2) < 0)
						{
							Y4 = xAxisTop + yAxisHeight;
							X4 = interpolateX(X1, Y1, X2, Y2, X4, Y4);
						}
						else if (Float.compare(cornerSlope2, segmentSlope2) == 0)
						{
							X4 = xAxisLeft + xAxisWidth;
							Y4 = xAxisTop + yAxisHeight;
						}
						// Drawn from point 4 to point 3, because the first value lies beyond the
						// bottom-right corner.
						writer.write_m_(X4, Y4);
						writer.write_l_(X3, Y3);
						if (flag == 0)
							return;
					}

					case 25:
					{
						// Point 3 lies on the bottom or the left edge, chosen against the
						// bottom-left corner from the second point. Point 4 lies on the top or the
						// right edge, chosen against the top-right corner from the first point.
						float cornerSlope1 = (xAxisTop + yAxisHeight - Y2) / (xAxisLeft - X2);
						float segmentSlope1 = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope1, segmentSlope1) > 0)
						{
							Y3 = xAxisTop + yAxisHeight;
							X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(cornerSlope1, segmentSlope1) < 0)
						{
							X3 = xAxisLeft;
							Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(segmentSlope1, cornerSlope1) == 0)
						{
							X3 = xAxisLeft;
							Y3 = xAxisTop + yAxisHeight;
						}
						float cornerSlope2 = (xAxisTop - Y1) / (xAxisLeft + xAxisWidth - X1);
						float segmentSlope2 = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope2, segmentSlope2) > 0)
						{
							Y4 = xAxisTop;
							X4 = interpolateX(X1, Y1, X2, Y2, X4, Y4);
						}
						else if (Float.compare(cornerSlope2, segmentSlope2) < 0)
						{
							X4 = xAxisLeft + xAxisWidth;
							Y4 = interpolateY(X1, Y1, X2, Y2, X4, Y4);
						}
						else if (Float.compare(cornerSlope2, segmentSlope2) == 0)
						{
							X4 = xAxisLeft + xAxisWidth;
							Y4 = xAxisTop;
						}
						writer.write_m_(X3, Y3);
						writer.write_l_(X4, Y4);
						if (flag == 0)
							return;
					}

					case 26:
					{
						// The segment enters on the bottom edge at X4. It leaves through the top
						// edge or through the side nearer the second value, chosen against that
						// top corner from the first point.
						if (X2Value > xMaximum)
						{
							float cornerSlope = (xAxisTop - Y1) / (xAxisLeft + xAxisWidth - X1);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(cornerSlope, segmentSlope) < 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(cornerSlope, segmentSlope) > 0)
							{
								Y3 = xAxisTop;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(segmentSlope, cornerSlope) == 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = xAxisTop;
							}
							float bottomY = xAxisTop + yAxisHeight;
							X4 = interpolateX(X1, Y1, X2, Y2, X4, bottomY);
							writer.write_m_(X4, bottomY);
							writer.write_l_(X3, Y3);
							if (flag == 0)
								return;
						}
						// With the flag set, this is reached after the branch above drew, and
						// there X2 is past the maximum, so it returns.
						if (!(X2Value < xMinimum))
							return;
						float cornerSlope = (xAxisTop - Y1) / (xAxisLeft - X1);
						float segmentSlope = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope, segmentSlope) < 0)
						{
							Y3 = xAxisTop;
							X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(cornerSlope, segmentSlope) > 0)
						{
							X3 = xAxisLeft;
							Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(segmentSlope, cornerSlope) == 0)
						{
							X3 = xAxisLeft;
							Y3 = xAxisTop;
						}
						float bottomY = xAxisTop + yAxisHeight;
						X4 = interpolateX(X1, Y1, X2, Y2, X4, bottomY);
						writer.write_m_(X4, bottomY);
						writer.write_l_(X3, Y3);
						if (flag == 0)
							return;
					}

					case 27:
					{
						// The segment enters on the top edge. It leaves through the bottom edge or
						// through the side nearer the second value, chosen against that bottom
						// corner from the first point.
						if (X2Value < xMinimum)
						{
							float cornerSlope = (xAxisTop + yAxisHeight - Y1) / (xAxisLeft - X1);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(cornerSlope, segmentSlope) > 0)
							{
								Y3 = xAxisTop + yAxisHeight;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(cornerSlope, segmentSlope) < 0)
							{
								X3 = xAxisLeft;
								Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(segmentSlope, cornerSlope) == 0)
							{
								X3 = xAxisLeft;
								Y3 = xAxisTop + yAxisHeight;
							}
							float topY = xAxisTop;
							X4 = interpolateX(X1, Y1, X2, Y2, X4, topY);
							writer.write_m_(X4, topY);
							writer.write_l_(X3, Y3);
							if (flag == 0)
								return;
						}
						if (!(X2Value > xMaximum))
							return;
						float cornerSlope = (xAxisTop + yAxisHeight - Y1) / (xAxisLeft + xAxisWidth - X1);
						float segmentSlope = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope, segmentSlope) > 0)
						{
							X3 = xAxisLeft + xAxisWidth;
							Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(cornerSlope, segmentSlope) < 0)
						{
							Y3 = xAxisTop + yAxisHeight;
							X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(segmentSlope, cornerSlope) == 0)
						{
							X3 = xAxisLeft + xAxisWidth;
							Y3 = xAxisTop + yAxisHeight;
						}
						Y4 = xAxisTop;
						writer.write_m_(interpolateX(X1, Y1, X2, Y2, X4, Y4), Y4);
						writer.write_l_(X3, Y3);
						if (flag == 0)
							return;
					}

					case 28:
					{
						// The segment enters at the right edge. It leaves through the left edge or
						// through the top or bottom edge, chosen against the left corner on the
						// second value's side.
						if (Y2Value > yMaximum)
						{
							float cornerSlope = (xAxisTop - Y1) / (xAxisLeft - X1);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(cornerSlope, segmentSlope) < 0)
							{
								Y3 = xAxisTop;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(cornerSlope, segmentSlope) > 0)
							{
								X3 = xAxisLeft;
								Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(segmentSlope, cornerSlope) == 0)
							{
								X3 = xAxisLeft;
								Y3 = xAxisTop;
							}
							float edgeX = xAxisLeft + xAxisWidth;
							Y4 = interpolateY(X1, Y1, X2, Y2, edgeX, Y4);
							writer.write_m_(edgeX, Y4);
							writer.write_l_(X3, Y3);
							if (flag == 0)
								return;
						}
						if (!(Y2Value < yMinimum))
							return;
						float cornerSlope = (xAxisTop + yAxisHeight - Y1) / (xAxisLeft - X1);
						float segmentSlope = (Y1 - Y2) / (X1 - X2);
						if (Float.compare(cornerSlope, segmentSlope) > 0)
						{
							Y3 = xAxisTop + yAxisHeight;
							X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(cornerSlope, segmentSlope) < 0)
						{
							X3 = xAxisLeft;
							Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
						}
						else if (Float.compare(segmentSlope, cornerSlope) == 0)
						{
							X3 = xAxisLeft;
							Y3 = xAxisTop + yAxisHeight;
						}
						float edgeX = xAxisLeft + xAxisWidth;
						Y4 = interpolateY(X1, Y1, X2, Y2, edgeX, Y4);
						writer.write_m_(edgeX, Y4);
						writer.write_l_(X3, Y3);
						if (flag == 0)
							return;
					}

					case 29:
					{
						// The segment enters at the left edge. It leaves through the right edge or
						// through the bottom or top edge, chosen against the right corner on the
						// second value's side.
						if (Y2Value < yMinimum)
						{
							float cornerSlope = (xAxisTop + yAxisHeight - Y1) / (xAxisLeft + xAxisWidth - X1);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(cornerSlope, segmentSlope) > 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(cornerSlope, segmentSlope) < 0)
							{
								Y3 = xAxisTop + yAxisHeight;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(segmentSlope, cornerSlope) == 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = xAxisTop + yAxisHeight;
							}
							float edgeX = xAxisLeft;
							Y4 = interpolateY(X1, Y1, X2, Y2, edgeX, Y4);
							writer.write_m_(edgeX, Y4);
							writer.write_l_(X3, Y3);
							if (flag == 0)
								return;
						}
						if (Y2Value > yMaximum)
						{
							float cornerSlope = (xAxisTop - Y1) / (xAxisLeft + xAxisWidth - X1);
							float segmentSlope = (Y1 - Y2) / (X1 - X2);
							if (Float.compare(cornerSlope, segmentSlope) < 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = interpolateY(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(cornerSlope, segmentSlope) > 0)
							{
								Y3 = xAxisTop;
								X3 = interpolateX(X1, Y1, X2, Y2, X3, Y3);
							}
							else if (Float.compare(segmentSlope, cornerSlope) == 0)
							{
								X3 = xAxisLeft + xAxisWidth;
								Y3 = xAxisTop;
							}
							float edgeX = xAxisLeft;
							writer.write_m_(edgeX, interpolateY(X1, Y1, X2, Y2, edgeX, Y4));
							writer.write_l_(X3, Y3);
						}
						// The last case returns whatever the flag holds, so no case falls into
						// default.
						return;
					}

					// segLocation 0: no pattern matched, so nothing is drawn for this pair.
					default:
						return;
				}
			}
		}
	}


	/**
	 * Adds this value's position to the path without any clipping. A count of 0 moves to it; any
	 * other count draws a line to it from the path's current point.
	 */
	void writePoint(PageWriter writer, int count, int count2, boolean isLineStyle)
	{
		
		PlotArea area = series.getPlotArea();
		XAxis xAxis= series.getXAxis();
		YAxis yAxis= series.getYAxis();
		// Same mapping as getPixelX and getPixelY. The position is cached before the line-style
		// test, so it is stored even when nothing is written.
		float tempX = (((this.scatterXValue - xAxis.getMinimum()) * xAxis.getIntervalWidth()) / xAxis.getInterval2());
		float tempY = (((this.scatterYValue - yAxis.getMinimum()) * yAxis.getUnitLength()) / yAxis.getInterval2());
		float targetY = (area.getHeight() + area.getY()) - tempY;
		float targetX = area.getX() + tempX;
		
		setPlotY(targetY);
		setPlotX(targetX);
		if (isLineStyle != false)
		{
			if (series.getLineStyle() != LineStyle.getNone())
			{
				if (count == 0)
				{
					writer.write_m_(targetX, targetY);
					
					// With the flag set, the method goes on to write_l_ to the point it just moved
					// to.
					if (StackedLineValue.flag == 0)
						return;
				}
				writer.write_l_(targetX, targetY);
			}
		}
	}

}
