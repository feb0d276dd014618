/*
 * Parses a PDF number token from a shared byte buffer and writes it back out byte for byte. The
 * constructor only records where the token is (sign, digits, optional decimal point and fraction,
 * then trailing whitespace) and sets hasDecimal. The numeric value is parsed on first use by
 * getIntValue or getFloatValue and cached. draw copies the bytes between start and end, not a
 * value formatted again.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class NumberObject extends PdfObject {
    private int start;
    private int end;
    private int contentEnd;
    private boolean hasDecimal = false;

    private boolean parsed = false;
    private float floatValue = 0f;
    private int intValue = 0;
    /**
     * start ends up just before the last of at most two leading signs, so for "+-5" parsing begins
     * at '-'; end stops after the digits, and contentEnd is taken after trailing whitespace.
     */
    NumberObject(byte[] data, int start) {
        super(data);
        int i;
        this.start = start;
        i = start;
        

        // Look for +/- sign
        if (data[i] == '+' || data[i] == '-') {
            i++;
        }
        if (data[i] == '+' || data[i] == '-') {
            i++;
            this.start++;
        }

        // Count the number of digits
        i = skipNumbers(i);

        // Look for decimal
        if (i< data.length && data[i] == '.') {
            hasDecimal = true;
            i++;

            // Count decimal places
            i = skipNumbers(i);
        }

        end = i;

        contentEnd = skipTrailingWhiteSpace(i);
    }
    
    public ObjectType getType() {
        return ObjectType.NUMBEROBJECT;
    }

    /**
     * A decimal value is truncated toward zero by the int cast, so "-3.7" returns -3.
     */
    public int getIntValue() {
        if (!parsed) parseValue();
        if (hasDecimal) {
            return (int)floatValue;
        }
        return intValue;
    }
    public float getFloatValue() {
        if (!parsed) parseValue();
        if (hasDecimal) {
            return floatValue;
        }
        return intValue;
    }

    /**
     * The first byte picks the path: '-' parses the digits after it and negates them, '+' parses
     * from the next byte, and anything else parses from start itself; for "-12" this gives
     * -parseInt(start + 1) = -12.
     */
    private void parseValue() {
        boolean sentinelSet = PdfObject.sentinel != 0;

        parse: {
            if (hasDecimal) {
                unsignedFloat: {
                    switch(getData()[start]) {
                    case '+':
                        break;
                    case '-':
                        floatValue = -parseFloat(start + 1);
                        if (sentinelSet) break;
                        break parse;
                    default:
                        break unsignedFloat;
                    }
                    floatValue = parseFloat(start + 1);
                    if (!sentinelSet) break parse;
                }
                floatValue = parseFloat(start);
                if (!sentinelSet) break parse;
            }

            unsignedInt: {
                switch(getData()[start]) {
                case '+':
                    break;
                case '-':
                    intValue = -parseInt(start + 1);
                    if (sentinelSet) break;
                    break parse;
                default:
                    break unsignedInt;
                }
                intValue = parseInt(start + 1);
                if (!sentinelSet) break parse;
            }
            intValue = parseInt(start);
        }
        
        parsed = true;
    }

    /**
     * For "12.345" the integer loop gives 12 with 2 digits, then the fraction loop builds 12345
     * with divisor 1000, returning 12.345.
     */
    private float parseFloat(int offset) {
        boolean sentinelSet = PdfObject.sentinel != 0;
        int value = 0;
        int digits = 0;

        // Skip leading zeros
        for (boolean checkZero = !sentinelSet; ; checkZero = true) {
            if (checkZero && getData()[offset] != '0') break;
            ++offset;
        }

        while(isNumber(offset)) {
            value = value * 10 + toUnsigned5(getData()[offset]) - 48;
            ++digits;
            ++offset;
        }

        if (getData()[offset] == '.') {
            ++offset;
            int divisor = 1;

            // Read at most nine significant digits
            for (boolean checkDigit = !sentinelSet; ; checkDigit = true) {
                if (checkDigit && !(offset < getData().length && isNumber(offset) && digits < 9)) {
                    return (float)value / divisor;
                }
                value = value * 10 + toUnsigned5(getData()[offset]) - 48;
                divisor *= 10;
                ++digits;
                ++offset;
            }
        }

        return value;
    }

    /**
     * Leading zeros are skipped with a bounds check, so "007" yields 7 and a token of only zeros
     * yields 0.
     */
    private int parseInt(int offset) {
        int value = 0;

        // Skip leading zeros
        for (boolean checkZero = PdfObject.sentinel == 0; ; checkZero = true) {
            if (checkZero && !(offset < getData().length && getData()[offset] == '0')) break;
            ++offset;
        }

        for (; offset < getData().length && isNumber(offset); ++offset) {
            value = value * 10 + toUnsigned5(getData()[offset]) - 48;
        }

        return value;
    }

    public int getStart() {
        return this.start;
    }

    /**
     * Includes trailing whitespace, unlike the end offset that draw uses.
     */
    public int getEnd() {
        return this.contentEnd;
    }

    public void draw(DocumentWriter writer) {
        if (!isIncluded()) return;
        // If the included bit is true write to the stream
        writer.writeNumber(getData(), start, end - start);
    }
    /**
     * Widens a signed byte to 0..255, so byte -1 becomes 255; ASCII digits are unchanged by this.
     */
    private int toUnsigned5(byte num) {
        int value;
        value = num;
        if (value < 0) {
            value += 256;
        }
        
        return value;
    }
    
}
