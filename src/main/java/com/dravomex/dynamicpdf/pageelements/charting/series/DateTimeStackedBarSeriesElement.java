package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeStackedBarValueList;

import java.util.Calendar;

/**
 * Represents a series of TimeValues in a DateTimeStackedBarSeries.
 */
public class DateTimeStackedBarSeriesElement extends StackedBarSeriesElement
{
	
	/**
	 * Both bounds are null until the first matching setter call. They keep the caller's Calendar
	 * objects, so later edits to those objects move the bounds.
	 */
	private Calendar minDate = null;
	private Calendar maxDate = null;
	
	/**
     * A new instance of the DateTimeStackedBarSeriesElement class.
     * The DateTimeStackedBarSeriesElement appears in a DateTimeStackedBarSeries with the specified identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     */
    public DateTimeStackedBarSeriesElement(String displayName)
    {
        // Fill color, border color and legend are null, and the border width is 0.
        this(displayName, null, 0, null, null);
    }

    /**
     * A new instance of the DateTimeStackedBarSeriesElement class.
     * The DateTimeStackedBarSeriesElement appears in a DateTimeStackedBarSeries with the specified identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param color The color for representing the DateTimeStackedBarSeriesElement. If null, the Dynamic PDF generated color is used instead.
     */
    public DateTimeStackedBarSeriesElement(String displayName, Color color)
    {
        this(displayName, color, 0, null, null);
    }

    /**
     * A new instance of the DateTimeStackedBarSeriesElement class.
     * The DateTimeStackedBarSeriesElement appears in a DateTimeStackedBarSeries with the specified identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param color The color for representing the DateTimeStackedBarSeriesElement. If null, the Dynamic PDF generated color is used instead.
     * @param legend A Legend describing the DateTimeStackedBarSeriesElement. If null, no legend is displayed.
     */
    public DateTimeStackedBarSeriesElement(String displayName, Color color, Legend legend)
    {
        this(displayName, color, 0, null, legend);
    }

    /**
     * A new instance of the DateTimeStackedBarSeriesElement class.
     * The DateTimeStackedBarSeriesElement appears in a DateTimeStackedBarSeries with the specified identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param color The color for representing the DateTimeStackedBarSeriesElement. If null, the Dynamic PDF generated color is used instead.
     * @param borderWidth The bar's border width in points. (72 points per inch)
     */
    public DateTimeStackedBarSeriesElement(String displayName, Color color, float borderWidth)
    {
        // Border color stays null. The border color comment above says a null border color falls
        // back to the fill color.
        this(displayName, color, borderWidth, null, null);
    }

    /**
     * A new instance of the DateTimeStackedBarSeriesElement class.
     * The DateTimeStackedBarSeriesElement appears in a DateTimeStackedBarSeries with the specified identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param borderWidth The bar's border width in points. (72 points per inch)
     * @param borderColor The bar's border color. If null, the fill color is used as the border color.
     */
    public DateTimeStackedBarSeriesElement(String displayName, float borderWidth, Color borderColor)
    {
        // The fill color is null, so the generated color applies while the border is set
        // explicitly.
        this(displayName, null, borderWidth, borderColor, null);
    }

    /**
     * A new instance of the DateTimeStackedBarSeriesElement class.
     * The DateTimeStackedBarSeriesElement appears in a DateTimeStackedBarSeries with the specified identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param color The color for representing the DateTimeStackedBarSeriesElement. If null, the Dynamic PDF generated color is used instead.
     * @param borderWidth The bar's border width in points. (72 points per inch)
     * @param borderColor The bar's border color. If null, the fill color is used as the border color.
     */
    public DateTimeStackedBarSeriesElement(String displayName, Color color, float borderWidth, Color borderColor)
    {
        this(displayName, color, borderWidth, borderColor, null);
    }

    /**
     * A new instance of the DateTimeStackedBarSeriesElement class.
     * The DateTimeStackedBarSeriesElement appears in a DateTimeStackedBarSeries with the specified identifier.
     * @param displayName The string used to identify and represent the StackedAreaSeriesElement in a StackedAreaSeries legend collection.
     * The string is also used to identify the series in the StackedAreaSeries.
     * @param color The color for representing the DateTimeStackedBarSeriesElement. If null, the Dynamic PDF generated color is used instead.
     * @param borderWidth The bar's border width in points. (72 points per inch)
     * @param borderColor The bar's border color. If null, the fill color is used as the border color.
     * @param legend A Legend describing the DateTimeStackedBarSeriesElement. If null, no legend is displayed.
     */
    public DateTimeStackedBarSeriesElement(String displayName, Color color, float borderWidth, Color borderColor, Legend legend)
    {
        // The base constructor must finish before the value list can refer to this element.
        super(displayName, color, borderWidth, borderColor, legend);
        // getValues casts back to DateTimeStackedBarValueList, so this list type must be kept.
        super.setValues(new DateTimeStackedBarValueList(this));
    }

    /**
     * Gets the associated series element’s value collection.
     * @return The associated series element’s value collection.
     */
    public DateTimeStackedBarValueList getValues() 
    { 
        // Throws ClassCastException if the list was replaced with another type.
        return (DateTimeStackedBarValueList)super.getValues(); 
    }  
    
   
    // As in the other date-time series, getMinDate gives the latest date and getMaxDate the
    // earliest: the axes and the date position lookup read them so.
    /**
     * Gets the maximum date of the DateTimeStackedBarSeriesElement
     * @return Gets the maximum date of the DateTimeStackedBarSeriesElement
     */
    public Calendar getMinDate() {
    	return this.maxDate;
	}
	
	/**
     * Updates the maximum date of DateTimeStackedBarSeriesElement if the given date is later
     * @param date the date to compare with the maximum date of DateTimeStackedBarSeriesElement
     */
    public void setMinDate(Calendar date) { 
   		// The first call seeds maxDate with whatever is passed, even null. A null seed then throws
   		// NullPointerException below unless controlFlag is 0.
   		if(this.maxDate == null) {
			this.maxDate = date;
		
			// With a non-zero controlFlag the seed is compared with itself. Calendar.after is
			// false for equal times, so the stored value is unchanged.
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Ties keep the stored instance, and a null date after seeding throws
        // NullPointerException. Calls with t1, t3, t2 where t1 < t2 < t3 leave maxDate at t3.
        if(date.after(this.maxDate))
			this.maxDate = date;
	}
    
    /**
     * Gets the minimum date of the DateTimeStackedBarSeriesElement
     * @return Gets the minimum date of the DateTimeStackedBarSeriesElement
     */
    public Calendar getMaxDate() {
    	return this.minDate;
	}
	
	/**
     * Updates the minimum date of DateTimeStackedBarSeriesElement if the given date is earlier
     * @param date the date to compare with the minimum date of DateTimeStackedBarSeriesElement
     */
    public void setMaxDate(Calendar date) { 
   		// The first call seeds minDate with no comparison.
   		if(this.minDate == null) {
			this.minDate = date;
		
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly earlier date replaces minDate. Calls with t3, t1, t2 where t1 < t2 < t3
        // leave minDate at t1.
        if(date.before(this.minDate))
			this.minDate = date;
	}
}
