/*
 * Keeps an ordered list of LineLayout objects for a FormattedTextArea, with indexed access,
 * iteration, and a pass that collapses trailing segments at the end of the text.
 */
package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;
import java.util.Iterator;

class LineList {
    private ArrayList lines;
    private final FormattedTextArea owner;


    private LineList(FormattedTextArea owner) {
        super();
        this.owner = owner;
        this.lines =
                new ArrayList();
    }


    public Iterator iterator() {
        return this.lines.iterator();
    }


    // Collapses trailing segments, from the last line back, until a line still has content.
    public void scanTrailingLines() {
        // Example: take lines A, B and C, where every segment of C has end index 0. All of C's
        // segments are collapsed and the loop moves back to B, stopping at B's last segment with
        // content. An empty list is left unchanged.
        if (this.lines.size() > 0) {
            int ind = this.lines.size() - 1;
            while (true) {
                if (ind >= 0) {
                    LineLayout curLine =
                        (LineLayout) this.lines.get(ind);
                    if (!curLine.getSegments().collapseTrailingSegments())
                        --ind;
                    else
                        return;
                } else
                    return;
            }
        }
    }


    public LineLayout getLine(int index) {
        return (LineLayout) this.lines.get(index);
    }


    public void addLine(LineLayout line) {
        this.lines.add(line);
    }


    public int getLineCount() {
        return this.lines.size();
    }


    /**
     * The AccessTag is ignored, and this delegates to the private constructor.
     */
    LineList(FormattedTextArea owner, AccessTag tag) {
        this(owner);
    }
}
