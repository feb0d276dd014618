/*
 * Holds one range as a start index, an end index and an offset, either read as three 16-bit values
 * from a CmapTable3 or given directly.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.OffsetCursor;

public class GlyphMetric
{
    private int startIndex;
    private int endIndex;
    private short offset;

    public GlyphMetric(CmapTable3 cmap, int cellHeight, OffsetCursor cursor)
    {
        startIndex = cmap.readUInt16(cursor.value); cursor.value += 2;
        endIndex = cmap.readUInt16(cursor.value); cursor.value += 2;
        int offsetStart = cmap.readInt16(cursor.value);
        // Scales the raw value to 1000 units per cellHeight, rounds to nearest and negates it: raw
        // 200 with cellHeight 2048 gives (200000 + 1024) / 2048 = 98, stored as -98. A cellHeight
        // of zero throws ArithmeticException.
        offset = (short) -((offsetStart * 1000 + cellHeight/2) / cellHeight); cursor.value += 2;
    }

    public GlyphMetric(int start, int end, short startOffset)
    {
        this.startIndex = start;
        this.endIndex = end;
        this.offset = startOffset;
    }

    public GlyphMetric(int start, int end, int startOffset)
    {
        this.startIndex = start;
        this.endIndex = end;
        this.offset = (short)startOffset;
    }

    public int getStartIndex()
    {
        return startIndex;
    }

    public int getEndIndex()
    {
        return endIndex;
    }

    public float getOffset()
    {
        return offset;
    }
}
