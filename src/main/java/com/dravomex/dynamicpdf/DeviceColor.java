/*
 * Base for device colors that routes page-level stroke and fill calls to the OperatorWriter
 * overloads and formats 0 to 1 components as short decimals for subclasses.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Parent of DeviceColors
 */
public abstract class DeviceColor extends Color {

    public void drawStroke(PageWriter writer) {
        // The cast makes Java pick the OperatorWriter overload, so this call does not recurse into
        // itself.
        drawStroke((OperatorWriter) writer);
    }

    public void drawFill(PageWriter writer) {
        drawFill((OperatorWriter) writer);
    }

    abstract public void toStringBuffer( StringBuffer out );

    abstract public int getComponents();
    
    abstract public void drawArray( DocumentWriter out );
    
    /**
     * Appends a color component in the range 0 to 1 with up to four decimal places.
     */
    void appendFraction( StringBuffer out, float fraction ){
        // Scaling by 10000 and casting truncates rather than rounds, so 0.25 becomes 2500 and
        // 0.99999 becomes 9999.
        int value = (int)(fraction * 10000);
        if (value <= 0) {
            out.append('0');
            return;
        }
        if (value >= 10000) {
            out.append('1');
            return;
        }
        boolean wroteDigit = false;
        int mask = 1000;
        out.append('.');
        // Digits come off from the thousands place down and stop once the remainder is zero, so
        // 2500 gives ".25" and 500 gives ".05".
        while (value > 0) {
            byte digit = (byte) (value / mask);
            out.append ((char) (48 + digit) );
            wroteDigit = true;
            value -= digit * mask;
            mask /= 10;
        }
        if (!wroteDigit) {
            out.setCharAt (out.length() - 1, '0');
        }
    }
}
