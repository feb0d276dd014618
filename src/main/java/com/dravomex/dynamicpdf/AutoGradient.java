package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.GradientPainter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Defines a gradient fill whose direction is given by an angle.
 */

public class AutoGradient extends Gradient {

    private float angle;

    /**
     * @param angle               The angle of the gradient.
     * @param color1              The color at the beginning of the gradient.
     * @param color2              The color at the end of the gradient.
     */
    public AutoGradient(float angle, RgbColor color1, RgbColor color2) {
        super(0f, 0f, 0f, 0f, color1, color2);
        this.angle = angle;
    }

    /**
     * @param angle               The angle of the gradient.
     * @param color1              The color at the beginning of the gradient.
     * @param color2              The color at the end of the gradient.
     */
    public AutoGradient(float angle, CmykColor color1, CmykColor color2) {
        super(0f, 0f, 0f, 0f, color1, color2);
        this.angle = angle;
    }

    /**
     * @param angle               The angle of the gradient.
     * @param color1              The color at the beginning of the gradient.
     * @param color2              The color at the end of the gradient.
     */
    public AutoGradient(float angle, Grayscale color1, Grayscale color2) {
        super(0f, 0f, 0f, 0f, color1, color2);
        this.angle = angle;
    }

    /**
     * @return The angle of the AutoGradient.
     */
    public float getAngle() {
        return angle;
    }

    /**
     * @param angle The angle of the AutoGradient.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void drawFill(PageWriter writer) {
        if (writer.getPathTracker() == null) {
            writer.setPathTracker(new GradientPainter(this, null));
            if (Enums.debug) {
                writer.getPathTracker().setFillGradient(this);
            }
        } else {
            writer.getPathTracker().setFillGradient(this);
        }
        super.drawFill(writer);
    }

    public void drawStroke(PageWriter writer) {
        if (writer.getPathTracker() == null) {
            writer.setPathTracker(new GradientPainter(null, this));
            if (Enums.debug) {
                writer.getPathTracker().setStrokeGradient(this);
            }
        } else {
            writer.getPathTracker().setStrokeGradient(this);
        }
        super.drawStroke(writer);
    }

    /**
     * @return The average of the two gradient colors.
     */
    public RgbColor toRgb() {
        RgbColor c1 = this.getColor1().toRgb();
        RgbColor c2 = this.getColor2().toRgb();
        float r = c1.getR() + c2.getR();
        float g = c1.getG() + c2.getG();
        float b = c1.getB() + c2.getB();
        return new RgbColor(r / 2f, g / 2f, b / 2f);
    }
}
