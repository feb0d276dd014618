/*
 * Holds a single float attribute value with type code 50 and writes it as one number, overriding
 * the base methods that throw.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class FloatValue extends PdfValue {
    float value = 0.0F;

    FloatValue(AttributeObject attrs, float value) {
        super(attrs, null);
        this.value = value;
    }

    float getValue() {
        return this.value;
    }

    void setValue(float value) {
        this.value = value;
    }

    byte getType() {
        return 50;
    }

    // Writes value
    void writeTo(DocumentWriter w) {
        w.writeNumber(this.value);
    }
}
