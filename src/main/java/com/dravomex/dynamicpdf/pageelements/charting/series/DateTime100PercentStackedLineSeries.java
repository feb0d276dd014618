/*
 * Models a stacked 100-percent line series on a date-time x axis and a percentage y axis, and
 * accepts elements through add. The two Calendar fields are written only by the setters:
 * setMinDate keeps the latest date given in maxDate, setMaxDate keeps the earliest in minDate, and
 * each getter reads the field the other setter fills.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;

import java.util.Calendar;

public class DateTime100PercentStackedLineSeries extends
		Stacked100PercentLineSeries {

	private Calendar minDate = null;
	private Calendar maxDate = null;

	public DateTime100PercentStackedLineSeries() {
		super(null, null);
	}

	public DateTime100PercentStackedLineSeries(DateTimeXAxis xAxis,
			PercentageYAxis yAxis) {
		super(xAxis, yAxis);
	}

	/**
	 * Only the y axis is given; the x axis goes to the superclass as null.
	 */
	public DateTime100PercentStackedLineSeries(PercentageYAxis yAxis) {
		super(null, yAxis);
	}

	public DateTime100PercentStackedLineSeries(DateTimeXAxis xAxis,
			PercentageYAxis yAxis, Legend legend) {
		super(xAxis, yAxis);
		super.setLegend(legend);
	}

	public DateTime100PercentStackedLineSeriesElement getStackedSeriesElement(
			int i) {
		// The cast throws ClassCastException if the element at index i is of another type.
		return (DateTime100PercentStackedLineSeriesElement) super.getElement(i);
	}

	public DateTimeXAxis getXAxis() {
		return (DateTimeXAxis) super.getXAxis2();
	}

	public PercentageYAxis getYAxis() {
		return (PercentageYAxis) super.getYAxis2();
	}

	public void add(DateTime100PercentStackedLineSeriesElement element) {
		super.addElement(element);
	}

	public Calendar getMinDate() {
		return maxDate;
	}

	/**
	 * Running maximum: dates of April, then January, then September leave September stored. The
	 * first call stores value unconditionally and returns when XYSeries.controlFlag is 0. Later
	 * calls need a non-null value, because after is invoked on it.
	 */
	public void setMinDate(Calendar value) {
		if (maxDate == null) {
			this.maxDate = value;
			if (XYSeries.controlFlag == 0) {
				return;
			}
		}

		if (value.after(maxDate)) {
			this.maxDate = value;
		}

	}

	public Calendar getMaxDate() {
		return minDate;
	}

	public void setMaxDate(Calendar value) {
		if (this.minDate == null) {
			this.minDate = value;
			if (XYSeries.controlFlag == 0) {
				return;
			}
		}

		if (value.before(minDate)) {
			this.minDate = value;
		}
	}

}
