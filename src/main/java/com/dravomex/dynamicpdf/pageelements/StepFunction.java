/*
 * Stores a piecewise-constant function as breakpoints sorted by position, each giving the value
 * from that position onward. addSegment records a span ending at endPos, either inserting a
 * breakpoint there or raising an existing one. Its value is the value found at or before startPos
 * plus the width. valueAt reads the value back for a position, and the array grows on demand
 * through ensureCapacity.
 */
package com.dravomex.dynamicpdf.pageelements;

public class StepFunction {
    private Breakpoint[] breakpoints = null;
    private int count = 0;


    public float getLastValue() {
        if (this.count == 0)
            return 0.0f;
        return this.breakpoints[this.count - 1].getValue();
    }


    public boolean hasBreakpoints() {
        return this.count != 0;
    }


    public float valueAt(float x) {
        if (this.count == 0)
            return 0.0f;

        int pos = 0;
        // with the guard flag set, the scan starts one entry further
        if (TaggablePageElement.layoutFlag != 0)
            ++pos;
        // Advances past breakpoints at or below x, then returns the value of the last one passed.
        // Example: (10, 5) and (20, 8) give 0 at x 5, 5 at x 15, and 8 from x 20 on.
        while (true) {
            if (pos + 1 <= this.count &&
                this.breakpoints[pos].getPosition() <= x)
                ++pos;
            else {
                if (pos == 0)
                    return 0;
                else
                    return this.breakpoints[pos - 1].getValue();
            }
        }
    }


    public void addSegment(float startPos, float endPos, float width) {
        int guard = TaggablePageElement.layoutFlag;
        float sum = 0;
        int pos = 0;

        // with the guard flag set, the first bound checks are skipped
        for (boolean check = guard == 0; ; ++pos, check = true) {
            if (check && pos >= count) {
                ensureCapacity();
                breakpoints[pos] =
                        new Breakpoint(endPos, sum + width);
                ++count;
                return;
            }

            // sum holds the value of the last breakpoint at or before startPos that is met before
            // reaching endPos.
            if (breakpoints[pos].getPosition() <= startPos)
                sum = breakpoints[pos].getValue();

            // Example: with (10, 5) and (20, 8), addSegment(0, 15, 2) inserts (15, 2) between
            // them. addSegment(10, 20, 1) leaves 8 in place, because 5 + 1 is smaller.
            if (breakpoints[pos].getPosition() == endPos) {
                if (sum + width > breakpoints[pos].getValue())
                    breakpoints[pos].setValue(sum + width);
                return;
            } else if (breakpoints[pos].getPosition() > endPos) {
                ensureCapacity();

                int pos2 = count;
                if (guard != 0) {
                    breakpoints[pos2] = breakpoints[pos2 - 1];
                    --pos2;
                }
                for (; pos2 > pos; --pos2)
                    breakpoints[pos2] = breakpoints[pos2 - 1];

                breakpoints[pos] =
                        new Breakpoint(endPos, sum + width);
                ++count;
                return;
            }
        }
    }


    /**
     * Doubles the array when one free slot remains, so the shift in addSegment can write at index
     * count.
     */
    private void ensureCapacity() {
        if (this.breakpoints == null) {
            this.breakpoints = new Breakpoint[2];
        } else if (this.count == this.breakpoints.length - 1) {
            Breakpoint[] tmp = this.breakpoints;
            this.breakpoints = new Breakpoint[tmp.length * 2];
            System.arraycopy(tmp, 0, this.breakpoints, 0, tmp.length);
        }
    }
}
