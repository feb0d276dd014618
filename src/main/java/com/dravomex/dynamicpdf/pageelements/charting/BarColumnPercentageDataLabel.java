/*
 * Percentage data label for bar and column series that adds a DataLabelLocation to
 * PercentageDataLabel. Each constructor passes its arguments unchanged to the matching superclass
 * constructor and starts the location at DEFAULT. A label never given setLocation therefore
 * reports DEFAULT.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

public class BarColumnPercentageDataLabel extends PercentageDataLabel
{
    /**
     * setLocation stores whatever it is given, so this holds DEFAULT or the caller's value, null
     * included.
     */
    private DataLabelLocation location;

    public BarColumnPercentageDataLabel(boolean flag)
    {
        super(flag);
        location = DataLabelLocation.DEFAULT;
    }

    public BarColumnPercentageDataLabel(boolean flag, boolean flag1)
    {
        super(flag, flag1);
        location = DataLabelLocation.DEFAULT;
    }

    public BarColumnPercentageDataLabel(boolean flag, boolean flag1, boolean flag2)
    {
        super(flag, flag1, flag2);
        location = DataLabelLocation.DEFAULT;
    }

    public BarColumnPercentageDataLabel(boolean flag, boolean flag1, boolean flag2, boolean flag3)
    {
        super(flag, flag1, flag2, flag3);
        location = DataLabelLocation.DEFAULT;
    }

    public BarColumnPercentageDataLabel(Font font, float f, Color color, boolean flag)
    {
        super(font, f, color, flag);
        location = DataLabelLocation.DEFAULT;
    }

    public DataLabelLocation getLocation()
    {
        return location;
    }

    public void setLocation(DataLabelLocation datalabellocation)
    {
        location = datalabellocation;
    }
}
