/*
 * Holds an int array attribute value, reports type code 52 and writes the numbers in their array
 * order as one bracketed array.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class IntArrayValue extends PdfValue {
    int[] values = null;

    IntArrayValue(AttributeObject attrs, int[] values) {
        super(attrs, null);
        this.values = values;
    }

    int[] getValues() {
        return this.values;
    }

    void setValues(int[] value) {
        this.values = value;
    }

    byte getType() {
        return 52;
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
