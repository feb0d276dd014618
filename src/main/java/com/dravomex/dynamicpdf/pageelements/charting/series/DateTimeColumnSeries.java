package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeColumnValueList;

import java.util.Calendar;

/**
 * Represents a column series.
 */
public class DateTimeColumnSeries extends ColumnSeries
{
	
	/**
	 * Both bounds are null until their setters run. They keep the caller's Calendar instances
	 * rather than copies.
	 */
	private Calendar minDate = null;
	private Calendar maxDate = null;
	
    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     */
    public DateTimeColumnSeries(String displayName)
    {
        // Axes, colors and legend are null, and the border width is 0.
        this(displayName, null, null, null, 0, null, null);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param color The bar's color.
     */
    public DateTimeColumnSeries(String displayName, Color color)
    {
        this(displayName, null, null, color, 0, null, null);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     */
    public DateTimeColumnSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis)
    {
         this(displayName, xAxis, yAxis, null, 0, null, null);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     */
    public DateTimeColumnSeries(String displayName, DateTimeXAxis xAxis)
    {
        // Only the date X axis is given. The numeric Y axis stays null.
        this(displayName, xAxis, null, null, 0, null, null);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param yAxis The series's Y axis.
     */
    public DateTimeColumnSeries(String displayName, NumericYAxis yAxis)
    {
        this(displayName, null, yAxis, null, 0, null, null);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     */
    public DateTimeColumnSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color)
    {
        this(displayName, xAxis, yAxis, color, 0, null, null);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     * @param legend Legend describing the bar series. If null, no legend is drawn.
     */
    public DateTimeColumnSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, Legend legend)
    {
        this(displayName, xAxis, yAxis, color, 0, null, legend);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     * @param borderWidth The width of the bar's border in points (72 points per inch).
     */
    public DateTimeColumnSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, float borderWidth)
    {
        this(displayName, xAxis, yAxis, color, borderWidth, null, null);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param borderWidth The width of the bar's border in points (72 points per inch).
     * @param borderColor The bar's border color.
     */
    public DateTimeColumnSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, float borderWidth, Color borderColor)
    {
        // The fill color is left null, and only the border is set.
        this(displayName, xAxis, yAxis, null, borderWidth, borderColor, null);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     * @param borderWidth The width of the bar's border in points (72 points per inch).
     * @param borderColor The bar's border color.
     */
    public DateTimeColumnSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, float borderWidth, Color borderColor)
    {
        this(displayName, xAxis, yAxis, color, borderWidth, borderColor, null);
    }

    /**
     * A new DateTimeColumnSeries.
     * @param displayName The string used to identify and represent the bar series in a bar series collection of a bar chart.
     * @param xAxis The series's X axis.
     * @param yAxis The series's Y axis.
     * @param color The bar's color.
     * @param borderWidth The width of the bar's border in points (72 points per inch).
     * @param borderColor The bar's border color.
     * @param legend Legend describing the bar series. If null, no legend is drawn.
     */
    public DateTimeColumnSeries(String displayName, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, float borderWidth, Color borderColor, Legend legend)
    {
        // Axis order matches the base class: dates on the X axis, numbers on the Y axis.
        super(displayName, xAxis, yAxis, color, borderWidth, borderColor, legend);
        // The list can only be installed after the base constructor returns. getValues casts it
        // back to DateTimeColumnValueList.
        super.setValues(new DateTimeColumnValueList(this));
    }
    
    /**
     * Returns a value collection.
     * @return A value collection.
     */
    public DateTimeColumnValueList getValues() 
    { 
        // Setting a list of another type later makes this cast throw ClassCastException.
        return (DateTimeColumnValueList)super.getValues8(); 
    }

    /**
     * Gets the X axis of the series.
     * @return The X axis of the series.
     */
    public DateTimeXAxis getXAxis()
    { 
        // Constructors only accept a DateTimeXAxis, so the cast holds for axes given there. A null
        // axis returns null.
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
     * Gets the maximum date of the DateTimeColumnSeries
     * @return Gets the maximum date of the DateTimeColumnSeries
     */
    public Calendar getMinDate() {
    	// Returns maxDate, which setMinDate advances. It is null until setMinDate has run.
    	return this.maxDate;
	}
	
	/**
     * Updates the maximum date of DateTimeColumnSeries if the given date is later
     * @param date the date to compare with the maximum date of DateTimeColumnSeries
     */
    public void setMinDate(Calendar date) { 
   		// The first date seeds the field with no comparison, even a null one.
   		if(this.maxDate == null) {
			this.maxDate = date;
		
			// A non-zero controlFlag only adds a comparison of the seed with itself.
			// Calendar.after returns false for equal times, so the stored value is the same either
			// way.
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Ties keep the earlier stored instance. A null date after seeding throws
        // NullPointerException. Calls with t1, t3, t2 where t1 < t2 < t3 leave t3 stored.
        if(date.after(this.maxDate))
			this.maxDate = date;
	}
    
    /**
     * Gets the minimum date of the DateTimeColumnSeries
     * @return Gets the minimum date of the DateTimeColumnSeries
     */
    public Calendar getMaxDate() {
    	// Returns minDate, which setMaxDate lowers.
    	return this.minDate;
	}
	
	/**
     * Updates the minimum date of DateTimeColumnSeries if the given date is earlier
     * @param date the date to compare with the minimum date of DateTimeColumnSeries
     */
    public void setMaxDate(Calendar date) { 
   		// The first date seeds minDate with no comparison.
   		if(this.minDate == null) {
			this.minDate = date;
		
			if (XYSeries.controlFlag == 0)
				return;
        }
        
        // Only a strictly earlier date replaces the stored one. Calls with t3, t1, t2 where t1 <
        // t2 < t3 leave t1.
        if(date.before(this.minDate))
			this.minDate = date;
	}
    
}
