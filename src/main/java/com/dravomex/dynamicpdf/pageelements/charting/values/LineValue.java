/*
 * Holds one data point of a line series: its float value, the page coordinates computed for it
 * when drawn, an index, an optional data label and its owning series. drawSegment and
 * drawSimpleSegment each take this value as a segment's start and the following value as its end.
 * They map both values into the series' plot area using the X axis interval width and the Y axis
 * minimum, unit length and interval. They store the results on both values and write move
 * (write_m_) and line (write_l_) path operators to the page writer. setSeries must be called
 * before either draw method, because both read the series field without a null check.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

/** 
 * Represents a line value for line charts. 
 * */

public class LineValue {

	/**
	 * Set only by the constructors, so the data value does not change once the object exists.
	 */
	private float value;

	/**
	 * x and y are written by the draw methods, both when this value starts a segment and when it
	 * ends the one before it.
	 */
	private float y;
	private float x;
	private float endY;
	private LineSeries series;
	private int index;

	/**
	 * Left null by the single-argument constructor until setDataLabel is called.
	 */
	private ValuePositionDataLabel dataLabel;

	/** 
	 * Initializes a new instance of the <see cref="T:LineValue"></see> class.
	 * 
	 * @param value
	 *            A <see cref="T:System.Single"></see> value specifying the
	 *            value of the <see cref="T:LineValue"></see>.
	 * */
	LineValue(float value) {
		this.value = value;

	}

	/** 
	 * Initializes a new instance of the <see cref="T:LineValue"></see> class.
	 * 
	 * @param value
	 *            A <see cref="T:System.Single"></see> Value specifying the
	 *            value of the <see cref="T:LineValue"></see>.
	 * @param dataLabel
	 *            A <see cref="T:ValuePositionDataLabel"></see> containing the
	 *            data label of the <see cref="T:LineValue"></see>.
	 * */
	LineValue(float value, ValuePositionDataLabel dataLabel) {
		this.value = value;
		this.dataLabel = dataLabel;
	}

	int getIndex() {
		return this.index;
	}

	void setIndex(int value) {
		index = value;
	}

	/** 
	 * Gets the value of the <see cref="T:LineValue"></see>.
	 * 
	 * @return Returns a <see cref="T:System.Single"></see> that represents the
	 *         value of this <see cref="T:LineValue"></see>.
	 * */
	public float getValue() {
		return this.value;
	}

	void setY(float y) {
		this.y = y;
	}

	float getY() {
		return this.y;

	}

	void setX(float x) {
		this.x = x;
	}

	float getX() {
		return this.x;
	}

	void setEndY(float endY) {
		this.endY = endY;
	}

	float getEndY() {
		return this.endY;
	}

	/** 
	 * Sets or gets the data label of this <see cref="T:LineValue"></see>.
	 * 
	 * @param value
	 *            A <see cref="T:ValuePositionDataLabel"></see> containing
	 *            information on the data label of this <see cref="T:LineValue"></see>.
	 * */

	public void setDataLabel(ValuePositionDataLabel value) {
		this.dataLabel = value;
	}

	public ValuePositionDataLabel getDataLabel() {
		return this.dataLabel;

	}

	void setSeries(LineSeries value) {
		series = value;
	}

	LineSeries getSeries() {

		// Returns the series field as it is, which is null until setSeries has been called.
		if (series != null) {
			return series;
		} else {
			return null;
		}
	}

	/**
	 * Solves the line through (x1,y1) and (x2,y2) for x at height y. For example, (0,0) to (10,20)
	 * at y=5 gives m=2 and x=2.5. When y1 equals y2, m is 0 and the float division yields an
	 * infinite or NaN result rather than an exception.
	 */
	private float interpolateXAtY(float x1, float y1, float x2, float y2,
			float x, float y) {
		float m = (y2 - y1) / (x2 - x1);
		float returnx = x1 + (y - y1) / m;
		return returnx;
	}

