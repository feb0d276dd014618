package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTickCalculator;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Calendar;

public abstract class XYSeries extends SeriesBase
{
	private XAxis xAxis;

	public XAxis getXAxis2() 
	{
		return xAxis;
	}

	@SuppressWarnings({"UnusedDeclaration"})
	public YAxis getYAxis2() 
	{
		return yAxis;
	}

	/*package*/ void setXAxis(XAxis m_xAxis) {
		this.xAxis = m_xAxis;
	}

	private YAxis yAxis;

   /**Used as a flag to control the execution of code
   */
   public static int controlFlag = 0;

   public static int flowFlag;

   public static int flowControl;

	/*package*/ void setYAxis(YAxis m_yAxis) {
		this.yAxis = m_yAxis;
	}

	/**
	 * Constructor used to create a XYSeries with supplied xAxis and yAxis
	 */
	/*package*/ XYSeries (XAxis xAxis, YAxis yAxis) {
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	private float maxValue = -Float.MAX_VALUE;
	public float getMaxValue() 
	{
		return maxValue;
	}

	public void updateMaxValue(float newValue) 
	{
		if (newValue > maxValue)
			maxValue = newValue;
	}

	private float minValue = Float.MAX_VALUE;
	public float getMinValue() 
	{
		return minValue;
	}

	public void updateMinValue(float newValue) 
	{
		if (newValue < minValue)
			minValue = newValue;
	}

	public float getMaxLimit(){
		return Integer.MIN_VALUE;	
	}
	
	public void setMaxLimit(float maxLimit){}
	
	/**
	 * Gets the MinLimit property of this XYSeries.
	 *
	 * @return A float value that represents the minimum limit of the XYSeries.
	 */
	public float getMinLimit(){
		return Integer.MAX_VALUE;	
	}
	
	/**
	 * Sets the MinLimit property of this XYSeries.
	 *
	 * @param minLimit Specifies a float value that represents the minimum limit of the XYSeries.
	 */
	public void setMinLimit(float minLimit){}
    
    public Calendar getMinDate(){
        return null;
    }
    public void setMinDate(Calendar minDate){}
    
    public Calendar getMaxDate(){
        return null;
    }
    public void setMaxDate(Calendar maxDate){}

    /**
     * Returns the location of a Date along the XAxis
     */
    public int getXDatePosition(java.util.Calendar date){

        int maxValueInArray = 0;
        int minValueInArray = 0;
        DateTimeType majorUnit = null;

        DateTickCalculator calculator = ((DateTimeXAxis)this.xAxis).getCalculator();

        //axis has a min date
        if(this.xAxis instanceof DateTimeXAxis && ((DateTimeXAxis)this.xAxis).getMin() != null){

            DateTimeXAxis dxa = (DateTimeXAxis)this.xAxis;
            int type = calculator.getFieldIndex(dxa.getDateTimeType(), dxa.getLabelFormat());

            if(type != -1){
                //same value in that field as the axis min
                if(date.get(type) == dxa.getMin().get(type)){
                    maxValueInArray = calculator.getFieldValue(dxa.getDateTimeType(), date, dxa.getLabelFormat());
                    minValueInArray = calculator.getFieldValue(dxa.getDateTimeType(), dxa.getMin(), dxa.getLabelFormat());
                }else{//different value in that field
                    maxValueInArray = (int)calculator.getElapsedUnits(date, dxa.getMin(), dxa.getDateTimeType());
                    minValueInArray = 0;
                }
            }else{
                maxValueInArray = calculator.getFieldValue(dxa.getDateTimeType(), date, dxa.getLabelFormat());
                minValueInArray = calculator.getFieldValue(dxa.getDateTimeType(), dxa.getMin(), dxa.getLabelFormat());
            }

        }else{
            //no min on axis, we need to get the axis' date range
            majorUnit = calculator.getLargestUnit(this.xAxis.getMaximumDate(), this.xAxis.getMinimumDate());

            if(majorUnit != null){
                int time = calculator.getStepSize(majorUnit);
                maxValueInArray = date.get(time);
                minValueInArray = this.xAxis.getMinimumDate().get(time);
                //the field started over (a later month, or the next day): count the units elapsed
                if(maxValueInArray < minValueInArray){
                    maxValueInArray = (int)calculator.getElapsedUnits(date, this.xAxis.getMinimumDate(), majorUnit);
                    minValueInArray = 0;
                }
            }

        }

        if(this.xAxis.getInterval2() > 0)
            return (maxValueInArray - minValueInArray) / (int)this.xAxis.getInterval2();
        else
            if(((DateTimeXAxis)this.xAxis).getMax() != null &&
                    ((DateTimeXAxis)this.xAxis).getMin() != null){

                 DateTimeType t = ((DateTimeXAxis)this.xAxis).getDateTimeType() != null ? ((DateTimeXAxis)this.xAxis).getDateTimeType() : calculator.getLargestUnit(((DateTimeXAxis)this.xAxis).getMax(),((DateTimeXAxis)this.xAxis).getMin());
                 return (maxValueInArray - minValueInArray) /
                         (int)scaleForDateRange(((DateTimeXAxis)this.xAxis).getMax(),
                                 ((DateTimeXAxis)this.xAxis).getMin(), t, calculator);

            }else{

                majorUnit = calculator.getLargestUnit(getMinDate(), getMaxDate());
                return (maxValueInArray - minValueInArray) /
                        (int)scaleForDateRange(getMinDate(), getMaxDate(), majorUnit, calculator);

            }

    }

    /**
     * Returns the location of a Date along the YAxis
     */
    public int getYDatePosition(java.util.Calendar date){

        int maxValueInArray = 0;
        int minValueInArray = 0;
        DateTimeType majorUnit = null;

        DateTickCalculator calculator = ((DateTimeYAxis)this.yAxis).getCalculator();

        //axis has a min date
        if(this.yAxis instanceof DateTimeYAxis && ((DateTimeYAxis)this.yAxis).getMin() != null){

            DateTimeYAxis dya = (DateTimeYAxis)this.yAxis;
            int type = calculator.getFieldIndex(dya.getDateTimeType(), dya.getLabelFormat());

            if(type != -1){
                //same value in that field as the axis min
                if(date.get(type) == dya.getMin().get(type)){
                    maxValueInArray = calculator.getFieldValue(dya.getDateTimeType(), date, dya.getLabelFormat());
                    minValueInArray = calculator.getFieldValue(dya.getDateTimeType(), dya.getMin(), dya.getLabelFormat());
                }else{//different value in that field
                    maxValueInArray = (int)calculator.getElapsedUnits(date, dya.getMin(), dya.getDateTimeType());
                    minValueInArray = 0;
                }
            }else{
                maxValueInArray = calculator.getFieldValue(dya.getDateTimeType(), date, dya.getLabelFormat());
                minValueInArray = calculator.getFieldValue(dya.getDateTimeType(), dya.getMin(), dya.getLabelFormat());
            }

        }else{
            //no min on axis, we need to get the axis' date range
            majorUnit = calculator.getLargestUnit(this.yAxis.getMaximumDate(), this.yAxis.getMinimumDate());

            if(majorUnit != null){
                int time = calculator.getStepSize(majorUnit);
                maxValueInArray = date.get(time);
                minValueInArray = this.yAxis.getMinimumDate().get(time);
                //the field started over (a later month, or the next day): count the units elapsed
                if(maxValueInArray < minValueInArray){
                    maxValueInArray = (int)calculator.getElapsedUnits(date, this.yAxis.getMinimumDate(), majorUnit);
                    minValueInArray = 0;
                }
            }

        }

        if(this.yAxis.getInterval2() > 0)
            return (maxValueInArray - minValueInArray) / (int)this.yAxis.getInterval2();
        else
            if(((DateTimeYAxis)this.yAxis).getMax() != null &&
                    ((DateTimeYAxis)this.yAxis).getMin() != null){

                 DateTimeType t = ((DateTimeYAxis)this.yAxis).getDateTimeType() != null ? ((DateTimeYAxis)this.yAxis).getDateTimeType() : calculator.getLargestUnit(((DateTimeYAxis)this.yAxis).getMax(),((DateTimeYAxis)this.yAxis).getMin());
                 return (maxValueInArray - minValueInArray) /
                         (int)scaleForDateRange(((DateTimeYAxis)this.yAxis).getMax(),
                                 ((DateTimeYAxis)this.yAxis).getMin(), t, calculator);

            }else{

                majorUnit = calculator.getLargestUnit(getMinDate(), getMaxDate());
                return (maxValueInArray - minValueInArray) /
                        (int)scaleForDateRange(getMinDate(), getMaxDate(), majorUnit, calculator);

            }

    }

    //Get the appropriate scale for the date range
    private float scaleForDateRange(Calendar startDate, Calendar endDate, DateTimeType majorUnit, DateTickCalculator calculator){

        float scale = 1.0f;

        if(majorUnit != null){
            int type = calculator.getStepSize(majorUnit);

            float min = (float)(startDate.get(type));
            float max = (float)(endDate.get(type));
            if(min - max >= 10){
                scale = calculator.getNiceNumber((min - max));
            }
        }

        return scale;
    }

}
