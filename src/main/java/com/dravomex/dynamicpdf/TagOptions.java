package com.dravomex.dynamicpdf;

/**
 * The tagging settings of a Document (Document.setTag). When set, the page elements write a
 * structure tree and marked content. With layout attributes included, the elements' BBox, Width,
 * Height, TextAlign and the other layout values are computed from their geometry.
 */
public class TagOptions {
    private boolean includeLayoutAttributes = true;

    public TagOptions() {
    }

    public TagOptions(boolean includeLayoutAttributes) {
        this.includeLayoutAttributes = includeLayoutAttributes;
    }

    public boolean getIncludeLayoutAttributes() {
        return this.includeLayoutAttributes;
    }

    public void setIncludeLayoutAttributes(boolean includeLayoutAttributes) {
        this.includeLayoutAttributes = includeLayoutAttributes;
    }
}
