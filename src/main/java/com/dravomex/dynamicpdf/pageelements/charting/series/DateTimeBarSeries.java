package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeBarValueList;

import java.util.Calendar;

/**
 * Represents a date time bar series.
 */
public class DateTimeBarSeries extends BarSeries
{
	/**
	 * Both bounds are null until their setters run. They keep the caller's Calendar objects, so
	 * mutating one afterwards shifts the bound.
	 */
	private Calendar minDate = null;
	private Calendar maxDate = null;
	
    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     */
    public DateTimeBarSeries(String displayName)
    {
        // Both axes, fill color, border color and legend are null, and the border width is 0.
        this(displayName, null, null, null, 0, null, null);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param color The bar's color.
     */
    public DateTimeBarSeries(String displayName, Color color)
    {
        this(displayName, null, null, color, 0, null, null);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     */
    public DateTimeBarSeries(String displayName, NumericXAxis xAxis, DateTimeYAxis yAxis)
    {
        this(displayName, xAxis, yAxis, null, 0, null, null);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     */
    public DateTimeBarSeries(String displayName, NumericXAxis xAxis)
    {
        // Only the numeric X axis is given. The date axis stays null.
        this(displayName, xAxis, null, null, 0, null, null);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param yAxis The series's Y axis.
     */
    public DateTimeBarSeries(String displayName, DateTimeYAxis yAxis)
    {
        this(displayName, null, yAxis, null, 0, null, null);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     */
    public DateTimeBarSeries(String displayName, NumericXAxis xAxis, DateTimeYAxis yAxis, Color color)
    {
        this(displayName, xAxis, yAxis, color, 0, null, null);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     * @param borderWidth The width of the bar's border in points (72 points per inch).
     */
    public DateTimeBarSeries(String displayName, NumericXAxis xAxis, DateTimeYAxis yAxis, Color color, float borderWidth)
    {
        this(displayName, xAxis, yAxis, color, borderWidth, null, null);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     * @param legend Legend describing the bar series. If null, no legend is drawn.
     */
    public DateTimeBarSeries(String displayName, NumericXAxis xAxis, DateTimeYAxis yAxis, Color color, Legend legend)
    {
        this(displayName, xAxis, yAxis, color, 0, null, legend);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param borderWidth The width of the bar's border in points (72 points per inch).
     * @param borderColor The bar's border color.
     */
    public DateTimeBarSeries(String displayName, NumericXAxis xAxis, DateTimeYAxis yAxis, float borderWidth, Color borderColor)
    {
        // Fill color is null here, and only the border is styled.
        this(displayName, xAxis, yAxis, null, borderWidth, borderColor, null);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     * @param borderWidth The width of the bar's border in points (72 points per inch).
     * @param borderColor The bar's border color.
     */
    public DateTimeBarSeries(String displayName, NumericXAxis xAxis, DateTimeYAxis yAxis, Color color, float borderWidth, Color borderColor)
    {
        this(displayName, xAxis, yAxis, color, borderWidth, borderColor, null);
    }

    /**
     * A new DateTimeBarSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     * @param borderWidth The width of the bar's border in points (72 points per inch).
     * @param borderColor The bar's border color.
     * @param legend Legend describing the bar series. If null, no legend is drawn.
     */
    public DateTimeBarSeries(String displayName, NumericXAxis xAxis, DateTimeYAxis yAxis, Color color, float borderWidth, Color borderColor, Legend legend)
    {
        // Axis order matches the base class: a numeric X axis with the dates on the Y axis.
        super(displayName, xAxis, yAxis, color, borderWidth, borderColor, legend);
        // Java runs the base constructor first, so the value list can only be bound to this series
        // here. getValues casts it back to DateTimeBarValueList.
        super.setValues(new DateTimeBarValueList(this));
    }

    /**
     * Returns a value collection.
     * @return A value collection.
     */
    public DateTimeBarValueList getValues() 
    { 
        // The cast holds for the list installed by the constructor. Any other list type set later
        // would throw ClassCastException.
        return (DateTimeBarValueList)super.getValues7(); 
    }

    /**
     * Gets the X axis of the series.
     * @return The X axis of the series.
     */
    public NumericXAxis getXAxis()
    { 
        // Constructors only accept NumericXAxis, so this cast holds for axes given there. A null
        // axis returns null.
        return (NumericXAxis)getXAxis2();
    }

    /**
     * Gets the Y axis of the series.
     * @return The Y axis of the series.
     */
    public DateTimeYAxis getYAxis()
    {
        // Dates lie on the Y axis in this series.
        return (DateTimeYAxis)getYAxis2();
    }
    

	/**
     * Gets the maximum date of the DateTimeBarSeries
     * @return Gets the maximum date of the DateTimeBarSeries
     */
    public Calendar getMinDate() {
    	// Returns maxDate, which setMinDate advances. It is null until setMinDate has run.
    	return this.maxDate;
	}
	
	/**
     * Updates the maximum date of DateTimeBarSeries if the given date is later
     * @param date the date to compare with the maximum date of DateTimeBarSeries
     */
    public void setMinDate(Calendar date) { 
   		// The first call seeds the field with the given date, even null.
   		if(this.maxDate == null) {
			this.maxDate = date;
		
			// If controlFlag is not 0 the code compares the seed with itself. Calendar.after is
			// false for equal times, so nothing changes.
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // A strict comparison keeps the stored instance on ties. A null date after seeding throws
        // NullPointerException. Calls with t2, t3, t1 where t1 < t2 < t3 end with t3 stored.
        if(date.after(this.maxDate))
			this.maxDate = date;
	}
    
    /**
     * Gets the minimum date of the DateTimeBarSeries
     * @return Gets the minimum date of the DateTimeBarSeries
     */
    public Calendar getMaxDate() {
    	// Returns minDate, which setMaxDate lowers.
    	return this.minDate;
	}
	
	/**
     * Updates the minimum date of DateTimeBarSeries if the given date is earlier
     * @param date the date to compare with the minimum date of DateTimeBarSeries
     */
    public void setMaxDate(Calendar date) { 
   		// The first call seeds minDate with the given date, even null.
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
}