	/**
	 * ind is the interval index of this value. firstStart and secondStart pick 'm' (move) or any
	 * other char (line) for the start and end points. firstlylineShowed decides whether the start
	 * point is written at all, and assigning it inside this method does not reach the caller.
	 */
	void drawSegment(PageWriter pageWriter, int ind, LineValue nextValue,
			char firstStart, char secondStart, boolean firstlylineShowed) {
		float nextX = 0;
		float nextY = 0;
		float startX = 0;
		float startY = 0;

		float interpolatedStartX = 0;
		float interpolatedStartY = 0;
		float interpolatedEndX = 0;
		float interpolatedEndY = 0;

		int what = 0;
		PlotArea plotArea = series.getPlotArea();
		XAxis xAxis = series.getXAxis2();
		YAxis yAxis = series.getYAxis2();

		float intervalWidth = xAxis.getIntervalWidth();
		float unitLength = yAxis.getUnitLength();

		float axisMinValue = yAxis.getMinimum();
		float axisMaxValue = yAxis.getMaximum();

		// The segment spans one X interval; with ind=2 and a width of 30 it runs from 60 to 90,
		// before the plot-area and tick offsets are added.
		float xStart = ind * intervalWidth;
		float xEnd = (ind + 1) * intervalWidth;

		// Height above the axis minimum in page units. For example, value 50, minimum 0, unit
		// length 20 and interval 10 give 50*20/10 = 100.
		float yStart = (this.value - axisMinValue) * unitLength
				/ yAxis.getInterval2();
		float yEnd = (nextValue.getValue() - axisMinValue) * unitLength
				/ yAxis.getInterval2();

		// Page y is measured from the plot bottom (getY()+getHeight()) upward by subtraction, and
		// is then shifted up by unitLength times the Y tick length.
		float firstSegmentStartY = plotArea.getHeight() + plotArea.getY()
				- yStart - unitLength * yAxis.getTickLength();
		float firstSegmentEndY = plotArea.getHeight() + plotArea.getY()
				- yEnd - unitLength * yAxis.getTickLength();
		float firstSegmentStartX = plotArea.getX() + intervalWidth
				* xAxis.getTickLength() + xStart;
		float firstSegmentEndX = plotArea.getX() + intervalWidth
				* xAxis.getTickLength() + xEnd;

		// Bottom and top edges of the plot area; out-of-range segments are clipped to these lines.
		float axisMinLimitY = plotArea.getHeight() + plotArea.getY();
		float axisMaxLimitY = plotArea.getY();

		// x where the segment crosses the bottom of the plot area
		interpolatedStartX = interpolateXAtY(firstSegmentStartX,
				firstSegmentStartY, firstSegmentEndX, firstSegmentEndY,
				interpolatedStartX, axisMinLimitY);

		// Each test matches a different pair of start and end ranges. When both values lie below
		// the minimum or both lie above the maximum, what stays 0 and the switch draws nothing.
		if ((this.value < axisMinValue)
				&& (nextValue.getValue() >= axisMinValue)
				&& (nextValue.getValue() <= axisMaxValue)) {
			what = 1;
		}
		if ((this.value >= axisMinValue) && (this.value <= axisMaxValue)
				&& (nextValue.getValue() >= axisMinValue)
				&& (nextValue.getValue() <= axisMaxValue)) {
			what = 2;
		}
		if ((this.value >= axisMinValue) && (this.value <= axisMaxValue)
				&& (nextValue.getValue() < axisMinValue)) {
			what = 3;
		}
		// Segment rises from below the minimum to above the maximum, so it needs both the bottom
		// and the top crossing.
		if ((this.value < axisMinValue) && (nextValue.getValue() > axisMaxValue)) {
			what = 4;
			interpolatedEndX = interpolateXAtY(firstSegmentStartX,
					firstSegmentStartY, firstSegmentEndX, firstSegmentEndY,
					interpolatedEndX, axisMaxLimitY);
		}
		// Falls from above the maximum to below the minimum: drawn from the top crossing down to
		// the bottom crossing.
		if ((this.value > axisMaxValue) && (nextValue.getValue() < axisMinValue)) {
			what = 7;
			interpolatedEndX = interpolateXAtY(firstSegmentStartX,
					firstSegmentStartY, firstSegmentEndX, firstSegmentEndY,
					interpolatedEndX, axisMaxLimitY);
		}
		if ((this.value >= axisMinValue) && (this.value <= axisMaxValue)
				&& (nextValue.getValue() > axisMaxValue)) {
			interpolatedEndX = interpolateXAtY(firstSegmentStartX,
					firstSegmentStartY, firstSegmentEndX, firstSegmentEndY,
					interpolatedEndX, axisMaxLimitY);
			what = 5;
		}
		if ((this.value > axisMaxValue)
				&& (nextValue.getValue() >= axisMinValue)
				&& (nextValue.getValue() <= axisMaxValue)) {
			interpolatedEndX = interpolateXAtY(firstSegmentStartX,
					firstSegmentStartY, firstSegmentEndX, firstSegmentEndY,
					interpolatedEndX, axisMaxLimitY);
			what = 6;
		}
		// Coordinates are stored before the line-style check, so they are set even when no line is
		// drawn.
		this.setY(firstSegmentStartY);
		this.setX(firstSegmentStartX);
		nextValue.setX(firstSegmentEndX);
		nextValue.setY(firstSegmentEndY);
		// Compares by reference with the object returned by LineStyle.getNone().
		if (series.getLineStyle() != LineStyle.getNone()) {

			switch (what) {

			// Enters from below: moves to the bottom-edge crossing, then draws to the real end
			// point.
			case 1:
				firstlylineShowed = true;
				if (nextValue.getValue() == axisMinValue) {
					pageWriter.write_m_(interpolatedStartX, axisMinLimitY);
					if (StackedLineValue.flag == 0) {
						break;
					}
				}
				pageWriter.write_m_(interpolatedStartX, axisMinLimitY);
				pageWriter.write_l_(firstSegmentEndX, firstSegmentEndY);
				break;
			// Both points are in range: the start is written only when firstlylineShowed is set,
			// then the end point follows as a move or a line.
			case 2:

				if (firstlylineShowed) {
					if (firstStart == 'm') {
						pageWriter.write_m_(firstSegmentStartX,
								firstSegmentStartY);
						if (StackedLineValue.flag != 0) {
							pageWriter.write_l_(firstSegmentStartX,
									firstSegmentStartY);
						}
					} else {
						pageWriter.write_l_(firstSegmentStartX,
								firstSegmentStartY);
					}
				}
				if (secondStart == 'm') {
					pageWriter.write_m_(firstSegmentEndX, firstSegmentEndY);
					if (StackedLineValue.flag == 0) {
						break;
					}
				}
				pageWriter.write_l_(firstSegmentEndX, firstSegmentEndY);
				break;
			// Leaves through the bottom, so the segment ends at the bottom-edge crossing instead
			// of the end point.
			case 3:
				if (firstlylineShowed) {
					if (firstStart == 'm') {
						pageWriter.write_m_(firstSegmentStartX,
								firstSegmentStartY);
						if (StackedLineValue.flag != 0) {
							pageWriter.write_l_(firstSegmentStartX,
									firstSegmentStartY);
						}
					} else {
						pageWriter.write_l_(firstSegmentStartX,
								firstSegmentStartY);
					}
				}
				if (secondStart == 'm') {
					pageWriter.write_m_(interpolatedStartX, axisMinLimitY);
					if (StackedLineValue.flag == 0) {
						break;
					}
				}
				pageWriter.write_l_(interpolatedStartX, axisMinLimitY);
				break;
			case 4:
				pageWriter.write_m_(interpolatedStartX, axisMinLimitY);
				pageWriter.write_l_(interpolatedEndX, axisMaxLimitY);
				break;
			case 7:
				pageWriter.write_m_(interpolatedEndX, axisMaxLimitY);
				pageWriter.write_l_(interpolatedStartX, axisMinLimitY);
				break;
			// Leaves through the top, so the segment ends at the top-edge crossing.
			case 5:
				if (firstlylineShowed) {
					if (firstStart == 'm') {
						pageWriter.write_m_(firstSegmentStartX,
								firstSegmentStartY);
						if (StackedLineValue.flag!= 0) {
							pageWriter.write_l_(firstSegmentStartX,
									firstSegmentStartY);
						}
					} else {
						pageWriter.write_l_(firstSegmentStartX,
								firstSegmentStartY);
					}
				}
				if (secondStart == 'm') {
					pageWriter.write_m_(interpolatedEndX, axisMaxLimitY);
					if (StackedLineValue.flag == 0) {
						break;
					}
				}
				pageWriter.write_l_(interpolatedEndX, axisMaxLimitY);
				break;
			// Enters from above: moves to the top-edge crossing, then draws to the end point.
			case 6:
				if (nextValue.getValue() == axisMaxValue) {
					pageWriter.write_m_(interpolatedEndX, axisMaxLimitY);
					if (StackedLineValue.flag == 0) {
						break;
					}
				}
				pageWriter.write_m_(interpolatedEndX, axisMaxLimitY);
				pageWriter.write_l_(firstSegmentEndX, firstSegmentEndY);

				break;
			}
		}

	}

