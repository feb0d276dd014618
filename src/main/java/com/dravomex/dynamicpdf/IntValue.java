/*
 * Holds a single int attribute value with type code 49 and writes it as one number, overriding the
 * base methods that throw.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class IntValue extends PdfValue {
    int value = 0;

    IntValue(AttributeObject attrs, int value) {
        super(attrs, null);
        this.value = value;
    }

    int getValue() {
        return this.value;
    }

    void setValue(int value) {
        this.value = value;
    }

    byte getType() {
        return 49;
    }

    // Writes value
    void writeTo(DocumentWriter w) {
        w.writeNumber(this.value);
    }
}
