/*
 * Computes where a date falls along a date-time x or y axis for a series, and holds the axes, a
 * value format string and fixed minimum/maximum sentinel values. getXDatePosition and
 * getYDatePosition mirror each other: each turns the date and the axis start into two integers,
 * either Calendar field values or counts of elapsed units, and divides their difference by the
 * axis interval or, with no interval, by a divisor from scaleForDateRange. Both axes must be
 * assigned through setXAxis/setYAxis before a position is asked for. xorChars and xorDecode run in
 * the static initializer of defaultValueFormat.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTickCalculator;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Calendar;

public abstract class StackedSeriesElementBase extends SeriesElement 
{
    /**
     * Package-private, so only classes in this package can construct or subclass it; all three
     * arguments go unchanged to SeriesElement.
     */
    StackedSeriesElementBase(String legend, Color fill, Legend displaySettings)
    {
        super(legend, fill, displaySettings);
    }

    /**
     * Read by getXDatePosition, which casts it to DateTimeXAxis, so it must be a DateTimeXAxis
     * before that method is called.
     */
    private XAxis xAxis;

    /**
     * Each instance starts from the shared static default; setValueFormat replaces it only for
     * this instance.
     */
    private String valueFormat = defaultValueFormat;
    public String getValueFormat() { return valueFormat; }
    public void setValueFormat(String value) { valueFormat = value; }
    
    /**
     * Static initializers run in text order, and this one runs before any constructor, so the
     * instance field above always sees the computed value.
     */
    private static String defaultValueFormat = xorDecode(xorChars(""));

    public XAxis getXAxis() {
        return xAxis;
    }

    /*package*/ void setXAxis(XAxis m_xAxis) {
        this.xAxis = m_xAxis;
    }

    private YAxis yAxis;

    public YAxis getYAxis() {
        return yAxis;
    }

    /*package*/ void setYAxis(YAxis m_yAxis) {
        this.yAxis = m_yAxis;
    }

    public float getMaxValue() {
        // A fixed sentinel equal to Integer.MIN_VALUE as a float; updateMaxValue does not change
        // what this returns.
        return -2147483648;
    }

    public void updateMaxValue(float newValue) {

    }

    public float getMinValue() {
        // A fixed sentinel of 2^31 as a float; updateMinValue does not change what this returns.
        return 2147483648f;
    }

    public void updateMinValue(float newValue) {

    }

    /**
     * Returns null here, as does getMaxDate; the fallback branches of the position methods pass
     * these to getLargestUnit and scaleForDateRange.
     */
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

        // Holds the date's value, either a field value or an elapsed unit count; it is compared
        // with, and later reduced by, minValueInArray.
        int maxValueInArray = 0;
        int minValueInArray = 0;
        // Set only in the branch where the axis has no minimum, so later elapsed-unit calls get
        // null after the first branch.
        DateTimeType majorUnit = null;

        // This cast runs before the instanceof check, so a non-DateTimeXAxis fails here with
        // ClassCastException.
        DateTimeXAxis xAxis = ((DateTimeXAxis)this.xAxis);
        DateTickCalculator calculator = xAxis.getCalculator();

        //axis has a min date
        if(this.xAxis instanceof DateTimeXAxis && ((DateTimeXAxis)this.xAxis).getMin() != null){

            DateTimeXAxis dxa = (DateTimeXAxis)this.xAxis;
            // getFieldIndex is compared with -1 and then passed to Calendar.get, so -1 marks the
            // case with no usable Calendar field.
            int type = calculator.getFieldIndex(dxa.getDateTimeType(), dxa.getLabelFormat());

            if(type != -1){
                //same value in that field as the axis min
                if(date.get(type) == dxa.getMin().get(type)){
                    // Both dates share that field's value, so their own field values are compared
                    // directly.
                    maxValueInArray = calculator.getFieldValue(dxa.getDateTimeType(), date, dxa.getLabelFormat());
                    minValueInArray = calculator.getFieldValue(dxa.getDateTimeType(), dxa.getMin(), dxa.getLabelFormat());
                }else{//different value in that field
                    // The field differs from the axis minimum, so the distance is counted as
                    // elapsed units from the minimum and measured from zero.
                    maxValueInArray = (int)calculator.getElapsedUnits(date, dxa.getMin(), dxa.getDateTimeType());
                    minValueInArray = 0;
                }
            }else{
                // With no field index, the position rests only on the field values that
                // getFieldValue returns.
                maxValueInArray = calculator.getFieldValue(dxa.getDateTimeType(), date, dxa.getLabelFormat());
                minValueInArray = calculator.getFieldValue(dxa.getDateTimeType(), dxa.getMin(), dxa.getLabelFormat());
            }

        }else{
            //no min on axis, we need to get the axis' date range
            majorUnit = calculator.getLargestUnit(this.xAxis.getMaximumDate(), this.xAxis.getMinimumDate());

            // With no unit found, both values stay 0, so the position ends up 0.
            if(majorUnit != null){
                // getStepSize yields a Calendar field constant, read from the date and from the
                // axis minimum date. With unit MONTH, a date in March and a minimum in January
                // give 2 and 0.
                int time = calculator.getStepSize(majorUnit);
                maxValueInArray = date.get(time);
                minValueInArray = this.xAxis.getMinimumDate().get(time);
            }

        }

        //if less than min on axis
        if(maxValueInArray < minValueInArray){

            // The date's field value is below the minimum's, as when a December minimum meets a
            // January date, so the raw difference would be negative and elapsed units are counted
            // instead.
            if(this.xAxis.getInterval2() > 0)
                return (int)calculator.getElapsedUnits(date, this.xAxis.getMinimumDate(), majorUnit) / (int)this.xAxis.getInterval2();
            else
                if(((DateTimeXAxis)this.xAxis).getMax() != null &&
                        ((DateTimeXAxis)this.xAxis).getMin() != null){

                    // The axis has explicit bounds and no interval, so the divisor comes from the
                    // range between its maximum and minimum.
                    return (int)calculator.getElapsedUnits(date, this.xAxis.getMinimumDate(), majorUnit) /
                            (int)scaleForDateRange(((DateTimeXAxis)this.xAxis).getMax(),
                                    ((DateTimeXAxis)this.xAxis).getMin(), majorUnit, calculator);

                }else{

                    // Neither interval nor full bounds are set, so the unit and scale come from
                    // the series' own date range.
                    majorUnit = calculator.getLargestUnit(getMinDate(), getMaxDate());
                    return (int)calculator.getElapsedUnits(date, this.xAxis.getMinimumDate(), majorUnit) /
                            (int)scaleForDateRange(getMinDate(), getMaxDate(), majorUnit, calculator);

                }

        }

        // Integer division truncates: values 14 and 10 with interval 3 give 4 / 3 = 1.
        if(this.xAxis.getInterval2() > 0)
            return (maxValueInArray - minValueInArray) / (int)this.xAxis.getInterval2();
        else
            if(((DateTimeXAxis)this.xAxis).getMax() != null &&
                    ((DateTimeXAxis)this.xAxis).getMin() != null){

                 // The axis's own DateTimeType wins; only when it is null is the unit derived from
                 // the axis bounds.
                 DateTimeType t = ((DateTimeXAxis)this.xAxis).getDateTimeType() != null ? ((DateTimeXAxis)this.xAxis).getDateTimeType() : calculator.getLargestUnit(((DateTimeXAxis)this.xAxis).getMax(),((DateTimeXAxis)this.xAxis).getMin());
                 return (maxValueInArray - minValueInArray) /
                         (int)scaleForDateRange(((DateTimeXAxis)this.xAxis).getMax(),
                                 ((DateTimeXAxis)this.xAxis).getMin(), t, calculator);

            }else{

                // Same fallback as above, with the raw difference as the dividend.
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

        // As on the x side, the cast runs before the instanceof test, so the y axis must be a
        // DateTimeYAxis.
        DateTickCalculator calculator = ((DateTimeYAxis)this.yAxis).getCalculator();

        //axis has a min date
        if(this.yAxis instanceof DateTimeYAxis && ((DateTimeYAxis)this.yAxis).getMin() != null){

            // From here the method repeats the x-axis logic step for step against the y axis.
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
            }

        }

        //if less than min on axis
        if(maxValueInArray < minValueInArray){

            // The y counterpart of the negative-difference case: elapsed units from the y axis
            // minimum date divided by the interval or scale.
            if(this.yAxis.getInterval2() > 0)
                return (int)calculator.getElapsedUnits(date, this.yAxis.getMinimumDate(), majorUnit) / (int)this.yAxis.getInterval2();
            else
                if(((DateTimeYAxis)this.yAxis).getMax() != null &&
                        ((DateTimeYAxis)this.yAxis).getMin() != null){

                    return (int)calculator.getElapsedUnits(date, this.yAxis.getMinimumDate(), majorUnit) /
                            (int)scaleForDateRange(((DateTimeYAxis)this.yAxis).getMax(),
                                    ((DateTimeYAxis)this.yAxis).getMin(), majorUnit, calculator);

                }else{

                    majorUnit = calculator.getLargestUnit(getMinDate(), getMaxDate());
                    return (int)calculator.getElapsedUnits(date, this.yAxis.getMinimumDate(), majorUnit) /
                            (int)scaleForDateRange(getMinDate(), getMaxDate(), majorUnit, calculator);

                }

        }

        // Truncating division by the y interval when one is set; otherwise the same divisor
        // choices as on the x side.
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

        // 1 is the default divisor, kept when no unit is given or the span is under 10 field
        // units.
        float scale = 1.0f;

        if(majorUnit != null){
            // Callers pass the maximum first, so min holds the later date's field value and min -
            // max is the span.
            int type = calculator.getStepSize(majorUnit);

            float min = (float)(startDate.get(type));
            float max = (float)(endDate.get(type));
            // Fields 30 and 5 give a span of 25, which is rounded through getNiceNumber; fields 8
            // and 3 give 5, which keeps scale 1.
            if(min - max >= 10){
                scale = calculator.getNiceNumber(
                            (min - max));
            }
        }

        return scale;
    }

    
    /**
     * Decoding method used for declaring string literals.
     */
    private static char[] xorChars(String s)
    {
        char[] chars = s.toCharArray();
        // Only a one-character array is changed here; longer and empty arrays pass through as they
        // are.
        if (chars.length == 1) 
            chars[0] ^= (char)127;         
        return chars;
    }

    /**
     * Decoding method used for declaring string literals.
     */
    private static String xorDecode(char[] chars)
    {
        // Each character is XORed with a key chosen by its index modulo 5, so the five keys repeat
        // every five characters.
        for(int i = 0, n = chars.length; i < n; i++)
        {
            chars[i] ^= 
                (char)(i % 5 == 0 ? '\u004a' : 
                    i % 5 == 1 ? '\u0039' : 
                        i % 5 == 2 ? '\u0036' :
                            i % 5 == 3 ? '\u001e' : 
                                '\u007f');
        }
        // intern returns the pooled instance of this string, so equal results share one object.
        return new String(chars).intern();
    }
}
