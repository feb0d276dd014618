package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeStackedAreaValueList;

import java.util.Calendar;

/**
 * Represents a series element with TimeValue values that is included in an DateTimeStackedAreaSeries.
 */
public class DateTimeStackedAreaSeriesElement extends StackedAreaSeriesElement{
	
	/**
	 * Both bounds are null until the first matching setter call. They keep the caller's Calendar
	 * objects, not copies.
	 */
	private Calendar minDate = null;
	private Calendar maxDate = null;
	
	/**
     * A new instance of the DateTimeStackedAreaSeriesElement.
     * The series element appears in a DateTimeStackedAreaSeries with the given identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     */
    public DateTimeStackedAreaSeriesElement(String displayName)
     {
        // Color, marker and legend are null. The color comment above says null falls back to a
        // generated color.
        this(displayName, null, null, null);
    }

    /**
     * A new instance of the DateTimeStackedAreaSeriesElement.
     * The series element appears in a DateTimeStackedAreaSeries with the given identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param color The color for representing the series element. If null, the Dynamic PDF generated series element color is used.
     */
    public DateTimeStackedAreaSeriesElement(String displayName, Color color)
    {
        this(displayName, color, null, null);
    }

    /**
     * A new instance of the DateTimeStackedAreaSeriesElement.
     * The series element appears in a DateTimeStackedAreaSeries with the given identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param color The color for representing the series element. If null, the Dynamic PDF generated series element color is used.
     * @param legend A Legend describing the series. If null, no legend is drawn.
     */
    public DateTimeStackedAreaSeriesElement(String displayName, Color color, Legend legend)
    {
        this(displayName, color, null, legend);
    }

    /**
     * A new instance of the DateTimeStackedAreaSeriesElement.
     * The series element appears in a DateTimeStackedAreaSeries with the given identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param color The color for representing the series element. If null, the Dynamic PDF generated series element color is used.
     * @param marker A Marker to mark the data points in the series. If null, no marker is shown.
     */
    public DateTimeStackedAreaSeriesElement(String displayName, Color color, Marker marker)
    {
        this(displayName, color, marker, null);
    }

    /**
     * A new instance of the DateTimeStackedAreaSeriesElement.
     * The series element appears in a DateTimeStackedAreaSeries with the given identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param color The color for representing the series element. If null, the Dynamic PDF generated series element color is used.
     * @param marker A Marker to mark the data points in the series. If null, no marker is shown.
     * @param legend A Legend describing the series. If null, no legend is drawn.
     */
    public DateTimeStackedAreaSeriesElement(String displayName, Color color, Marker marker, Legend legend)
    {
        // The base constructor runs before the list can be bound to this element.
        super(displayName, color, marker, legend);
        // getValues casts back to DateTimeStackedAreaValueList, so the list must stay of this
        // type.
        setValues(new DateTimeStackedAreaValueList(this));
    }
    
	
	// As in the other date-time series, getMinDate gives the latest date and getMaxDate the
	// earliest: the axes and the date position lookup read them so.
	/**
     * Gets the maximum date of the DateTimeStackedAreaSeriesElement
     * @return Gets the maximum date of the DateTimeStackedAreaSeriesElement
     */
    public Calendar getMinDate() {
    	return this.maxDate;
	}
	
	/**
     * Updates the maximum date of DateTimeStackedAreaSeriesElement if the given date is later
     * @param date the date to compare with the maximum date of DateTimeStackedAreaSeriesElement
     */
    public void setMinDate(Calendar date) { 
   		// The first call seeds maxDate with whatever is passed, even null. A null seed then throws
   		// NullPointerException below unless controlFlag is 0.
   		if(this.maxDate == null) {
			this.maxDate = date;
		
			// Falling through compares the seed with itself. Calendar.after is false for equal
			// times, so the stored value is the same.
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Ties keep the stored instance. Calls with t2, t1, t3 where t1 < t2 < t3 leave maxDate at
        // t3.
        if(date.after(this.maxDate))
			this.maxDate = date;
	}
    
    /**
     * Gets the minimum date of the DateTimeStackedAreaSeriesElement
     * @return Gets the minimum date of the DateTimeStackedAreaSeriesElement
     */
    public Calendar getMaxDate() {
    	return this.minDate;
	}
	
	/**
     * Updates the minimum date of DateTimeStackedAreaSeriesElement if the given date is earlier
     * @param date the date to compare with the minimum date of DateTimeStackedAreaSeriesElement
     */
    public void setMaxDate(Calendar date) { 
   		// The first call seeds minDate with no comparison.
   		if(this.minDate == null) {
			this.minDate = date;
		
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly earlier date replaces minDate. A null date after seeding throws
        // NullPointerException. Calls with t2, t3, t1 leave t1.
        if(date.before(this.minDate))
			this.minDate = date;
	}

    /**
     * Gets the associated series element’s value collection.
     * @return The associated series element’s value collection.
     */
    public DateTimeStackedAreaValueList getValues() 
    { 
        // Throws ClassCastException if the list was replaced with another type.
        return (DateTimeStackedAreaValueList)super.getValues(); 
    }
    
  
}
