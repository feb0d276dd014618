/*
 * Describes a run of text in a FormattedTextArea by its index range, width and style, plus a
 * trailing part with its own character count and width. The collapsed flag, set by SegmentList,
 * makes the effective getters leave the trailing part out.
 */
package com.dravomex.dynamicpdf.pageelements;

class Segment {
    private FormattedTextAreaStyle style;
    private int startIndex;
    private int endIndex;
    private float width;
    private int trailingCount;
    private float trailingWidth;
    private boolean collapsed;
    private final FormattedTextArea owner;

    public Segment(FormattedTextArea owner,
                   FormattedTextAreaStyle style, int startIndex,
                   int endIndex, float width, int trailingCount,
                   float trailingWidth) {
        super();
        this.owner = owner;
        // A new segment starts with its trailing part counted.
        this.collapsed = false;
        this.style = style;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.trailingCount = trailingCount;
        this.width = width;
        this.trailingWidth = trailingWidth;
    }


    /**
     * Example: endIndex 5, trailingCount 2, width 30 and trailingWidth 4 give end 7, width 34 and
     * trailing count 2 while not collapsed. Once collapsed, they give 5, 30 and 0.
     */
    public int getEffectiveEnd() {
        if (this.collapsed)
            return this.endIndex;
        return this.endIndex + this.trailingCount;
    }


    public float getEffectiveWidth() {
        if (this.collapsed)
            return this.width;
        return this.width + this.trailingWidth;
    }


    public int getEffectiveTrailingCount() {
        if (this.collapsed)
            return 0;
        return this.trailingCount;
    }


    public int getStartIndex() {
        return this.startIndex;
    }


    public int getEndIndex() {
        return this.endIndex;
    }


    public float getWidth() {
        return this.width;
    }


    public int getTrailingCount() {
        return this.trailingCount;
    }


    public float getTrailingWidth() {
        return this.trailingWidth;
    }


    public FormattedTextAreaStyle getStyle() {
        return this.style;
    }


    public boolean isCollapsed() {
        return this.collapsed;
    }


    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
