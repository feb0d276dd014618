package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeLineValueList;

import java.util.Calendar;

/**
 * Represents a line series with DateTimeAxis as the x axis and NumericYAxis as the y axis of a line chart.
 */
public class DateTimeLineSeries extends LineSeries
{
	
	/**
	 * Both bounds are null until their setters run. They hold the caller's Calendar objects, so
	 * later edits to those objects change the bounds.
	 */
	private Calendar minDate = null;
	private Calendar maxDate = null;
    
    /**
     * A new DateTimeLineSeries.
     * @param displayName The string used to identify and represent the line series in a line series collection of a line chart.
     */
    public DateTimeLineSeries(String displayName)
    {
        // Width and line style are the LineSeries defaults. Axes, color, marker and legend are
        // null.
        this(displayName, null, null, LineSeries.getDefaultWidth(), LineSeries.getDefaultLineStyle(), null, null, null);
    }

    /**
     * A new DateTimeLineSeries.
     * @param displayName The string used to identify and represent the line series in a line series collection of a line chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     */
    public DateTimeLineSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis)
    {
        this(displayName, xAxis, yAxis, LineSeries.getDefaultWidth(), LineSeries.getDefaultLineStyle(), null, null, null);
    }

    /**
     * A new DateTimeLineSeries.
     * @param displayName The string used to identify and represent the line series in a line series collection of a line chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The line series's color, or null for default color.
     */
    public DateTimeLineSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color)
    {
        this(displayName, xAxis, yAxis, LineSeries.getDefaultWidth(), LineSeries.getDefaultLineStyle(), color, null, null);
    }
    
    /**
     * A new DateTimeLineSeries.
     * @param displayName The string used to identify and represent the line series in a line series collection of a line chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The line series's color, or null for default color.
     * @param lineWidth The line series's line width in points. (72 points per inch)
     */
    public DateTimeLineSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, float lineWidth)
    {
        // Only the width is customised. The line style stays the default.
        this(displayName, xAxis, yAxis, lineWidth, LineSeries.getDefaultLineStyle(), color, null, null);
    }

    /**
     * A new DateTimeLineSeries.
     * @param displayName The string used to identify and represent the line series in a line series collection of a line chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The line series's color, or null for default color.
     * @param lineWidth The line series's line width in points. (72 points per inch)
     * @param lineStyle A LineStyle for drawing the line series.
     */
    public DateTimeLineSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, float lineWidth, LineStyle lineStyle)
    {
        this(displayName, xAxis, yAxis, lineWidth, lineStyle, color, null, null);
    }

    /**
     * A new DateTimeLineSeries.
     * @param displayName The string used to identify and represent the line series in a line series collection of a line chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The line series's color, or null for default color.
     * @param lineWidth The line series's line width in points. (72 points per inch)
     * @param lineStyle A LineStyle for drawing the line series.
     * @param legend A Legend describing the DateTimeLineSeries. If null, no legend is drawn.
     */
    public DateTimeLineSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, float lineWidth, LineStyle lineStyle, Legend legend)
    {
        this(displayName, xAxis, yAxis, lineWidth, lineStyle, color, null, legend);
    }

    /**
     * A new DateTimeLineSeries.
     * @param displayName The string used to identify and represent the line series in a line series collection of a line chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The line series's color, or null for default color.
     * @param lineWidth The line series's line width in points. (72 points per inch)
     * @param lineStyle A LineStyle for drawing the line series.
     * @param marker A Marker to mark the data points in the line series. If null, no marker is shown.
     */
    public DateTimeLineSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, float lineWidth, LineStyle lineStyle, Marker marker)
    {
        // The marker overload passes a null legend, and the legend overload passes a null marker.
        this(displayName, xAxis, yAxis, lineWidth, lineStyle, color, marker, null);
    }

    /**
     * A new DateTimeLineSeries.
     * @param displayName The string used to identify and represent the line series in a line series collection of a line chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param lineWidth The line series's line width in points. (72 points per inch)
     * @param lineStyle A LineStyle for drawing the line series.
     * @param color The line series's color.
     * @param marker A Marker to mark the data points in the line series. If null, no marker is shown.
     * @param legend A Legend describing the DateTimeLineSeries. If null, no legend is drawn.
     */
    public DateTimeLineSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, float lineWidth, LineStyle lineStyle, Color color, Marker marker, Legend legend)
    {
        // The delegating constructor takes lineWidth and lineStyle before color, while the base
        // constructor takes color, lineStyle, lineWidth. Keep this mapping when adding overloads.
        super(displayName, xAxis, yAxis, color, lineStyle, lineWidth, marker, legend);
        // Java runs the base constructor first, so the value list can only be bound here.
        // getValues casts it back to DateTimeLineValueList.
        setValues(new DateTimeLineValueList(this));
    }

    /**
     * Gets the X axis of the series.
     * @return The X axis of the series.
     */
    public DateTimeXAxis getXAxis()
    {
        // Constructors only accept a DateTimeXAxis, so this cast holds for axes given there. A
        // null axis returns null.
        return (DateTimeXAxis)getXAxis2();
    }

    /**
     * Gets the y axis of the series.
     * @return The y axis of the series.
     */
    public NumericYAxis getYAxis()
    {
        // A null Y axis from construction comes back as null.
        return (NumericYAxis)getYAxis2();
    }
    
	/**
     * Gets the maximum date of the DateTimeLineSeries
     * @return Gets the maximum date of the DateTimeLineSeries
     */
    public Calendar getMinDate() {
    	// Returns maxDate, which setMinDate advances. It is null until setMinDate has run.
    	return this.maxDate;
	}
	
	/**
     * Updates the maximum date of DateTimeLineSeries if the given date is later
     * @param date the date to compare with the maximum date of DateTimeLineSeries
     */
    public void setMinDate(Calendar date) { 
   		// The first call seeds the field with whatever is passed, even null.
   		if(this.maxDate == null) {
			this.maxDate = date;
		
			// With a non-zero controlFlag the seed is compared with itself. Calendar.after is
			// false for equal times, so the stored value is unchanged.
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly later date wins, so ties keep the stored instance. A null date after
        // seeding throws NullPointerException. Calls with t2, t1, t3 where t1 < t2 < t3 leave t3.
        if(date.after(this.maxDate))
			this.maxDate = date;
	}
    
    /**
     * Gets the minimum date of the DateTimeLineSeries
     * @return Gets the minimum date of the DateTimeLineSeries
     */
    public Calendar getMaxDate() {
    	// Returns minDate, which setMaxDate lowers.
    	return this.minDate;
	}
	
	/**
     * Updates the minimum date of DateTimeLineSeries if the given date is earlier
     * @param date the date to compare with the minimum date of DateTimeLineSeries
     */
    public void setMaxDate(Calendar date) { 
   		// The first call seeds minDate with no comparison.
   		if(this.minDate == null) {
			this.minDate = date;
		
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly earlier date replaces the stored one. A null date after seeding throws
        // NullPointerException.
        if(date.before(this.minDate))
			this.minDate = date;
	}
    

    /**
     * Returns a value collection.
     * @return A value collection.
     */
    public DateTimeLineValueList getValues() 
    { 
        // Throws ClassCastException if the list was replaced with another type.
        return (DateTimeLineValueList)getLineValueList(); 
    }
}
