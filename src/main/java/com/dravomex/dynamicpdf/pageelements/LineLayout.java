/*
 * Accumulates the segments placed on one line of a FormattedTextArea, along with line metrics
 * derived from them. addSegment appends to the SegmentList and updates running totals: width
 * without trailing space, trailing widths in totalGap, and the largest leading, ascender,
 * descender and line gap among the segments' fonts at their sizes. Getters expose these totals to
 * later layout steps.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;

class LineLayout {
    private SegmentList segments;
    private FormattedTextAreaStyle style;
    private float width;
    private int charCount;
    private float totalGap;
    private float spacing;
    private float maxLeading;
    private float maxAscender;
    private float maxDescender;
    private float maxLineGap;
    private final FormattedTextArea owner;

    public LineLayout(FormattedTextArea owner,
                      FormattedTextAreaStyle style) {
        super();
        this.owner = owner;
        // SegmentList ignores its AccessTag argument, so null is passed.
        this.segments = new SegmentList(this.owner, null);

        this.width = 0.0f;
        this.charCount = 0;
        this.totalGap = 0.0f;
        this.spacing = 0.0f;

        // Maxima start at zero, so a metric that is negative for every segment reports 0.
        this.maxLeading = 0.0f;
        this.maxAscender = 0.0f;
        this.maxDescender = 0.0f;
        this.maxLineGap = 0.0f;
        this.style = style;
    }


    public void addSegment(Segment segment) {
        this.segments.addSegment(segment);
        // Trailing width goes into totalGap instead of width, so width measures the line without
        // its trailing part.
        this.width += segment.getWidth();
        this.totalGap += segment.getTrailingWidth();
        this.charCount += segment.getEndIndex();
        Font font = segment.getStyle().getFont();
        float size = segment.getStyle().font.size;
        float maxLeading = font.getDefaultLeading(size);
        float maxAscender = font.getAscender(size);
        // The descender is negated before comparison, so the stored maximum has the opposite sign
        // to getDescender.
        float maxDescender = -font.getDescender(size);
        float maxLineGap = font.getLineGap(size);
        // Example: if the first segment gives leading 12 and the second gives 16.8, the second
        // raises the maximum to 16.8. A later 12 leaves it unchanged.
        if (this.maxLeading < maxLeading)
            this.maxLeading = maxLeading;

        if (this.maxAscender < maxAscender)
            this.maxAscender = maxAscender;

        if (this.maxDescender < maxDescender)
            this.maxDescender = maxDescender;

        if (this.maxLineGap < maxLineGap)
            this.maxLineGap = maxLineGap;
    }


    public SegmentList getSegments() {
        return this.segments;
    }


    public FormattedTextAreaStyle getStyle() {
        return this.style;
    }


    void setStyle(FormattedTextAreaStyle style) {
        this.style = style;
    }


    public float getWidth() {
        return this.width;
    }


    public int getCharCount() {
        return this.charCount;
    }


    public float getTotalGap() {
        return this.totalGap;
    }


    public float getMaxLeading() {
        return this.maxLeading;
    }


    public float getMaxAscender() {
        return this.maxAscender;
    }


    public float getMaxDescender() {
        return this.maxDescender;
    }


    public float getMaxLineGap() {
        return this.maxLineGap;
    }


    public float getSpacing() {
        return this.spacing;
    }
}
