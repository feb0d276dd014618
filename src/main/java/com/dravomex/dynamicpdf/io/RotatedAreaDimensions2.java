/*
 * Describes a rotated child area whose drawing is bracketed by a saved graphics state: writeBegin
 * issues q, a cm with the parent's PDF point for the area's edge and a cm with a 2x2 matrix, and
 * writeEnd issues Q. Sizes and alignment come from the parent unchanged, while both
 * local-coordinate mappings always throw.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;

class RotatedAreaDimensions2 extends AreaDimensions {
    private AreaDimensions parent;
    private float matrixA;
    private float matrixB;
    private float matrixC;
    private float matrixD;
    /**
     * Error texts for the two local-coordinate mappings, decoded once when the class loads.
     */
    private static String[] messages = new String[]{decodeString(decodeChars("")), decodeString(decodeChars(""))};

    RotatedAreaDimensions2(AreaDimensions p, float w, float h, float angle) {
        // The box spans -w to 0 horizontally and 0 to h vertically.
        super(new Dimensions(-w, 0.0f, 0.0f, h));
        this.parent = p;
        // 0.017453... is pi/180, so the angle in degrees is negated and converted to radians; 90
        // gives a = 0, b = -1, c = 1, d = 0 up to float rounding.
        double radians = ((double) (-angle)) * 0.017453292519943295d;
        this.matrixA = (float) Math.cos(radians);
        this.matrixB = (float) Math.sin(radians);
        this.matrixC = -this.matrixB;
        this.matrixD = this.matrixA;
    }

    /**
     * Takes a caller-supplied matrix as-is instead of deriving one from an angle.
     */
    RotatedAreaDimensions2(AreaDimensions p, float w, float h, float a, float b, float c, float d) {
        super(new Dimensions(-w, 0.0f, 0.0f, h));
        this.parent = p;
        this.matrixA = a;
        this.matrixB = b;
        this.matrixC = c;
        this.matrixD = d;
    }

    public float getAvailableWidth() {
        return this.parent.getAvailableWidth();
    }

    public float getAvailableHeight() {
        return this.parent.getAvailableHeight();
    }

    public AreaDimensions copy() {
        return this.parent;
    }

    public float toLocalY(float localX) {
        // Always throws, so callers must not ask a rotated area for local coordinates.
        throw new GeneratorException(messages[0]);
    }

    public float toLocalX(float y) {
        throw new GeneratorException(messages[1]);
    }

    public void writeBegin(OperatorWriter stream) {
        // write_q_ and write_Q bracket the two cm calls, so writeBegin and writeEnd must be called
        // in pairs.
        stream.write_q_(true);
        stream.write_cm(this.parent.getPdfX(-getEdge().getLeft()), this.parent.getPdfY(getEdge().getBottom()));
        stream.write_cm(this.matrixA, this.matrixB, this.matrixC, this.matrixD);
    }

    public void writeEnd(OperatorWriter stream) {
        stream.write_Q(true);
    }

    public float alignX(AreaDimensions parent, float x, float y) {
        // x and y reach the parent unchanged; the rotation plays no part in alignment.
        return copy().alignX(parent, x, y);
    }

    public float alignY(AreaDimensions parent, float x, float y) {
        return copy().alignY(parent, x, y);
    }

    /**
     * XORs a lone character with a fixed key; longer strings pass through unchanged.
     */
    private static char[] decodeChars(String values) {
        char[] c = values.toCharArray();
        if (c.length == 1) {
            c[0] = (char) (c[0] ^ 72);
        }
        return c;
    }

    /**
     * XORs each character in place with a key that cycles every five positions, then interns the
     * result.
     */
    private static String decodeString(char[] function) {
        for (int count = 0; function.length > count; count++) {
            int i;
            switch (count % 5) {
                case 0:
                    i = 78;
                    break;
                case 1:
                    i = 53;
                    break;
                case 2:
                    i = 49;
                    break;
                case 3:
                    i = 1;
                    break;
                default:
                    i = 72;
                    break;
            }
            function[count] = (char) (function[count] ^ i);
        }
        return new String(function).intern();
    }
}
