/*
 * Value-and-position data label for bar and column series that adds a DataLabelLocation to
 * ValuePositionDataLabel. Every constructor forwards its arguments unchanged to the superclass and
 * starts the location at DEFAULT.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

public class BarColumnValuePositionDataLabel extends ValuePositionDataLabel
{
    /**
     * Returned as stored; setLocation does no checking, so null is kept if given.
     */
    private DataLabelLocation location;

    public BarColumnValuePositionDataLabel(boolean flag)
    {
        super(flag);
        location = DataLabelLocation.DEFAULT;
    }

    public BarColumnValuePositionDataLabel(boolean flag, boolean flag1)
    {
        super(flag, flag1);
        location = DataLabelLocation.DEFAULT;
    }

    public BarColumnValuePositionDataLabel(boolean flag, boolean flag1, boolean flag2)
    {
        super(flag, flag1, flag2);
        location = DataLabelLocation.DEFAULT;
    }

    public BarColumnValuePositionDataLabel(Font font, float f, Color color, boolean flag)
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
