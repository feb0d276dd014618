/*
 * Represents one element of a date-time 100-percent stacked area series. Every constructor funnels
 * into the four-argument one, which binds a new DateTime100PercentStackedAreaValueList to this
 * element. The Calendar fields work as in the series: setMinDate records the latest date seen,
 * setMaxDate the earliest, and each is read back through the getter of the opposite name.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTime100PercentStackedAreaValueList;

import java.util.Calendar;

public class DateTime100PercentStackedAreaSeriesElement extends
		Stacked100PercentAreaSeriesElement {
	private Calendar minDate = null;
	private Calendar maxDate = null;

	/**
	 * Shorter constructors pass null for color, marker and legend where they are not given.
	 */
	public DateTime100PercentStackedAreaSeriesElement(String name) {
		this(name, null, null, null);
	}

	public DateTime100PercentStackedAreaSeriesElement(String name, Color color) {
		this(name, color, null, null);
	}

	public DateTime100PercentStackedAreaSeriesElement(String name, Color color,
			Legend legend) {
		this(name, color, null, legend);
	}

	public DateTime100PercentStackedAreaSeriesElement(String name, Color color,
			Marker marker) {
		this(name, color, marker, null);
	}

	public DateTime100PercentStackedAreaSeriesElement(String name, Color color,
			Marker marker, Legend legend) {
		super(name, color, marker, legend);
		// The list is built with this element as its owner; getValues relies on this call to cast
		// the stored list back to this type.
		super.setValues(new DateTime100PercentStackedAreaValueList(this));
	}

	public DateTime100PercentStackedAreaValueList getValues() {
		return (DateTime100PercentStackedAreaValueList) super.getValues2();
	}

	public Calendar getMinDate() {
		return maxDate;
	}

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

	/**
	 * The first call stores value even if it is null. Once a date is stored, value must be
	 * non-null, because before is invoked on it. After that, only an earlier date replaces the
	 * stored one.
	 */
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
