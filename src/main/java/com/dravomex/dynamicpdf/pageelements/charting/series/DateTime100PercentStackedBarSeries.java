/*
 * Models a stacked 100-percent bar series with a percentage x axis and a date-time y axis, the
 * axes swapped relative to the area, column and line forms, and accepts elements through add.
 * setMinDate keeps the latest date passed in maxDate, setMaxDate the earliest in minDate, and
 * getMinDate and getMaxDate each return the field the other setter writes.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxis;

import java.util.Calendar;

public class DateTime100PercentStackedBarSeries extends
		Stacked100PercentBarSeries {

	private Calendar maxDate = null;
	private Calendar minDate = null;

	public DateTime100PercentStackedBarSeries() {
		super(null, null);
	}

	public DateTime100PercentStackedBarSeries(PercentageXAxis xAxis,
			DateTimeYAxis yAxis) {
		super(xAxis, yAxis);
	}

	/**
	 * Only the percentage axis is given; the y axis goes to the superclass as null.
	 */
	public DateTime100PercentStackedBarSeries(PercentageXAxis xAxis) {
		super(xAxis, null);
	}

	public DateTime100PercentStackedBarSeries(PercentageXAxis xAxis,
			DateTimeYAxis yAxis, Legend legend) {
		super(xAxis, yAxis);
		super.setLegend(legend);
	}

	public DateTime100PercentStackedBarSeriesElement getStackedSeriesElement(
			int i) {
		// The cast throws ClassCastException if the element at index i is of another type.
		return (DateTime100PercentStackedBarSeriesElement) super.getElement(i);
	}

	public DateTimeYAxis getYAxis() {
		return (DateTimeYAxis) super.getYAxis2();
	}

	public PercentageXAxis getXAxis() {
		return (PercentageXAxis) super.getXAxis2();
	}

	public void add(DateTime100PercentStackedBarSeriesElement element) {
		super.addElement(element);
	}

	public Calendar getMinDate() {
		return maxDate;
	}

	/**
	 * Example: May, then February, then August leave August stored, since only a later value
	 * replaces the stored one. The first call stores value unconditionally and returns early when
	 * XYSeries.controlFlag is 0.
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
