/*
 * Holds a float array attribute value, reports type code 53 and writes the numbers in their array
 * order as one bracketed array.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class FloatArrayValue extends PdfValue {
    float[] values = null;

    FloatArrayValue(AttributeObject attrs, float[] values) {
        super(attrs, null);
        this.values = values;
    }

    float[] getValues() {
        return this.values;
    }

    void setValues(float[] value) {
        this.values = value;
    }

    byte getType() {
        return 53;
    }

    // Writes values array
    void writeTo(DocumentWriter w) {
        w.writeArrayOpen();
        // An empty array writes only the open and close markers, and a null array throws here.
        for(int i = 0; i < this.values.length; ++i) {
            w.writeNumber(this.values[i]);
        }
        w.writeArrayClose();
    }
}
