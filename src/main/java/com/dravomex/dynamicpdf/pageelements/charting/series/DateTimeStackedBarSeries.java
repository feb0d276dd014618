package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;

import java.util.Calendar;

/**
 * Represents an DateTimeStackedBarSeries as a collection of DateTimeStackedBarSeriesElements.
 */
public class DateTimeStackedBarSeries extends StackedBarSeries{
	
	/**
	 * Both bounds are null until their setters run, and they hold the caller's Calendar instances.
	 */
	private Calendar minDate = null;
	private Calendar maxDate = null;
	
	/**
	 * Both axes are null here.
	 */
	public DateTimeStackedBarSeries() 
    { super(null, null); }

    /**
     * A new instance of the DateTimeStackedBarSeries class.
     * By default, the X and Y axes are both null.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     */
    public DateTimeStackedBarSeries(NumericXAxis xAxis, DateTimeYAxis yAxis)
    { 
        super(xAxis, yAxis);
    }

    /**
     * A new instance of the DateTimeStackedBarSeries class.
     * By default, both the X and Y axis are null.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param legend A legend describing the bar series. If null, no legend is drawn.
     */
    public DateTimeStackedBarSeries(NumericXAxis xAxis, DateTimeYAxis yAxis, Legend legend)
    {
        super(xAxis, yAxis);
        // The base constructor takes no legend, so the legend is set after it returns.
        super.setLegend(legend);
    }

    /**
     * A new instance of the DateTimeStackedBarSeries class without a Y axis.
     * @param xAxis The series's X axis.
     */
    public DateTimeStackedBarSeries(NumericXAxis xAxis)
    {
        // The date Y axis is null here.
        super(xAxis, null);
    }


    /**
     * Adds a data value sequence to the series.
     * @param stackedBarSeriesElement The element to add.
     */
    public void add(DateTimeStackedBarSeriesElement stackedBarSeriesElement)
    {
        // Elements added here are always DateTimeStackedBarSeriesElement, which the cast in
        // getStackedSeriesElement relies on.
        super.addElement(stackedBarSeriesElement);
    }

    /**
     * Gets the DateTimeStackedBarSeriesElement at the specified index.
     * @param value The index at which to retrieve the element.
     * @return The DateTimeStackedBarSeriesElement at the specified index.
     */
    public DateTimeStackedBarSeriesElement getStackedSeriesElement(int value)
    {
        // Throws ClassCastException if an element of another type was added by another route.
        return (DateTimeStackedBarSeriesElement)super.getElement(value);
    }

    /**
     * Gets the X axis of the series.
     * @return The X axis of the series.
     */
    public NumericXAxis getXAxis() 
    { 
        // Constructors only accept NumericXAxis here. A null axis returns null.
        return (NumericXAxis)super.getXAxis2();
    }

    /**
     * Gets the y axis of the series.
     * @return The y axis of the series.
     */
    public DateTimeYAxis getYAxis()
    {
        return (DateTimeYAxis)super.getYAxis2();
    }
    
	/**
     * Gets the maximum date of the DateTimeStackedBarSeries
     * @return Gets the maximum date of the DateTimeStackedBarSeries
     */
    public Calendar getMinDate() {
    	// Returns maxDate, which setMinDate advances.
    	return this.maxDate;
	}
	
	/**
     * Updates the maximum date of DateTimeStackedBarSeries if the given date is later
     * @param date the date to compare with the maximum date of DateTimeStackedBarSeries
     */
    public void setMinDate(Calendar date) { 
   		// The first date seeds maxDate, even null.
   		if(this.maxDate == null) {
			this.maxDate = date;
		
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly later date replaces maxDate. With a non-zero controlFlag, the seed is
        // compared with itself, which changes nothing.
        if(date.after(this.maxDate))
			this.maxDate = date;
	}
    
    /**
     * Gets the minimum date of the DateTimeStackedBarSeries
     * @return Gets the minimum date of the DateTimeStackedBarSeries
     */
    public Calendar getMaxDate() {
    	return this.minDate;
	}
	
	/**
     * Updates the minimum date of DateTimeStackedBarSeries if the given date is earlier
     * @param date the date to compare with the minimum date of DateTimeStackedBarSeries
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
