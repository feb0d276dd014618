package com.dravomex.dynamicpdf.merger;

import java.io.ByteArrayInputStream;

/**
 * InputStreamSource2 is an ObjectContext that retrieves the contents
 * of a PDF document from a byte array.
 */

class InputStreamSource2 extends ObjectContext {

    private ByteArrayInputStream input;

    private ByteArraySource reader;

    InputStreamSource2(ByteArrayInputStream input) {
        super();
        this.input = input;
    }

    public void close() {
        if (reader != null) reader.close();
    }

    public RandomAccessSource getReader() {
        reader = new ByteArraySource(input);
        return reader;
    }
}
