/*
 * Describes one element of a date-time 100-percent stacked column series. All constructors
 * delegate to the five-argument one, which passes styling to the superclass and installs a
 * DateTime100PercentStackedColumnValueList bound to this element through setColumnValues. The
 * Calendar fields track extremes like the series: setMinDate keeps the latest date in maxDate, and
 * setMaxDate keeps the earliest in minDate.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTime100PercentStackedColumnValueList;

import java.util.Calendar;

public class DateTime100PercentStackedColumnSeriesElement extends
		Stacked100PercentColumnSeriesElement {

	private Calendar maxDate = null;
	private Calendar minDate = null;

	public DateTime100PercentStackedColumnSeriesElement(String name) {
		// Missing arguments become null, and the float defaults to 0.0F.
		this(name, null, 0.0F, null, null);
	}

	public DateTime100PercentStackedColumnSeriesElement(String name, Color color) {
		this(name, color, 0.0F, null, null);
	}

	public DateTime100PercentStackedColumnSeriesElement(String name,
			Color color, Legend legend) {
		this(name, color, 0.0f, null, legend);
	}

	public DateTime100PercentStackedColumnSeriesElement(String name,
			Color color, float borderWidth) {
		this(name, color, borderWidth, null, null);
	}

	public DateTime100PercentStackedColumnSeriesElement(String name,
			float borderWidth, Color borderColor) {
		// Color stays null, and the given width takes the float position passed to the superclass
		// as fill.
		this(name, null, borderWidth, borderColor, null);
	}

	public DateTime100PercentStackedColumnSeriesElement(String name,
			Color color, float fill, Color border) {
		this(name, color, fill, border, null);
	}

	public DateTime100PercentStackedColumnSeriesElement(String name,
			Color color, float fill, Color border, Legend legend) {
		super(name, color, fill, border, legend);
		super.setColumnValues(new DateTime100PercentStackedColumnValueList(this));
	}

	public DateTime100PercentStackedColumnValueList getValues() {
		// The cast relies on the list installed by the constructor.
		return (DateTime100PercentStackedColumnValueList) super.getColumnValues();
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
	 * Running minimum: March then January then February keep January, since only an earlier value
	 * replaces the stored one. The first call stores value and returns when XYSeries.controlFlag
	 * is 0; otherwise it compares value with itself and nothing changes.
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
