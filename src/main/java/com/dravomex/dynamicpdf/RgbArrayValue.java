/*
 * Holds an array of RGB colors with type code 56 and writes it as an array of nested arrays of
 * three numbers each.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class RgbArrayValue extends PdfValue {
    RgbColor[] colors = null;

    RgbArrayValue(AttributeObject attrs, RgbColor[] colors) {
        super(attrs, null);
        this.colors = colors;
    }

    RgbColor[] getColors() {
        return this.colors;
    }

    void setColors(RgbColor[] value) {
        this.colors = value;
    }

    byte getType() {
        return 56;
    }

    void writeTo(DocumentWriter w) {
        w.writeArrayOpen();
        // Indices 0 through 3 are always written, so the array needs at least four non-null
        // colors; any after the fourth are not written.
        for(int i = 0; i <= 3; ++i) {
            w.writeArrayOpen();
            w.writeNumber(this.colors[i].getR());
            w.writeNumber(this.colors[i].getG());
            w.writeNumber(this.colors[i].getB());
            w.writeArrayClose();
        }
        w.writeArrayClose();
    }
}
