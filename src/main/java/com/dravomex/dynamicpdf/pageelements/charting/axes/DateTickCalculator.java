/*
 * Converts between chart date-time units and java.util.Calendar: it maps a DateTimeType value or a
 * pattern letter to a Calendar field, reads that field from a date, measures the gap between two
 * dates in a unit, picks the largest unit a gap spans, and rounds a range to a nice step. Callers
 * share one lazily created instance from getInstance. Most methods read the static
 * XAxis.layoutFlag: when it is false a switch stops at the matching case, and when true the cases
 * fall through so the last case's result wins. getNiceNumber flips that flag whenever
 * Resource.resourceCount is nonzero, so its calls change the results of later flag-reading calls.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;

import java.util.Calendar;

public class DateTickCalculator {
    /**
     * Created by the first getInstance call and returned to every later one.
     */
    private static DateTickCalculator instance = null;

    private static String[] encodedNames = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public static DateTickCalculator getInstance(){
        if(instance == null){
            instance = new DateTickCalculator();
        }
        return instance;
    }

    /**
     * Maps the type's value to a Calendar field: 0 gives -1, 1 YEAR, 2 MONTH, 3 DATE, 4 the hour
     * field chosen from the format, 5 MINUTE; null or any other value gives 0. With the flag set,
     * value 2 passes through MONTH, DATE and the hour field and ends at MINUTE, as does every
     * value from 0 to 5.
     */
    public int getFieldIndex(DateTimeType dateTimeType, String dateTimetickFormat){
        int fieldIndex = 0;

        if(dateTimeType == null)
            return fieldIndex;

        // while XAxis.layoutFlag is set, each case falls through to the next one
        switch(dateTimeType.getValue()){

            case 0:
                fieldIndex = -1;
                if (!XAxis.layoutFlag)
                    return fieldIndex;

            case 1:
                fieldIndex = Calendar.YEAR;
                if (!XAxis.layoutFlag)
                    return fieldIndex;

            case 2:
                fieldIndex = Calendar.MONTH;
                if (!XAxis.layoutFlag)
                    return fieldIndex;

            case 3:
                fieldIndex = Calendar.DATE;
                if (!XAxis.layoutFlag)
                    return fieldIndex;

            case 4:
                fieldIndex = getCalendarFieldForPattern(dateTimetickFormat);
                if (!XAxis.layoutFlag)
                    return fieldIndex;

            case 5:
                fieldIndex = Calendar.MINUTE;
        }
        return fieldIndex;
    }

    /**
     * Returns a fixed number per value: 0 gives 1, 1 gives 2, 2 gives 5, 3 gives 11, 4 gives 12, 5
     * gives 13; UNDEFINED and any other value give 1. This method does not read XAxis.layoutFlag.
     */
    public int getStepSize(DateTimeType dateTimeType){

        if(dateTimeType == DateTimeType.UNDEFINED)
            return 1;

        switch(dateTimeType.getValue()){

            case 0:
                return 1;


            case 1:
                return 2;


            case 2:
                return 5;


            case 3:
                return 11;


            case 4:
                return 12;


            case 5:
                return 13;
        }
        return 1;
    }

    /**
     * Reads one field from the calendar: value 0 reads YEAR, 1 MONTH (zero-based in Calendar), 2
     * DAY_OF_MONTH, 3 the hour field chosen from the format, 4 MINUTE, 5 SECOND. UNDEFINED gives
     * 0; a null type or a null calendar for values 0 to 5 throws NullPointerException. With the
     * flag set, values 0 to 5 all end at SECOND.
     */
    public int getFieldValue(DateTimeType dateTimeType,
            Calendar calendar, String dateTimeTickFormat) {
        int fieldValue = 0;

        if(dateTimeType == DateTimeType.UNDEFINED)
            return fieldValue;
        // while XAxis.layoutFlag is set, each case falls through to the next one
        switch(dateTimeType.getValue()){

            case 0:
                fieldValue = calendar.get(Calendar.YEAR);
                if (!XAxis.layoutFlag)
                    return fieldValue;

            case 1:
                fieldValue = calendar.get(Calendar.MONTH);
                if (!XAxis.layoutFlag)
                    return fieldValue;

            case 2:
                fieldValue = calendar.get(Calendar.DAY_OF_MONTH);
                if (!XAxis.layoutFlag)
                    return fieldValue;

            case 3:
                fieldValue = calendar.get(getCalendarFieldForPattern(dateTimeTickFormat));
                if (!XAxis.layoutFlag)
                    return fieldValue;

            case 4:
                fieldValue = calendar.get(Calendar.MINUTE);
                if (!XAxis.layoutFlag)
                    return fieldValue;

            case 5:
                fieldValue = calendar.get(Calendar.SECOND);
        }
        return fieldValue;
    }

    /**
     * Only the first character of the format counts: D, E, F, W, d and w pick a day or week field,
     * and any other first letter or a null format gives DATE. An empty string throws
     * StringIndexOutOfBoundsException from charAt(0).
     */
    int getPatternField(String format){
        if (format != null) {
            switch(format.charAt(0)){

                case 'D':
                    return Calendar.DAY_OF_YEAR;

                case 'E':
                    return Calendar.DAY_OF_WEEK;

                case 'F':
                    return Calendar.DAY_OF_WEEK_IN_MONTH;

                case 'W':
                    return Calendar.WEEK_OF_MONTH;

                case 'd':
                    return Calendar.DATE;

                case 'w':
                    return Calendar.WEEK_OF_YEAR;

            }
            if (XAxis.layoutFlag)
                return Calendar.DATE;
        } else {
            String str = encodedNames[1];
        }
        return Calendar.DATE;
    }

    /**
     * The gap is fromDate minus toDate, so the result is negative when fromDate is earlier. It is
     * divided by a fixed unit length: a 365-day year, a 30-day month, a day, an hour, a minute or
     * a second for values 0 to 5. Dates 36 hours apart give 1.5 for value 2 and 36 for value 3.
     */
    public double getElapsedUnits(Calendar fromDate, Calendar toDate,
            DateTimeType dateTimeType) {
        double elapsed = 0.0;

        if (dateTimeType == DateTimeType.UNDEFINED)
            return elapsed;
        // while XAxis.layoutFlag is set, each case falls through to the next one
        switch(dateTimeType.getValue()){

            case 0:
                elapsed = (fromDate.getTimeInMillis()- toDate.getTimeInMillis()) / (365.0d * 24 * 60 * 60 * 1000);
                if (!XAxis.layoutFlag)
                    return elapsed;

            case 1:
                elapsed = ((double) fromDate.getTimeInMillis()- toDate.getTimeInMillis())  / (30.0d * 24 * 60 * 60 * 1000);
                if (!XAxis.layoutFlag)
                    return elapsed;

            case 2:
                elapsed = (fromDate.getTimeInMillis()- toDate.getTimeInMillis())  / (24.0d * 60 * 60 * 1000);
                if (!XAxis.layoutFlag)
                    return elapsed;

            case 3:
                elapsed = (fromDate.getTimeInMillis()- toDate.getTimeInMillis())  / (60.0d * 60 * 1000);
                if (!XAxis.layoutFlag)
                    return elapsed;

            case 4:
                elapsed = (fromDate.getTimeInMillis()- toDate.getTimeInMillis())  / (60.0d * 1000);
                if (!XAxis.layoutFlag)
                    return elapsed;

            case 5:
                elapsed = (fromDate.getTimeInMillis()- toDate.getTimeInMillis())  / 1000.0d;

        }
        return elapsed;
    }

    /**
     * Tests the gap fromDate minus toDate against thresholds from a 365-day year down to one
     * second and keeps the first one it reaches. A gap of 90 minutes fails the year, month and day
     * tests and gives HOUR. A gap under one second, or a negative gap, stays UNDEFINED. With the
     * flag set, every passed test overwrites the result, so any gap of one second or more gives
     * SECOND.
     */
    public DateTimeType getLargestUnit(Calendar fromDate, Calendar toDate){
        long miliscond = fromDate.getTimeInMillis() - toDate.getTimeInMillis();
        DateTimeType datetime = DateTimeType.UNDEFINED;
        if(miliscond >= 365L * 24 * 60 * 60 * 1000L){
            datetime = DateTimeType.YEAR;
            if (!XAxis.layoutFlag)
                return datetime;
        }
        if(miliscond >= 30.0d * 24 * 60 * 60 * 1000){
            datetime = DateTimeType.MONTH;
            if (!XAxis.layoutFlag)
                return datetime;
        }
        if(miliscond >= 24.0d * 60 * 60 * 1000){
            datetime = DateTimeType.DAY;
            if (!XAxis.layoutFlag)
                return datetime;
        }
        if(miliscond >= 60.0d * 60 * 1000){
            datetime = DateTimeType.HOUR;
            if (!XAxis.layoutFlag)
                return datetime;
        }
        if(miliscond >= 60.0d * 1000){
            datetime = DateTimeType.MINUTE;
            if (!XAxis.layoutFlag)
                return datetime;
        }
        if(miliscond >= 1000){
            datetime = DateTimeType.SECOND;
        }
        return datetime;
    }

    /**
     * H, h, k and K all give HOUR, and the day and week letters all give DAY; any letter not
     * listed gives null, not UNDEFINED.
     */
    DateTimeType getTypeForPatternChar(char pattern)
    {
        DateTimeType datetimetype = null;

        switch (pattern)
        {
            case 'y':
                datetimetype = DateTimeType.YEAR;
                break;

            case 'M':
                datetimetype = DateTimeType.MONTH;
                break;

            case 'd':
            case 'D':
            case 'w':
            case 'W':
            case 'F':
            case 'E':
                datetimetype = DateTimeType.DAY;
                break;

            case 'H':
            case 'h':
            case 'k':
            case 'K':
                datetimetype = DateTimeType.HOUR;
                break;

            case 'm':
                datetimetype = DateTimeType.MINUTE;
                break;

            case 's':
                datetimetype = DateTimeType.SECOND;
        }
        return datetimetype;
    }

    /**
     * Scales the range to a whole number, compares it with 10, 5 and 2 times powers of ten, and
     * returns whichever of those steps makes the range closest to ten steps.
     */
    public float getNiceNumber(float range){
        float nicenumber = 0;
        float origRange = range;
        int decimalplacecount = 0;
            if(range > 0 && range < 1f){
                // A range in (0, 1) is multiplied by ten to the count of characters after the '.'
                // in its text: 0.25 has two such digits and becomes 25.
                range = range * (int)Math.pow(10,((String.valueOf(range)).substring(((String.valueOf(range)).indexOf('.')+1)).length()));
            }
        if(range > 0){
            // The digit count of the rounded range sets the powers; 25 has 2 digits, and a range
            // of zero or below keeps a count of 0.
            decimalplacecount=(String.valueOf(Math.round(range)).length());
        }
        // For 25 the candidates are 10, 5 and 2, with distances |2.5-10|, |5-10| and |12.5-10|;
        // 2.5 is smallest, so 2 is chosen. For 100 they are 100, 50 and 20, and 20 is chosen.
        float ten_power = (float)Math.pow(10, decimalplacecount -1);
        float half_ten_power = 5 * (float)Math.pow(10, decimalplacecount -2);
        float two_ten_power = 2* (float)Math.pow(10, decimalplacecount -2);
        float ten_difference	=Math.abs((range/ten_power)-10);
        float half_ten_difference	=Math.abs((range/half_ten_power)-10);
        float two_ten_difference	=Math.abs((range/two_ten_power)-10);

        float minimum_difference = Math.min(Math.min(ten_difference, half_ten_difference),two_ten_difference);
        // unless XAxis.layoutFlag is set, the first matching power is taken
        selection:
        {
            // Ties matter only when distances are equal: a range of 0 gives a distance of 10 for
            // all three, so the result is 0.1 with the flag clear and 0.02 with it set.
            if(minimum_difference == ten_difference){
                nicenumber = ten_power;
                if(!XAxis.layoutFlag)
                    break selection;
            }
            if(minimum_difference == half_ten_difference){
                nicenumber  = half_ten_power;
                if(!XAxis.layoutFlag)
                    break selection;
            }
            if(minimum_difference == two_ten_difference){
                nicenumber = two_ten_power;
            }
        }
        // The earlier scaling is undone here, so the chosen 2 for 0.25 becomes 0.02.
        if(origRange > 0 && origRange < 1f){
            nicenumber = nicenumber / (float) Math.pow(10,((String.valueOf(origRange)).substring(((String.valueOf(origRange)).indexOf('.')+1)).length()));
        }
        range = nicenumber;
        // Each call with a nonzero resourceCount flips the shared flag, changing how this and the
        // other flag-reading methods resolve their next call.
        if(Resource.resourceCount != 0){
            XAxis.layoutFlag = !XAxis.layoutFlag;
        }
        return range;
    }

    /**
     * Returns HOUR_OF_DAY when the format starts with either of the first two literal prefixes,
     * and HOUR for either of the next two. Anything else, including null, gives HOUR_OF_DAY.
     */
    int getCalendarFieldForPattern(String format){
        if (format != null) {
            if (format.startsWith("") || format.startsWith("")) {
                return Calendar.HOUR_OF_DAY;
            } else if (format.startsWith("") || format.startsWith("")) {
                return Calendar.HOUR;
            }
        } else {
            String str = encodedNames[0];
        }
        return Calendar.HOUR_OF_DAY;
    }

    /**
     * A one-character input is xored with 49 here and again by decodeString; longer inputs pass
     * through unchanged.
     */
    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        // a single-character string gets an extra xor
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ (short)49);
        }
        return chars;
    }

    /**
     * Each char is xored in place with one of five keys chosen by index modulo 5, then the result
     * is interned.
     */
    private static String decodeString(char[] chars) {
        int l = chars.length;
        for (int i = (short)0; i < l; i++) {
            chars[i] = (char) (chars[i] ^
                    ((i % (short)5) == (short)0 ? (short)91 :
                    ((i % (short)5) == (short)1 ? (short)76 :
                    ((i % (short)5) == (short)2 ? (short)21 :
                    ((i % (short)5) == (short)3 ? (short)99 :
                    (short)49)))));
        }
        return new String(chars).intern();
    }
}