	/**
	 * Uses the same X mapping as drawSegment, but the Y coordinates carry no tick offset and are
	 * not clipped to the plot edges. The start point is written only when firstlylineShowed is
	 * set, and the end point is always a line.
	 */
	void drawSimpleSegment(PageWriter pageWriter, int ind, LineValue nextValue,
			boolean firstlylineShowed) {

		float startX;
		float startY;
		float endX;
		float endY;

		PlotArea plotArea = series.getPlotArea();

		XAxis xAxis = series.getXAxis2();

		YAxis yAxis = series.getYAxis2();

		float xStart = ind * xAxis.getIntervalWidth();

		float xEnd = (ind + 1) * xAxis.getIntervalWidth();

		float yStart = (this.value - yAxis.getMinimum()) * yAxis.getUnitLength()
				/ yAxis.getInterval2();

		float yEnd = (nextValue.getValue() - yAxis.getMinimum())
				* yAxis.getUnitLength() / yAxis.getInterval2();

		startY = (plotArea.getHeight() + plotArea.getY()) - yStart;
		endY = (plotArea.getHeight() + plotArea.getY()) - yEnd;

		startX = plotArea.getX() + xAxis.getIntervalWidth()
				* xAxis.getTickLength() + xStart;
		endX = plotArea.getX() + xAxis.getIntervalWidth()
				* xAxis.getTickLength() + xEnd;

		this.setY(startY);
		this.setX(startX);
		nextValue.setX(endX);
		nextValue.setY(endY);

		// With no line style, only the coordinates are recorded and nothing is written.
		if (series.getLineStyle() != LineStyle.getNone()) {
			if (firstlylineShowed == true) {
				pageWriter.write_m_(startX, startY);
			}
			pageWriter.write_l_(endX, endY);
		}

	}

}
