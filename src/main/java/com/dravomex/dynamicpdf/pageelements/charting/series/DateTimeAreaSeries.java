package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeAreaValueList;

import java.util.Calendar;

/**
 * Represents an area series with DateTimeAxis as X axis and NumericYAxis as Y axis of an area chart.
 */
public class DateTimeAreaSeries extends AreaSeries 
{
        
	/**
	 * Both fields start null and are set only through their setters. They hold the caller's
	 * Calendar instances by reference.
	 */
	private Calendar minDate = null;
	private Calendar maxDate = null;
	
    /**
     * A new DateTimeAreaSeries.
     * @param displayName The string used to identify and represent the area series in an area series collection of an area chart.
     */
    public DateTimeAreaSeries(String displayName)
    {
        // All optional arguments are null, including both axes.
        this(displayName, null, null, null, null, null);
    }

    /**
     * A new DateTimeAreaSeries.
     * @param displayName The string used to identify and represent the area series in an area series collection of an area chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     */
    public DateTimeAreaSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis)
    {
        this(displayName, xAxis, yAxis, null, null, null);
    }

    /**
     * A new DateTimeAreaSeries.
     * @param displayName The string used to identify and represent the area series in an area series collection of an area chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The area's color.
     */
    public DateTimeAreaSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color)
    {
        this(displayName, xAxis, yAxis, color, null, null);
    }

    /**
     * A new DateTimeAreaSeries.
     * @param displayName The string used to identify and represent the area series in an area series collection of an area chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The area's color.
     * @param legend A Legend describing the area series. If null, no legend is drawn.
     */
    public DateTimeAreaSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, Legend legend)
    {
        this(displayName, xAxis, yAxis, color, null, legend);
    }

    /**
     * A new DateTimeAreaSeries.
     * @param displayName The string used to identify and represent the area series in an area series collection of an area chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The area's color.
     * @param marker The series's marker.
     */
    public DateTimeAreaSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, Marker marker)
    {
        this(displayName, xAxis, yAxis, color, marker, null);
    }

    /**
     * A new DateTimeAreaSeries.
     * @param displayName The string used to identify and represent the area series in an area series collection of an area chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The area's color.
     * @param marker The series's marker.
     * @param legend A Legend describing the area series. If null, no legend is drawn.
     */
    public DateTimeAreaSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, Marker marker, Legend legend)
    {
        super(displayName, xAxis, yAxis, color, marker, legend);
        // The value list must be installed after super returns. getValues relies on it being a
        // DateTimeAreaValueList.
        setValues(new DateTimeAreaValueList(this));
    }
    
    /**
     * Gets the X axis of the series.
     * @return The X axis of the series.
     */
    public DateTimeXAxis getXAxis()
    {
        // The constructors only accept a DateTimeXAxis, so the cast holds for axes given there. A
        // null axis casts to null.
        return (DateTimeXAxis)getXAxis2();
    }

    /**
     * Gets the y axis of the series.
     * @return The y axis of the series.
     */
    public NumericYAxis getYAxis()
    {
        // A null Y axis passed at construction comes back as null.
        return (NumericYAxis)getYAxis2();
    }
    
    
	/**
     * Gets the maximum date of the DateTimeAreaSeries
     * @return Gets the maximum date of the DateTimeAreaSeries
     */
    public Calendar getMinDate() {
    	return this.maxDate;
	}
	
	/**
     * Updates the maximum date of DateTimeAreaSeries if the given date is later
     * @param date the date to compare with the maximum date of DateTimeAreaSeries
     */
    public void setMinDate(Calendar date) { 
   		// The first date seeds maxDate, even a null one.
   		if(this.maxDate == null) {
			this.maxDate = date;
		
			// Falling through compares the seed with itself, which Calendar.after reports as
			// false. The result is therefore the same.
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly later date replaces the stored one. A null date after seeding throws
        // NullPointerException.
        if(date.after(this.maxDate))
			this.maxDate = date;
	}
    
    /**
     * Gets the minimum date of the DateTimeAreaSeries
     * @return Gets the minimum date of the DateTimeAreaSeries
     */
    public Calendar getMaxDate() {
    	return this.minDate;
	}
	
	/**
     * Updates the minimum date of DateTimeAreaSeries if the given date is earlier
     * @param date the date to compare with the minimum date of DateTimeAreaSeries
     */
    public void setMaxDate(Calendar date) { 
   		// The first date seeds minDate, even a null one.
   		if(this.minDate == null) {
			this.minDate = date;
		
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly earlier date replaces the stored one. Calls with t3, t1, t2 where t1 <
        // t2 < t3 leave minDate at t1.
        if(date.before(this.minDate))
			this.minDate = date;
	}
    
    
    
    /**
     * Returns a value collection.
     * @return A value collection.
     */
    public DateTimeAreaValueList getValues() 
    {
        // Throws ClassCastException if the list was replaced with another type.
        return (DateTimeAreaValueList)getValues6(); 
    }
    
}
