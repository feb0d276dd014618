package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

public abstract class AreaDimensions {
    private Dimensions edge;
    private Dimensions body;

    public abstract AreaDimensions copy();

    public abstract float getAvailableHeight();

    public abstract float getAvailableWidth();

    public abstract float toLocalX(float f);

    public abstract float toLocalY(float f);

    public abstract void writeBegin(OperatorWriter operatorWriter);

    public abstract void writeEnd(OperatorWriter operatorWriter);

    /**
     * Edge and body are kept by reference; later changes to either Dimensions object show up here.
     */
    public AreaDimensions(Dimensions dimensions, Dimensions dimensions2) {
        this.edge = dimensions;
        this.body = dimensions2;
    }

    public AreaDimensions(Dimensions dimensions) {
        this.edge = dimensions;
        this.body = dimensions;
    }

    /**
     * The base implementation ignores the other area and returns x unchanged; alignY likewise
     * returns y unchanged.
     */
    public float alignX(AreaDimensions areaDimensions, float f, float f2) {
        return f;
    }

    public float alignY(AreaDimensions areaDimensions, float f, float f2) {
        return f2;
    }

    public Dimensions getBody() {
        return this.body;
    }

    public Dimensions getEdge() {
        return this.edge;
    }

    public float getWidth() {
        return this.edge.getWidth();
    }

    public void setWidth(float f) {
        // Shifts the body's right side by the width change, e.g. edge width 100 to 120 with body
        // right 90 gives 110; it reads the old width, so it must run before edge.setWidth.
        this.body.setRight((this.body.getRight() + f) - this.edge.getWidth());
        this.edge.setWidth(f);
    }

    public float getHeight() {
        return this.edge.getHeight();
    }

    public void setHeight(float f) {
        // Same idea for the bottom: old height 200, new height 150 and body bottom 190 give 140;
        // it reads the old height, so it precedes edge.setHeight.
        this.body.setBottom((this.body.getBottom() - this.edge.getHeight()) + f);
        this.edge.setHeight(f);
    }

    public float getLeftMargin() {
        // Margins are differences, positive when the body lies inside the edge on that side.
        return this.body.getLeft() - this.edge.getLeft();
    }

    public void setLeftMargin(float f) {
        this.body.setLeft(this.edge.getLeft() + f);
    }

    public float getTopMargin() {
        return this.body.getTop() - this.edge.getTop();
    }

    public void setTopMargin(float f) {
        this.body.setTop(this.edge.getTop() + f);
    }

    public float getRightMargin() {
        return this.edge.getRight() - this.body.getRight();
    }

    public void setRightMargin(float f) {
        this.body.setRight(this.edge.getRight() - f);
    }

    public float getBottomMargin() {
        return this.edge.getBottom() - this.body.getBottom();
    }

    public void setBottomMargin(float f) {
        this.body.setBottom(this.edge.getBottom() - f);
    }

    public float getPdfY(float f) {
        // Subtracts from the edge's bottom, so a larger input gives a smaller result.
        return this.edge.getBottom() - f;
    }

    public float getPdfX(float f) {
        // Offsets from the body's left rather than the edge's, so the left margin is included.
        return f + this.body.getLeft();
    }

    /**
     * The horizontal scale of the area relative to the page (1 when the area is not scaled).
     */
    public float getHorizontalScale() {
        return 1f;
    }

    /**
     * The vertical scale of the area relative to the page (1 when the area is not scaled).
     */
    public float getVerticalScale() {
        return 1f;
    }
}
