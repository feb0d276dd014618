package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTime100PercentStackedLineValueList;

import java.util.Calendar;

/**
 * Represents a series element in a DateTime100PercentStackedLineSeries.
 */
public class DateTime100PercentStackedLineSeriesElement extends Stacked100PercentLineSeriesElement{
	
	/**
	 * Both bounds start unset, and each is set only by its own setter. The getters return null
	 * until the matching setter has run.
	 */
	private Calendar minDate = null;
	/**
	 * The fields keep the caller's Calendar instance, not a copy. A later change to that Calendar
	 * moves the recorded bound.
	 */
	private Calendar maxDate = null;
	
	/*
	 *	The constructor of the class 
	 */
	 public DateTime100PercentStackedLineSeriesElement(String displayName)
    {
        // Width and line style come from the base class defaults. Color, marker and legend are
        // left null.
        this(displayName, Stacked100PercentLineSeriesElement.getDefaultWidth(), Stacked100PercentLineSeriesElement.getDefaultLineStyle(), null, null, null);
    }

    /**
     * A new DateTime100PercentStackedLineSeriesElement.
     * @param displayName The string used to identify and represent the DateTime100PercentStackedLineSeriesElement in a line series legend collection.
     * The string is also used to identify the series in the LineSeries.
     * @param color The element's color, or null for the default color.
     */
    public DateTime100PercentStackedLineSeriesElement(String displayName, Color color)
    {
        this(displayName, Stacked100PercentLineSeriesElement.getDefaultWidth(), Stacked100PercentLineSeriesElement.getDefaultLineStyle(), color, null, null);
    }

    /**
     * A new DateTime100PercentStackedLineSeriesElement.
     * @param displayName The string used to identify and represent the DateTime100PercentStackedLineSeriesElement in a line series legend collection.
     * The string is also used to identify the series in the LineSeries.
     * @param color The element's color, or null for the default color.
     * @param lineWidth The element's line width in points (72 points per inch).
     */
    public DateTime100PercentStackedLineSeriesElement(String displayName, Color color, float lineWidth)
    {
        // Only the width is taken from the caller. The line style is still the base class default.
        this(displayName, lineWidth, Stacked100PercentLineSeriesElement.getDefaultLineStyle(), color, null, null);
    }

    /**
     * A new DateTime100PercentStackedLineSeriesElement.
     * @param displayName The string used to identify and represent the DateTime100PercentStackedLineSeriesElement in a line series legend collection.
     * The string is also used to identify the series in the LineSeries.
     * @param color The element's color, or null for the default color.
     * @param lineWidth The element's line width in points (72 points per inch).
     * @param lineStyle The element's LineStyle.
     */
    public DateTime100PercentStackedLineSeriesElement(String displayName, Color color, float lineWidth, LineStyle lineStyle)
    {
        this(displayName, lineWidth, lineStyle, color, null, null);
    }

    /**
     * A new DateTime100PercentStackedLineSeriesElement.
     * @param displayName The string used to identify and represent the DateTime100PercentStackedLineSeriesElement in a line series legend collection.
     * The string is also used to identify the series in the LineSeries.
     * @param color The element's color, or null for the default color.
     * @param lineWidth The element's line width in points (72 points per inch).
     * @param lineStyle The element's LineStyle.
     * @param legend A Legend describing the DateTime100PercentStackedLineSeries legend. If null, no legend is drawn.
     */
    public DateTime100PercentStackedLineSeriesElement(String displayName, Color color, float lineWidth, LineStyle lineStyle, Legend legend)
    {
        this(displayName, lineWidth, lineStyle, color, null, legend);
    }

    /**
     * A new DateTime100PercentStackedLineSeriesElement.
     * @param displayName The string used to identify and represent the DateTime100PercentStackedLineSeriesElement in a line series legend collection.
     * The string is also used to identify the series in the LineSeries.
     * @param color The element's color, or null for the default color.
     * @param lineWidth The element's line width in points (72 points per inch).
     * @param lineStyle The element's LineStyle.
     * @param marker The element's marker, or null if none is used.
     */
    public DateTime100PercentStackedLineSeriesElement(String displayName, Color color, float lineWidth, LineStyle lineStyle, Marker marker)
    {
        this(displayName, lineWidth, lineStyle, color, marker, null);
    }


