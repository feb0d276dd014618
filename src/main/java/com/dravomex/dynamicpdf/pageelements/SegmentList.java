/*
 * Keeps the ordered segments of one line, with indexed access, iteration, and a pass that
 * collapses trailing segments from the end.
 */
package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;
import java.util.Iterator;

class SegmentList {
    private ArrayList segments;
    private final FormattedTextArea owner;


    private SegmentList(FormattedTextArea owner) {
        super();
        this.owner = owner;
        this.segments =
                new ArrayList();
    }


    public Iterator iterator() {
        return this.segments.iterator();
    }


    // Collapses segments from the end; returns true once a segment with content is reached.
    public boolean collapseTrailingSegments() {
        // Every segment visited is collapsed, including the one with content that stops the scan.
        // False means the list is empty or no segment has a positive end index.
        if (this.segments.size() > 0) {
            int ind = this.segments.size() - 1;
            while (true) {
                if (ind >= 0) {
                    Segment curSeg = (Segment) this.segments.get(ind);
                    curSeg.setCollapsed(true);
                    // Example: with end indexes 3, 0, 0, the scan collapses the last two, then the
                    // first, and returns true.
                    if (curSeg.getEndIndex() > 0)
                        return true;
                    else
                        --ind;
                } else
                    return false;
            }
        }
        return false;
    }


    public Segment getSegment(int index) {
        return (Segment) this.segments.get(index);
    }


    public void addSegment(Segment segment) {
        this.segments.add(segment);
    }


    public int getSegmentCount() {
        return this.segments.size();
    }


    /**
     * The AccessTag is ignored, so callers may pass null.
     */
    SegmentList(FormattedTextArea owner, AccessTag tag) {
        this(owner);
    }
}
