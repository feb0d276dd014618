package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;

import java.util.Calendar;

/**
 * Represents an area series as a date time stacked area.
 */
public class DateTimeStackedAreaSeries extends StackedAreaSeries
{
	/**
	 * Both bounds are null until their setters run. They keep the caller's Calendar instances by
	 * reference.
	 */
	private Calendar minDate = null;
	private Calendar maxDate = null;

	/**
	 * Both axes are null here.
	 */
	public DateTimeStackedAreaSeries () { super(null, null); };
    /**
     * A new instance of the DateTimeStackedAreaSeries class.
     * By default, the DateTimeXAxis and the NumericYAxis are both null.
     * @param xAxis The series’s X axis.
     * @param yAxis The series’s Y axis.
     */
    public DateTimeStackedAreaSeries (DateTimeXAxis xAxis, NumericYAxis yAxis)
    {
        super(xAxis, yAxis);
    }

    /**
     * A new instance of the DateTimeStackedAreaSeries class.
     * By default, the DateTimeXAxis and the NumericYAxis are both null.
     * @param xAxis The series’s X axis.
     * @param yAxis The series’s Y axis.
     * @param legend A legend describing the area series. If null, no legend is drawn.
     */
    public DateTimeStackedAreaSeries (DateTimeXAxis xAxis, NumericYAxis yAxis, Legend legend)
    {
        super(xAxis, yAxis);
        // The base constructor takes no legend, so the legend is applied once the base is built.
        super.setLegend(legend);
    }

    /**
     * A new instance of the DateTimeStackedAreaSeries class without an X axis.
     * @param yAxis The series’s Y axis.
     */
    public DateTimeStackedAreaSeries (NumericYAxis yAxis)
    {
        // The X axis is null here.
        super(null, yAxis);
    }


    /**
     * Adds a data value sequence to the series.
     * @param stackedAreaSeriesElement The element to add.
     */
    public void add(DateTimeStackedAreaSeriesElement stackedAreaSeriesElement)
    {
        // Elements added here are always DateTimeStackedAreaSeriesElement, which is what the cast
        // in getStackedSeriesElement relies on.
        super.addElement(stackedAreaSeriesElement);
    }

    /**
     * Gets the stackedAreaSeriesElement at the specified index.
     * @param value The index at which to retrieve the element.
     * @return The stackedAreaSeriesElement at the specified index.
     */
    public DateTimeStackedAreaSeriesElement getStackedSeriesElement(int value) 
    { 
        // Throws ClassCastException if an element of another type reached the collection by
        // another route.
        return (DateTimeStackedAreaSeriesElement)super.getElement(value);
    }

    /**
     * Gets the X axis of the series.
     * @return The X axis of the series.
     */
    public DateTimeXAxis getXAxis() 
    { 
        // The constructors only accept DateTimeXAxis. A null axis returns null.
        return (DateTimeXAxis)super.getXAxis2();
    }
    
    /**
     * Gets the y axis of the series.
     * @return The y axis of the series.
     */
    
    public NumericYAxis getYAxis() 
    { 
        return (NumericYAxis)super.getYAxis2();
    }
    
    /**
     * Gets the maximum date of the DateTimeStackedAreaSeries
     * @return Gets the maximum date of the DateTimeStackedAreaSeries
     */
    public Calendar getMinDate() {
    	// Returns maxDate, which setMinDate advances.
    	return this.maxDate;
	}
	
	/**
     * Updates the maximum date of DateTimeStackedAreaSeries if the given date is later
     * @param date the date to compare with the maximum date of DateTimeStackedAreaSeries
     */
    public void setMinDate(Calendar date) { 
   		// The first date seeds the field, even null.
   		if(this.maxDate == null) {
			this.maxDate = date;
		
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly later date replaces it. When controlFlag is not 0, the seed is compared
        // with itself, which changes nothing.
        if(date.after(this.maxDate))
			this.maxDate = date;
	}
    
    /**
     * Gets the minimum date of the DateTimeStackedAreaSeries
     * @return Gets the minimum date of the DateTimeStackedAreaSeries
     */
    public Calendar getMaxDate() {
    	return this.minDate;
	}
	
	/**
     * Updates the minimum date of DateTimeStackedAreaSeries if the given date is earlier
     * @param date the date to compare with the minimum date of DateTimeStackedAreaSeries
     */
    public void setMaxDate(Calendar date) { 
   		if(this.minDate == null) {
			this.minDate = date;
		
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly earlier date replaces minDate. A null date after seeding throws
        // NullPointerException.
        if(date.before(this.minDate))
			this.minDate = date;
	}

    
}