    /**
     * A new DateTime100PercentStackedLineSeriesElement.
     * @param displayName The string used to identify and represent the DateTime100PercentStackedLineSeriesElement in a line series legend collection.
     * The string is also used to identify the series in the LineSeries.
     * @param lineWidth The element's line width in points (72 points per inch).
     * @param lineStyle The element's LineStyle.
     * @param color The element's color, or null for the default color.
     * @param marker The element's marker, or null if none is used.
     * @param legend A Legend describing the DateTime100PercentStackedLineSeries legend. If null, no legend is drawn.
     */
    public DateTime100PercentStackedLineSeriesElement(String displayName, float lineWidth, LineStyle lineStyle, Color color, Marker marker, Legend legend)
    {
        // This overload lists lineWidth and lineStyle before color, while the base constructor
        // takes color, lineStyle, lineWidth. The arguments are reordered here, so keep this
        // mapping when adding overloads.
        super(displayName, color, lineStyle, lineWidth, marker, legend);
        // Java runs the base constructor first, so the value list can only be bound to this
        // element here. getValues casts back to DateTime100PercentStackedLineValueList, so setting
        // any other list type later makes that cast throw ClassCastException.
        setLineValues(new DateTime100PercentStackedLineValueList(this));
    }
    
		
	/**
     * Gets the maximum date of the DateTime100PercentStackedLineSeriesElement
     * @return Gets the maximum date of the DateTime100PercentStackedLineSeriesElement
     */
    public Calendar getMinDate() {
    	// Returns maxDate, which setMinDate advances. It is null until setMinDate has run.
    	return this.maxDate;
	}
	
	/**
     * Updates the maximum date of DateTime100PercentStackedLineSeriesElement if the given date is later
     * @param date the date to compare with the maximum date of DateTime100PercentStackedLineSeriesElement
     */
    public void setMinDate(Calendar date) { 
   		// The first call seeds the field with whatever is passed, even null. A null seed leaves
   		// the field null and, unless controlFlag is 0, then throws NullPointerException at the
   		// comparison below.
   		if(this.maxDate == null) {
			this.maxDate = date;
		
			// When controlFlag is not 0 the method falls through and compares the seeded date with
			// itself. Calendar.after is false for an equal time, so the outcome is the same either
			// way.
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // The test is strict, so a date equal to the stored one keeps the stored instance. A null
        // date after seeding throws NullPointerException here. Calls with t2, t1, t3 where t1 < t2
        // < t3 leave maxDate at t3.
        if(date.after(this.maxDate))
			this.maxDate = date;
	}
    
    /**
     * Gets the minimum date of the DateTime100PercentStackedLineSeriesElement
     * @return Gets the minimum date of the DateTime100PercentStackedLineSeriesElement
     */
    public Calendar getMaxDate() {
    	// Returns minDate, which setMaxDate lowers. It is null until setMaxDate has run.
    	return this.minDate;
	}
	
	/**
     * Updates the minimum date of DateTime100PercentStackedLineSeriesElement if the given date is earlier
     * @param date the date to compare with the minimum date of DateTime100PercentStackedLineSeriesElement
     */
    public void setMaxDate(Calendar date) { 
   		// The first date seeds the field unconditionally. Later calls only replace it with a
   		// strictly earlier date.
   		if(this.minDate == null) {
			this.minDate = date;
		
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Calls with t2, t3, t1 where t1 < t2 < t3 leave minDate at t1. An equal date keeps the
        // earlier stored instance.
        if(date.before(this.minDate))
			this.minDate = date;
	}
   
   /**
    * Returns a value collection.
    * @return A value collection.
    */
    public DateTime100PercentStackedLineValueList getValues() {
        // The cast holds for the list installed by the constructors.
        return (DateTime100PercentStackedLineValueList) getLineValues(); 
    }
}
