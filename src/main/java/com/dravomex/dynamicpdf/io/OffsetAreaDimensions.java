/*
 * Places a w by h child area at (localX, localY) inside a parent area, storing its box in the
 * parent's PDF coordinates and forwarding size queries and alignment to the parent. writeBegin and
 * writeEnd emit nothing because the offset is already built into that box.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.PageDimensions;

class OffsetAreaDimensions extends AreaDimensions {
    private AreaDimensions parent;
    private float offsetX;
    private float offsetY;

    OffsetAreaDimensions(AreaDimensions p, float localX, float localY, float w, float h) {
        super(createDimensions(p, localX, localY, w, h));
        this.parent = p;
        this.offsetX = localX;
        this.offsetY = localY;
    }

    public float getAvailableWidth() {
        return this.parent.getAvailableWidth();
    }

    public float getAvailableHeight() {
        return this.parent.getAvailableHeight();
    }

    /**
     * Returns the parent itself; alignX and alignY use it to walk up the chain.
     */
    public AreaDimensions copy() {
        return this.parent;
    }

    public float toLocalY(float localX) {
        return this.parent.toLocalY(localX) + this.offsetX;
    }

    public float toLocalX(float y) {
        return this.parent.toLocalX(y) - this.offsetY;
    }

    public void writeBegin(OperatorWriter stream) {
    }

    public void writeEnd(OperatorWriter stream) {
    }

    /**
     * The parent's PDF point becomes the box's top-left corner: a point mapping to (50, 700) with
     * w 100 and h 40 gives (50, 660, 150, 700).
     */
    private static Dimensions createDimensions(AreaDimensions p, float x, float y, float w, float h) {
        float pdfX = p.getPdfX(x);
        float pdfY = p.getPdfY(y);
        return new Dimensions(pdfX, pdfY - h, pdfX + w, pdfY);
    }

    public float alignX(AreaDimensions parent, float x, float y) {
        if (copy() instanceof PageDimensions) {
            // Against a page, body left 72, left margin 36 and x 5 give 41.
            return x + (getBody().getLeft() - parent.getLeftMargin());
        }
        // Otherwise the stored offsets are added and the parent aligns the shifted point.
        return copy().alignX(parent, this.offsetX + x, this.offsetY + y);
    }

    public float alignY(AreaDimensions parent, float x, float y) {
        if (copy() instanceof PageDimensions) {
            return y + ((parent.getHeight() - parent.getTopMargin()) - getBody().getBottom());
        }
        return copy().alignY(parent, this.offsetX + x, this.offsetY + y);
    }
}
